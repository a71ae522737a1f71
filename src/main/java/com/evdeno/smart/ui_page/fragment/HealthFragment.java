/*
 * A dashboard fragment that shows one day's steps, sleep, heart rate, blood pressure and blood
 * oxygen for the connected watch, along with weather labels, and starts live measurements on the
 * watch. onCreateView builds the views, reads cached weather and registers four Dev listeners and
 * one broadcast receiver. These, the date buttons, the calendar result and the measurement
 * callbacks all end in update_View, which reloads one card for the date held in tv_date. onResume
 * shows the cards the watch supports, hides those the user removed and reloads all cards. Removed
 * cards are remembered through SharedPreferenceUtil flags, and each measurement runs a one-second
 * Timer that posts to mHandlerUi until the watch answers or more than twenty ticks pass.
 */
package com.evdeno.smart.ui_page.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.smart.MainActivity;
import com.evdeno.smart.R;
import com.evdeno.smart.ctrl.IMain_Ctr;
import com.evdeno.smart.ui_page.activity.AddFunActivity;
import com.evdeno.smart.ui_page.activity.BldOxygenActivity;
import com.evdeno.smart.ui_page.activity.BldPrsActivity;
import com.evdeno.smart.ui_page.activity.EcgActivity;
import com.evdeno.smart.ui_page.activity.EcgHistoryActivity;
import com.evdeno.smart.ui_page.activity.HeartRateActivity;
import com.evdeno.smart.ui_page.activity.PlanActivity;
import com.evdeno.smart.ui_page.activity.SleepActivity;
import com.evdeno.smart.ui_page.activity.StepsActivity;
import com.evdeno.smart.utils.MobShare;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.views.Vw_Dialog_Progress;
import com.evdeno.smart.views.Vw_Toast;
import com.evdeno.smart.views.calendar.CalendarView;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltWeatherSet;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.Health_Sleep;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.L4Protocol;
import com.melroRen.tjdmain.ctrls.RefreshWeather;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HealthFragment extends BaseFragment implements View.OnClickListener ,View.OnLongClickListener{
    private static final String TAG="HealthFragment";
    /**
     * Value labels written by update_View and the weather code, plus the three start labels that
     * show the running count while a measurement waits for the watch.
     */
    private TextView tv_weather_name, tv_temperature_min, tv_temperature_max,tv_date,
            tvId_step,tvId_distance,tvId_disunit,tvId_energy,
            tvId_recentHrt,tvId_maxBldOxygen,tvId_sleepInfo1,tvId_sleepInfo1m,
            tv_startHrt,tv_startBld,tv_startBldOxy,
            tvId_sys_bldprs,tvId_tension_bldprs,
            tvId_sleepInfo2,tvId_sleepInfo2m,tvId_sleepInfo3,tvId_sleepInfo3m;
    /**
     * Each optional card is a group of four views (ll_X, ll_X0, ll_X1 and rl_X_view) that fun_view
     * and Funmode show or hide together. ll_X takes the long press and ll_X1 opens the detail
     * screen. ll_Ecg0 and ll_Ecg1 are declared in the RelativeLayout list below, so the ECG group
     * spans both declarations.
     */
    private LinearLayout ll_steps,ll_Heart,ll_Heart0,ll_Heart1,ll_Bldprs,ll_Bldprs0,ll_Bldprs1,ll_BldOxy,ll_BldOxy0,ll_BldOxy1,
            ll_Slp,ll_Slp0,ll_Slp1
       ,ll_Ecg;
    private RelativeLayout rl_startHrt,rl_startBldprs,rl_startBldoxygen,rl_startsleep,ll_Ecg0,ll_Ecg1,rl_startecg,rl_sett_add,
    rl_hrt_view,rl_bldprs_view,rl_bldoxy_view,rl_slp_view,rl_ecg_view;
    private ImageButton btn_left, btn_right;
    private RefreshLayout refreshLayout;
    /**
     * Remove icons that onLongClick shows for 5000 ms; tapping one calls Funmode with that card's
     * number.
     */
    public ImageView iv_remove_hrt,iv_remove_bldprs,iv_remove_bldoxy,iv_remove_slp,iv_remove_ecg;
    //睡眠
    static final String startTime = "22:00:00";
    static final String endTime   = "10:00:00";

    /**
     * Raw weather strings from L4M, filled only by weather_data during initView and read by
     * SynWeather; the later weather callback rewrites labels only, so it never changes what
     * SynWeather sends.
     */
    private String type, current, min, max;
    private String language;
    /**
     * Null until initView runs from onCreateView; onResume and the click handlers depend on that
     * order.
     */
    private SharedPreferenceUtil sp=null;

    /**
     * Posts the delayed instruction sync in SynWeather and the 5000 ms undo of each long press;
     * Handler() binds it to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler();

    //天气条件
    RefreshWeather.Weather weather = new RefreshWeather.Weather() {
        @Override
        public void onWeather(String info, String maxTemperature, String minTemperature, String weather) {
            tv_temperature_max.setText(maxTemperature);
            tv_temperature_min.setText(minTemperature);
            // Codes "0" to "4" pick the sky, overcast, rain, snowing and cloudy strings; any other
            // code leaves the previous name on screen.
            if (weather.equals("0")) {
                tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_sky));
            } else if (weather.equals("1")) {
                tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_overcast));
            } else if (weather.equals("2")) {
                tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_rain));
            } else if (weather.equals("3")) {
                tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_snowing));
            } else if (weather.equals("4")) {
                tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_cloudy));
            }
        }
        @Override
        public void onFail(String error) {
            // Only the exact message "ERROR" shows the network/GPS toast; other failures show
            // nothing.
            if(error.equals("ERROR")) {
                Vw_Toast.makeText(getResources().getString(R.string.strId_net_gps)).show();
            }
        }
    };

    /**
     * The host activity, cast in initView, where a host of any other class would throw
     * ClassCastException. It also serves as the context for receivers, intents and the calendar
     * result hook.
     */
    public MainActivity mMainActivity;

    /**
     * Protocol singleton fetched in initView and used by SynWeather to request instruction data
     * from the watch.
     */
    private L4Protocol mL4Protocol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // FunCheckPage runs before fun_view so that fun_view can still hide removed cards after
        // supported ones are turned visible. In the opposite order, a removed heart or
        // blood-pressure card's header would come back on every resume.
        FunCheckPage();
        fun_view();
        update_AllView();
    }

    /** Reloads every card for the date in tv_date. */
    private void update_AllView() {
        // Today runs first because it also writes the heart-rate and blood-pressure labels; the
        // Heartrate and Bloodpress calls that follow overwrite those labels with their own
        // queries.
        update_View(tv_date.getText().toString(), true, "Ui_PageData_Today");
        update_View(tv_date.getText().toString(), true, "Ui_PageData_Sleep");
        update_View(tv_date.getText().toString(), true, "Ui_PageData_Heartrate");
        update_View(tv_date.getText().toString(), true, "Ui_PageData_Bloodpress");
        update_View(tv_date.getText().toString(), true, "Ui_PageData_BldOxyGen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes configure_view, which runs from onCreateView, so each created view registers and
        // unregisters its listeners and receiver once.
        unconfigure_View();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The measurement wait timers would go on posting to this fragment once it is gone. A wait
        // still counting is given up as its timeout would give it up.
        TestTimerHrt.cancel();
        TestTimerBld.cancel();
        TestTimerBldOxy.cancel();
        mHandlerUi.removeCallbacksAndMessages(null);
        if (timeCountHrt > 0) {
            Health_HeartBldPrs.ForceEnd_HeartrateMeasure();
        }
        if (timeCountBld > 0) {
            Health_HeartBldPrs.ForceEnd_BldPrsMeasure();
        }
    }

    /**
     * A saved flag that is true means the user removed that card, so true gives GONE and false
     * gives VISIBLE. The oxygen card is only touched when Dev.IsFunction(1) holds, and the ECG card
     * when the watch supports ECG.
     */
    private void fun_view(){
        if(!sp.getHrtEnable()){
            ll_Heart.setVisibility(View.VISIBLE);ll_Heart0.setVisibility(View.VISIBLE);ll_Heart1.setVisibility(View.VISIBLE);rl_hrt_view.setVisibility(View.VISIBLE);
        }else {
            ll_Heart.setVisibility(View.GONE);ll_Heart0.setVisibility(View.GONE);ll_Heart1.setVisibility(View.GONE);rl_hrt_view.setVisibility(View.GONE);
        }
        if(!sp.getBldPrsEnable()){
            ll_Bldprs.setVisibility(View.VISIBLE);ll_Bldprs0.setVisibility(View.VISIBLE);ll_Bldprs1.setVisibility(View.VISIBLE);rl_bldprs_view.setVisibility(View.VISIBLE);
        }else {
            ll_Bldprs.setVisibility(View.GONE);ll_Bldprs0.setVisibility(View.GONE);ll_Bldprs1.setVisibility(View.GONE);rl_bldprs_view.setVisibility(View.GONE);
        }
        if(!sp.getSlpEnable()){
            ll_Slp.setVisibility(View.VISIBLE);ll_Slp0.setVisibility(View.VISIBLE);ll_Slp1.setVisibility(View.VISIBLE);rl_slp_view.setVisibility(View.VISIBLE);
        }else {
            ll_Slp.setVisibility(View.GONE);ll_Slp0.setVisibility(View.GONE);ll_Slp1.setVisibility(View.GONE);rl_slp_view.setVisibility(View.GONE);
        }
        if(Dev.IsFunction(1)) {
            if (!sp.getBldOxEnable()) {
                ll_BldOxy.setVisibility(View.VISIBLE);ll_BldOxy0.setVisibility(View.VISIBLE);ll_BldOxy1.setVisibility(View.VISIBLE);rl_bldoxy_view.setVisibility(View.VISIBLE);
            }else {
                ll_BldOxy.setVisibility(View.GONE);ll_BldOxy0.setVisibility(View.GONE);ll_BldOxy1.setVisibility(View.GONE);rl_bldoxy_view.setVisibility(View.GONE);
            }
        }
        if(Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_Ecg)) {
            if (!sp.getEcgEnable()) {
                ll_Ecg.setVisibility(View.VISIBLE);ll_Ecg0.setVisibility(View.VISIBLE);ll_Ecg1.setVisibility(View.VISIBLE);rl_ecg_view.setVisibility(View.VISIBLE);
            }else {
                ll_Ecg.setVisibility(View.GONE);ll_Ecg0.setVisibility(View.GONE);ll_Ecg1.setVisibility(View.GONE);rl_ecg_view.setVisibility(View.GONE);
            }
        }
        // The add entry shows when at least one card flag is set, whether or not the watch
        // supports that card. With only the heart card removed, the test fails and the entry is
        // VISIBLE; with no flag set it is GONE.
        if(!sp.getHrtEnable()&&!sp.getBldPrsEnable()&&!sp.getBldOxEnable()&&!sp.getSlpEnable()&&!sp.getEcgEnable()){
            rl_sett_add.setVisibility(View.GONE);
        } else {
            rl_sett_add.setVisibility(View.VISIBLE);
        }
    }

    //更新界面
    private void FunCheckPage(){
        // Nothing changes until Dev.IsSynInfo holds. Heart rate and blood pressure get only their
        // ll_X header and rl_X_view shown here, and ECG its three ll_Ecg views; none of these is
        // hidden here. The oxygen header and view follow Dev.IsFunction(1) in both directions.
        if(Dev.IsSynInfo()) {
            //心率功能
            if (Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_HeartRate)) {
                ll_Heart.setVisibility(View.VISIBLE);rl_hrt_view.setVisibility(View.VISIBLE);
            }
            //血压功能
            if(Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_BP)) {
                ll_Bldprs.setVisibility(View.VISIBLE);rl_bldprs_view.setVisibility(View.VISIBLE);
            }

            if(Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_Ecg)){
                ll_Ecg.setVisibility(View.VISIBLE);
                ll_Ecg0.setVisibility(View.VISIBLE);
                ll_Ecg1.setVisibility(View.VISIBLE);
            }
            //血氧功能
            if(Dev.IsFunction(1)) {
                ll_BldOxy.setVisibility(View.VISIBLE);rl_bldoxy_view.setVisibility(View.VISIBLE);
            } else {
                ll_BldOxy.setVisibility(View.GONE);rl_bldoxy_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the cached weather from L4M into the four fields and the labels. An empty value puts
     * the fallback "28", "22" or the overcast name on the label, but the field stays empty, so
     * SynWeather later asks the service for weather instead of sending it to the watch.
     */
    private void weather_data(){
        type = L4M.GetWeather_type();
        current = L4M.GetWeather_current();
        min = L4M.GetWeather_min();
        max = L4M.GetWeather_max();
        if (!TextUtils.isEmpty(max)) {
            tv_temperature_max.setText(max);
        }else {
            tv_temperature_max.setText("28");
        }
        if (!TextUtils.isEmpty(min)) {
            tv_temperature_min.setText(min);
        }else {
            tv_temperature_min.setText("22");
        }
        if(!TextUtils.isEmpty(type)) {
            if (type.equals("0")) {
                tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_sky));
            } else if (type.equals("1")) {
                tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_overcast));
            } else if (type.equals("2")) {
                tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_rain));
            } else if (type.equals("3")) {
                tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_snowing));
            } else if (type.equals("4")) {
                tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_cloudy));
            }
        }else {
            tv_weather_name.setText(getResources().getString(R.string.strId_weather_name_overcast));
        }
    }

    /**
     * Pushes weather to the watch, then asks the protocol for instruction data. When
     * Dev.IsFunction(2) holds, the cached values are sent if all four are present; otherwise the
     * service is asked to poll weather and the callback is attached. Either way, SynInstruData
     * follows 5000 ms later through mHandler. Without that function, SynInstruData runs at once.
     */
    public void SynWeather() {
        if (Dev.IsFunction(2)) {
            if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(current) && !TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                BracltWeatherSet.WeatherSetData sets = new BracltWeatherSet.WeatherSetData();
                // Each of the four strings must be a plain decimal integer; Integer.parseInt
                // throws NumberFormatException otherwise, for example on "23.5".
                sets.wType = Integer.parseInt(type);
                sets.wCurrent = Integer.parseInt(current);
                sets.wMegathermal = Integer.parseInt(max);
                sets.wHypothermia = Integer.parseInt(min);
                Log.i(TAG, "SetTjdWeatherLocal--->:" + L4Command.SynTjdWeatherSet(sets));
            }else {
                // With no service bound, neither the weather request nor the callback happens, but
                // the delayed instruction sync below is still posted.
                if(IMain_Ctr.getMe().mIMainService!=null) {
                    IMain_Ctr.getMe().mIMainService.loopWeather(true);
                    RefreshWeather.setWeaCallBack(weather);
                }
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mL4Protocol.SynInstruData();
                }
            }, 5000);
        } else {
            mL4Protocol.SynInstruData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_health, container, false);
        initView(view);
        return view;
    }

    /**
     * mMainActivity, sp and mL4Protocol are set first because configure_view, fun_view and every
     * handler registered below use them.
     */
    private void initView(final View view) {
        mMainActivity = (MainActivity) getActivity();
        sp = new SharedPreferenceUtil(mMainActivity);
        mL4Protocol=L4Protocol.getInstance(mMainActivity);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        btn_right = (ImageButton) view.findViewById(R.id.btn_right);
        btn_left = (ImageButton) view.findViewById(R.id.btn_left);
        //隐藏
        iv_remove_hrt = (ImageView) view.findViewById(R.id.iv_remove_hrt);
        iv_remove_bldprs = (ImageView) view.findViewById(R.id.iv_remove_bldprs);
        iv_remove_bldoxy = (ImageView) view.findViewById(R.id.iv_remove_bldoxy);
        iv_remove_slp = (ImageView) view.findViewById(R.id.iv_remove_slp);
        iv_remove_ecg = (ImageView) view.findViewById(R.id.iv_remove_ecg);

        tv_startHrt = (TextView) view.findViewById(R.id.tv_startHrt);
        tv_startBld = (TextView) view.findViewById(R.id.tv_startBld);
        tv_startBldOxy = (TextView) view.findViewById(R.id.tv_startBldOxy);
        //设置文本显示
        //计步
        tvId_step = (TextView) view.findViewById(R.id.tvId_step);
        tvId_distance = (TextView) view.findViewById(R.id.tvId_distance);
        tvId_disunit = (TextView) view.findViewById(R.id.tvId_disunit);
        tvId_energy = (TextView) view.findViewById(R.id.tvId_energy);
        //最近心率
        tvId_recentHrt = (TextView) view.findViewById(R.id.tvId_recentHrt);
        //血压
        tvId_sys_bldprs = (TextView) view.findViewById(R.id.tvId_sys_bldprs);
        //血氧
        tvId_maxBldOxygen = (TextView) view.findViewById(R.id.tvId_maxBldOxygen);
        //睡眠
        tvId_sleepInfo1 = (TextView) view.findViewById(R.id.tvId_sleepInfo1);
        tvId_sleepInfo1m = (TextView) view.findViewById(R.id.tvId_sleepInfo1m);
        //天气
        tv_weather_name = (TextView) view.findViewById(R.id.tv_weather_name);
        tv_temperature_min = (TextView) view.findViewById(R.id.tv_temperature_min);
        tv_temperature_max = (TextView) view.findViewById(R.id.tv_temperature_max);
        //步数指标
        ll_steps = (LinearLayout) view.findViewById(R.id.ll_steps);
//        心率指标
        rl_startHrt = (RelativeLayout) view.findViewById(R.id.rl_startHrt);
        ll_Heart = (LinearLayout) view.findViewById(R.id.ll_Heart);
        ll_Heart0 = (LinearLayout) view.findViewById(R.id.ll_Heart0);
        ll_Heart1 = (LinearLayout) view.findViewById(R.id.ll_Heart1);
//        血压指标
        rl_startBldprs = (RelativeLayout) view.findViewById(R.id.rl_startBldprs);
        ll_Bldprs = (LinearLayout) view.findViewById(R.id.ll_Bldprs);
        ll_Bldprs0 = (LinearLayout) view.findViewById(R.id.ll_Bldprs0);
        ll_Bldprs1 = (LinearLayout) view.findViewById(R.id.ll_Bldprs1);
//        血氧指标
        rl_startBldoxygen = (RelativeLayout) view.findViewById(R.id.rl_startBldoxygen);
        ll_BldOxy = (LinearLayout) view.findViewById(R.id.ll_BldOxy);
        ll_BldOxy0 = (LinearLayout) view.findViewById(R.id.ll_BldOxy0);
        ll_BldOxy1 = (LinearLayout) view.findViewById(R.id.ll_BldOxy1);
//        睡眠跳转指标
        rl_startsleep = (RelativeLayout) view.findViewById(R.id.rl_startsleep);
        ll_Slp = (LinearLayout) view.findViewById(R.id.ll_Slp);
        ll_Slp0 = (LinearLayout) view.findViewById(R.id.ll_Slp0);
        ll_Slp1 = (LinearLayout) view.findViewById(R.id.ll_Slp1);
//        Ecg指标
        rl_startecg = (RelativeLayout) view.findViewById(R.id.rl_startecg);
        ll_Ecg = (LinearLayout) view.findViewById(R.id.ll_Ecg);
        ll_Ecg0 = (RelativeLayout) view.findViewById(R.id.ll_Ecg0);
        ll_Ecg1 = (RelativeLayout) view.findViewById(R.id.ll_Ecg1);

        rl_sett_add = (RelativeLayout) view.findViewById(R.id.rl_sett_add);
        rl_hrt_view = (RelativeLayout) view.findViewById(R.id.rl_hrt_view);
        rl_bldprs_view = (RelativeLayout) view.findViewById(R.id.rl_bldprs_view);
        rl_bldoxy_view = (RelativeLayout) view.findViewById(R.id.rl_bldoxy_view);
        rl_slp_view = (RelativeLayout) view.findViewById(R.id.rl_slp_view);
        rl_ecg_view = (RelativeLayout) view.findViewById(R.id.rl_ecg_view);

        // The page opens on today's date. Every later reload reads the date back from this label,
        // so tv_date is the only place the shown day is kept.
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);

        // The previous and next buttons are not kept in fields; onClick tells them apart by view
        // id.
        view.findViewById(R.id.btn_last).setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        ll_steps.setOnClickListener(this);
        rl_startHrt.setOnClickListener(this);
        ll_Heart1.setOnClickListener(this);
        rl_startBldprs.setOnClickListener(this);
        ll_Bldprs1.setOnClickListener(this);
        rl_startBldoxygen.setOnClickListener(this);
        ll_BldOxy1.setOnClickListener(this);
        rl_startsleep.setOnClickListener(this);
        ll_Slp1.setOnClickListener(this);
        rl_startecg.setOnClickListener(this);
        // For ECG the header ll_Ecg itself opens the history screen, while the other cards open
        // their details from the ll_X1 row.
        ll_Ecg.setOnClickListener(this);
        rl_sett_add.setOnClickListener(this);
