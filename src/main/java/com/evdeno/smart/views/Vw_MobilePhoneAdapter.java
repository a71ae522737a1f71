/*
 * Backs a list view of history rows: each HistoryData holds five preformatted strings, and getView
 * binds them into the text views of one inflated item row. Rows are recycled through a ViewHolder
 * kept in each row's tag, so child views are looked up once per inflated row. Callers change the
 * list through clear and the add methods, and each of these calls notifyDataSetChanged so the
 * attached list redraws.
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

public class Vw_MobilePhoneAdapter extends BaseAdapter {

    /**
     * Backing rows in display order; the constructor stores the caller's list itself, so changes
     * made through the caller's reference also show here, though the view only refreshes after a
     * notify.
     */
    private LinkedList<HistoryData> mData;
    private Context mContext;

    public Vw_MobilePhoneAdapter(LinkedList<HistoryData> data, Context context) {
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
        // A null convertView means no row is free for reuse, so a row is inflated and its children
        // are cached in a ViewHolder set as its tag; a recycled row gets its holder back from that
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_sport_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tt_startTime = (TextView) convertView.findViewById(R.id.tt_start_time);
            viewHolder.tt_distance = (TextView) convertView.findViewById(R.id.tt_distance);
            viewHolder.tt_whenlong = (TextView) convertView.findViewById(R.id.tt_whenlong);
            viewHolder.tt_distance_st = (TextView) convertView.findViewById(R.id.tt_distance_st);
            viewHolder.tt_energy = (TextView) convertView.findViewById(R.id.tt_energy);
            viewHolder.tt_distance_st_unit = (TextView) convertView.findViewById(R.id.tt_distance_st_unit);
            viewHolder.tt_distance_unit = (TextView) convertView.findViewById(R.id.tt_distance_unit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bound text is reset on each call, because a recycled row still shows the texts of
        // whichever item it last displayed.
        HistoryData h = mData.get(position);
        viewHolder.tt_startTime.setText(h.getTradeStartTime());
        viewHolder.tt_distance.setText(h.getTradeDis());
        viewHolder.tt_whenlong.setText(h.getTradeWhenLong());
        viewHolder.tt_distance_st.setText(h.getTradeDisSt());
        viewHolder.tt_energy.setText(h.getTradeEnergy());
        return convertView;
    }

    public void clear() {
        mData.clear();
        // Makes the attached list re-read getCount and redraw as empty.
        notifyDataSetChanged();
    }

    public void add(HistoryData l) {
        // The list is created on first use, so an adapter built with a null list can still be
        // filled through add.
        if (mData == null) {
            mData = new LinkedList<HistoryData>();
        }
        mData.add(l);
        notifyDataSetChanged();
    }

    public void add_trp(int position,HistoryData l) {
        if (mData == null) {
            mData = new LinkedList<HistoryData>();
        }
        mData.add(l);
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is inflated.
     */
    private class ViewHolder {
        TextView tt_startTime, tt_distance, tt_whenlong, tt_distance_st, tt_energy,tt_distance_st_unit,tt_distance_unit;
    }

    /**
     * Holder of one row's display strings; values are shown exactly as given, with no formatting
     * here.
     */
    public static class HistoryData {
        private String tradeDis;
        private String tradeDisSt;
        private String tradeDisStUnit;
        private String tradeDisUnit;
        private String tradeWhenLong;
        private String tradeEnergy;
        private String tradeStartTime;

        /**
         * Parameter order is tradeStartTime, tradeDis, tradeWhenLong, tradeDisSt, tradeEnergy,
         * which differs from the field order, so callers must follow this list.
         */
        public HistoryData(String tradeStartTime, String tradeDis, String tradeWhenLong, String tradeDisSt, String tradeEnergy) {
            this.tradeStartTime = tradeStartTime;
            this.tradeDis = tradeDis;
            this.tradeWhenLong = tradeWhenLong;
            this.tradeDisSt = tradeDisSt;
            this.tradeEnergy = tradeEnergy;
        }

        public String getTradeStartTime() {
            return tradeStartTime;
        }

        public void setTradeStartTime(String tradeStartTime) {
            this.tradeStartTime = tradeStartTime;
        }

        public String getTradeDis(){
            return tradeDis;
        }

        public void setTradeDis(String dis){
            tradeDis = dis;
        }

        public String getTradeDisSt(){
            return tradeDisSt;
        }
        public void setTradeDisSt(String disSt){
            tradeDisSt = disSt;
        }

        public String getTradeWhenLong(){
            return tradeWhenLong;
        }
        public void setTradeWhenLong(String long_time){
            tradeWhenLong = long_time;
        }

        public String getTradeEnergy(){
            return tradeEnergy;
        }
        public void setTradeEnergy(String energy){
            tradeEnergy = energy;
        }
    }

}
