package com.melroRen.tjdmain.services;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.evdeno.tjdmain.devices.btv2.BTManager;

import java.util.Arrays;
import com.melroRen.tjdmain.L4M;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** NotiLService forwards a posted notification to the watch when that kind's push switch is on. */
@RunWith(RobolectricTestRunner.class)
public class NotiLServiceTest {
    private Application app;
    private StandInWatch watch;
    private NotiLService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandInWatch.reset();
        watch = StandInWatch.get();
        BTManager.SaveConnectedAddr(watch.getMac());
        L4M.Connection_Recovery();
        idle();
        service = Robolectric.buildService(NotiLService.class).create().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StatusBarNotification posted(String pkg, String category, String title, String text) {
        Notification n = new Notification.Builder(app, "x").setContentTitle(title).setContentText(text)
                .setCategory(category).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 10100, 0, 0, n, Process.myUserHandle(),
                System.currentTimeMillis());
    }

    @Test
    public void postedNotification_reachesWatch() {
        new SharedPreferenceUtil(app).setPushEnable("WhatsApp", true);
        service.onNotificationPosted(posted("com.whatsapp", Notification.CATEGORY_MESSAGE, "Ann", "See you at 6"));
        idle();
        assertEquals(Arrays.asList("8:Ann: See you at 6"), watch.messages);
    }

    @Test
    public void onlyKindsSwitchedOn_areForwarded_callsByCategory() {
        new SharedPreferenceUtil(app).setPushEnable("call", true);
        service.onNotificationPosted(posted("com.tencent.mm", Notification.CATEGORY_MESSAGE, "Bob", "hi"));
        idle();
        assertEquals(0, watch.messages.size());
        service.onNotificationPosted(posted("com.android.dialer", Notification.CATEGORY_CALL, "Incoming call", "Carol"));
        idle();
        assertEquals(Arrays.asList("0:Incoming call: Carol"), watch.messages);
    }
}
