/*
 * Reads the stored function switches for one device mac and turns each stored string into a
 * boolean that is true only when it parses to 1. With no stored row, manage and antilost default
 * to on and the others to off. A null mac leaves every switch false.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;

import com.melroRen.tjdmain.db.database.FunSettDaoImpl;
import com.melroRen.tjdmain.db.enity.FunctionSettData;

import java.util.List;

public class Health_FunSwitch
{
    private static final String TAG = "Health_Clock";
    private static Health_FunSwitch intance = new Health_FunSwitch();
    static com.melroRen.tjdmain.db.database.FunSettDaoImpl mFunSettDaoImpl;

    public static class FunSwitchData
    {
        public boolean mSW_antilost;
        public boolean mSW_camera;
        public boolean mSW_drink;
        public boolean mSW_manage;
        public boolean mSW_sed;
    }

    private Health_FunSwitch()
    {
    }

    public static Health_FunSwitch getIntance()
    {
        return intance;
    }

    public static FunSwitchData GetSwitchData(Context context, String mac)
    {
        FunSwitchData localFunSwitchData = new FunSwitchData();
        // Fetched even when mac is null; the DAO is queried only for a non-null mac.
        mFunSettDaoImpl = FunSettDaoImpl.getInstance(context);
        if (mac != null)
        {
            // Each row overwrites all five fields, so with several rows the last one wins.
            List<FunctionSettData> list = mFunSettDaoImpl.GetFunSett_Data(mac);
            if ((list != null) && (list.size() > 0))
            {
                for (int i = 0; i < list.size(); i++)
                {
                    FunctionSettData localFunctionSettData = list.get(i);
                    // Integer.parseInt throws NumberFormatException for a non-integer such as
                    // "on"; "1" gives true, while "0" or "2" give false.
                    localFunSwitchData.mSW_manage = (Integer.parseInt(localFunctionSettData.getmSW_manage()) == 1);
                    localFunSwitchData.mSW_sed = (Integer.parseInt(localFunctionSettData.getmSW_sed()) == 1);
                    localFunSwitchData.mSW_drink = (Integer.parseInt(localFunctionSettData.getmSW_drink()) == 1);
                    localFunSwitchData.mSW_camera = (Integer.parseInt(localFunctionSettData.getmSW_camera()) == 1);
                    localFunSwitchData.mSW_antilost = (Integer.parseInt(localFunctionSettData.getmSW_antilost()) == 1);
                }
            }
            else
            {
                localFunSwitchData.mSW_manage = true;
                localFunSwitchData.mSW_sed = false;
                localFunSwitchData.mSW_drink = false;
                localFunSwitchData.mSW_camera = false;
                localFunSwitchData.mSW_antilost = true;
            }
        }
        return localFunSwitchData;
    }
}
