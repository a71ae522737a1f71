/*
 * Checks L4M's rules directly: r.Pro hands it a reply frame built by reply(), as if the watch had
 * sent it, and Rec records what L4M reports. The tests cover when a block chain's flag clears, how
 * replies become data objects, which status word each send code maps to, and how the app's DAOs
 * update rows rather than add them.
 */
package com.melroRen.tjdmain;

import static com.melroRen.tjdmain.WatchTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.Health_Clock;
import com.melroRen.tjdmain.contr.Health_FunSwitch;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.melroRen.tjdmain.db.database.ClockDaoImpl;
import com.melroRen.tjdmain.db.database.FunSettDaoImpl;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.database.TemptDaoImpl;
import com.melroRen.tjdmain.db.enity.BldOxyGenData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The rules the watch layer's features rest on: L4M's block chains and reply parsing, the send status words, and
 * the app tables' upserts.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRulesTest {
    private final Rec r = new Rec();

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void blockChainsEndOnTheLastPacketOfTheLastBlock() {
        connect();
        // DevPedo marks a step chain in progress; the first frame is not its last packet, so it
        // reports HealthData and leaves the flag set.
        BaseContents.DevPedo = true;
        r.Pro(1, 0, reply("13", "02", "0103"));
        assertEquals(Arrays.asList("HealthData/OK"), r.got);
        assertTrue(BaseContents.DevPedo);
        // The last packet of the last block reports SetStepData and clears the flag.
        r.Pro(1, 0, reply("13", "02", "0303"));
        assertEquals("SetStepData/OK", r.got.get(1));
        assertFalse(BaseContents.DevPedo);

        BaseContents.DevSleep = true;
        r.Pro(1, 0, reply("15", "02", "00020002"));
        // Each closing frame also adds a second report, not checked here, so the indexes run 1, 3,
        // then 5.
        assertEquals("GetSleepData/OK", r.got.get(3));
        assertFalse(BaseContents.DevSleep);

        // a temperature record of block 2 is stored and ends the chain
        BaseContents.DevTempt = true;
        r.Pro(1, 0, reply("36", "02", "0101" + "1A0C0F081E00" + "0E4C" + "0D7A"));
        assertEquals("HealthData/OK", r.got.get(5));
        assertFalse(BaseContents.DevTempt);
        // The record is stored under the date the frame carries, not today.
        assertEquals("3660", TemptDaoImpl.getInstance(app).getTemptDataList(MAC, "2026-12-15").get(0).getmTemptHeadData());
    }

    @Test
    public void repliesParsed() {
        // The battery level arrives in the sub field with an empty payload.
        r.Pro(1, 0, reply("03", "4B", ""));
        assertEquals(75, ((BracltBatLevel.BatLevel) r.data.get("GetBatLevel")).batlevel);
        r.Pro(1, 0, reply("06", "00", "01AA3C1E03"));
        assertEquals("03", L4M.GetFunDiscern());
        // One byte shorter, the same reply leaves the discern string empty rather than keeping
        // "03".
        r.Pro(1, 0, reply("06", "00", "01AA3C1E"));
        assertEquals("", L4M.GetFunDiscern());
        r.Pro(1, 0, reply("04", "00", "0029"));
        BractletFuncSet.FuncSetData f = (BractletFuncSet.FuncSetData) r.data.get("GetFunc");
        assertTrue(f.mSW_manage && f.mSW_camera && f.mSW_antilost && !f.mSW_sed && !f.mSW_drink);
        r.Pro(1, 0, reply("05", "00", "0201000A3E071E"));
        AlarmClock.AlarmClockData a = (AlarmClock.AlarmClockData) r.data.get("GetAlarmClock");
        // Alarm fields come back as id, switch, interval, week bits (62), hour and minute.
        assertEquals("2 1 10 62 7 30", a.clockId_int + " " + a.clock_switch + " " + a.interval + " " + a.week + " " + a.hours + " " + a.minutes);
        int n = r.got.size();
        r.Pro(1, 0, reply("05", "00", "F7"));
        r.Pro(3, 0, reply("14", "00", "00"));
        // An alarm reply with a one-byte payload and a frame passed with first argument 3 add no
        // reports.
        assertEquals(n, r.got.size());
        r.Pro(1, 0, reply("20", "00", ""));
        // The address reply yields two reports: the address joined from sub and payload, then one
        // with an empty type carrying the whole frame.
        r.Pro(1, 0, reply("31", "C0", "FFEE123456"));
        // First argument 0 with TimerOut text is reported as ERROR/TIMEOUT.
        r.Pro(0, 0, "TimerOut AB0513");
        assertEquals(Arrays.asList("SetStepCoun/OK", "GetMacAdress/C0:FF:EE:12:34:56", "/" + reply("31", "C0", "FFEE123456"),
                "ERROR/TIMEOUT"), r.got.subList(n, n + 4));
    }

    @Test
    public void sendStatusWords() {
        // Codes 0, -1 and -2 have their own words, -3 and -4 both give ConnectionUnnormal, and any
        // other code, such as 5, gives NULL.
        assertEquals("OK AreSynchronized TryAgainLater ConnectionUnnormal ConnectionUnnormal NULL",
                L4M.ChangeSendResult(0) + " " + L4M.ChangeSendResult(-1) + " " + L4M.ChangeSendResult(-2) + " "
                        + L4M.ChangeSendResult(-3) + " " + L4M.ChangeSendResult(-4) + " " + L4M.ChangeSendResult(5));
        // Before any connection a send returns ConnectionUnnormal; during the all-data sync it
        // returns AreSynchronized.
        assertEquals("ConnectionUnnormal", L4Command.FindDev());
        connect();
        L4M.SysnALLData();
        assertEquals("AreSynchronized", L4Command.TargetStepSet(5000));
    }

    @Test
    public void appTablesUpsert() {
        FunSettDaoImpl fs = FunSettDaoImpl.getInstance(app);
        fs.SaveFunSett_Data(MAC, "1", "0", "0", "1", "0");
        fs.SaveFunSett_Data(MAC, "0", "1", "1", "1", "1");
        // Saving twice for one MAC keeps a single row holding the second values.
        assertEquals(1, fs.GetFunSett_Data(MAC).size());
        Health_FunSwitch.FunSwitchData sw = Health_FunSwitch.GetSwitchData(app, MAC);
        assertTrue(!sw.mSW_manage && sw.mSW_sed && sw.mSW_antilost);

        ClockDaoImpl cl = ClockDaoImpl.getInstance(app);
        cl.SaveClock0_Data(MAC, "0", "1", "1", "10", new byte[]{0, 1, 0, 0, 0, 1, 0, 0}, "6", "45");
        cl.SaveClock0_Data(MAC, "0", "0", "1", "5", new byte[]{1, 0, 0, 0, 0, 0, 1, 0}, "8", "15");
        // The second save to slot 0 overwrites the first: its hour, minute, interval and week
        // bytes show, and its switch of 0 turns slot 0 off.
        Health_Clock.ClockPageData p = Health_Clock.GetTempClockData(app, MAC, 0);
        assertEquals("8:15:5:1", p.mHour + ":" + p.mMinute + ":" + p.mInterval + ":" + p.mWeeks[0]);
        assertFalse(Health_Clock.GetTempClockAllData(app, MAC).mSW0);
        // A slot never saved gives an empty hour.
        assertEquals("", Health_Clock.GetTempClockData(app, MAC, 3).mHour);

        BldOxyGenDaoImpl ox = BldOxyGenDaoImpl.getInstance(app);
        ox.SaveBldOxyGenData("2026-12-17", "2026-12-17 08:00:00", MAC, "95");
        ox.SaveBldOxyGenData("2026-12-17", "2026-12-17 09:00:00", MAC, "96");
        // Same MAC and time as the first save, so that row takes 97; it then comes back after the
        // 09:00 row.
        ox.SaveBldOxyGenData("2026-12-17", "2026-12-17 08:00:00", MAC, "97");
        List<BldOxyGenData> l = ox.getBldOxyGenData(MAC, "2026-12-17");
        assertEquals("96 97", l.get(0).getmBldOxyGen() + " " + l.get(1).getmBldOxyGen());
        assertEquals(2, l.size());

        PlanDaoImpl pl = PlanDaoImpl.getInstance(app);
        pl.SavePlan(MAC, "A", "a", "2026-12-17 10:00", "2026-12-18 07:30", "0", "1");
        pl.SavePlan(MAC, "B", "b", "2026-12-17 10:01", "2026-12-19 07:30", "2", "0");
        String id = pl.getRecord(MAC).get(0).getId().toString();
        // The row with that id is rewritten in place; it stays first and carries the new title,
        // notice time, em and flag.
        pl.upDatePlan("A2", "a2", "2026-12-17 11:00", "2026-12-20 07:30", id, "3", "2");
        assertEquals("A2 2026-12-20 07:30 3 2", pl.getRecord(MAC).get(0).getTitleName() + " " + pl.getRecord(MAC).get(0).getNoticeTime()
                + " " + pl.getRecord(MAC).get(0).getPlanEm() + " " + pl.getRecord(MAC).get(0).getPlanFlag());
        // Deleting by id leaves only plan B.
        pl.deletePlan(id);
        assertEquals("B", pl.getRecord(MAC).get(0).getTitleName());
        assertEquals(1, pl.getRecord(MAC).size());
    }
}
