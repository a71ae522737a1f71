/*
 * Dialog for picking one of five options from a radio group and confirming with a button. The
 * constructor's position preselects a radio button, and the group listener keeps position in step
 * with the checked id. The confirm button hands position and the matching button's label to the OK
 * listener, then dismisses. The checked-change listener is attached before the preselection, so
 * setChecked runs through it and writes the same position back.
 */
package com.evdeno.smart.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdeno.smart.R;

public class VwDialogTime extends Dialog implements View.OnClickListener {

    private static final String TAG = "VwDialogTimePust";
    private Activity context;
    /**
     * 监听器对象
     */
    private OnOKClickListener mOnOKClickListener;
    private String title;
    private TextView tv_title;
    private RadioGroup rg_time_content;
    /**
     * 按钮对象
     */
    private Button btn_b;
    RadioButton rbtn_time_close, rbtn_time_date, rbtn_time_sleep, rbtn_time_heart, rbtn_time_bldprs;
    /**
     * Index of the chosen option, from 0 for rbtn_time_close up to 4 for rbtn_time_bldprs. The
     * constructor always overwrites this initial 1.
     */
    private int position = 1;
    private ImageButton btn_left;

    public VwDialogTime(Activity context, String title, int position) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.title = title;
        // There is no range check; values other than 0–4 are kept and later sent to the listener
        // as they are.
        this.position = position;
    }

    /**
     * 设置界面加载布局
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.vw_dialog_time, null);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //xml布局设置
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(windowLayoutParams);
        // Outside touches do not close the dialog; in this class, only the confirm button
        // dismisses it.
        this.setCanceledOnTouchOutside(false);
        //初始化控件
        btn_b = (Button) findViewById(R.id.btn_b);
        // The dialog itself handles the confirm tap in onClick.
        btn_b.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        rg_time_content = (RadioGroup) findViewById(R.id.rg_time_content);
        rg_time_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // An id outside the five cases leaves position unchanged.
                switch (checkedId) {
                    // 选中按钮一
                    case R.id.rbtn_time_close:
                        position = 0;
                        break;
                    case R.id.rbtn_time_date:
                        position = 1;
                        break;
                    case R.id.rbtn_time_sleep:
                        position = 2;
                        break;
                    case R.id.rbtn_time_heart:
                        position = 3;
                        break;
                    case R.id.rbtn_time_bldprs:
                        position = 4;
                        break;
                }
            }
        });
        rbtn_time_close = (RadioButton) findViewById(R.id.rbtn_time_close);
        rbtn_time_date = (RadioButton) findViewById(R.id.rbtn_time_date);
        rbtn_time_sleep = (RadioButton) findViewById(R.id.rbtn_time_sleep);
        rbtn_time_heart = (RadioButton) findViewById(R.id.rbtn_time_heart);
        rbtn_time_bldprs = (RadioButton) findViewById(R.id.rbtn_time_bldprs);
        // A position outside 0–4 checks nothing, so the group stays empty until the user picks an
        // option.
        if (position == 0) {
            rbtn_time_close.setChecked(true);
        } else if (position == 1) {
            rbtn_time_date.setChecked(true);
        } else if (position == 2) {
            rbtn_time_sleep.setChecked(true);
        } else if (position == 3) {
            rbtn_time_heart.setChecked(true);
        } else if (position == 4) {
            rbtn_time_bldprs.setChecked(true);
        }

    }

    /**
     * 设置确定按钮单击监听事件
     *
     */
    public void setOnOKClickListener(VwDialogTime.OnOKClickListener onOKClickListener) {
        mOnOKClickListener = onOKClickListener;
    }


    /**
     * 监听单击事件对象
     *
     * @param v 界面控件对象
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_b: {
                // Without a listener, the tap still closes the dialog but reports nothing.
                if (mOnOKClickListener != null) {
                    String name = "";
                    // Reads the label of the button that matches position, so position 2 yields
                    // rbtn_time_sleep's text. A position outside 0–4 sends an empty name.
                    if (position == 0) {
                        name = rbtn_time_close.getText().toString();
                    } else if (position == 1) {
                        name = rbtn_time_date.getText().toString();
                    } else if (position == 2) {
                        name = rbtn_time_sleep.getText().toString();
                    } else if (position == 3) {
                        name = rbtn_time_heart.getText().toString();
                    } else if (position == 4) {
                        name = rbtn_time_bldprs.getText().toString();
                    }
                    mOnOKClickListener.click(position, name);
                }
                dismiss();
            }
            break;
        }
    }

    /**
     * Receives the selected index and its visible label when the confirm button is tapped.
     */
    public interface OnOKClickListener {
        public void click(int position, String name);
    }


}
