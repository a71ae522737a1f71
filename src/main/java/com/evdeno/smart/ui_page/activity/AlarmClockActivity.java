/*
 * Shows five alarm slots for the connected MAC, each as an hour, a minute and an on/off switch,
 * reloaded from a cache on every resume. Flipping a switch reads that slot's cached hour, minute,
 * interval, repeat and weekday array and sends them with the new switch state through
 * L4Command.AlarmClockSet. If the send is refused, the switch is put back. Otherwise a database
 * save is queued, and it runs only when the device answers OK. Tapping a slot's row opens
 * AddClockActivity with the slot id and its current switch state. The mSetting flag and the
 * pendingSaves queue tie together the loading, the change listener and the result listener.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.Health_Clock;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.ClockDaoImpl;

import java.util.LinkedList;

public class AlarmClockActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "AlarmClockActivity";
    private ImageButton btn_left;

    private TextView tv_timeMode0,tv_timeMode1,tv_timeMode2,tv_timeMode3,tv_timeMode4;
    private LinearLayout clock_lay_one, clock_lay_two, clock_lay_three, clock_lay_four, clock_lay_five;
    private TextView clock_tv_hour0, clock_tv_minute0, clock_tv_hour1, clock_tv_minute1,
            clock_tv_hour2, clock_tv_minute2, clock_tv_hour3, clock_tv_minute3,
            clock_tv_hour4, clock_tv_minute4;

    private Switch cb_clock0, cb_clock1, cb_clock2, cb_clock3, cb_clock4;

    private ClockDaoImpl mClockDaoImpl;
    private SharedPreferenceUtil sp;

    Activity mActivity = null;

    private String tempAddr;
    /**
     * Last switch value sent for each slot, 1 for on and 0 for off; only the change listener
     * writes them.
     */
    private int clock0 = 0, clock1 = 0, clock2 = 0, clock3 = 0, clock4 = 0;
    /**
     * Filled in iniView so that slot n's switch, hour and minute views sit at index n.
     */
    private Switch[] switchs = new Switch[5];
    private TextView[] clock_tv_hourG = new TextView[5];
    private TextView[] clock_tv_minuteG = new TextView[5];

    /** Saves waiting for the device's SetAlarmClock answers, oldest first. */
    private final LinkedList<Runnable> pendingSaves = new LinkedList<>();

    /**
     * True while the screen sets the switches itself (and until onResume has loaded them, as the
     * switches restore their own state before that), so those changes send nothing.
     */
    boolean mSetting = true;

    public int switch_Set_Flag = 0;
    /**
     * Both are reset to these values again in iniView.
     */
    public int switch_Set_Index = 0xFF;
    public int switch_Set_St = 0xFF;


    /**
     * timeStr is replaced on every resume by L4M.GetUser_TimeMode(). OpenClock overwrites the temp
     * fields below from the cache before each send, so their initial values never reach the
     * device.
     */
    private String timeStr = "24";//12
    String tempHour_Str = "7";//小时
    String tempMinute_Str = "30";//分钟
    String tempRepeat_Str = "1";//重复
    String tempInterval_Str = "10";//间隔
    byte[] weekday_checkValue = null;//星期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);

        // Must run before onResume, because GetClockData writes into the views found here.
        iniView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back, including after AddClockActivity closes, so
        // the rows match the cache.
        GetClockData();
    }

    /**
     * Fills the rows from the cached alarms of the currently connected MAC. The setChecked calls
     * here are not the user's, so mSetting keeps them from sending commands.
     */
    private void GetClockData() {
        mSetting = true;
        // This MAC is the key for both the cache reads here and the saves queued in OpenClock, so
        // saves go under the address connected at the last resume.
        tempAddr = L4M.GetConnectedMAC();
        timeStr = L4M.GetUser_TimeMode();

        // One call returns all five slots; the hour and minute strings go into the views
        // unchanged.
        Health_Clock.ClockAllData mClockAll = Health_Clock.GetTempClockAllData(mActivity, tempAddr);
        clock_tv_hour0.setText(mClockAll.mHour0);
        clock_tv_minute0.setText(mClockAll.mMinute0);
        cb_clock0.setChecked(mClockAll.mSW0);
        clock_tv_hour1.setText(mClockAll.mHour1);
        clock_tv_minute1.setText(mClockAll.mMinute1);
        cb_clock1.setChecked(mClockAll.mSW1);

        clock_tv_hour2.setText(mClockAll.mHour2);
        clock_tv_minute2.setText(mClockAll.mMinute2);
        cb_clock2.setChecked(mClockAll.mSW2);
        clock_tv_hour3.setText(mClockAll.mHour3);
        clock_tv_minute3.setText(mClockAll.mMinute3);
        cb_clock3.setChecked(mClockAll.mSW3);
        clock_tv_hour4.setText(mClockAll.mHour4);
        clock_tv_minute4.setText(mClockAll.mMinute4);
        cb_clock4.setChecked(mClockAll.mSW4);
        // Cleared before configure_view attaches the listener. On the first resume the setChecked
        // calls above find no listener at all. On later resumes, mSetting is what blocks them.
        mSetting = false;
        // Each resume attaches a fresh listener, replacing the one the previous resume set on each
        // switch.
        configure_view();
    }

    private void iniView() {
        // Set first because the preference helper, the DAO and the later cache reads all use it as
        // their Context.
        mActivity = this;
        sp = new SharedPreferenceUtil(mActivity);
        mClockDaoImpl = ClockDaoImpl.getInstance(mActivity);
        btn_left =  findViewById(R.id.btn_left);
        tv_timeMode0 = findViewById(R.id.tv_timeMode0);
        tv_timeMode1 = findViewById(R.id.tv_timeMode1);
        tv_timeMode2 = findViewById(R.id.tv_timeMode2);
        tv_timeMode3 = findViewById(R.id.tv_timeMode3);
        tv_timeMode4 = findViewById(R.id.tv_timeMode4);

        clock_lay_one = findViewById(R.id.clock_lay_one);
        clock_lay_two = findViewById(R.id.clock_lay_two);
        clock_lay_three = findViewById(R.id.clock_lay_three);
        clock_lay_four = findViewById(R.id.clock_lay_four);
        clock_lay_five = findViewById(R.id.clock_lay_five);

        clock_tv_hour0 = findViewById(R.id.clock_tv_hour0);
        clock_tv_minute0 = findViewById(R.id.clock_tv_minute0);

        clock_tv_hour1 = findViewById(R.id.clock_tv_hour1);
        clock_tv_minute1 = findViewById(R.id.clock_tv_minute1);

        clock_tv_hour2 = findViewById(R.id.clock_tv_hour2);
        clock_tv_minute2 = findViewById(R.id.clock_tv_minute2);

        clock_tv_hour3 = findViewById(R.id.clock_tv_hour3);
        clock_tv_minute3 = findViewById(R.id.clock_tv_minute3);

        clock_tv_hour4 = findViewById(R.id.clock_tv_hour4);
        clock_tv_minute4 = findViewById(R.id.clock_tv_minute4);

        cb_clock0 = findViewById(R.id.cb_clock0);
        cb_clock1 = findViewById(R.id.cb_clock1);
        cb_clock2 = findViewById(R.id.cb_clock2);
        cb_clock3 = findViewById(R.id.cb_clock3);
        cb_clock4 = findViewById(R.id.cb_clock4);
        switchs[0] = cb_clock0;
        switchs[1] = cb_clock1;
        switchs[2] = cb_clock2;
        switchs[3] = cb_clock3;
        switchs[4] = cb_clock4;
        clock_tv_hourG[0] = clock_tv_hour0;
        clock_tv_hourG[1] = clock_tv_hour1;
        clock_tv_hourG[2] = clock_tv_hour2;
        clock_tv_hourG[3] = clock_tv_hour3;
        clock_tv_hourG[4] = clock_tv_hour4;
        clock_tv_minuteG[0] = clock_tv_minute0;
        clock_tv_minuteG[1] = clock_tv_minute1;
        clock_tv_minuteG[2] = clock_tv_minute2;
        clock_tv_minuteG[3] = clock_tv_minute3;
        clock_tv_minuteG[4] = clock_tv_minute4;

        // Only the rows and the back button get click handling; the switches get their change
        // listener in configure_view.
        btn_left.setOnClickListener(this);
        clock_lay_one.setOnClickListener(this);
        clock_lay_two.setOnClickListener(this);
        clock_lay_three.setOnClickListener(this);
        clock_lay_four.setOnClickListener(this);
        clock_lay_five.setOnClickListener(this);

        switch_Set_Flag = 0;
        switch_Set_Index = 0xFF;


    }

    /**
     * One listener serves all five switches and tells them apart by view id. Each case turns
     * isChecked into 1 or 0, stores it in that slot's clock field, logs the hour text and calls
     * OpenClock. For example, turning on the third switch sets clock2 = 1 and calls OpenClock(2,
     * 1).
     */
    public void configure_view() {
        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the user's change (tap, drag or key) may send a command. Without this,
                // setChecked from GetClockData would resend the alarm to the device.
                if (mSetting) {
                    return;
                }
                switch (compoundButton.getId()) {
                    case R.id.cb_clock0:
                        if (isChecked) {
                            clock0 = 1;
                        } else {
                            clock0 = 0;
                        }
                        String clock0_time = clock_tv_hour0.getText().toString();
                        Log.i(TAG, "clock0--->:" + clock0_time);
                        OpenClock(0, clock0);
                        break;
                    case R.id.cb_clock1:
                        if (isChecked) {
                            clock1 = 1;
                        } else {
                            clock1 = 0;
                        }
                        String clock1_time = clock_tv_hour1.getText().toString();
                        Log.i(TAG, "clock1--->:" + clock1_time);
                        OpenClock(1, clock1);
                        break;
                    case R.id.cb_clock2:
                        if (isChecked) {
                            clock2 = 1;
                        } else {
                            clock2 = 0;
                        }
                        String clock2_time = clock_tv_hour2.getText().toString();
                        Log.i(TAG, "clock2--->:" + clock2_time);
                        OpenClock(2, clock2);
                        break;
                    case R.id.cb_clock3:
                        if (isChecked) {
                            clock3 = 1;
                        } else {
                            clock3 = 0;
                        }
                        String clock3_time = clock_tv_hour3.getText().toString();
                        Log.i(TAG, "clock3--->:" + clock3_time);
                        OpenClock(3, clock3);
                        break;
                    case R.id.cb_clock4:
                        if (isChecked) {
                            clock4 = 1;
                        } else {
                            clock4 = 0;
                        }
                        String clock4_time = clock_tv_hour4.getText().toString();
                        Log.i(TAG, "clock4--->:" + clock4_time);
                        OpenClock(4, clock4);
                        break;
                    default:
                        break;
                }
            }
        };
        cb_clock0.setOnCheckedChangeListener(changeListener);
        cb_clock1.setOnCheckedChangeListener(changeListener);
        cb_clock2.setOnCheckedChangeListener(changeListener);
        cb_clock3.setOnCheckedChangeListener(changeListener);
        cb_clock4.setOnCheckedChangeListener(changeListener);
    }

    /**
     * Builds one SetAlarmClock command from the slot's cached settings plus the new switch state.
     * On refusal it restores the switch; on acceptance it queues a save that waits for the
     * device's answer.
     */
    private void OpenClock(final int index, final int clock_switch) {
        //    先取值
        Health_Clock.ClockPageData clockPageData = Health_Clock.GetTempClockData(mActivity, tempAddr, index);
        tempHour_Str = clockPageData.mHour;
        tempMinute_Str = clockPageData.mMinute;
        tempRepeat_Str = clockPageData.mRepeat;
        tempInterval_Str = clockPageData.mInterval;
        weekday_checkValue = clockPageData.mWeeks;

        // Missing cached fields get defaults: repeat "1", hour and minute "0", interval "10". A
        // slot cached with hour "" and minute "45" is sent as 0:45.
        if (TextUtils.isEmpty(tempRepeat_Str)) {
            tempRepeat_Str = "1";
        }
        if (TextUtils.isEmpty(tempHour_Str)) {
            tempHour_Str = "0";
        }
        if (TextUtils.isEmpty(tempMinute_Str)) {
            tempMinute_Str = "0";
        }
        if (TextUtils.isEmpty(tempInterval_Str)) {
            tempInterval_Str = "10";
        }
        // With no cached weekday array, this fixed 8-entry array is sent and saved instead.
        if (weekday_checkValue == null) {
            weekday_checkValue = new byte[]{0, 1, 1, 1, 1, 1, 1, 0};
        }

        // The cached hour, minute and interval must be decimal integer text; Integer.parseInt
        // throws NumberFormatException on anything else.
        int tempHour = Integer.parseInt(tempHour_Str);
        int tempMinute = Integer.parseInt(tempMinute_Str);
        int tempInterval = Integer.parseInt(tempInterval_Str);

        // The repeat value is not part of the command; it is only written to the database by the
        // queued save.
        AlarmClock.AlarmClockData muAlarmClockData = new AlarmClock.AlarmClockData();
        muAlarmClockData.clockId_int = index;
        muAlarmClockData.clock_switch = clock_switch;
        muAlarmClockData.interval = tempInterval;
        muAlarmClockData.weeks = weekday_checkValue;
        muAlarmClockData.hours = tempHour;
        muAlarmClockData.minutes = tempMinute;

        // Any result other than "OK" counts as a refusal and is handled in the block below.
        String result = L4Command.AlarmClockSet(muAlarmClockData);

        // On rejection the message is shown and the switch is set back to its cached state. That
        // setChecked runs inside the switch's own change callback, which the switch does not call
        // again from there, so nothing is resent.
        if (!result.equals("OK")) {

            ErrShow.BTStMsg(mActivity, result);
            Health_Clock.ClockAllData mClockAll = Health_Clock.GetTempClockAllData(mActivity, tempAddr);
            // Only indices 0 to 4 match; any other index resets no switch.
            if (0 == index) {
                cb_clock0.setChecked(mClockAll.mSW0);
            } else if (1 == index) {
                cb_clock1.setChecked(mClockAll.mSW1);
            } else if (2 == index) {
                cb_clock2.setChecked(mClockAll.mSW2);
            } else if (3 == index) {
                cb_clock3.setChecked(mClockAll.mSW3);
            } else if (4 == index) {
                cb_clock4.setChecked(mClockAll.mSW4);
            }
            return;
        }
        // The database is updated only when the device answers SetAlarmClock with OK. With no
        // answer or a failure, the cache keeps the old state and the next resume shows it.
        // An answer names no slot, and answers come in the order the commands were sent, so each
        // command queues the save of its own slot with the values it sent, and each answer takes
        // the oldest save.
        final String hour = tempHour_Str, minute = tempMinute_Str, repeat = tempRepeat_Str, interval = tempInterval_Str;
        final byte[] weeks = weekday_checkValue;
        // The save picks the DAO method by slot, and each method is given the same arguments.
        pendingSaves.add(new Runnable() {
            @Override
            public void run() {
                if (index == 0) {
                    mClockDaoImpl.SaveClock0_Data(
                            tempAddr, String.valueOf(index), String.valueOf(clock_switch),
                            repeat, interval, weeks, hour, minute);
                } else if (index == 1) {
                    mClockDaoImpl.SaveClock1_Data(
                            tempAddr, String.valueOf(index), String.valueOf(clock_switch),
                            repeat, interval, weeks, hour, minute);
                } else if (index == 2) {
                    mClockDaoImpl.SaveClock2_Data(
                            tempAddr, String.valueOf(index), String.valueOf(clock_switch),
                            repeat, interval, weeks, hour, minute);
                } else if (index == 3) {
                    mClockDaoImpl.SaveClock3_Data(
                            tempAddr, String.valueOf(index), String.valueOf(clock_switch),
                            repeat, interval, weeks, hour, minute);
                } else if (index == 4) {
                    mClockDaoImpl.SaveClock4_Data(
                            tempAddr, String.valueOf(index), String.valueOf(clock_switch),
                            repeat, interval, weeks, hour, minute);
                }
            }
        });
        // Toggling slots 1 and then 3 quickly queues [save1, save3]. The first OK runs save1 and
        // the second runs save3. Results of any other type leave the queue unchanged.
        L4M.SetResultListener(new L4M.BTResultListenr() {
            @Override
            public void On_Result(String tTypeInfo, String tStrDat, Object valOB) {
                // The device result may arrive off the UI thread, so the queue is used on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tTypeInfo.equals("SetAlarmClock") && tStrDat.equals("OK")) {
                            // The isEmpty check keeps an OK that arrives with nothing queued from
                            // calling run() on the null that poll returns.
                            if (!pendingSaves.isEmpty()) pendingSaves.poll().run();
                        } else if (tTypeInfo.equals("ERROR") && tStrDat.equals("TIMEOUT")) {
                            // The command that got no answer is not saved.
                            pendingSaves.poll();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row opens the editor for its own slot, and the back button closes this screen.
        switch (v.getId()) {
            case R.id.clock_lay_one:
                intentClock0();
                break;
            case R.id.clock_lay_two:
                intentClock1();
                break;
            case R.id.clock_lay_three:
                intentClock2();
                break;
            case R.id.clock_lay_four:
                intentClock3();
                break;
            case R.id.clock_lay_five:
                intentClock4();
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the slot number as "clock_id" and the switch's current state as "clock_switch", 1 for
     * on and 0 for off. The next three methods do the same for slots 1 to 3.
     */
    private void intentClock0() {
        Intent intent = new Intent(this, AddClockActivity.class);
        intent.putExtra("clock_id", 0);
        if (cb_clock0.isChecked()) {
            intent.putExtra("clock_switch", 1);
        } else {
            intent.putExtra("clock_switch", 0);
        }
        startActivity(intent);
    }

    private void intentClock1() {
        Intent intent = new Intent(this, AddClockActivity.class);
        intent.putExtra("clock_id", 1);
        if (cb_clock1.isChecked()) {
            intent.putExtra("clock_switch", 1);
        } else {
            intent.putExtra("clock_switch", 0);
        }
        startActivity(intent);
    }

    private void intentClock2() {
        Intent intent = new Intent(this, AddClockActivity.class);
        intent.putExtra("clock_id", 2);
        if (cb_clock2.isChecked()) {
            intent.putExtra("clock_switch", 1);
        } else {
            intent.putExtra("clock_switch", 0);
        }
        startActivity(intent);
    }

    private void intentClock3() {
        Intent intent = new Intent(this, AddClockActivity.class);
        intent.putExtra("clock_id", 3);
        if (cb_clock3.isChecked()) {
            intent.putExtra("clock_switch", 1);
        } else {
            intent.putExtra("clock_switch", 0);
        }
        startActivity(intent);
    }

    /**
     * The same as intentClock0, for slot 4, the last row.
     */
    private void intentClock4() {
        Intent intent = new Intent(this, AddClockActivity.class);
        intent.putExtra("clock_id", 4);
        if (cb_clock4.isChecked()) {
            intent.putExtra("clock_switch", 1);
        } else {
            intent.putExtra("clock_switch", 0);
        }
        startActivity(intent);
    }
}
