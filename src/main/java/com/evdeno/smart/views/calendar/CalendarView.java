/*
 * Lets the user pick a day from a month grid. onCreate parses the incoming date into selected and
 * puts month on the first of that month; show() rebuilds days from month, and DayAdapter draws
 * days as weekday headings, blank cells and day numbers. The month buttons and the today button
 * move month and call show() again; tapping a day up to today returns it and finishes.
 */
package com.evdeno.smart.views.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evdeno.smart.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历选择: shows the month of the day passed as extra "date" (yyyy-M-d) and hands the tapped day
 * back as extra "Date" (yyyy-M-d) with RESULT_OK. Days after today cannot be picked.
 */
public class CalendarView extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView calendar;
    private TextView tv_calendar_month;
    /**
     * month stays on day 1 of the shown month, which show() needs to find the starting weekday;
     * selected gets the highlight; today is the cut-off for future days.
     */
    private Calendar month, selected, today;
    //星期标题7格 + 月初空格(0) + 日期
    private final List<Integer> days = new ArrayList<Integer>();
    private final DayAdapter adapter = new DayAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_calendar);
        today = Calendar.getInstance();
        // Without a date, or with one not split into three parts, today is used; a part that is
        // not a number throws NumberFormatException.
        selected = parse(getIntent().getStringExtra("date"));
        month = (Calendar) selected.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);

        calendar = (GridView) findViewById(R.id.calendar);
        tv_calendar_month = (TextView) findViewById(R.id.tv_calendar_month);
        findViewById(R.id.btn_last_month).setOnClickListener(this);
        findViewById(R.id.btn_next_month).setOnClickListener(this);
        findViewById(R.id.tv_calendar_now).setOnClickListener(this);
        calendar.setAdapter(adapter);
        calendar.setOnItemClickListener(this);
        show();
    }

    private Calendar parse(String date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            String[] p = date.split("-");
            if (p.length == 3) {
                // Calendar months count from 0, hence the minus one.
                c.set(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()) - 1, Integer.parseInt(p[2].trim()));
            }
        }
        return c;
    }

    private void show() {
        days.clear();
        // Headings are -1 for Sunday through -7 for Saturday, so the adapter can tell them from
        // days.
        for (int i = 0; i < 7; i++) days.add(-1 - i);
        // If the month starts on a Wednesday (4), this adds three blanks, for Sunday to Tuesday.
        for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) days.add(0);
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) days.add(d);
        tv_calendar_month.setText(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1));
        adapter.notifyDataSetChanged();
    }

    private boolean isFuture(int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        // after() compares full instants, so a later hour of today would count as future; sameDay
        // rules that out.
        return c.after(today) && !sameDay(c, today);
    }

    private boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_last_month:
                month.add(Calendar.MONTH, -1);
                break;
            case R.id.btn_next_month:
                month.add(Calendar.MONTH, 1);
                break;
            case R.id.tv_calendar_now:
                // The clone keeps today's time of day; only the day is reset to 1, as show()
                // needs.
                month = (Calendar) today.clone();
                month.set(Calendar.DAY_OF_MONTH, 1);
                break;
            default:
                return;
        }
        show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int day = days.get(position);
        // Headings, blanks and future days return nothing and keep the screen open.
        if (day <= 0 || isFuture(day)) {
            return;
        }
        Intent data = new Intent();
        // Month and day carry no leading zero, the same form parse reads.
        data.putExtra("Date", month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1) + "-" + day);
        setResult(RESULT_OK, data);
        finish();
    }

    private class DayAdapter extends BaseAdapter {
        /**
         * Indexed by Calendar day numbers, 1 for Sunday to 7 for Saturday, in the default locale.
         */
        private final String[] week = DateFormatSymbols.getInstance().getShortWeekdays();

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return days.get(position) > 0 && !isFuture(days.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(CalendarView.this);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 16, 0, 16);
            // A recycled cell may still carry another day's highlight or grey text, so both are
            // reset first.
            tv.setBackgroundResource(0);
            int day = days.get(position);
            tv.setTextColor(getResources().getColor(R.color.cl_health_text));
            if (day < 0) {
                // Maps -1 to week[1] and -7 to week[7].
                tv.setText(week[Calendar.SUNDAY - 1 - day]);
            } else if (day == 0) {
                tv.setText("");
            } else {
                tv.setText(String.valueOf(day));
                Calendar c = (Calendar) month.clone();
                c.set(Calendar.DAY_OF_MONTH, day);
                if (isFuture(day)) {
                    tv.setTextColor(Color.LTGRAY);
                } else if (sameDay(c, selected)) {
                    tv.setBackgroundResource(R.drawable.calendar_date_focused);
                    tv.setTextColor(Color.WHITE);
                }
            }
            return tv;
        }
    }
}
