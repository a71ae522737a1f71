/*
 * Drives each watch feature against a StandInWatch that start() resets for every test. connect()
 * links to it, an L4Command or manager call sends a request, and idle() or idleFor() runs the main
 * looper so replies reach L4M and the listeners. Outcomes are read from Rec (L4M's On_Result
 * reports), Calls (the feature listeners, as colon-joined strings), broadcasts caught by
 * receive(), the app's tables and the watch's own state. Set commands return L4M's send status
 * word at once, so a listener attached after the call but before idling still sees the reply.
 */
package com.melroRen.tjdmain;

import static com.melroRen.tjdmain.WatchTestUtil.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evdeno.tjdmain.icentre.BData_Ext;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.BracltPlanSet;
import com.melroRen.tjdmain.contr.BracltWeatherSet;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.BrltUserParaSet;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.contr.Health_Clock;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.Health_Sleep;
import com.melroRen.tjdmain.contr.Health_Tempt;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.BTData_Ctr;
import com.melroRen.tjdmain.ctrls.ContactPersionPushManager;
import com.melroRen.tjdmain.ctrls.DialPushManager;
import com.melroRen.tjdmain.ctrls.L4Protocol;
import com.melroRen.tjdmain.ctrls.WallpaperPushManager;
import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.melroRen.tjdmain.db.database.ClockDaoImpl;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.enity.RecordData;
import com.melroRen.tjdmain.utils.FileUtils;
import com.melroRen.tjdmain.utils.L4DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The watch layer's features, each called as the screens call it, against the stand-in watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFeaturesTest {
    /**
     * JUnit builds the class anew for each test, so these recorders start empty every time.
     */
    private final Rec r = new Rec();
    private final Calls c = new Calls();

    @Before
    public void setUp() {
        // Clears L4M's static state and the watch, which would otherwise carry over from the
        // previous test.
        start();
    }

    private List<String> receive(String... actions) {
        // Entries appear only as broadcasts are delivered, so callers read the list after idling;
        // a broadcast with a ToUi_d1 extra is recorded as action:extra.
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
    public void scanFindsTheWatch() {
        Dev.SetScanFilterLi(0, new String[]{"Lefun", "F1", "F6", "Tfit"});
        Dev.SetScanFilter(1, "TJDR");
        assertTrue(Dev.StartScan(app, c, 10000));
        // Runs the whole 10 s scan window on the looper clock; Calls records nothing for
        // onStartedScan, so the list begins with the sightings.
        idleFor(10000);
        // the advertising watch is seen once a second until the scan stops
        List<String> seen = new ArrayList<>(Collections.nCopies(10, "onLeScan:F6:" + MAC));
        seen.add("onStoppedScan");
        assertEquals(seen, c.got);
    }

    @Test
    public void connectThenDisconnect() {
        final List<String> st = new ArrayList<>();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        L4M.registerBTStReceiver(a, new L4M.BTStReceiver() {
            @Override
            public void OnRec(String type, String text) {
                // Only the first word of each status text is kept, the state name compared below.
                st.add(text.split(" ")[0]);
            }
        });
        assertEquals(0, L4M.Get_Connect_flag());
        // Connect sets the flag to 1 at once; it reaches 2 only when the looper runs the queued
        // steps.
        Dev.Connect(android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), "");
        assertEquals(1, L4M.Get_Connect_flag());
        idle();
        assertEquals(2, L4M.Get_Connect_flag());
        assertEquals(MAC, L4M.GetConnectedMAC());
        // A manual close returns the flag to 0 and is reported as BT_BLE_close.
        Dev.RemoteDev_CloseManual();
        idle();
        assertEquals(0, L4M.Get_Connect_flag());
        assertEquals(Arrays.asList("BT_BLE_Connecting", "BT_BLE_Connected", "BT_BLE_close"), st);
    }

    @Test
    public void deviceInfoReachesResultData() {
        // The callback is registered before connecting, so the device-info code sent during the
        // connection is caught without any request from the test.
        L4Command.ResultData(c);
        connect();
        assertEquals(Arrays.asList(BaseContents.DEV_Info), c.got);
        assertTrue(Dev.IsSynInfo());
        assertEquals("50200000", Dev.get_TypeCode());
    }

    @Test
    public void dateTimeSet() {
        connect();
        L4Command.DateTimeSet(r);
        idle();
        // Exactly one report is expected, and the watch clock must then begin with today's date.
        assertEquals(Arrays.asList("SetDateTime/OK"), r.got);
        assertTrue(watch.clock.startsWith(day(0)));
    }

    @Test
    public void userParametersGet() {
        connect();
        L4Command.UserParaGet(r);
        idle();
        // Besides the user parameters, the reply sets the discern string "01" and branch 1 that
        // IsFunction_Branch reads.
        assertEquals(170, ((BrltUserParaSet.UserParaSetData) r.data.get("GetUserPara")).mHeight);
        assertEquals("01", L4M.GetFunDiscern());
        assertTrue(Dev.IsFunction_Branch(1));
    }

    @Test
    public void languageSet() {
        connect();
        // LanguageSwitch takes no listener and returns the send status at once; the listener
        // attached afterwards still gets the reply once idle() runs.
        assertEquals("OK", L4Command.LanguageSwitch("en"));
        L4M.SetResultListener(r);
        idle();
        assertTrue(r.got.contains("SetLanguage/OK"));
        assertEquals("en", watch.language);
    }

    @Test
    public void batteryLevel() {
        // Set before connecting so the level is in place when the request arrives.
        watch.battery = 55;
        connect();
        L4Command.BatLevel(r);
        idle();
        assertEquals(55, ((BracltBatLevel.BatLevel) r.data.get("GetBatLevel")).batlevel);
    }

    @Test
    public void macAddress() {
        connect();
        L4Command.GetMacAddress(r);
        idle();
        // The address comes back as the result string of GetMacAdress.
        assertTrue(r.got.contains("GetMacAdress/" + MAC));
    }

    @Test
    public void weatherSet() {
        connect();
        BracltWeatherSet.WeatherSetData w = new BracltWeatherSet.WeatherSetData();
        w.wType = 2;
        w.wCurrent = 18;
        w.wMegathermal = 21;
        // A negative low must reach the watch unchanged.
        w.wHypothermia = -3;
        assertEquals("OK", L4Command.SynTjdWeatherSet(w));
        L4M.SetResultListener(r);
        idle();
        assertTrue(r.got.contains("SetTjdWeather/OK"));
        // The watch keeps weather as type, current, high and low.
        assertArrayEquals(new int[]{2, 18, 21, -3}, watch.weather);
    }

    @Test
    public void allDataSync() {
        // Two hourly counts of 1000 and 2500 must add up to 3500 for today.
        watch.putSteps(day(0), 8, 1000);
        watch.putSteps(day(0), 9, 2500);
        // 420 minutes from 23:00 yesterday is read back as 7 hours 0 minutes inside the 22:00 to
        // 10:00 window.
        watch.putSleep(day(-1) + " 23:00", 420, 2);
        watch.putHeartRate(day(0) + " 10:00:00", 75);
        watch.putBloodPressure(day(0) + " 10:00:00", 118, 76);
        final List<String> progress = new ArrayList<>();
        Dev.UpdateUiListenerImpl l = new Dev.UpdateUiListenerImpl() {
            @Override
            public void UpdateUi(int cmd, String data) {
                progress.add(data);
            }
        };
        // The progress listener is registered and enabled before connecting; its last value must
        // be 100 once the 30 s of looper time have run.
        Dev.SetUpdateUiListener(Dev.L4UI_PageDATA_HEALTH, l, Dev.L4UI_DATA_SyncProgress);
        Dev.EnUpdateUiListener(l, 1);
        connect();
        L4M.SysnALLData();
        idleFor(30000);
        assertEquals("100", progress.get(progress.size() - 1));
        String today = L4DateUtils.getDate();
        Health_TodayPedo.TodayStepPageData p = Health_TodayPedo.GetHealth_Data(MAC, today);
        assertEquals("3500", p.step);
        assertEquals("75", p.heart);
        assertEquals("118/76", p.bloodPrs);
        Health_Sleep.HealthSleepData s = Health_Sleep.GetSleep_Data(MAC, L4DateUtils.getDTStr_iToday(today, -1), "22:00:00", "10:00:00");
        assertEquals("7:0", s.sumHour + ":" + s.sumMinute);
        assertEquals("75", Health_HeartBldPrs.GetHeart_Data(MAC, today).HeartRate);
        assertEquals("118/76", Health_HeartBldPrs.GetBloodPrs_Data(MAC, today).BloodPrs);
    }

    @Test
    public void pullToRefreshSync() {
        watch.putBloodOxygen(day(0) + " 09:00:00", 97);
        watch.putTemperature(day(0) + " 09:30:00", 3660, 3420);
        watch.putSteps(day(-1), 20, 4321);
        // Both page broadcasts must arrive during the pull.
        List<String> got = receive(Dev.L4UI_PageDATA_BLDOXYGEN, Dev.L4UI_PageDATA_TEMPT);
        connect();
        // a screen may have dropped the listener; the histories are stored all the same
        L4Command.DrinkGet(null);
        L4Protocol.getInstance(app).SynInstruData();
        // 70 s of looper time lets the whole block chain run.
        idleFor(70000);
        assertTrue(got.contains(Dev.L4UI_PageDATA_BLDOXYGEN) && got.contains(Dev.L4UI_PageDATA_TEMPT));
        String today = L4DateUtils.getDate();
        assertEquals("97", Health_BldoxyGen.GetBodOxyGenPageData(app, MAC, today).BldOxyGen);
        Health_Tempt.TemptPageData t = Health_Tempt.GetTemptPageData(app, MAC, today);
        // The watch values 3660 and 3420 show divided by 100, with one decimal.
        assertEquals("36.6/34.2", t.currentTempHead + "/" + t.currentTempWrist);
        // yesterday's steps come with block 1, which only the block chain asks for
        assertEquals("4321", Health_TodayPedo.GetHealth_Data(MAC, L4DateUtils.getDTStr_iToday(today, -1)).step);
        // a comma-decimal locale shows the same values, in Celsius and in Fahrenheit
        Locale.setDefault(Locale.GERMANY);
        t = Health_Tempt.GetTemptPageData(app, MAC, today);
        assertEquals("36.6/34.2", t.currentTempHead + "/" + t.currentTempWrist);
        // After SaveUser_Unit("IN LB") the readings show in Fahrenheit with the second decimal cut
        // off: 36.6 gives 97.88, shown 97.8, and 34.2 gives 93.56, shown 93.5.
        BData_Ext.SaveUser_Unit("IN LB");
        t = Health_Tempt.GetTemptPageData(app, MAC, today);
        assertEquals("97.8/93.5", t.currentTempHead + "/" + t.currentTempWrist);
        // a second pull while the first runs: its frames join the same chain and each goes out once
        L4M.SetResultListener(r);
        L4Protocol.getInstance(app).SynInstruData();
        idleFor(29000);
        L4Protocol.getInstance(app).SynInstruData();
        idleFor(140000);
        // r is attached only before the second and third pulls; together they must report the
        // blood-oxygen history reply exactly twice.
        assertEquals(2, Collections.frequency(r.got, "GetBldOxyGenHis/OK"));
    }

    @Test
    public void liveHeartRate() {
        watch.nowHeart = 88;
        connect();
        Health_HeartBldPrs.Get_HeartrateMeasureResult(c);
        idle();
        // A measurement reports open start, open OK, the value and close in that order, and stores
        // the value as today's heart rate.
        assertEquals(Arrays.asList("OnOpen:OpenStart", "OnOpen:OpenOK", "OnData:ResultData:88", "OnClose:End"), c.got);
        assertEquals("88", Health_HeartBldPrs.GetHeart_Data(MAC, L4DateUtils.getDate()).HeartRate);
    }

    @Test
    public void liveBloodPressure() {
        watch.nowHigh = 130;
        watch.nowLow = 85;
        connect();
        Health_HeartBldPrs.Get_BldPrsMeasureResult(c);
        idle();
        // Index 2 is the value after the two OnOpen entries, high and low joined by a slash.
        assertEquals("OnData:ResultData:130/85", c.got.get(2));
        assertEquals("130/85", Health_HeartBldPrs.GetBloodPrs_Data(MAC, L4DateUtils.getDate()).BloodPrs);
    }

    @Test
    public void liveBloodOxygen() {
        watch.nowOxy = 96;
        connect();
        // refused while the all-data sync runs; the next start measures
        L4M.SysnALLData();
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(c);
        // 30 s lets the sync finish so the second start is accepted.
        idleFor(30000);
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(c);
        idle();
        assertEquals(Arrays.asList("OnOpen:OpenStart", "OnErr:Connect:ConnectLater", "OnOpen:OpenStart", "OnOpen:OpenOK",
                "OnData:ResultData:96", "OnClose:End"), c.got);
        // The measured value is in the table only after GetBldOxyGen reads it back, under today's
        // date.
        L4Command.GetBldOxyGen();
        idle();
        assertEquals("96", BldOxyGenDaoImpl.getInstance(app).getBldOxyGenData(MAC, day(0)).get(0).getmBldOxyGen());
    }

    @Test
    public void liveTemperature() {
        watch.nowTempt = 3710;
        connect();
        // an unanswered request times out and fails; the next start measures
        watch.thermometer = false;
        Health_Tempt.Get_TemptMeasureResult(c);
        // With the thermometer silent, 3 s is enough for the request to fail: OnData with an empty
        // detail, then OnClose.
        idleFor(3000);
        watch.thermometer = true;
        Health_Tempt.Get_TemptMeasureResult(c);
        idle();
        assertEquals(Arrays.asList("OnOpen:OpenStart", "OnData:Fail:", "OnClose:End", "OnOpen:OpenStart", "OnOpen:OpenOK",
                "OnData:ResultData:3710", "OnClose:End"), c.got);
    }

    @Test
    public void alarmSet() {
        connect();
        AlarmClock.AlarmClockData d = new AlarmClock.AlarmClockData();
        d.clockId_int = 2;
        d.clock_switch = 1;
        d.interval = 10;
        // Slots 1 to 5 are set; as bits 1 to 5 they make 2+4+8+16+32 = 62, the 0x3E the watch
        // stores.
        d.weeks = new byte[]{0, 1, 1, 1, 1, 1, 0, 0};
        d.hours = 7;
        d.minutes = 30;
        assertEquals("OK", L4Command.AlarmClockSet(d));
        L4M.SetResultListener(r);
        idle();
        assertEquals(Arrays.asList("SetAlarmClock/OK"), r.got);
        // The test saves the app table itself; GetTempClockAllData then shows slot 2 on with hour
        // 7 and slot 1 off.
        ClockDaoImpl.getInstance(app).SaveClock2_Data(MAC, "2", "1", "1", "10", d.weeks, "7", "30");
        // The watch keeps each alarm as switch, interval, week bits, hour and minute.
        assertArrayEquals(new int[]{1, 10, 0x3E, 7, 30}, watch.alarms.get(2));
        Health_Clock.ClockAllData all = Health_Clock.GetTempClockAllData(app, MAC);
        assertTrue(all.mSW2 && all.mHour2.equals("7") && !all.mSW1);
    }

    @Test
    public void functionSwitches() {
        connect();
        BractletFuncSet.FuncSetData d = new BractletFuncSet.FuncSetData();
        d.mSW_manage = true;
        d.mSW_drink = true;
        assertEquals("OK", L4Command.Brlt_FuncSet(d));
        L4Command.Brlt_FuncGet(r);
        idle();
        // Set and get go out back to back before one idle, and the reports come in sending order.
        assertEquals(Arrays.asList("SetFunc/OK", "GetFunc/Data"), r.got);
        BractletFuncSet.FuncSetData got = (BractletFuncSet.FuncSetData) r.data.get("GetFunc");
        assertTrue(got.mSW_manage && got.mSW_drink && !got.mSW_sed);
        // With manage and drink on and sedentary off, the watch holds the bit value 5.
        assertEquals(5, watch.funcBits);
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
        // 90 minutes come back split as 1 hour 30 minutes.
        assertEquals("1:30", g.hour + ":" + g.minute);
        assertEquals(45, ((BractletSedentarySet.SedentarySetData) r.data.get("GetSedentary")).allminutes);
        assertEquals(45, watch.sedentaryMinutes);
    }

    @Test
    public void findTheWatch() {
        connect();
        // FindDev is sent before the listener is attached; its reply still reaches it during idle.
        L4Command.FindDev();
        L4M.SetResultListener(r);
        idle();
        assertEquals(Arrays.asList("FindDev/OK"), r.got);
        assertEquals(1, watch.findCount);
    }

    @Test
    public void stepTarget() {
        connect();
        assertEquals("OK", L4Command.TargetStepSet(8000));
        L4M.SetResultListener(r);
        idle();
        assertEquals(Arrays.asList("SetStepCoun/OK"), r.got);
        assertEquals(8000, watch.stepGoal);
    }

    @Test
    public void planSend() {
        connect();
        PlanDaoImpl dao = PlanDaoImpl.getInstance(app);
        // The plan is saved first so its record id can index it on the watch.
        dao.SavePlan(MAC, "Run", "Park", "2026-12-17 10:00", "2026-12-18 07:30", "1", "2");
        RecordData rec = dao.getRecord(MAC).get(0);
        BracltPlanSet.PlanSetData d = new BracltPlanSet.PlanSetData();
        d.mYear = 2026;
        d.mMonth = 12;
        d.mDay = 18;
        d.mHour = 7;
        d.mMinute = 30;
        d.mIndex = rec.getId();
        d.mRepeat = 2;
        d.mEm = 1;
        d.mTitle = rec.getTitleName();
        assertEquals("OK", L4Command.PlanSend(d));
        idle();
        // The watch keeps each plan under the record id as notice time, repeat, em and title,
        // joined by bars.
        assertEquals("2026-12-18 07:30|2|1|Run", watch.plans.get(rec.getId()));
    }

    @Test
    public void contactsPush() {
        // 40 bytes; with the 16-byte chunks that make 32 bytes two whole ones, this is three
        // chunks, the last one partial.
        byte[] b = "{*$#Ann,123#Bob,456#Cy,789#Dee,0#$*}1234".getBytes();
        connect();
        ContactPersionPushManager m = new ContactPersionPushManager(app);
        m.startContactPush(b, b.length, c);
        idle();
        // Progress is reported for chunks 2 and 3 only, and once more after OnSucc.
        assertEquals(Arrays.asList("OnStart:StartCan", "OnProgress:3:2", "OnProgress:3:3", "OnSucc:Succe",
                "OnProgress:3:3"), c.got);
        // Only the pushed length of the watch buffer is compared.
        assertArrayEquals(b, Arrays.copyOf(watch.contacts, b.length));
        // the same manager pushes again: 32 bytes are two whole chunks
        byte[] b2 = Arrays.copyOf(b, 32);
        c.got.clear();
        m.startContactPush(b2, b2.length, c);
        idle();
        assertEquals(Arrays.asList("OnStart:StartCan", "OnProgress:2:2", "OnSucc:Succe", "OnProgress:2:2"), c.got);
        // A second push on the same manager must leave the watch buffer equal to exactly the new
        // 32 bytes.
        assertArrayEquals(b2, watch.contacts);
    }

    @Test
    public void dialPush() throws Exception {
        byte[] b = new byte[1000];
        new Random(1).nextBytes(b);
        // The dial push reads from a file, so 1000 seeded random bytes are written where
        // FileUtils.GetPath points.
        File f = new File(FileUtils.GetPath(3, "TjdTFit", null), "dial.bin");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(b);
        }
        connect();
        // pushType is static, so it is set before each push.
        DialPushManager.pushType = 0;
        new DialPushManager(app).startDialPush(f.getPath(), c);
        idle();
        assertEquals("OnStart:StartCan", c.got.get(0));
        // Entries 5 and 6 are the fifth and last progress step, then success.
        assertEquals(Arrays.asList("OnProgress:5:5", "OnSucc:Succe"), c.got.subList(5, 7));
        assertArrayEquals(b, watch.dial);
    }

    @Test
    public void wallpaperPush() {
        // 240 × 240 × 2 = 115200 bytes, pushed in 480 steps of 240 bytes.
        byte[] b = new byte[240 * 240 * 2];
        new Random(2).nextBytes(b);
        connect();
        WallpaperPushManager.pushType = 0;
        new WallpaperPushManager(app).startWallpaperPush(b, c);
        idle();
        assertEquals("OnSucc:Succe", c.last());
        assertEquals("OnProgress:480:480", c.got.get(c.got.size() - 2));
        assertArrayEquals(b, watch.wallpaper);
    }

    @Test
    public void watchRefusesPush() {
        watch.refusePush = true;
        connect();
        new WallpaperPushManager(app).startWallpaperPush(new byte[480], c);
        idle();
        new ContactPersionPushManager(app).startContactPush(new byte[32], 32, c);
        idle();
        // A refused push reports only StartNo, with no progress, success or failure, and nothing
        // is written.
        assertEquals(Arrays.asList("OnStart:StartNo", "OnStart:StartNo"), c.got);
        assertEquals(null, watch.wallpaper);
    }

    @Test
    public void findPhoneRequestAndAnswer() {
        // The watch's request arrives as a tjdsmart.ToUi broadcast with FindPhone_Ring in ToUi_d1.
        List<String> got = receive("tjdsmart.ToUi");
        connect();
        watch.raiseFindPhone();
        idle();
        assertTrue(got.contains("tjdsmart.ToUi:FindPhone_Ring"));
        assertEquals("OK", L4Command.ResponseAppSet());
        idle();
        // Answering sets the watch's ringing state; stopping clears it.
        assertTrue(watch.phoneRinging);
        assertEquals("OK", L4Command.StopAppSet());
        idle();
        assertTrue(!watch.phoneRinging);
    }

    @Test
    public void ecgStartSamplesStop() {
        connect();
        // ResultData and Register_ECG both point at c, so codes and samples land in one list.
        L4Command.ResultData(c);
        BTData_Ctr.Register_ECG(c);
        BTData_Ctr.Start_ECG();
        idle();
        assertTrue(watch.ecgOn);
        byte[] s = new byte[16];
        // Bytes 0, 7, 14 up to 105, which print as the hex string asserted below.
        for (int i = 0; i < 16; i++) s[i] = (byte) (i * 7);
        watch.raiseEcgSamples(s);
        idle();
        BTData_Ctr.Stop_ECG();
        idle();
        assertTrue(!watch.ecgOn);
        // Only the last four entries are checked: the start code, the samples, a code and the line
        // code, in that order.
        assertEquals(Arrays.asList(BaseContents.DEV_EcgStart, "onEcgData:00070E151C232A31383F464D545B6269", "1900",
                BaseContents.DEV_EcgLine), c.got.subList(c.got.size() - 4, c.got.size()));
    }
}
