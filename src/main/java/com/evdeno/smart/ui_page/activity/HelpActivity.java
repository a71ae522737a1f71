/*
 * Shows the help layout under a blue status bar; its back button is the only control and closes
 * the page.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;

/**
 * 帮助: how to use the app, opened from the Mine tab.
 */
public class HelpActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "HelpActivity";

    private ImageButton btn_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        StatusBarUtils.setWindowStatusBarColor(HelpActivity.this, R.color.cl_blue);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button is the only clickable view registered here.
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
