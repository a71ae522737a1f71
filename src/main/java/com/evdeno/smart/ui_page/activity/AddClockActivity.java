/*
 * Edits one of the watch's alarm clocks, chosen by the clock_id and clock_switch extras of the
 * launching intent. On each resume it loads the cached clock for the connected watch, or 7:30 with
 * a 10-minute interval if none is cached, and fills two picker wheels and seven weekday
 * checkboxes. Saving requires at least one checked day, turns the switch on, sends an
 * AlarmClockSet command and writes the values to shared preferences. When the watch later reports
 * a SetAlarmClock result of OK through the result listener, the clock is stored in the database
 * slot for its id and the screen closes. A popup picks an interval of 10, 20 or 30 minutes, or
 * none.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.RewritePopwindow;
import com.evdeno.smart.views.Vw_Toast;
import com.evdeno.smart.views.wheel.PickerView;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.Health_Clock;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.ClockDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class AddClockActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "AddClockActivity";
    private ImageButton btn_left;//返回键
    private Button btn_right;//保存 -- 定时提醒设置命令
    private Activity mActivity;
    private RelativeLayout lay_clock;//时间间隙
    /**
     * Index 0 is Sunday and index 6 is Saturday, the same order used by the weeks byte array and
     * by SelectWeekDay_en.
     */
    private CheckBox[] weekDay_CheckG = new CheckBox[7];//提醒周期选择列表
    private CheckBox check_sunday;//提醒周期选择列表--周日
    private CheckBox check_monday;//提醒周期选择列表--周一
    private CheckBox check_tuesday;//提醒周期选择列表--周二
    private CheckBox check_wednesday;//提醒周期选择列表--周三
    private CheckBox check_thursday;//提醒周期选择列表--周四
    private CheckBox check_friday;//提醒周期选择列表--周五
    private CheckBox check_saturday;//提醒周期选择列表--周六
    private TextView tp_clock_hour;//设置左边的时间
    private TextView tp_clock_minute;//设置右边的分钟
    /**
     * minute_pv holds the hour rows 00–23 and second_pv holds the minute rows 00–59.
     */
    PickerView minute_pv;//滚动选择器，小时
    PickerView second_pv;//分钟选择器
    private TextView tt_right_minute;//界面右侧显示时间
    private TextView tt_right_fen;//界面右侧分钟
    /**
     * Selects the database slot in saveClockData; only the values 0 to 4 are stored there.
     */
    private int clock_id;//闹钟id
    private int clock_switch;//闹钟开关
    private ClockDaoImpl mClockDaoImpl;
    /*--------------------以下是中间变量------------------------------------*/
    private String mRepeat = "1";//重复
    /**
     * The hour, minute and interval strings are parsed with Integer.parseInt on load and on save,
     * so they must hold plain numbers.
     */
    private String SelectHour_Str;//当前选择的时
    private String SelectMinute_Str;//当前选择的分
    private String SelectInterval_Str = "10";//当前选择的间隔
    private byte[] weekday_checkValue;
    private RewritePopwindow mPopwindow;
    /**
     * Filled by Get_weekDay_en and read by save_Mid_Data, so a weekday check must run before the
     * values are saved.
     */
    private boolean[] SelectWeekDay_en = new boolean[7];//周日~周六
    SharedPreferenceUtil sp;
    private int weekdat_check_flg = 0;//0:未选择周期,1:已选择周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clock);
        Bundle mBundle = getIntent().getExtras();
        // Missing keys read as 0, so with no extras in the bundle this becomes clock 0 with its
        // switch off.
        clock_id = mBundle.getInt("clock_id");
        clock_switch = mBundle.getInt("clock_switch");
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here resets the selections each time the screen returns to the front, so picks
        // that were never saved are replaced by the cached values.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_clock:
                // The popup's row taps go to itemsOnClick, which sets the interval.
                mPopwindow = new RewritePopwindow(this, itemsOnClick, 1);
                mPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.btn_right:
                clock_sett();
                break;
            default:
                break;
        }
    }
    private void initView() {
        mActivity = this;
        sp = new SharedPreferenceUtil(this);
        mClockDaoImpl = ClockDaoImpl.getInstance(mActivity);
        tp_clock_hour = findViewById(R.id.tp_clock_hour);
        tp_clock_minute = findViewById(R.id.tp_clock_minute);
        lay_clock = findViewById(R.id.lay_clock);
        tt_right_minute = findViewById(R.id.tt_right_minute);
        tt_right_fen = findViewById(R.id.tt_right_fen);
        check_sunday = findViewById(R.id.clock_set_checkbox_sunday);
        check_monday = findViewById(R.id.clock_set_checkbox_monday);
        check_tuesday = findViewById(R.id.clock_set_checkbox_tuesday);
        check_wednesday = findViewById(R.id.clock_set_checkbox_wednesday);
        check_thursday = findViewById(R.id.clock_set_checkbox_thursday);
        check_friday = findViewById(R.id.clock_set_checkbox_friday);
        check_saturday = findViewById(R.id.clock_set_checkbox_saturday);
        minute_pv = findViewById(R.id.minute_pv);
        second_pv = findViewById(R.id.second_pv);
        weekDay_CheckG[0] = check_sunday;
        weekDay_CheckG[1] = check_monday;
        weekDay_CheckG[2] = check_tuesday;
        weekDay_CheckG[3] = check_wednesday;
        weekDay_CheckG[4] = check_thursday;
        weekDay_CheckG[5] = check_friday;
        weekDay_CheckG[6] = check_saturday;
        lay_clock.setOnClickListener(this);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        lay_clock.setOnClickListener(this);
        clock_view();
    }

    private void clock_view() {
        List<String> list_hour = new ArrayList<String>();
        List<String> list_minute = new ArrayList<String>();
        // The labels are zero-padded, so each row index equals its number; for example, "07" sits
        // at index 7, and setSelected(parseInt) in initData depends on this.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list_hour.add("0" + i);
            } else {
                list_hour.add("" + i);
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                list_minute.add("0" + i);
            } else {
                list_minute.add("" + i);
            }
        }
        minute_pv.setData(list_hour);
        // Each wheel selection updates both the visible label and the string that clock_sett
        // sends.
        minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tp_clock_hour.setText("" + text);
                SelectHour_Str = text;
            }
        });

        second_pv.setData(list_minute);
        second_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tp_clock_minute.setText("" + text);
                SelectMinute_Str = text;
            }
        });
    }

    void initData() {
        String mDeviceMac = L4M.GetConnectedMAC();
        // The cached clock is looked up by the connected watch's MAC and the clock id.
        Health_Clock.ClockPageData clock_data = Health_Clock.GetTempClockData(mActivity,mDeviceMac, clock_id);//用于获取缓冲数据
        SelectHour_Str = clock_data.mHour;
        SelectMinute_Str = clock_data.mMinute;
        SelectInterval_Str = clock_data.mInterval;
        byte[] weekday = clock_data.mWeeks;
        // The defaults apply only when the cache is empty; an hour of "7" shows as "7" in the
        // label, while parseInt gives 7, which selects the wheel row "07".
        if (TextUtils.isEmpty(SelectHour_Str)) {
            SelectHour_Str = "7";
        }
        if (TextUtils.isEmpty(SelectMinute_Str)) {
            SelectMinute_Str = "30";
        }
        if (TextUtils.isEmpty(SelectInterval_Str)) {
            SelectInterval_Str = "10";
        }
        // A cached value that is not numeric makes parseInt throw a NumberFormatException here.
        minute_pv.setSelected(Integer.parseInt(SelectHour_Str));//转int类型 设置左侧时间滑动选组器初始值
        second_pv.setSelected(Integer.parseInt(SelectMinute_Str));//转int类型 设置左侧分钟滑动选组器初始值
        tp_clock_hour.setText(SelectHour_Str);//住面板左侧时
        tp_clock_minute.setText(SelectMinute_Str);//主面板左侧分
        tt_right_minute.setText(SelectInterval_Str);//主面板右侧时间间隔
        // A non-empty weeks array must have at least seven entries, where a value of 1 checks that
        // day; a null or empty array leaves the checkboxes as they were.
        if (weekday != null && weekday.length > 0) {
            for (int i = 0; i < 7; i++) {
                if (weekday[i] == 1) {
                    weekDay_CheckG[i].setChecked(true);
                } else
                    weekDay_CheckG[i].setChecked(false);
            }
        }
    }

    private byte[] Get_weekDay_en() {
        // The array has eight bytes, and only the first seven follow the checkboxes; for example,
        // Monday and Friday give {0,1,0,0,0,1,0,0}.
        byte[] week = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        // The flag is reset on each call, so it only reflects the boxes that are checked now.
        weekdat_check_flg = 0;
        for (int i = 0; i < 7; i++) {
            if (weekDay_CheckG[i].isChecked()) {
                week[i] = 1;//表示该日期被选中
                weekdat_check_flg = 1;
                SelectWeekDay_en[i] = true;
            } else {
                SelectWeekDay_en[i] = false;
            }
        }
        return week;
    }


    /**
     * Hour, minute and interval are written only when all three are non-empty, while the weekday
     * flags, switch and id are always written.
     */
    private void save_Mid_Data() {//保存闹钟到本地
        if (SelectHour_Str != null && SelectHour_Str.length() != 0
                && SelectMinute_Str != null && SelectMinute_Str.length() != 0
                && SelectInterval_Str != null && SelectInterval_Str.length() != 0) {
            sp.setClockHour_mid(SelectHour_Str);
            sp.setClockMinute_mid(SelectMinute_Str);
            sp.setClockInterval_mid(SelectInterval_Str);
        }

        for (int i = 0; i < 7; i++) {
            // Weekday flags are stored per day index and per clock id.
            sp.setWeek_day_mid(i, clock_id, SelectWeekDay_en[i]);//设置中间闹钟日期
        }
        sp.setSwitch_mid(clock_switch);
        sp.setClockId_mid(clock_id);//设置中间闹钟id
    }


    private void clock_sett() {
        // This call also sets weekdat_check_flg and SelectWeekDay_en, so it must come before the
        // check below and before save_Mid_Data.
        weekday_checkValue = Get_weekDay_en();
        if (weekdat_check_flg == 0) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_select_cycle)).show();
            return;
        }
        // Returns without any message when a time or interval string is empty.
        if (SelectHour_Str == null || SelectHour_Str.length() == 0
                || SelectMinute_Str == null || SelectMinute_Str.length() == 0
                || SelectInterval_Str == null || SelectInterval_Str.length() == 0)
            return;

        //设置用户开启闹钟
        if (clock_switch == 0) {
            clock_switch = 1;
        }
        mRepeat = "1";
        int mHour = Integer.parseInt(SelectHour_Str);
        int mMinute = Integer.parseInt(SelectMinute_Str);
        int mInterval = Integer.parseInt(SelectInterval_Str);
        AlarmClock.AlarmClockData alarmclockdata = new AlarmClock.AlarmClockData();
        alarmclockdata.clockId_int = clock_id;
        alarmclockdata.clock_switch = clock_switch;
        alarmclockdata.interval = mInterval;
        alarmclockdata.weeks = weekday_checkValue;
        alarmclockdata.hours = mHour;
        alarmclockdata.minutes = mMinute;
        // Any result other than "OK" is treated as an error message and shown by ErrShow.
        String disconnectErrMsg = L4Command.AlarmClockSet(alarmclockdata);//设置闹钟
        // Preferences are written right after sending, whatever the command's result, and before
        // the watch confirms.
        save_Mid_Data();
        if (disconnectErrMsg.equals("OK")) {
            // The listener is set after the command is sent; only a SetAlarmClock result of "OK"
            // saves the clock and closes, and any other result is ignored.
            L4M.SetResultListener(new L4M.BTResultListenr() {
                @Override
                public void On_Result(String tTypeInfo, String tStrDat, Object dataType) {
                    // Work moves to the UI thread because the callback finishes the activity.
                    AddClockActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (tTypeInfo.equals("SetAlarmClock") && tStrDat.equals("OK")) {
                                // The saved values are read from the fields when the watch
                                // replies, not captured when the command was sent.
                                AddClockActivity.this.saveClockData(String.valueOf(clock_id), String.valueOf(clock_switch)
                                        , mRepeat, SelectInterval_Str, weekday_checkValue, SelectHour_Str, SelectMinute_Str);
                                mActivity.finish();
                            }
                        }
                    });
                }
            });
        } else {
            ErrShow.BTStMsg(mActivity, disconnectErrMsg);
        }
    }

    /**
     * The slot is chosen by the clock_id field rather than the clockId string, and an id outside 0
     * to 4 writes nothing.
     */
    private void saveClockData(String clockId, String clockSwitch, String mRepeat, String interval, byte[] weeks, String hour, String minutes) {
        String mac = L4M.GetConnectedMAC();
        if (clock_id == 0) {
            mClockDaoImpl.SaveClock0_Data(mac, clockId, clockSwitch, mRepeat, interval, weeks, hour, minutes);
        } else if (clock_id == 1) {
            mClockDaoImpl.SaveClock1_Data(mac, clockId, clockSwitch, mRepeat, interval, weeks, hour, minutes);
        } else if (clock_id == 2) {
            mClockDaoImpl.SaveClock2_Data(mac, clockId, clockSwitch, mRepeat, interval, weeks, hour, minutes);
        } else if (clock_id == 3) {
            mClockDaoImpl.SaveClock3_Data(mac, clockId, clockSwitch, mRepeat, interval, weeks, hour, minutes);
        } else if (clock_id == 4) {
            mClockDaoImpl.SaveClock4_Data(mac, clockId, clockSwitch, mRepeat, interval, weeks, hour, minutes);
        }
    }

    private static final int Flag = 1;
    /**
     * The popup is dismissed and the window alpha is restored to 1.0 before the choice is applied,
     * and the minute unit label is shown again unless "none" is picked.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(AddClockActivity.this, 1.0F);
            tt_right_fen.setVisibility(View.VISIBLE);
            switch (v.getId()) {
                case R.id.lay_one_time:
                    tt_right_minute.setText("10");
                    SelectInterval_Str = "10";
                    break;
                case R.id.lay_two_time:
                    tt_right_minute.setText("20");
                    SelectInterval_Str = "20";
                    break;
                case R.id.lay_three_time:
                    tt_right_minute.setText("30");
                    SelectInterval_Str = "30";
                    break;
                case R.id.tt_wu_time:
                    tt_right_minute.setText(R.string.strId_wu);
                    // "0" means no repeat interval, so the unit label is hidden.
                    SelectInterval_Str = "0";
                    tt_right_fen.setVisibility(View.GONE);//设置闹钟页面，界面右侧时间单位消失
                    break;
                // Cancel does not keep the earlier pick; it resets the interval to 10.
                case R.id.lay_cancel:
                    tt_right_minute.setText("10");
                    SelectInterval_Str = "10";
                    break;
                default:
                    break;
            }
        }
    };
}
