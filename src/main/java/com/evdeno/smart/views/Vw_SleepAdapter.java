/*
 * Backs a list of sleep detail rows, each showing an icon, a time, a name and a value text whose
 * color comes from the item. ContentData items sit in a linked list held by the adapter; getView
 * inflates or recycles a row, caches its child views in a ViewHolder tag, and binds the item at
 * that position. clear and add change the list and then call notifyDataSetChanged so the attached
 * list redraws.
 */
package com.evdeno.smart.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.smart.R;

import java.util.LinkedList;

public class Vw_SleepAdapter extends BaseAdapter {
    /**
     * Rows in display order; the list passed to the constructor is stored as is, not copied.
     */
    private LinkedList<ContentData> mData;
    private Context mContext;

    public Vw_SleepAdapter(LinkedList<ContentData> data, Context context) {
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
        // The id is just the position, so it is not tied to the item and shifts when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Without a recycled row a new one is inflated and its children are looked up once and
        // cached in a ViewHolder tag; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.vw_sleep_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_sleep = (ImageView) convertView.findViewById(R.id.iv_sleep);
            viewHolder.textView_time = (TextView) convertView.findViewById(R.id.tvId_sleep_time);
            viewHolder.textView_valueName = (TextView) convertView.findViewById(R.id.tvId_sleep_name);
            viewHolder.textView_value = (TextView) convertView.findViewById(R.id.tvId_sleepInfo1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All five properties are set on each bind, because a recycled row keeps the icon, texts
        // and color of its previous item.
        viewHolder.iv_sleep.setImageResource(mData.get(position).getIcon());
        viewHolder.textView_time.setText(mData.get(position).getTextView_t());
        viewHolder.textView_valueName.setText(mData.get(position).getTextView_n());
        viewHolder.textView_value.setText(mData.get(position).getTextView_v());
        // The int is used directly as a packed ARGB color, not a color resource id, so callers
        // must pass a resolved color.
        viewHolder.textView_value.setTextColor(mData.get(position).getTextView_valueColor());

        return convertView;
    }

    public void clear() {
        // Clears the rows, then tells the attached list to re-read getCount and redraw.
        mData.clear();
        notifyDataSetChanged();
    }

    public void add(ContentData l) {
        // The list is created on first use, so an adapter built with a null list can still be
        // filled through add.
        if (mData == null) {
            mData = new LinkedList<ContentData>();
        }
        mData.add(l);
        notifyDataSetChanged();
    }

    /**
     * Holds a row's child views so findViewById runs only when the row is inflated.
     */
    private class ViewHolder {
        ImageView iv_sleep;
        TextView textView_time;
        TextView textView_valueName;
        TextView textView_value;
        TextView textView_valueColor;
    }

    /**
     * One row's data. The three constructors fill different subsets: only the first sets icon and
     * the value color, only the last sets trp_flg, and any field left unset keeps its default of 0
     * for ints and null for strings.
     */
    public static class ContentData {
        private String textView_time,textView_name,textView_value;
        private int icon,textView_valueColor,trp_flg;

        public ContentData(int icon, String textView_t, String textView_n, String textView_v,int valueColor) {
            this.icon = icon;
            this.textView_time = textView_t;
            this.textView_name = textView_n;
            this.textView_value = textView_v;
            this.textView_valueColor = valueColor;
        }

        public ContentData(String textView_t, String textView_n, String textView_v){
            this.textView_time = textView_t;
            this.textView_name = textView_n;
            this.textView_value = textView_v;
        }

        public ContentData(String textView_t, String textView_n, String textView_v,int trp_flg){
            this.textView_time = textView_t;
            this.textView_name = textView_n;
            this.textView_value = textView_v;
            this.trp_flg = trp_flg;
        }

        public int getTextView_valueColor() {
            return textView_valueColor;
        }

        public void setTextView_valueColor(int textView_valueColor){
            this.textView_valueColor = textView_valueColor;
        }

        public int getIcon(){
            return icon;
        }

        public void setIcon(int icon_l){
            this.icon = icon_l;
        }

        public String getTextView_t(){
            return textView_time;
        }
        public String getTextView_n(){
            return textView_name;
        }
        public String getTextView_v(){
            return textView_value;
        }

        /**
         * Returns trp_flg as given to the four-argument constructor or to set_itemFlg.
         */
        public int get_itemFlg(){
            return trp_flg;
        }

        public void setTextView_t(String tt){
            this.textView_time = tt;
        }

        public void setTextView_n(String tn){
            this.textView_name = tn;
        }

        public void setTextView_v(String tv){
            this.textView_value = tv;
        }

        /**
         * Stores flg and returns the same value, so the call can be used inline as an expression.
         */
        public int set_itemFlg(int flg){
            this.trp_flg = flg;
            return flg;
        }

    }

}
