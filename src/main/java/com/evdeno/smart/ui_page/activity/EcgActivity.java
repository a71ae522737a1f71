/*
 * Runs one ECG measurement across three panels: a start tip, a live trace with countdown and heart
 * rate, and a result. startEcg resets the analyser and buffers and then registers this activity
 * for watch frames and filter output. onEcgData decodes each frame into samples for
 * EcgFilterManager and EcgAnalyzer, and receiveA/BFilterData fill the two trace lists. The tick
 * runnable redraws every 250 ms on the main thread until 30 seconds or 7680 samples. It then calls
 * stopEcg and showResult, which saves a scored result as a samples file plus a database row. Two
 * locks separate the analyser state from the trace lists.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_Ecg_ThreeLineView;
import com.evdeno.smart.views.Vw_Toast;
import com.jalvavan.ndk.EcgAnalyzer;
import com.jalvavan.ndk.EcgResult;
import com.jalvavan.proxy.cb.EcgCallBackInterface;
import com.jalvavan.proxy.util.EcgFilterManager;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.ctrls.BTData_Ctr;
import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.melroRen.tjdmain.db.database.DBOpenHelper;
import com.tjdChat.mikephil.charting.charts.LineChart;
import com.tjdChat.mikephil.charting.data.Entry;
import com.tjdChat.mikephil.charting.data.LineData;
import com.tjdChat.mikephil.charting.data.LineDataSet;
import com.tjdChat.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 心电测量: tip page, then the measurement (the watch streams frames of 8 samples, 16 bit big-endian,
 * 256 Hz; EcgFilterManager filters them for the trace and EcgAnalyzer finds the beats), then the
 * result with its score bar; the record and its samples are kept.
 */
public class EcgActivity extends Activity implements View.OnClickListener, BTData_Ctr.ECGDATA_Callback, EcgCallBackInterface {

	/**
	 * A full recording is SAMPLE_RATE * ECG_SECONDS = 7680 samples. TRACE_POINTS is 4 s of samples
	 * (1024), and at TICK_MS 250 the countdown lasts 120 ticks.
	 */
	private static final int SAMPLE_RATE = 256, ECG_SECONDS = 30, TRACE_POINTS = SAMPLE_RATE * 4, TICK_MS = 250;

	private View view_part_startTip, view_part_check, view_part_result;
	private TextView txt_ecg_timer, txt_ecg_heartrate_value, txt_ecg_result;
	private LineChart surface_view_ecg;
	private Vw_Ecg_ThreeLineView vw_ecg_score;

