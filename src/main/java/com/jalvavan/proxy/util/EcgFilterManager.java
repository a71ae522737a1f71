package com.jalvavan.proxy.util;

import com.jalvavan.filter.IirFilter;
import com.jalvavan.ndk.EcgInfo;
import com.jalvavan.proxy.cb.EcgCallBackInterface;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * 滤波管理器
 */
public final class EcgFilterManager {
	//原始数据滤波器
	IirFilter rawFilter;
	//无QRS数据或QRS区间使用的滤波器
	IirFilter bandFilter;
	//QRS区间以外使用的滤波器
	IirFilter qrsFilter;
	
	Deque<EcgInfo> ecgInfoQueue = new ConcurrentLinkedDeque<>();
	List<EcgInfo> ecgInfoList = new ArrayList<>();
	int ecgInfoCount = 0;
	//原始心电数据线程状态
	volatile boolean rawRunning = false;
	
	//onInfo心电数据线程状态
	volatile boolean ecgRunning = false;
	
	Deque<Integer> rawSampleQueue = new ConcurrentLinkedDeque<>();
	//标记QRS位置，为true表示是QRS波值
	List<Boolean> qrsMask = new ArrayList<>();
	
	//窗口截始位置
	int windowStart = 0;
	//窗口结束位置
	int windowEnd = 0;
	//窗口大小
	int windowSize = 256;
	//数组已处理的结束索引 
	int processedEnd = 0;
	//已处理的起始索引 
	int processedIndex = 0;
	
	//QRS宽度
	int currentBeatWidth = 0;
	
	//QRS值所在位置
	int qrsPosition = 0;
	//已经存在QRS数据
	boolean hasQrs = false;
	
	//默认采样率
	public int sampleRate = 256;
	//原始数据阶数
	public int rawOrder = 2;
	//原始数据频率(扫描频率12)
	public int rawCutoff = 12;
	//band阶数
	public int bandOrder = 2;
	//qrs阶数
	public int qrsOrder = 2;
	//band频率(扫描频率15)
	public int bandCutoff = 15;
	//qrs频率
	public int qrsCutoff = 4;
	//最小的beatwidth
	int minBeatWidth = 18;
	
	EcgCallBackInterface callback;
	public static synchronized EcgFilterManager getInstance() {
		return FilterManagerHolder.INSTANCE;
	}
	public EcgFilterManager(){
	}
	
