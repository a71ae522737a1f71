/*
 * Drives FirstDialActivity against a local VendorServer, started once for the class and loaded
 * with DialFiles, while DialTestUtil.PostingWebView records the form the WebView posts instead of
 * loading it. The first test replays that POST to fetch the dial list, feeds the first JSTest call
 * it finds to the page's Android JavaScript interface, and follows the download, the push dialog
 * and the push to StandInWatch. The other two tests check the unconnected case and a lost link
 * while the dialog is open.
 */
package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.views.VwDialogDial;
import com.evdeno.standin.DialFiles;
import com.evdeno.standin.VendorServer;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.melroRen.tjdmain.Constants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialTestUtil.PostingWebView.class)
public class FirstDialActivityTest {
    private static VendorServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = DialFiles.addTo(new VendorServer());
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The server's page lists its dials; the chosen one is downloaded, shown, and pushed to the watch byte for byte. */
    @Test
    public void chosenDialIsDownloadedAndPushedToTheWatch() throws Exception {
        // The watch must be linked before the activity starts, or JSTest ends in the "not
        // connected" toast instead of a dialog.
        StandInWatch watch = DialTestUtil.connect("F6");
        FirstDialActivity activity = Robolectric.setupActivity(FirstDialActivity.class);
        // The activity only posts its form during setup, so url holds the activity's request once
        // setupActivity returns.
        assertEquals(Constants.USER_DIAL_PUSH, DialTestUtil.PostingWebView.url);
        // Pulls the four single-quoted arguments of the first JSTest('…','…','…','…') call in the
        // returned page; group 1 is the dial file path and group 2 the preview image path.
        Matcher m = Pattern.compile("JSTest\\('([^']*)','([^']*)','([^']*)','([^']*)'\\)").matcher(DialTestUtil.postedPage());
        assertTrue(m.find());
        assertEquals("/dial/dial_blue.bin", m.group(1));

        WebView web = activity.findViewById(R.id.webview_push);
        ((FirstDialActivity.webAppInterface) shadowOf(web).getJavascriptInterface("Android"))
                .JSTest(m.group(1), m.group(2), m.group(3), m.group(4));
        // The download runs off the main thread, so the looper is run until the push dialog
        // appears.
        DialTestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VwDialogDial);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Watch dial", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2.93KB", ((TextView) dialog.findViewById(R.id.tv_size_push)).getText().toString());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_count_push)).getText().toString());
        // The preview image loads separately from the dialog, so its drawable is awaited on its
        // own.
        DialTestUtil.idleUntil(() -> ((ImageView) dialog.findViewById(R.id.image_push)).getDrawable() != null);

        // Tapping the progress view starts the push; the dialog closes once the watch has taken
        // every byte.
        dialog.findViewById(R.id.customProgress).performClick();
        DialTestUtil.idleUntil(() -> !dialog.isShowing());
        // The watch must hold the same bytes as the file the server sent.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/dials/dial_blue.bin")), watch.dial);
    }

    /** Without a linked watch a chosen dial is not fetched: the user is told instead. */
    @Test
    public void dialChosenWithoutAWatchIsNotFetched() {
        // With no Dev.Connect after the reset, the link flag never reaches the connected state.
        StandInWatch.reset();
        FirstDialActivity activity = Robolectric.setupActivity(FirstDialActivity.class);
        WebView web = activity.findViewById(R.id.webview_push);
        ((FirstDialActivity.webAppInterface) shadowOf(web).getJavascriptInterface("Android"))
                .JSTest("/dial/dial_blue.bin", "/dial/dial_blue.png", "3000", "0");
        DialTestUtil.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The watch is not connected",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg_toast)).getText().toString());
        // Nothing is downloaded, so no dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Losing the watch while the push dialog is open closes it and drops the downloaded file. */
    @Test
    public void losingTheWatchClosesThePushDialog() {
        DialTestUtil.connect("F6");
        FirstDialActivity activity = Robolectric.setupActivity(FirstDialActivity.class);
        WebView web = activity.findViewById(R.id.webview_push);
        ((FirstDialActivity.webAppInterface) shadowOf(web).getJavascriptInterface("Android"))
                .JSTest("/dial/dial_green.bin", "/dial/dial_green.png", "4500", "0");
        DialTestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VwDialogDial);
        // The downloaded file is saved under the activity's getTupPath folder with the last
        // segment of the requested path as its name.
        File bin = new File(activity.getTupPath(), "dial_green.bin");
        assertTrue(bin.exists());

        // Resetting the watch object ends the link, which the activity sees while its dialog is
        // still open.
        StandInWatch.reset();
        DialTestUtil.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(bin.exists());
    }
}
