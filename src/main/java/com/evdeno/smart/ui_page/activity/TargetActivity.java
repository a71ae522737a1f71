/*
 * Lets the user choose a daily step goal from a wheel of fixed values and sends it to the watch.
 * On each resume the goal saved in preferences selects the matching wheel row. If no goal is
 * saved, 8000 is saved and selected. Scrolling the wheel only updates step_num. Tapping the set
 * row sends the command, and the goal is saved and the screen closed only when the reply is "OK".
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.wheel.PickerView;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.L4Command;

import java.util.ArrayList;
import java.util.List;

public class TargetActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "TargetActivity";

    /**
     * 57 ascending goals, 4000 to 60000 in steps of 1000; wheel rows use the same order, so a row
     * index equals an index here.
     */
    public static final int[] TARGET_STEPS = new int[] { 4000, 5000,6000,7000,8000,9000,
                                                        10000, 11000,12000, 13000,14000, 15000, 16000, 17000, 18000, 19000,
                                                        20000, 21000,22000, 23000,24000, 25000, 26000, 27000, 28000, 29000,
                                                        30000, 31000,32000, 33000,34000, 35000, 36000, 37000, 38000, 39000,
                                                        40000, 41000,42000, 43000,44000, 45000, 46000, 47000, 48000, 49000,
                                                        50000, 51000,52000, 53000,54000, 55000, 56000, 57000, 58000, 59000, 60000
};

    private ImageButton btn_left;
    private RelativeLayout rl_sett_step;
    private Activity mActivity;
    PickerView target_step_pv;
    /**
     * Goal currently picked on the wheel; this is the value sent and saved when the set row is
     * tapped.
     */
    private String step_num;
    private SharedPreferenceUtil sharedPreferenceUtil;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        step_select();
    }

    private void step_select() {
        String targetStep = sharedPreferenceUtil.getTargetStep();
        if(!TextUtils.isEmpty(targetStep)) {
            step_num = sharedPreferenceUtil.getTargetStep();
        } else {
            step_num = "8000";
            sharedPreferenceUtil.setTargetStep(step_num);
        }

            // A saved goal that is not in TARGET_STEPS matches no row, so the wheel keeps its
            // current selection while step_num still holds the saved value.
            if(!TextUtils.isEmpty(targetStep))
            {
                for( int i = 0; i<TARGET_STEPS.length ; i++)
                    if(Integer.parseInt(targetStep)== TARGET_STEPS[i]) {
                        target_step_pv.setSelected(i);
                    }
            }else {
                    // Index 4 is 8000, the default just saved above.
                    target_step_pv.setSelected(4);
            }
            }


    private void initView() {
        mActivity = this;
        sharedPreferenceUtil = new SharedPreferenceUtil(this);
        btn_left = findViewById(R.id.btn_left);
        target_step_pv = (PickerView) findViewById(R.id.step_pv);
        rl_sett_step = (RelativeLayout) findViewById(R.id.rl_sett_step);
        rl_sett_step.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        StatusBarUtils.setWindowStatusBarColor(mActivity, R.color.cl_blue);
        Target_step_view();
    }


    private void init() {
        String MAC = L4M.GetConnectedMAC();
        if (MAC != null) {
            Health_TodayPedo.TargetSett0(MAC);
        }

    }


    /**
     * Fills the wheel with the decimal text of each goal, which onSelect later hands back as
     * step_num.
     */
    public void Target_step_view() {
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < TARGET_STEPS.length; i++) {
            data.add(TARGET_STEPS[i] + "");
        }


            target_step_pv.setData(data);
            target_step_pv.setOnSelectListener(new PickerView.onSelectListener() {

                @Override
                public void onSelect(String text) {
                    // Kept only once the set command goes out, in onClick.
                    step_num = text;
                }
            });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.rl_sett_step:
                // TargetStepSet returns a status string; on anything but "OK" nothing is saved and
                // the screen stays open.
                if (L4Command.TargetStepSet(Integer.parseInt(step_num)).equals("OK")) {
                    sharedPreferenceUtil.setTargetStep(step_num);
                    mActivity.finish();
                }
                break;
            default:
                break;

        }
    }
}