	/**
	 * Runs on the worker thread. It clears list, mask and indexes and builds new band and qrs
	 * filters from the current settings, so each restart begins with empty state; addEcgInfo
	 * empties the queue before it starts the thread.
	 */
	void filterEcgInfos(){
		//复位参数
		ecgInfoList.clear();
		ecgInfoCount = 0;
		qrsMask.clear();
		hasQrs = false;
		processedIndex = 0;
		processedEnd = 0;
		qrsPosition = 0;
		windowStart = 0;
		bandFilter = null;
		bandFilter = new IirFilter(sampleRate);
		bandFilter.configure(bandOrder, sampleRate, bandCutoff);
		qrsFilter = null;
		qrsFilter = new IirFilter(sampleRate);
		qrsFilter.configure(qrsOrder, sampleRate, qrsCutoff);
		
		double sum=0.0;
		double dprGroup2048=0.0;
		double offset=0.0;
		int count=0;
		while (ecgRunning) {
			if (!ecgInfoQueue.isEmpty()) {
				for (int i = 0; i < ecgInfoQueue.size(); i++) {
				EcgInfo ecgInfo = ecgInfoQueue.poll();
				//ecgInfo都放入列表缓存
					if (Integer.valueOf(ecgInfo.ecgSample) != null) {
						//统计发送心电数据个数
						ecgInfoList.add(ecgInfo);
						ecgInfoCount++;
						qrsMask.add(false);
					}
					//如果满1秒
					if ((ecgInfoCount % windowSize)==0) {
						// windowEnd is always a multiple of windowSize, and the window slides only
						// from the second block on; a count of 512 gives 256..512.
						windowEnd=ecgInfoCount;
						if (windowEnd>windowSize) {
							//移动窗口
							windowStart=windowEnd-windowSize;
						}
						//尝试更新索引
						processedEnd = windowEnd;
						//扫描窗口找QRS
						int qrsResult;
						EcgInfo progItem;
						int start;
						int end;
						int center;
						for (int j = windowStart;  j< windowEnd; j++) {
							progItem = ecgInfoList.get(j);
							qrsResult=progItem.qrsResult;
							if (Integer.valueOf(qrsResult) != null && qrsResult>0) {
								if (!hasQrs) {
									hasQrs = true;
								}
								//最小的qrs宽度
								currentBeatWidth = (progItem.beatWidth < minBeatWidth)?minBeatWidth:progItem.beatWidth;
								//qrs所在位置
								qrsPosition = j - progItem.qrsResult;
								// The mask covers qrsPosition-(center-1) to qrsPosition+center, so
								// a width of 18 gives center 9 and marks 18 samples, kept inside
								// the samples received.
								center = (currentBeatWidth / 2);
								//计算QRS的起始位置
								start= qrsPosition - (center - 1);
								//计算QRS的结束位置
								end= qrsPosition + center;
								//遍历QRS范围，将对应位置标为true
								for (int k = Math.max(start, 0); k <= Math.min(end, qrsMask.size() - 1); k++) {
									qrsMask.set(k, true);
								}
								//只处理到最后一个QRS所在索引
								processedEnd = j;
							}
						}
						//从已处理位置到结束位置逐个滤波
						double data;
						// Leaves once stop() is called, so no old worker runs on into a restart.
						for (int k = processedIndex; ecgRunning && k < processedEnd; k++) {
							data=ecgInfoList.get(k).ecgSample;
							sum +=data;
							//每64个样本更新一次基线偏移
							if (++count==64) {
								// This is the integer mean of the last 64 samples. A sum of 147456
								// gives 2304, so offset is 256 and that is subtracted from each
								// sample.
								dprGroup2048=(int)(sum)/64;
					        	offset=dprGroup2048-2048;
					        	count=0;
					        	sum=0;
					        }
				        	// dprGroup2048 stays 0 until 64 samples have arrived, so no shift is
				        	// applied before then.
				        	if (dprGroup2048>0) {
				        		data=data-offset;
							}
				        	// Inside a marked QRS range the band filter runs and outside it the
				        	// qrs filter; before any QRS is seen, every sample uses band.
				        	if (hasQrs) {
				        		if (qrsMask.get(k)) {
				        			data= bandFilter.filter(data);
								}else {
									data= qrsFilter.filter(data);
								}
							}else {
								data= bandFilter.filter(data);
							}
				        	//滤波数据回调
				        	callback.receiveBFilterData(data);
				        	try {
								// Paces callbacks at about 3 ms per sample.
								Thread.sleep(3);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						//移动绘线位置
						processedIndex = processedEnd;
						
					}
				}
				
			}
		}
	}
	void filterRawSamples(){
		rawFilter = null;
		rawFilter = new IirFilter(sampleRate);
		rawFilter.configure(rawOrder, sampleRate, rawCutoff);
		double sum=0.0;
		double dprGroup2048=0.0;
		double offset=0.0; 
		int count =0;
		int len;
		while (rawRunning) {
			if (!rawSampleQueue.isEmpty()) {
				//只处理当前队列中已有的数据
				len= rawSampleQueue.size();
				// The size is read once, so samples added meanwhile wait for the next pass.
				for (int i = 0; i < len; i++) {
					int sampleValue = rawSampleQueue.poll();
					if (Integer.valueOf(sampleValue) != null) {
						//处理滤波
						double data = sampleValue;
						sum += data;
						//每64个样本更新一次基线偏移
						if (++count==64) {
							dprGroup2048=((int)sum)/64;
				        	offset=dprGroup2048-2048;
				        	count=0;
				        	sum=0;
				        }
			        	if (dprGroup2048>0) {
							data-=offset;
						}
			        	//滤波数据回调
			        	callback.receiveAFilterData(rawFilter.filter(data));
					
					}
				}
			}
		}
	}
	public final void addRawSample(int rawECGSample) {
		// A worker starts only when none is running; stop() clears the flag, so the next sample
		// starts a new one on a queue emptied of what the last run left.
		if (!rawRunning) {
			rawSampleQueue.clear();
			rawRunning = true;
			//开始滤波
			new RawFilterThread(this).start();
		}
		rawSampleQueue.add(rawECGSample);
	}
	
	public final void addEcgInfo(EcgInfo item) {
		if (!ecgRunning) {
			ecgInfoQueue.clear();
			ecgRunning = true;
			//开始滤波
			new EcgFilterThread(this).start();
		}
		ecgInfoQueue.add(item);
	}
	
	public final void setCallback(EcgCallBackInterface callback) {
		this.callback = callback;
	}
	
	/**
	 * This changes only filters already built; filterEcgInfos reads the settings again on each
	 * start.
	 */
	public final void updateFilters() {
		if (bandFilter != null) {
			bandFilter.configure(bandOrder, sampleRate, bandCutoff);
		}
		if (qrsFilter != null) {
			qrsFilter.configure(qrsOrder, sampleRate, qrsCutoff);
		}
	}
	
	public final void setMinBeatWidth(int beatWidth) {
		this.minBeatWidth = beatWidth;
	}
	
	public final void updateRawFilter() {
		if (rawFilter != null) {
			rawFilter.configure(rawOrder, sampleRate, rawCutoff);
		}
	}
	
	public final void stop(){
		//终止扫描
		rawRunning = false;
		ecgRunning = false;
	}
	 
}