//        隐藏按钮监听
        iv_remove_hrt.setOnClickListener(this);
        iv_remove_bldprs.setOnClickListener(this);
        iv_remove_bldoxy.setOnClickListener(this);
        iv_remove_slp.setOnClickListener(this);
        iv_remove_ecg.setOnClickListener(this);
        //长按删除功能页
        ll_Heart.setOnLongClickListener(this);
        ll_Bldprs.setOnLongClickListener(this);
        ll_BldOxy.setOnLongClickListener(this);
        ll_Slp.setOnLongClickListener(this);
        ll_Ecg.setOnLongClickListener(this);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh is the only gesture that does work: it resends weather and requests
        // instruction data through SynWeather.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                SynWeather();
                // finishRefresh(45000) closes the refresh header 45000 ms later; no other call
                // here ends it sooner.
                refreshLayout.finishRefresh(45000);
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is turned off above, so this branch only closes the footer after 2000
                // ms if it is ever reached.
                refreshLayout.finishLoadMore(2000);
            }
        });
        weather_data();
        configure_view();
    }

    public void configure_view() {
        // Each Dev listener is first set under its page key and then enabled with 1. Oxygen data
        // arrives instead as a broadcast with action "Ui_PageData_BldOxyGen".
        Dev.SetUpdateUiListener("Ui_PageData_Today", myUpDateUiCbToday);
        Dev.EnUpdateUiListener(myUpDateUiCbToday, 1);
        Dev.SetUpdateUiListener("Ui_PageData_Sleep", myUpDateUiCbSleep);
        Dev.EnUpdateUiListener(myUpDateUiCbSleep, 1);
        Dev.SetUpdateUiListener("Ui_PageData_Heartrate", myUpDateUiCbHrt);
        Dev.EnUpdateUiListener(myUpDateUiCbHrt, 1);
        Dev.SetUpdateUiListener("Ui_PageData_Bloodpress", myUpDateUiCbBldPrs);
        Dev.EnUpdateUiListener(myUpDateUiCbBldPrs, 1);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Ui_PageData_BldOxyGen");
        // The receiver is registered on the activity context, so it must be unregistered exactly
        // once per registration; Android throws IllegalArgumentException when unregistering a
        // receiver that is not registered.
        mMainActivity.registerReceiver(DataReceiver, intentFilter);
    }

    public void unconfigure_View() {
        // Each enable call from configure_view is mirrored here with 0, and the receiver is
        // unregistered.
        Dev.EnUpdateUiListener(myUpDateUiCbToday, 0);
        Dev.EnUpdateUiListener(myUpDateUiCbSleep, 0);
        Dev.EnUpdateUiListener(myUpDateUiCbHrt, 0);
        Dev.EnUpdateUiListener(myUpDateUiCbBldPrs, 0);
        mMainActivity.unregisterReceiver(DataReceiver);
    }

    /**
     * runOnUiThread makes the view update run on the main thread, whatever thread calls UpdateUi.
     * flag and dateStr are ignored, and the card is reloaded for the date on screen, not the
     * reported one.
     */
    Dev.UpdateUiListenerImpl myUpDateUiCbToday = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int flag, String dateStr) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update_View(tv_date.getText().toString(), true, "Ui_PageData_Today");

                }
            });
        }
    };
    /**
     * Same pattern for the sleep card; the shift to the previous day happens inside update_View.
     */
    Dev.UpdateUiListenerImpl myUpDateUiCbSleep = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int flag, String dateStr) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update_View(tv_date.getText().toString(), true, "Ui_PageData_Sleep");
                }
            });
        }
    };
    Dev.UpdateUiListenerImpl myUpDateUiCbHrt = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int flag, String dateStr) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update_View(tv_date.getText().toString(), true, "Ui_PageData_Heartrate");
                }
            });
        }
    };
    Dev.UpdateUiListenerImpl myUpDateUiCbBldPrs = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int flag, String dateStr) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update_View(tv_date.getText().toString(), true, "Ui_PageData_Bloodpress");
                }
            });
        }
    };
    /**
     * A receiver registered without a handler gets onReceive on the main thread, so update_View
     * can touch views directly. Any exception, including a NullPointerException from an intent
     * with no action, is printed and dropped.
     */
    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (intent.getAction().equals("Ui_PageData_BldOxyGen")) {
                    update_View(tv_date.getText().toString(), true, "Ui_PageData_BldOxyGen");
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reloads one card, picked by type, for the connected watch. date drives the steps,
     * heart-rate, blood-pressure and oxygen queries, while sleep reads tv_date one day back.
     * Nothing happens when is_to_update is false, when no MAC is returned, or when type matches
     * none of the five keys.
     */
    public void update_View(String date, boolean is_to_update, String type) {
        if (is_to_update) {
            String mac_id = L4M.GetConnectedMAC();
            //当天时间
            String time = date;
            //睡眠按前一天统计
            String sleepDate = L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1);
            if (mac_id != null) {
                          switch (type) {
                                case "Ui_PageData_Today":
                                    Health_TodayPedo.TodayStepPageData step_data = Health_TodayPedo.GetHealth_Data(mac_id, time);
                                    tvId_step.setText(step_data.step);//步数
                                    tvId_distance.setText(step_data.distance);//距离
                                    tvId_energy.setText(step_data.energy);//热量
                                    tvId_recentHrt.setText(step_data.heart);//心率
                                    tvId_sys_bldprs.setText(step_data.bloodPrs);//血压
                                    // Unit codes "0" to "3" pick mi, km, FT and Mile; any other
                                    // code leaves the last unit on screen.
                                    if(step_data.distanceUnit.equals("0")){
                                        tvId_disunit.setText(getResources().getString(R.string.strid_mi));
                                    }else if(step_data.distanceUnit.equals("1")){
                                        tvId_disunit.setText(getResources().getString(R.string.strid_km));
                                    }else if(step_data.distanceUnit.equals("2")){
                                        tvId_disunit.setText(getResources().getString(R.string.strId_FT));
                                    } else if(step_data.distanceUnit.equals("3")){
                                        tvId_disunit.setText(getResources().getString(R.string.strId_Mile));
                                    }
                                    break;
                                case "Ui_PageData_Sleep":
                                    Health_Sleep.HealthSleepData sleep_data = Health_Sleep.GetSleep_Data(mac_id, sleepDate, startTime, endTime);
                                    tvId_sleepInfo1.setText(sleep_data.sumHour);//总睡眠时间
                                    tvId_sleepInfo1m.setText(sleep_data.sumMinute);//总睡眠分钟
                                    break;
                                case "Ui_PageData_Heartrate":
                                    Health_HeartBldPrs.HeartPageData heart_data = Health_HeartBldPrs.GetHeart_Data(mac_id, time);
                                    tvId_recentHrt.setText(heart_data.HeartRate);//心率
                                    break;
                                case "Ui_PageData_Bloodpress":
                                    Health_HeartBldPrs.BloodPrsData bldPrs_data = Health_HeartBldPrs.GetBloodPrs_Data(mac_id, time);
                                    tvId_sys_bldprs.setText(bldPrs_data.BloodPrs);//收缩压
                                    break;
                                case "Ui_PageData_BldOxyGen":
                                    // Only the first entry of the returned list is shown; a null
                                    // or empty list shows "00".
                                    Health_BldoxyGen.BldOxyGenPageData bldOxyGen_data = Health_BldoxyGen.GetBodOxyGenPageData(mMainActivity, mac_id, time);
                                    List<Health_BldoxyGen.BldOxyGenDiz> PointData = bldOxyGen_data.mBldOxyGenDiz;
                                    if (PointData != null && PointData.size() > 0) {
                                        Health_BldoxyGen.BldOxyGenDiz mData = PointData.get(0);
                                        tvId_maxBldOxygen.setText(mData.mBldOxyGen);//血氧
                                    } else {
                                        tvId_maxBldOxygen.setText("00");
                                    }
                                    break;
                            }
                        }
            }
    }
