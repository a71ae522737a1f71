/*
 * Lets the user set the start and end of a quiet period, each with a 24-hour time picker, and
 * keeps the hours and minutes as two-digit strings in SharedPreferenceUtil. onCreate writes a
 * default pair when nothing is stored yet and then shows both times. pickTime opens the dialog at
 * the stored value and, when a time is chosen, writes it back and refreshes the matching label.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;

/**
 * 勿扰时段：开始、结束时间，保存在 SharedPreferenceUtil 的 Start/EndDistrHour、Minute
 */
public class DisturbActivity extends Activity implements View.OnClickListener {
    private ImageButton btn_left;
    private RelativeLayout rl_start_time, rl_end_time;
    private TextView tv_start, tv_end;
    private SharedPreferenceUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disturb);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        sp = new SharedPreferenceUtil(this);
        btn_left = findViewById(R.id.btn_left);
        rl_start_time = findViewById(R.id.rl_start_time);
        rl_end_time = findViewById(R.id.rl_end_time);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        btn_left.setOnClickListener(this);
        rl_start_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);
        // 未设置时默认 22:00 - 07:00
        if (TextUtils.isEmpty(sp.getStartDistrHour())) {
            sp.setStartDistrHour("22");
            sp.setStartDistrMinute("00");
            sp.setEndDistrHour("07");
            sp.setEndDistrMinute("00");
        }
        tv_start.setText(sp.getStartDistrHour() + ":" + sp.getStartDistrMinute());
        tv_end.setText(sp.getEndDistrHour() + ":" + sp.getEndDistrMinute());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rl_start_time:
                pickTime(true);
                break;
            case R.id.rl_end_time:
                pickTime(false);
                break;
        }
    }

    private void pickTime(final boolean start) {
        // The stored strings are parsed with Integer.parseInt, so they must hold plain digits such
        // as "22" or "07".
        String hour = start ? sp.getStartDistrHour() : sp.getEndDistrHour();
        String minute = start ? sp.getStartDistrMinute() : sp.getEndDistrMinute();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int min) {
                // Padding to two digits, so 7:05 becomes "07" and "05", keeps the stored form the
                // same as the defaults, and the next pickTime can parse it back.
                String h = String.format("%02d", hourOfDay);
                String m = String.format("%02d", min);
                if (start) {
                    sp.setStartDistrHour(h);
                    sp.setStartDistrMinute(m);
                    tv_start.setText(h + ":" + m);
                } else {
                    sp.setEndDistrHour(h);
                    sp.setEndDistrMinute(m);
                    tv_end.setText(h + ":" + m);
                }
            }
        }, Integer.parseInt(hour), Integer.parseInt(minute), true).show();
    }
}
