/*
 * Lets the user choose a drink-water reminder interval as an hour (00–03) and a minute in steps of
 * ten, then sends it to the connected bracelet. Each time the screen resumes, the last saved hour
 * and minute are loaded from preferences into the two pickers and the labels. Picker selections
 * only update the labels, and the confirm button reads the labels back and converts them to total
 * minutes. A "SetDrink"/"OK" reply to L4Command.DrinkSet then saves the interval, stores a
 * function-settings row keyed by the connected MAC address, and closes the screen.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_Toast;
import com.evdeno.smart.views.wheel.PickerView;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.FunSettDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class DrinkWaterActivity extends Activity implements View.OnClickListener {
    Activity mActivity;
    public static final String TAG = "DrinkWaterActivity";
    PickerView second_pv;
    PickerView minute_pv;
    private TextView tt_right_hour, tt_right_minute;
    private ImageButton btn_left;
    private Button btn_right;
    /**
     * Hold the interval last shown or sent; they reach preferences only after the bracelet
     * confirms the setting.
     */
    private String HourStr = "01";
    private String MinStr = "00";
    /**
     * Switch values written unchanged into the settings row; these three are fixed here, while
     * mangeSw and sedentarySw come from intent extras.
     */
    private int drinkSw = 1;
    private int cameraSw = 1;
    private int antilostSw = 0;
    private int mangeSw;
    private int sedentarySw;
    private SharedPreferenceUtil sp;
    private FunSettDaoImpl mFunSettDaoImpl;
    private String tempAddr;

    /**
     * A stored minute's position in this array is its picker index, which init_select relies on.
     */
    public static final int[] TARGET_TIME = {0, 10, 20, 30, 40, 50};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_water);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen shows the saved values again.
        init_select();
    }

    private void init_select() {
        // Saved values are used only when both strings are non-empty; otherwise the default
        // interval is 01:00.
        if (!TextUtils.isEmpty(sp.getDrinkHour()) && !TextUtils.isEmpty(sp.getDrinkMinute())) {
            HourStr = sp.getDrinkHour();
            MinStr = sp.getDrinkMinute();
            tt_right_hour.setText(sp.getDrinkHour());
            tt_right_minute.setText(sp.getDrinkMinute());
            // The hour list is "00" to "03" in order, so the hour number is also its index, e.g.
            // stored "02" selects position 2.
            minute_pv.setSelected(0 + Integer.parseInt(sp.getDrinkHour()));
            // A stored minute missing from TARGET_TIME leaves the minute picker where it was,
            // while the label still shows that minute.
            if (0 == Integer.parseInt(sp.getDrinkMinute())) { // 0
                second_pv.setSelected(0);
            } else if (10 == Integer.parseInt(sp.getDrinkMinute())) {// 10分钟
                second_pv.setSelected(1);
            } else if (20 == Integer.parseInt(sp.getDrinkMinute())) { // 20分钟
                second_pv.setSelected(2);
            } else if (30 == Integer.parseInt(sp.getDrinkMinute())) { // 30分钟
                second_pv.setSelected(3);
            } else if (40 == Integer.parseInt(sp.getDrinkMinute())) { // 40分钟
                second_pv.setSelected(4);
            } else if (50 == Integer.parseInt(sp.getDrinkMinute())) { // 50分钟
                second_pv.setSelected(5);
            }
        } else {
            minute_pv.setSelected(1);
            second_pv.setSelected(0);
            tt_right_hour.setText("01");
            tt_right_minute.setText("00");
            HourStr = "01";
            MinStr = "00";
        }
    }

    /**
     * Registered only after DrinkSet has accepted the command, so replies to that command reach
     * this callback.
     */
    private void Drink_listener() {
        //喝水设置监听
        L4Command.DrinkGet(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String tTypeInfo, final String TempStr, final Object TempObj) {
                Log.e(TAG, "inTempStr:" + TempStr);
                // A timeout is dropped silently, so the screen stays open with nothing saved.
                if (tTypeInfo.equals("ERROR") && TempStr.equals("TIMEOUT")) {
                    return;
                }
                // Preference, database and finish calls are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tTypeInfo.equals("SetDrink") && TempStr.equals("OK")) {
                            // Saves the values captured when confirm was clicked, not whatever the
                            // pickers show now.
                            sp.setDrinkHour(HourStr);
                            sp.setDrinkMinute(MinStr);
                            mFunSettDaoImpl.SaveFunSett_Data(tempAddr, String.valueOf(mangeSw), String.valueOf(sedentarySw), String.valueOf(drinkSw), String.valueOf(cameraSw), String.valueOf(antilostSw));
                            L4Command.DrinkGet(null);
                            mActivity.finish();
                        }
                        if (tTypeInfo.equals("GetDrink") && TempStr.equals("Data")) {
                            BractletDrinkSet.DrinkSetData InDData = (BractletDrinkSet.DrinkSetData) TempObj;
                            // Device values are saved without padding, e.g. hour 5 becomes "5";
                            // init_select parses them as ints, so this still works.
                            sp.setDrinkHour(String.valueOf(InDData.hour));
                            sp.setDrinkMinute(String.valueOf(InDData.minute));
                        }
                    }
                });

            }
        });
    }

    private void initView() {
        mActivity = this;
        sp = new SharedPreferenceUtil(this);
        mFunSettDaoImpl = FunSettDaoImpl.getInstance(mActivity);
        tempAddr = L4M.GetConnectedMAC();
        tt_right_hour = (TextView) findViewById(R.id.tt_right_hour);
        tt_right_minute = (TextView) findViewById(R.id.tt_right_minute);
        minute_pv = (PickerView) findViewById(R.id.minute_pv);
        second_pv = (PickerView) findViewById(R.id.second_pv);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        // The intent must carry extras; a null bundle makes getInt throw a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        mangeSw = bundle.getInt("manageSw");
        sedentarySw = bundle.getInt("sedentarySw");
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        drink_view();
    }

    private void drink_view() {
        List<String> hours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        // Builds "00" to "03"; the "0" prefix works only because each value is a single digit.
        for (int i = 0; i < 4; i++) {
            hours.add("0" + i);

        }
        for (int i = 0; i < TARGET_TIME.length; i++) {
            // Only the first value, 0, needs padding to two digits; 10 to 50 already have two.
            if (i < 1) {
                minutes.add("0" + TARGET_TIME[i]);
            } else {
                minutes.add("" + TARGET_TIME[i]);
            }
        }
        minute_pv.setData(hours);
        minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tt_right_hour.setText("" + text);
            }
        });
        second_pv.setData(minutes);
        second_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tt_right_minute.setText("" + text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.btn_right:
                HourStr = tt_right_hour.getText().toString();
                MinStr = tt_right_minute.getText().toString();
                // E.g. labels "01" and "30" give 1*60+30 = 90 minutes.
                int timers = Integer.parseInt(HourStr) * 60 + Integer.parseInt(MinStr);
                // Minutes step by ten, so only 00:00 falls below this minimum and gets the toast.
                if (timers >= 10) {
                    BractletDrinkSet.DrinkSetData InWaData = new BractletDrinkSet.DrinkSetData();
                    InWaData.allminutes = timers; //整合好的时间
                    // The returned status is checked right away; only "OK" goes on to wait for the
                    // bracelet's reply.
                    String state = L4Command.DrinkSet(InWaData);
                    if (state.equals("OK")) {
                        Drink_listener();
                    } else {
                        ErrShow.BTStMsg(DrinkWaterActivity.this, state);
                    }
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_tixing_time)).show();
                }
                break;
        }
    }
}
