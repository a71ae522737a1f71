/*
 * Follows one plan reminder round trip: the PlanService start made when the application comes up,
 * the alarm it schedules for the next minute, the broadcast aimed at PlanReceive and the service's
 * second start, which posts the reminder. The test times its plan saves so that the save and the
 * alarm fall in the same clock minute, and it fires the alarm by hand. It then expects two
 * notifications, the service's own and the one reminder.
 */
package com.evdeno.smart.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.evdeno.smart.receive.PlanReceive;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Plan reminders: Applct starts PlanService, its minute alarm wakes PlanReceive, which starts it again. */
@RunWith(RobolectricTestRunner.class)
public class PlanServiceTest {

    @Test
    public void planReminder_postedAtItsMinute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String mac = StandInWatch.get().getMac();
        BTManager.SaveConnectedAddr(mac);
        PlanDaoImpl dao = PlanDaoImpl.getInstance(app);

        // The application started this service when it came up, so the test runs it from that
        // intent rather than building one.
        Intent first = shadowOf(app).getNextStartedService();
        assertEquals(PlanService.class.getName(), first.getComponent().getClassName());
        ServiceController<PlanService> controller = Robolectric.buildService(PlanService.class, first).create().startCommand(0, 1);

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        // The delay is measured in elapsed time, and the bounds allow just under 1 s up to 61 s.
        long delay = alarm.triggerAtTime - SystemClock.elapsedRealtime();
        assertTrue(delay > 900 && delay <= 61000);
        // one second into the next minute of the clock
        long second = (System.currentTimeMillis() + delay) % 60000;
        assertTrue("fires at second " + second, second >= 1000 && second < 3000);

        // Past second 50, the test sleeps into the next minute. At second 55, for example, it
        // waits about 5 s.
        while (System.currentTimeMillis() % 60000 > 50000) {
            Thread.sleep(200); // keep the save and the check in one minute
        }
        // One plan is due now and one far in the future, so only the first may yield a reminder.
        dao.SavePlan(mac, "Dentist", "Bring the card", L4DateUtils.getDateTime(), L4DateUtils.getDateTime(), "0", "0");
        dao.SavePlan(mac, "Later", "", L4DateUtils.getDateTime(), "2999-01-01 08:00", "0", "0");
        shadowOf(am).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // The host hands the alarm's broadcast to the receiver the manifest declares.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent wake = sent.get(sent.size() - 1);
        assertEquals(PlanReceive.class.getName(), wake.getComponent().getClassName());
        // The test delivers the broadcast itself by calling onReceive, which must start
        // PlanService again.
        new PlanReceive().onReceive(app, wake);
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(PlanService.class.getName(), again.getComponent().getClassName());
        // The second start, with id 2, goes to the same running instance.
        controller.withIntent(again).startCommand(0, 2);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(nm).size()); // the service's own and one reminder
        assertEquals("Dentist", shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
