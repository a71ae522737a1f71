package com.evdeno.smart.utils;

import android.app.Activity;
import android.content.Intent;

import com.evdeno.smart.R;

/**
 * 分享: offers the app to other apps through the system share sheet.
 */
public class MobShare {

    public static void showShare(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.strId_main_share_text));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.strId_main_share)));
    }
}
