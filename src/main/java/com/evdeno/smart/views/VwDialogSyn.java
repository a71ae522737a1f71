/*
 * Shows a sync animation in a full-width dialog that a touch outside cannot close. onCreate
 * inflates the layout, sizes the window and starts the frame animation held in the image's
 * background.
 */
package com.evdeno.smart.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evdeno.smart.R;

/**
 * 同步提示框
 */
public class VwDialogSyn extends Dialog implements View.OnClickListener {

    private static final String TAG = "VwDialogSyn";
    private Activity context;
    /**
     * 动画图片
     */
    private ImageView iv_progress;

    public VwDialogSyn(Activity context) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
    }

    /**
     * 设置界面加载布局
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.vw_dialog_syn, null);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //xml布局设置
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(windowLayoutParams);
        // A touch outside does not close the dialog; it goes away through dismiss or the back key.
        this.setCanceledOnTouchOutside(false);
        //初始化控件
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
        // The cast requires iv_progress's background in the layout to be an AnimationDrawable. Any
        // other drawable throws ClassCastException, and a missing background makes start() throw.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getBackground();
        animationDrawable.start();
    }

    /**
     * 监听单击事件对象
     *
     * @param v 界面控件对象
     */
    @Override
    public void onClick(View v) {
        // The switch has no cases, so any click routed here is ignored.
        switch (v.getId()) {
        }
    }


}
