package com.melroRen.tjdmain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evdeno.tjdmain.devices.DeviceManager;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.devices.UpdateUI;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.devices.btv2.LeBTMod;
import com.melroRen.tjdmain.utils.ByteUtil;

public class Dev {
	public static final String L4UI_PageDATA_MAIN = "Ui_PageData_Main";
	
	public static final String L4UI_PageDATA_TODAY = "Ui_PageData_Today";

	public static final String L4UI_PageDATA_PEDO = "Ui_PageData_Pedo";

	public static final String L4UI_PageDATA_SLEEP = "Ui_PageData_Sleep";

	public static final String L4UI_PageDATA_HEALTH = "Ui_PageData_Health";

	public static final String L4UI_PageDATA_HEARTRATE = "Ui_PageData_Heartrate";

	public static final String L4UI_PageDATA_BLOODPRESS = "Ui_PageData_Bloodpress";	
	
	public static final String L4UI_PageDATA_TEMPT = "Ui_PageData_Tempt";
	
	public static final String L4UI_PageDATA_BLDOXYGEN = "Ui_PageData_BldOxyGen";

	public static final int L4UI_DATA_PEDO = 1;
	public static final int L4UI_DATA_SLEEP = 2;
	public static final int L4UI_DATA_HEARTRATE = 3;
	public static final int L4UI_DATA_BLOODPRESS = 4;

	public static final int L4CONN_STATE_IDLE = 1;
	public static final int L4CONN_STATE_CONNECTING = 2;
	public static final int L4CONN_STATE_CONNECTED = 4;
	public static final int L4CONN_STATE_DISCONNECTING = 8;
	public static final int L4CONN_STATE_CLOSED  = 16;

	public static final int L4CONN_STATE_CONNECT_TMO = 20;

	public static final int L4UI_DATA_SyncProgress = 200;                  //sync progress .....	
	
	public static final String TAG = "Dev";
	
	public static final int REQUEST_ENABLE = 1; 
	
	public static String get_VendorCode(){
		return DevicePara.GetDev_VendorCode();
	}
	
	
	public static String get_DevTypeReserveCode() {
		return DevicePara.GetDev_DevTypeReserveCode();
	}
	
	public static String get_TypeCode() {
		return DevicePara.GetDev_TypeCode();
	}
	
	public static String get_HWVerCode() {
		return DevicePara.GetDev_HWVerCode();
	}
	
	public static String get_SWVerCode() {
		return DevicePara.GetDev_SWVerCode();
	}
	

	public static void SetUpdateUiListener(String strTag,UpdateUiListenerImpl listener) {
		UpdateUI.SetUpdateUiListener(strTag,listener);
	}

	public static void SetUpdateUiListener(String strTag,UpdateUiListenerImpl listener, int UpdateUI_CmdId) {
		UpdateUI.SetUpdateUiListener(strTag,listener, UpdateUI_CmdId);
	}

	public static void EnUpdateUiListener(UpdateUiListenerImpl listener, int UpdateUI_CmdId) {
		UpdateUI.EnUpdateUiListener(listener, UpdateUI_CmdId);
	}

	public static boolean IsSynInfo(){
		return  DeviceManager.Brlt_IsSynInfo();
	}
	
	public static boolean IsSupportFunc(int FuncFlag){
		return  DeviceManager.Brlt_IsSupportFunc(FuncFlag);
	}
	
	public static void ResetSyn(){
		//clear the syn state
		BTPP_WKR.DatLink_Ok = 0;
		BTPP_WKR.SyS_Step = 0; 
	}
		
