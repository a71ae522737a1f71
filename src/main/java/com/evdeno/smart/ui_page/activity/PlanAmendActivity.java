/*
 * Edits a stored plan that arrives as string extras on the launching intent. initView fills the
 * form from those extras and seeds the shared fields planFlag and planEm. The importance radio
 * listener and the repeat popup listener then overwrite those fields as the user changes choices.
 * The date row opens a picker whose callback writes the chosen time back into tv_dateTime. Saving
 * reads the form text and those two fields and passes them, with the record's id, to
 * PlanDaoImpl.upDatePlan before closing.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdeno.smart.R;
import com.evdeno.smart.datepicker.CustomDatePicker;
import com.evdeno.smart.datepicker.DateFormatUtils;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.RewritePopwindow;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.enity.RecordData;
import com.melroRen.tjdmain.utils.L4DateUtils;

public class PlanAmendActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "PlanAmendActivity";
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
    private RadioButton rbtn_general;//一般 控件
    private RadioButton rbtn_important;//重要 控件
    private RadioButton rbtn_urgent;//紧急 控件
    private CheckBox checkbox_general;//一般
    private CheckBox checkbox_important;//重要
    private CheckBox checkbox_urgent;//紧急
    private int generalFlag = 1;
    private int importantFlag = 2;
    private int urgentFlag = 3;
    private String planFlag = "0";//计划提醒flag
    /**
     * Repeat codes: 0 never, 1 daily, 2 weekly, 3 monthly. Loaded from the "plan_em" extra and
     * set by the repeat popup items.
     */
    private String planEm = "2";//重复时间周期

    /**
     * Built in initView from the intent extras; only its id is read back later, as the key passed
     * to upDatePlan.
     */
    private RecordData record;
    /**
     * Passed as the third constructor argument of each RewritePopwindow this screen opens.
     */
    private static final int Flag = 0;
    //设置提醒 重复类型切换
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed and the window alpha restored to 1 before any item is handled.
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(PlanAmendActivity.this, 1f);
            // lay_one_time and tt_wu_time both map to code "0". An id outside these five cases
            // leaves both planEm and the label unchanged.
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
        setContentView(R.layout.activity_plan_amend);
        StatusBarUtils.setWindowStatusBarColor(PlanAmendActivity.this, R.color.cl_blue);
        // initView has to run after setContentView, because every findViewById inside it looks up
        // views in the layout set there.
        initView();
    }

    private void initView() {
        mActivity = this;
        planDao = PlanDaoImpl.getInstance(mActivity);
        editBody = (EditText) findViewById(R.id.edit_body);
        editTitle = (EditText) findViewById(R.id.edit_title);
        tv_dateTime = (TextView) findViewById(R.id.tv_dateTime);
        tv_repeat = (TextView) findViewById(R.id.tv_repeat);
        btnSave = (Button) findViewById(R.id.button_save);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        rl_dateTime = (RelativeLayout) findViewById(R.id.rl_dateTime);
        rl_repeat = (RelativeLayout) findViewById(R.id.rl_repeat);
        btnSave.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        rl_dateTime.setOnClickListener(this);
        rl_repeat.setOnClickListener(this);
        // The picker is built with its fixed range before the extras are read. The stored notice
        // time reaches it later, as the text passed to show() when the date row is tapped.
        initTimerPicker();
        rg_plan = (RadioGroup) findViewById(R.id.rg_plan);
        rbtn_general = (RadioButton) findViewById(R.id.rbtn_general);
        rbtn_important = (RadioButton) findViewById(R.id.rbtn_important);
        rbtn_urgent = (RadioButton) findViewById(R.id.rbtn_urgent);
        // This listener is registered before the extras are applied. Checking a button in code
        // below therefore fires it too, which is how planFlag picks up the stored flag: 0 general,
        // 1 important, 2 urgent.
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
        Intent intent = getIntent();
        if (null != intent) {
            record = new RecordData();
            // "r_id", "plan_flag" and "plan_em" must be present and hold decimal integers.
            // Integer.valueOf and Integer.parseInt throw on null or non-numeric text, which stops
            // the screen during onCreate.
            record.setId(Integer.valueOf(intent.getStringExtra("r_id")));
            record.setTitleName(intent.getStringExtra("title_name"));
            record.setTextBody(intent.getStringExtra("text_body"));
            record.setCreateTime(intent.getStringExtra("create_time"));
            record.setNoticeTime(intent.getStringExtra("notice_time"));
            record.setPlanEm(intent.getStringExtra("plan_em"));
            editTitle.setText(record.getTitleName());
            tv_dateTime.setText(record.getNoticeTime());
            editBody.setText(record.getTextBody());
            int plan_flag = Integer.parseInt(intent.getStringExtra("plan_flag"));
            // planEm is normalised through parseInt, so an extra of "02" is stored back as "2" on
            // save.
            int plan_em = Integer.parseInt(intent.getStringExtra("plan_em"));
            planEm = String.valueOf(plan_em);
            // A flag outside 0–2 checks no button, and planFlag keeps its current value, initially
            // "0".
            if (plan_flag == 0) {
                rbtn_general.setChecked(true);
            } else if (plan_flag == 1) {
                rbtn_important.setChecked(true);
            } else if (plan_flag == 2) {
                rbtn_urgent.setChecked(true);
            }
            // A repeat code outside 0–3 leaves tv_repeat with its layout text, while planEm still
            // carries that code into the update.
            if (plan_em == 0) {
                tv_repeat.setText(getResources().getString(R.string.strId_notise_never));
            } else if (plan_em == 1) {
                tv_repeat.setText(getResources().getString(R.string.strId_notise_day));
            } else if (plan_em == 2) {
                tv_repeat.setText(getResources().getString(R.string.strId_notise_week));
            } else if (plan_em == 3) {
                tv_repeat.setText(getResources().getString(R.string.strId_notise_month));
            }
        }

    }

    /**  修改 数据  **/
    boolean updateFunction(String title, String body, String date, String index) {
        // Only the body length is checked here; the title and notice time are saved as they are. A
        // 200-character body passes. A 201-character body shows the toast and returns false, so
        // onClick keeps the screen open.
        boolean ret = true;
        if (body.length() > 200) {//计划内容 大于200
            Toast.makeText(PlanAmendActivity.this, getResources().getString(R.string.strId_long_body), Toast.LENGTH_SHORT).show();
            ret = false;
        }
        if (ret) {
            // index, the current date-time taken in onClick, goes in the third slot and the notice
            // time in the fourth. planEm and planFlag come from the fields, not from parameters.
            planDao.upDatePlan(title, body, index, date, record.getId().toString(), planEm, planFlag);
        }
        return ret;
    }

    public void onClick(View v) {
        // All four values are read before the switch, so they are computed on every click,
        // including the back button.
        String title = editTitle.getText().toString();
        String body = editBody.getText().toString();
        String date = tv_dateTime.getText().toString();
        String index = L4DateUtils.getDateTime();
        switch (v.getId()) {
            case R.id.btn_left:
                // Leaves without saving, so any edits to the form are dropped.
                mActivity.finish();
                break;
            case R.id.button_save:
                if (updateFunction(title, body, date, index)) {
                    mActivity.finish();
                }
                break;
            case R.id.rl_dateTime:
                // 日期格式为yyyy-MM-dd HH:mm
                mTimerPicker.show(tv_dateTime.getText().toString());
                break;
            case R.id.rl_repeat:
                // A new popup is created on every tap and stored in mPopwindow, which itemsOnClick
                // dismisses once an item is chosen.
                mPopwindow = new RewritePopwindow(this, itemsOnClick, Flag);
                //显示窗口
                mPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

        }
    }


    private void initTimerPicker() {
        //时间选择器

        String beginTime = "2018-01-01 08:00";
        // The range runs from the fixed start to 08:00 on 31 December of the year
        // L4DateUtils.getYear() returns. If that year is 2025, the end is "2025-12-31 08:00".
        final String endTime = L4DateUtils.getYear() + "-12-31 08:00";
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The chosen time goes only into tv_dateTime. It reaches the database only when
                // save reads that text.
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
    }
}
