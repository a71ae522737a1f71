/*
 * Shows one night's sleep for the date in tv_date, from 22:00 the evening before to 10:00 on that
 * date. update_View does all the work and is the one refresh path: onResume calls it, and so do
 * the previous and next buttons and the date picked in CalendarView. It reads the total from
 * Health_Sleep and the stage records from the sleep table. It then fills the list adapter, the
 * per-state hour and minute boxes, the start and end labels and the bar chart, where touching a
 * bar writes its time span into tv_time_position.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_SleepAdapter;
import com.evdeno.smart.views.Vw_SleepView;
import com.evdeno.smart.views.calendar.CalendarView;
import com.evdeno.tjdmain.db.DbOpenHelper;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_Sleep;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 睡眠: the night that ends on the chosen day (22:00 the evening before to 10:00, as on the Health
 * tab): its stages as bars and rows, deep, light and awake totals.
 */
public class SleepActivity extends Activity implements View.OnClickListener {

	/**
	 * Used both as the window passed to Health_Sleep and as the clock times of the clipping bounds
	 * in update_View.
	 */
	private static final String SLP_START = "22:00:00", SLP_END = "10:00:00";
	//状态 0清醒 1浅睡 2深睡
	private static final int[] STATE_NAME = {R.string.strId_health_wake, R.string.strId_health_light, R.string.strId_health_deep};
	private static final int[] STATE_ICON = {R.drawable.wake_slp_icon, R.drawable.light_slp_icon, R.drawable.deep_slp_icon};
	/**
	 * Each entry is indexed by the state value, so index 0 is the awake colour, and is parsed with
	 * Color.parseColor for each row.
	 */
	private static final String[] STATE_COLOR = {"#a5e2f8", "#fb6d13", "#4B3D9F"};

