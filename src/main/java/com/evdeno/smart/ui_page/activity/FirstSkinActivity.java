/*
 * Lets a new user pick a skin tone from a radio group, then moves on to the dial screen. Each
 * choice saves a code and shows a marker image on the chosen option. initView binds the button,
 * the three marker images and the group, and the group listener does both the saving and the
 * marker switching. The next button only navigates and saves nothing itself.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.melroRen.tjdmain.L4M;

/**
 * 功能描述：  用户第一次进入应用时,选择皮肤色系
 */

public class FirstSkinActivity extends Activity implements View.OnClickListener {

    private final static String TAG = "FirstSkinActivity";
    private Button btn_next;
    private ImageView img_asian, img_Caucasian, img_black;
    private RadioGroup radioGroup;
    private RadioButton radioButtonAsian, radioButtonCaucasian, radioButtonBlack;
    private CheckBox checkBox_Asian, checkBox_Caucasian, checkBox_black;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_skin);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }

    private void initView() {
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        img_asian = (ImageView) findViewById(R.id.asian_selected);
        img_Caucasian = (ImageView) findViewById(R.id.caucasian_selected);
        img_black = (ImageView) findViewById(R.id.black_selected);

        radioGroup = (RadioGroup) findViewById(R.id.rg);
        radioButtonAsian = (RadioButton) findViewById(R.id.rbtn_asian);
        radioButtonCaucasian = (RadioButton) findViewById(R.id.rbtn_caucasian);
        radioButtonBlack = (RadioButton) findViewById(R.id.rbtn_black);
        radioGroup.setOnCheckedChangeListener(listener);
    }

    /**
     * Defined as a field initializer, so it already exists when initView attaches it to the group.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (checkedId) {
                case R.id.rbtn_asian:
                    L4M.SaveUser_Skin("0");
                    img_asian.setVisibility(View.VISIBLE);
                    img_black.setVisibility(View.GONE);
                    img_Caucasian.setVisibility(View.GONE);
                    break;
                case R.id.rbtn_caucasian:
                    L4M.SaveUser_Skin("1");
                    img_Caucasian.setVisibility(View.VISIBLE);
                    img_black.setVisibility(View.GONE);
                    img_asian.setVisibility(View.GONE);
                    break;
                case R.id.rbtn_black:
                    L4M.SaveUser_Skin("2");
                    img_black.setVisibility(View.VISIBLE);
                    img_Caucasian.setVisibility(View.GONE);
                    img_asian.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                startActivity(new Intent(FirstSkinActivity.this, FirstDialActivity.class));
                // finish drops this screen from the back stack once the dial screen starts.
                finish();
                break;
        }
    }
}
