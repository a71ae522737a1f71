/*
 * Feeds a ListView of ECG history rows from a list the caller owns: each row shows a record's time
 * of day, health score and heart rate, plus its path in a fourth view. ContentData carries ten
 * text fields, but getView reads only dateTime, healthScore, heartRate and hisPath. Rows are
 * reused through a ViewHolder kept in each row's tag.
 */
package com.evdeno.smart.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdeno.smart.R;

import java.util.LinkedList;

/**
 * ECG history rows from vw_ecghis_item: time, health score and heart rate, with the record's path
 * in a hidden view that EcgHistoryActivity reads.
 */
public class Vw_EcgHisAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list itself, not a copy, so clear() and add() change it for the caller too.
	 */
	private LinkedList<ContentData> mData;

	/**
	 * 内容元素数据实体类, one EcgData row as text
	 */
	public static class ContentData {
		private String dateTime, mentalStress, fatigueIndex, heartAge, relaxation, heartVitality, sympathy,
				healthScore, heartRate, hisPath;

		public ContentData(String dateTime, String mentalStress, String fatigueIndex, String heartAge, String relaxation,
				String heartVitality, String sympathy, String healthScore, String heartRate, String hisPath) {
			this.dateTime = dateTime;
			this.mentalStress = mentalStress;
			this.fatigueIndex = fatigueIndex;
			this.heartAge = heartAge;
			this.relaxation = relaxation;
			this.heartVitality = heartVitality;
			this.sympathy = sympathy;
			this.healthScore = healthScore;
			this.heartRate = heartRate;
			this.hisPath = hisPath;
		}
	}

	/**
	 * data must not be null, since getCount reads its size.
	 */
	public Vw_EcgHisAdapter(LinkedList<ContentData> data, Context context) {
		mData = data;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its four TextViews found once; a recycled row brings them
		// back through its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_ecghis_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.tvId_ecgTime);
			viewHolder.textView_score = (TextView) convertView.findViewById(R.id.tvId_times);
			viewHolder.textView_hrt = (TextView) convertView.findViewById(R.id.tvId_Hrt);
			viewHolder.textView_path = (TextView) convertView.findViewById(R.id.tvId_path);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ContentData d = mData.get(position);
		// A null entry skips all text updates; a dateTime of 11 characters or fewer is shown whole
		// rather than cut to nothing.
		if (d != null) {
			// "yyyy-MM-dd HH:mm:ss": the time of day
			viewHolder.textView_time.setText(d.dateTime.length() > 11 ? d.dateTime.substring(11) : d.dateTime);
			viewHolder.textView_score.setText(d.healthScore);
			viewHolder.textView_hrt.setText(d.heartRate);
			viewHolder.textView_path.setText(d.hisPath);
		}
		return convertView;
	}

	//清空数据
	public void clear() {
		mData.clear();
		// notifyDataSetChanged makes the ListView call getCount and getView again.
		notifyDataSetChanged();
	}

	// 添加数据
	public void add(ContentData d) {
		mData.add(d);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView textView_time;
		TextView textView_score;
		TextView textView_hrt;
		TextView textView_path;
	}
}
