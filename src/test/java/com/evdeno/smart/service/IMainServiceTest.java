package com.evdeno.smart.service;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.evdeno.smart.ctrl.IMain_Ctr;
import com.evdeno.standin.WeatherServer;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.L4M;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IMainService, bound through IMain_Ctr as the app binds it: find-phone and the weather loop. */
@RunWith(RobolectricTestRunner.class)
public class IMainServiceTest {
    private Application app;
    private StandInWatch watch;
    private ServiceController<IMainService> controller;
    private IMainService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandInWatch.reset();
        watch = StandInWatch.get();
        BTManager.SaveConnectedAddr(watch.getMac());
        // Recovery is posted to the main looper, so idle must run before the flag is read.
        L4M.Connection_Recovery();
        idle();
        assertEquals(2, L4M.Get_Connect_flag());
        // Every media source reports a 1000 ms duration, so the ringtone the alert plays can be
        // prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildService(IMainService.class).create();
        // Bind requests for IMainService receive this controller's binder, so IMain_Ctr binds the
        // instance the controller destroys rather than a second one.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IMainService.class), controller.get().onBind(null));
        // Binding completes on the main looper, so idle runs before mIMainService is read.
        IMain_Ctr.getMe().IMainService_Init();
        idle();
        service = IMain_Ctr.getMe().mIMainService;
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void watchFindsPhone_ringsUntilEnded_thenWatchIsTold() {
        watch.raiseFindPhone();
        idle();
        assertTrue(watch.phoneRinging);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(vibrating());
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                shadowOf(am).getLastAudioFocusRequest().durationHint);

        // Dismissing the dialog stops the vibration at once, but the watch is told the ringing
        // ended only later: it still rings here and has stopped within 3 s of looper time.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(vibrating());
        assertTrue(watch.phoneRinging);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertFalse(watch.phoneRinging);
    }

    @Test
    public void serviceDestroyedWhileFindPhoneRings_endsTheAlert() {
        watch.raiseFindPhone();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(vibrating());
        // Destroying the service while the alert is up must close its dialog and stop the
        // vibration.
        controller.destroy();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(vibrating());
    }

    @Test
    public void findPhoneDuringIncomingCall_staysSilent() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With a call ringing, find-phone shows no dialog and does not vibrate.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        watch.raiseFindPhone();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(vibrating());
    }

    @Test
    public void weatherRefresh_reachesWatchAndIsKept() throws Exception {
        WeatherServer server = new WeatherServer();
        server.start();
        try {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(51.5);
            here.setLongitude(-0.12);
            here.setTime(System.currentTimeMillis());
            // The simulated GPS fix is the location the weather request is made for.
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

            service.loopWeather(true);
            // The loop works off the main thread, so the test polls up to 400 times at 25 ms,
            // about 10 s, running the looper each round until the watch holds weather.
            for (int i = 0; i < 400 && watch.weather == null; i++) {
                idle();
                Thread.sleep(25);
            }
            // forecast_daily.json: icon 10d (rain), day 281.15 K, max 283.15 K, min 276.65 K
            assertArrayEquals(new int[]{2, 8, 10, 4}, watch.weather);
            // Stored values are the Celsius figures from the comment above: 281.15 − 273.15 = 8
            // current, 283.15 → 10 max, 276.65 → 3.5 shown as 4 min.
            assertEquals("10", L4M.GetWeather_max());
            assertEquals("4", L4M.GetWeather_min());
            assertEquals("8", L4M.GetWeather_current());
            assertEquals("2", L4M.GetWeather_type());
        } finally {
            // Runs even when an assertion fails, stopping the loop before the server goes away.
            service.loopWeather(false);
            server.stop();
        }
    }

    /** The weather loop threads alive once n of them are (or after 3 s). */
    private static int loopThreads(int n) throws InterruptedException {
        // Counts threads with a frame from a nested or anonymous IMainService class, one with "$"
        // after the name. It polls every 100 ms, at most 30 times, until the count equals n, and
        // returns the last count, so a mismatch shows the real number.
        int found = -1;
        for (int t = 0; t < 30 && found != n; t++) {
            Thread.sleep(100);
            found = 0;
            for (StackTraceElement[] st : Thread.getAllStackTraces().values()) {
                for (StackTraceElement e : st) {
                    if (e.getClassName().startsWith(IMainService.class.getName() + "$")) {
                        found++;
                        break;
                    }
                }
            }
        }
        return found;
    }

    @Test
    public void weatherLoopStartedAgain_keepsOneThread() throws Exception {
        // Three starts must leave exactly one loop thread, and one stop must leave none.
        service.loopWeather(true);
        service.loopWeather(true);
        service.loopWeather(true);
        assertEquals(1, loopThreads(1));
        service.loopWeather(false);
        assertEquals(0, loopThreads(0));
    }
}
