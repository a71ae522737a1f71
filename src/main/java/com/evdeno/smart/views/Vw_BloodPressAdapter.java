/*
 * Adapts a LinkedList of ContentData rows to a list view, inflating vw_bloodpress_item once per
 * recycled row. Each row's four text views are cached in a ViewHolder stored as the row's tag.
 * getView reads the time, name and value strings from the item at the given position. clear and
 * add change the list and call notifyDataSetChanged so the list redraws. The list passed to the
 * constructor is the one held and modified, not a copy.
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

public class Vw_BloodPressAdapter  extends BaseAdapter  {
	
	private Context mContext;
	/**
	 * Shared with the caller; add creates a new list only when this is null.
	 */
	private LinkedList<ContentData> mData;



	public Vw_BloodPressAdapter(LinkedList<ContentData> mData,Context mContext) {
		super();
		this.mData = mData;
		this.mContext=mContext;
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
		// Row ids are simply positions, so they change when items before them are removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its views
		// cached; otherwise the cached holder is taken from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_bloodpress_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.tvId_bldprs_time);
			viewHolder.textView_valueName = (TextView)convertView.findViewById(R.id.tvId_bldprs_name);
			viewHolder.textView_value = (TextView)convertView.findViewById(R.id.tvId_bldprsInfo);
			viewHolder.textView_unit = (TextView)convertView.findViewById(R.id.tvId_bldprsInfo_unit);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null item skips binding, so the row keeps whatever text it showed before.
		if (mData.get(position) != null) {
			viewHolder.textView_time.setText(mData.get(position).getTextView_t());
			viewHolder.textView_valueName.setText(mData.get(position).getTextView_n());
			viewHolder.textView_value.setText(mData.get(position).getTextView_v());
			viewHolder.textView_unit.setText(mData.get(position).getTextView_n());
		}

		return convertView;
	}

	/**
	 * Row data; each constructor sets only the fields it takes, leaving other strings null and
	 * icon and trp_flg at 0.
	 */
	public static class ContentData {
		private int icon;
		private String textView_time;
		private String textView_name;
		private String textView_value;
		private int trp_flg;

		public ContentData(int icon, String textView_time, String textView_name, String textView_value) {
			this.icon = icon;
			this.textView_time = textView_time;
			this.textView_name = textView_name;
			this.textView_value = textView_value;
		}

		public ContentData(String textView_time ,String textView_value,String textView_name) {
			this.textView_time = textView_time;
			this.textView_value = textView_value;
			this.textView_name = textView_name;
		}

		public ContentData(String textView_time,String textView_value) {
			this.textView_time = textView_time;
			this.textView_value = textView_value;
		}

		/**
		 * The only constructor that sets trp_flg, which get_itemFlg reads back.
		 */
		public ContentData(String textView_time,String textView_name,String textView_value,int trp_flg) {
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

		public int get_itemFlg(){
			return trp_flg;
		}

		public void setTextView_t(String textView_time) {
			this.textView_time = textView_time;
		}

		public void setTextView_n(String textView_name) {
			this.textView_name = textView_name;
		}

		public void setTextView_v(String textView_value) {
			this.textView_value = textView_value;
		}

		/**
		 * Returns the same value it stores.
		 */
		public int set_itemFlg(int trp_flg) {
			this.trp_flg = trp_flg;
			return trp_flg;
		}
	}

	private class ViewHolder {
		TextView textView_time;
		TextView textView_valueName;
		TextView textView_value;
		TextView textView_unit;
	}

	/**
	 * Empties the list and refreshes the view.
	 */
	public void clear(){
		mData.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the end of the list and redraws.
	 */
	public void add(ContentData contentData) {
		if(mData == null){
			mData = new LinkedList<ContentData>();
		}
		mData.add(contentData);
		notifyDataSetChanged();
	}
}
