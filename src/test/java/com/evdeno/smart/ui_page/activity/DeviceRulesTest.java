package com.evdeno.smart.ui_page.activity;

import static com.evdeno.smart.ui_page.activity.DeviceScreensTest.connect;
import static com.evdeno.smart.ui_page.activity.DeviceScreensTest.open;
import static com.evdeno.smart.ui_page.activity.DeviceScreensTest.press;
import static com.evdeno.smart.ui_page.activity.DeviceScreensTest.text;
import static com.evdeno.smart.ui_page.activity.DeviceScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.evdeno.smart.R;
import com.evdeno.smart.contactsutil.PhoneDto;
import com.evdeno.smart.contactsutil.PinyinComparator;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.standin.OtaFirmware;
import com.evdeno.standin.VendorServer;
import com.melroRen.tjdmain.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules the watch settings screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {
    /**
     * The instance is kept only to run the per-test setup and teardown. The watch it works on is
     * static and shared with these tests.
     */
    private final DeviceScreensTest screens = new DeviceScreensTest();

    @Before
    public void setUp() {
        screens.setUp();
    }

    @After
    public void tearDown() {
        screens.tearDown();
    }

    @Test
    public void alarmWithoutSnoozeSendsIntervalZero() {
        connect();
        // This opens alarm slot 0 with its switch off.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AddClockActivity.class)
                .putExtra("clock_id", 0).putExtra("clock_switch", 0);
        AddClockActivity a = open(AddClockActivity.class, it);
        press(a.findViewById(R.id.clock_set_checkbox_sunday));
        press(a.findViewById(R.id.lay_clock));
        // Choosing none in the interval popup must show the none text and hide the minute unit.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tt_wu_time).performClick();
        assertEquals(a.getString(R.string.strId_wu), text(a, R.id.tt_right_minute));
        assertEquals(View.GONE, a.findViewById(R.id.tt_right_fen).getVisibility());
        press(a.findViewById(R.id.btn_right));
        // Saving must send slot 0's alarm with these exact values, the interval zero among them,
        // and close the screen.
        assertEquals("[1, 0, 1, 7, 30]", Arrays.toString(DeviceScreensTest.watch.alarms.get(0)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactsScreenClosesWhenReadingContactsIsRefused() {
        ContactsActivity a = open(ContactsActivity.class);
        // Request code 201 with READ_CONTACTS denied must finish the activity.
        a.onRequestPermissionsResult(201, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactsWithoutALetterSortLastAndEqual() {
        List<PhoneDto> list = new ArrayList<>();
        for (String l : new String[]{"#", "B", "#", "A"}) {
            PhoneDto d = new PhoneDto();
            d.setSortLetters(l);
            list.add(d);
        }
        PinyinComparator c = new PinyinComparator();
        // Two "#" entries compare as equal. Sorting "#", "B", "#", "A" gives A, B, #, #, so the
        // entries without a letter come last.
        assertEquals(0, c.compare(list.get(0), list.get(2)));
        Collections.sort(list, c);
        assertEquals("AB##", list.get(0).getSortLetters() + list.get(1).getSortLetters()
                + list.get(2).getSortLetters() + list.get(3).getSortLetters());
    }

    @Test
    public void pickedContactsAreKeptAndReadBack() {
        Map<Integer, PhoneDto> picked = new LinkedHashMap<>();
        picked.put(4, new PhoneDto());
        picked.put(1, new PhoneDto());
        SharedPreferenceUtil sp = new SharedPreferenceUtil(RuntimeEnvironment.getApplication());
        sp.setMapDataContacts(picked);
        // The read-back follows insertion order (4 then 1), not key order.
        assertEquals(Arrays.asList(4, 1), sp.getMapDataContacts());
    }

    @Test
    public void upToDateWatchIsOfferedNoUpdate() throws Exception {
        VendorServer server = OtaFirmware.addTo(new VendorServer());
        // The vendor server carries the OTA firmware, and its address replaces Constants.EXTRANET,
        // so the screen's version query reaches it.
        Constants.EXTRANET = server.start();
        try {
            DeviceScreensTest.watch.swVer = "0106";
            connect();
            DevManagerActivity a = open(DevManagerActivity.class);
            // With the watch already at 0106, the screen must reach the up-to-date text within
            // waitFor's 200 polls of 50 ms and keep the OTA button gone.
            waitFor(a, R.id.tv_firmware, a.getString(R.string.strId_up_version));
            assertEquals(View.GONE, a.findViewById(R.id.btn_ota).getVisibility());
        } finally {
            // The server stops even when the wait or assertion fails.
            server.stop();
        }
    }
}
