/*
 * Drives the device tab: it shows the watch's link state and battery, lets each feature row open
 * only when the link allows, and runs the sync chain after a connection. A DEV_Info notification
 * from the watch, handled in music(), starts a chain in which each reply to mBTResultListenr sends
 * the next command: date/time, user parameters, language, battery, an optional MAC address,
 * optional weather, and then a full data sync. A progress listener closes the sync dialog at 100
 * and asks for firmware info, whose reply may offer an upgrade screen. The flags isDateTime,
 * isSynDialog and isSynProgress make each step fire once per link, and a link close resets them.
 */
package com.evdeno.smart.ui_page.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.smart.MainActivity;
import com.evdeno.smart.R;
import com.evdeno.smart.ctrl.IMain_Ctr;
import com.evdeno.smart.ctrl.ImusicContr;
import com.evdeno.smart.ui_page.activity.AlarmClockActivity;
import com.evdeno.smart.ui_page.activity.CameraActivity;
import com.evdeno.smart.ui_page.activity.ContactsActivity;
import com.evdeno.smart.ui_page.activity.DevManagerActivity;
import com.evdeno.smart.ui_page.activity.DevPHyManagerActivity;
import com.evdeno.smart.ui_page.activity.FindActivity;
import com.evdeno.smart.ui_page.activity.FirstDialActivity;
import com.evdeno.smart.ui_page.activity.FunctionActivity;
import com.evdeno.smart.ui_page.activity.PushMsgActivity;
import com.evdeno.smart.ui_page.activity.SearchDevActivity;
import com.evdeno.smart.ui_page.activity.WallDialActivity;
import com.evdeno.smart.ui_page.activity.WallPaperStirActivity;
import com.evdeno.smart.ui_page.activity.WallpaperActivity;
import com.evdeno.smart.ui_page.activity.WallpaperEditActivity;
import com.evdeno.smart.views.VwDialogSyn;
import com.evdeno.smart.views.Vw_Dialog_MakeSure;
import com.evdeno.smart.views.Vw_Toast;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.contr.OTAUpgrade;
import com.melroRen.tjdmain.ctrls.RefreshWeather;
import com.melroRen.tjdmain.services.ClientService;
import com.melroRen.tjdmain.utils.L4CDownTimer;

import java.util.Locale;

/**
 * 设备
 */