	//   	function:check the function whether it is on or off
	//   	IsFunction(2) 来看有没有 计步功能
	//   	value: on :  true
	//   	   off:  false
	public static boolean IsFunction(int functionID) {
		// Returns false until info is synced, the type code has at least 8 hex characters, its
		// vendor is not Telink and the reserve code has at least 4 characters. A feature is on
		// when its bit is 0; ID 3 and unlisted IDs always give false.
		boolean blRet = false;	
		
		//Get the Typecode ,check it whether it is  syned  
		boolean blTypeCode = IsSynInfo();
		if (blTypeCode == false) 
			return blRet;
				
        String  strTypeCode = get_TypeCode();
        
		//check the len whether it is right ,must be the full code 4 Bytes
		if (strTypeCode.length() < 8)
			return blRet;
		
        String  strVendorCode = strTypeCode.substring(0, 2);        	        
        
        //not available on telink
        if (strVendorCode.equals(BaseContents.DEV_VendorCode_TELINK) == true)
            return false;        
               
		
	     String reserveCode = Dev.get_DevTypeReserveCode();	               
		
	     //the reserveCode should be at least 2 Bytes
	     if (reserveCode.length() < 4)
	    	 return false;
	     //get the second Byte code
	     String SecondByte = reserveCode.substring(2, 4);
	   
	     //get the right 8 bits 
	     byte[] Byte_ChoujiangCode = ByteUtil.getBooleanArray((byte) Integer.parseInt(SecondByte, 16));
	        
	     // The cast keeps the low 8 bits: "FE" parses to 254, stored as byte -2. Non-hex
	     // characters throw NumberFormatException.
	     if ((functionID == 1) && (Byte_ChoujiangCode[7] == 0)) blRet = true;  // check POWER function.	                        
	     else if ((functionID == 2) && (Byte_ChoujiangCode[6] == 0)) blRet = true;  // check PEDOMETER function.	 
	     else if ((functionID == 4) && (Byte_ChoujiangCode[4] == 0)) blRet = true;  // check HEART RATE function.	                  
	     else if ((functionID == 5) && (Byte_ChoujiangCode[3] == 0)) blRet = true;  // check blood pressure function.	                 
	     else if ((functionID == 6) && (Byte_ChoujiangCode[2] == 0)) blRet = true;  // check "blood oxygen" function[Blood oxygen is a blood test index, refers to the oxygen concentration m in the blood. The blood oxygen is returned to produce energy for different organs.].	                
	     else if ((functionID == 7) && (Byte_ChoujiangCode[1] == 0)) blRet = true;  // check "anti-lost" function.	             
	     else if ((functionID == 8) && (Byte_ChoujiangCode[0] == 0)) blRet = true;  // check "call"function.	             

		return blRet;
	}
	
	//   	function:check the function whether it is on or off
	//   	value: on :  true
	//   	   off:  false
	public static boolean IsFunction_Branch(int functionID) {
		boolean blRet = false;	
		
		//Get the Typecode ,check it whether it is  syned  
		boolean blTypeCode = IsSynInfo();
		if (blTypeCode == false) 
			return blRet;
				
        String  strTypeCode = get_TypeCode();
        
		//check the len whether it is right ,must be the full code 4 Bytes
		if (strTypeCode.length() < 8)
			return blRet;
		
        String  strVendorCode = strTypeCode.substring(0, 2);        	        
        
        //not available on telink
        if (strVendorCode.equals(BaseContents.DEV_VendorCode_TELINK) == true)
            return false;                      

		// Unlike IsFunction, reads L4M.GetFunDiscern() and treats a 1 bit as on. An empty value
		// gives false; only IDs 1 and 2 are checked.
		String FunDiscern = L4M.GetFunDiscern();
     
		if (TextUtils.isEmpty(FunDiscern) == false) 
		{			
		     //pad to a full Byte
			if (FunDiscern.length() < 2)
				FunDiscern = "0" + FunDiscern;
			// A single digit was padded, e.g. "A" becomes "0A". Longer strings are parsed whole
			// and cut to 8 bits: "1FE" is 510, stored as -2; values past Integer.MAX_VALUE throw.
			String SecondByte = FunDiscern;
		   	//get the right 8 bits 
		    byte[] Byte_ChoujiangCode = ByteUtil.getBooleanArray((byte) Integer.parseInt(SecondByte, 16));
		    
		    if ((functionID == 1) && (Byte_ChoujiangCode[7] == 1)) blRet = true;  // check sos函数 function.	                        
		    else if ((functionID == 2) && (Byte_ChoujiangCode[6] == 1)) blRet = true;  // check Snap photo function.	
		}
	        

		return blRet;
	}
	
