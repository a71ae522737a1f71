/*
 * Drives a phone-tracked run as a small state machine. With no track, Start runs startCountDown,
 * which checks the location permission and GPS and then posts countDownTask once a second until it
 * creates and starts a SportTrack. After that, Start toggles pause and resume, and Stop saves the
 * run and clears mTrack. showTrack redraws from mTrack and re-posts tickTask while running. Both
 * runnables use mHandler, so removing its callbacks stops every pending tick. The history date is
 * picked through MainActivity, which hands the calendar result to onFmtRslt.
 */
package com.evdeno.smart.ui_page.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.smart.MainActivity;
import com.evdeno.smart.R;
import com.evdeno.smart.utils.PermissionUtil;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.views.Vw_Dialog_Input;
import com.evdeno.smart.views.Vw_MobilePhoneAdapter;
import com.evdeno.smart.views.calendar.CalendarView;
import com.melroRen.tjdmain.utils.L4DateUtils;

/**
 * 运动: tracks a run from the phone's location (SportTrack) after a countdown, towards a target
 * distance in km; countdown and target are kept through SharedPreferenceUtil. Below, the runs of
 * the day in tv_sportDate (today, or one picked in the calendar).
 */
public class SportFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SportFragment";
    private TextView tv_sport_disCnt, tv_sport_kmCnt, tv_sport_per, tv_sport_tip, tv_sportDate,
            tv_sport_reciprocal, tv_sport_target;
    private Button btn_sport_start, btn_sport_stop;
    private ListView lv_sport_his;
    private Vw_MobilePhoneAdapter mAdapter;
    private SharedPreferenceUtil sp;
    /**
     * Set in initView by casting the host activity, so the fragment must sit in MainActivity.
     */
    public MainActivity mMainActivity;
    /**
     * The run under way, or null. Kept across tab switches, since the fragment instance is.
     */
    private SportTrack mTrack;
    // 倒计时剩余秒数, 0 when no countdown runs
    private int countDown = 0;
    /**
     * Both countDownTask and tickTask are posted on this handler; onDestroy removes them together.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending countdown step or tick so neither runs after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mTrack != null) {
            // Pauses rather than stops, so the run is not saved to history here.
            mTrack.pause();
        }
    }

    private void initView(View view) {
        mMainActivity = (MainActivity) getActivity();
        sp = new SharedPreferenceUtil(mMainActivity);
        tv_sport_disCnt = (TextView) view.findViewById(R.id.tv_sport_disCnt);
        tv_sport_kmCnt = (TextView) view.findViewById(R.id.tv_sport_kmCnt);
        tv_sport_per = (TextView) view.findViewById(R.id.tv_sport_per);
        tv_sport_tip = (TextView) view.findViewById(R.id.tv_sport_tip);
        tv_sportDate = (TextView) view.findViewById(R.id.tv_sportDate);
        tv_sport_reciprocal = (TextView) view.findViewById(R.id.tv_sport_reciprocal);
        tv_sport_target = (TextView) view.findViewById(R.id.tv_sport_target);
        btn_sport_start = (Button) view.findViewById(R.id.btn_sport_start);
        btn_sport_stop = (Button) view.findViewById(R.id.btn_sport_stop);
        lv_sport_his = (ListView) view.findViewById(R.id.lv_sport_his);

        btn_sport_start.setOnClickListener(this);
        btn_sport_stop.setOnClickListener(this);
        tv_sportDate.setOnClickListener(this);
        view.findViewById(R.id.rl_sport_reciprocal).setOnClickListener(this);
        view.findViewById(R.id.rl_sport_target).setOnClickListener(this);

        // Both values are stored as strings and shown as kept; they are parsed when used.
        tv_sport_reciprocal.setText(sp.getReciprocal());
        tv_sport_target.setText(sp.getMovTarget());
        tv_sportDate.setText(L4DateUtils.getDate());
        // Lists today's saved runs, using the same yyyy-MM-dd key that SportTrack.stop writes
        // under.
        mAdapter = new Vw_MobilePhoneAdapter(SportTrack.GetHis(mMainActivity, L4DateUtils.getDate_1to01(L4DateUtils.getDate())), mMainActivity);
        lv_sport_his.setAdapter(mAdapter);
        // Shows the idle state on a fresh fragment. If mTrack survived with the instance, it
        // restores the run's figures and, while running, the tick loop.
        showTrack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sport_start:
                // Taps during a countdown are ignored, so a second countdown cannot start on top
                // of the first.
                if (countDown > 0) {
                    break;
                }
                if (mTrack == null) {
                    startCountDown();
                } else if (mTrack.isRunning()) {
                    mTrack.pause();
                } else {
                    mTrack.resume();
                }
                // After startCountDown, mTrack is still null here, so the idle state shows until
                // the countdown ends.
                showTrack();
                break;
            case R.id.btn_sport_stop:
                if (mTrack != null) {
                    Vw_MobilePhoneAdapter.HistoryData his = mTrack.stop();
                    // Cleared so the next Start begins a new countdown and a new track.
                    mTrack = null;
                    // The run belongs to today; it joins the list only while today is shown.
                    if (TextUtils.equals(tv_sportDate.getText().toString(), L4DateUtils.getDate())) {
                        // The adapter is not notified here; showTrack below does not notify it
                        // either.
                        mAdapter.add(his);
                    }
                    showTrack();
                }
                break;
            case R.id.rl_sport_reciprocal:
                Vw_Dialog_Input countdown = new Vw_Dialog_Input(mMainActivity, R.string.strId_main_countdown, sp.getReciprocal(), "countdown");
                countdown.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
                    @Override
                    public void click(String content2) {
                        // startCountDown parses this value with Integer.parseInt.
                        sp.setReciprocal(content2);
                        tv_sport_reciprocal.setText(content2);
                    }
                });
                countdown.show();
                break;
            case R.id.rl_sport_target:
                Vw_Dialog_Input target = new Vw_Dialog_Input(mMainActivity, R.string.strId_main_sport_target, sp.getMovTarget(), "target");
                target.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
                    @Override
                    public void click(String content2) {
                        sp.setMovTarget(content2);
                        tv_sport_target.setText(content2);
                        // Redraws so the percentage follows the new target at once.
                        showTrack();
                    }
                });
                target.show();
                break;
            case R.id.tv_sportDate:
                // The picked day comes back through MainActivity.onActivityResult to onFmtRslt.
                mMainActivity.SubfragmentName = "SportSubFrmt";
                // MainActivity passes its onActivityResult for this request to this listener.
                mMainActivity.subfragmentResult = onFmtRslt;
                Intent mIntent = new Intent(mMainActivity, CalendarView.class);
                mIntent.putExtra("date", tv_sportDate.getText().toString());
                mMainActivity.startActivityForResult(mIntent, 0);
                break;
        }
    }

    /**
     * Needs the location permission and a location provider on; then counts down the seconds
     * kept as the countdown (3-10) and starts the track.
     */
    private void startCountDown() {
        if (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Returns without counting down; the user must tap Start again after granting.
            ActivityCompat.requestPermissions(mMainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
            return;
        }
        if (!PermissionUtil.isOPen(mMainActivity)) {
            // Opens the location settings and returns; counting starts only on a later tap.
            PermissionUtil.OPenGps(mMainActivity);
            return;
        }
        // For example, "3" shows 3, 2 and 1 one second apart, and the track starts on the fourth
        // run of the task.
        countDown = Integer.parseInt(sp.getReciprocal());
        // The first step runs at once, without the one-second delay.
        mHandler.post(countDownTask);
    }

    Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (countDown > 0) {
                tv_sport_tip.setText(String.valueOf(countDown));
                countDown--;
                mHandler.postDelayed(this, 1000);
            } else {
                // The track is created only when the count reaches zero, so mTrack stays null
                // during the countdown.
                mTrack = new SportTrack(mMainActivity);
                mTrack.start();
                showTrack();
            }
        }
    };

    /**
     * Refreshes distance, time, share of the target and the buttons; repeats every second while
     * the run goes on.
     */
    private void showTrack() {
        // Removing the tick before a possible re-post keeps at most one tick pending, however
        // often showTrack is called.
        mHandler.removeCallbacks(tickTask);
        float meters = mTrack == null ? 0 : mTrack.getMeters();
        tv_sport_disCnt.setText(SportTrack.km(meters));
        tv_sport_kmCnt.setText(SportTrack.hms(mTrack == null ? 0 : mTrack.getRunMs()));
        String target = sp.getMovTarget();
        int per = 0;
        if (!TextUtils.isEmpty(target) && Integer.parseInt(target) > 0) {
            // meters / 10 / target km is the percentage of target*1000 metres. For example, 2500 m
            // with target 5 gives 50; values above 100 are capped.
            per = (int) Math.min(100, meters / 10f / Integer.parseInt(target));
        }
        tv_sport_per.setText(per + "%");
        // Stop works only while a run exists, whether running or paused.
        btn_sport_stop.setEnabled(mTrack != null);
        if (mTrack == null) {
            btn_sport_start.setText(R.string.strId_main_sport_start);
            tv_sport_tip.setText(R.string.strId_main_sport_tip);
        } else if (mTrack.isRunning()) {
            btn_sport_start.setText(R.string.strId_main_sport_pause);
            tv_sport_tip.setText(R.string.strId_main_sport_going);
            // Re-posted only while running, so pausing or stopping ends the refresh loop.
            mHandler.postDelayed(tickTask, 1000);
        } else {
            btn_sport_start.setText(R.string.strId_main_sport_continue);
            tv_sport_tip.setText(R.string.strId_main_sport_paused);
        }
    }

    Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            showTrack();
        }
    };

    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int ResultCode, Intent intent) {
            // Request code 0 is the one used for the CalendarView launch from tv_sportDate.
            if (requestCode == 0 && ResultCode == mMainActivity.RESULT_OK) {
                String newDate = intent.getStringExtra("Date");
                tv_sportDate.setText(newDate);
                // Replaces the list with the runs saved for the picked day, including any earlier
                // runs from today.
                mAdapter.clear();
                for (Vw_MobilePhoneAdapter.HistoryData his : SportTrack.GetHis(mMainActivity, L4DateUtils.getDate_1to01(newDate))) {
                    mAdapter.add(his);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
