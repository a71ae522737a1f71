package com.melroRen.tjdmain.services;

import android.app.Notification;
import android.os.Bundle;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.evdeno.comm.utils.Hex;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.L4M;

import java.nio.charset.StandardCharsets;

/**
 * Receives the phone's notifications once the user has given the app notification access, and
 * forwards an incoming call, an SMS or a chat app's notification to the connected watch when that
 * kind's push switch (SharedPreferenceUtil.getPushEnable, set on the message-push screen) is on.
 * The frame is built here, as L4Protocol builds its own, and written at once (the watch does not
 * answer it):
 * AB len 1E <kind> <UTF-8 "title: text", at most TICKER_TEXT_MAX_LENGH bytes> chk.
 */
public class NotiLService extends NotificationListenerService {
    private static final String TAG = "NotiLService";
    public static final String CMD_MSG_PUSH = "1E";

    /** Switch kinds, named as the checkboxes of the message-push screen; index = kind byte. */
    public static final String[] KINDS = {"call", "Sms", "QQ", "Wx", "FaceBook", "Line", "LinkedIn",
            "TwitTer", "WhatsApp", "Other"};
    private static final String[][] APPS = {
            {"com.tencent.mobileqq", "QQ"}, {"com.tencent.mm", "Wx"},
            {"com.facebook.katana", "FaceBook"}, {"com.facebook.orca", "FaceBook"},
            {"jp.naver.line.android", "Line"}, {"com.linkedin.android", "LinkedIn"},
            {"com.twitter.android", "TwitTer"}, {"com.whatsapp", "WhatsApp"}};

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (L4M.Get_Connect_flag() != 2 || getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        String kind = getKind(sbn);
        if (!new SharedPreferenceUtil(this).getPushEnable(kind)) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (text == null) {
            text = sbn.getNotification().tickerText;
        }
        String msg = (title == null ? "" : title + ": ") + (text == null ? "" : text);
        Log.i(TAG, "push " + kind + " " + msg);
        byte[] b = msg.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(b.length, BaseContents.TICKER_TEXT_MAX_LENGH);
        // Cut before a UTF-8 continuation byte so no character is split.
        while (n < b.length && n > 0 && (b[n] & 0xC0) == 0x80) {
            n--;
        }
        byte[] payload = new byte[n];
        System.arraycopy(b, 0, payload, 0, n);
        String frame = BtPP_CH.Build_BrltFramePkg("AB", CMD_MSG_PUSH, Hex.Bytes2HexStr_f(payload),
                Hex.GetOneValueHexStr((byte) indexOf(kind)));
        BTManager.Me().SendData_direct(frame);
    }

    private String getKind(StatusBarNotification sbn) {
        String pkg = sbn.getPackageName();
        String category = sbn.getNotification().category;
        if (Notification.CATEGORY_CALL.equals(category)) {
            return "call";
        }
        if (pkg.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
            return "Sms";
        }
        for (String[] app : APPS) {
            if (app[0].equals(pkg)) {
                return app[1];
            }
        }
        return "Other";
    }

    private static int indexOf(String kind) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(kind)) {
                return i;
            }
        }
        return KINDS.length - 1;
    }
}
