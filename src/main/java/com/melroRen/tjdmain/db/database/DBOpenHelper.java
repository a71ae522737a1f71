/*
 * Declares the table and column names of the app's local SQLite database as public constants and
 * creates every table in onCreate, which SQLiteOpenHelper calls once when the database file does
 * not yet exist. onCreate builds each statement from these constants, so changing a constant's
 * value changes the column that gets created. Several constants in different tables share the same
 * text, such as "mAE_DevCode" and "mDateTime". This is allowed because a column name only has to
 * be unique within its own table.
 */
package com.melroRen.tjdmain.db.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	// 血氧表
	public static final String TABLE_NAME_BldOxyGen = "BldOxyGenData";
	/**
	 * Ids come from AUTOINCREMENT, so SQLite never reuses the id of a deleted row.
	 */
	public static final String BldOxyGen_ID = "_id";
	public static final String BldOxyGen_Date = "mDate";
	/**
	 * Declared UNIQUE in onCreate, so at most one blood-oxygen row can exist per timestamp value,
	 * across all devices.
	 */
	public static final String BldOxyGen_Time = "mDateTime";
	public static final String BldOxyGen_DevCode = "mAE_DevCode";
	/**
	 * Readings are kept as TEXT; the schema does not check their format.
	 */
	public static final String BldOxyGen_Data = "mBldOxyGen";
	
	// 体温表
	public static final String TABLE_NAME_Tempt = "TemptureData";
	/**
	 * The temperature table mirrors the blood-oxygen layout, with head and wrist readings in
	 * separate TEXT columns and the same UNIQUE timestamp rule.
	 */
	public static final String Tempt_ID = "tempt_id";
	public static final String Tempt_Date = "mTemDate";
	public static final String Tempt_DateTime = "mTemDateTime";
	public static final String Tempt_DevCode = "mTemAE_DevCode";
	public static final String Tempt_HeadData = "mHeadTemData";
	public static final String Tempt_WristData = "mWristTemData";

	// 功能设置
	public static final String TABLE_NAME_FUNSETT = "FunSett";
	public static final String FunSett_ID = "id";
	/**
	 * UNIQUE, so each device code has at most one settings row; the switch columns are free TEXT.
	 */
	public static final String FunSett_DevCode = "mAE_DevCode";
	public static final String FunSett_SW_manage = "mSW_manage";
	public static final String FunSett_SW_sed = "mSW_sed";
	public static final String FunSett_SW_drink = "mSW_drink";
	public static final String FunSett_SW_camera = "mSW_camera";
	public static final String FunSett_SW_antilost = "mSW_antilost";

	// 闹钟表0
	public static final String TABLE_NAME_CLOCK0 = "Clock0";
	/**
	 * The five alarm tables share one layout, with the table's digit appended to every column
	 * name.
	 */
	public static final String Clock0_ID = "id0";
	public static final String Clock0_DevCode = "mAE_DevCode0";
	/**
	 * The index column is UNIQUE within each table regardless of device code, so each table holds
	 * at most one row per index value.
	 */
	public static final String Clock0_Index = "mIndex0";
	public static final String Clock0_Sw = "mSw0";
	public static final String Clock0_Repeat = "mRepeat0";
	public static final String Clock0_Interval = "mInterval0";
	/**
	 * Weeks is a BLOB column, so it can hold raw bytes rather than text.
	 */
	public static final String Clock0_Weeks = "mWeeks0";
	public static final String Clock0_Hour = "mHour0";
	public static final String Clock0_Min = "mMin0";

	// 闹钟表1
	public static final String TABLE_NAME_CLOCK1 = "Clock1";
	public static final String Clock1_ID = "id1";
	public static final String Clock1_DevCode = "mAE_DevCode1";
	public static final String Clock1_Index = "mIndex1";
	public static final String Clock1_Sw = "mSw1";
	public static final String Clock1_Repeat = "mRepeat1";
	public static final String Clock1_Interval = "mInterval1";
	public static final String Clock1_Weeks = "mWeeks1";
	public static final String Clock1_Hour = "mHour1";
	public static final String Clock1_Min = "mMin1";

	// 闹钟表2
	public static final String TABLE_NAME_CLOCK2 = "Clock2";
	public static final String Clock2_ID = "id2";
	public static final String Clock2_DevCode = "mAE_DevCode2";
	public static final String Clock2_Index = "mIndex2";
	public static final String Clock2_Sw = "mSw2";
	public static final String Clock2_Repeat = "mRepeat2";
	public static final String Clock2_Interval = "mInterval2";
	public static final String Clock2_Weeks = "mWeeks2";
	public static final String Clock2_Hour = "mHour2";
	public static final String Clock2_Min = "mMin2";

	// 闹钟表3
	public static final String TABLE_NAME_CLOCK3 = "Clock3";
	public static final String Clock3_ID = "id3";
	public static final String Clock3_DevCode = "mAE_DevCode3";
	public static final String Clock3_Index = "mIndex3";
	public static final String Clock3_Sw = "mSw3";
	public static final String Clock3_Repeat = "mRepeat3";
	public static final String Clock3_Interval = "mInterval3";
	public static final String Clock3_Weeks = "mWeeks3";
	public static final String Clock3_Hour = "mHour3";
	public static final String Clock3_Min = "mMin3";

	// 闹钟表4
	public static final String TABLE_NAME_CLOCK4 = "Clock4";
	public static final String Clock4_ID = "id4";
	public static final String Clock4_DevCode = "mAE_DevCode4";
	public static final String Clock4_Index = "mIndex4";
	public static final String Clock4_Sw = "mSw4";
	public static final String Clock4_Repeat = "mRepeat4";
	public static final String Clock4_Interval = "mInterval4";
	public static final String Clock4_Weeks = "mWeeks4";
	public static final String Clock4_Hour = "mHour4";
	public static final String Clock4_Min = "mMin4";

	// 备忘录
	public static final String TABLE_NAME_RECORD = "record";
	public static final String RECORD_ID = "r_id";
	/**
	 * SQLite does not enforce the VARCHAR(30) length; the column only gets text affinity, so
	 * longer titles are still stored.
	 */
	public static final String RECORD_TITLE = "title_name";
	public static final String RECORD_BODY = "text_body";
	/**
	 * create_time and notice_time are both NOT NULL, so every insert into record must supply both.
	 */
	public static final String RECORD_TIME = "create_time";
	public static final String RECORD_TEMPADDR = "tempAddr";
	public static final String NOTICE_TIME = "notice_time";
	public static final String PLAN_EM = "plan_em";
	public static final String PLAN_FLAG = "plan_flag";

	// 心电表(ECG)
	public static final String TABLE_NAME_ECG = "EcgData";
	/**
	 * Each ECG row has a timestamp, a path column and one TEXT column per measure; the timestamp
	 * is NOT NULL but, unlike the blood-oxygen and temperature tables, not UNIQUE.
	 */
	public static final String Ecg_ID = "e_id";
	public static final String Ecg_DevCode = "mAE_DevCode";
	public static final String Ecg_Time = "mDateTime";
	public static final String Ecg_HisEcgPath = "mHisEcgPath";
	public static final String Ecg_HealthSorce = "mHealthSorce";
	public static final String Ecg_HeartRate = "mHeartRate";
	public static final String Ecg_MentalStress = "mMentalStress";
	public static final String Ecg_FatigueIndex = "mFatigueIndex";
	public static final String Ecg_HeartAge = "mHeartAge";
	public static final String Ecg_Relaxation = "mRelaxation";
	public static final String Ecg_HeartVitality = "mHeartVitality";
	public static final String Ecg_Sympathy = "mSympathy";

	// 心电历史表
	public static final String TABLE_NAME_HISECG = "HisEcgData";
	/**
	 * The history table reuses the ECG table's device and time column names and keeps its payload
	 * in a single TEXT column.
	 */
	public static final String Ecg_HISID = "eh_id";
	public static final String Ecg_His_DevCode = "mAE_DevCode";
	public static final String Ecg_HISTime = "mDateTime";
	public static final String Ecg_HisData = "mEcgHisData";
	
	
	
	//体温图表
	public static final String TABLE_NAME_TEMPTCHECK = "TemptCheck";
	/**
	 * The code column is UNIQUE, so there is one row per device code; the name column has no
	 * constraint.
	 */
	public static final String TemptCheck_Id = "tc_id";
	public static final String TemptCheck_DevName = "mTemptCheck_DevName";
	public static final String TemptCheck_DevCode = "mTemptCheck_DevCode";
	

	/**
	 * name and version go straight to SQLiteOpenHelper; a null name gives an in-memory database,
	 * and a higher version than the file's triggers onUpgrade.
	 */
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
	}
	
	/**
	 * SQLiteOpenHelper runs onCreate inside a transaction, so if any CREATE TABLE throws, none of
	 * the tables are kept.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {// 创建表的地方
		db.execSQL("CREATE TABLE " + TABLE_NAME_BldOxyGen + 
				   " (" + BldOxyGen_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"  
				   + BldOxyGen_Date + " DATETIME NOT NULL,"
				   + BldOxyGen_Time + " DATETIME NOT NULL UNIQUE,"
				   + BldOxyGen_DevCode + " TEXT,"
				   + BldOxyGen_Data + " TEXT" + ")");//血氧建表语句
		
		db.execSQL("CREATE TABLE " + TABLE_NAME_Tempt + 
				   " (" + Tempt_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				   + Tempt_Date + " DATETIME NOT NULL,"
				   + Tempt_DateTime + " DATETIME NOT NULL UNIQUE,"
				   + Tempt_DevCode + " TEXT,"
				   + Tempt_HeadData + " TEXT,"
				   + Tempt_WristData + " TEXT" + ")");  // 体温表

		db.execSQL("CREATE TABLE " + TABLE_NAME_FUNSETT + 
				   " (" + FunSett_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
				   + FunSett_DevCode+ " TEXT UNIQUE," 
				   + FunSett_SW_manage + " TEXT," 
				   + FunSett_SW_sed + " TEXT,"
				   + FunSett_SW_drink + " TEXT," 
				   + FunSett_SW_camera + " TEXT," 
				   + FunSett_SW_antilost	+ " TEXT" + ")");  // 功能设置表
		
		db.execSQL("CREATE TABLE " + TABLE_NAME_CLOCK0 + 
				   " (" + Clock0_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				   + Clock0_DevCode + " TEXT," 
				   + Clock0_Index + " TEXT UNIQUE," 
				   + Clock0_Sw + " TEXT,"
				   + Clock0_Repeat + " TEXT,"
				   + Clock0_Interval + " TEXT," 
				   + Clock0_Weeks + " BLOB," 
				   + Clock0_Hour + " TEXT,"
				   + Clock0_Min + " TEXT" 
				   + ")");// 闹钟表0

		db.execSQL("CREATE TABLE " + TABLE_NAME_CLOCK1 + 
				   " (" + Clock1_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				   + Clock1_DevCode + " TEXT," 
				   + Clock1_Index + " TEXT UNIQUE,"
				   + Clock1_Sw + " TEXT," 
				   + Clock1_Repeat + " TEXT," 
				   + Clock1_Interval + " TEXT,"
				   + Clock1_Weeks + " BLOB," 
				   + Clock1_Hour + " TEXT,"
				   + Clock1_Min + " TEXT" 
				   + ")");// 闹钟表1

		db.execSQL("CREATE TABLE " + TABLE_NAME_CLOCK2 + 
				   " (" + Clock2_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				   + Clock2_DevCode + " TEXT," 
				   + Clock2_Index + " TEXT UNIQUE,"
				   + Clock2_Sw + " TEXT," 
				   + Clock2_Repeat + " TEXT,"
				   + Clock2_Interval + " TEXT," 
				   + Clock2_Weeks + " BLOB,"
				   + Clock2_Hour + " TEXT,"
				   + Clock2_Min + " TEXT" 
				   + ")");// 闹钟表2

		db.execSQL("CREATE TABLE " + TABLE_NAME_CLOCK3 + 
				   " (" + Clock3_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				   + Clock3_DevCode + " TEXT,"
				   + Clock3_Index + " TEXT UNIQUE,"
				   + Clock3_Sw	+ " TEXT,"
				   + Clock3_Repeat + " TEXT," 
				   + Clock3_Interval + " TEXT,"
				   + Clock3_Weeks + " BLOB,"
				   + Clock3_Hour + " TEXT,"
				   + Clock3_Min + " TEXT" 
				   + ")");// 闹钟表3

		db.execSQL("CREATE TABLE " + TABLE_NAME_CLOCK4 + 
				   " (" + Clock4_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				   + Clock4_DevCode	+ " TEXT," 
				   + Clock4_Index + " TEXT UNIQUE,"
				   + Clock4_Sw + " TEXT,"
				   + Clock4_Repeat + " TEXT,"
				   + Clock4_Interval + " TEXT,"
				   + Clock4_Weeks	 + " BLOB," 
				   + Clock4_Hour + " TEXT," 
				   + Clock4_Min	+ " TEXT" 
				   + ")");// 闹钟表4

		db.execSQL("CREATE TABLE " + TABLE_NAME_RECORD + 
				   " (" + RECORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				   + RECORD_TEMPADDR + " TEXT,"
				   + RECORD_TITLE + " VARCHAR(30),"
				   + RECORD_BODY + " TEXT,"
				   + RECORD_TIME + " DATETIME NOT NULL,"
				   + NOTICE_TIME + " DATETIME NOT NULL," 
				   + PLAN_EM + " TEXT,"
				   + PLAN_FLAG + " TEXT" 
				   + ")");// 备忘录

		db.execSQL("CREATE TABLE " + TABLE_NAME_ECG + 
				   " (" + Ecg_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				   + Ecg_Time + " DATETIME NOT NULL,"
				   + Ecg_DevCode + " TEXT," 
				   + Ecg_HisEcgPath	+ " TEXT,"
				   + Ecg_HealthSorce + " TEXT,"
				   + Ecg_HeartRate + " TEXT," 
				   + Ecg_MentalStress + " TEXT,"
				   + Ecg_FatigueIndex + " TEXT,"
				   + Ecg_HeartAge + " TEXT,"
				   + Ecg_Relaxation	+ " TEXT,"
				   + Ecg_HeartVitality + " TEXT,"
				   + Ecg_Sympathy	+ " TEXT" 
				   + ")");// 心电表
		
		db.execSQL("CREATE TABLE " + TABLE_NAME_HISECG + 
				   " (" + Ecg_HISID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				   + Ecg_HISTime + " DATETIME NOT NULL,"
				   + Ecg_His_DevCode + " TEXT," 
				   + Ecg_HisData + " TEXT" 
				   + ")");// 心电历史表
		
		db.execSQL("CREATE TABLE "+TABLE_NAME_TEMPTCHECK+
				    " ("+TemptCheck_Id+" INTEGER PRIMARY KEY AUTOINCREMENT,"
				    +TemptCheck_DevName+" TEXT,"
				    +TemptCheck_DevCode+" TEXT UNIQUE"
				    + ")");//体温图表
		
	}


	/**
	 * The body is empty: raising the version leaves existing tables as they are, so tables or
	 * columns added to onCreate appear only in databases created afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {// 更新版本的地方

	}

}
