/*
 * Shows one day's blood-pressure readings for the connected watch as systolic and diastolic lines
 * over 0–24 hours, a list, and the latest pair. update_View queries the bldprs table through
 * DbOpenHelper for the date in tv_date and rebuilds the chart, list and headline. It runs on
 * resume and whenever the calendar screen or the previous/next buttons change that date. There is
 * no broadcast receiver here, so new readings appear only on the next resume or date change.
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
import com.evdeno.smart.views.Vw_BloodPressAdapter;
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
 * 血压: the day's blood-pressure readings from the SDK store and the latest one.
 */
public class BldPrsActivity extends Activity implements View.OnClickListener {

	private TextView tv_date, tvId_sys_bldprs;
	private LineChart BldprsChart;
	private Vw_BloodPressAdapter madapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bld_prs);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		update_View(tv_date.getText().toString());
	}

	private void initView() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(L4DateUtils.getDate());
		tvId_sys_bldprs = (TextView) findViewById(R.id.tvId_sys_bldprs);
		BldprsChart = (LineChart) findViewById(R.id.BldprsChart);
		BldprsChart.getDescription().setEnabled(false);
		BldprsChart.getXAxis().setAxisMinimum(0f);
		BldprsChart.getXAxis().setAxisMaximum(24f);
		// The pressure axis is drawn from 40 up.
		BldprsChart.getAxisLeft().setAxisMinimum(40f);
		madapter = new Vw_BloodPressAdapter(new LinkedList<Vw_BloodPressAdapter.ContentData>(), this);
		((ListView) findViewById(R.id.tv_bldprs_history)).setAdapter(madapter);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_last).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	public void update_View(String date) {
		madapter.clear();
		ArrayList<Entry> high = new ArrayList<Entry>(), low = new ArrayList<Entry>();
		// This is shown when the day has no readings or no watch is connected.
		String recent = "000/00";
		String mac = L4M.GetConnectedMAC();
		// With no connected watch nothing is queried, and the screen shows an empty day.
		if (mac != null) {
			Cursor c = DbOpenHelper.Db().rawQuery("SELECT time, high, low FROM bldprs WHERE addr = ? AND date = ? ORDER BY time",
					new String[]{mac, L4DateUtils.getDate_1to01(date)});
			while (c.moveToNext()) {
				// Characters 11–16 of the time column are HH:mm, so 14:45 gives x = 14 + 45/60 =
				// 14.75.
				String time = c.getString(0).substring(11, 16);
				float x = Integer.parseInt(time.substring(0, 2)) + Integer.parseInt(time.substring(3)) / 60f;
				high.add(new Entry(x, c.getInt(1)));
				low.add(new Entry(x, c.getInt(2)));
				// This is overwritten on each row, so after the loop it holds the latest pair,
				// such as "128/82".
				recent = c.getInt(1) + "/" + c.getInt(2);
				madapter.add(new Vw_BloodPressAdapter.ContentData(time, recent, getString(R.string.strId_health_mmhg)));
			}
			c.close();
		}
		madapter.notifyDataSetChanged();
		tvId_sys_bldprs.setText(recent);
		// The diastolic set gets the lighter colour, and the systolic set keeps the chart's
		// default colour.
		LineDataSet d = new LineDataSet(low, getString(R.string.strId_health_dia));
		d.setColor(getResources().getColor(R.color.cl_health_light));
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		sets.add(new LineDataSet(high, getString(R.string.strId_health_sys)));
		sets.add(d);
		BldprsChart.setData(new LineData(sets));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
