/*
 * Shows a memorandum screen with a blue status bar whose only action is the back button, which
 * finishes the activity.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;

public class MemorandumActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "MemorandumActivity";

    private ImageButton btn_left;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memorandum);

        StatusBarUtils.setWindowStatusBarColor(MemorandumActivity.this,R.color.cl_blue);
        initView();
    }

    private void initView() {
        mActivity = this;
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_left is registered with this listener, so the switch has a single case.
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }

    }
}
