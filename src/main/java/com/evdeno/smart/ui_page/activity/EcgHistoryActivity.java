/*
 * Shows the ECG records stored for one day and lets the user step between days. The shown date
 * lives only in tv_date's text, which every path reads. The previous and next buttons and the
 * calendar result rewrite it, then call update_View. update_View reads the connected device's
 * records from EcgDaoImpl and refills the adapter with the rows whose timestamp starts with that
 * date. onResume runs the same query again, so coming back to the screen refreshes the list.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_EcgHisAdapter;
import com.evdeno.smart.views.calendar.CalendarView;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.db.database.EcgDaoImpl;
import com.melroRen.tjdmain.db.enity.EcgData;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.LinkedList;
import java.util.List;



public class EcgHistoryActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "EcgHistoryActivity";

	private Activity mActivity;

	private ImageButton btn_left;
	private ImageButton btn_right;

	private TextView tv_date;
	private ListView listView;

	private String tempAddr;

	/**
	 * Backing list handed to the adapter; it must stay a LinkedList, because initView casts it to
	 * one when building Vw_EcgHisAdapter.
	 */
	private List<Vw_EcgHisAdapter.ContentData> mdata = null;
	private Vw_EcgHisAdapter madapter = null;

	private List<EcgData> mEcgList = null;
	private EcgDaoImpl mEcgDaoImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ecg_history);

		StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		update_View(tv_date.getText().toString(), true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0, the calendar opened from btn_right, is handled here.
		if (requestCode == 0)
			doReseult(requestCode, resultCode, data);
	}

	public void doReseult(int requestCode, int resultCode, Intent data) {
		// A cancelled calendar leaves the date and list as they were; on OK the "Date" extra
		// replaces the shown date and the adapter is cleared before it is refilled.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String date = data.getStringExtra("Date");
			tv_date.setText(date);
			if (madapter != null) {
				madapter.clear();
			}
			update_View(tv_date.getText().toString(), true);
		}
	}

	private void initView() {

		mActivity = this;

		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_right = (ImageButton) findViewById(R.id.btn_right);

		tv_date = (TextView) findViewById(R.id.tv_date);
		// The screen starts on the date L4DateUtils.getDate returns.
		tv_date.setText(L4DateUtils.getDate());

		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		findViewById(R.id.btn_last).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);

		mEcgDaoImpl = EcgDaoImpl.getInstance(mActivity);

		listView = (ListView) findViewById(R.id.tv_ecg_history);

		mdata = new LinkedList<Vw_EcgHisAdapter.ContentData>();
		madapter = new Vw_EcgHisAdapter((LinkedList<Vw_EcgHisAdapter.ContentData>) mdata, mActivity);

		listView.setAdapter(madapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// child views are indexed from the first visible row, not from the adapter position
				View myView = listView.getChildAt(position - listView.getFirstVisiblePosition());
				@SuppressWarnings("unused")
				TextView tv_path = (TextView) myView.findViewById(R.id.tvId_path);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// Opens the calendar with the shown date in the "date" extra; the pick comes back
			// through onActivityResult with request code 0.
			intent.setClass(mActivity, CalendarView.class);
			intent.putExtra("date", tv_date.getText().toString());
			startActivityForResult(intent, 0);
			break;

		case R.id.btn_last:
			// Moves the shown date back by one day through getDTStr_iToday with offset -1; there
			// is no lower bound.
			tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
			update_View(tv_date.getText().toString(), true);
			break;
		case R.id.btn_next:
			// Both strings go through getDate_1to01 before compareTo, and the date only moves
			// forward while the shown day sorts before today, so stepping forward stops at today.
			String today = L4DateUtils.getDate_1to01(L4DateUtils.getDate());
			String shownDate = L4DateUtils.getDate_1to01(tv_date.getText().toString());
			if (shownDate.compareTo(today) < 0) {
				tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
				update_View(tv_date.getText().toString(), true);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing when isFirst is false. When GetConnectedMAC gives null it returns at once and
	 * leaves the list unchanged. Otherwise it queries by MAC and the getDate_1to01 form of date,
	 * clears the adapter and adds one row per matching record.
	 */
	public void update_View(String date, boolean isFirst) {

		if (isFirst) {
			String uiTime_ = L4DateUtils.getDate_1to01(date);
			tempAddr = L4M.GetConnectedMAC();
			if (tempAddr==null)return;
			mEcgList = mEcgDaoImpl.getEcg(tempAddr, uiTime_);
			madapter.clear();

			if (mEcgList != null && mEcgList.size() > 0) {

				for (int i = 0; i < mEcgList.size(); i++) {
					EcgData resultDate = mEcgList.get(i);

					// Keeps only records whose first ten timestamp characters equal the
					// getDate_1to01 form of the shown date; it reads tv_date, which is the same
					// text every caller passes in as date.
					if (resultDate.getmDateTime().substring(0, 10)
							.equals(L4DateUtils.getDate_1to01(tv_date.getText().toString()))) {
						Vw_EcgHisAdapter.ContentData temp;

						// Copies the record's metrics and history path into one adapter row, in
						// the order the ContentData constructor takes them.
						temp = new Vw_EcgHisAdapter.ContentData(resultDate.getmDateTime(), resultDate.getmMentalStress(),
								resultDate.getmFatigueIndex(), resultDate.getmHeartAge(), resultDate.getmRelaxation(),
								resultDate.getmHeartVitality(), resultDate.getmSympathy(), resultDate.getmHealthSorce(),
								resultDate.getmHeartRate(), resultDate.getmHisPath());
						madapter.add(temp);
					}
				}
			}
		}
	}

}
