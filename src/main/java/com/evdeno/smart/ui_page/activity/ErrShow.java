/*
 * Turns a Bluetooth status id into a toast: "ConnectionUnnormal", "TryAgainLater" and
 * "AreSynchronized" each show their own string resource, and any other id shows nothing. Because
 * equals is called on the id, a null id throws NullPointerException.
 */
package com.evdeno.smart.ui_page.activity;

import android.content.Context;

import com.evdeno.smart.R;
import com.evdeno.smart.views.Vw_Toast;


public class ErrShow {

    public static void BTStMsg(Context context, String strTempId) {
        if (strTempId.equals("ConnectionUnnormal")) {
            Vw_Toast.makeText(context.getResources().getString(R.string.strId_ble_bnormal)).show();

        } else if (strTempId.equals("TryAgainLater")) {
            Vw_Toast.makeText(context.getResources().getString(R.string.strId_later)).show();

        } else if (strTempId.equals("AreSynchronized")) {
            Vw_Toast.makeText(context.getResources().getString(R.string.strId_tongbu_shu)).show();
        }
    }
}
