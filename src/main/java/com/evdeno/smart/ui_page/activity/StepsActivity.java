/*
 * Shows one day's pedometer summary: step count, distance with its unit, energy, a ring filled
 * toward the daily step goal, and a line chart of steps per hour. The date text in tv_date is the
 * only record of which day is shown. Every refresh (resume, calendar result, day arrows, device
 * callback) reads that text back and passes it to update_View. update_View reads the connected
 * device's record for that day and keeps its hourly buckets in mStepDiz, which generateDataLine
 * then turns into chart points. The device callback is enabled in onCreate and disabled in
 * onDestroy.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lh.maschart.draw.Vw_CircleProgressDR;
import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.calendar.CalendarView;
import com.tjdChat.mikephil.charting.charts.LineChart;
import com.tjdChat.mikephil.charting.components.XAxis;
import com.tjdChat.mikephil.charting.components.YAxis;
import com.tjdChat.mikephil.charting.data.Entry;
import com.tjdChat.mikephil.charting.data.LineData;
import com.tjdChat.mikephil.charting.data.LineDataSet;
import com.tjdChat.mikephil.charting.formatter.ValueFormatter;
import com.tjdChat.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.ArrayList;

public class StepsActivity extends Activity implements View.OnClickListener{


    private static final String TAG = "StepsActivity";
    private Activity mActivity;
    private SharedPreferenceUtil sp;
    private ImageButton btn_left, btn_right;
    private TextView tv_date;
    private Vw_CircleProgressDR vw_sport;
    private LineChart StepLineChart;
    private TextView tv_sport_step, tv_pedo, tv_distance, tv_disunit, tv_energy;
    /**
     * Hourly buckets from the last successful device read; with no device connected it keeps its
     * old value, so the chart redraws the previous day's data.
     */
    Health_TodayPedo.StepDiz[] mStepDiz = null;
    /**
     * Scratch strings used only inside the loop of generateDataLine.
     */
    private String mTime = null, mStep = null;


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unconfigure_View();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs after onCreate and on each return to the screen, so a step goal saved to
        // preferences in the meantime resizes the ring.
        update_View(tv_date.getText().toString(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }


    private void initView() {
        this.mActivity = this;
        sp = new SharedPreferenceUtil(mActivity);
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        tv_date = findViewById(R.id.tv_date);
        // Starts on today's date; the arrows and the calendar change it from there.
        tv_date.setText(L4DateUtils.getDate());
        tv_sport_step = (TextView) findViewById(R.id.tv_sport_step);
        tv_pedo = findViewById(R.id.tv_pedo);
        tv_distance = findViewById(R.id.tv_distance);
        tv_disunit = findViewById(R.id.tv_disunit);
        tv_energy = findViewById(R.id.tv_energy);
        findViewById(R.id.btn_last).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        configure_chart();

        vw_sport = findViewById(R.id.vw_sport);
        // Six copies of one colour, so the sweep gradient draws as a solid ring.
        int[] cirColor = new int[]{Color.parseColor("#5abfff"), Color.parseColor("#5abfff"),Color.parseColor("#5abfff"),Color.parseColor("#5abfff"),
                Color.parseColor("#5abfff"),Color.parseColor("#5abfff")};
        vw_sport.SetColorSweepGradient(cirColor);
        vw_sport.SetMainCircleborder(5.0f);
        vw_sport.SetSpaceWidth(8.0f);
        vw_sport.SetIndicatorRadius(4.0f);
        vw_sport.SetMainCircleBGColor("#BBBBBB");
        vw_sport.SetInnerCircleColor(false,"#FFFFFF");

        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);

        //Update Display..
        configure_view();
    }


    private void configure_chart() {
        StepLineChart = findViewById(R.id.StepLineChart);
        StepLineChart.getDescription().setEnabled(false);
        StepLineChart.setDrawGridBackground(false);
        StepLineChart.setScaleEnabled(false);
        XAxis xAxis = StepLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // The X axis is fixed to hours 6 to 23, the same span as the zero placeholder line in
        // generateDataLine; points for earlier hours fall outside it.
        xAxis.setAxisMinimum(6f);
        xAxis.setAxisMaximum(23f);
        xAxis.setLabelCount(12);
        YAxis leftAxis = StepLineChart. getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setDrawGridLines(true);
        // Both Y axes start at zero while their maximum follows the data.
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis =  StepLineChart. getAxisRight();
        rightAxis.setLabelCount(6, false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);
        StepLineChart. animateX(1000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one btn_right uses to open the calendar.
        if (requestCode == 0) {
            doReseult(requestCode, resultCode, data);
        }
    }

    public void doReseult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The calendar returns the chosen day under "Date", while onClick sends the
                // current one under "date".
                String date = intent.getStringExtra("Date");
                tv_date.setText(date);
                update_View(tv_date.getText().toString(), true);
            }
        }
    }


    public void configure_view()
    {
        // Registers under the page key and then enables with 1; unconfigure_View passes 0 to
        // switch the same callback off.
        Dev.SetUpdateUiListener("Ui_PageData_Pedo",myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb,1);
    }

    public void unconfigure_View()
    {
        Dev.EnUpdateUiListener(myUpDateUiCb,0);
    }

    Dev.UpdateUiListenerImpl myUpDateUiCb =
            new Dev.UpdateUiListenerImpl(){@Override public void UpdateUi(int pageSt,String pdat){
                // Views may only be changed on the main thread, so the refresh is posted there
                // whatever thread the callback arrives on.
                runOnUiThread(new Runnable(){@Override public void run(){
                    StepsActivity.this.update_View(tv_date.getText().toString(), true); }
                });
            }};

    /**
     * With bUpdate true the text fields and mStepDiz are reloaded from the device; the chart and
     * ring are redrawn in either case. Every caller shown passes true.
     */
    public void update_View(String date, boolean bUpdate){
        //Operate With Real Device Data...
        if (bUpdate) {
            Health_TodayPedo.TodayStepPageData simdata;
            String strMac = L4M.GetConnectedMAC();
            // With no connected device the text fields keep their previous values.
            if(strMac != null)
            {
                simdata = Health_TodayPedo.GetHealth_Data(strMac,date);
                tv_sport_step.setText(simdata.step);
                tv_pedo.setText(simdata.step);
                tv_distance.setText(simdata.distance);
                tv_energy.setText(simdata.energy);
                mStepDiz = simdata.stepDIZ;

                // Unit code "0" shows strid_mi, "1" strid_km, "2" strId_FT and "3" strId_Mile; any
                // other code leaves the earlier unit label.
                if(simdata.distanceUnit.equals("0"))
                    tv_disunit.setText(getResources().getString(R.string.strid_mi));
                else if(simdata.distanceUnit.equals("1"))
                    tv_disunit.setText(getResources().getString(R.string.strid_km));
                else if(simdata.distanceUnit.equals("2"))
                    tv_disunit.setText(getResources().getString(R.string.strId_FT));
                else if(simdata.distanceUnit.equals("3"))
                    tv_disunit.setText(getResources().getString(R.string.strId_Mile));
            }
        }

        StepLineChart.setData(generateDataLine());
        StepLineChart.invalidate();

        // The ring is capped at the goal so it never overfills: with a goal of 8000 and 9500
        // steps, SetPro gets 8000.
        if(!TextUtils.isEmpty(sp.getTargetStep())) {
            int target = Integer.parseInt(sp.getTargetStep());

            // The step count is read back from the label, so tv_sport_step must hold a plain
            // integer.
            int sport = Integer.parseInt(tv_sport_step.getText().toString());
            if (sport>target) {
                sport = target;
            }
            vw_sport.SetTarget(target);
            vw_sport.SetPro(sport);
        } else {
            // Without a saved goal the ring uses 20000 as both target and cap.
            vw_sport.SetTarget(20000.0f);
            vw_sport.SetPro(Math.min(Integer.parseInt(tv_sport_step.getText().toString()), 20000));
        }
    }


    /**
     * Adds one point per bucket whose hour and step count are both non-zero, with "0" passed as
     * the fallback value. For example hour "09" with step "350" becomes Entry(9, 350), and buckets
     * for hour "00" or "0" are never plotted.
     */
    private LineData generateDataLine() {
        ArrayList<Entry> e = new ArrayList<Entry>();
        if (mStepDiz!=null && mStepDiz.length>0) {
            for (int i = 0; i < mStepDiz.length; i++) {

                mTime = L4M.getCrtValStr(mStepDiz[i].mTime,"0");
                mStep = L4M.getCrtValStr(mStepDiz[i].mStep,"0");

                if (!mTime.equals("00")) {
                    if (!mTime.equals("0")) {
                        if(!mStep.equals("0"))
                            e.add(new Entry(Integer.parseInt(mTime), Integer.parseInt(mStep)));
                    }
                }
            }
        } else {
            // With no buckets, a flat zero line from 6 to 23 keeps the chart drawing its full
            // axis.
            for (int index = 6; index < 24; index++)
                e.add(new Entry(index, 0f));
        }
        LineDataSet d = new LineDataSet(e, "Steps");
        d.setLineWidth(2.5f);
        d.setCircleRadius(4.5f);
        d.setHighLightColor(Color.rgb(244, 117, 117));
        d.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Point labels show whole numbers, so 350.0 is drawn as "350".
                return ((int)value + "");
            }
        });
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(d);
        return new LineData(sets);
    }


    @Override
    public void onClick(View v) {
        // Only the btn_right case uses this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                intent.setClass(mActivity, CalendarView.class);
                String date = tv_date.getText().toString();
                intent.putExtra("date", date);
                    startActivityForResult(intent, 0);
                break;
            case R.id.btn_last:
                // Steps back one day, with no lower limit.
                date = L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1);
                tv_date.setText(date);
                update_View(tv_date.getText().toString(), true);
                break;
            case R.id.btn_next:date = L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1);
                // The next day is worked out first but only shown if the current date is before
                // today; both go through getDate_1to01 before compareTo, so arrows stop at today.
                if(L4DateUtils.getDate_1to01(tv_date.getText().toString()).compareTo(L4DateUtils.getDate_1to01(L4DateUtils.getDate())) < 0) {
                    tv_date.setText(date);
                    update_View(tv_date.getText().toString(), true);
                }
                break;
            default:
                break;
        }
    }
}