	/**
	 * Needs a synced type code of at least 8 hex characters; a shorter one gives false. True when
	 * all bits of 0x1C are set in the fourth byte: 0x1C or 0xFF give true, 0x18 false.
	 */
	public static boolean IsWallCircle(){
		boolean blRet = false;	
		byte[] Byte_TypeCode = new byte[4];
		
		//Get the Typecode ,check it whether it is  syned  
		boolean blTypeCode = IsSynInfo();
		if (blTypeCode == false) 
			return blRet;
		
        String  strTypeCode = get_TypeCode();
        if (TextUtils.isEmpty(strTypeCode) == false && strTypeCode.length() >= 8) {
        	
        	 Byte_TypeCode[0] = (byte) Integer.parseInt(strTypeCode.substring(0, 2),16);
        	 Byte_TypeCode[1] = (byte) Integer.parseInt(strTypeCode.substring(2,4),16);          	
        	 Byte_TypeCode[2] = (byte) Integer.parseInt(strTypeCode.substring(4,6),16);          	
        	 Byte_TypeCode[3] = (byte) Integer.parseInt(strTypeCode.substring(6,8),16);
        	
        	 if ((Byte_TypeCode[3] & 0x1C) == 0x1C)
        	 	blRet = true;    				
	       }
        
        return blRet;
	}
	
	/*
	 * 获取是否要默认关闭对应功能，只对 Wall P1/S1 类型
	 * */
	public static boolean IsFunction_Type0(int functionID) {
		boolean blRet = false;	
		
		//Get the Typecode ,check it whether it is  syned  
		boolean blTypeCode = IsSynInfo();
		if (blTypeCode == false) 
			return blRet;
				
        String  strTypeCode = get_TypeCode();
        
		//check the len whether it is right ,must be the full code 4 Bytes
		if (strTypeCode.length() < 8)
			return blRet;
		
        String  strVendorCode = strTypeCode.substring(0, 2);        	        
        
        //not available on telink
        if (strVendorCode.equals(BaseContents.DEV_VendorCode_TELINK) == true)
            return false;        
              
                
	     String reserveCode = Dev.get_DevTypeReserveCode();	               
		
	     //the reserveCode should be at least 2 Bytes
	     if (reserveCode.length() < 4)
	    	 return false;
	     //get the second Byte code
	     String SecondByte = reserveCode.substring(2, 4);
	   
	     //get the right 8 bits 
	     byte[] Byte_ChoujiangCode = ByteUtil.getBooleanArray((byte) Integer.parseInt(SecondByte, 16));
	        

	     String FirstTwoBytes = strTypeCode.substring(0, 4);  
	     if (( FirstTwoBytes.equals(BaseContents.DEV_VendorCode_PHY_Wall_P1) == true) ||
	    		( FirstTwoBytes.equals(BaseContents.DEV_VendorCode_PHY_Wall_S1) == true))
	     {	          
			     if ((functionID == 1) && (Byte_ChoujiangCode[7] == 0)) blRet = true;  // check POWER function.	                        
			     else if ((functionID == 2) && (Byte_ChoujiangCode[6] == 0)) blRet = true;  // check PEDOMETER function.	 
			     else if ((functionID == 4) && (Byte_ChoujiangCode[4] == 0)) blRet = true;  // check HEART RATE function.		                    	                        	
	     }	   
			
		return blRet;
	}
	
	
	/*
	 * 获取是否要默认关闭对应功能，只对非 Wall P1/S1 类型
	 * */
   	public static boolean IsFunction_Type1(int functionID) {
		boolean blRet = false;	
		
		//Get the Typecode ,check it whether it is  syned  
		boolean blTypeCode = IsSynInfo();
		if (blTypeCode == false) 
			return blRet;
				
        String  strTypeCode = get_TypeCode();
        
		//check the len whether it is right ,must be the full code 4 Bytes
		if (strTypeCode.length() < 8)
			return blRet;
		
        String  strVendorCode = strTypeCode.substring(0, 2);        	        
        
        //not available on telink
        if (strVendorCode.equals(BaseContents.DEV_VendorCode_TELINK) == true)
            return false;        
              
                
	     String reserveCode = Dev.get_DevTypeReserveCode();	               
		
	     //the reserveCode should be at least 2 Bytes
	     if (reserveCode.length() < 4)
	    	 return false;
	     //get the second Byte code
	     String SecondByte = reserveCode.substring(2, 4);
	   
	     //get the right 8 bits 
	     byte[] Byte_ChoujiangCode = ByteUtil.getBooleanArray((byte) Integer.parseInt(SecondByte, 16));
	        
		    
     	 String FirstTwoBytes = strTypeCode.substring(0, 4);
	    
	     if (( FirstTwoBytes.equals(BaseContents.DEV_VendorCode_PHY_Wall_P1) == false) &&
	    		( FirstTwoBytes.equals(BaseContents.DEV_VendorCode_PHY_Wall_S1) == false))
	     {
		        if ((functionID == 1) && (Byte_ChoujiangCode[7] == 0)) blRet = true;  // check POWER function.	                        
			     else if ((functionID == 2) && (Byte_ChoujiangCode[6] == 0)) blRet = true;  // check PEDOMETER function.	 
			     else if ((functionID == 4) && (Byte_ChoujiangCode[4] == 0)) blRet = true;  // check HEART RATE function.		                    	
	     }
			
		return blRet;
	}
   	