//    点击事件监听
    @Override
    public void onClick(View v) {
        // One Intent is made per click, and only the branches that open an activity set its class.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tv_date:
                // The calendar result comes back to MainActivity, so the fragment names itself and
                // hands over onFmtRslt before the activity starts the calendar with request code
                // 0, the code onFmtRslt checks for.
                mMainActivity.SubfragmentName = "HealthSubFrmt";
                mMainActivity.subfragmentResult = onFmtRslt;
                Intent mIntent = new Intent(mMainActivity, CalendarView.class);
                mIntent.putExtra("date", tv_date.getText().toString());
                mMainActivity.startActivityForResult(mIntent, 0);
                break;
            case R.id.btn_left:
                intent.setClass(mMainActivity, PlanActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_right:
                MobShare.showShare(getActivity());
                break;
            // The label moves back one day and every card is reloaded for it.
            case R.id.btn_last:
                tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
                update_AllView();
                break;
            case R.id.btn_next:
                // Both dates go through getDate_1to01 and are compared as text with compareTo. The
                // day advances only while the shown date sorts before today; on today the label
                // stays, and the cards are still reloaded.
                String shownDate = L4DateUtils.getDate_1to01(tv_date.getText().toString());
                String today = L4DateUtils.getDate_1to01(L4DateUtils.getDate());
                if(shownDate.compareTo(today) < 0) {
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
                }
                update_AllView();
                break;
            case R.id.ll_steps:
                intent.setClass(mMainActivity, StepsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_startHrt:
                // Only a connect flag of exactly 2 starts the measurement; any other value shows
                // the strId_name_dis toast.
                if (L4M.Get_Connect_flag() == 2) {
                    Get_heartrate_Data();
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_startBldprs:
                if (L4M.Get_Connect_flag() == 2) {
                    Get_Bloodpress_Data();
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_startBldoxygen:
                // Started directly; connection problems reach the listener's OnErr as "Connect"
                // errors.
                Get_BldOxy_Data();
                break;
            case R.id.ll_Ecg:
                 intent.setClass(mMainActivity, EcgHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_Heart1:
                intent.setClass(mMainActivity, HeartRateActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_Bldprs1:
                intent.setClass(mMainActivity, BldPrsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_BldOxy1:
                intent.setClass(mMainActivity, BldOxygenActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_Slp1:
                intent.setClass(mMainActivity, SleepActivity.class);
                startActivity(intent);
                break;
//            心电图功能
            case R.id.rl_startecg:
                    intent.setClass(mMainActivity, EcgActivity.class);
                    startActivity(intent);
                break;
            case R.id.rl_sett_add:
                intent.setClass(mMainActivity, AddFunActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_remove_hrt:
                // Each remove icon passes its card's number, 1 to 5, to Funmode.
                Funmode(1);
                break;
            case R.id.iv_remove_bldprs:
                Funmode(2);
                break;
            case R.id.iv_remove_bldoxy:
                Funmode(3);
                break;
            case R.id.iv_remove_slp:
                Funmode(4);
                break;
            case R.id.iv_remove_ecg:
                Funmode(5);
                break;
        }
    }
    /**
     * Handles the calendar result only for request code 0 with RESULT_OK. It sets the new date and
     * reloads every card.
     */
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int ResultCode, Intent intent) {
            // Any other request code, or a result other than RESULT_OK, leaves the date and cards
            // as they are. The new date is read from the "Date" extra.
            if (requestCode == 0) {
                if (ResultCode == mMainActivity.RESULT_OK) {
                    String newDate = intent.getStringExtra("Date");
                    tv_date.setText(newDate);
                    update_AllView();
                }
            }
        }
    };
//    隐藏功能页
    private void Funmode(int mode){
        // Sets the card's saved flag to true, hides its four views and shows the add entry.
        // fun_view reads the same flag on every resume, so the card stays hidden until the flag is
        // set back to false. Numbers outside 1 to 5 change nothing.
        if (mode==1) {
            sp.setHrtEnable(true);
            ll_Heart.setVisibility(View.GONE);ll_Heart0.setVisibility(View.GONE);ll_Heart1.setVisibility(View.GONE);rl_hrt_view.setVisibility(View.GONE);rl_sett_add.setVisibility(View.VISIBLE);
        }else if (mode==2) {
            sp.setBldPrsEnable(true);
            ll_Bldprs.setVisibility(View.GONE);ll_Bldprs0.setVisibility(View.GONE);ll_Bldprs1.setVisibility(View.GONE);rl_bldprs_view.setVisibility(View.GONE);rl_sett_add.setVisibility(View.VISIBLE);
        }else if (mode==3) {
            sp.setBldOxEnable(true);
            ll_BldOxy.setVisibility(View.GONE);ll_BldOxy0.setVisibility(View.GONE);ll_BldOxy1.setVisibility(View.GONE);rl_bldoxy_view.setVisibility(View.GONE);rl_sett_add.setVisibility(View.VISIBLE);
        }else if (mode==4) {
            sp.setSlpEnable(true);
            ll_Slp.setVisibility(View.GONE);ll_Slp0.setVisibility(View.GONE);ll_Slp1.setVisibility(View.GONE);rl_slp_view.setVisibility(View.GONE);rl_sett_add.setVisibility(View.VISIBLE);
        }else if (mode==5) {
            sp.setEcgEnable(true);
            ll_Ecg.setVisibility(View.GONE);ll_Ecg0.setVisibility(View.GONE);ll_Ecg1.setVisibility(View.GONE);rl_ecg_view.setVisibility(View.GONE);rl_sett_add.setVisibility(View.VISIBLE);
        }
    }
    //--------------------长按监听功能-------------------------//
    @Override
    public boolean onLongClick(final View v) {
        // Both animations are loaded fresh on each long press, so presses on different cards never
        // share one Animation object.
        Animation show_down = AnimationUtils.loadAnimation(mMainActivity, R.anim.show_down);
        Animation show_up = AnimationUtils.loadAnimation(mMainActivity, R.anim.show_up);
        // The cast holds because only the five LinearLayout headers registered in initView use
        // this listener.
        final LinearLayout layout = (LinearLayout) v;
        switch (v.getId()) {
            case R.id.ll_Heart:
                layout.startAnimation(show_down);
                show_down.setFillAfter(true);
                iv_remove_hrt.setVisibility(View.VISIBLE);
                // After 5000 ms the card animates back and the remove icon hides again. Each long
                // press posts its own undo, so pressing twice runs the undo twice.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.startAnimation(show_up);
                        show_up.setFillAfter(true);
                        iv_remove_hrt.setVisibility(View.GONE);
                    }
                },5000);
                break;
            case R.id.ll_Bldprs:
                layout.startAnimation(show_down);
                show_down.setFillAfter(true);
                iv_remove_bldprs.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.startAnimation(show_up);
                        show_up.setFillAfter(true);
                        iv_remove_bldprs.setVisibility(View.GONE);
                    }
                },5000);
                break;
            case R.id.ll_BldOxy:
                layout.startAnimation(show_down);
                show_down.setFillAfter(true);
                iv_remove_bldoxy.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.startAnimation(show_up);
                        show_up.setFillAfter(true);
                        iv_remove_bldoxy.setVisibility(View.GONE);
                    }
                },5000);
                break;
            case R.id.ll_Slp:
                layout.startAnimation(show_down);
                show_down.setFillAfter(true);
                iv_remove_slp.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.startAnimation(show_up);
                        show_up.setFillAfter(true);
                        iv_remove_slp.setVisibility(View.GONE);
                    }
                },5000);
                break;
            case R.id.ll_Ecg:
                layout.startAnimation(show_down);
                show_down.setFillAfter(true);
                // The ECG card also hides its start button while the remove icon shows, and the
                // undo restores it.
                rl_startecg.setVisibility(View.GONE);
                iv_remove_ecg.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.startAnimation(show_up);
                        show_up.setFillAfter(true);
                        rl_startecg.setVisibility(View.VISIBLE);
                        iv_remove_ecg.setVisibility(View.GONE);
                    }
                },5000);
                break;
        }
        // Consumed, so the card's click (the ECG card opens its history) does not follow.
        return true;
    }

    /**
     * A java.util.Timer cannot schedule tasks again after cancel, so each OpenStart replaces the
     * matching field with a new Timer before scheduling.
     */
    Timer TestTimerHrt = new Timer();
    Timer TestTimerBld = new Timer();
    Timer TestTimerBldOxy = new Timer();
    /**
     * Seconds spent waiting for the watch to open a measurement. They are incremented on the Timer
     * thread and shown and reset on mHandlerUi's thread.
     */
    int timeCountHrt = 0;
    int timeCountBld = 0;
    int timeCountBldOxy = 0;

    /**
     * Message what values 1, 2 and 3 carry ticks for heart rate, blood pressure and oxygen; each
     * case shows the count on that card's start label.
     */
    private Handler mHandlerUi = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    tv_startHrt.setText("" + timeCountHrt);
                    // A count above 20 means the 21st tick, about 20 seconds after OpenStart
                    // (first tick at 10 ms, then one every 1000 ms). It ends the wait: the
                    // heart-rate measurement is force-ended on the watch, the timer cancelled, the
                    // count reset and the label restored.
                    if (timeCountHrt > 20) {
                        Health_HeartBldPrs.ForceEnd_HeartrateMeasure();
                        TestTimerHrt.cancel();
                        timeCountHrt = 0;
                        tv_startHrt.setText(getResources().getString(R.string.strId_start_survey));
                        // All three timeouts show the same strId_ce_bloodpress toast.
                        Vw_Toast.makeText(getResources().getString(R.string.strId_ce_bloodpress)).show();
                    }
                    break;
                case 2:
                    tv_startBld.setText("" + timeCountBld);
                    if (timeCountBld > 20) {
                        Health_HeartBldPrs.ForceEnd_BldPrsMeasure();
                        TestTimerBld.cancel();
                        timeCountBld = 0;
                        tv_startBld.setText(getResources().getString(R.string.strId_start_survey));
                        Vw_Toast.makeText(getResources().getString(R.string.strId_ce_bloodpress)).show();
                    }
                    break;
                case 3:
                    tv_startBldOxy.setText("" + timeCountBldOxy);
                    if (timeCountBldOxy > 20) {
                        // The oxygen wait stops only on the phone; unlike heart rate and blood
                        // pressure, no force-end call goes to the watch.
                        TestTimerBldOxy.cancel();
                        timeCountBldOxy = 0;
                        tv_startBldOxy.setText(getResources().getString(R.string.strId_start_survey));
                        Vw_Toast.makeText(getResources().getString(R.string.strId_ce_bloodpress)).show();
                    }
                    break;
            }

        }
    };

    //--------------------测量功能-------------------------//
