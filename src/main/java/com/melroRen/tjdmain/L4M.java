/*
 * Wraps the wristband Bluetooth layer behind static calls. An InitData variant sets the
 * device-type UUID headers and then starts BTManager, the database helper, ICCManager and the user
 * and data lists. BTResultListenr.Pro parses each hex reply frame and reports it through On_Result
 * with a type constant. Along the way it drives the pedometer, sleep and temperature block
 * fetches, and saves blood-oxygen and temperature rows with a refresh broadcast. The rest forwards
 * to BTManager, BData_Ext and the AppIC key-value store. Pro reads static state: mContext, which
 * only Init sets and must be set before history replies arrive, plus mType, the BaseContents flags
 * and the listener fields.
 */
package com.melroRen.tjdmain;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.tjdmain.L0M;
import com.evdeno.tjdmain.db.DbOpenHelper;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.devices.btv2.LeAEDevice;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC;
import com.evdeno.tjdmain.icentre.ICCManager;
import com.evdeno.tjdmain.icentre.IC_Sport;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.BracltLangSet;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.BractletUISet;
import com.melroRen.tjdmain.contr.BrltUserParaSet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.BtPPEx_Ctr;
import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.melroRen.tjdmain.db.database.TemptDaoImpl;
import com.melroRen.tjdmain.utils.ByteUtil;

import java.text.DecimalFormat;

public   class L4M {


	/**
	 * Forwards to L0M. Every InitData variant calls this with false first, so to keep logging on,
	 * enable it after InitData.
	 */
	public static void  LLog_ENABLE(boolean isnable) {
		L0M.LLog_ENABLE(isnable);
		 
	}
 
	/**
	 * Result type and status strings. The first argument of On_Result names the reply, and the
	 * second is OK, ERROR, TIMEOUT, Data or a parsed value.
	 */
	public static final String TAG = "L4M";
	public static final String OK = "OK";
	public static final String ERROR = "ERROR";
	public static final String TIMEOUT = "TIMEOUT";
	public static final String Data = "Data";
	public static final String SetStepCoun = "SetStepCoun";
	public static final String SetUI = "SetUI";
	public static final String GetUI = "GetUI";
	public static final String SetUserPara = "SetUserPara";
	public static final String GetUserPara = "GetUserPara";
	public static final String GetBatLevel = "GetBatLevel";
	public static final String SetAlarmClock = "SetAlarmClock";
	public static final String GetAlarmClock = "GetAlarmClock";
	public static final String GetFunc = "GetFunc";
	public static final String SetFunc = "SetFunc";
	public   static final String FindDev = "FindDev";
	public   static final String HealthData = "HealthData";
	public   static final String SetDrink = "SetDrink";
	public   static final String SetLANG = "SetLANG";
	public   static final String SetSedentary = "SetSedentary";
	public   static final String GetDrink = "GetDrink";
	public   static final String GetLANG = "GetLANG";
	public   static final String GetMacAdress = "GetMacAdress";
	public   static final String GetSedentary = "GetSedentary";

	public   static final String SetDateTime = "SetDateTime";
	public   static final String SetTjdWeather = "SetTjdWeather";
	public   static final String SetLanguage = "SetLanguage";
	public   static final String RemoteCapOn = "RemoteCapOn";
	public   static final String RemoteCapOFF = "RemoteCapOFF";
	public   static final String RemoteCapTakeCap = "RemoteCapTakeCap";
	public   static final String GetTemptAdjust = "GetTemptAdjust";
	public   static final String SetDialInfo = "SetDialInfo";
	public static final String GetBldOxyGenHis = "GetBldOxyGenHis";

 


	/**
	 * The value is "SetStepData", not the constant's name, so listeners must compare against the
	 * constant itself.
	 */
	public   static final String GetPedoData = "SetStepData";
	public   static final String GetSleepData = "GetSleepData";

 public static final String TRACK_INFO_TYPE_0 = "TRACK_INFO_TYPE_0";
 public static final String TRACK_INFO_TYPE_DETAIL_0 = "TRACK_INFO_TYPE_DETAIL_0";
 public static final String TRACK_INFO_TYPE_1 = "TRACK_INFO_TYPE_1";
 public static final String TRACK_INFO_TYPE_DETAIL_1 = "TRACK_INFO_TYPE_DETAIL_1";
 public static final String RETGoal = "RETGoal";


	/**
	 * Outcome strings returned by ChangeSendResult; CMDRLT_MAC is also the type BTStReceiver
	 * reports for bond-state broadcasts.
	 */
	public   static final String CMDRLT_AreSync = "AreSynchronized";
	public   static final String CMDRLT_OK = "OK";
	public   static final String CMDRLT_MAC = "MacArrdessOk";
	public   static final String CMDRLT_CNTUnnor = "ConnectionUnnormal";
	public   static final String CMDRLT_TryAgain = "TryAgainLater";
	public   static final String CMDRLT_NULL = "NULL";

	/**
	 * Reply codes. Codes with "@" are compared with mData from BtPP_CH.Ck_PP_Brlt. Pro compares
	 * MacAddressGet with mHead, which is characters 2 to 6 of the frame.
	 */
	public static final String CMD_Brlt_ContactPush_Can = "052F01";
	public static final String CMD_Brlt_ContactPush_No = "052F00";
	public static final String CMD_Brlt_DevIOS_State = "33@01";
	public static final String CMD_Brlt_DevPedo_Detail0 = "13@00";
	public static final String CMD_Brlt_DevPedo_Detail1 = "13@01";
	public static final String CMD_Brlt_DevPedo_Detail2 = "13@02";
	public static final String CMD_Brlt_DevPedo_Total = "12@00";
	public static final String CMD_Brlt_DevSleep_Detail0 = "15@00";
	public static final String CMD_Brlt_DevSleep_Detail1 = "15@01";
	public static final String CMD_Brlt_DevSleep_Detail2 = "15@02";
	public static final String CMD_Brlt_DevTempt = "34@01";
	public static final String CMD_Brlt_DevTemptAdjust = "35@01";
	public static final String CMD_Brlt_DevTempt_Detail0 = "36@00";
	public static final String CMD_Brlt_DevTempt_Detail1 = "36@01";
	public static final String CMD_Brlt_DevTempt_Detail2 = "36@02";
	public static final String CMD_Brlt_DevTempt_Detail3 = "36@03";
	public static final String CMD_Brlt_DevTempt_Detail4 = "36@04";
	public static final String CMD_Brlt_DevTempt_Detail5 = "36@05";
	public static final String CMD_Brlt_DevTempt_Detail6 = "36@06";
	public static final String CMD_Brlt_DevTemptute = "38@00";
	public static final String CMD_Brlt_DialInfoSet = "2E@01";
	public static final String CMD_Brlt_DialPush_Can = "2801";
	public static final String CMD_Brlt_DialPush_Fail = "00";
	public static final String CMD_Brlt_DialPush_No = "2800";
	public static final String CMD_Brlt_DialPush_SUCC = "01";
	public static final String CMD_Brlt_Language1Set = "21@01";
	public static final String CMD_Brlt_MacAddressGet = "0A31";
	public static final String CMD_Brlt_OpenBldOxyGen = "0F@04";
	public static final String CMD_Brlt_OpenBldOxyGen_Detail = "11@04";
	public static final String CMD_Brlt_OpenBldOxyGen_T = "10@04";
	public static final String CMD_Brlt_OpenTempt = "0834";
	public static final String CMD_Brlt_StepCounSet = "20@00";
	public static final String CMD_Brlt_TjdWeatherSet = "2A@01";
	public static final String CMD_Brlt_WallpaperPush_Can = "2B01";
	public static final String CMD_Brlt_WallpaperPush_No = "2B00";

