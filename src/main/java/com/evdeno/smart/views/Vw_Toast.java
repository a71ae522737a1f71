/*
 * Builds a short toast whose custom view is vw_toast with the message in msg_toast; makeText makes
 * a new Toast on each call, and show only displays it.
 */
package com.evdeno.smart.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdeno.smart.Applct;
import com.evdeno.smart.R;

/**
 * The app's toast (layout vw_toast). It needs no Context from the caller: it uses the Application.
 */
public class Vw_Toast {
    private Toast mToast;

    private Vw_Toast(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.vw_toast, null);
        ((TextView) view.findViewById(R.id.msg_toast)).setText(text);
        mToast = new Toast(context);
        // The duration is fixed at LENGTH_SHORT; callers cannot change it.
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(view);
    }

    public static Vw_Toast makeText(String text) {
        return new Vw_Toast(Applct.getInstance(), text);
    }

    public void show() {
        mToast.show();
    }
}
