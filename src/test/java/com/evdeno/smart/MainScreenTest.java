package com.evdeno.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.smart.ui_page.activity.AboutActivity;
import com.evdeno.smart.ui_page.activity.AlarmClockActivity;
import com.evdeno.smart.ui_page.activity.CameraActivity;
import com.evdeno.smart.ui_page.activity.SearchDevActivity;
import com.evdeno.smart.ui_page.fragment.DeviceFragment;
import com.evdeno.smart.ui_page.fragment.HealthFragment;
import com.evdeno.smart.ui_page.fragment.MineFragment;
import com.evdeno.smart.ui_page.fragment.SportFragment;
import com.evdeno.smart.views.VwDialogSyn;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.melroRen.tjdmain.L4M;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and the four tabs, reached as a user reaches them: from the launcher, with the
 * stand-in watch linked where a job needs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    StandInWatch watch;
    MainActivity main;
    Class<?> first;

    @Before
    public void setUp() throws Exception {
        AppHost.servers();
        watch = AppHost.host();
        main = (MainActivity) AppHost.launch();
        first = started();
    }

    TextView text(int id) {
        return (TextView) main.findViewById(id);
    }

    void click(int id) {
        main.findViewById(id).performClick();
        AppHost.idle();
    }

    int drawable(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    Class<?> started() {
        Intent i = shadowOf(main).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? null : classOf(i.getComponent().getClassName());
    }

    static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // links the watch and waits for the Device tab's sync to end (its dialog closes)
    void linkAndSync() throws Exception {
        AppHost.connect(watch);
        AppHost.idleFor(3000);
        Dialog syn = ShadowDialog.getLatestDialog();
        AppHost.idleUntil(() -> !syn.isShowing(), 45000);
    }

    @Test
    public void launcherShowsSplashThenDeviceTab() {
        // with no watch bound yet, the search screen opens over the main screen
        assertEquals(SearchDevActivity.class, first);
        assertEquals(R.drawable.device_icon, drawable(R.id.device_image));
        assertEquals(R.drawable.lefun_icon_fail, drawable(R.id.health_image));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.strid_trend_fg)) instanceof DeviceFragment);
        assertEquals(main.getString(R.string.strId_name_dis), text(R.id.tv_conn).getText().toString());
    }

    @Test
    public void deviceTabSyncsTheWatchAfterLinking() throws Exception {
        watch.battery = 55;
        AppHost.connect(watch);
        AppHost.idleFor(3000);
        // date and time, user parameters, language and battery reached the watch; the sync dialog shows
        assertTrue(watch.clock != null);
        assertEquals("en", watch.language);
        assertEquals("55%", text(R.id.tv_electr).getText().toString());
        assertEquals(R.drawable.electricity60, drawable(R.id.Img_electr));
        assertEquals(main.getString(R.string.strId_already_conn), text(R.id.tv_conn).getText().toString());
        assertEquals(watch.name, text(R.id.tv_connNane).getText().toString());
        Dialog syn = ShadowDialog.getLatestDialog();
        assertTrue(syn instanceof VwDialogSyn && syn.isShowing());
        // weather and all data follow; progress 100 closes the dialog
        AppHost.idleUntil(() -> !syn.isShowing(), 45000);
        assertTrue(watch.weather != null);
        assertTrue(!syn.isShowing());
        // the rows the watch's functions allow
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_wallpaperdial).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_dial).getVisibility());
        click(R.id.rl_clock);
        assertEquals(AlarmClockActivity.class, started());
    }

    @Test
    public void deviceRowsNeedTheWatch() {
        click(R.id.rl_clock);
        assertNull(started());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void watchKeysDriveMusicCameraAndClose() throws Exception {
        linkAndSync();
        watch.raiseMusicKey(1);
        AppHost.idle();
        assertEquals(2, shadowOf((android.media.AudioManager) main.getApplicationContext().getSystemService(android.content.Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents().size());
        watch.raiseCameraOpen();
        AppHost.idle();
        assertEquals(CameraActivity.class, started());
        watch.raiseClose();
        AppHost.idleFor(4000);
        assertEquals(0, L4M.Get_Connect_flag());
    }
}
