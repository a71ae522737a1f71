/*
 * Tests the calendar picker activity. It opens on the month of its date extra, moves a month at a
 * time with its buttons, and shows a grid of weekday titles, blank cells and day numbers. It
 * returns the tapped day as the Date extra in year-month-day form without zero padding, and it
 * refuses days after today.
 */
package com.evdeno.smart.views.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.evdeno.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    private static CalendarView open(String date) {
        // The date is given in the same unpadded form the activity returns, such as 2024-3-10.
        Intent intent = new Intent().putExtra("date", date);
        return Robolectric.buildActivity(CalendarView.class, intent.setClassName("com.evdeno.smart", CalendarView.class.getName())).setup().get();
    }

    /**
     * Taps the first cell whose item equals day and does nothing if no cell matches. Every item is
     * cast to Integer, so the adapter must return Integers for titles and blanks as well.
     */
    private static void tapDay(CalendarView a, int day) {
        GridView grid = a.findViewById(R.id.calendar);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ((Integer) grid.getAdapter().getItem(i) == day) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
    }

    @Test
    public void picksADayOfAnotherMonthAndHandsItBackAsDate() {
        CalendarView a = open("2024-3-10");
        TextView month = a.findViewById(R.id.tv_calendar_month);
        assertEquals("2024-3", month.getText().toString());
        // Two steps back from March reach January.
        a.findViewById(R.id.btn_last_month).performClick();
        a.findViewById(R.id.btn_last_month).performClick();
        assertEquals("2024-1", month.getText().toString());
        // 1 January 2024 is a Monday: 7 weekday titles, one blank, then the days
        assertEquals(7 + 1 + 31, ((GridView) a.findViewById(R.id.calendar)).getAdapter().getCount());
        tapDay(a, 31);
        // A valid pick finishes the activity with RESULT_OK.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2024-1-31", shadowOf(a).getResultIntent().getStringExtra("Date"));
    }

    @Test
    public void daysAfterTodayCannotBePicked() {
        Calendar now = Calendar.getInstance();
        // Opens on today, written in the unpadded form.
        CalendarView a = open(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH));
        a.findViewById(R.id.btn_next_month).performClick();
        // Day 1 of next month is always after today, so the tap is ignored and the activity stays
        // open.
        tapDay(a, 1);
        assertFalse(a.isFinishing());
        // tv_calendar_now brings the grid back to the current month.
        a.findViewById(R.id.tv_calendar_now).performClick();
        tapDay(a, now.get(Calendar.DAY_OF_MONTH));
        // Today itself can be picked.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH),
                shadowOf(a).getResultIntent().getStringExtra("Date"));
    }
}
