package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The watch settings screens, each started as the host starts it and used as a person would,
 * against the stand-in watch.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    static StandInWatch watch;

    @Before
    public void setUp() {
        StandInWatch.reset();
        L4M.Init(RuntimeEnvironment.getApplication());
        watch = StandInWatch.get();
    }

    static void connect() {
        Dev.Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.mac), "");
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static void press(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        idle();
    }

    /** Drags a picker by whole rows (positive: towards earlier entries) and lets go. */
    static void drag(View picker, int rows) {
        float step = 40 * picker.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + rows * step, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + rows * step, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void findRingsTheWatchAndAnimatesOnceItAnswers() {
        connect();
        FindActivity a = open(FindActivity.class);
        ShadowChoreographer.setPaused(true); // the ripple loops; hold its frames to look at it
        press(a.findViewById(R.id.btn_findme_dev));
        assertEquals(1, watch.findCount);
        assertEquals(View.GONE, a.findViewById(R.id.btn_findme_dev).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.syn_img1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_findme_dev).getVisibility());
    }

    @Test
    public void targetSetsTheStepGoal() {
        connect();
        TargetActivity a = open(TargetActivity.class);
        drag(a.findViewById(R.id.step_pv), -2); // 8000 -> 10000
        press(a.findViewById(R.id.rl_sett_step));
        assertEquals(10000, watch.stepGoal);
        assertEquals("10000", new SharedPreferenceUtil(a).getTargetStep());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addFunShowsAHiddenCardAndAddsItBack() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(RuntimeEnvironment.getApplication());
        sp.setHrtEnable(true);
        AddFunActivity a = open(AddFunActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_hrt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_slp).getVisibility());
        press(a.findViewById(R.id.ll_hrt));
        assertFalse(sp.getHrtEnable());
        assertTrue(a.isFinishing());
    }
}
