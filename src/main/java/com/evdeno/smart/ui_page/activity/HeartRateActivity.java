/*
 * Shows one day's heart-rate readings for the connected watch as a line chart, a list and highest,
 * lowest and latest values. update_View queries DbOpenHelper's heart table by MAC address and date
 * and rebuilds the chart and list from the rows. The date shown in tv_date is the only state: the
 * previous and next buttons and the calendar result change it and then reload it, and onResume
 * reloads it too.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_HeartrateAdapter;
import com.evdeno.smart.views.calendar.CalendarView;
import com.evdeno.tjdmain.db.DbOpenHelper;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.utils.L4DateUtils;
import com.tjdChat.mikephil.charting.charts.LineChart;
import com.tjdChat.mikephil.charting.data.Entry;
import com.tjdChat.mikephil.charting.data.LineData;
import com.tjdChat.mikephil.charting.data.LineDataSet;
import com.tjdChat.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 心率: the day's heart-rate readings from the SDK store, highest, lowest and latest.
 */
public class HeartRateActivity extends Activity implements View.OnClickListener {

	private TextView tv_date, tvId_maxHrt, tvId_minHrt, tvId_recentHrt;
	private LineChart HeartRateChart;
	private Vw_HeartrateAdapter madapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the page comes back, so readings written in the meantime appear.
		update_View(tv_date.getText().toString());
	}

	private void initView() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(L4DateUtils.getDate());
		tvId_maxHrt = (TextView) findViewById(R.id.tvId_maxHrt);
		tvId_minHrt = (TextView) findViewById(R.id.tvId_minHrt);
		tvId_recentHrt = (TextView) findViewById(R.id.tvId_recentHrt);
		HeartRateChart = (LineChart) findViewById(R.id.HeartRateChart);
		HeartRateChart.getDescription().setEnabled(false);
		// The X axis is hours of the day, 0 to 24, and the Y axis starts at 40 bpm.
		HeartRateChart.getXAxis().setAxisMinimum(0f);
		HeartRateChart.getXAxis().setAxisMaximum(24f);
		HeartRateChart.getAxisLeft().setAxisMinimum(40f);
		madapter = new Vw_HeartrateAdapter(new LinkedList<Vw_HeartrateAdapter.ContentData>(), this);
		((ListView) findViewById(R.id.tv_heartrate_history)).setAdapter(madapter);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_last).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	public void update_View(String date) {
		madapter.clear();
		ArrayList<Entry> e = new ArrayList<Entry>();
		// All three start at 0, which is what remains shown when there is no connected MAC or no
		// readings for the day.
		int max = 0, min = 0, recent = 0;
		String mac = L4M.GetConnectedMAC();
		if (mac != null) {
			// Rows are ordered by time, so the last one read gives the "recent" value; the date is
			// normalised through getDate_1to01 to match the stored form.
			Cursor c = DbOpenHelper.Db().rawQuery("SELECT time, rate FROM heart WHERE addr = ? AND date = ? ORDER BY time",
					new String[]{mac, L4DateUtils.getDate_1to01(date)});
			while (c.moveToNext()) {
				// Characters 11 to 15 are taken, which is the HH:mm part when time is stored as
				// yyyy-MM-dd HH:mm:ss.
				String time = c.getString(0).substring(11, 16);
				recent = c.getInt(1);
				max = Math.max(max, recent);
				// 0 is treated as "no minimum yet", so the first reading always sets it.
				min = min == 0 ? recent : Math.min(min, recent);
				// X is fractional hours: "08:30" gives 8 + 30/60 = 8.5.
				e.add(new Entry(Integer.parseInt(time.substring(0, 2)) + Integer.parseInt(time.substring(3)) / 60f, recent));
				madapter.add(new Vw_HeartrateAdapter.ContentData(time, getString(R.string.strId_health_bpm), String.valueOf(recent)));
			}
			c.close();
		}
		madapter.notifyDataSetChanged();
		tvId_maxHrt.setText(String.valueOf(max));
		tvId_minHrt.setText(String.valueOf(min));
		tvId_recentHrt.setText(String.valueOf(recent));
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		sets.add(new LineDataSet(e, getString(R.string.strId_health_heart)));
		HeartRateChart.setData(new LineData(sets));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the calendar opened from btn_right; its chosen day comes back in the
		// "Date" extra.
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
				// The calendar gets the shown date under the "date" key.
				Intent intent = new Intent(this, CalendarView.class);
				intent.putExtra("date", tv_date.getText().toString());
				startActivityForResult(intent, 0);
				break;
			case R.id.btn_last:
				tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
				update_View(tv_date.getText().toString());
				break;
			case R.id.btn_next:
				// Moves forward only while the shown date is earlier than today, comparing the
				// normalised strings lexicographically, so the page never passes today.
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