	/**
	 * Decoded UUID header sets. The Lefun set is used only by InitData(Application); the TFit set
	 * is used by the overloads that take int arguments.
	 */
	private static final String mHeadLefun0 = ByteUtil.decode("3E11");
	private static final String mHeadLefun1 = ByteUtil.decode("3E12");
	private static final String mHeadLefun = ByteUtil.decode("29E1");
	private static final String mHeadTFit0 = ByteUtil.decode("3G11");
	private static final String mHeadTFit1 = ByteUtil.decode("3G12");
	private static final String mHeadTFit = ByteUtil.decode("29G1");

	/**
	 * Stores the context that Pro needs for the DAO calls and sendBroadcast when blood-oxygen or
	 * temperature replies arrive.
	 */
	public static void Init(Context mC) {
		mContext = mC;
	}

	/**
	 * Sets logging, the Lefun UUID headers, ICC and BTManager, then the database, controller,
	 * ICCManager, user info and base data list, in that order.
	 */
	public static void InitData(Application mA) {
		LLog_ENABLE(false);
		LeAEDevice.Set_DevType1_UUID(mHeadLefun, mHeadLefun0, mHeadLefun1);
		ICC.initApplct(mA);
		ICC.initContext(mA);
		BTManager.Me().Init(mA);
		BTManager.Me().BTLookService_Init();
		DbOpenHelper.getInstance(mA);
		BtPPEx_Ctr.getInstance();
		ICCManager.init();
		BData_Ext.InitUserInfo(mA);
		BaseDataList.InitList(mA);
	}

	/**
	 * Adapts BTManager's GATT callback by dropping the LeAEDevice argument, so subclasses
	 * implement only onConnectOK and onDisConnect.
	 */
	public abstract static class BTMGattCallback implements BTManager.BTMGattCallback {

		@Override
		public void onConnectSuccess(LeAEDevice device, BluetoothGatt gatt, int status) {
			onConnectOK(gatt, status);
		}

		@Override
		public void onDisConnected(boolean force, LeAEDevice device, int status) {
			onDisConnect(force, status);
		}

		public abstract void onDisConnect(boolean force,int status) ;

		public abstract void onConnectOK(BluetoothGatt gatt,int status); 
	}

	/**
	 * Alias of BTManager's RSSI callback, so callers can pass it to SetOnRSISICallsback without
	 * importing BTManager.
	 */
	public interface BTM_RSISICallsback extends BTManager.BTM_RSISICallsback {
	}

	/**
	 * autoSync is an int and is passed on unchanged as the auto-sync setting.
	 */
	public static void Init_Config(int saveExtMode, int autoSync) {
		// These are the same pre-init setters InitData(Application,int,int) calls before
		// BTManager.Init, so this should run before InitData.
		BTManager.Me().PreInit_Set_SaveExtMode(saveExtMode);
		BTManager.Me().PreInit_Set_AutoSync(autoSync);
	}

	/**
	 * Sets auto-sync on DevBt_Mgr, the path InitData(Application,int) uses, not the BTManager
	 * pre-init setting.
	 */
	public static void Init_Config(int autoSync) {
		DevBt_Mgr.Set_Enable_AutoSync(autoSync);
	}
 
	
	/**
	 * TFit variant: auto-sync goes to DevBt_Mgr before BTManager is initialised; otherwise the
	 * same sequence as InitData(Application).
	 */
	public static void InitData(Application mA, int m) {
		LLog_ENABLE(false);
		LeAEDevice.Set_DevType1_UUID(mHeadTFit, mHeadTFit0, mHeadTFit1);
		ICC.initApplct(mA);
		ICC.initContext(mA);
	 
		DevBt_Mgr.Set_Enable_AutoSync(m);
		BTManager.Me().Init(mA);
		BTManager.Me().BTLookService_Init();
		DbOpenHelper.getInstance(mA);
		BtPPEx_Ctr.getInstance();
		ICCManager.init();
		BData_Ext.InitUserInfo(mA);
		BaseDataList.InitList(mA);
	}
	/**
	 * TFit variant that passes save-ext mode and auto-sync to BTManager's pre-init setters before
	 * BTManager.Init.
	 */
	public static void InitData(Application mA,int m0,int m1) {
		LLog_ENABLE(false);
		LeAEDevice.Set_DevType1_UUID(mHeadTFit, mHeadTFit0, mHeadTFit1);
		ICC.initApplct(mA);
		ICC.initContext(mA);
		BTManager.Me().PreInit_Set_SaveExtMode(m0);
		BTManager.Me().PreInit_Set_AutoSync(m1);
		BTManager.Me().Init(mA);
		BTManager.Me().BTLookService_Init();
		DbOpenHelper.getInstance(mA);
		BtPPEx_Ctr.getInstance();
		ICCManager.init();
		BData_Ext.InitUserInfo(mA);
		BaseDataList.InitList(mA);
	}

	/**
	 * Set only by Init; every DAO call and broadcast in Pro reads it.
	 */
	static Context mContext;

