package com.melroRen.tjdmain;

import static com.melroRen.tjdmain.WatchTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.BrltUserParaSet;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.Health_Tempt;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.ContactPersionPushManager;
import com.melroRen.tjdmain.ctrls.L4Protocol;
import com.melroRen.tjdmain.ctrls.WallpaperPushManager;
import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.melroRen.tjdmain.utils.L4DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The watch layer's jobs, called as the screens call them, against the stand-in watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {
    private final Rec r = new Rec();
    private final Calls c = new Calls();

    @Before
    public void setUp() {
        start();
    }

    private List<String> receive(String... actions) {
        final List<String> got = new ArrayList<>();
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                got.add(i.getAction() + (i.hasExtra("ToUi_d1") ? ":" + i.getStringExtra("ToUi_d1") : ""));
            }
        }, f);
        return got;
    }

    @Test
    public void userParametersGet() {
        connect();
        L4Command.UserParaGet(r);
        idle();
        assertEquals(170, ((BrltUserParaSet.UserParaSetData) r.data.get("GetUserPara")).mHeight);
        assertEquals("01", L4M.GetFunDiscern());
        assertTrue(Dev.IsFunction_Branch(1));
    }

    @Test
    public void macAddress() {
        connect();
        L4Command.GetMacAddress(r);
        idle();
        assertTrue(r.got.contains("GetMacAdress/" + MAC));
    }

    @Test
    public void pullToRefreshSync() {
        watch.putBloodOxygen(day(0) + " 09:00:00", 97);
        watch.putTemperature(day(0) + " 09:30:00", 3660, 3420);
        watch.putSteps(day(-1), 20, 4321);
        List<String> got = receive(Dev.L4UI_PageDATA_BLDOXYGEN, Dev.L4UI_PageDATA_TEMPT);
        connect();
        // a screen may have dropped the listener; the histories are stored all the same
        L4Command.DrinkGet(null);
        L4Protocol.getInstance(app).SynInstruData();
        idleFor(70000);
        assertTrue(got.contains(Dev.L4UI_PageDATA_BLDOXYGEN) && got.contains(Dev.L4UI_PageDATA_TEMPT));
        String today = L4DateUtils.getDate();
        assertEquals("97", Health_BldoxyGen.GetBodOxyGenPageData(app, MAC, today).BldOxyGen);
        Health_Tempt.TemptPageData t = Health_Tempt.GetTemptPageData(app, MAC, today);
        assertEquals("36.6/34.2", t.currentTempHead + "/" + t.currentTempWrist);
        // yesterday's steps come with block 1, which only the block chain asks for
        assertEquals("4321", Health_TodayPedo.GetHealth_Data(MAC, L4DateUtils.getDTStr_iToday(today, -1)).step);
    }

    @Test
    public void liveBloodPressure() {
        watch.nowHigh = 130;
        watch.nowLow = 85;
        connect();
        Health_HeartBldPrs.Get_BldPrsMeasureResult(c);
        idle();
        assertEquals("OnData:ResultData:130/85", c.got.get(2));
        assertEquals("130/85", Health_HeartBldPrs.GetBloodPrs_Data(MAC, L4DateUtils.getDate()).BloodPrs);
    }

    @Test
    public void liveBloodOxygen() {
        watch.nowOxy = 96;
        connect();
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(c);
        idle();
        assertEquals(Arrays.asList("OnOpen:OpenStart", "OnOpen:OpenOK", "OnData:ResultData:96", "OnClose:End"), c.got);
        L4Command.GetBldOxyGen();
        idle();
        assertEquals("96", BldOxyGenDaoImpl.getInstance(app).getBldOxyGenData(MAC, day(0)).get(0).getmBldOxyGen());
    }

    @Test
    public void liveTemperature() {
        watch.nowTempt = 3710;
        connect();
        Health_Tempt.Get_TemptMeasureResult(c);
        idle();
        assertEquals(Arrays.asList("OnOpen:OpenStart", "OnOpen:OpenOK", "OnData:ResultData:3710", "OnClose:End"), c.got);
    }

    @Test
    public void drinkAndSedentaryIntervals() {
        connect();
        BractletDrinkSet.DrinkSetData d = new BractletDrinkSet.DrinkSetData();
        d.allminutes = 90;
        assertEquals("OK", L4Command.DrinkSet(d));
        L4Command.DrinkGet(r);
        BractletSedentarySet.SedentarySetData s = new BractletSedentarySet.SedentarySetData();
        s.allminutes = 45;
        assertEquals("OK", L4Command.SedentarySet(s));
        L4Command.SedentaryGet(r);
        idle();
        assertEquals(Arrays.asList("SetDrink/OK", "GetDrink/Data", "SetSedentary/OK", "GetSedentary/Data"), r.got);
        BractletDrinkSet.DrinkSetData g = (BractletDrinkSet.DrinkSetData) r.data.get("GetDrink");
        assertEquals("1:30", g.hour + ":" + g.minute);
        assertEquals(45, ((BractletSedentarySet.SedentarySetData) r.data.get("GetSedentary")).allminutes);
        assertEquals(45, watch.sedentaryMinutes);
    }

    @Test
    public void watchRefusesPush() {
        watch.refusePush = true;
        connect();
        new WallpaperPushManager(app).startWallpaperPush(new byte[480], c);
        idle();
        new ContactPersionPushManager(app).startContactPush(new byte[32], 32, c);
        idle();
        assertEquals(Arrays.asList("OnStart:StartNo", "OnStart:StartNo"), c.got);
        assertEquals(null, watch.wallpaper);
    }
}