	/**
	 * mAnalyzer, mSamples and sampleCount are touched only under the activity's own lock, which is
	 * shared by onEcgData, tick and showResult.
	 */
	private EcgAnalyzer mAnalyzer;
	private StringBuilder mSamples;
	private int sampleCount, ticks;
	private boolean measuring = false;
	//A: 原始数据滤波, B: 按QRS区间滤波
	private final LinkedList<Float> traceA = new LinkedList<Float>(), traceB = new LinkedList<Float>();
	/**
	 * The handler is bound to the main looper, so tick can set view text and chart data directly.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecg);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
		view_part_startTip = findViewById(R.id.view_part_startTip);
		view_part_check = findViewById(R.id.view_part_check);
		view_part_result = findViewById(R.id.view_part_result);
		txt_ecg_timer = (TextView) findViewById(R.id.txt_ecg_timer);
		txt_ecg_heartrate_value = (TextView) findViewById(R.id.txt_ecg_heartrate_value);
		txt_ecg_result = (TextView) findViewById(R.id.txt_ecg_result);
		surface_view_ecg = (LineChart) findViewById(R.id.surface_view_ecg);
		surface_view_ecg.getDescription().setEnabled(false);
		surface_view_ecg.setScaleEnabled(false);
		surface_view_ecg.getXAxis().setDrawGridLines(true);
		vw_ecg_score = (Vw_Ecg_ThreeLineView) findViewById(R.id.vw_ecg_score);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_ecg_goto_check).setOnClickListener(this);
		findViewById(R.id.but_ecg_backtocheck).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping here unregisters the watch and filter callbacks so they no longer reach this
		// destroyed activity.
		if (measuring) {
			stopEcg();
		}
		// Clearing the handler drops any pending tick posted by the running measurement.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.btn_ecg_goto_check:
				startEcg();
				break;
			case R.id.but_ecg_backtocheck:
				showPart(view_part_startTip);
				break;
			default:
				break;
		}
	}

	private void showPart(View part) {
		// Exactly one panel is visible at a time; the other two are GONE, so they take no layout
		// space.
		view_part_startTip.setVisibility(part == view_part_startTip ? View.VISIBLE : View.GONE);
		view_part_check.setVisibility(part == view_part_check ? View.VISIBLE : View.GONE);
		view_part_result.setVisibility(part == view_part_result ? View.VISIBLE : View.GONE);
	}

	private void startEcg() {
		// Any connect flag other than 2 shows the no-connection toast and starts nothing.
		if (L4M.Get_Connect_flag() != 2) {
			Vw_Toast.makeText(getString(R.string.str_ecg_noconn)).show();
			return;
		}
		// A fresh analyser and sample buffer for each run, so a repeated measurement never mixes
		// in earlier samples.
		synchronized (this) {
			mAnalyzer = new EcgAnalyzer(SAMPLE_RATE);
			mSamples = new StringBuilder();
			sampleCount = 0;
		}
		// Both traces are cleared under traceA's lock, the same lock addTrace and drawTrace use.
		synchronized (traceA) {
			traceA.clear();
			traceB.clear();
		}
		ticks = 0;
		// measuring is set before the callbacks are registered, so onEcgData accepts the very
		// first frames.
		measuring = true;
		showPart(view_part_check);
		// The filter callback and the ECG listener are in place before Start_ECG asks the watch to
		// stream.
		EcgFilterManager.getInstance().setCallback(this);
		BTData_Ctr.Register_ECG(this);
		BTData_Ctr.Start_ECG();
		// The first tick runs at once with ticks 0, showing the full 30 s.
		mHandler.post(tick);
	}

	private void stopEcg() {
		// Clearing measuring first makes late frames return early in onEcgData, and a tick already
		// queued exit without rescheduling.
		measuring = false;
		BTData_Ctr.Stop_ECG();
		BTData_Ctr.unRegister_ECG();
		EcgFilterManager.getInstance().stop();
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Stops the loop once measuring has ended, for example after onDestroy.
			if (!measuring) {
				return;
			}
			int heartRate;
			boolean full;
			// Heart rate and sample count are read together under the lock, so they match the same
			// point in the stream.
			synchronized (EcgActivity.this) {
				heartRate = mAnalyzer.getHeartRate();
				full = sampleCount >= SAMPLE_RATE * ECG_SECONDS;
			}
			// Whole seconds remaining, using integer division: at ticks 6 it is 30 - 1500/1000 =
			// 29, and at ticks 120 it reaches 0.
			int left = ECG_SECONDS - ticks * TICK_MS / 1000;
			txt_ecg_timer.setText(getString(R.string.str_ecg_sytime, Math.max(left, 0)));
			txt_ecg_heartrate_value.setText(getString(R.string.str_ecg_bpm, heartRate));
			drawTrace();
			// Ends on whichever comes first: 7680 samples received or the countdown running out.
			// It stops the stream before building the result.
			if (full || left <= 0) {
				stopEcg();
				showResult();
			} else {
				ticks++;
				mHandler.postDelayed(this, TICK_MS);
			}
		}
	};

	private void drawTrace() {
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		// Both traces are copied under one lock, so the grey and red lines are drawn from the same
		// moment.
		synchronized (traceA) {
			sets.add(traceSet(traceA, Color.LTGRAY));
			sets.add(traceSet(traceB, Color.RED));
		}
		surface_view_ecg.setData(new LineData(sets));
	}

	private LineDataSet traceSet(LinkedList<Float> trace, int color) {
		ArrayList<Entry> e = new ArrayList<Entry>();
		int x = 0;
		// X is just the point's index in the list, so the chart always spans 0 to at most 1023
		// whatever time has passed.
		for (float y : trace) {
			e.add(new Entry(x++, y));
		}
		LineDataSet d = new LineDataSet(e, "");
		d.setColor(color);
		// A circle radius of zero draws the trace as a bare line.
		d.setCircleRadius(0f);
		return d;
	}

	private void showResult() {
		EcgResult r;
		String samples;
		// The result and the sample text are taken under the lock in case a frame is still being
		// added.
		synchronized (this) {
			r = mAnalyzer.getResult();
			samples = mSamples.toString();
		}
		showPart(view_part_result);
		// A health score of 0 counts as a failed analysis: the score bar is hidden, the error text
		// is shown, and nothing is saved.
		if (r.healthScore == 0) {
			vw_ecg_score.setVisibility(View.GONE);
			txt_ecg_result.setText(R.string.str_ecg_error);
			return;
		}
		vw_ecg_score.setVisibility(View.VISIBLE);
		vw_ecg_score.setSorce(r.healthScore);
		txt_ecg_result.setText(getString(R.string.str_ecg_report, r.heartRate, r.hrv, r.mentalStress, r.fatigueIndex,
				r.heartAge, r.relaxation, r.heartVitality, r.sympathy));
		// Only a scored result is written to the file and the database.
		saveEcg(r, samples);
	}

	/**
	 * One EcgData row; the samples go to a file named after the time, kept as mHisEcgPath.
	 */
	private void saveEcg(EcgResult r, String samples) {
		// The timestamp is formatted with Locale.US so the digits and separators do not depend on
		// the device language.
		String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		// Spaces become underscores and colons become hyphens to turn the timestamp into a file
		// name, placed under an "ecg" folder in the app's files directory.
		File file = new File(new File(getFilesDir(), "ecg"), dateTime.replace(' ', '_').replace(':', '-') + ".txt");
		// Creates the ecg folder on first use; nothing happens if it already exists.
		file.getParentFile().mkdirs();
		// A failed write is only printed, and the database row is still inserted with this path.
		try (FileWriter w = new FileWriter(file)) {
			w.write(samples);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ContentValues cv = new ContentValues();
		cv.put(DBOpenHelper.Ecg_Time, dateTime);
		cv.put(DBOpenHelper.Ecg_DevCode, L4M.GetConnectedMAC());
		cv.put(DBOpenHelper.Ecg_HisEcgPath, file.getPath());
		cv.put(DBOpenHelper.Ecg_HealthSorce, String.valueOf(r.healthScore));
		cv.put(DBOpenHelper.Ecg_HeartRate, String.valueOf(r.heartRate));
		cv.put(DBOpenHelper.Ecg_MentalStress, String.valueOf(r.mentalStress));
		cv.put(DBOpenHelper.Ecg_FatigueIndex, String.valueOf(r.fatigueIndex));
		cv.put(DBOpenHelper.Ecg_HeartAge, String.valueOf(r.heartAge));
		cv.put(DBOpenHelper.Ecg_Relaxation, String.valueOf(r.relaxation));
		cv.put(DBOpenHelper.Ecg_HeartVitality, String.valueOf(r.heartVitality));
		cv.put(DBOpenHelper.Ecg_Sympathy, String.valueOf(r.sympathy));
		// The row goes into the ECG table of the database named by BldOxyGenDaoImpl's name and
		// version, and the helper is closed after one insert.
		DBOpenHelper helper = new DBOpenHelper(this, BldOxyGenDaoImpl.DB_NAME, null, BldOxyGenDaoImpl.DB_VERSION);
		helper.getWritableDatabase().insert(DBOpenHelper.TABLE_NAME_ECG, null, cv);
		helper.close();
	}

	@Override
	public void onEcgData(byte[] data) {
		synchronized (this) {
			// Frames arriving after a stop or after 7680 samples are dropped.
			if (!measuring || sampleCount >= SAMPLE_RATE * ECG_SECONDS) {
				return;
			}
			// Reads two bytes per sample; an odd trailing byte is skipped by the i + 1 < length
			// test.
			for (int i = 0; i + 1 < data.length; i += 2) {
				// Big-endian and unsigned: bytes 0x01, 0x2C give (1 << 8) | 44 = 300.
				int sample = ((data[i] & 0xff) << 8) | (data[i + 1] & 0xff);
				EcgFilterManager.getInstance().addRawSample(sample);
				// The raw sample goes to the filter and to the analyser, and the analyser's return
				// for that sample is passed to the filter through addEcgInfo.
				EcgFilterManager.getInstance().addEcgInfo(mAnalyzer.addSample(sample));
				// Samples are kept as decimal text, each followed by a comma, including the last.
				mSamples.append(sample).append(',');
				sampleCount++;
			}
		}
	}

	@Override
	public void receiveAFilterData(double data) {
		// The A filter output feeds the grey trace.
		addTrace(traceA, data);
	}

	@Override
	public void receiveBFilterData(double data) {
		// The B filter output feeds the red trace.
		addTrace(traceB, data);
	}

	private void addTrace(LinkedList<Float> trace, double data) {
		// traceA's monitor guards both lists, so traceB is locked through traceA as well.
		synchronized (traceA) {
			trace.add((float) data);
			// A sliding window of the latest 1024 points: once the list exceeds it, the oldest
			// point is dropped.
			if (trace.size() > TRACE_POINTS) {
				trace.removeFirst();
			}
		}
	}
}
