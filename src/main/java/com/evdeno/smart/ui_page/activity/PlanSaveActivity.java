/*
 * Creates a new plan, stores it, and sends it to the connected device. init captures the creation
 * time (createDate) and the connected MAC (tempAddr), then wires an importance radio group, a
 * repeat popup and a date picker that write into planFlag, planEm and tv_dateTime. On save,
 * saveFunction validates the form and calls PlanDaoImpl.SavePlan keyed by the MAC. Only when that
 * returns true does sendPlan reload that MAC's records and take the one with the latest creation
 * time. It then splits that record's notice time into date and time parts and passes them to
 * L4Command.PlanSend.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdeno.smart.R;
import com.evdeno.smart.datepicker.CustomDatePicker;
import com.evdeno.smart.datepicker.DateFormatUtils;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.RewritePopwindow;
import com.evdeno.smart.views.Vw_Toast;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltPlanSet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.enity.RecordData;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.N)
public class PlanSaveActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PlanSaveActivity";
    private EditText editTitle;//计划 标题 控件
    private EditText editBody;//计划 内容 控件
    private TextView tv_dateTime;//计划 提醒时间 控件
    private Button btnSave;//保存 按钮
    private Activity mActivity;//当前Activity
    private PlanDaoImpl planDao;//数据库操作 类
    private CustomDatePicker mTimerPicker;//自定义时间日期控件 类
    private ImageButton btn_left;//标题栏返回按钮
    private RelativeLayout rl_dateTime;//时间日期 布局
    private RelativeLayout rl_repeat;//重复次数 布局
    private RewritePopwindow mPopwindow;//自定义 弹窗
    private TextView tv_repeat;//重复次数 控件
    private RadioGroup rg_plan;//计划提醒标志 控件
    private CheckBox checkbox_general;//一般
    private CheckBox checkbox_important;//重要
    private CheckBox checkbox_urgent;//紧急
    private int generalFlag = 1;
    private int importantFlag = 2;
    private int urgentFlag = 3;
    private String planFlag = "0";//计划提醒flag
    private String planEm = "2";//重复时间周期
    private String createDate;//创建时间 该时间为保存时的时间
    private String tempAddr;//mac 地址
    /**
     * initTimerPicker sets this true during init, and a tap on the date row sets it again.
     * saveFunction writes to the database only while it is true.
     */
    private boolean timeSetTag;//时间设置标志位
    /**
     * Passed to each RewritePopwindow as its third constructor argument.
     */
    private static final int Flag = 0;

    //设置提醒 重复类型切换
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(PlanSaveActivity.this, 1f);
            // lay_one_time and tt_wu_time both give "0". Any other id leaves planEm and the label
            // unchanged.
            switch (v.getId()) {
                case R.id.lay_one_time:
                    tv_repeat.setText(getResources().getString(R.string.strId_notise_never));
                    planEm = "0";
                    break;
                case R.id.lay_two_time:
                    tv_repeat.setText(getResources().getString(R.string.strId_notise_day));
                    planEm = "1";
                    break;

                case R.id.lay_three_time:
                    tv_repeat.setText(getResources().getString(R.string.strId_notise_week));
                    planEm = "2";
                    break;

                case R.id.lay_four_time:
                    tv_repeat.setText(getResources().getString(R.string.strId_notise_month));
                    planEm = "3";
                    break;
                case R.id.tt_wu_time:
                    tv_repeat.setText(getResources().getString(R.string.strId_notise_never));
                    planEm = "0";
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plan);
        StatusBarUtils.setWindowStatusBarColor(PlanSaveActivity.this, R.color.cl_blue);
        init();
    }

    void init() {
        mActivity = this;
        btnSave = (Button) findViewById(R.id.button_save);
        editTitle = (EditText) findViewById(R.id.edit_title);
        editBody = (EditText) findViewById(R.id.edit_body);
        tv_dateTime = (TextView) findViewById(R.id.tv_dateTime);
        tv_repeat = (TextView) findViewById(R.id.tv_repeat);
        // Replaced below by createDate once initTimerPicker has run, so the field starts out
        // showing the creation time.
        tv_dateTime.setText(L4DateUtils.getDate());//显示当前日期
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        rl_dateTime = (RelativeLayout) findViewById(R.id.rl_dateTime);
        rl_repeat = (RelativeLayout) findViewById(R.id.rl_repeat);
        btnSave.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        rl_dateTime.setOnClickListener(this);
        rl_repeat.setOnClickListener(this);
        planDao = PlanDaoImpl.getInstance(mActivity);
        //创建时间
        createDate = L4DateUtils.getDateTime();
        initTimerPicker();
        tv_dateTime.setText(createDate);//默认值
        // Read only once, at init. If it is empty, every save is refused with the not-connected
        // toast.
        tempAddr = L4M.GetConnectedMAC();//获取mac地址
        rg_plan = (RadioGroup) findViewById(R.id.rg_plan);
        rg_plan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_general:
                        planFlag = "0";
                        break;
                    case R.id.rbtn_important:
                        planFlag = "1";
                        break;
                    case R.id.rbtn_urgent:
                        planFlag = "2";
                        break;
                }
            }
        });
    }

    public void onClick(View v) {
        // The title is trimmed, so a whitespace-only title counts as empty and the 10-character
        // limit applies to the trimmed text. The body is kept exactly as typed.
        String title = editTitle.getText().toString().trim();
        String body = editBody.getText().toString();
        switch (v.getId()) {
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.button_save://保存
                // The notice time is read from tv_dateTime inside saveFunction. sendPlan runs only
                // after a successful save, so the new record is already stored when it is looked
                // up.
                if (saveFunction(title, body, createDate, planEm, planFlag)) {
                    sendPlan();
                    mActivity.finish();
                }
                break;
            case R.id.rl_dateTime:
                // 日期格式为yyyy-MM-dd HH:mm
                mTimerPicker.show(tv_dateTime.getText().toString());
                timeSetTag = true;
                break;
            case R.id.rl_repeat:
                mPopwindow = new RewritePopwindow(this, itemsOnClick, Flag);
                //显示窗口
                mPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

        }
    }

    //发送计划
    private void sendPlan() {
        // Records are fetched by the same MAC the plan was saved under. A null or empty list sends
        // nothing.
        List<RecordData> mList = planDao.getRecord(tempAddr);
        if (mList != null && mList.size() > 0) {
            // The record with the greatest creation time is taken as the plan to send.
            RecordData record = getLatestRecord(mList);
            BracltPlanSet.PlanSetData data = new BracltPlanSet.PlanSetData();
            // The notice time must follow yyyy-MM-dd HH:mm. For "2024-05-06 07:30" the substrings
            // give year 2024, month 5, day 6, hour 7 and minute 30. A shorter string throws
            // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
            data.mYear = Integer.parseInt(record.getNoticeTime().substring(0, 4));
            data.mMonth = Integer.parseInt(record.getNoticeTime().substring(5, 7));
            data.mDay = Integer.parseInt(record.getNoticeTime().substring(8, 10));
            data.mHour = Integer.parseInt(record.getNoticeTime().substring(11, 13));
            data.mMinute = Integer.parseInt(record.getNoticeTime().substring(14, 16));
            data.mIndex = (record.getId());
            // mRepeat receives the importance flag, and mEm the repeat code.
            data.mRepeat = Integer.parseInt(record.getPlanFlag());
            data.mTitle = record.getTitleName();
            data.mEm = Integer.parseInt(record.getPlanEm());
            // The result of PlanSend is only logged. A failed send neither undoes the save nor
            // keeps the screen open.
            Log.i(TAG, "ret:" + L4Command.PlanSend(data));
        }
    }

    /**
     * 功能：找出创建时间最大的计划
     **/
    public RecordData getLatestRecord(List<RecordData> mList) {
        // The list must not be empty: with zero elements the else branch calls get(-1) and throws.
        // Creation times are compared as strings, which matches time order only for fixed-width,
        // zero-padded text such as yyyy-MM-dd HH:mm. This new RecordData is replaced in both
        // branches.
        RecordData retData = new RecordData();
        if (mList.size() > 1) {
            String[] cd = new String[mList.size()];//创建时间
            for (int i = 0; i < mList.size(); i++) {
                cd[i] = mList.get(i).getCreateTime();
            }
            //先设一个标准值
            String ts = cd[mList.size() - 1];
            retData = mList.get(mList.size() - 1);
            for (int i = 0; i < cd.length; i++) {
                if (ts.compareTo(cd[i]) < 0) {
                    ts = cd[i];
                    retData = mList.get(i);
                }
            }
        } else {
            retData = mList.get(mList.size() - 1);
        }
        return retData;
    }

    private void initTimerPicker() {
        //时间选择器
        String beginTime = L4DateUtils.getDateTime();
        final String endTime = L4DateUtils.getYear() + "-12-31 08:00";
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tv_dateTime.setText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, beginTime, endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
        timeSetTag = true;
    }

    /**
     * Every check runs even after one fails, so one tap can show several toasts. Any failure
     * leaves ret false and nothing is stored. The createTime, planEm and planFlag parameters hide
     * the fields of the same names.
     */
    boolean saveFunction(String title, String body, String createTime, String planEm, String planFlag) {
        boolean ret = true;
        // The notice time comes from the label, which holds createDate until the picker callback
        // replaces it.
        String dateTime = tv_dateTime.getText().toString();

        if (TextUtils.isEmpty(title)) {//标题 为空
            Toast.makeText(PlanSaveActivity.this, getResources().getString(R.string.strId_no_title), Toast.LENGTH_SHORT).show();
            ret = false;
        }
        // Exactly 10 characters passes; 11 is refused.
        if (title.length() > 10) { //计划标题大于 10
            Toast.makeText(PlanSaveActivity.this, getResources().getString(R.string.strId_long_title), Toast.LENGTH_SHORT).show();
            ret = false;
        }
        if (body.length() > 200) {//计划内容 大于200
            Toast.makeText(PlanSaveActivity.this, getResources().getString(R.string.strId_long_body), Toast.LENGTH_SHORT).show();
            ret = false;
        }
        if ("".equals(createTime)) {//创建时间为空
            Toast.makeText(PlanSaveActivity.this, getResources().getString(R.string.strId_time_err), Toast.LENGTH_SHORT).show();
            ret = false;
        }
        // This is a plain string comparison. If the picked time formats to the same text as
        // createDate, the save is refused; any other text passes, whether earlier or later.
        if (createTime.compareTo(dateTime) == 0) {//计划提醒时间 与 创建时间相等
            Toast.makeText(PlanSaveActivity.this, getResources().getString(R.string.strId_no_current_time), Toast.LENGTH_SHORT).show();
            ret = false;
        }
        if (TextUtils.isEmpty(tempAddr)) {//mac 地址为空
            Toast.makeText(PlanSaveActivity.this, getResources().getString(R.string.strId_not_conn), Toast.LENGTH_SHORT).show();
            ret = false;
        }
        if (ret) {
            // When timeSetTag is false, the validated plan is not stored and a prompt to set the
            // time is shown instead.
            if (timeSetTag) {
                planDao.SavePlan(tempAddr, title, body, createTime, dateTime, planEm, planFlag);
            } else {
                Vw_Toast.makeText(getResources().getString(R.string.strId_plan_time)).show();
                ret = false;
            }
        }
        return ret;
    }
}
