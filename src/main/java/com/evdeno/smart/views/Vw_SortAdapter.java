/*
 * Shows contacts grouped under their sort letter, with a check box per row. The constructor's list
 * becomes both the shown list and the full list all; UpdateListView later swaps only the shown
 * one, for example a filtered subset, so check state, kept in the static isSelected map by
 * position in all, survives the swap.
 */
package com.evdeno.smart.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.contactsutil.PhoneDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按首字母分组的联系人列表：每组第一行显示字母，勾选状态记在 isSelected（按联系人在全表 all 中的位置）
 */
public class Vw_SortAdapter extends BaseAdapter {
    private List<PhoneDto> list, all;
    private Context mContext;
    /**
     * Static, so every instance shares one map, and each new adapter replaces it.
     */
    private static Map<Integer, Boolean> isSelected;

    public Vw_SortAdapter(Context mContext, List<PhoneDto> list) {
        this.mContext = mContext;
        this.list = all = list;
        isSelected = new HashMap<Integer, Boolean>();
        // Seeds each position with the contact's own isIscheck flag.
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, list.get(i).isIscheck());
        }
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void UpdateListView(List<PhoneDto> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public static Map<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Counts the shown list, not all.
     */
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final PhoneDto mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.vw_sort_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_letters);
            viewHolder.tvCb = (CheckBox) view.findViewById(R.id.cb_persion);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 该组第一行显示首字母
        if (position == 0 || !list.get(position - 1).getSortLetters().equals(mContent.getSortLetters())) {
            // Only neighbours are compared, so letters A, A, B give a heading on rows 0 and 2; the
            // list must be sorted by letter for one heading per group.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mContent.getName());
        viewHolder.tvPhone.setText(mContent.getTelPhone());
        // A contact not found in all gives index -1, has no entry, and is checked only by its own
        // flag.
        Boolean selected = isSelected.get(all.indexOf(mContent));
        viewHolder.tvCb.setChecked(mContent.isIscheck() || (selected != null && selected));
        return view;
    }

    public static class ViewHolder {
        public TextView tvLetter;
        public TextView tvTitle;
        public TextView tvPhone;
        public CheckBox tvCb;
    }
}
