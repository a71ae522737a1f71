/*
 * Lets a new user pick a height on a wheel, starting from the stored height and saving each new
 * pick, then moves on to the weight screen. onCreate loads the layout, colours the status bar and
 * calls initView, which sets up both wheels and the scroll listener. The next button is the only
 * way onward. The wheel index and the height differ by Min_height, so every read and write of the
 * stored value converts between the two.
 */
package com.evdeno.smart.ui_page.activity;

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
 * 功能描述： 用户第一次进入应用时,选择身高
 */
public class FirstHeightActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "FirstWeightActivity";
    private Button btn_next;
    public WheelView wv_height;
    public WheelView wv_cm;
    /**
     * Wheel bounds in centimetres. 50 to 260 gives 211 items, and index 0 is 50.
     */
    private static final int Min_height = 50;
    private static final int Max_height = 260;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_height);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }

    private void initView() {
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        wv_cm = (WheelView) findViewById(R.id.wv_cm);
        wv_cm.setAdapter(new ArrayWheelAdapter<String>(new String[]{"CM  "}));
        wv_cm.setCyclic(false);

        wv_height = (WheelView) findViewById(R.id.wv_height);
        wv_height.setAdapter(new NumericWheelAdapter(Min_height, Max_height));
        // The stored value must be digits followed by CM, because parseInt gets only the text left
        // after CM is removed: "170CM" gives 170 - 50 = index 120.
        int wd = Integer.parseInt(L4M.GetUser_Height().replace("CM", "")) - Min_height;
        wv_height.setCurrentItem(wd);

        // Height is saved only when a scroll ends, so leaving without scrolling keeps the stored
        // value unchanged.
        wv_height.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Maps the index back to centimetres: index 120 saves "170CM", the form the
                // readers look for.
                String height = String.valueOf(wheel.getCurrentItem() + Min_height) + "CM";
                //保存
                L4M.SaveUser_Height(height);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                startActivity(new Intent(FirstHeightActivity.this, FirstWeightActivity.class));
                // finish removes this screen from the back stack, so pressing back on the weight
                // screen does not return here.
                finish();
                break;
        }
    }
}