//    心率
    private void Get_heartrate_Data() {
        // The listener reports by string codes. "OpenStart" begins the local wait count and
        // "OpenOK" swaps it for the progress dialog. "ResultData" reloads the heart card and
        // closes the dialog, while "Fail" only closes it. "Close" or "End" stops the wait, and
        // unknown codes are ignored.
        Health_HeartBldPrs.Get_HeartrateMeasureResult(new Health_HeartBldPrs.HeartResultListener() {
            @Override
            public void OnErr(String s, String info) {
                // Only "Start" with "NotSuppport" and the two "Connect" infos produce a toast;
                // other error pairs are ignored.
                if(s.equals("Start")){
                    if(info.equals("NotSuppport")){
                        Vw_Toast.makeText(getResources().getString(R.string.strId_watch_hear)).show();
                    }
                } else if(s.equals("Connect")){
                    switch (info){
                        case "WrongConnection":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                        case "AreSynchronized":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                    }
                }
            }
            @Override
            public void OnOpen(String s) {
                if(s.equals("OpenStart")){
                    // Ticks start 10 ms after OpenStart and repeat every 1000 ms on the Timer's
                    // own thread.
                    TestTimerHrt = new Timer();
                    TestTimerHrt.schedule(new MyTimerTaskHrt(), 10, 1000);
                } else if(s.equals("OpenOK")){
                    TestTimerHrt.cancel();
                    timeCountHrt = 0;
                    tv_startHrt.setText(getResources().getString(R.string.strId_start_survey));
                    // Once the watch confirms, the count stops and a progress dialog runs with a
                    // span of 50000. When it ends, OnEnd force-closes the measurement; OnData
                    // stops the dialog earlier if a result or failure arrives.
                    Vw_Dialog_Progress.Start(getActivity(), getResources().getString(R.string.strid_meas), 50000, new CDownTimer.OnFinishListener() {
                        @Override
                        public void OnEnd() {
                            Health_HeartBldPrs.ForceClose_HeartrateMeasure();
                        }
                    });
                }
            }
            @Override
            public void OnClose(String s) {
                // Both close codes do the same reset: timer cancelled, count zeroed, start label
                // restored.
                if(s.equals("Close")){
                    TestTimerHrt.cancel();
                    timeCountHrt = 0;
                    tv_startHrt.setText(getResources().getString(R.string.strId_start_survey));
                } else if(s.equals("End")){
                    TestTimerHrt.cancel();
                    timeCountHrt = 0;
                    tv_startHrt.setText(getResources().getString(R.string.strId_start_survey));
                }
            }
            @Override
            public void OnData(String s, String s1) {
                if(s.equals("ResultData")){
                    update_View(tv_date.getText().toString(), true, "Ui_PageData_Heartrate");
                    Vw_Dialog_Progress.Stop(getActivity(), null);
                    timeCountHrt = 0;
                } else if(s.equals("Fail")){
                    Vw_Dialog_Progress.Stop(getActivity(), null);
                    timeCountHrt = 0;
                }
            }
        });
    }
