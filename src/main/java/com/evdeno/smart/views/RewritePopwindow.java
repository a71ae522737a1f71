/*
 * Full-width popup offering a set of time choices and a cancel row. Every tap goes to one
 * caller-supplied listener, which tells the rows apart by view id. Type 0 inflates the plan layout
 * with an extra fourth row; any other type uses the share layout. Building the popup already dims
 * the host activity's window to half alpha, and only the dismiss listener restores it.
 */
package com.evdeno.smart.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.smart.R;

public class RewritePopwindow extends PopupWindow {

    private View mView;
    private TextView tt__time_one, tt_time_two, tt_time_three,tt_time_four;

    public RewritePopwindow(Activity activity, View.OnClickListener itemsOnClick,int type) {
        super(activity);
        initView(activity, itemsOnClick,type);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 on, the height is set to the space below the anchor's visible area. For
        // example, a 1920 px screen and an anchor bottom of 400 give 1520 px.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    private void initView(final Activity activity, View.OnClickListener itemsOnClick, int type) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(type == 0){
            mView = inflater.inflate(R.layout.popupwindow_plan,null);
            tt_time_four = (TextView) mView.findViewById(R.id.tt_four_time);
            RelativeLayout lay_time_four = (RelativeLayout) mView.findViewById(R.id.lay_four_time);
            lay_time_four.setOnClickListener(itemsOnClick);
        }else {
            mView = inflater.inflate(R.layout.popupwindow_share,null);
        }

        // These ids are looked up in whichever layout was inflated, so both layouts must contain
        // them. A missing row makes findViewById return null, and the setOnClickListener call
        // below then throws.
        TextView tvWuTime = mView.findViewById(R.id.tt_wu_time);
        tt__time_one = mView.findViewById(R.id.tt_one_time);
        tt_time_two = mView.findViewById(R.id.tt_two_time);
        tt_time_three = mView.findViewById(R.id.tt_three_time);
        TextView tvCancel = mView.findViewById(R.id.tt_calcel);
        RelativeLayout lay_one_time = mView.findViewById(R.id.lay_one_time);
        RelativeLayout lay_two_time = mView.findViewById(R.id.lay_two_time);
        RelativeLayout lay_three_time = mView.findViewById(R.id.lay_three_time);
        RelativeLayout lay_cancel = mView.findViewById(R.id.lay_cancel);
        tvWuTime.setOnClickListener(itemsOnClick);
        lay_one_time.setOnClickListener(itemsOnClick);
        lay_two_time.setOnClickListener(itemsOnClick);
        lay_three_time.setOnClickListener(itemsOnClick);
        lay_cancel.setOnClickListener(itemsOnClick);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);//可获取焦点
        this.setTouchable(true);//可触摸
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.select_anim);//动画

        // A colour value of 0 gives a fully transparent popup background, so only the inflated
        // layout is visible.
        ColorDrawable dw=new ColorDrawable(0);//设置弹出框的背景
        setBackgroundDrawable(dw);
        // Runs at construction time, before any show call. The window stays at 0.5 alpha until
        // onDismiss sets it back to 1.
        backgroundAlpha(activity,0.5f);//设置屏幕透明度
        setOnDismissListener(new OnDismissListener() {//弹出框消失时恢复透明度
            @Override
            public void onDismiss() {
                backgroundAlpha(activity,1f);}
        });

    }


    public void backgroundAlpha(Activity activity,float bgAlpha){

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha=bgAlpha;
        // Setting alpha on the activity window's attributes fades the whole activity.
        // FLAG_DIM_BEHIND is added on every call, including the restoring call with 1.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

    }
}
