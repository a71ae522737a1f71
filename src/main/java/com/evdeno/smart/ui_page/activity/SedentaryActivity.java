/*
 * Lets the user pick a sedentary reminder interval of 00 to 03 hours and 00 to 50 minutes in steps
 * of ten, then sends it to the connected device. onResume restores both pickers from
 * SharedPreferenceUtil, or uses 01:00 when nothing is stored. Picker selections only change two
 * TextViews, and onClick reads those as the value to send. When L4Command.SedentarySet returns
 * "OK", a result listener is registered. Its "SetSedentary"/"OK" result saves hour, minute and the
 * switch values for the connected MAC, then closes the page. The starting intent must carry the
 * manageSw and drinkSw extras.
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
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.FunSettDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class SedentaryActivity extends Activity implements View.OnClickListener{
    public static final String TAG="SedentaryActivity";
    private TextView tt_right_hour;
    private TextView tt_right_minute;
    Activity mActivity;
    private Button btn_right;
    private ImageButton btn_left;
    PickerView minute_pv;
    PickerView second_pv;
    /**
     * 00 is just 0. Index i of this array is the minute picker position, which init_select maps
     * back from the stored minute.
     */
    public static final int[] TARGET_TIME = {00,10,20,30,40,50};
    private String HourStr = "01";
    private String MinStr = "00";
    private String tempAddr;
    /**
     * These three switches are never changed in this file; they are only passed through to
     * SaveFunSett_Data.
     */
    private int sedentarySw = 1;//默認打開
    private int cameraSw = 1; //默認打開
    private int antilostSw = 0; //默認關閉
    private SharedPreferenceUtil sp;
    private FunSettDaoImpl mFunSettDaoImpl;
    /**
     * mangeSw and drinkSw come from the intent extras and are only passed through to
     * SaveFunSett_Data.
     */
    private int mangeSw;
    private int drinkSw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取本地保存数据进行处理
        init_select();
    }

    //设置初始化选择器
    private void init_select() {

        // Both stored values must be non-empty. The hour is used directly as the picker index
        // because the list is "00".."03". Example: "02" gives index 2; a device-sourced "2" also
        // gives index 2 but shows "2".
        if(!TextUtils.isEmpty(sp.getSedHour())&&!TextUtils.isEmpty(sp.getSedMinute())){
            HourStr = sp.getSedHour();
            MinStr = sp.getSedMinute();
            tt_right_hour.setText(sp.getSedHour());
            tt_right_minute.setText(sp.getSedMinute());
            //小时
            minute_pv.setSelected(Integer.parseInt(sp.getSedHour()) + 0);//0-3
            // A stored minute outside 0, 10, 20, 30, 40 and 50 leaves second_pv unchanged while
            // the text still shows the stored value.
            if(Integer.parseInt(sp.getSedMinute()) == 00){
                second_pv.setSelected(0);
            }else if(Integer.parseInt(sp.getSedMinute()) == 10){
                second_pv.setSelected(1);
            }else if(Integer.parseInt(sp.getSedMinute()) == 20){
                second_pv.setSelected(2);
            }else if(Integer.parseInt(sp.getSedMinute()) == 30){
                second_pv.setSelected(3);
            }else if(Integer.parseInt(sp.getSedMinute()) == 40){
                second_pv.setSelected(4);
            }else if(Integer.parseInt(sp.getSedMinute()) == 50){
                second_pv.setSelected(5);
            }

        }else{
            // Index 1 of the hour list is "01" and index 0 of the minute list is "00", which
            // matches the text set below.
            minute_pv.setSelected(1);
            second_pv.setSelected(0);
            tt_right_hour.setText("01");
            tt_right_minute.setText("00");
            HourStr = "01";
            MinStr = "00";
        }

    }

    /**
     * Registered only after SedentarySet returns "OK". "SetSedentary"/"OK" saves the sent values
     * and closes the page. "GetSedentary"/"Data" overwrites the stored hour and minute with the
     * device's values.
     */
    private void Sed_listener() {
        L4Command.SedentaryGet(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String tTypeInfo, final String result, final Object data) {
                Log.e(TAG,"inTempStr:"+result);
                // Only an ERROR of TIMEOUT returns early; other ERROR results reach the UI-thread
                // block and match neither branch.
                if(tTypeInfo.equals("ERROR")){
                    if(result.equals("TIMEOUT")){
                        return;
                    }
                }
                SedentaryActivity.this.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        if(tTypeInfo.equals("SetSedentary")){
                            if(result.equals("OK")){
                                // HourStr and MinStr hold the text that onClick sent, so the
                                // stored values match what the device accepted.
                                sp.setSedHour(HourStr);
                                sp.setSedMinute(MinStr);
                                //start 增加本地保存数据
                                mFunSettDaoImpl.SaveFunSett_Data(tempAddr, String.valueOf(mangeSw), String.valueOf(sedentarySw), String.valueOf(drinkSw), String.valueOf(cameraSw), String.valueOf(antilostSw));
                                L4Command.SedentaryGet(null);
                                mActivity.finish();
                            }
                        }
                        if(tTypeInfo.equals("GetSedentary")){
                            if(result.equals("Data")){


                                BractletSedentarySet.SedentarySetData sedData=(BractletSedentarySet.SedentarySetData) data;
                                sp.setSedHour(String.valueOf(sedData.hour));
                                sp.setSedMinute(String.valueOf(sedData.minute));
                            }
                        }
                    }
                });
            }
        });

    }

    private void initView() {
        mActivity =this;
        sp = new SharedPreferenceUtil(SedentaryActivity.this);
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

        //start 接收智能列表的数据
        Bundle bundle = this.getIntent().getExtras();
        // Bundle.getInt gives 0 for a missing key. If the intent has no extras at all, getExtras
        // returns null, so callers must always supply them.
        mangeSw = bundle.getInt("manageSw");
        drinkSw = bundle.getInt("drinkSw");
        //end

        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        sedentary_view();//采用选择器选择

    }

    private void sedentary_view() {
        List<String> hours = new ArrayList<String>();
        List<String> minutes = new ArrayList<String>();
        // Builds "00".."03". Index 0 of the minute list gets "0"+0 = "00", and the others are
        // plain "10".."50".
        for (int i =00;i<=3;i++){
            hours.add("0"+i);
        }
        for (int i=0;i<TARGET_TIME.length;i++){
            if (i<1){
                minutes.add("0"+TARGET_TIME[i]);
            }else {
                minutes.add(""+TARGET_TIME[i]);
            }
        }

        //小时选择器
        minute_pv.setData(hours);
        // minute_pv is given the hour list and second_pv the minute list; each selection only
        // updates its TextView.
        minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tt_right_hour.setText(""+text);
            }
        });
        second_pv.setData(minutes);
        second_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tt_right_minute.setText(""+text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.btn_right:
                // The values are taken from the displayed text, so the last picker selection is
                // what gets sent.
                HourStr = tt_right_hour.getText().toString();
                MinStr = tt_right_minute.getText().toString();
                // Example: "01" and "30" give 60 + 30 = 90 minutes. Every choice except 00:00
                // reaches at least 10, so only 00:00 shows the reminder-time toast.
                int allminute = Integer.parseInt(HourStr)*60+Integer.parseInt(MinStr);
                if(allminute >= 10){
                    BractletSedentarySet.SedentarySetData sedData =new BractletSedentarySet.SedentarySetData();
                    sedData.allminutes = allminute;
                    // SedentarySet returns a status string. Only "OK" goes on to wait for the
                    // device's result; any other string is shown through ErrShow.BTStMsg.
                    String temp_rec= L4Command.SedentarySet(sedData);
                    if(temp_rec.equals("OK")){
                        Sed_listener();
                    }else {ErrShow.BTStMsg(SedentaryActivity.this,temp_rec);}
                }else{
                    String message = getResources().getString(R.string.strId_tixing_time);
                    Vw_Toast toast = Vw_Toast.makeText(message);
                    toast.show();
                }
                break;
        }
    }
}