//    血压
    private void Get_Bloodpress_Data() {
        // Same flow as heart rate, with its own timer, count and tick message 2, and the
        // blood-pressure card reloaded on a result.
        Health_HeartBldPrs.Get_BldPrsMeasureResult(new Health_HeartBldPrs.BldPrsResultListener() {
            @Override
            public void OnErr(String s, String info) {
                if(s.equals("Start")){
                    if(info.equals("NotSuppport")){
                        Vw_Toast.makeText(getResources().getString(R.string.strId_watch_bloodpress)).show();
                    }
                } else if(s.equals("Connect")){
                    switch (info){
                        case "WrongConnection":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                        case "AreSynchronized":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                    }
                }
            }
            @Override
            public void OnOpen(String s) {
                if(s.equals("OpenStart")){
                    TestTimerBld = new Timer();
                    TestTimerBld.schedule(new MyTimerTaskBld(), 10, 1000);
                } else if(s.equals("OpenOK")){
                    TestTimerBld.cancel();
                    timeCountBld = 0;
                    tv_startBld.setText(getResources().getString(R.string.strId_start_survey));
                    Vw_Dialog_Progress.Start(getActivity(), getResources().getString(R.string.strid_meas), 50000, new CDownTimer.OnFinishListener() {
                        @Override
                        public void OnEnd() {
                            Health_HeartBldPrs.ForceClose_BldPrsMeasure();
                        }
                    });
                }
            }
            @Override
            public void OnClose(String s) {
                if(s.equals("Close")){
                    TestTimerBld.cancel();
                    timeCountBld = 0;
                    tv_startBld.setText(getResources().getString(R.string.strId_start_survey));
                } else if(s.equals("End")){
                    TestTimerBld.cancel();
                    timeCountBld = 0;
                    tv_startBld.setText(getResources().getString(R.string.strId_start_survey));
                }
            }
            @Override
            public void OnData(String s, String s1) {
                if(s.equals("ResultData")){
                    update_View(tv_date.getText().toString(), true, "Ui_PageData_Bloodpress");
                    Vw_Dialog_Progress.Stop(getActivity(), null);
                    timeCountBld = 0;
                } else if(s.equals("Fail")){
                    Vw_Dialog_Progress.Stop(getActivity(), null);
                    timeCountBld = 0;
                }
            }
        });
    }
