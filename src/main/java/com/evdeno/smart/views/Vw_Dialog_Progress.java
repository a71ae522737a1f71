package com.evdeno.smart.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.smart.R;

/**
 * One waiting dialog at a time (layout vw_dlg_progress). Start shows it for at most ms
 * milliseconds; when that time runs out it closes and the listener's OnEnd runs. Stop closes it
 * early, and then OnEnd does not run.
 */
public class Vw_Dialog_Progress {
    private static Dialog mDialog;
    private static CDownTimer mTimer;

    public static void Start(Activity activity, String msg, long ms, final CDownTimer.OnFinishListener listener) {
        Stop(activity, null);
        mDialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(R.layout.vw_dlg_progress);
        mDialog.setCancelable(false);
        TextView tv = (TextView) mDialog.findViewById(R.id.tv_dlg_progress);
        if (msg != null) {
            tv.setText(msg);
        } else {
            tv.setVisibility(View.GONE);
        }
        mTimer = new CDownTimer(ms, 1000);
        mTimer.setOnFinishListener(new CDownTimer.OnFinishListener() {
            @Override
            public void OnEnd() {
                mTimer = null;
                if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                mDialog = null;
                if (listener != null) listener.OnEnd();
            }
        });
        mDialog.show();
        mTimer.start();
    }

    public static void Stop(Activity activity, String msg) {
        if (mTimer != null) mTimer.cancel();
        mTimer = null;
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        mDialog = null;
        if (msg != null) Vw_Toast.makeText(msg).show();
    }
}