	/**
	 * Returns BTManager's LookIn code unchanged; ChangeSendResult maps codes from 0 to -4 to text.
	 */
	public static int LookIn(Activity mA, Class<?> cls, int m) {
	 
		return BTManager.Me().LookIn(mA, cls, m);
	}

	public static int Connection_Recovery() {
		return BTManager.Me().Connection_Recovery();
	}

	public static void close_force() {
		BTManager.Me().close_force();
	}
 


	/**
	 * Second, global listener. In this class only timeouts reach it, after the BTResultListenr has
	 * been told.
	 */
	public interface ResultListenerCallBack {

		public void onResultCallBack(String ltype, String lresult, Object listendata) ;

	}

	static ResultListenerCallBack listenerCallBack;

	/**
	 * Kept in a static field, so it replaces any earlier callback for all BTResultListenr
	 * instances.
	 */
	public static void  SetResultListenerCallBack(ResultListenerCallBack miListener) {
		listenerCallBack = miListener;
	}

	public static void SetResultListener(BTResultListenr mListener) {

		// With no listener (e.g. DrinkGet(null)), replies still pass through Pro, which stores the
		// blood-oxygen and temperature histories.
		BTManager.Me().SetPPListener(mListener != null ? mListener : new BTResultListenr() {
			@Override
			public void On_Result(String mLR_Type, String mLR_result, Object mLR_Data) {
			}
		});
	}

	static BTResultToDBListenr mBTResultToDBListenr;

	/**
	 * Kept in a static field for Pro's TEMPTURE_NOW progress report and also registered with
	 * BTManager for save-ext data.
	 */
	public static void SetResultToDBListener(BTResultToDBListenr mListener) {
		mBTResultToDBListenr = mListener;

		BTManager.Me().SetToDBListener(mListener);
	}

	/**
	 * Last reply code Pro parsed, including replies outside the sync chain; PedoSleep reads it
	 * after a timeout to choose the next request.
	 */
	private static String mType;
	private static int count = 0;
	/**
	 * Type keys for BTResultToDBListenr results; Pro sends TEMPTURE_NOW itself.
	 */
	public static final String TOTAL_TRACK = "TOTAL_TRACK";

	public static final String PHONE_SMS="PHONE_SMS";
	public static final String WEATHER="WEATHER";
	public static final String TEMPTURE_NOW="TEMPTURE_NOW";
	public static final String TEMPTURE_HISTORY="TEMPTURE_HISTORY";
	public static final String BLDOXY_HISTORY="BLDOXY_HISTORY";
	public static final String SLEEP_TIME="SLEEP_TIME";
	public static final String ESIM_NOW="ESIM_NOW";
	public static final String HEART_HISTORY="HEART_HISTORY_111";
	public static final String POWER_MODE="POWER_MODE";

	// After a timeout, request the next pedometer/sleep block based on the last reply type
	private static void PedoSleep() {
		if (!TextUtils.isEmpty(mType)) {
 
			// Example: a timeout after a "13@00" reply requests pedometer block 1, so the fetch
			// skips ahead instead of stalling.
			if (BaseContents.DevPedo) {
				if (mType.equals(L4M.CMD_Brlt_DevPedo_Total)) {
					// After the total reply, the detail fetch starts at block 0.
					L4Command.CommPedoTime(0, 2000);

				} else if (mType.equals(L4M.CMD_Brlt_DevPedo_Detail0)) {
					L4Command.CommPedoTime(1, 2000);
				} else if (mType.equals(L4M.CMD_Brlt_DevPedo_Detail1)) {
					L4Command.CommPedoTime(2, 2000);

				} else if (mType.equals(L4M.CMD_Brlt_DevPedo_Detail2)) {
					// At the end of the pedometer blocks, the sleep fetch starts from block 0. The
					// DevSleep check below does not match in the same call, because mType still
					// holds a pedometer code. DevSleep is set so the sleep replies are handled.
					BaseContents.DevPedo = false;
					BaseContents.DevSleep = true;
					L4Command.CommSleepTime(0, 2000);
				}
			} 
			// After "15@02" the chain ends with DevSleep cleared, and no result is reported here.
			if (BaseContents.DevSleep) {
				if (mType.equals(L4M.CMD_Brlt_DevSleep_Detail0)) {
					L4Command.CommSleepTime(1, 2000);
				} else if (mType.equals(L4M.CMD_Brlt_DevSleep_Detail1)) {
					L4Command.CommSleepTime(2, 2000);
				} else if (mType.equals(L4M.CMD_Brlt_DevSleep_Detail2)) {
					BaseContents.DevSleep = false;
				}
			}
		}
	}