	/**
	 * True only when info is synced, the type code has at least 8 characters and its first two
	 * match DEV_VendorCode_TELINK; every IsFunction variant returns false for such devices.
	 */
	public static boolean IsTelink(){
		 boolean IsTelink = false;
		//Get the Typecode ,check it whether it is  syned  
			     boolean blTypeCode = IsSynInfo();
			     if (blTypeCode == false) 
			        	return IsTelink;
					
			     String  strTypeCode = get_TypeCode();
			    
			   //check the len whether it is right ,must be the full code 4 Bytes
			    if (strTypeCode.length() < 8)
			    	 return IsTelink;
			    
			     String strVencode = strTypeCode.substring(0, 2);
			    
			    if (strVencode.equals(BaseContents.DEV_VendorCode_TELINK) == true){
			    	IsTelink = true;
			    }
			    
		return IsTelink;
	}

	public static BluetoothAdapter FastCheckAdapter(Context context) {		
		return LeBTMod.Me().get_Adapter_fastCheck(context);
	}
	
	public static void SetScanFilterLi(int to, final String[] filter){		
		LeBTMod.Me().SetScanFilterLi(to,filter);
	}
	
	public static void SetScanFilter(int to,String filter){		
		LeBTMod.Me().SetScanFilter(to,filter);
	}
	
	public static void SetScanFilter_GetInfo(int to, int devType, int isInfo){		
		LeBTMod.Me().SetScanFilter_GetInfo(to, devType, isInfo);
	}

	public static int BTCheckOn_AskResult(Activity activit) {		
		return LeBTMod.Me().ModCheckOn_AskResult(activit);
	}
	
	public static boolean isScanning() {		
		
		return LeBTMod.Me().isScanning();
	}

	public static boolean StartScan(BTScanCB cb) {		

		return LeBTMod.Me().startScan(cb);
	}

	public interface BTScanCB extends LeBTMod.LeBTModScanCB
	{
		
	}

	public static boolean StartScan(Context conxt, BTScanCB cb,int timeout) {
		
		return LeBTMod.Me().PostScan_AutoStop(conxt, cb, timeout);
	}

