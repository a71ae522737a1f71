/*
 * Base screen that registers each instance with the Applct singleton for its whole lifetime. It
 * also tells Applct on resume and pause whether a screen is showing, and hides the soft keyboard
 * when a touch starts outside the focused text field.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evdeno.smart.Applct;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Applct.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true here and false in onPause, so it follows whether this screen is in the
        // foreground.
        Applct.getInstance().setShow(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Applct.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Applct.getInstance().setShow(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the start of a gesture can hide the keyboard; the event is then dispatched as
        // usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Take a field at window position (100, 200) that is 300 wide and 50 high. A touch at x 50
     * lies outside it, so the method returns true. The checks are strict, so a touch exactly on an
     * edge also counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void finish(int enter_anim, int exit_anim) {
        super.finish();

        // Runs right after finish so the given animations replace the default closing transition.
        overridePendingTransition(enter_anim, exit_anim);
    }
}