//    血氧
    private void Get_BldOxy_Data() {
        // Same flow again with tick message 3; a result also asks the watch for oxygen data
        // through L4Command.GetBldOxyGen and writes the reported value straight onto the card.
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(new Health_BldoxyGen.BldOxyGenListener() {
            @Override
            public void OnErr(String s, String info) {
                if(s.equals("Start")){
                    if(info.equals("NotSuppport")){
                        // The "NotSuppport" error here shows strId_watch_hear, the same string the
                        // heart-rate listener uses.
                        Vw_Toast.makeText(getResources().getString(R.string.strId_watch_hear)).show();
                    }
                } else if(s.equals("Connect")){
                    switch (info){
                        case "WrongConnection":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                        case "AreSynchronized":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                    }
                }
            }
            @Override
            public void OnOpen(String s) {
                if(s.equals("OpenStart")){
                    TestTimerBldOxy = new Timer();
                    TestTimerBldOxy.schedule(new MyTimerTaskBldOxy(), 10, 1000);
                } else if(s.equals("OpenOK")){
                    TestTimerBldOxy.cancel();
                    timeCountBldOxy = 0;
                    tv_startBldOxy.setText(getResources().getString(R.string.strId_start_survey));
                    Vw_Dialog_Progress.Start(getActivity(), getResources().getString(R.string.strid_meas), 50000, new CDownTimer.OnFinishListener() {
                        @Override
                        public void OnEnd() {
                            Health_BldoxyGen.ForceClose_BldOxyGenMeasure();

                        }
                    });
                }
            }
            @Override
            public void OnClose(String s) {
                if(s.equals("Close")){
                    TestTimerBldOxy.cancel();
                    timeCountBldOxy = 0;
                    tv_startBldOxy.setText(getResources().getString(R.string.strId_start_survey));
                } else if(s.equals("End")){
                    TestTimerBldOxy.cancel();
                    timeCountBldOxy = 0;
                    tv_startBldOxy.setText(getResources().getString(R.string.strId_start_survey));
                }
            }
            @Override
            public void OnData(String s, String reading) {

                // The card is reloaded from stored data first, then overwritten with this reading, so the
                // reading just reported is what stays on screen even if the stored query lags.
                if(s.equals("ResultData")){
                    L4Command.GetBldOxyGen();
                    update_View(tv_date.getText().toString(), true, "Ui_PageData_BldOxyGen");
                    Vw_Dialog_Progress.Stop(getActivity(), null);
                    timeCountBldOxy = 0;
                    tvId_maxBldOxygen.setText(reading);
                    Log.i(TAG, "BldOxyGen--->:"+reading);
                } else if(s.equals("Fail")){
                    Vw_Dialog_Progress.Stop(getActivity(), null);
                    timeCountBldOxy = 0;
                }
            }
        });
    }
//    任务调度
    //心率测量时间
    public class MyTimerTaskHrt extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so no view is touched here; the message carries the tick
            // to mHandlerUi, which updates the label on its looper thread.
            timeCountHrt++;
            Message message = new Message();
            message.what = 1;
            mHandlerUi.sendMessage(message);
        }
    }
    //血压
    public class MyTimerTaskBld extends TimerTask {
        @Override
        public void run() {
            // Same as the heart-rate tick, counting timeCountBld and sending what = 2.
            timeCountBld++;
            Message message = new Message();
            message.what = 2;
            mHandlerUi.sendMessage(message);
        }
    }

    // 血氧
    public class MyTimerTaskBldOxy extends TimerTask{
        @Override
        public void run(){
            // Same again for oxygen, counting timeCountBldOxy and sending what = 3.
            timeCountBldOxy++;
            Message message = new Message();
            message.what = 3;
            mHandlerUi.sendMessage(message);
        }
    }
}