	public static void StopScan() {		
		
		LeBTMod.Me().stopScan();
	}

	public static BluetoothDevice getRemoteBTDev() {
		if (BTManager.Me().mRemoteLeAEDev != null)
			return BTManager.Me().mRemoteLeAEDev.getDevice();
		else
			return null;
	}

	public static boolean RemoteLeAEDevExists() {
		if (BTManager.Me().mRemoteLeAEDev != null) {
			return true;
		}else
			return false;
	}
    
	public static void setNotilS(){		
		if (BTManager.Me().mRemoteLeAEDev != null) 
		{
			BTManager.Me().mRemoteLeAEDev.SetSendQueueTime( 80 , 1000);
		}
	}
	public static void setNotice(){
		if (BTManager.Me().mRemoteLeAEDev != null) 
		{
			BTManager.Me().mRemoteLeAEDev.SetSendQueueTime( 100, 0);
		}
	}

	/**
	 * Needs a remote device object; with no null check here, calling this or the next two methods
	 * before one exists throws NullPointerException.
	 */
	public static boolean RemoteDev_isConnected() {
		return BTManager.Me().mRemoteLeAEDev.isConnected();
	}
	public static int getRemoteDev_ConnectSt() {
		return BTManager.Me().mRemoteLeAEDev.GetConnectSt();
	}
	
	public static void RemoteDev_CloseManual() {
		BTManager.Me().mRemoteLeAEDev.close_Client_Manual();
	}

	public interface ConnectReslutCB
	{
		void OnNewDev(String strAddr, String strDevName);
		void OnConnectReslut(boolean connected, BluetoothDevice dev);
	}

	private static ConnectReslutCB mConnectReslutCB;
	
	public static boolean Try_Connect(BluetoothDevice dev, ConnectReslutCB callback) {		
		return Try_Connect(dev, "",callback);		
	}


	@SuppressLint("MissingPermission")
	public static boolean Try_Connect(BluetoothDevice dev,String stDevCode, ConnectReslutCB callback) {		
		Log.w(TAG, "Try_Connect :"+dev.getName() +"--" + dev.getAddress()+ "--"+ stDevCode);
		mConnectReslutCB = callback;
		// Registered before the state check, so OnNewDev can still fire even when this call
		// returns false.
		BTManager.SetNewDeviceConnectCB(new BTManager.DeviceConnectCB() {
			
			@Override
			public void ConnectResult(String address, String name) {
				if (mConnectReslutCB != null) {
					mConnectReslutCB.OnNewDev(address, name);						
				}
			}
		});
		if ((BTManager.Me().mRemoteLeAEDev != null )
				&& (BTManager.Me().mRemoteLeAEDev.isConnected()||(BTManager.Me().mRemoteLeAEDev.GetConnectSt() == L4CONN_STATE_CONNECTING))) {
			if (mConnectReslutCB != null) {
				mConnectReslutCB.OnConnectReslut(true , dev);				
			}	
			return false;
		}else{
			if (mConnectReslutCB != null) {
				mConnectReslutCB.OnConnectReslut(false , dev);				
			}	
		}
		
		Connect(dev, stDevCode);
		return true;		
	}
	
	public static boolean Cache_Connect(BluetoothDevice btDev) {
		return Cache_Connect(btDev, "");
	}
	


