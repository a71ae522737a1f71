/*
 * Shows one day's blood-oxygen readings for the connected watch as a line chart over 0–24 hours, a
 * list, and highest, lowest and average figures. update_View rebuilds all of these from
 * Health_BldoxyGen for the date held in tv_date, whose text doubles as the screen's date state. It
 * runs on resume, on each saved-reading broadcast, and whenever the previous/next buttons or the
 * calendar screen change that date. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_HeartrateAdapter;
import com.evdeno.smart.views.calendar.CalendarView;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.utils.L4DateUtils;
import com.tjdChat.mikephil.charting.charts.LineChart;
import com.tjdChat.mikephil.charting.data.Entry;
import com.tjdChat.mikephil.charting.data.LineData;
import com.tjdChat.mikephil.charting.data.LineDataSet;
import com.tjdChat.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 血氧: the day's blood-oxygen readings from the app's table, highest, lowest and average; reloads
 * when a new reading is saved (broadcast "Ui_PageData_BldOxyGen").
 */
public class BldOxygenActivity extends Activity implements View.OnClickListener {

	private TextView tv_date, tvId_maxBldOxygen, tvId_minBldOxygen, tvId_avgerOxygen;
	private LineChart BloxygenChart;
	private Vw_HeartrateAdapter madapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bld_oxygen);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
		initView();
		registerReceiver(DataReceiver, new IntentFilter("Ui_PageData_BldOxyGen"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(DataReceiver);
	}

	private final BroadcastReceiver DataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads whichever date is on screen, which is not necessarily today.
			update_View(tv_date.getText().toString());
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// This also gives the first load, because onCreate does not call update_View itself.
		update_View(tv_date.getText().toString());
	}

	private void initView() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(L4DateUtils.getDate());
		tvId_maxBldOxygen = (TextView) findViewById(R.id.tvId_maxBldOxygen);
		tvId_minBldOxygen = (TextView) findViewById(R.id.tvId_minBldOxygen);
		tvId_avgerOxygen = (TextView) findViewById(R.id.tvId_avgerOxygen);
		BloxygenChart = (LineChart) findViewById(R.id.BloxygenChart);
		BloxygenChart.getDescription().setEnabled(false);
		BloxygenChart.getXAxis().setAxisMinimum(0f);
		// X is the hour of day as a fraction, so 0–24 spans one day.
		BloxygenChart.getXAxis().setAxisMaximum(24f);
		// Readings are charted from 80 percent up.
		BloxygenChart.getAxisLeft().setAxisMinimum(80f);
		madapter = new Vw_HeartrateAdapter(new LinkedList<Vw_HeartrateAdapter.ContentData>(), this);
		((ListView) findViewById(R.id.tv_bldoxy_history)).setAdapter(madapter);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_last).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	public void update_View(String date) {
		madapter.clear();
		ArrayList<Entry> e = new ArrayList<Entry>();
		// min uses 0 to mean "not set yet": the first reading replaces it, and later readings keep
		// the smaller value. With no readings, all three figures show 0.
		int max = 0, min = 0, sum = 0, n = 0;
		String mac = L4M.GetConnectedMAC();
		Health_BldoxyGen.BldOxyGenPageData page = Health_BldoxyGen.GetBodOxyGenPageData(this, mac, date);
		if (page.mBldOxyGenDiz != null) {
			// newest first: the chart runs the other way
			for (Health_BldoxyGen.BldOxyGenDiz d : page.mBldOxyGenDiz) {
				// Characters 11–16 of the measurement time are HH:mm, for example "08:30" from
				// "yyyy-MM-dd 08:30:00".
				String time = d.mMsrTime.substring(11, 16);
				int value = Integer.parseInt(d.mBldOxyGen);
				max = Math.max(max, value);
				min = min == 0 ? value : Math.min(min, value);
				sum += value;
				n++;
				// x is hour + minute/60, so 08:30 gives 8 + 30/60 = 8.5.
				e.add(0, new Entry(Integer.parseInt(time.substring(0, 2)) + Integer.parseInt(time.substring(3)) / 60f, value));
				// The list keeps the order the readings arrive in, unlike the chart.
				madapter.add(new Vw_HeartrateAdapter.ContentData(time, getString(R.string.strId_health_percent), d.mBldOxyGen));
			}
		}
		madapter.notifyDataSetChanged();
		tvId_maxBldOxygen.setText(String.valueOf(max));
		tvId_minBldOxygen.setText(String.valueOf(min));
		// The average is rounded to the nearest whole percent: 97, 98 and 98 give 97.67, which
		// shows as 98. With n == 0 the division is skipped and 0 is shown.
		tvId_avgerOxygen.setText(String.valueOf(n == 0 ? 0 : Math.round(sum / (float) n)));
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		sets.add(new LineDataSet(e, getString(R.string.strId_health_bldoxy)));
		BloxygenChart.setData(new LineData(sets));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the calendar screen started from btn_right, which returns the picked
		// day in the "Date" extra.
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
				tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
				update_View(tv_date.getText().toString());
				break;
			case R.id.btn_next:
				// Both dates pass through getDate_1to01 before the string comparison. The date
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