public class DeviceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Countdown created with the sync dialog: 45 seconds with one-second ticks. When it ends it
     * dismisses the dialog, even if the progress listener never reports 100.
     */
    private L4CDownTimer CDTimer;
    /**
     * Feature rows, each wired to onClick in initView; isDialPush shows or hides the dial,
     * wallpaper, combined wallpaper-dial and contacts rows from the watch's function flags.
     */
    private RelativeLayout rl_device_data, rl_syn_data, rl_yao, rl_fun_sett, rl_notify, rl_clock, rl_find, rl_dial,
            rl_wallpaper, rl_wallpaper_edit, rl_communication, rl_wallpaperdial, rl_wallpaperstir;
    private TextView tv_conn, tv_electr, tv_connNane;
    private ImageView Img_conn, Img_electr, iv_progress;
    private VwDialogSyn vwDialogSyn;
    /**
     * Language code of the phone's current locale, read in initView and sent to the watch by
     * synLanguage.
     */
    private String language;
    /**
     * Host activity, cast in initView; it is the Context for dialogs, intents and the receiver,
     * and it moves callbacks onto the UI thread.
     */
    public MainActivity mMainActivity;
    public static final String TAG = "DeviceFragment";
	/**
	 * ClientService instance taken in isConnect once a bonded device is known; it reports back
	 * through mHandler.
	 */
	private ClientService service;
    private ImusicContr mImusicContr;
    /**
     * Remote device built from the MAC address the watch returns. It stays null until a
     * GetMacAdress reply arrives, and isConnect skips its bond check while it is null.
     */
    private BluetoothDevice mBluetoothDevice;
    /**
     * Service UUID string passed with mBluetoothDevice to ClientService.connect.
     */
    private String selectedUuidStr = "000018F0-0000-1000-8000-00805f9b34fb";
    /**
     * Static marker that isConnect sets to 1 whenever the link shows as connected; this class sets
     * no other value.
     */
    public static int connn;
    /**
     * Mirrors the last ClientService result delivered to mHandler: what 0 sets it and what 1
     * clears it. While it is true, isConnect does not call connect again.
     */
    private boolean isConnected = false;
    /**
     * One-shot gates for the sync chain, all starting true: isDateTime guards the first date/time
     * set, isSynDialog guards Init_Config and the dialog, and isSynProgress guards the dialog
     * close and the firmware query.
     */
    private boolean isSynDialog = true, isSynProgress = true, isDateTime = true;
    private String mEquType;
    /**
     * Weather callback registered by isSynWeather. onWeather ignores its values; on success the
     * chain continues through the SetTjdWeather result in mBTResultListenr.
     */
    RefreshWeather.Weather weather = new RefreshWeather.Weather() {

        @Override
        public void onWeather(String city, String weatherInfo, String temp, String temp_low) {

        }

        @Override
        public void onFail(String msg) {
            // On an ERROR failure it shows the strId_net_gps message and still runs the full data
            // sync, so the chain ends the same way it does on success.
            if (msg.equals("ERROR")) {
                Vw_Toast.makeText(getResources().getString(R.string.strId_net_gps)).show();
                L4M.SysnALLData();
            }
        }
    };

    /**
     * 结果回调
     */
    L4M.BTResultListenr mBTResultListenr = new L4M.BTResultListenr() {

        // Shared listener for every step of the chain. Each recognized reply sends the next
        // command, which either passes this listener on or re-registers it through
        // SetResultListener.
        @Override
        public void On_Result(String tTypeInfo, String tStrDat, Object TempObj) {
            // Timeouts are dropped before the UI post, so a step that times out ends the chain;
            // nothing here retries it.
            if (tTypeInfo.equals("ERROR") && tStrDat.equals("TIMEOUT")) {
                return;
            }

            // The steps below touch views, so all of them run through runOnUiThread.
            mMainActivity.runOnUiThread(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    // Date/time accepted; the next step asks for the user parameters.
                    if (tTypeInfo.equals("SetDateTime") && tStrDat.equals("OK")) {
                        Log.e(TAG, "SetDateTime ok");
                        getUserPara();
                    }

                    // User parameters received; the next step sends the language.
                    if (tTypeInfo.equals("GetUserPara") && tStrDat.equals("Data")) {
                        Log.e(TAG, "GetUserPara ok");
                        synLanguage();

                    } else if (tTypeInfo.equals("SetLanguage") && tStrDat.equals("OK")) {
                        Log.e(TAG, "Language ok");
                        GetBatLevel();

                    } else if (tTypeInfo.equals("GetBatLevel") && tStrDat.equals("Data")) {
                        // For this type the result object is a BatLevel struct. The level is
                        // cached with SaveBatvalue so onResume can redraw it without a new query.
                        BracltBatLevel.BatLevel mStruct = (BracltBatLevel.BatLevel) TempObj;
                        int num = mStruct.batlevel;
                        L4M.SaveBatvalue(String.valueOf(num));
                        ElectValue(num);
                        Log.e(TAG, "BatValue0:" + num);
                        // The dialog and Init_Config run once per sync. The flag is set back to
                        // true by the Sync button and when the link closes, so later battery
                        // replies on the same link only refresh the icon.
                        if (isSynDialog) {
                            L4M.Init_Config(1);
                            progress_view_on();
                            isSynDialog = false;
                        }
                        // The function flags are known by this point, so row visibility is
                        // refreshed before the chain moves on to the MAC step.
                        isDialPush();
                        macAddressGet();
                    } else if (tTypeInfo.equals("SetTjdWeather") && tStrDat.equals("OK")) {
                        // Weather accepted; the chain ends with the full data sync.
                        Log.e(TAG, "Weather Ok");
                        L4M.SysnALLData();
                    } else if (tTypeInfo.equals("GetMacAdress")) {
                        // The MAC reply first moves on to the weather step. The address is then
                        // turned into a BluetoothDevice and a bond is requested, so a later
                        // isConnect can open the ClientService link once the device is bonded.
                        isSynWeather();
                        Log.e(TAG, "GetMac Ok:" + tStrDat);
                        mBluetoothDevice = Dev.GetRemoteDevice(tStrDat);
                        mBluetoothDevice.createBond();
                    }
                }
            });
        }
    };

    /**
     * 结果回调(配置数据设置进度)
     */
    Dev.UpdateUiListenerImpl myUpDateUiCbHealth = new Dev.UpdateUiListenerImpl() {
        // Registered in configure_view under Ui_PageData_Health. Only a SyncProgress value of 100
        // acts; 1 and all other values are only logged.
        @Override
        public void UpdateUi(int TempPara, String TempStrData) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "L4UI_DATA_SyncProgress =" + TempStrData);
                    if (TempPara == Dev.L4UI_DATA_SyncProgress && TempStrData.equals("1")) {
                    } else if (TempPara == Dev.L4UI_DATA_SyncProgress && TempStrData.equals("100")) {
                        // The dialog close and firmware query happen once per sync; the Sync
                        // button and a link close set the gate back to true.
                        if (isSynProgress) {
                            progress_view_off();
                            isSynProgress = false;
                        }
                    }

                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when the fragment itself is destroyed: it disables the progress listener enabled in
        // configure_view and unregisters the receiver.
        unconfigure_view();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A tab switch tears the view down and onCreateView registers the receiver again, so it
        // goes with the view; onResume shows the link state again.
        unReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause----->");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate----->");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached value is the decimal string passed to SaveBatvalue, so parseInt reads it
        // back. An empty cache leaves the icon and text as they are.
        String batValue = L4M.GetBatvalue();
        if(!TextUtils.isEmpty(batValue)){
            ElectValue(Integer.parseInt(batValue));
        }
        // Link state and feature rows are redrawn on every return to the tab.
        isConnect();
        isDialPush();
    }

    /*表盘推送*/
    private void isDialPush() {
        // 如果已经同步数据
        if (Dev.IsSynInfo()) {
            // Nothing changes until the watch's info has been synced; until then the rows keep
            // their layout visibility.
            boolean is_Dial_Push = Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_Dial_Push);
            if (is_Dial_Push) {
				rl_dial.setVisibility(View.VISIBLE);
            } else {
				rl_dial.setVisibility(View.GONE);
            }

            // Function 4 enables wallpaper. Device names containing P70 or P80 get the plain
            // wallpaper row and other names get the edit row; an empty name changes neither row.
            boolean is_wallpaper = Dev.IsFunction(4);
            if (is_wallpaper) {
                String deviceName = L4M.GetConnecteddName();
                if (!TextUtils.isEmpty(deviceName)) {
                    if (deviceName.contains("P70") || deviceName.contains("P80")) {
						rl_wallpaper.setVisibility(View.VISIBLE);
						rl_wallpaper_edit.setVisibility(View.GONE);
                    } else {
						rl_wallpaper.setVisibility(View.GONE);
						rl_wallpaper_edit.setVisibility(View.VISIBLE);
                    }
                }
            } else {
				rl_wallpaper.setVisibility(View.GONE);
				rl_wallpaper_edit.setVisibility(View.GONE);
            }
            // When both dial push and wallpaper are present, one combined row replaces the three
            // single rows. For example, with dial push on and a P70 device, rl_dial and
            // rl_wallpaper were just shown and are hidden again here, leaving only
            // rl_wallpaperdial.
            if (is_Dial_Push && is_wallpaper) {
                rl_wallpaperdial.setVisibility(View.VISIBLE);
                /*隐藏所有*/
				rl_wallpaper.setVisibility(View.GONE);
				rl_wallpaper_edit.setVisibility(View.GONE);
				rl_dial.setVisibility(View.GONE);
            }else{
                rl_wallpaperdial.setVisibility(View.GONE);
            }

            // Function 6 controls the contacts row.
            if (Dev.IsFunction(6)) {
				rl_communication.setVisibility(View.VISIBLE);
            } else {
				rl_communication.setVisibility(View.GONE);
            }
        }
    }

    //电池电量
    private void ElectValue(int num) {
        // The text always shows the raw number. The icon steps in bands of 15: 1-15, 16-30, 31-45,
        // 46-60, 61-75 and 76-100. For 50, the check 45 < 50 <= 60 picks electricity60. Values of
        // 0 or less, or above 100, keep the current icon.
        tv_electr.setText(num + "%");
        if (num > 0 && num <= 15) {
            Img_electr.setImageResource(R.drawable.electricity0);
        } else if (num > 15 && num <= 30) {
            Img_electr.setImageResource(R.drawable.electricity20);
        }else if (num > 30 && num <= 45) {
            Img_electr.setImageResource(R.drawable.electricity40);
        }else if (num > 45 && num <= 60) {
            Img_electr.setImageResource(R.drawable.electricity60);
        }else if (num > 60 && num <= 75) {
            Img_electr.setImageResource(R.drawable.electricity80);
        }else if (num > 75 && num <= 100) {
            Img_electr.setImageResource(R.drawable.electricity100);
        }
    }

    private void initView(View view) {
        // initView runs from onCreateView, so the activity reference, listeners and receiver are
        // set up again each time the view is recreated.
        mMainActivity = (MainActivity) getActivity();
        tv_conn = (TextView) view.findViewById(R.id.tv_conn);
        tv_connNane = (TextView) view.findViewById(R.id.tv_connNane);
        tv_electr = (TextView) view.findViewById(R.id.tv_electr);
        Img_electr = (ImageView) view.findViewById(R.id.Img_electr);
        Img_conn = (ImageView) view.findViewById(R.id.Img_conn);
        rl_device_data = (RelativeLayout) view.findViewById(R.id.rl_device_data);
        rl_syn_data = (RelativeLayout) view.findViewById(R.id.rl_syn_data);
        rl_yao = (RelativeLayout) view.findViewById(R.id.rl_yao);
        rl_fun_sett = (RelativeLayout) view.findViewById(R.id.rl_fun_sett);
        rl_notify = (RelativeLayout) view.findViewById(R.id.rl_notify);
        rl_clock = (RelativeLayout) view.findViewById(R.id.rl_clock);
        rl_find = (RelativeLayout) view.findViewById(R.id.rl_find);
        rl_dial = (RelativeLayout) view.findViewById(R.id.rl_dial);
        rl_wallpaper = (RelativeLayout) view.findViewById(R.id.rl_wallpaper);
        rl_wallpaper_edit = (RelativeLayout) view.findViewById(R.id.rl_wallpaper_edit);
        rl_wallpaperdial = (RelativeLayout) view.findViewById(R.id.rl_wallpaperdial);
        rl_communication=(RelativeLayout)view.findViewById(R.id.rl_communication);
        rl_wallpaperstir=(RelativeLayout)view.findViewById(R.id.rl_wallpaperstir);

        rl_device_data.setOnClickListener(this);
        rl_syn_data.setOnClickListener(this);
        rl_yao.setOnClickListener(this);
        rl_fun_sett.setOnClickListener(this);
        rl_notify.setOnClickListener(this);
        rl_clock.setOnClickListener(this);
        rl_find.setOnClickListener(this);
        rl_dial.setOnClickListener(this);
        rl_wallpaper.setOnClickListener(this);
        rl_wallpaper_edit.setOnClickListener(this);
        rl_wallpaperdial.setOnClickListener(this);
        rl_communication.setOnClickListener(this);
        rl_wallpaperstir.setOnClickListener(this);
        // Locale.getLanguage gives the ISO language code, such as en, which synLanguage later
        // sends.
        Locale locale = getResources().getConfiguration().locale;
        language = locale.getLanguage();
        mImusicContr = ImusicContr.getInstance(mMainActivity);
        // Registers the link-state receiver that onDestroyView removes, so each view holds one
        // registration.
        configure_view();
        // Registers the watch notification callback that handles DEV_Info, music control, remote
        // close and camera requests.
        music();

    }

    public void configure_view() {
        initReceiver();
        // The listener is stored under a key and then enabled with 1; unconfigure_view disables it
        // with 0.
        Dev.SetUpdateUiListener("Ui_PageData_Health", myUpDateUiCbHealth);
        Dev.EnUpdateUiListener(myUpDateUiCbHealth, 1);
    }

    public void unconfigure_view() {
        unReceiver();
        Dev.EnUpdateUiListener(myUpDateUiCbHealth, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Connect flag 2 means connected. Most rows open their screen only then and otherwise show
        // the strId_name_dis toast. The device search and wallpaper stir rows open without a link,
        // and the sync row does nothing while disconnected.
        switch (v.getId()) {
            case R.id.rl_dial:
                if (L4M.Get_Connect_flag() == 2) {
                    intent.setClass(mMainActivity, FirstDialActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_wallpaper:
                if (L4M.Get_Connect_flag() == 2) {
                    intent.setClass(mMainActivity, WallpaperActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_wallpaperdial:
                if (L4M.Get_Connect_flag() == 2) {
                    intent.setClass(mMainActivity, WallDialActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_syn_data:
                if (L4M.Get_Connect_flag() == 2) {
                    Vw_Dialog_MakeSure sure = new Vw_Dialog_MakeSure(mMainActivity, R.string.Str_NUll, getResources()
                            .getString(R.string.strId_syn_alldata));
                    sure.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                        @Override
                        public void click() {
                            // Resetting both gates lets this manual sync show the dialog again and
                            // close it at 100. It enters the chain at the language step and skips
                            // date/time and user parameters.
                            isSynDialog = true;
                            isSynProgress = true;
                            synLanguage();

                        }
                    });
                    sure.show();
                }
                break;
            case R.id.rl_device_data:
                intent.setClass(mMainActivity, SearchDevActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_yao:
                if (L4M.Get_Connect_flag() == 2) {
                    // Clears the shared camera flag before opening the camera from this row. A
                    // watch camera request in music() opens the camera only while this flag is
                    // true.
                    BaseContents.mCamera = false;
                    intent.setClass(mMainActivity, CameraActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_fun_sett:
                if (L4M.Get_Connect_flag() == 2) {
                    intent.setClass(mMainActivity, FunctionActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_notify:
                if (L4M.Get_Connect_flag() == 2) {
                    intent.setClass(mMainActivity, PushMsgActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_clock:
                if (L4M.Get_Connect_flag() == 2) {
                    intent.setClass(mMainActivity, AlarmClockActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_find:
                if (L4M.Get_Connect_flag() == 2) {
                    intent.setClass(mMainActivity, FindActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_wallpaper_edit:
                if (L4M.Get_Connect_flag() == 2) {
                    intent.setClass(mMainActivity, WallpaperEditActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_wallpaperstir:
                //处理壁纸搅动
                intent.setClass(mMainActivity, WallPaperStirActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_communication:{
                    if (L4M.Get_Connect_flag() == 2) {
                        intent.setClass(mMainActivity, ContactsActivity.class);
                        startActivity(intent);
                    } else {
                        Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
            }
            break;
        }
    }

    private void progress_view_off() {
        isDialPush();
        // The isShowing check matters because the 45-second timer may already have closed the
        // dialog.
        if (vwDialogSyn != null) {
            if (vwDialogSyn.isShowing()) {
                vwDialogSyn.dismiss();
            }
        }
		/*查询固件更新*/
        OTAUpgrade.GetInfomation(mMainActivity);
        // versionOta receives the firmware info reply and may offer an upgrade screen.
        OTAUpgrade.setVersionOta(versionOta);
    }

    private void progress_view_on() {
        // Each sync creates a new dialog and timer. The user cannot cancel the dialog, so it
        // closes only at progress 100 or when the timer ends.
        vwDialogSyn = new VwDialogSyn(mMainActivity);
        vwDialogSyn.setCancelable(false);
        vwDialogSyn.show();
        CDTimer = new L4CDownTimer(1000 * 45, 1000);
        CDTimer.setOnFinishListener(new CDownTimer.OnFinishListener() {

            @Override
            public void OnEnd() {
                vwDialogSyn.dismiss();
            }
        });
        CDTimer.start();
    }

    private void GetBatValue(){

        L4Command.BatLevel(new L4M.BTResultListenr() {
            @Override
            public void On_Result(String tTypeInfo, String tStrDat, Object tempObj) {
                if (tTypeInfo.equals("ERROR") && tStrDat.equals("TIMEOUT")) {
                    return;
                }
                if (tTypeInfo.equals("GetBatLevel") && tStrDat.equals("Data")) {
                    BracltBatLevel.BatLevel mStruct = (BracltBatLevel.BatLevel) tempObj;
                    int num = mStruct.batlevel;
                    L4M.SaveBatvalue(String.valueOf(num));
                    ElectValue(num);
                    Log.e(TAG, "BatValue1:" + num);
                }
            }
        });
    }

    /**
     * 语言设置
     */
    private void synLanguage() {
        // LanguageSwitch takes no listener, so SetResultListener routes the SetLanguage reply to
        // mBTResultListenr.
        L4Command.LanguageSwitch(language);
        L4M.SetResultListener(mBTResultListenr);
    }


    /**
     * 电池电量
     */
    private void GetBatLevel() {
        // Its GetBatLevel reply drives the sync dialog, the row refresh and the MAC step.
        L4Command.BatLevel(mBTResultListenr);
    }

    /**
     * 同步时间
     */
    private void synDateTime() {
        // First step of the chain, run from music() after DEV_Info.
        L4Command.DateTimeSet(mBTResultListenr);
    }

    /**
     * 设备参数同步
     */
    private void getUserPara() {
        // Its GetUserPara reply leads to synLanguage.
        L4Command.UserParaGet(mBTResultListenr);
    }


    /**
     * 获取设备MAC地址
     */
    private void macAddressGet() {
        // Branch function 1 means the watch can report its MAC address; without it the chain skips
        // straight to weather.
        boolean mac_address = Dev.IsFunction_Branch(1);
        if (mac_address) {
            L4Command.GetMacAddress(mBTResultListenr);
        } else {
            isSynWeather();
        }
    }

    /**
     * 天气设置
     */
    private void isSynWeather() {
        // Function 2 enables weather. With it, the weather loop starts through the main service,
        // and the outcome returns as SetTjdWeather or through weather.onFail. If the main service
        // is null, nothing more is sent from here. Without weather, the full sync runs at once.
        boolean isWeather = Dev.IsFunction(2);
        if (isWeather) {
            if (IMain_Ctr.getMe().mIMainService != null) {
                IMain_Ctr.getMe().mIMainService.loopWeather(true);
                L4M.SetResultListener(mBTResultListenr);
                RefreshWeather.setWeaCallBack(weather);
            }
        } else {
            L4M.SysnALLData();
        }
    }

    private void initReceiver() {
        // The registered receiver delivers link events to DataReceiver.
        L4M.registerBTStReceiver(mMainActivity, DataReceiver);
    }

    private void unReceiver() {
        L4M.unregisterBTStReceiver(mMainActivity, DataReceiver);
    }

    /** The status refresh a "close" event posts. */
    private final Runnable closeRefresh = new Runnable() {

        @Override
        public void run() {
            isConnect();
        }
    };

    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String action, String mStrDat) {
            // Events without data are ignored.
            if (mStrDat == null) {
                return;
            }
            Log.i(TAG, "Info:" + mStrDat);
            // Connecting events are neither a connect nor a close, so they only lead to the status
            // refresh below.
            if (!mStrDat.contains("Connecting")) {
                if (mStrDat.contains("BT_BLE_Connected")) {
                    // Only the delayed isConnect from a "close" event is cleared; the date/time
                    // post from music() and ClientService's messages stay.
                    mHandler.removeCallbacks(closeRefresh);
                } else if (mStrDat.contains("close")) {
                    // The next link syncs again, with its dialog, as the first one did.
                    isDateTime = isSynDialog = isSynProgress = true;
                    mHandler.postDelayed(closeRefresh, 3000);
                }
            }
            if (action.equals("MacArrdessOk")) {
                isConnect();
            }
            // Every non-null event refreshes the link status once; a MacArrdessOk action refreshes
            // it twice.
            isConnect();
        }
    };




    /**
     * UI-thread handler shared by ClientService results, the delayed close refresh and the
     * date/time post from music(). A Handler built without arguments binds to the Looper of the
     * thread that creates it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isConnected = true;
                    Log.e(TAG, "connected success 3.0");
                    break;
                case 1:
                    isConnected = false;
                    Log.e(TAG, "connected fail 3.0");
                    break;
            }
        }
    };

    /**
     * 链接成功与否
     */
    @SuppressLint("NewApi")
    public void isConnect() {
        // Flag 1 shows strId_on_conn with the disconnect icon. Flag 2 shows the connected text and
        // the device name. Any other value shows the disconnected state, with the battery drawn as
        // 0%.
        if (L4M.Get_Connect_flag() == 1) {
            tv_conn.setText(getResources().getString(R.string.strId_on_conn));
            Img_conn.setImageResource(R.drawable.disconnect_icon);
        } else if (L4M.Get_Connect_flag() == 2) {
            connn = 1;
            tv_conn.setText(getResources().getString(R.string.strId_already_conn));
            Img_conn.setImageResource(R.drawable.connect_icon);
            tv_connNane.setVisibility(View.VISIBLE);
            tv_connNane.setText(L4M.GetConnecteddName());
        } else {
            tv_conn.setText(getResources().getString(R.string.strId_name_dis));
            Img_conn.setImageResource(R.drawable.disconnect_icon);
            tv_connNane.setVisibility(View.GONE);
            Img_electr.setImageResource(R.drawable.electricity0);
            tv_electr.setText("0%");
        }
        // Once a MAC reply has produced a device, each status refresh checks its bond state. A
        // bonded device that is not yet connected starts a ClientService connect, whose result
        // comes back to mHandler; the bonding and unbonded states are only logged.
        if (mBluetoothDevice != null) {
			/*获取蓝牙设备配对状态*/
            int bondState = mBluetoothDevice.getBondState();
            if (bondState == BluetoothDevice.BOND_BONDED) {
                //已配对
                if (!isConnected) {
                    service = ClientService.getInstance(mHandler);
                    service.connect(mBluetoothDevice, selectedUuidStr);
                }
                Log.e(TAG, "Paired 3.0");
            } else if (bondState == BluetoothDevice.BOND_BONDING) {
                //配对中
                Log.e(TAG, "Pairing 3.0");
            } else {
                //未配对
                Log.e(TAG, "unpaired 3.0");
            }
        }

    }

    OTAUpgrade.VersionOta versionOta = new OTAUpgrade.VersionOta() {
        @Override
        public void Data(String type, String first, String second, String third, String fourth) {
            // Without a type code no vendor can be chosen, so the reply is ignored.
            String typeStr = Dev.get_TypeCode();
            if (TextUtils.isEmpty(typeStr)) {
                return;
            }
            if (type.equals(BaseContents.DEV_OtaNotNull)) {
                // The first two characters of the type code select the upgrade screen. For
                // example, a code whose first two characters equal DEV_VendorCode_PHY opens
                // DevPHyManagerActivity. Other vendors have no upgrade screen, so OK opens none.
                mEquType = typeStr.substring(0, 2);
                if (!TextUtils.isEmpty(mEquType)) {
                    Vw_Dialog_MakeSure mDialogMakeSure = new Vw_Dialog_MakeSure(mMainActivity, R.string.Str_NUll,
                            mMainActivity.getResources().getString(R.string.strId_gujian));
                    mDialogMakeSure.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                        @Override
                        public void click() {
                            Intent it = new Intent();
                            if (mEquType.equals(BaseContents.DEV_VendorCode_PHY)) {
                                it.setClass(mMainActivity, DevPHyManagerActivity.class);
                            } else if (mEquType.equals(BaseContents.DEV_VendorCode_TELINK)) {
                                it.setClass(mMainActivity, DevManagerActivity.class);
                            }
                            // getComponent is null when neither vendor matched, so no activity
                            // starts.
                            if (it.getComponent() != null) {
                                startActivity(it);
                            }
                        }
                    });
                    mDialogMakeSure.show();
                }
            }
        }
    };

    /**
     * Registered once per view from initView. Each notification string is compared with
     * BaseContents constants: DEV_Info is checked on its own, and the rest form one else-if chain,
     * so only the first match in it acts.
     */
    void music() {
        L4Command.ResultData(new L4Command.ResultData_Callback() {
            @Override
            public void onResultData(String ResultData) {
                Log.w(TAG, "onNotify:" + ResultData);
                if (ResultData.equals(BaseContents.DEV_Info)) {
                    // The one-second delay comes before the first date/time set. isDateTime is
                    // set back to true when the link closes, so the sync chain starts this way
                    // once per link.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isDateTime) {
                                synDateTime();
                                isDateTime = false;
                            }
                        }
                    }, 1000);
                }
                if (ResultData.equals(BaseContents.DEV_MusicContr)) {
                    mImusicContr.Contrmusic();
                } else if (ResultData.equals(BaseContents.DEV_MusicPrevious)) {
                    mImusicContr.LastMusic();
                } else if (ResultData.equals(BaseContents.DEV_MusicNext)) {
                    mImusicContr.NextMusic();
                } else if (ResultData.equals(BaseContents.DEV_CloseClient)) {
                    // A close request from the watch acts only while connected.
                    Closemanuel();
                } else if (ResultData.equals(BaseContents.DEV_OpenCamera)||ResultData.equals(BaseContents.DEV_OpenCamera0)) {
                    // Function 8 marks camera support, and the shared mCamera flag must also be
                    // true. The flag is cleared after opening, so one request opens one camera
                    // screen.
                    if (Dev.IsFunction(8)) {
                        if (BaseContents.mCamera) {
                            startActivity(new Intent(mMainActivity, CameraActivity.class));
                            BaseContents.mCamera = false;
                        }
                    }
                }
            }
        });
    }


    private void Closemanuel() {
        // Connect flag 2 means connected; in any other state the close request is ignored.
        if (L4M.Get_Connect_flag() == 2) {
            Dev.RemoteDev_CloseManual();
        }
    }





}
