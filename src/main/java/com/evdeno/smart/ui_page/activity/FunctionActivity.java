/*
 * Shows and edits the connected watch's function switches (manage, sedentary, drink, camera,
 * anti-lost) and sends them to the device. onCreate runs iniView, which binds views, creates the
 * preference and database helpers, wires the listeners and reads the connected MAC into tempAddr.
 * Each onResume then clears the UI_ markers, loads the stored switch data for that address into
 * the int flags and the switches, and shows the stored reminder intervals. User changes update the
 * flags, and switching sedentary or drink on also sends its interval. The right button sends all
 * five flags; once the device confirms, they are saved for tempAddr and the screen closes.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_Dialog_Progress;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.Health_FunSwitch;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.FunSettDaoImpl;

public class FunctionActivity extends Activity implements View.OnClickListener {

    public final static String TAG = "FunctionActivity";
    /**
     * Set to this in iniView and used as the context for helpers, dialogs and intents.
     */
    Activity                   mActivity = null;
    private ImageButton        btn_left;
    private Button             btn_right;
    private Switch             sw_manage;
    private Switch             sw_sed;
    private Switch             sw_drink;
    private Switch             sw_camera;
    private Switch             sw_antilost;
    private Switch             sw_disturb;

    private RelativeLayout rl_drinkWater;
    private RelativeLayout rl_sedentary;
    private RelativeLayout rl_disturb;

    private TextView sed_tt_hour;
    private TextView sed_tt_minute;
    private TextView drinker_tt_hour;
    private TextView drinker_tt_minute;

    private FunSettDaoImpl    mFunSettDaoImpl;
    private ImageButton       iBtn_left;
    private SharedPreferenceUtil sp;
    /** 选中状态 如果是手表选中 则是1 如果没有被选中则是0  **/
    private int mange = 1;
    private int sed = 0;
    private int drink = 0;
    /**
     * camera and antilost are never loaded from stored data. They start at 1 and 0, change only
     * through their switches, and keep their values across onResume calls of the same instance.
     */
    private int camera = 1;
    private int antilost = 0;
    /**连接的手表的蓝牙设备*/
    private String tempAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        iniView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UI_DRINK = 0;
        UI_SED = 0;
        // initData needs tempAddr and the helpers from iniView, which onCreate has already run. It
        // ends with mSetting false, which lets user changes through from here on.
        initData();
        reInit_view();
    }
    /**
     * 初始化数据*/
    private void initData() {
        // 初始化功能开关数据
        Health_FunSwitch.FunSwitchData tData=Health_FunSwitch.GetSwitchData(mActivity, tempAddr);  //获取 开关数据
        // These setChecked calls are not the user's, so the checked-change listener ignores them.
        // The flags therefore have to be assigned directly here.
        mSetting = true;
        // Each stored switch sets its flag and its switch. For sedentary and drink it also sets a
        // UI_ marker: 1 when loaded on, 2 when loaded off.
        if(tData.mSW_manage){
            mange=1;  //保存
            sw_manage.setChecked(true);
        }
        else{
            mange=0;  //保存
            sw_manage.setChecked(false);
        }
        if(tData.mSW_sed){
            sed=1;  //保存
            UI_SED = 1;
            sw_sed.setChecked(true);
        }
        else{
            sed=0;  //保存
            UI_SED = 2;
            sw_sed.setChecked(false);
        }
        if(tData.mSW_drink){
            drink=1;  //保存
            UI_DRINK = 1;
            sw_drink.setChecked(true);
        }
        else{
            drink=0;  //保存
            UI_DRINK = 2;
            sw_drink.setChecked(false);
        }
        // Camera and anti-lost show the flags that the right button sends.
        sw_camera.setChecked(camera == 1);
        sw_antilost.setChecked(antilost == 1);
        mSetting = false;
    }

    private void listen_wait() {
        // Shows the Vw_Dialog_Progress dialog with an empty finish callback.
        Vw_Dialog_Progress.Start(mActivity, null, 3000,
                                 new CDownTimer.OnFinishListener() {
                                     @Override
                                     public void OnEnd() {
                                     }
                                 });
    }


    private void reInit_view() {
        // Both parts must be non-empty; otherwise the text views keep their layout text.
        if(!TextUtils.isEmpty(sp.getSedHour()) && !TextUtils.isEmpty(sp.getSedMinute())){
            sed_tt_hour.setText(""+sp.getSedHour());   //显示
            sed_tt_minute.setText(""+sp.getSedMinute());
        }
        if(!TextUtils.isEmpty(sp.getDrinkHour()) && !TextUtils.isEmpty(sp.getDrinkMinute())){
            drinker_tt_hour.setText(sp.getDrinkHour());
            drinker_tt_minute.setText(sp.getDrinkMinute());
        }
    }

     public void switch_listener(){
        // Asks the device for its function settings, and the results arrive in On_Result.
        L4Command.Brlt_FuncGet(
                                new L4M.BTResultListenr() {
            @SuppressWarnings("unused")
            @Override
            public void On_Result(final String tTypeInfo, final String inTempStr, final Object inTempObj) {
                Log.e(TAG,"inTempStr:"+inTempStr);
                // A timeout is dropped without touching the UI.
                if(tTypeInfo.equals("ERROR")&&inTempStr.equals("TIMEOUT"))
                {return;}
                // The switch updates run on the UI thread through runOnUiThread, whatever thread
                // calls On_Result.
                FunctionActivity.this.runOnUiThread(
                    new Runnable() {
                        public void run() {
                                if (tTypeInfo.equals("SetFunc") && inTempStr.equals("OK")) {
                                    // A confirmed set triggers a fresh read that has no listener
                                    // of its own.
                                    L4Command.Brlt_FuncGet(null);
                                } else if (tTypeInfo.equals("GetFunc") && inTempStr.equals("Data")) {
                                    // Camera is not read from the result, so the camera switch
                                    // keeps its state.
                                    BractletFuncSet.FuncSetData tData = (BractletFuncSet.FuncSetData) inTempObj;
                                    // These changes are not the user's either. They move the
                                    // switches but leave mange, sed and drink untouched.
                                    mSetting = true;
                                    sw_manage.setChecked(tData.mSW_manage);
                                    if (tData.mSW_sed) {
                                        UI_SED = 1;
                                        sw_sed.setChecked(true);
                                    } else {
                                        UI_SED = 2;
                                        sw_sed.setChecked(false);
                                    }

                                    if (tData.mSW_drink) {
                                        UI_DRINK = 1;
                                        sw_drink.setChecked(true);
                                    } else {
                                        UI_DRINK = 2;
                                        sw_drink.setChecked(false);
                                    }
                                    sw_antilost.setChecked(tData.mSW_antilost);
                                    mSetting = false;
                                }
                        }
                    } //run
                );



            }
        });
    }
     private void sett_sedentary(){
         /**set sedentray时间 第一步转化为按分钟计算*/
         if(!TextUtils.isEmpty(sp.getSedHour()) && !TextUtils.isEmpty(sp.getSedMinute())) {
             // Converts the stored hours and minutes into one minute count, so "1" and "30" give
             // 90. Both must parse as integers.
             int times = Integer.parseInt(sp.getSedHour()) * 60
                     + Integer.parseInt(sp.getSedMinute());
             BractletSedentarySet.SedentarySetData tData = new BractletSedentarySet.SedentarySetData();
             tData.allminutes = times;
             // The returned status is only logged, and nothing on screen reflects it.
             String result = L4Command.SedentarySet(tData);
             Log.i(TAG, "Sedentary--->:" + result);
         }
     }
     private void sett_drink(){
         if(!TextUtils.isEmpty(sp.getDrinkHour()) && !TextUtils.isEmpty(sp.getDrinkMinute())) {
             // Same conversion as the sedentary interval, so "0" and "45" give 45 minutes.
             int times = Integer.parseInt(sp.getDrinkHour()) * 60
                     + Integer.parseInt(sp.getDrinkMinute());
             BractletDrinkSet.DrinkSetData tData = new BractletDrinkSet.DrinkSetData();
             tData.allminutes = times;
             String result = L4Command.DrinkSet(tData);
             Log.i(TAG, "Drink--->:" + result);
         }
     }
      private void iniView(){
          mActivity = this;
        //按钮事件
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        sp = new SharedPreferenceUtil(mActivity);
        // Database helper that FunSwitchListener uses to save the confirmed flags.
        mFunSettDaoImpl = FunSettDaoImpl.getInstance(mActivity);
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        sw_manage = (Switch) findViewById(R.id.cb_fun1);
        sw_sed = (Switch) findViewById(R.id.cb_fun2);
        sw_drink = (Switch) findViewById(R.id.cb_fun3);
        sw_camera = (Switch) findViewById(R.id.cb_fun4);
        sw_antilost = (Switch) findViewById(R.id.cb_fun6);
        sw_disturb = (Switch) findViewById(R.id.cb_disturb);

        rl_drinkWater = (RelativeLayout) findViewById(R.id.rl_drinkWater);
        rl_sedentary = (RelativeLayout) findViewById(R.id.rl_sedentary);
        rl_disturb = (RelativeLayout) findViewById(R.id.rl_disturb);

        sed_tt_hour = (TextView) findViewById(R.id.sed_tt_hour);
        sed_tt_minute = (TextView) findViewById(R.id.sed_tt_minute);
        drinker_tt_hour = (TextView) findViewById(R.id.drinker_tt_hour);
        drinker_tt_minute = (TextView) findViewById(R.id.drinker_tt_minute);
        rl_drinkWater.setOnClickListener(this);
        rl_sedentary.setOnClickListener(this);
        rl_disturb.setOnClickListener(this);

        iBtn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        // configure_view needs the switches found above, so it comes after them.
        configure_view();
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        // Read once per instance, so every load and save on this screen uses the address that was
        // connected when the screen was created.
        tempAddr = L4M.GetConnectedMAC();

    }

     /**
      * Markers set when stored or device data moves these switches: 1 when turned on, 2 when
      * turned off, 0 when none is pending. A pending 1 absorbs the next user switch-on (it resets
      * to 0 and no interval is sent), and a pending 2 absorbs the next switch-off in the same way.
      */
     int UI_SED = 0;
     int UI_DRINK = 0;
     /**
      * True while the screen sets the switches itself (and until onResume has loaded them, as the
      * switches restore their own state before that), so those changes are not taken as the user's.
      */
     boolean mSetting = true;
     public void configure_view(){
         CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                 // Only the user's changes count (tap, drag or key), so setChecked calls from
                 // initData and switch_listener do not change the flags or send settings.
                 if (mSetting) {
                     return;
                 }
                 switch (checkBox.getId()) {
                     case R.id.cb_fun1:
                         // Manage only changes its flag, and nothing is sent until the right
                         // button is pressed.
                         if (isChecked) {
                             mange = 1;
                         } else {
                             mange = 0;
                         }
                         break;
                     case R.id.cb_fun2:
                         if (isChecked) {
                             sed = 1;
                             // When the marker is 1, this switch-on only clears it and sends
                             // nothing. Otherwise the stored sedentary interval goes to the
                             // device. The flag is set either way.
                             if (UI_SED == 1) {
                                 UI_SED = 0;
                                 break;
                             }
                             sett_sedentary();
                         } else {
                             sed = 0;
                             // Turning off never sends anything; the marker check only clears a
                             // pending 2.
                             if (UI_SED == 2) {
                                 UI_SED = 0;
                                 break;
                             }
                         }
                         break;
                     case R.id.cb_fun3:
                         if (isChecked) {
                             drink = 1;
                             // Same handling as sedentary, using the drink interval.
                             if (UI_DRINK == 1) {
                                 UI_DRINK = 0;
                                 break;
                             }
                             sett_drink();
                         } else {
                             drink = 0;
                             //不去调用
                             if (UI_DRINK == 2) {
                                 UI_DRINK = 0;
                                 break;
                             }
                         }
                         break;
                     case R.id.cb_fun4:
                         // Camera and anti-lost only change their flags here, and they reach the
                         // device when the right button is pressed.
                         if (isChecked) {
                             camera = 1;
                         } else {
                             camera = 0;
                         }
                         break;
                     case R.id.cb_fun6:
                         if (isChecked) {
                             antilost = 1;
                         } else {
                             antilost = 0;
                         }
                         break;
                 }

             }
         };
         sw_manage.setOnCheckedChangeListener(onCheckedListener);
         sw_sed.setOnCheckedChangeListener(onCheckedListener);
         sw_drink.setOnCheckedChangeListener(onCheckedListener);
         sw_camera.setOnCheckedChangeListener(onCheckedListener);
         sw_antilost.setOnCheckedChangeListener(onCheckedListener);
     }

    @Override
    public void onClick(View v) {
        // One Intent is built per click, and only the three navigation cases use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:

                // The request is built from the local flags, and they are saved after confirmation.
                final BractletFuncSet.FuncSetData tData2=new BractletFuncSet.FuncSetData();
                // Each int flag becomes a boolean, with 1 giving true and any other value false.
                tData2.mSW_manage =  (mange==1)?true:false;
                tData2.mSW_sed =(sed==1)?true:false;
                tData2.mSW_drink =(drink==1)?true:false;
                tData2.mSW_camera =(camera==1)?true:false;
                tData2.mSW_antilost =(antilost==1)?true:false;
                String resultMsg=L4Command.Brlt_FuncSet(tData2);
                // Only an "OK" from the set call registers the listener that saves and closes. Any
                // other result goes to ErrShow.BTStMsg, and the screen stays open with the flags
                // unsaved.
                if(resultMsg.equals("OK")) {
                    FunSwitchListener();     //要求是设置完成再隐藏
                }else{
                    ErrShow.BTStMsg(mActivity,resultMsg);
                }

                break;

            case R.id.rl_disturb:
                intent.setClass(mActivity, DisturbActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_drinkWater:
                intent.setClass(mActivity, DrinkWaterActivity.class);
                // Passes the manage and sedentary flags as int extras, so the drink screen sees
                // the current values even if they have not been sent.
                intent.putExtra("manageSw", mange);
                intent.putExtra("sedentarySw", sed);
                startActivity(intent);
                break;
            case R.id.rl_sedentary:
                intent.setClass(mActivity, SedentaryActivity.class);
                // Passes the manage and drink flags, the counterparts of the drink screen's
                // extras.
                intent.putExtra("manageSw", mange);
                intent.putExtra("drinkSw", drink);
                startActivity(intent);
                break;
        }
    }

    private void FunSwitchListener(){

        // Registers the result listener for a function read, and only a SetFunc OK result makes it
        // act.
        L4Command.Brlt_FuncGet(
                new L4M.BTResultListenr() {
                    @SuppressWarnings("unused")
                    @Override
                    public void On_Result(final String tTypeInfo, final String inTempStr, Object inTempObj) {
                        Log.e(TAG,"inTempStr:"+inTempStr);
                        if(tTypeInfo.equals("ERROR")&&inTempStr.equals("TIMEOUT"))
                        {return;}
                        FunctionActivity.this.runOnUiThread(
                                new Runnable() {
                                    public void run() {
                                        // On confirmation the five flags are saved as "1" or "0"
                                        // strings under tempAddr, and then the screen closes. Any
                                        // other result leaves the screen open.
                                        if (tTypeInfo.equals("SetFunc") && inTempStr.equals("OK")) {
                                            // 设定好 ok 保存数据
                                            mFunSettDaoImpl.SaveFunSett_Data(tempAddr,String.valueOf(mange),String.valueOf(sed),
                                                    String.valueOf(drink),String.valueOf(camera),String.valueOf(antilost));
                                            mActivity.finish();
                                        }
                                    }
                                } //run
                        );



                    }
                });
    }
}