	/**
	 * Base for result listeners. Pro is the entry point BtPP_CH calls with each frame, and
	 * subclasses get typed results through On_Result.
	 */
	public static abstract class BTResultListenr implements
			BtPP_CH.BTPP_Listener {

		public abstract void On_Result(String mLR_Type, String mLR_result,
				Object mLR_Data);

		@Override
		public void Pro(int mInt1, int mInt2, String data) {

			// On a timeout the listener hears first, then PedoSleep may send the next block
			// request, then the global callback is told.
			if (data.contains("TimerOut")) {
				On_Result(L4M.ERROR, L4M.TIMEOUT, null);	
				PedoSleep();
				if (listenerCallBack != null) listenerCallBack.onResultCallBack(L4M.ERROR, L4M.TIMEOUT, null);
	 

				
			} else {
				// Frames whose first argument is 3 are dropped with no result.
				if (mInt1 == 3) {
					return;
				} else {
 
					// Frames are hex strings, so byte N sits at characters 2N to 2N+2. The MAC is
					// read once here and stored with every history row.
					String macaddress = L4M.GetConnectedMAC();
 					String mData = BtPP_CH.Ck_PP_Brlt(1, "", data);
					String mSub = BtPP_CH.GRlt_PP_Brlt("", data);
					String mHead = data.substring(2, 6);
					String Action = data.substring(4, 6);
					// Set for every non-timeout frame, so a later timeout resumes from whatever
					// reply came last.
					mType = mData;
					if (BaseContents.DevSleep || BaseContents.DevPedo) {
						// The "33@01" state reply starts pedometer block 0 while a pedometer or
						// sleep sync is active.
						if (mData.equals(L4M.CMD_Brlt_DevIOS_State)) {
							L4Command.CommPedoTime(0, 2000);
						}
							if (mData.equals(L4M.CMD_Brlt_DevPedo_Total)
								|| mData.equals(L4M.CMD_Brlt_DevPedo_Detail0)
								|| mData.equals(L4M.CMD_Brlt_DevPedo_Detail1)
								|| mData.equals(L4M.CMD_Brlt_DevPedo_Detail2)) {
							// Bytes 4 and 5 decide if a block is complete. On Telink devices it is
							// complete when m2 equals m3+1 or m2 is 0; on other devices when m2
							// equals m3. For example, Telink with m2=5 and m3=4 moves on, while
							// other devices need 5 and 5.
							int m2 = Integer.parseInt(data.substring(8, 10),
									16);
							int m3 = Integer.parseInt(data.substring(10, 12),
									16);
							boolean isTelink =Dev.IsTelink();
						 
							// The total reply moves to block 0 with no count check.
							if (mData.equals(L4M.CMD_Brlt_DevPedo_Total)) {
								L4Command.CommPedoTime(0, 2000);
							} else if (mData
									.equals(L4M.CMD_Brlt_DevPedo_Detail0)) {
								if(isTelink){
									
									if (m2==m3+1){
										L4Command.CommPedoTime(1, 2000);
								 	} 
									else if (m2==0){
										
										L4Command.CommPedoTime(1, 2000);
							 
									}
								}else{
									
									if (m2 == m3) {
										L4Command.CommPedoTime(1, 2000);
									}	
									
								}
							} else if (mData
									.equals(L4M.CMD_Brlt_DevPedo_Detail1)) {
								
								
								if(isTelink){
									
									if (m2==m3+1){
										L4Command.CommPedoTime(2, 2000);
								 	} 
									else if (m2==0){
										
										L4Command.CommPedoTime(2, 2000);
							 
									}
								}else{
									
									if (m2 == m3) {
										L4Command.CommPedoTime(2, 2000);
									}	
									
								}
							
							} else if (mData
									.equals(L4M.CMD_Brlt_DevPedo_Detail2)) {
								
								// The last block ends the pedometer phase and reports GetPedoData
								// OK. This path does not start a sleep fetch; only PedoSleep's
								// timeout path does.
								if(isTelink){
									
									if (m2==m3+1){
										BaseContents.DevPedo = false;
										 On_Result(GetPedoData, OK, null);
								 	} 
									else if (m2==0){
										BaseContents.DevPedo = false;
										 On_Result(GetPedoData, OK, null);
							 
									}
								}else{
									
									if (m2 == m3) {
										BaseContents.DevPedo = false;
										 On_Result(GetPedoData, OK, null);
									}	
									
								}
						 
								
							}
						}
						if (mData.equals(L4M.CMD_Brlt_DevSleep_Detail0)
								|| mData.equals(L4M.CMD_Brlt_DevSleep_Detail1)
								|| mData.equals(L4M.CMD_Brlt_DevSleep_Detail2)) {
							// Sleep frames carry the same two fields as 16-bit values at
							// characters 8-12 and 12-16; for example "0010" gives 16.
							int m2 = Integer.parseInt(data.substring(8, 12), 16);
							int m3 = Integer.parseInt(data.substring(12, 16),16);
							boolean isTelink =Dev.IsTelink();
							if (mData.equals(L4M.CMD_Brlt_DevSleep_Detail0)) {
								if(isTelink){
									
									if (m2==m3+1){
										L4Command.CommSleepTime(1, 2000);
										// DevSleep is set again so later sleep blocks pass the
										// check at the top of this branch.
										BaseContents.DevSleep = true;
								 	} 
									else if (m2==0){
										L4Command.CommSleepTime(1, 2000);
										BaseContents.DevSleep = true;
							 
									}
								}else{
									
									if (m2 == m3) {
										L4Command.CommSleepTime(1, 2000);
										BaseContents.DevSleep = true;
									}	
									
								}
							} else if (mData.equals(L4M.CMD_Brlt_DevSleep_Detail1)) {
								
								if(isTelink){
									
									if (m2==m3+1){
										L4Command.CommSleepTime(2, 2000);
								 	} 
									else if (m2==0){
										
										L4Command.CommSleepTime(2, 2000);
							 
									}
								}else{
									
									if (m2 == m3) {
										L4Command.CommSleepTime(2, 2000);
									}	
									
								}
							} else if (mData.equals(L4M.CMD_Brlt_DevSleep_Detail2)) {
						 
								// The final sleep block clears DevSleep and reports GetSleepData
								// OK when the same chipset rule holds.
								if(isTelink){
									
									if (m2==m3+1){
										BaseContents.DevSleep = false;
										 On_Result(GetSleepData, OK, null);
								 	} 
									else if (m2==0){
										BaseContents.DevSleep = false;
										 On_Result(GetSleepData, OK, null);
							 
									}
								}else{
									
									if (m2 == m3) {
										BaseContents.DevSleep = false;
										 On_Result(GetSleepData, OK, null);
									}	
									
								}
							}
						}
					}
					if (mHead.equals(L4M.CMD_Brlt_MacAddressGet)) {
						// Joins the six bytes at characters 6 to 18 with colons; for example
						// "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF".
						String v = data.substring(6, 8) + ":"
								+ data.substring(8, 10) + ":"
								+ data.substring(10, 12) + ":"
								+ data.substring(12, 14) + ":"
								+ data.substring(14, 16) + ":"
								+ data.substring(16, 18);
						On_Result(L4M.GetMacAdress, v, null);
					}



					// A standalone check; the language, temperature and blood-oxygen tests below
					// form a separate else-if chain.
					if (mData.equals(L4M.CMD_Brlt_TjdWeatherSet)) {
						On_Result(L4M.SetTjdWeather, OK, null);
						
						
						
					} 
					if (mData.equals(L4M.CMD_Brlt_Language1Set)) {
						On_Result(L4M.SetLanguage, OK, null);
						
						
						
					} else if (mData.equals(L4M.CMD_Brlt_DevTemptAdjust)) {
						On_Result(L4M.GetTemptAdjust, OK, null);
						
					}else if (mData.equals(L4M.CMD_Brlt_DialInfoSet)) {
						On_Result(L4M.SetDialInfo, OK, null);
						
					} 

 
					else
					if (mData.equals(L4M.CMD_Brlt_OpenBldOxyGen_Detail)) {

						DecimalFormat df = new DecimalFormat("00");
						int tamp_nu= Integer.parseInt(data.substring(8,10), 16);
						int tamp_all= Integer.parseInt(data.substring(10,12), 16);
						 

						// record time is packed as hex bytes: yy MM dd HH mm ss
						String tamp_date= String.valueOf("20"+df.format(Integer.parseInt(data.substring(12,14), 16))+"-"+df.format(Integer.parseInt(data.substring(14,16), 16))+"-"+ df.format(Integer.parseInt(data.substring(16,18), 16))+" "+
									    df.format(Integer.parseInt(data.substring(18,20), 16))+":"+df.format(Integer.parseInt(data.substring(20,22), 16))+":"+df.format(Integer.parseInt(data.substring(22,24), 16)));
						// The reading is byte 12, stored as a decimal string with the day,
						// timestamp and MAC, and then the page is asked to refresh.
						String tamp1 = String.valueOf(Integer.parseInt(data.substring(24,26), 16));
						String day_date= String.valueOf("20"+df.format(Integer.parseInt(data.substring(12,14), 16))+"-"+df.format(Integer.parseInt(data.substring(14,16), 16))+"-"+ df.format(Integer.parseInt(data.substring(16,18), 16)));
						BldOxyGenDaoImpl.getInstance(mContext).SaveBldOxyGenData(day_date, tamp_date,  macaddress,tamp1);
						
						Intent broadIntent = new Intent();
				 		broadIntent.setAction(Dev.L4UI_PageDATA_BLDOXYGEN);
						mContext.sendBroadcast(broadIntent);
						
						
						On_Result(L4M.GetBldOxyGenHis, "OK", null);
						
					} else if (mData.equals(CMD_Brlt_DevTempt)) {
						
						DecimalFormat df = new DecimalFormat("00");
						// Date bytes sit at characters 8 to 14 and time bytes at 14 to 20. Two
						// 16-bit values follow at 20-24 and 24-28, stored as decimal strings, e.g.
						// "016D" gives "365".
						String day_date= String.valueOf("20"+df.format(Integer.parseInt(data.substring(8,10), 16))+"-"+df.format(Integer.parseInt(data.substring(10,12), 16))+"-"+ df.format(Integer.parseInt(data.substring(12,14), 16)));
						String tamp_date= String.valueOf("20"+df.format(Integer.parseInt(data.substring(8,10), 16))+"-"+df.format(Integer.parseInt(data.substring(10,12), 16))+"-"+ df.format(Integer.parseInt(data.substring(12,14), 16))+" "+
									df.format(Integer.parseInt(data.substring(14,16), 16))+":"+df.format(Integer.parseInt(data.substring(16,18), 16))+":"+df.format(Integer.parseInt(data.substring(18,20), 16)));
						String tamp = String.valueOf(Integer.parseInt(data.substring(20,24), 16));
						String indoortamp = String.valueOf(Integer.parseInt(data.substring(24,28), 16));
						TemptDaoImpl.getInstance(mContext).SaveTemptData(day_date, tamp_date,  macaddress, tamp, indoortamp);
						
						Intent broadIntent = new Intent();
				 		broadIntent.setAction(Dev.L4UI_PageDATA_TEMPT);
						mContext.sendBroadcast(broadIntent);
						
						
					} else if (mData.equals(CMD_Brlt_DevTempt_Detail0)
							|| mData.equals(CMD_Brlt_DevTempt_Detail1)
							|| mData.equals(CMD_Brlt_DevTempt_Detail2)
							) {
						
						DecimalFormat df = new DecimalFormat("00");
						// Detail frames carry header bytes m4 and m5 before the date, so every
						// later field sits four characters further on than in the "34@01" reply.
						int m4 = Integer.parseInt(data.substring(8,10), 16);
						int m5 = Integer.parseInt(data.substring(10,12), 16);
						String day_date= String.valueOf("20"+Integer.parseInt(data.substring(12,14), 16)+"-"+df.format(Integer.parseInt(data.substring(14,16), 16))+"-"+ df.format(Integer.parseInt(data.substring(16,18), 16)));
						String tamp_date= String.valueOf("20"+Integer.parseInt(data.substring(12,14), 16)+"-"+df.format(Integer.parseInt(data.substring(14,16), 16))+"-"+ df.format(Integer.parseInt(data.substring(16,18), 16))+" "+
								    df.format(Integer.parseInt(data.substring(18,20), 16))+":"+df.format(Integer.parseInt(data.substring(20,22), 16))+":"+df.format(Integer.parseInt(data.substring(22,24), 16)));
						String tamp = String.valueOf(Integer.parseInt(data.substring(24,28), 16));
						String indoortamp = String.valueOf(Integer.parseInt(data.substring(28,32), 16));
						TemptDaoImpl.getInstance(mContext).SaveTemptData(day_date, tamp_date,  macaddress, tamp, indoortamp);

						Intent broadIntent = new Intent();
				 		broadIntent.setAction(Dev.L4UI_PageDATA_TEMPT);
						mContext.sendBroadcast(broadIntent);
						
						// During a temperature sync, Detail0 and Detail1 ask for the next block
						// only when m4 equals m5. Any Detail2 frame ends the sync and reports
						// HealthData OK, and an unmatched Detail0 or Detail1 waits.
						if(BaseContents.DevTempt ){
							if (mData.equals(L4M.CMD_Brlt_DevTempt_Detail0)) {
								if(m4==m5){
									L4Command.GetTempt(1);
								}
							} else if (mData.equals(L4M.CMD_Brlt_DevTempt_Detail1)) {
								if(m4==m5){
									L4Command.GetTempt(2);
								}
								
							} else{
								BaseContents.DevTempt = false;
						 	On_Result(HealthData, OK, null);
							} 
						} 
						
				} else if (mData.equals(CMD_Brlt_DevTemptute)) {
				
						DecimalFormat df = new DecimalFormat("00");
						// Combines the two bytes as high*100 + low, not by 256; for example 0x03
						// and 0x2A give 300 + 42 = 342.
						int g= Integer.parseInt(data.substring(8,10), 16)*100;
						int k= Integer.parseInt(data.substring(10,12), 16);
						int frequence=g+k;
						
					 	String tamp_date= String.valueOf("20"+df.format(Integer.parseInt(data.substring(12,14), 16))+"-"+df.format(Integer.parseInt(data.substring(14,16), 16))+"-"+ df.format(Integer.parseInt(data.substring(16,18), 16))+" "+
							    df.format(Integer.parseInt(data.substring(18,20), 16))+":"+df.format(Integer.parseInt(data.substring(20,22), 16))+":"+df.format(Integer.parseInt(data.substring(22,24), 16)));	
						
				if(mBTResultToDBListenr!=null) {

					// The code slot that BTResultToDBListenr normally fills is empty here, giving
					// "[,342,<timestamp>]", with 0, 0 as the progress counts.
					String timer=frequence+","+tamp_date;

					String cmd = "[,"+timer+"]";
					mBTResultToDBListenr.On_ProgressResult(L4M.TEMPTURE_NOW, 0,0,cmd,null);	
				}	
						
						
						
						
					
					}
					// This chain matches on mSub from BtPP_CH.GRlt_PP_Brlt and is separate from
					// the mData checks above, so frames handled there are tested again here. A
					// frame matching none gets the final empty-type result.
					if (mSub.equals(BtPP_CH.CMD_Brlt_PedoTotalDat)
							|| mSub.equals(BtPP_CH.CMD_Brlt_PedoTimeDat)
							|| mSub.equals(BtPP_CH.CMD_Brlt_SleepTotalDat)
							|| mSub.equals(BtPP_CH.CMD_Brlt_sleepTimeDat)
							|| mSub.equals(BtPP_CH.CMD_Brlt_GetHearate)
							|| mSub.equals(BtPP_CH.CMD_Brlt_GetBldPress)
							) {

						On_Result(HealthData, OK, null);
									
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_FuncSet)) {
						On_Result(SetFunc, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_FuncGet)) {
						// The 16-bit field is cast to byte, which keeps only its low 8 bits. Only
						// indexes 0, 1, 2, 3 and 5 of the bit array become switches.
						int val = Integer.parseInt(data.substring(8, 12), 16);
						BractletFuncSet.FuncSetData mFuncSetData = new BractletFuncSet.FuncSetData();
						mFuncSetData.bits0 = Hex.GetByte8BitG((byte) val);
						mFuncSetData.mSW_manage = mFuncSetData.bits0[0] == 1 ? true: false;
						mFuncSetData.mSW_sed = mFuncSetData.bits0[1] == 1 ? true: false;
						mFuncSetData.mSW_drink = mFuncSetData.bits0[2] == 1 ? true: false;
						mFuncSetData.mSW_camera = mFuncSetData.bits0[3] == 1 ? true: false;
						mFuncSetData.mSW_antilost = mFuncSetData.bits0[5] == 1 ? true: false;
						On_Result(L4M.GetFunc, Data, mFuncSetData);

					} else if (mSub.equals(BtPP_CH.CMD_Brlt_AlarmClockSet)) {

						On_Result(SetAlarmClock, OK, null);

					} else if (mSub.equals(BtPP_CH.CMD_Brlt_AlarmClockGet)) {
						String m0 = data.substring(8, 10);

						// An "F7" in the first field ends processing with no GetAlarmClock result.
						if (m0.equals("F7")) {

							return;
						}

						String m1 = data.substring(10, 12);
						String m2 = data.substring(12, 14);
						String m3 = data.substring(14, 16);
						String m4 = data.substring(16, 18);
						String m5 = data.substring(18, 20);
						String m6 = data.substring(20, 22);

						AlarmClock.AlarmClockData mAlarmClockData = new AlarmClock.AlarmClockData();
						mAlarmClockData.clockId_int = Integer.parseInt(m0, 16);
						mAlarmClockData.clock_switch = Integer.parseInt(m1, 16);
						mAlarmClockData.interval = Integer.parseInt(m3, 16);
						mAlarmClockData.week = Integer.parseInt(m4, 16);
						mAlarmClockData.hours = Integer.parseInt(m5, 16);
						mAlarmClockData.minutes = Integer.parseInt(m6, 16);
						On_Result(L4M.GetAlarmClock, Data, mAlarmClockData);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_FindDev)) {
						On_Result(FindDev, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_BatLevel)) {
						// The battery byte is read from characters 6 to 8, earlier than the
						// payload offset 8 the other replies use.
						String m0 = data.substring(6, 8);
						BracltBatLevel.BatLevel mBatLevel = new BracltBatLevel.BatLevel();
						mBatLevel.batlevel = Integer.parseInt(m0, 16);
						On_Result(GetBatLevel, Data, mBatLevel);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_UserParaSet)) {

						On_Result(SetUserPara, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_UserParaGet)) {

						String m0 = data.substring(8, 10);
						String m1 = data.substring(10, 12);
						String m2 = data.substring(12, 14);
						String m3 = data.substring(14, 16);

						BrltUserParaSet.UserParaSetData mUserParaSetData = new BrltUserParaSet.UserParaSetData();
						mUserParaSetData.mGender = Integer.parseInt(m0, 16);
						mUserParaSetData.mHeight = Integer.parseInt(m1, 16);
						mUserParaSetData.mWeight = Integer.parseInt(m2, 16);
						mUserParaSetData.mAge = Integer.parseInt(m3, 16);
						On_Result(L4M.GetUserPara, Data, mUserParaSetData);
						
						// When characters 2 to 4 read "0A", byte 8 is saved as FunDiscern;
						// otherwise it is cleared. GetFunDiscern therefore reflects the last
						// user-parameter reply.
						if(data.substring(2, 4).equals("0A")){
							
							String m6 = data.substring(16, 18); 
							L4M.SaveFunDiscern(m6);
						}else{
							
							L4M.SaveFunDiscern("");
						}
					 
						
						
					} else if (mData.equals(CMD_Brlt_StepCounSet)) {
						On_Result(SetStepCoun, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_UISet)) {
						On_Result(SetUI, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_UIGet)) {
						// All 8 bits of the low byte become the eight UI switches, from index 0 to
						// index 7.
						int val = Integer.parseInt(data.substring(8, 12), 16);
						BractletUISet.UISetData mUISetData = new BractletUISet.UISetData();
						mUISetData.bits0 = Hex.GetByte8BitG((byte) val);

						mUISetData.mSW_step = mUISetData.bits0[0] == 1 ? true: false;
						mUISetData.mSW_dis = mUISetData.bits0[1] == 1 ? true: false;
						mUISetData.mSW_kal = mUISetData.bits0[2] == 1 ? true: false;
						mUISetData.mSW_hear = mUISetData.bits0[3] == 1 ? true: false;
						mUISetData.mSW_pree = mUISetData.bits0[4] == 1 ? true: false;
						mUISetData.mSW_find = mUISetData.bits0[5] == 1 ? true: false;
						mUISetData.mSW_mac = mUISetData.bits0[6] == 1 ? true: false;
						mUISetData.mSW_shut = mUISetData.bits0[7] == 1 ? true: false;
						On_Result(L4M.GetUI, Data, mUISetData);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_RemoteCapOn)) {

						On_Result(L4M.RemoteCapOn, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_RemoteCapOFF)) {

						On_Result(L4M.RemoteCapOFF, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_TakeCap_r)) {

						On_Result(L4M.RemoteCapTakeCap, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_DrinkSet)) {
						On_Result(SetDrink, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_DrinkGet)) {
						String m3 = data.substring(8, 10);
						BractletDrinkSet.DrinkSetData mDrinkSetData = new BractletDrinkSet.DrinkSetData();
						// One byte of minutes split into hours and minutes; for example 0x5A is
						// 90, giving 1 hour 30, and the largest value, 255, gives 4 hours 15.
						mDrinkSetData.allminutes = Integer.parseInt(m3, 16);

						mDrinkSetData.hour = mDrinkSetData.allminutes / 60;
						mDrinkSetData.minute = mDrinkSetData.allminutes % 60;

						On_Result(GetDrink, Data, mDrinkSetData);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_LANGSet)) {
						On_Result(SetLANG, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_LANGGet)) {

						String m0 = data.substring(8, 10);
						String m1 = data.substring(10, 12);
						String m2 = data.substring(12, 14);

						BracltLangSet.LangSetData mLangSetData = new BracltLangSet.LangSetData();
						// These three fields are parsed in base 10, not hex, so "12" gives 12.
						mLangSetData.mLanguge = Integer.parseInt(m0);
						mLangSetData.mTimeUnit = Integer.parseInt(m1);
						mLangSetData.mDisUnit = Integer.parseInt(m2);
						On_Result(L4M.GetLANG, Data, mLangSetData);

					} else if (mSub.equals(BtPP_CH.CMD_Brlt_SedentarySet)) {
						On_Result(SetSedentary, OK, null);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_SedentaryGet)) {
						String m3 = data.substring(8, 10);
						BractletSedentarySet.SedentarySetData mSedentarySetData = new BractletSedentarySet.SedentarySetData();
						mSedentarySetData.allminutes = Integer.parseInt(m3, 16);

						mSedentarySetData.hour = mSedentarySetData.allminutes / 60;
						mSedentarySetData.minute = mSedentarySetData.allminutes % 60;

						On_Result(GetSedentary, Data, mSedentarySetData);
					} else if (mSub.equals(BtPP_CH.CMD_Brlt_TimeSet)) {
						On_Result(SetDateTime, OK, null);
					} else {

						// Unrecognised frames reach the listener raw, with an empty type.
						On_Result("", data, null);
					}
				}

			}

		}

	}

	/**
	 * Prefixes each payload with BTManager's connected code, so "x" becomes "[code,x]" before it
	 * reaches the subclass.
	 */
	public static abstract class BTResultToDBListenr implements
			BtPP_CH.Itf_SaveExt_DO {

		@Override
		public void DoData(int mInt0, String mType, String m) {

			m = "[" + BTManager.GetConnecteddCode() + "," + m + "]";
			On_Result(mType, m, null);
		
		}

		@Override
		public void ProgressData(int mInt0, int m1, int m2, String mType,
				String m) {

			m = "[" + BTManager.GetConnecteddCode() + "," + m + "]";
			On_ProgressResult(mType, m1, m2, m, null);
 
		}

		public abstract void On_ProgressResult(String m0, int m1, int m2,
				String m3, Object m4);

		public abstract void On_Result(String mLR_Type, String mLR_result,
				Object mLR_Data);

	}



	/**
	 * Thin forwards to BTManager for the current link's address, name, version, type and connect
	 * flag.
	 */
	public static String GetConnectedMAC() {
		return BTManager.GetConnectedAddr();
	}



	public static String GetConnecteddName() {
		return BTManager.GetConnecteddName();
	}

	public static int GetRemoteVer() {
		return BTManager.Me().GetRemoteVer();
	}

	public static int GetRemoteType() {
		return BTManager.Me().GetRemoteType();
	}

	public static int Get_Connect_flag() {
		return BTManager.Me().Get_Connect_flag();
	}

	public static void SysnALLData() {

		BTManager.Me().SysnALLData();
	}


	/**
	 * Maps send codes to text: 0 gives OK, -1 AreSynchronized, -2 TryAgainLater, and -3 and -4
	 * ConnectionUnnormal. Any other code, such as 1, gives "NULL".
	 */
	public static String ChangeSendResult(int mI) {
		String mS = L4M.CMDRLT_NULL;

		switch (mI) {

		case 0:
			mS = L4M.CMDRLT_OK;

			break;
		case -1:
			mS = L4M.CMDRLT_AreSync;
			break;
		case -2:
			mS = L4M.CMDRLT_TryAgain;
			break;

		case -3:
			mS = L4M.CMDRLT_CNTUnnor;
			break;
		case -4:
			mS = L4M.CMDRLT_CNTUnnor;
			break;

		default:
			mS = L4M.CMDRLT_NULL;

			break;
		}
		return mS;
	}

 

	// 注册监听
	public static void registerBTStReceiver(Activity a, BTStReceiver mBR) {
		// Listens for "tjdsmart.ToUi" and bond-state changes; unregister with the same Activity
		// through unregisterBTStReceiver.
		IntentFilter mIF = new IntentFilter();
		mIF.addAction("tjdsmart.ToUi");
		mIF.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		a.registerReceiver(mBR, mIF);
	}

	// 注销监听
	public static void unregisterBTStReceiver(Activity a, BTStReceiver mBR) {
		// The exception is swallowed, so unregistering a receiver that is not registered, or
		// unregistering it twice, is silent.
		try {
			a.unregisterReceiver(mBR);
		} catch (Exception e) {
		}
	}

	public static abstract class BTStReceiver extends BroadcastReceiver {

		public abstract void OnRec(String mType, String mDat);

		@Override public void onReceive(Context context, Intent intent) {
			try {
				// Any broadcast without the "ToUi_d0" extra is ignored, bond-state broadcasts
				// included.
				String mS = intent.getStringExtra("ToUi_d0");

				if(mS==null){
					return;
				}
			 
				String mA = intent.getAction();

				// Bond-state changes are reported as CMDRLT_MAC and everything else with an empty
				// type.
				if (mA.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {

					OnRec(L4M.CMDRLT_MAC, mS);
				} else {
				
					OnRec("", mS);
				}

			} catch (ArrayIndexOutOfBoundsException mE) {
				mE.printStackTrace();
			} catch (Exception mE) {
				mE.printStackTrace();
			}
		}
	}

	/**
	 * Forwards to ICCManager; BTClearLockPage undoes it.
	 */
	public static void BTSetLockPage(String a){
		
		ICCManager.SetLockPage(a);

	}
	public static void BTClearLockPage(){
		
		ICCManager.ClearLockPage();
		
	}
	
	/**
	 * Returns IC_Sport's current track ID.
	 */
	public static String InTrack() {
		return IC_Sport.GetTrackID_now();
	}



	/**
	 * Profile fields read from and written to BData_Ext.
	 */
	public static String GetUser_Gender() {
		return BData_Ext.GetUser_Gender();
	}

	public static String GetUserID() {
		return BData_Ext.GetUserID();
	}

	public static String GetUserName() {
		return BData_Ext.GetUserName();
	}

	public static String GetUser_Height() {

		return BData_Ext.GetUser_Height();
	}

	public static String GetUser_Weight() {

		return BData_Ext.GetUser_Weight();
	}

	public static String GetUser_Unit() {

		return BData_Ext.GetUser_Unit();
	}

	public static String GetUser_TimeMode() {

		return BData_Ext.GetUser_TimeMode();
	}

	public static String GetUser_Birthday() {

		return BData_Ext.GetUser_Birthday();
	}

	public static void SaveUser_Unit(String aUnit) {

		BData_Ext.SaveUser_Unit(aUnit);
	}

	public static void SaveUser_Height(String aH) {

		BData_Ext.SaveUser_Height(aH);
	}

	public static void SaveUser_Weight(String aW) {

		BData_Ext.SaveUser_Weight(aW);
	}

	public static void SaveUser_TimeMode(String aT) {

		BData_Ext.SaveUser_TimeMode(aT);
	}

	public static void SaveUser_Birthday(String aBirthday) {

		BData_Ext.SaveUser_Birthday(aBirthday);
	}

	public static void SaveUserName(String aName) {

		BData_Ext.SaveUserName(aName);
	}

	public static void SaveUser_Gender(String aG) {

		BData_Ext.SaveUser_Gender(aG);
	}

	/**
	 * These fields live in AppIC's key-value store under fixed keys, separate from BData_Ext.
	 * GetUserBirthday and GetUser_Birthday therefore read different stores.
	 */
	public static void SaveUser_Skin(String aG) {

		AppIC.SData().setStringData("myInfo_skin", aG);
	}

	public static String GetUser_Skin() {

		return AppIC.SData().getStringData("myInfo_skin");
	}

	public static void SaveUser_Plan(int aG) {

		AppIC.SData().setIntData("myInfo_Plan", aG);
	}

	public static int GetUser_Plan() {

		return AppIC.SData().getIntData("myInfo_Plan");
	}
	public static void SaveUserBirthday(String aG) {

		AppIC.SData().setStringData("myInfo_Birthday", aG);
	}

	public static String GetUserBirthday() {

		return AppIC.SData().getStringData("myInfo_Birthday");
	}
	public static void SaveUserBldOxyGen(String aG) {

		AppIC.SData().setStringData("myInfo_BldOxyGen", aG);
	}

	public static String GetUserBldOxyGen() {

		return AppIC.SData().getStringData("myInfo_BldOxyGen");
	}

	public static void SaveScreen(String aG) {

		AppIC.SData().setStringData("myInfo_Screen", aG);
	}
	public static void SaveWeather_max(String aG) {

		AppIC.SData().setStringData("myInfo_Weather_max", aG);
	}

	public static String GetWeather_max() {

		return AppIC.SData().getStringData("myInfo_Weather_max");
	}
	public static void SaveWeather_min(String aG) {

		AppIC.SData().setStringData("myInfo_Weather_min", aG);
	}

	public static String GetWeather_min() {

		return AppIC.SData().getStringData("myInfo_Weather_min");
	}
	public static void SaveWeather_current(String aG) {

		AppIC.SData().setStringData("myInfo_Weather_current", aG);
	}

	public static String GetWeather_current() {

		return AppIC.SData().getStringData("myInfo_Weather_current");
	}
	public static void SaveWeather_type(String aG) {

		AppIC.SData().setStringData("myInfo_Weather_type", aG);
	}

	public static String GetWeather_type() {

		return AppIC.SData().getStringData("myInfo_Weather_type");
	}
	public static void SaveBatvalue(String aG) {

		AppIC.SData().setStringData("myInfo_Batvalue", aG);
	}

	public static String GetBatvalue() {

		return AppIC.SData().getStringData("myInfo_Batvalue");
	}



	public static String GetScreen() {


		return AppIC.SData().getStringData("myInfo_Screen");
	}

	/**
	 * Pro writes this from the user-parameter reply, setting it empty when the frame lacks the
	 * "0A" marker.
	 */
	public static void SaveFunDiscern(String aF) {

		AppIC.SData().setStringData("FunDiscern", aF);
	}
	public static String GetFunDiscern() {


		return AppIC.SData().getStringData("FunDiscern");
	}
 
	/**
	 * Alias that lets callers subclass IC_Sport through this class.
	 */
	public abstract static class BTIcc_Sport extends IC_Sport {

	}

	public static class TLOG extends BTManager.BTM_TEMPLOG {

	}

	/**
	 * Forwards to StatsDataUtils for value strings and step statistics.
	 */
	public static String getCrtValStr(String h, String m) {

		return StatsDataUtils.CrtValStr(h, m);
	}

	public static int getCrtValInt(String h) {

		return StatsDataUtils.StrToInt(h);
	}

	public static String getTidyStepSt(String h) {

		return StatsDataUtils.TidyStepSt_avrg_max_sum(h);
	}


	/**
	 * Registers the adapter defined above, whose subclasses get onConnectOK and onDisConnect.
	 */
	public static void SetOnBTMGattCallback(BTMGattCallback mCallSt) {
		BTManager.Me().SetOnBTMGattCallback(mCallSt);
	}

	public static void SetOnRSISICallsback(BTM_RSISICallsback mCallSt) {
		// Always registers with 0 and null as the first two arguments.
		BTManager.Me().SetOnRSISICallsback(0,null,mCallSt);
	}



}