	/**
	 * These labels are rewritten on every update_View call; tv_date holds the date that every
	 * refresh reads back.
	 */
	private TextView tv_date, tv_startSlp, tv_endSlp, tv_time_position, tv_circle_Sleep, tv_circle_SleepM;
	/**
	 * Both arrays are indexed by the state value, so total[0] (awake) lands in the 3h and 3m
	 * views.
	 */
	private TextView[] tvId_sleepInfoH, tvId_sleepInfoM;
	private Vw_SleepView sleepView;
	private Vw_SleepAdapter madapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the night for whatever date is shown; on first start that is today, set in
		// initView.
		update_View(tv_date.getText().toString());
	}

	private void initView() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(L4DateUtils.getDate());
		tv_startSlp = (TextView) findViewById(R.id.tv_startSlp);
		tv_endSlp = (TextView) findViewById(R.id.tv_endSlp);
		tv_time_position = (TextView) findViewById(R.id.tv_time_position);
		tv_circle_Sleep = (TextView) findViewById(R.id.tv_circle_Sleep);
		tv_circle_SleepM = (TextView) findViewById(R.id.tv_circle_SleepM);
		// awake, light, deep
		tvId_sleepInfoH = new TextView[]{(TextView) findViewById(R.id.tvId_sleepInfo3h), (TextView) findViewById(R.id.tvId_sleepInfo2h), (TextView) findViewById(R.id.tvId_sleepInfo1h)};
		tvId_sleepInfoM = new TextView[]{(TextView) findViewById(R.id.tvId_sleepInfo3m), (TextView) findViewById(R.id.tvId_sleepInfo2m), (TextView) findViewById(R.id.tvId_sleepInfo1m)};
		sleepView = (Vw_SleepView) findViewById(R.id.sleepView);
		// Starts empty; update_View clears it and adds one row per clipped record.
		madapter = new Vw_SleepAdapter(new LinkedList<Vw_SleepAdapter.ContentData>(), this);
		((ListView) findViewById(R.id.lv_sleep)).setAdapter(madapter);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_last).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	public void update_View(String date) {
		madapter.clear();
		long[] total = new long[3];
		List<Integer> arr = new ArrayList<Integer>();
		List<String> arrTime = new ArrayList<String>();
		List<Long> arrMinute = new ArrayList<Long>();
		String sumHour = "0", sumMinute = "0";
		// With no connected device the query is skipped and every display is reset to zero or
		// empty.
		String mac = L4M.GetConnectedMAC();
		if (mac != null) {
			String evening = L4DateUtils.getDTStr_iToday(date, -1);
			// The circle's hour and minute come from this summary, while the per-state boxes are
			// summed from the rows below.
			Health_Sleep.HealthSleepData slp = Health_Sleep.GetSleep_Data(mac, evening, SLP_START, SLP_END);
			sumHour = slp.sumHour;
			sumMinute = slp.sumMinute;
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
			// Window bounds as full timestamps; getDate_1to01 puts the dates in the yyyy-MM-dd
			// form the formatter and the table use.
			String from = L4DateUtils.getDate_1to01(evening) + " " + SLP_START, to = L4DateUtils.getDate_1to01(date) + " " + SLP_END;
			// records that begin up to a day before the window, cut to the window
			Cursor c = DbOpenHelper.Db().rawQuery("SELECT start, minutes, state FROM sleep WHERE addr = ? AND start >= ? AND start < ? ORDER BY start",
					new String[]{mac, L4DateUtils.getDate_1to01(L4DateUtils.getDTStr_iToday(date, -2)) + " " + SLP_START, to});
			try {
				long lo = f.parse(from).getTime(), hi = f.parse(to).getTime();
				while (c.moveToNext()) {
					// Clips each record to the window. For example, a record starting 21:30 for 60
					// minutes gives s = 22:00 and e = 22:30.
					long s = Math.max(f.parse(c.getString(0)).getTime(), lo);
					long e = Math.min(f.parse(c.getString(0)).getTime() + c.getLong(1) * 60000L, hi);
					int state = c.getInt(2);
					// Skips records that fall wholly outside the window after clipping, and state
					// values that have no name, icon or colour.
					if (e <= s || state < 0 || state > 2) continue;
					// Integer division drops partial minutes, so a 90-second piece counts as 1
					// minute.
					long min = (e - s) / 60000L;
					total[state] += min;
					arr.add(state);
					arrTime.add(hm.format(new Date(e)));
					arrMinute.add(min);
					madapter.add(new Vw_SleepAdapter.ContentData(STATE_ICON[state], hm.format(new Date(s)) + "-" + hm.format(new Date(e)),
							getString(STATE_NAME[state]), min + getString(R.string.strId_health_minute), Color.parseColor(STATE_COLOR[state])));
					// The first kept row sets the displayed sleep start, which is its clipped
					// start time.
					if (arr.size() == 1) tv_startSlp.setText(hm.format(new Date(s)));
				}
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			// Closed after the loop even when a parse failure ends it early.
			c.close();
		}
		madapter.notifyDataSetChanged();
		tv_circle_Sleep.setText(sumHour);
		tv_circle_SleepM.setText(sumMinute);
		// Clears a start time left from an earlier date when this night has no rows.
		if (arr.isEmpty()) tv_startSlp.setText("");
		tv_endSlp.setText(arrTime.isEmpty() ? "" : arrTime.get(arrTime.size() - 1));
		// Clears any touched span from the previous chart.
		tv_time_position.setText("");
		for (int i = 0; i < 3; i++) {
			// For example, 135 minutes shows as 2 h and 15 min.
			tvId_sleepInfoH[i].setText(String.valueOf(total[i] / 60));
			tvId_sleepInfoM[i].setText(String.valueOf(total[i] % 60));
		}
		long[] minutes = new long[arrMinute.size()];
		for (int i = 0; i < minutes.length; i++) minutes[i] = arrMinute.get(i);
		// onTouch0 gives only an end time, so the span is taken from the displayed sleep start;
		// onTouch1 gives both ends.
		sleepView.setSleepDataView(arr.toArray(new Integer[0]), arrTime.toArray(new String[0]), minutes, new Vw_SleepView.OnItemClickListener() {
			@Override
			public void onTouch0(int id, int data, String time) {
				tv_time_position.setText(tv_startSlp.getText() + "-" + time);
			}

			@Override
			public void onTouch1(int id, int data, String time1, String time2) {
				tv_time_position.setText(time1 + "-" + time2);
			}
		});
		sleepView.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the CalendarView launch in onClick; the picked date comes back in
		// the "Date" extra.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			tv_date.setText(data.getStringExtra("Date"));
			update_View(tv_date.getText().toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.btn_right:
				Intent intent = new Intent(this, CalendarView.class);
				intent.putExtra("date", tv_date.getText().toString());
				startActivityForResult(intent, 0);
				break;
			case R.id.btn_last:
				// Steps back one day with no lower limit.
				tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
				update_View(tv_date.getText().toString());
				break;
			case R.id.btn_next:
				// Both dates are normalized by getDate_1to01 and compared as strings, so the date
				// moves forward only while it is before today.
				if (L4DateUtils.getDate_1to01(tv_date.getText().toString()).compareTo(L4DateUtils.getDate_1to01(L4DateUtils.getDate())) < 0) {
					tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
					update_View(tv_date.getText().toString());
				}
				break;
			default:
				break;
		}
	}
}
