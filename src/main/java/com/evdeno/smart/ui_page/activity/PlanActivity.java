/*
 * Lists the plan records stored for the connected device, found by the MAC address from
 * L4M.GetConnectedMAC(), and lets the user open, add or delete them. onResume reloads the records
 * from PlanDaoImpl and builds a fresh MyBaseAdapter, so changes made on PlanSaveActivity and
 * PlanAmendActivity appear on return. A tap copies the record's fields into intent extras for
 * PlanAmendActivity. A long press asks for confirmation, then deletes the row both in the database
 * and in the adapter's list.
 */
package com.evdeno.smart.ui_page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.MyDateFormatType;
import com.evdeno.smart.utils.MyFormat;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_Dialog_MakeSure;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.enity.RecordData;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.Date;
import java.util.List;

/**
 *  计划
 */
public class PlanActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private static final String TAG = "PlanActivity";

    private Activity mActivity;
    /**
     * Refreshed on every resume; while it is null no list is loaded.
     */
    private String tempAddr; // mac地址

    private ImageButton btn_left;
    private ListView myListView;
    private PlanDaoImpl planDao;
    private MyBaseAdapter myBaseAdapter;
    private RelativeLayout rl_sett_add;
    private TextView     tv_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        StatusBarUtils.setWindowStatusBarColor(PlanActivity.this, R.color.cl_blue);  //状态栏颜色
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        tempAddr = L4M.GetConnectedMAC();  // mac地址缓存
        // With no connected device, any adapter set on an earlier resume stays on screen
        // unchanged.
        if(tempAddr != null){

            planDao = PlanDaoImpl.getInstance(mActivity);     //数据库
            List<RecordData> records = planDao.getRecord(tempAddr);    //数据库存储的内容

            // A new adapter per resume rebuilds the list from the database rather than patching
            // the old one.
            myBaseAdapter = new MyBaseAdapter(this, records, R.layout.list_plan_item);
            myListView.setAdapter(myBaseAdapter);
            myListView.setOnItemClickListener(this);
            myListView.setOnItemLongClickListener(this);
        }
    }

    private void initView() {
        mActivity = this;
        btn_left = (ImageButton) findViewById(R.id.btn_left);  //退出
        myListView = (ListView) findViewById(R.id.lv_bt_plan);
        rl_sett_add = (RelativeLayout) findViewById(R.id.rl_sett_add); //跳转到计划保存界面
        tv_date = (TextView) findViewById(R.id.tv_date);   //时间
        // The date is written once at creation and is not refreshed on resume.
        tv_date.setText(L4DateUtils.getDateDay());

        btn_left.setOnClickListener(this);
        rl_sett_add.setOnClickListener(this);
        // Also fetched here, so planDao is set even when onResume finds no MAC.
        planDao = PlanDaoImpl.getInstance(mActivity);   //数据库存储
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rl_sett_add:  //计划保存
                Intent intent = new Intent(this, PlanSaveActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 点击选中保存的计划内容，跳转到完善界面
        Intent intent = new Intent(mActivity, PlanAmendActivity.class);
        // getItemAtPosition goes through the adapter's getItem, so the position maps directly into
        // recordList.
        RecordData recordData = (RecordData) myListView.getItemAtPosition(position);
        intent.putExtra("title_name",recordData.getTitleName().trim()); //标题
        intent.putExtra("text_body",recordData.getTextBody().trim());//内容
        intent.putExtra("create_time",recordData.getCreateTime().trim()); //创建时间
        intent.putExtra("r_id",recordData.getId().toString().trim()); //ID
        intent.putExtra("plan_flag",recordData.getPlanFlag().trim()); //计划标记（一般、重要、紧急）
        intent.putExtra("plan_em",recordData.getPlanEm().trim());     //是否备注（默认不备注）
        // Only notice_time is null-checked; when the record has none, the receiving screen gets no
        // such extra.
        if (recordData.getNoticeTime() != null){
            intent.putExtra("notice_time",recordData.getNoticeTime().trim());  //备注时间
        }
        mActivity.startActivity(intent);

    }

    // 长按删除
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        showDialog((RecordData) myListView.getItemAtPosition(position), position);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    // 长按删除
    void showDialog(final RecordData recordData, final int position) {

        Vw_Dialog_MakeSure sure = new Vw_Dialog_MakeSure(mActivity, R.string.Str_NUll,
                getResources().getString(R.string.strId_today_task_plan));
        sure.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
            @Override
            public void click() {
                // The row is removed from the database by its id, and from the adapter's list by
                // the position captured at long-press time, which matches only while the list has
                // not changed since.
                planDao.deletePlan(String.valueOf(recordData.getId()));
                myBaseAdapter.removeItem(position);

                // 在UI线程刷新列表
                myListView.post(new Runnable() {
                    @Override
                    public void run() {
                        myBaseAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        sure.show();


    }

    /**
     * Adapts the record list to rows; a null or empty list yields zero rows, and getItem then
     * returns null.
     */
    class MyBaseAdapter extends BaseAdapter {

        private Context context;
        private List<RecordData> recordList; //数据库数据
        private int layoutId;

        public MyBaseAdapter(Context context, List<RecordData> recordData, int layoutId) {

            this.context = context;
            this.recordList = recordData;
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            if (recordList != null && recordList.size() > 0) {
                return recordList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (recordList != null && recordList.size() > 0) {
                return recordList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Changes only the in-memory list; the caller must call notifyDataSetChanged afterwards,
         * as showDialog does.
         */
        public void removeItem(int position) {
            recordList.remove(position);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vItem;
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // child views are cached in a ViewHolder tag so later bindings skip findViewById.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                vItem = layoutInflater.inflate(R.layout.list_plan_item, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) vItem.findViewById(R.id.list_item_title);     //标题
                holder.bodyView = (TextView) vItem.findViewById(R.id.list_item_body);       //内容
                holder.timeView = (TextView) vItem.findViewById(R.id.list_item_time);       //时间
                holder.ivplan = (ImageView)vItem.findViewById(R.id.iv_planTask);            //计划标记（一般、重要、紧急）

                vItem.setTag(holder);   //存储列表子项中的控件，用于数据绑定
            } else {
                vItem = convertView;
                holder = (ViewHolder) vItem.getTag();
            }

            RecordData mRecordData;
            mRecordData = recordList.get(position);

            String text_title = mRecordData.getTitleName();
            // Titles longer than 7 characters are cut to their first 7 plus "...", e.g. "Morning
            // run" becomes "Morning..."; the title is shown in bodyView.
            holder.bodyView.setText(text_title.length()>7?(text_title.substring(0,7)+"..."):text_title);//字符截取
            // The stored create time is parsed with MyDateFormatType.NORMAL_TIME, then reformatted
            // by MyFormat.getTimeStr for display.
            Date mDate = MyFormat.myDateFormat(mRecordData.getCreateTime(), MyDateFormatType.NORMAL_TIME);

            String strTime = MyFormat.getTimeStr(mDate);
            holder.timeView.setText( strTime);

            // The flag is stored as text and parsed here; any number other than 0, 1 or 2 sets no
            // icon in this call.
            int plan_flag = Integer.parseInt(mRecordData.getPlanFlag());
            if (plan_flag == 0){
                holder.ivplan.setImageResource(R.drawable.plan_general_icon); // 0 一般
            }else if (plan_flag == 1){
                holder.ivplan.setImageResource(R.drawable.plan_important_icon); // 1 重要
            }else if (plan_flag == 2){
                holder.ivplan.setImageResource(R.drawable.plan_urgent_icon); // 2 紧急
            }

            return vItem;
        }
    }

    /**
     * Per-row cache of the four child views, stored as the row's tag.
     */
    class ViewHolder {
        TextView titleView;
        TextView bodyView;
        TextView timeView;
        ImageView ivplan;
    }

}
