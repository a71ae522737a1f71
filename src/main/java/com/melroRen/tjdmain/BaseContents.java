/*
 * Gathers the app's shared static values: Android request codes, text and icon size limits,
 * unit-conversion factors, hex strings for vendor codes and device commands, and feature flag
 * bits. Most String and int fields here are public and not final, so any class can reassign them
 * and every reader sees the change. Dev reads DEV_VendorCode_TELINK and the two Wall codes from
 * here when deciding whether a device reports a feature.
 */
package com.melroRen.tjdmain;

public class BaseContents {
	
	/**
	 * Shared, writable state rather than constants: mCamera starts true and DEV_Connected false,
	 * and any class may update them.
	 */
	public static boolean mCamera = true;		
	public static boolean DEV_Connected = false;	

	public static final int    CAMERA            			= 2;					
	public static final int UpdateView = 4;	
	public static final int REQUEST_ENABLE_BT = 1; //请求蓝牙使用权
	public static  final  int SEARCHBLE = 3;   //请求搜索蓝牙设备
	public static final String TEXT_POSTFIX = "...";

	/**
	 * Multiply a byte count by this to get kilobytes: 2048 bytes times 0.0009766 gives about 2.0
	 * KB.
	 */
	public static final double BYTE_TO_KB = 0.0009766;	// 1/1024
	
	public static String  dataStr_Today;
	public static String  dataStr_Sleep;
	public static String  dataStr_StepCnt;

	public static final int TEXT_MAX_LENGH = 256;	
		
	public static final double   FT_TO_MI   = 0.3048;			
	public static final double   IN_TO_CM    = 2.54;				
	public static final double   CM_TO_IN   = 0.394;			
	public static final double   LBS_TO_KG   = 0.454;  //lbs to kg
	/**
	 * Weight factors in both directions: 10 kg times 2.205 gives 22.05 lb, and 22.05 lb times
	 * 0.454 gives about 10.01 kg, so a round trip drifts slightly.
	 */
	public static final double   KG_TO_LBS   = 2.205;  //kg to lbs
	public static final double   KM_TO_Mile  = 0.6213712;   //km to mile
	public static final int      SELECTDATE       = 0;   //  the value of Date
	public static final int     TICKER_TEXT_MAX_LENGH = 128; 
	public static final int     TITLE_TEXT_MAX_LENGH = 128; 
	public static final double   MI_TO_Mile  = 0.0006214;
	public static final double   MI_TO_FT    = 3.2808399;
	
	public static final int     APP_ICON_WIDTH = 40; 
	public static final int     APP_ICON_HEIGHT = 40;
	public static final int     NOTIFYMINIHEADERLENTH = 8; 
	public static final int     NOTIFYSYNCLENTH = 4; 
	
	public static String  DEV_VendorCode_NULL = "";
	public static String  DEV_VendorCode_DFU = "4D";
	public static String  DEV_VendorCode_CloseAlarm = "503135";
	public static String  DEV_VendorCode_MRC = "4D435200";
	
	public static String  DEV_VendorCode_QY0 = "00";
	public static String  DEV_VendorCode_QY1 = "01";
	public static String  DEV_VendorCode_QY2 = "02";
	public static String  DEV_VendorCode_QY41 = "51593431";
	public static String  DEV_VendorCode_PHY = "50";
	public static String  DEV_VendorCode_SYD = "53";
	/**
	 * Dev compares the first two characters of the synced type code with this value; on a match
	 * IsTelink returns true and the IsFunction, IsFunction_Branch, IsFunction_Type0 and
	 * IsFunction_Type1 checks return false.
	 */
	public static String  DEV_VendorCode_TELINK = "46";
	public static String  DEV_VendorCode_TJD = "544A4400";
	public static String  DEV_VendorCode_TJD_p = "544A4450";
	public static String  DEV_Type_PHY = "-P";
	
	/**
	 * IsFunction_Type0 only reports features for type codes whose first four characters equal this
	 * or the S1 code, and IsFunction_Type1 only for codes that equal neither.
	 */
	public static String  DEV_VendorCode_PHY_Wall_P1 = "5031";
	
	public static String  DEV_VendorCode_PHY_Wall_S1 = "5331";
	
	public static String  DEV_VendorCode_PM9 = "504D39";
	
	public static String  DEV_OpenCamera0 = "0E35";
	public static String  DEV_OpenCamera = "0D02";
	
	public static String  DEV_CloseClient = "3201";
	public static String  DEV_EcgStart = "1A01";
	public static String  DEV_EcgLine = "1A00";
	
	
	
    /**
     * Each flag is a distinct power of two, so several can be ORed into one int without overlap; 2
     * | 4 gives 6, holding both the Pedo and HeartRate bits.
     */
    public static int DEV_SUPPORT_PowerSW            = 1;	
    public static int DEV_SUPPORT_Pedo               = 2;
    public static int DEV_SUPPORT_HeartRate          = 4;
    public static int DEV_SUPPORT_BP              	 = 8;
    public static int DEV_SUPPORT_RaiseBLight        = 16;
    public static int DEV_SUPPORT_Sedentary          = 32;
    public static int DEV_SUPPORT_Drink              = 64;
    public static int DEV_SUPPORT_ShakeCap           = 128;
    public static int DEV_SUPPORT_FindDev            = 256;
    public static int DEV_SUPPORT_FindPhone          = 512;
    public static int DEV_SUPPORT_FalseEcg           = 2048;	
    public static int DEV_SUPPORT_Ecg           	 = 4096;	
    /**
     * 1024*32 is 32768, the bit at position 15.
     */
    public static int DEV_SUPPORT_Dial_Push          = 1024*32;	
    
    
    public static boolean DevPedo;	
    public static boolean DevSleep;	
    public static boolean DevTempt;	
    
    public static String  DEV_OtaNull = "Null";
    public static String  DEV_OtaNotNull = "NotNull";
    
    public static String  DEV_MusicContr = "2701";
    public static String  DEV_MusicNext = "2702";
    public static String  DEV_MusicPrevious = "2703";
    public static String  DEV_Info = "1400";
}
