package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.evdeno.standin.OtaFirmware;
import com.evdeno.standin.VendorServer;
import com.evdeno.tjdmain.devices.StandInWatchOta;
import com.galnodor.ota.sdk.ble.BleScanner;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.contr.Health_Clock;
import com.melroRen.tjdmain.contr.Health_FunSwitch;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.evdeno.smart.AppHost;
import com.evdeno.smart.R;
import com.melroRen.tjdmain.services.ClientService;
import com.evdeno.smart.contactsutil.PhoneDto;
import com.evdeno.smart.contactsutil.PhoneUtil;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

    @After
    public void tearDown() {
        Dev.StopScan();
        if (L4M.Get_Connect_flag() != 0) Dev.RemoteDev_CloseManual();
        idle();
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

    /** Presses Enter on a view, as a keyboard or D-pad does (the view is no longer pressed when it clicks). */
    static void enter(View v) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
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
        TargetActivity back = open(TargetActivity.class);
        drag(back.findViewById(R.id.step_pv), -2); // picked, then left without setting
        press(back.findViewById(R.id.btn_left));
        assertEquals("8000", new SharedPreferenceUtil(back).getTargetStep());
        TargetActivity a = open(TargetActivity.class);
        drag(a.findViewById(R.id.step_pv), -2); // 8000 -> 10000
        press(a.findViewById(R.id.rl_sett_step));
        assertEquals(10000, watch.stepGoal);
        assertEquals("10000", new SharedPreferenceUtil(a).getTargetStep());
        assertTrue(a.isFinishing());
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg_toast)).getText().toString();
    }

    /** Lets the screen's background work (server, OTA) finish and its posts run. */
    static void waitFor(Activity a, int id, String want) throws InterruptedException {
        for (int i = 0; i < 200 && !text(a, id).equals(want); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(want, text(a, id));
    }

    @Test
    public void searchFindsTheWatchConnectsAndDisconnects() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppHost.named(watch);
        SearchDevActivity a = open(SearchDevActivity.class);
        press(a.findViewById(R.id.btn_search_first));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_search).getVisibility());
        ListView lv = a.findViewById(R.id.lv_bt_dev);
        assertEquals(1, lv.getAdapter().getCount());
        // Search again while the first scan runs: the list empties and the watch is seen again
        press(a.findViewById(R.id.btn_search));
        assertEquals(0, lv.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, lv.getAdapter().getCount());
        // The watch advertises once a second; a second full scan still runs its ten seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(Dev.isScanning());
        press(a.findViewById(R.id.btn_search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
        assertTrue(Dev.isScanning());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(watch.getName(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        lv.performItemClick(row, 0, 0);
        idle();
        assertEquals(2, L4M.Get_Connect_flag());
        assertEquals(a.getString(R.string.strId_bnormal), text(a, R.id.tv_BtSt));
        assertEquals(watch.mac, text(a, R.id.tv_BtAddr));
        press(a.findViewById(R.id.tv_BtSt));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_b).performClick();
        idle();
        assertEquals(0, L4M.Get_Connect_flag());
        assertEquals(a.getString(R.string.strId_wu_conn), text(a, R.id.tv_BtSt));
    }

    @Test
    public void functionSwitchesAreSentAndKeptOnceTheWatchConfirms() {
        connect();
        SharedPreferenceUtil sp = new SharedPreferenceUtil(RuntimeEnvironment.getApplication());
        sp.setDrinkHour("00");
        sp.setDrinkMinute("40");
        FunctionActivity a = open(FunctionActivity.class);
        assertEquals("40", text(a, R.id.drinker_tt_minute));
        press(a.findViewById(R.id.cb_fun3)); // drink reminder on: its interval goes to the watch
        assertEquals(40, watch.drinkMinutes);
        enter(a.findViewById(R.id.cb_fun1)); // manage off, from the keyboard
        press(a.findViewById(R.id.cb_fun4)); // camera off
        press(a.findViewById(R.id.btn_right));
        assertEquals(4, watch.funcBits); // drink only
        Health_FunSwitch.FunSwitchData kept = Health_FunSwitch.GetSwitchData(a, watch.mac);
        assertTrue(kept.mSW_drink && !kept.mSW_manage && !kept.mSW_camera);
        assertTrue(a.isFinishing());
    }

    @Test
    public void drinkIntervalUnderTenMinutesIsRefusedThenSet() {
        connect();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), DrinkWaterActivity.class)
                .putExtra("manageSw", 1).putExtra("sedentarySw", 0);
        DrinkWaterActivity a = open(DrinkWaterActivity.class, it);
        drag(a.findViewById(R.id.minute_pv), 1); // 01 -> 00 h
        press(a.findViewById(R.id.btn_right));
        assertEquals(a.getString(R.string.strId_tixing_time), toast());
        assertEquals(0, watch.drinkMinutes);
        drag(a.findViewById(R.id.second_pv), -3); // 00 -> 30 min
        press(a.findViewById(R.id.btn_right));
        assertEquals(30, watch.drinkMinutes);
        assertEquals("30", new SharedPreferenceUtil(a).getDrinkMinute());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sedentaryIntervalIsSet() {
        connect();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SedentaryActivity.class)
                .putExtra("manageSw", 1).putExtra("drinkSw", 0);
        SedentaryActivity a = open(SedentaryActivity.class, it);
        drag(a.findViewById(R.id.second_pv), -3); // 01:00 -> 01:30
        press(a.findViewById(R.id.btn_right));
        assertEquals(90, watch.sedentaryMinutes);
        assertTrue(a.isFinishing());
    }

    @Test
    public void disturbHoursAreKept() {
        DisturbActivity a = open(DisturbActivity.class);
        press(a.findViewById(R.id.rl_start_time));
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(23, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("23:15", text(a, R.id.tv_start));
        assertEquals("23", new SharedPreferenceUtil(a).getStartDistrHour());
        assertEquals("07:00", text(a, R.id.tv_end));
    }

    @Test
    public void alarmIsEditedSentKeptAndSwitchedOff() {
        connect();
        ActivityController<AlarmClockActivity> list = Robolectric.buildActivity(AlarmClockActivity.class).setup();
        press(list.get().findViewById(R.id.clock_lay_two));
        AddClockActivity a = open(AddClockActivity.class, shadowOf(list.get()).getNextStartedActivity());
        press(a.findViewById(R.id.clock_set_checkbox_monday));
        press(a.findViewById(R.id.clock_set_checkbox_friday));
        drag(a.findViewById(R.id.minute_pv), -1); // 07 -> 08 h
        press(a.findViewById(R.id.lay_clock));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lay_two_time).performClick();
        press(a.findViewById(R.id.btn_right));
        assertEquals("[1, 20, 34, 8, 30]", java.util.Arrays.toString(watch.alarms.get(1)));
        assertTrue(a.isFinishing());
        list.pause().resume();
        AlarmClockActivity l = list.get();
        assertEquals("08", text(l, R.id.clock_tv_hour1));
        assertTrue(((CompoundButton) l.findViewById(R.id.cb_clock1)).isChecked());
        press(l.findViewById(R.id.cb_clock1));
        assertEquals(0, watch.alarms.get(1)[0]);
        assertFalse(Health_Clock.GetTempClockAllData(l, watch.mac).mSW1);
        // two switches flipped (one from the keyboard) before the watch answers the first: each
        // slot keeps its own state
        enter(l.findViewById(R.id.cb_clock1));
        press(l.findViewById(R.id.cb_clock0));
        Health_Clock.ClockAllData kept = Health_Clock.GetTempClockAllData(l, watch.mac);
        assertTrue(kept.mSW0);
        assertTrue(kept.mSW1);
        assertEquals("08", kept.mHour1);
    }

    @Test
    public void pushSwitchesAreKeptAndNotificationAccessIsAskedFor() {
        PushMsgActivity a = open(PushMsgActivity.class);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        press(a.findViewById(R.id.cb_Sms));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(new SharedPreferenceUtil(a).getPushEnable("Sms"));
        assertFalse(new SharedPreferenceUtil(a).getPushEnable("call"));
    }

    @Test
    public void firmwareUpdateIsFoundDownloadedAndTakenByTheWatch() throws Exception {
        VendorServer server = OtaFirmware.addTo(new VendorServer());
        Constants.EXTRANET = server.start();
        try {
            StandInWatchOta.reset();
            connect();
            DevPHyManagerActivity a = open(DevPHyManagerActivity.class);
            assertEquals(watch.mac, text(a, R.id.tt_equ_mac));
            waitFor(a, R.id.tv_firmware, "0106");
            press(a.findViewById(R.id.btn_ota));
            waitFor(a, R.id.tt_progress, a.getString(R.string.strId_ota_succ));
            byte[] got = StandInWatchOta.get().image.get("11002000").toByteArray();
            assertEquals(80, got.length);
            for (int i = 0; i < got.length; i++) assertEquals(i, got[i]);
            assertEquals(1, StandInWatchOta.get().reboots);
        } finally {
            server.stop();
        }
    }

    @Test
    public void firmwareScanWithBluetoothOffStartsNothing() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        BleScanner scanner = new BleScanner(RuntimeEnvironment.getApplication(), null);
        scanner.startScan2();
        scanner.stopScan2();
    }

    @Test
    public void remoteCameraTakesAPictureOnTheWatchKey() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        connect();
        BaseContents.mCamera = false;
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class).setup();
        idle();
        assertTrue(watch.cameraOn);
        assertEquals(c.get().getString(R.string.strId_yao_yao), text(c.get(), R.id.tt_camera));
        watch.raiseShutter();
        idle();
        File[] pictures = c.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertEquals(c.get().getString(R.string.strId_camera_saved) + pictures[0].getName(), toast());
        c.pause().stop().destroy();
        idle();
        assertFalse(watch.cameraOn);
        assertTrue(BaseContents.mCamera);
    }

    /** The phone's contacts, as the contacts provider gives them. */
    public static class Phonebook extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            String[][] rows = {{"Zoe", "5559876"}, {"\u5f20\u4e09", "13800000000"}, {"Bob", "5551234"}, {null, "5550000"}};
            for (String[] r : rows) c.addRow(projection[0].equals(PhoneUtil.NUM) ? new Object[]{r[1], r[0]} : r);
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void contactsArePickedSearchedAndPushedWithProgress() {
        Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        connect();
        java.util.Locale.setDefault(java.util.Locale.GERMANY); // progress figures take a decimal comma here
        ContactsActivity a = open(ContactsActivity.class);
        ListView lv = a.findViewById(R.id.lv_bt_comm);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("Bob", ((PhoneDto) lv.getAdapter().getItem(0)).getName());
        lv.layout(0, 0, 480, 800);
        lv.performItemClick(lv.getChildAt(0), 0, 0); // Bob
        ((EditText) a.findViewById(R.id.ed_search)).setText("zh");
        assertEquals(1, lv.getAdapter().getCount());
        View zhang = lv.getAdapter().getView(0, null, lv);
        assertFalse(((CompoundButton) zhang.findViewById(R.id.cb_persion)).isChecked());
        lv.performItemClick(zhang, 0, 0); // zhang san, ticked among the search results
        ((EditText) a.findViewById(R.id.ed_search)).setText("");
        press(a.findViewById(R.id.Import_layout));
        Dialog push = ShadowDialog.getLatestDialog();
        push.findViewById(R.id.customProgress).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(push.isShowing());
        assertEquals(a.getString(R.string.strId_contact_succ), toast());
        String sent = new String(watch.contacts, java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(sent, sent.startsWith("{*$#[@\u0000Bob%&5551234[@\u0001\u5f20\u4e09%&13800000000#$*}"));
    }

    @Test
    public void classicLinkIsReportedToTheHandler() throws InterruptedException {
        final List<Integer> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        };
        ClientService.getInstance(h).connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.mac),
                "000018F0-0000-1000-8000-00805f9b34fb");
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Collections.singletonList(0), got);
    }
}
