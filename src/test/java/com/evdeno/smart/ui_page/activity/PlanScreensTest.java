/*
 * Checks that plans are created, listed, edited and deleted through the plan screens, and that a
 * created plan reaches StandInWatch. Before each test the watch is reset and linked with
 * Dev.Connect, and the test waits until L4M reports the link as connected. Plans are read back
 * from PlanDaoImpl under the watch's MAC address. A plan only saves once its reminder time has
 * been moved away from the creation time; the tests do this with one drag of the date picker's day
 * wheel.
 */
package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.datepicker.DateFormatUtils;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.enity.RecordData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Plans: created with a reminder time and sent to the stand-in watch, listed, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {
    /**
     * MAC of the watch, the key the plan store files records under.
     */
    private String mac;
    private PlanDaoImpl dao;

    @Before
    public void connectWatch() throws Exception {
        StandInWatch.reset();
        mac = StandInWatch.get().mac;
        Dev.Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), "");
        // The link is made off the main thread, so the looper runs until the flag reads 2.
        MineTestUtil.waitFor(() -> L4M.Get_Connect_flag() == 2);
        dao = PlanDaoImpl.getInstance(RuntimeEnvironment.getApplication());
    }

    private List<RecordData> plans() {
        return dao.getRecord(mac);
    }

    @Test
    public void planIsSavedWithItsReminderTimeAndSentToTheWatch() {
        PlanSaveActivity a = Robolectric.setupActivity(PlanSaveActivity.class);
        TextView dateTime = a.findViewById(R.id.tv_dateTime);
        // A new plan's time starts as the creation time shown on the screen.
        String created = dateTime.getText().toString();
        ((EditText) a.findViewById(R.id.edit_title)).setText("Dentist");
        a.findViewById(R.id.rl_dateTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        MineTestUtil.drag(picker.findViewById(R.id.wv_day), 1);
        picker.findViewById(R.id.tv_confirm).performClick();
        String notice = dateTime.getText().toString();
        // One item up on the day wheel moves the reminder exactly one day later, 24 × 3600 × 1000
        // ms.
        assertEquals(24 * 3600 * 1000L, DateFormatUtils.str2Long(notice, true) - DateFormatUtils.str2Long(created, true));

        a.findViewById(R.id.button_save).performClick();
        // The save finishes on the main looper, so it is run before the store and the watch are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(a.isFinishing());
        RecordData saved = plans().get(0);
        assertEquals("Dentist", saved.getTitleName());
        assertEquals(notice, saved.getNoticeTime());
        // The watch keeps each plan under its stored id as reminder time, two fields and the title
        // joined by "|".
        assertEquals(notice + "|0|2|Dentist", StandInWatch.get().plans.get(saved.getId()));
    }

    @Test
    public void reminderLeftAtTheCreateTimeIsRefused() {
        PlanSaveActivity a = Robolectric.setupActivity(PlanSaveActivity.class);
        ((EditText) a.findViewById(R.id.edit_title)).setText("Gym");
        a.findViewById(R.id.button_save).performClick();

        // Saving with the reminder still at the creation time is refused with a toast, and nothing
        // reaches the store or the watch.
        assertEquals(a.getString(R.string.strId_no_current_time), ShadowToast.getTextOfLatestToast());
        assertEquals(0, plans().size());
        assertTrue(StandInWatch.get().plans.isEmpty());
    }

    @Test
    public void listedPlanIsEditedKeepingItsRepeatThenDeleted() {
        // A stored plan with planEm "1" and planFlag "2", to see whether editing the title keeps
        // them.
        dao.SavePlan(mac, "Gym", "legs", "2026-05-01 08:00", "2026-05-02 09:30", "1", "2");
        PlanActivity list = Robolectric.setupActivity(PlanActivity.class);
        ListView lv = list.findViewById(R.id.lv_bt_plan);
        assertEquals(1, lv.getAdapter().getCount());
        TextView body = lv.getAdapter().getView(0, null, lv).findViewById(R.id.list_item_body);
        assertEquals("Gym", body.getText().toString());

        // Tapping a row opens the amend screen; its intent is replayed to build that activity.
        shadowOf(lv).performItemClick(0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        PlanAmendActivity amend = Robolectric.buildActivity(PlanAmendActivity.class, edit).setup().get();
        ((EditText) amend.findViewById(R.id.edit_title)).setText("Swim");
        amend.findViewById(R.id.button_save).performClick();
        RecordData edited = plans().get(0);
        assertEquals("Swim", edited.getTitleName());
        // Only the title changes; the reminder time, planEm and planFlag stay as stored.
        assertEquals("2026-05-02 09:30", edited.getNoticeTime());
        assertEquals("1", edited.getPlanEm());
        assertEquals("2", edited.getPlanFlag());

        // A fresh list is opened so it shows the edited record.
        list = Robolectric.setupActivity(PlanActivity.class);
        lv = list.findViewById(R.id.lv_bt_plan);
        // A long press asks for confirmation; btn_b confirms and the plan is deleted.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_b).performClick();
        assertEquals(0, plans().size());
    }

    /** Picks the repeat popup's item that reads Never. */
    private static void tapNever(Activity a) {
        a.findViewById(R.id.rl_repeat).performClick();
        // The repeat choices appear in a popup window, reached through the application's shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tt_wu_time).performClick();
        assertEquals("Never", DeviceScreensTest.text(a, R.id.tv_repeat));
    }

    @Test
    public void repeatShownAsNeverIsSavedAsNever() {
        PlanSaveActivity a = Robolectric.setupActivity(PlanSaveActivity.class);
        ((EditText) a.findViewById(R.id.edit_title)).setText("Nap");
        a.findViewById(R.id.rl_dateTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        MineTestUtil.drag(picker.findViewById(R.id.wv_day), 1);
        picker.findViewById(R.id.tv_confirm).performClick();
        tapNever(a);
        a.findViewById(R.id.button_save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecordData saved = plans().get(0);
        // Never is stored as planEm "0" and reaches the watch with 0 in the third field, where the
        // first test's plan had 2.
        assertEquals("0", saved.getPlanEm());
        assertEquals(saved.getNoticeTime() + "|0|0|Nap", StandInWatch.get().plans.get(saved.getId()));

        PlanActivity list = Robolectric.setupActivity(PlanActivity.class);
        shadowOf((ListView) list.findViewById(R.id.lv_bt_plan)).performItemClick(0);
        PlanAmendActivity amend = Robolectric.buildActivity(PlanAmendActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        amend.findViewById(R.id.rl_repeat).performClick();
        // Another repeat choice is picked first, then Never again, so the save must store the
        // final choice.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lay_two_time).performClick();
        tapNever(amend);
        amend.findViewById(R.id.button_save).performClick();
        // After the switch and back the stored value is still "0".
        assertEquals("0", plans().get(0).getPlanEm());
    }
}
