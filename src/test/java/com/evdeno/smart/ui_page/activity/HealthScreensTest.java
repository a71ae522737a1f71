/*
 * Fills StandInWatch with one day's steps, sleep, heart rate, blood pressure and blood oxygen,
 * syncs them into the app, then opens each health screen and checks the values it derives. The
 * @Before runs for every test, so each one starts from the same synced records. Each test opens
 * its screen through DeviceScreensTest.open and reads views with DeviceScreensTest.text. The ECG
 * test instead streams samples from the watch and checks the stored record in the history screen.
 */
package com.evdeno.smart.ui_page.activity;

import static com.evdeno.smart.ui_page.activity.DeviceScreensTest.open;
import static com.evdeno.smart.ui_page.activity.DeviceScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.jalvavan.EcgFilterTest;
import com.lh.maschart.draw.Vw_CircleProgressDR;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.WatchTestUtil;
import com.melroRen.tjdmain.ctrls.L4Protocol;
import com.tjdChat.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The health screens, each started as the host starts it, on data synced from the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {
    /**
     * Dates as "yyyy-MM-dd", the form the watch records are keyed by.
     */
    private String today, yday;

    @Before
    public void syncFromWatch() {
        WatchTestUtil.start();
        // Locale.US keeps the digits ASCII whatever the default locale is.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        today = f.format(new Date());
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the month and year back too, so yday is valid on the first of a
        // month.
        c.add(Calendar.DAY_OF_MONTH, -1);
        yday = f.format(c.getTime());
        StandInWatch w = StandInWatch.get();
        // Two step records for today add up to 1200 + 3000 = 4200.
        w.putSteps(today, 9, 1200);
        w.putSteps(today, 14, 3000);
        // Sleep starts at 23:00 the night before for 120 minutes in stage 2, then runs from 01:00
        // today for 300 minutes in stage 1.
        w.putSleep(yday + " 23:00", 120, 2);
        w.putSleep(today + " 01:00", 300, 1);
        w.putHeartRate(today + " 08:00:00", 70);
        w.putHeartRate(today + " 09:30:00", 90);
        w.putBloodPressure(today + " 08:00:00", 118, 78);
        w.putBloodPressure(today + " 09:30:00", 125, 82);
        w.putBloodOxygen(today + " 08:00:00", 97);
        w.putBloodOxygen(today + " 09:30:00", 99);
        // The records are put before the link is made, so the sync below finds them.
        WatchTestUtil.connect();
        // The looper is advanced by simulated time after each sync request, 30 s and then 90 s, so
        // the watch's answers are handled before any screen opens.
        L4M.SysnALLData();
        idle(30);
        L4Protocol.getInstance(WatchTestUtil.app).SynInstruData();
        idle(90);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int rows(Activity a, int id) {
        // Counts the rows in the adapter of the ListView with the given id.
        return ((ListView) a.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void stepsShowTheDayAndStepThroughDays() {
        StepsActivity a = open(StepsActivity.class);
        // 4200 is the sum of today's two step records; the chart has one entry per record.
        assertEquals("4200", text(a, R.id.tv_sport_step));
        assertEquals("4200", text(a, R.id.tv_pedo));
        assertEquals(2, ((LineChart) a.findViewById(R.id.StepLineChart)).getData().getEntryCount());
        // no goal stored: the ring runs to 20000
        assertEquals(4200f, ((Vw_CircleProgressDR) a.findViewById(R.id.vw_sport)).GetPro(), 0f);
        String date = text(a, R.id.tv_date);
        // the day before has no record; the day after today is never shown
        a.findViewById(R.id.btn_last).performClick();
        // Yesterday has no step records, so the count reads 0.
        assertEquals(0, Integer.parseInt(text(a, R.id.tv_sport_step)));
        a.findViewById(R.id.btn_next).performClick();
        // Two taps forward from yesterday reach today and then stay there, so the date must equal
        // the one read before.
        a.findViewById(R.id.btn_next).performClick();
        assertEquals(date, text(a, R.id.tv_date));
        assertEquals("4200", text(a, R.id.tv_sport_step));
        // a day picked in the calendar comes back as "Date"
        a.findViewById(R.id.btn_right).performClick();
        // The calendar is sent the shown date under the key "date" and answers under "Date".
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(date, pick.getStringExtra("date"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Date", screenDate(yday)));
        assertEquals(screenDate(yday), text(a, R.id.tv_date));
    }

    // "yyyy-MM-dd" to the screens' "yyyy-M-d"
    private static String screenDate(String d) {
        String[] p = d.split("-");
        return Integer.parseInt(p[0]) + "-" + Integer.parseInt(p[1]) + "-" + Integer.parseInt(p[2]);
    }

    @Test
    public void sleepShowsLastNightsStages() {
        SleepActivity a = open(SleepActivity.class);
        // 120 + 300 = 420 minutes read as 7 hours and 0 minutes.
        assertEquals("7", text(a, R.id.tv_circle_Sleep));
        assertEquals("0", text(a, R.id.tv_circle_SleepM));
        // 120 minutes of stage 2 give 2 hours and 300 minutes of stage 1 give 5.
        assertEquals("2", text(a, R.id.tvId_sleepInfo1h));
        assertEquals("5", text(a, R.id.tvId_sleepInfo2h));
        assertEquals("23:00", text(a, R.id.tv_startSlp));
        // The night ends 300 minutes after 01:00, at 06:00.
        assertEquals("06:00", text(a, R.id.tv_endSlp));
        assertEquals(2, rows(a, R.id.lv_sleep));
        // the bars stand inside the chart, which sits below the title and date bars
        View chart = a.findViewById(R.id.sleepView);
        final List<RectF> bars = new ArrayList<>();
        // A Canvas subclass that only records the rectangles passed to drawRect(RectF, Paint), so
        // the chart's bars can be measured; it copies each one in case the view reuses the same
        // RectF.
        chart.draw(new Canvas() {
            @Override
            public void drawRect(RectF r, Paint p) {
                bars.add(new RectF(r));
            }
        });
        // One bar per sleep segment.
        assertEquals(2, bars.size());
        assertEquals(chart.getHeight(), bars.get(1).bottom, 0f);
        a.findViewById(R.id.btn_last).performClick();
        // The night before has no sleep records.
        assertEquals("0", text(a, R.id.tv_circle_Sleep));
        assertEquals(0, rows(a, R.id.lv_sleep));
    }

    @Test
    public void heartRateShowsTheDaysReadings() {
        HeartRateActivity a = open(HeartRateActivity.class);
        assertEquals("90", text(a, R.id.tvId_maxHrt));
        assertEquals("70", text(a, R.id.tvId_minHrt));
        // The latest reading is the 09:30 one, 90.
        assertEquals("90", text(a, R.id.tvId_recentHrt));
        assertEquals(2, rows(a, R.id.tv_heartrate_history));
    }

    @Test
    public void bloodPressureShowsTheDaysReadings() {
        BldPrsActivity a = open(BldPrsActivity.class);
        assertEquals("125/82", text(a, R.id.tvId_sys_bldprs));
        assertEquals(2, rows(a, R.id.tv_bldprs_history));
        // Two readings each plot a systolic and a diastolic point, giving 4 entries.
        assertEquals(4, ((LineChart) a.findViewById(R.id.BldprsChart)).getData().getEntryCount());
    }

    @Test
    public void bloodOxygenShowsHighestLowestAverage() {
        BldOxygenActivity a = open(BldOxygenActivity.class);
        assertEquals("99", text(a, R.id.tvId_maxBldOxygen));
        assertEquals("97", text(a, R.id.tvId_minBldOxygen));
        // (97 + 99) / 2 = 98.
        assertEquals("98", text(a, R.id.tvId_avgerOxygen));
        assertEquals(2, rows(a, R.id.tv_bldoxy_history));
    }

    @Test
    public void ecgMeasuresKeepsTheRecordAndHistoryListsIt() {
        EcgActivity a = open(EcgActivity.class);
        a.findViewById(R.id.btn_ecg_goto_check).performClick();
        // Running the looper with no added time handles the tasks already due, such as the start
        // of the measurement.
        idle(0);
        StandInWatch w = StandInWatch.get();
        assertTrue(w.ecgOn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_part_check).getVisibility());
        // Eight 16-bit samples go in each frame, high byte first, so the length of x must be a
        // multiple of 8 or x[i + k] runs past the end.
        int[] x = EcgFilterTest.trace(30, new ArrayList<Integer>());
        for (int i = 0; i < x.length; i += 8) {
            byte[] frame = new byte[16];
            for (int k = 0; k < 8; k++) {
                frame[2 * k] = (byte) (x[i + k] >> 8);
                frame[2 * k + 1] = (byte) x[i + k];
            }
            w.raiseEcgSamples(frame);
        }
        idle(1);
        // After the samples the measurement has stopped on the watch and the result view is shown.
        assertFalse(w.ecgOn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_part_result).getVisibility());
        // The full result text is passed as the message so a failure shows it.
        assertTrue(text(a, R.id.txt_ecg_result), text(a, R.id.txt_ecg_result).startsWith("Heart rate 75 bpm\nHRV 40 ms"));

        EcgHistoryActivity h = open(EcgHistoryActivity.class);
        assertEquals(1, rows(h, R.id.tv_ecg_history));
        View row = ((ListView) h.findViewById(R.id.tv_ecg_history)).getAdapter().getView(0, null, null);
        assertEquals("75", ((TextView) row.findViewById(R.id.tvId_Hrt)).getText().toString());
        // The row hides the R.id.tvId_path view.
        assertEquals(View.GONE, row.findViewById(R.id.tvId_path).getVisibility());
        h.findViewById(R.id.btn_last).performClick();
        // The previous day has no ECG record.
        assertEquals(0, rows(h, R.id.tv_ecg_history));
    }
}
