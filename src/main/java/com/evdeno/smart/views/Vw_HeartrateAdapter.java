/*
 * Backs a list widget with a LinkedList of ContentData rows, each shown through the
 * vw_heartrate_item layout as time, name and value texts. getView inflates a row only when no
 * recycled view is passed in and keeps its three TextViews in a ViewHolder stored as the view's
 * tag, so reused rows skip the lookups. add and clear change the list and call
 * notifyDataSetChanged, so the widget asks again for count and rows.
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

public class Vw_HeartrateAdapter  extends BaseAdapter  {
	private Context mContext;
	/**
	 * Holds the caller's list object itself; getCount and clear need it non-null, while add
	 * creates one when it is missing.
	 */
	private LinkedList<ContentData> mData;

	/**
	 * 内容元素数据实体类
	 */
	public static class ContentData {
		private int icon;
		private String textView_time;
		private String textView_name;
		private String textView_value;
		/**
		 * Stays 0 unless given to the four-argument constructor or set through set_itemFlg;
		 * getView reads neither this nor icon.
		 */
		private int trp_flg;

		public ContentData(int icon, String textView_time, String textView_name, String textView_value) {
			this.icon = icon;
			this.textView_time = textView_time;
			this.textView_name = textView_name;
			this.textView_value = textView_value;
		}
		public ContentData(String textView_time, String textView_name, String textView_value) {
			this.textView_time = textView_time;
			this.textView_name = textView_name;
			this.textView_value = textView_value;
		}
		public ContentData(String textView_time, String textView_name, String textView_value, int trp_flg) {
			this.textView_time = textView_time;
			this.textView_name = textView_name;
			this.textView_value = textView_value;
			this.trp_flg = trp_flg;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public String getTextView_t() {
			return textView_time;
		}
		public String getTextView_n() {
			return textView_name;
		}
		public String getTextView_v() {
			return textView_value;
		}
		public int get_itemFlg() {
			return trp_flg;
		}

		public void setTextView_t(String txt) {
			this.textView_time = txt;
		}
		public void setTextView_n(String txt) {
			this.textView_name = txt;
		}
		public void setTextView_v(String txt) {
			this.textView_value = txt;
		}

		/**
		 * Returns the value just stored, since an assignment expression yields it.
		 */
		public int set_itemFlg(int flg) {
			return trp_flg = flg;
		}
	}

	public Vw_HeartrateAdapter(LinkedList<ContentData> data, Context context) {
		mData = data;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mData.size();  //返回列表的长度
	}

	@Override
	public Object getItem(int position) {
		// LinkedList.get walks from the nearer end, so each lookup costs time in proportion to
		// that distance; getView makes up to four per row.
		return mData.get(position);  //根据下标索引值返回实体对象
	}

	@Override
	public long getItemId(int position) {
		// The position serves as id, so ids shift when items are added or removed ahead of it.
		return position;  //返回索引值
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			// attachToRoot is false because the list widget adds the returned row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_heartrate_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.tvId_heartrate_time);
			viewHolder.textView_valueName = (TextView) convertView.findViewById(R.id.tvId_heartrate_name);
			viewHolder.textView_value = (TextView) convertView.findViewById(R.id.tvId_heartrateInfo1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry leaves the texts unchanged, which for a recycled view are the earlier
		// row's.
		if(mData.get(position) !=null) {
			viewHolder.textView_time.setText(mData.get(position).getTextView_t());
			viewHolder.textView_valueName.setText(mData.get(position).getTextView_n());
			viewHolder.textView_value.setText(mData.get(position).getTextView_v());
		}

		return convertView;
	}

	//清空数据
	public void clear(){
		mData.clear();
		notifyDataSetChanged();
	}
	// 添加数据
	public void add(ContentData d){
		if(mData == null){
			mData = new LinkedList<>();
		}
		mData.add(d);
		notifyDataSetChanged(); //更新适配器
	}
	private class ViewHolder {
		TextView textView_time;
		TextView textView_valueName;
		TextView textView_value;
	}
}
