/*
 * Replacement for the watch maker's countdown timer (com.evdeno.comm.utils.CDownTimer), which no
 * registry serves: a CountDownTimer that tells its listener when it ends.
 */
package com.evdeno.comm.utils;

import android.os.CountDownTimer;

public class CDownTimer extends CountDownTimer {

    public interface OnFinishListener {
        void OnEnd();
    }

    private OnFinishListener mListener;

    public CDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.OnEnd();
        }
    }
}
