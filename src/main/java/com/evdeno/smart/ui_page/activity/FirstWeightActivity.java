/*
 * Lets a new user pick a weight on a wheel, starting from the stored weight and saving each new
 * pick, then moves on to the gender screen. initView builds a fixed KG label wheel and a numeric
 * wheel whose index is offset by Min_Weight. The scroll listener converts the index back to a
 * stored "<n>KG" string.
 */
package com.evdeno.smart.ui_page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.wheel.ArrayWheelAdapter;
import com.evdeno.smart.views.wheel.NumericWheelAdapter;
import com.evdeno.smart.views.wheel.OnWheelScrollListener;
import com.evdeno.smart.views.wheel.WheelView;
import com.melroRen.tjdmain.L4M;

/**
 * 功能描述： 用户第一次进入应用时,选择体重
 */
public class FirstWeightActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "FirstWeightActivity";
    private Button btn_next;
    public WheelView wv_weight;
    public WheelView wv_kg;
    /**
     * Wheel bounds in kilograms. 40 to 230 gives 191 items, and index 0 is 40.
     */
    private static final int Min_Weight = 40;
    private static final int Max_Weight = 230;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_weight);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        wv_kg = (WheelView) findViewById(R.id.wv_kg);
        wv_kg.setAdapter(new ArrayWheelAdapter<String>(new String[]{"KG"}));
        wv_kg.setCyclic(false);
        wv_weight = (WheelView) findViewById(R.id.wv_weight);
        wv_weight.setAdapter(new NumericWheelAdapter(Min_Weight, Max_Weight));
        // The stored value must be digits followed by KG for parseInt to succeed: "70KG" becomes
        // 70 - 40 = index 30.
        int wd = Integer.parseInt(L4M.GetUser_Weight().replace("KG", "")) - Min_Weight;
        wv_weight.setCurrentItem(wd);

        // Saves only when a scroll ends, so moving on without scrolling leaves the stored weight
        // as it was.
        wv_weight.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Maps the index back to kilograms: index 30 saves "70KG", the form the readers
                // look for.
                String weight = String.valueOf(wheel.getCurrentItem() + Min_Weight) + "KG";
                //保存
                L4M.SaveUser_Weight(weight);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // finish removes this screen, so pressing back on the gender screen skips it.
                startActivity(new Intent(FirstWeightActivity.this, FirstSexActivity.class));
                finish();
                break;
        }
    }
}
