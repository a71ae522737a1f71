/*
 * Shows a list of health-function rows and, on a tap, writes false to that function's enable flag
 * in SharedPreferenceUtil and closes the screen. The back button closes the screen without writing
 * anything. In onResume, the heart rate, blood pressure, blood oxygen, sleep and ECG rows become
 * visible when their flag is true. The pedometer row keeps the visibility set by the layout.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;

public class AddFunActivity extends Activity implements View.OnClickListener{
    private ImageButton btn_left;
    private LinearLayout ll_pedo;
    private LinearLayout ll_hrt;
    private LinearLayout ll_bldprs;
    private LinearLayout ll_bldox;
    private LinearLayout ll_slp;
    private LinearLayout ll_ecg;
    /**
     * Created in initView during onCreate, before onResume reads the flags.
     */
    private SharedPreferenceUtil sp=null;
    private boolean[] addFun=new boolean[4];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fun);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }

    private void initView() {
        sp = new SharedPreferenceUtil(this);
        btn_left=(ImageButton)findViewById(R.id.btn_left);
        ll_pedo=(LinearLayout)findViewById(R.id.ll_pedo);
        ll_hrt=(LinearLayout)findViewById(R.id.ll_hrt);
        ll_bldprs=(LinearLayout)findViewById(R.id.ll_bldprs);
        ll_bldox=(LinearLayout)findViewById(R.id.ll_bldox);
        ll_slp=(LinearLayout)findViewById(R.id.ll_slp);
        ll_ecg=(LinearLayout)findViewById(R.id.ll_ecg);
        btn_left.setOnClickListener(this);
        ll_pedo.setOnClickListener(this);
        ll_hrt.setOnClickListener(this);
        ll_bldprs.setOnClickListener(this);
        ll_bldox.setOnClickListener(this);
        ll_slp.setOnClickListener(this);
        ll_ecg.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are only ever made visible here, never hidden, so a row shown once stays visible
        // while this activity lives.
        if(sp.getHrtEnable()){
            ll_hrt.setVisibility(View.VISIBLE);
        }
        if(sp.getBldPrsEnable()){
            ll_bldprs.setVisibility(View.VISIBLE);
        }
        if(sp.getBldOxEnable()){
            ll_bldox.setVisibility(View.VISIBLE);
        }
        if(sp.getSlpEnable()){
            ll_slp.setVisibility(View.VISIBLE);
        }
        if(sp.getEcgEnable()){
            ll_ecg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.ll_pedo:
                    // Each row tap clears exactly one flag and then finishes, so each visit
                    // changes at most one setting.
                    sp.setStepEnable(false);
                    finish();
                    break;
                case R.id.ll_hrt:
                    sp.setHrtEnable(false);
                    finish();
                    break;
                case R.id.ll_bldprs:
                    sp.setBldPrsEnable(false);
                    finish();
                    break;
                case R.id.ll_bldox:
                    sp.setBldOxEnable(false);
                    finish();
                    break;
                case R.id.ll_slp:
                    sp.setSlpEnable(false);
                    finish();
                    break;
                case R.id.ll_ecg:
                    sp.setEcgEnable(false);
                    finish();
                    break;
        }

    }
}
