/*
 * Lets a new user pick a gender with two check boxes, then stores it and opens the main screen
 * when the next button is pressed. manFlag and womanFlag mirror the boxes, and one listener set on
 * both boxes keeps them up to date. Checking one box clears the other when the other's flag is 1.
 * The stored gender is taken from manFlag alone. ClickUtils.isFastClick guards the button against
 * repeated taps.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evdeno.smart.MainActivity;
import com.evdeno.smart.R;
import com.evdeno.smart.utils.ClickUtils;
import com.evdeno.smart.utils.StatusBarUtils;
import com.melroRen.tjdmain.L4M;

/**
 * 功能描述： 用户第一次进入应用时,选择性别
 */
public class FirstSexActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "FirstSexActivity";
    private Button btn_next;
    private CheckBox checkBox_man, checkBox_woman;
    /**
     * The flags start with man selected. They change only through the check listener, so the
     * stored gender stays "1" unless the man box reports an uncheck.
     */
    private int manFlag = 1, womanFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_sex);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }

    private void initView() {
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        checkBox_man = (CheckBox) findViewById(R.id.sex_checkbox_man);
        checkBox_woman = (CheckBox) findViewById(R.id.sex_checkbox_woman);
        CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                switch (checkBox.getId()) {
                    case R.id.sex_checkbox_man:
                        // setChecked(false) on the other box calls this same listener for that
                        // box, which updates its flag. This box's own flag is set afterwards, so
                        // during that nested call it still holds its old value.
                        if (womanFlag == 1) {
                            checkBox_woman.setChecked(false);
                        }
                        if (isChecked) {
                            manFlag = 1;
                        } else {
                            manFlag = 0;
                        }
                        break;
                    case R.id.sex_checkbox_woman:
                        if (manFlag == 1) {
                            checkBox_man.setChecked(false);
                        }
                        if (isChecked) {
                            womanFlag = 1;
                        } else {
                            womanFlag = 0;
                        }
                        break;
                }
            }
        };
        checkBox_man.setOnCheckedChangeListener(onCheckedListener);
        checkBox_woman.setOnCheckedChangeListener(onCheckedListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Returns without saving or navigating when isFastClick reports a too-quick tap.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // 保存性别: "1" man, "0" woman.
                L4M.SaveUser_Gender(String.valueOf(manFlag));
                startActivity(new Intent(FirstSexActivity.this, MainActivity.class));
                finish();
                break;
        }
    }
}
