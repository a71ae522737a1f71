package com.jalvavan.proxy.cb;

/**
 * 滤波数据回调 (called on the filter threads)
 */
public interface EcgCallBackInterface {
	//原始数据滤波结果
	void receiveAFilterData(double data);

	//按QRS区间滤波结果
	void receiveBFilterData(double data);
}