	@SuppressLint("MissingPermission")
	public static boolean Cache_Connect(final BluetoothDevice btDev, String stDevCode) {
		Log.w(TAG, "Cache_Connect timeTo:"+btDev.getName() +" " + btDev.getAddress()+" "+ stDevCode);
		
		BTManager.SaveConnectedAddr_Name_chache(btDev.getName(), btDev.getAddress());
		BTManager.SaveConnectedAddr_Name_Code_chache(btDev.getName(), btDev.getAddress(), stDevCode);
		
		// Drops every pending post on the shared handler, including a delayed Connect(String,
		// String).
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				BTManager.SaveConnectedAddr(BTManager.chache_Addr);
				BTManager.SaveConnectedName(BTManager.chache_Name);
				BTManager.SaveConnectedCode(BTManager.chache_DevCode);
				BTManager.Me().connect( BTManager.chache_Addr);
			}
		}, 3000);
		return true;
	}
	
	
	@SuppressLint("MissingPermission")
	public static boolean Connect(BluetoothDevice btDev, String stDevCode) {
		if ((BTManager.Me().mRemoteLeAEDev != null )&&(BTManager.Me().mRemoteLeAEDev.GetConnectSt() == L4CONN_STATE_CONNECTING	))
		{
			Log.w(TAG, "Connect ignore:"+btDev.getName() +" " + btDev.getAddress()+" "+ stDevCode);
			return false;
		}else{
			Log.w(TAG, "Connect clean and do:"+btDev.getName() +" " + btDev.getAddress()+" "+ stDevCode);

			mHandler.removeCallbacksAndMessages(null);
			BTManager.SaveConnectedAddr(btDev.getAddress());
			BTManager.SaveConnectedName(btDev.getName());
			BTManager.SaveConnectedCode(stDevCode);
			BTManager.Me().connect(btDev.getAddress());	
			
		}
		return true;
	}
	
	public static boolean Connect(String Addr,String Name,String stDevCode) {
		if ((BTManager.Me().mRemoteLeAEDev != null )&&(BTManager.Me().mRemoteLeAEDev.GetConnectSt() == L4CONN_STATE_CONNECTING	))
		{
			Log.w(TAG, "Connect ignore:"+Name +" " + Addr+" "+ stDevCode);
			return false;
		}else{
			Log.w(TAG, "Connect clean and do:"+Name +" " + Addr+" "+ stDevCode);
			
			mHandler.removeCallbacksAndMessages(null);
			BTManager.SaveConnectedAddr(Addr);
			BTManager.SaveConnectedName(Name);
			BTManager.SaveConnectedCode(stDevCode);
			BTManager.Me().connect(Addr);
			
		}
		return true;
	}
	
	/**
	 * Saved address, name and code become empty strings; always returns true.
	 */
	public static boolean ClearConnectedDevice(){
		BTManager.SaveConnectedAddr("");
		BTManager.SaveConnectedName("");
		BTManager.SaveConnectedCode("");
		return true;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class and
	 * throws if that thread has none. Dev must first be touched on a Looper thread such as the
	 * main thread; every delayed connect runs there.
	 */
	private static Handler mHandler = new Handler();

	
	/**
	 * Connects after 2000 ms, cancelling any pending post first, so repeated calls leave only the
	 * last. The saved device code is left as it was.
	 */
	public static void Connect(final String fAddr, final String fName) {
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {			
				BTManager.SaveConnectedAddr(fAddr);
				BTManager.Me().connect(fAddr);
				BTManager.SaveConnectedName(fName);
			}
		}, 2000);
	}

	/**
	 * Returns null for a null or empty address; a malformed one makes getRemoteDevice throw
	 * IllegalArgumentException.
	 */
	public static BluetoothDevice GetRemoteDevice(String fAddr) {
		BluetoothDevice mRemoteDevice = null;
		if (!TextUtils.isEmpty(fAddr)) {
			mRemoteDevice = BluetoothAdapter.getDefaultAdapter()
					.getRemoteDevice(fAddr);
		}
		return mRemoteDevice;
	}
	
	
	
	
	/* UpdatePanel */

	public static abstract class UpdateUiListenerImpl extends
			UpdateUI.UpdateUiListener {

		/**
		 * Subclasses implement this; UpdateUiDo passes each command id and device name through
		 * unchanged.
		 */
		public abstract void UpdateUi(int UpdateUI_CmdId,
				String stDev_Name);

		@Override
		public void UpdateUiDo(int UpdateUI_CmdId, String stDev_Name) {
			UpdateUi(UpdateUI_CmdId, stDev_Name);
		}

	}
	
}
