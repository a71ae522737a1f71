/*
 * Dialog that offers to push a dial face, showing its title, image, size in KB and a count, then
 * follows the push on its CustomProgressBar. A tap on the bar in the default state invokes the OK
 * listener and moves to downloading; later taps do nothing until a finish state. setProgress feeds
 * the bar, and at 100 or more it closes the dialog and clears DeviceFragment.connn. The close
 * button and customProgressBarDefault set DialPushManager.pushType back to 1 and return the bar to
 * its default label.
 */
package com.evdeno.smart.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.ui_page.fragment.DeviceFragment;
import com.melroRen.tjdmain.ctrls.DialPushManager;

public class VwDialogDial extends Dialog implements View.OnClickListener {

    private static final String TAG = "VwDialogDial";
    public LinearLayout ll;
    private Activity context;
    /**
     * 监听器对象
     */
    private VwDialogDial.OnOKClickListener mOnOKClickListener;
    private String title;
    private String imageUrl;
    private TextView tv_title;
    private ImageView image_push0;
    private ImageButton btn_left;
    private TextView tv_size_push;
    private TextView tv_count_push;

    private CustomProgressBar mCustomProgressBar;
    private Vw_MyImageView imageView;
    /**
     * These codes are handed to CustomProgressBar.setState and must match its own constants.
     */
    private static final int STATE_DEFAULT = 101;//初始状态
    private static final int STATE_DOWNLOADING = 102;//下载中状态
    private static final int STATE_PAUSE = 103;//暂停状态
    private static final int STATE_DOWNLOAD_FINISH = 104;//下载完成状态
    private int mStateType;
    private float mProgress;
    private String mSize;
    private String mCount;


    public VwDialogDial(Activity context, String title,  String size, String count) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.title = title;
        this.mSize = size;
        this.mCount = count;
    }

    /*
     * 设置界面加载布局
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.vw_dialog_dial, null);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //xml布局设置
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
        windowLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(windowLayoutParams);
        this.setCanceledOnTouchOutside(false);

        //初始化控件
        tv_title = findViewById(R.id.tv_title);
        imageView = findViewById(R.id.image_push);
        tv_size_push = findViewById(R.id.tv_size_push);
        tv_count_push = findViewById(R.id.tv_count_push);
        image_push0 = findViewById(R.id.image_push0);
        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close resets progress, the shared push type and the bar state, then dismisses.
                mProgress = 0;
                DialPushManager.pushType = 1;
                mStateType = STATE_DEFAULT;
                mCustomProgressBar.setState(mStateType);
                dismiss();
            }
        });

        //给对话框界面标题赋值
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // Read once here, so setImageUrl only takes effect if called before show.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setImageURL(imageUrl);
        }
        // String concatenation turns a null size into "nullKB" and a null count into "null".
        tv_size_push.setText(mSize + "KB");
        tv_count_push.setText(mCount + "");

        // Assigned at the end of onCreate; every public method that touches the bar depends on
        // this having run.
        mCustomProgressBar = findViewById(R.id.customProgress);
        mCustomProgressBar.setOnClickListener(this);
        mStateType = STATE_DEFAULT;
        mCustomProgressBar.setState(mStateType);
    }

    /**
     * 设置确定按钮单击监听事件
     *
     */
    public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
        mOnOKClickListener = onOKClickListener;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        // Updates the bar on whatever thread calls this method; only the button visibility is
        // posted through runOnUiThread.
        mCustomProgressBar.setProgress(mProgress);
        Log.w(TAG, "Progress--->:" + mProgress);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any non-negative progress, 0 included, hides the close button; negative progress
                // brings it back.
                if (mProgress >= 0) {
                    btn_left.setVisibility(View.GONE);
                    
                } else {
                    btn_left.setVisibility(View.VISIBLE);
                }
            }
        });
        // Unlike the contacts dialog, mProgress is not reset here, so it keeps the final value,
        // such as 100.
        if (mProgress >= 100) {
            dismiss();
            DeviceFragment.connn =0;
        }
    }

    /**
     * Puts the bar back to its default label and sets DialPushManager.pushType to 1 without
     * dismissing. This requires onCreate to have run.
     */
    public void customProgressBarDefault() {
        DialPushManager.pushType = 1;
        mStateType = STATE_DEFAULT;
        mCustomProgressBar.setState(mStateType);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    @Override
    public void onClick(View v) {
        switch (mStateType) {
            case STATE_DEFAULT:
                // mOnOKClickListener is called without a check, so a listener must be set before
                // the first tap.
                mOnOKClickListener.click();
                mStateType = STATE_DOWNLOADING;
                mCustomProgressBar.setState(mStateType);
                break;
            // Taps during pause or download have no effect.
            case STATE_PAUSE:
                break;
            case STATE_DOWNLOADING:
                break;
            case STATE_DOWNLOAD_FINISH:
                mStateType = STATE_DEFAULT;
                mCustomProgressBar.setState(mStateType);
                dismiss();
                break;
        }
    }

    public interface OnOKClickListener {
        public void click();
    }


}
