package com.evdeno.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.smart.ctrl.ImusicContr;
import com.evdeno.smart.ui_page.activity.AboutActivity;
import com.evdeno.smart.ui_page.activity.AlarmClockActivity;
import com.evdeno.smart.ui_page.activity.CameraActivity;
import com.evdeno.smart.ui_page.activity.DevPHyManagerActivity;
import com.evdeno.smart.ui_page.activity.HelpActivity;
import com.evdeno.smart.ui_page.activity.MyInfoActivity;
import com.evdeno.smart.ui_page.activity.TargetActivity;
import com.evdeno.smart.views.Vw_MobilePhoneAdapter;
import com.evdeno.smart.ui_page.activity.SearchDevActivity;
import com.evdeno.smart.ui_page.fragment.DeviceFragment;
import com.evdeno.smart.ui_page.fragment.HealthFragment;
import com.evdeno.smart.ui_page.fragment.MineFragment;
import com.evdeno.smart.ui_page.fragment.SportFragment;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.views.VwDialogSyn;
import com.evdeno.smart.views.Vw_Dialog_MakeSure;
import com.evdeno.standin.OtaFirmware;
import com.evdeno.standin.VendorServer;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import android.support.v4.widget.SwipeRefreshLayout;

import com.evdeno.smart.views.calendar.CalendarView;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and the four tabs, reached as a user reaches them: from the launcher, with the
 * stand-in watch linked where a test needs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    StandInWatch watch;
    MainActivity main;
    /**
     * Holds the activity opened over the main screen at launch. It is read once in setUp so that
     * later started() calls see only what the test itself started.
     */
    Class<?> first;

    /**
     * host() binds the service and sets up the location before launch(), so the screens find both
     * when they start.
     */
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

    /**
     * Drains the main looper after the click so that posted work has run before the next
     * assertion.
     */
    void click(int id) {
        main.findViewById(id).performClick();
        AppHost.idle();
    }

    /**
     * Compares drawables by the resource id they were created from, so a tab icon's state is
     * checked without comparing images.
     */
    int drawable(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the next started intent off the queue. Returns null when none is left or when the
     * intent names no component.
     */
    Class<?> started() {
        Intent i = shadowOf(main).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? null : classOf(i.getComponent().getClassName());
    }

    /**
     * An unknown class name fails the test as an AssertionError, so callers need not declare a
     * checked exception.
     */
    static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // links the watch and waits for the Device tab's sync to end (its dialog closes)
    void linkAndSync() throws Exception {
        // The 3 s idle lets the sync dialog appear before it is captured. The wait then polls for
        // up to 45 s; if the dialog never closes, the method returns anyway and the following
        // assertions decide.
        AppHost.connect(watch);
        AppHost.idleFor(3000);
        Dialog syn = ShadowDialog.getLatestDialog();
        AppHost.idleUntil(() -> !syn.isShowing(), 45000);
    }

    @Test
    public void launcherShowsSplashThenDeviceTab() {
        assertEquals(LoadingActivity.class, AppHost.splash.getClass());
        // The splash has finished itself after starting the main screen, with the bottom-in enter
        // animation.
        assertTrue(AppHost.splash.isFinishing());
        assertEquals(R.anim.anim_push_bottom_in, shadowOf(AppHost.splash).getPendingTransitionEnterAnimationResourceId());
        // with no watch bound yet, the search screen opens over the main screen
        assertEquals(SearchDevActivity.class, first);
        // The Device tab shows its active icon and the Health tab its inactive one,
        // lefun_icon_fail. When the Health tab is selected it shows lefun_icon instead.
        assertEquals(R.drawable.device_icon, drawable(R.id.device_image));
        assertEquals(R.drawable.lefun_icon_fail, drawable(R.id.health_image));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.strid_trend_fg)) instanceof DeviceFragment);
        assertEquals(main.getString(R.string.strId_name_dis), text(R.id.tv_conn).getText().toString());
    }

    @Test
    public void deviceTabSyncsTheWatchAfterLinking() throws Exception {
        // The battery level set here is read back during the sync. 55 must show as "55%" with the
        // electricity60 image.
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
        // The dialog is captured now because later dialogs, such as the firmware offer, replace
        // ShadowDialog's latest.
        Dialog syn = ShadowDialog.getLatestDialog();
        assertTrue(syn instanceof VwDialogSyn && syn.isShowing());
        // weather and all data follow; progress 100 closes the dialog
        AppHost.idleUntil(() -> !syn.isShowing(), 45000);
        assertTrue(watch.weather != null);
        assertTrue(!syn.isShowing());
        // last, the firmware check: the vendor server holds a newer firmware, so an update is offered
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof Vw_Dialog_MakeSure, 10000);
        Dialog ota = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.strId_gujian), ((TextView) ota.findViewById(R.id.tv_content)).getText().toString());
        // Pressing btn_b on the firmware offer opens DevPHyManagerActivity.
        ota.findViewById(R.id.btn_b).performClick();
        assertEquals(DevPHyManagerActivity.class, started());
        // the rows the watch's functions allow
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_wallpaperdial).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_dial).getVisibility());
        // Once linked, the alarm row opens its screen. deviceRowsNeedTheWatch checks the same row
        // with no watch.
        click(R.id.rl_clock);
        assertEquals(AlarmClockActivity.class, started());
    }

    @Test
    public void firmwareOfferForAnotherVendorOpensNoScreen() throws Exception {
        // a watch of a vendor with no update screen here, and a newer firmware for it on the server
        watch.typeCode = "53200000";
        File dir = Files.createTempDirectory("ota").toFile();
        // The stub firmware is copied under a name beginning with this watch's type code 53200000,
        // so the second server has a file for it.
        Files.copy(Paths.get("stubs/data/ota/50200000_0106.hex"), new File(dir, "53200000_0106.hex").toPath());
        VendorServer ota = OtaFirmware.addTo(new VendorServer("test.ota") {}, dir);
        String was = Constants.EXTRANET;
        // EXTRANET is pointed at the second server for this test only and restored in finally, so
        // other tests reach the usual server.
        Constants.EXTRANET = ota.start();
        try {
            linkAndSync();
            AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof Vw_Dialog_MakeSure, 10000);
            // Intents queued during the sync are cleared, so the null check below sees only what
            // the button started.
            shadowOf(main).clearNextStartedActivities();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_b).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            ota.stop();
            Constants.EXTRANET = was;
        }
    }

    @Test
    public void deviceRowsNeedTheWatch() {
        // With no linked watch, the row starts nothing and a toast is shown instead.
        click(R.id.rl_clock);
        assertNull(started());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void watchKeysDriveMusicCameraAndClose() throws Exception {
        linkAndSync();
        // ImusicContr is one per process and keeps the AudioManager it first got
        Field am = ImusicContr.class.getDeclaredField("mAudioManager");
        am.setAccessible(true);
        AudioManager audio = (AudioManager) am.get(ImusicContr.getInstance(main));
        // Counting from the earlier size keeps key events dispatched earlier in the process out of
        // the check.
        int before = shadowOf(audio).getDispatchedMediaKeyEvents().size();
        watch.raiseMusicKey(1);
        AppHost.idle();
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        // One music key from the watch yields two media key events, the first being play/pause.
        assertEquals(before + 2, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(before).getKeyCode());
        watch.raiseCameraOpen();
        AppHost.idle();
        assertEquals(CameraActivity.class, started());
        watch.raiseClose();
        // After raiseClose and 4 s of looper time, the connect flag is 0 and the status text reads
        // not connected again.
        AppHost.idleFor(4000);
        assertEquals(0, L4M.Get_Connect_flag());
        assertEquals(main.getString(R.string.strId_name_dis), shown(R.id.tv_conn));
        // linked again, the watch is synced again
        watch.clock = null;
        linkAndSync();
        assertTrue(watch.clock != null);
    }

    /**
     * Returns the date the given number of days from today, in the yyyy-MM-dd form the watch's put
     * methods take; day(-1) is yesterday.
     */
    static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    String shown(int id) {
        return text(id).getText().toString();
    }

    @Test
    public void healthTabShowsTheDayAndMeasures() throws Exception {
        // Two hours of steps today sum to 1200 + 300 = 1500 on the step card. 420 minutes of sleep
        // begun last night show as 7 hours.
        watch.putSteps(day(0), 9, 1200);
        watch.putSteps(day(0), 10, 300);
        watch.putSleep(day(-1) + " 23:00", 420, 2);
        watch.putHeartRate(day(0) + " 08:00:00", 66);
        watch.putBloodPressure(day(0) + " 08:05:00", 118, 76);
        linkAndSync();
        click(R.id.Health_layout);
        assertEquals(R.drawable.lefun_icon, drawable(R.id.health_image));
        assertEquals("1500", shown(R.id.tvId_step));
        assertEquals("7", shown(R.id.tvId_sleepInfo1));
        assertEquals("66", shown(R.id.tvId_recentHrt));
        assertEquals("118/76", shown(R.id.tvId_sys_bldprs));
        assertEquals(main.getString(R.string.strId_weather_name_rain), shown(R.id.tv_weather_name));
        // measure the heart rate now
        watch.nowHeart = 88;
        click(R.id.rl_startHrt);
        AppHost.idleFor(3000);
        assertEquals("88", shown(R.id.tvId_recentHrt));
    }

    @Test
    public void healthCardHiddenAndAddedBack() throws Exception {
        // No watch is linked, so hiding and restoring a card is checked on the phone alone.
        click(R.id.Health_layout);
        main.findViewById(R.id.ll_Heart).performLongClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_remove_hrt).getVisibility());
        click(R.id.iv_remove_hrt);
        assertEquals(View.GONE, main.findViewById(R.id.ll_Heart).getVisibility());
        click(R.id.rl_sett_add);
        // The add screen is started by hand from the queued intent. The main screen is then paused
        // and resumed, as the host does around another screen, so it rereads which cards are
        // shown.
        Activity add = AppHost.start(shadowOf(main).getNextStartedActivity());
        add.findViewById(R.id.ll_hrt).performClick();
        AppHost.mainCtl.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_Heart).getVisibility());
        // With no card left hidden, the add row itself is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_sett_add).getVisibility());
    }

    @Test
    public void healthEcgCardHeldDownRemovedAndAddedBack() throws Exception {
        AppHost.connect(watch);
        click(R.id.Health_layout);
        View ecg = main.findViewById(R.id.ll_Ecg);
        assertTrue(ecg.isShown());
        // held down: the remove icon shows and the ECG history does not open
        shadowOf(main).clearNextStartedActivities();
        long t = SystemClock.uptimeMillis();
        // Down, then the looper idled past the long-press timeout, then up. This is a real hold:
        // the long press fires and the up does not count as a click.
        ecg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppHost.idleFor(ViewConfiguration.getLongPressTimeout() + 200);
        ecg.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_remove_ecg).getVisibility());
        // removed, it stays away when the tab is shown again, until it is added back
        click(R.id.iv_remove_ecg);
        // Switching tabs and back checks that the removal outlasts the tab being shown again.
        click(R.id.Device_layout);
        click(R.id.Health_layout);
        assertTrue(!main.findViewById(R.id.ll_Ecg).isShown());
        click(R.id.rl_sett_add);
        Activity add = AppHost.start(shadowOf(main).getNextStartedActivity());
        add.findViewById(R.id.ll_ecg).performClick();
        AppHost.mainCtl.pause().resume();
        assertTrue(main.findViewById(R.id.ll_Ecg).isShown());
    }

    @Test
    public void healthMeasureWaitEndsWithTheScreen() throws Exception {
        linkAndSync();
        click(R.id.Health_layout);
        TextView wait = text(R.id.tv_startHrt);
        // the watch goes before it opens the measurement, so the button counts the seconds waited
        main.findViewById(R.id.rl_startHrt).performClick();
        Dev.RemoteDev_CloseManual();
        // Polls for up to 300 s until the button's text is a plain number of seconds.
        AppHost.idleUntil(() -> wait.getText().toString().matches("\\d+"), 300000);
        assertTrue(wait.getText().toString().matches("\\d+"));
        // the user leaves the app: the count stops with it
        AppHost.mainCtl.pause().stop().destroy();
        // The real sleeps give a timer thread time to post updates, which the following idle would
        // then run.
        Thread.sleep(300);
        AppHost.idle();
        String left = wait.getText().toString();
        Thread.sleep(2500);
        AppHost.idle();
        assertEquals(left, wait.getText().toString());
    }

    // the Health tab's cards: steps, sleep hours, heart rate, blood pressure, blood oxygen
    void healthCards(String... shown) {
        // Arguments are matched to ids by index, so passing fewer than five strings throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.tvId_step, R.id.tvId_sleepInfo1, R.id.tvId_recentHrt, R.id.tvId_sys_bldprs, R.id.tvId_maxBldOxygen};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], shown(ids[i]));
    }

    @Test
    public void healthTabOtherDayRefreshAndShare() throws Exception {
        // Yesterday and today get different values on every card, so each day change can be
        // checked card by card.
        watch.putSteps(day(-1), 12, 700);
        watch.putSleep(day(-2) + " 23:00", 300, 2);
        watch.putHeartRate(day(-1) + " 08:00:00", 72);
        watch.putBloodPressure(day(-1) + " 08:05:00", 125, 80);
        watch.putBloodOxygen(day(-1) + " 07:00:00", 93);
        watch.putSteps(day(0), 9, 300);
        watch.putSleep(day(-1) + " 23:00", 420, 2);
        watch.putHeartRate(day(0) + " 08:00:00", 66);
        watch.putBloodPressure(day(0) + " 08:05:00", 118, 76);
        watch.putBloodOxygen(day(0) + " 07:00:00", 96);
        linkAndSync();
        click(R.id.Health_layout);
        // pull to refresh fetches the blood-oxygen history
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.refreshLayout);
        // The refresh listener is a private field of SwipeRefreshLayout. It is taken by reflection
        // and called directly, as a pull gesture would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        // The long idle lets the blood-oxygen fetch finish and the refresh indicator stop.
        AppHost.idleFor(65000);
        assertEquals("96", shown(R.id.tvId_maxBldOxygen));
        assertTrue(!refresh.isRefreshing());
        // another day through the calendar
        click(R.id.tv_date);
        Intent cal = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CalendarView.class.getName(), cal.getComponent().getClassName());
        String yesterday = L4DateUtils.getDTStr_iToday(L4DateUtils.getDate(), -1);
        // The calendar screen is not run. Its result is fed back with a date in the yyyy-M-d form
        // that getDate gives.
        shadowOf(main).receiveResult(cal, Activity.RESULT_OK, new Intent().putExtra("Date", yesterday));
        assertEquals(yesterday, shown(R.id.tv_date));
        // Yesterday shows 700 steps, 300 minutes of sleep as 5 hours, and yesterday's heart rate,
        // pressure and oxygen.
        healthCards("700", "5", "72", "125/80", "93");
        // and with the arrows: every card follows the day shown
        click(R.id.btn_next);
        healthCards("300", "7", "66", "118/76", "96");
        click(R.id.btn_last);
        healthCards("700", "5", "72", "125/80", "93");
        // share
        click(R.id.btn_right);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * Counts the receivers registered on the application whose filter has the action, to catch a
     * tab that registers again each time it is shown.
     */
    int receivers(String action) {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) n++;
        }
        return n;
    }

    @Test
    public void tabsSwitchAndTheReceiversStaySingle() {
        click(R.id.Health_layout);
        click(R.id.Sport_layout);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SportFragment);
        assertEquals(R.drawable.sport_icon, drawable(R.id.sport_image));
        click(R.id.Mine_layout);
        click(R.id.Health_layout);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HealthFragment);
        click(R.id.Device_layout);
        click(R.id.Health_layout);
        // After the Health tab was shown twice, its receiver is registered once; the Device tab's
        // bond receiver must likewise be single.
        assertEquals(1, receivers("Ui_PageData_BldOxyGen"));
        click(R.id.Device_layout);
        assertEquals(1, receivers(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    @Test
    public void mineTabShowsStepStatisticsAndOpensItsRows() throws Exception {
        // One day of 1000 steps and one of 3000 give the statistics an average of (1000 + 3000) /
        // 2 = 2000 and a maximum of 3000.
        watch.putSteps(day(0), 9, 1000);
        watch.putSteps(day(-1), 10, 3000);
        linkAndSync();
        click(R.id.Mine_layout);
        assertEquals(R.drawable.login_fail, drawable(R.id.iv_block_touxiang));
        assertEquals("2000", shown(R.id.tv_avrg_step));
        assertEquals("3000", shown(R.id.tv_max_step));
        // Each click queues one start, and started() takes them off in order, one per row.
        click(R.id.rl_info_data);
        assertEquals(MyInfoActivity.class, started());
        click(R.id.rl_my_device);
        assertEquals(DevPHyManagerActivity.class, started());
        click(R.id.rl_my_target);
        assertEquals(TargetActivity.class, started());
        click(R.id.rl_my_sett);
        assertEquals(AboutActivity.class, started());
        click(R.id.rl_help);
        assertEquals(HelpActivity.class, started());
    }

    /**
     * Opens the row's input dialog, types the value and presses btn_b to confirm it.
     */
    void input(int row, String value) {
        click(row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_content_input)).setText(value);
        d.findViewById(R.id.btn_b).performClick();
    }

    @Test
    public void sportTabTracksARunIntoTheHistory() {
        click(R.id.Sport_layout);
        // Sets a target of 2 km and a 3 s countdown. The tip reads 3 right after start and the
        // running text once 3.5 s have passed.
        input(R.id.rl_sport_target, "2");
        input(R.id.rl_sport_reciprocal, "3");
        assertEquals("2", shown(R.id.tv_sport_target));
        click(R.id.btn_sport_start);
        assertEquals("3", shown(R.id.tv_sport_tip));
        AppHost.idleFor(3500);
        assertEquals(main.getString(R.string.strId_main_sport_going), shown(R.id.tv_sport_tip));
        // the phone moves about 1 km north in a minute
        ShadowLocationManager lm = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        // Moving 0.009 degrees of latitude, about 0.009 × 111 km ≈ 1 km, gives 1.00 km, which is
        // half of the 2 km target, hence 50%.
        lm.simulateLocation(AppHost.at(52.52, 13.405));
        AppHost.idleFor(60000);
        lm.simulateLocation(AppHost.at(52.529, 13.405));
        AppHost.idleFor(1000);
        assertEquals("1.00", shown(R.id.tv_sport_disCnt));
        assertEquals("50%", shown(R.id.tv_sport_per));
        click(R.id.btn_sport_stop);
        ListView his = (ListView) main.findViewById(R.id.lv_sport_his);
        assertEquals(1, his.getAdapter().getCount());
        Vw_MobilePhoneAdapter.HistoryData run = (Vw_MobilePhoneAdapter.HistoryData) his.getAdapter().getItem(0);
        assertEquals("1.00", run.getTradeDis());
        // Counted from the end of the countdown, about 0.5 + 60 + 1 s have passed, shown as
        // 00:01:01.
        assertEquals("00:01:01", run.getTradeWhenLong());
        // another day's runs through the calendar: none yesterday
        click(R.id.tv_sportDate);
        Intent cal = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CalendarView.class.getName(), cal.getComponent().getClassName());
        String yesterday = L4DateUtils.getDTStr_iToday(L4DateUtils.getDate(), -1);
        shadowOf(main).receiveResult(cal, Activity.RESULT_OK, new Intent().putExtra("Date", yesterday));
        assertEquals(yesterday, shown(R.id.tv_sportDate));
        // No run is stored for yesterday, so the list is empty.
        assertEquals(0, his.getAdapter().getCount());
    }

    @Test
    public void sportRefusesABadCountdownAndNeedsLocation() {
        click(R.id.Sport_layout);
        // A countdown of 2 is refused and 5 stays shown. 12345678901 is also refused, being larger
        // than an int's 2147483647.
        input(R.id.rl_sport_reciprocal, "2");
        assertEquals("5", shown(R.id.tv_sport_reciprocal));
        input(R.id.rl_sport_reciprocal, "12345678901");
        assertEquals("5", shown(R.id.tv_sport_reciprocal));
        // A target too large to read leaves the stored target shown.
        input(R.id.rl_sport_target, "12345678901");
        assertEquals(new SharedPreferenceUtil(main).getMovTarget(), shown(R.id.tv_sport_target));
        ShadowLocationManager lm = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        // With both location providers off, start shows the location tip and a dialog instead of
        // counting down.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(R.id.btn_sport_start);
        assertEquals(main.getString(R.string.strId_main_sport_tip), shown(R.id.tv_sport_tip));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void healthDayStepsBackButNotPastToday() {
        click(R.id.Health_layout);
        // Today is the upper bound: next does nothing on today, while last steps one day back and
        // next then returns to today.
        String today = shown(R.id.tv_date);
        click(R.id.btn_next);
        assertEquals(today, shown(R.id.tv_date));
        click(R.id.btn_last);
        assertEquals(L4DateUtils.getDTStr_iToday(today, -1), shown(R.id.tv_date));
        click(R.id.btn_next);
        assertEquals(today, shown(R.id.tv_date));
    }

    @Test
    public void recreatedMainScreenShowsOneTab() {
        click(R.id.Health_layout);
        // After recreation the screen comes back on the Device tab, not the Health tab shown
        // before.
        AppHost.mainCtl.recreate();
        main = (MainActivity) AppHost.mainCtl.get();
        AppHost.idle();
        int shown = 0;
        // Counts the fragments that are not detached, to catch restored tabs sitting on top of
        // newly added ones.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isDetached()) shown++;
        }
        assertEquals(1, shown);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof DeviceFragment);
        assertEquals(R.drawable.device_icon, drawable(R.id.device_image));
        click(R.id.Health_layout);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HealthFragment);
    }
}
