package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.views.VwDialogDial;
import com.evdeno.standin.DialFiles;
import com.evdeno.standin.VendorServer;
import com.evdeno.tjdmain.devices.StandInWatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialTestUtil.PostingWebView.class)
public class WallDialActivityTest {
    private static VendorServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // DialFiles registers its file handlers on the server before the server starts.
        server = DialFiles.addTo(new VendorServer());
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The saved wallpaper layout is previewed; a watch that refuses the dial gets nothing and the user is told. */
    @Test
    public void previewsSavedLayoutAndReportsARefusedPush() throws Exception {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(RuntimeEnvironment.getApplication());
        // The saved layout is time position 1, top content 2, bottom content 0 and colour 4. The
        // assertions below expect this to show as a pink sleep icon, no second icon, and the time
        // block at the bottom.
        sp.setTimePosition(1);
        sp.setTimeContentTop(2);
        sp.setTimeContentBottom(0);
        sp.setContentColor(4);
        StandInWatch watch = DialTestUtil.connect("F6");
        watch.refusePush = true;
        WallDialActivity activity = Robolectric.setupActivity(WallDialActivity.class);

        ImageView top = activity.findViewById(R.id.iv_time_one);
        assertEquals(R.drawable.icon_dial_sleep_pink, shadowOf(top.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_time_two).getVisibility());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.findViewById(R.id.rl_dial_time).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        pushGreenDial(activity);
        // dial stays null because the refused push delivered nothing.
        assertNull(watch.dial);
        // The message is read from the msg_toast text inside the custom toast view, not from the
        // toast's own text.
        assertEquals("The watch cannot take this now",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg_toast)).getText().toString());
    }

    /** Where the locale writes a decimal comma (12,50) the push still counts its progress and reaches the watch whole. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void pushInACommaLocaleReachesTheWatch() throws Exception {
        StandInWatch watch = DialTestUtil.connect("F6");
        WallDialActivity activity = Robolectric.setupActivity(WallDialActivity.class);
        pushGreenDial(activity);
        // The bytes the watch holds must equal the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/dials/dial_green.bin")), watch.dial);
    }

    /** The list page picks the green dial and the push dialog sends it, until the dialog closes. */
    static void pushGreenDial(WallDialActivity activity) {
        // The page's bridge is registered under the name Android; the call below takes the place
        // of the page's pick.
        WebView web = activity.findViewById(R.id.webview_push);
        ((WallDialActivity.webAppInterface) shadowOf(web).getJavascriptInterface("Android"))
                .JSTest("/dial/dial_green.bin", "/dial/dial_green.png", "4500", "0");
        // The dialog appears only after the pick is processed, so the main looper is run until the
        // push dialog is the latest one.
        DialTestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VwDialogDial);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the progress view starts the send.
        dialog.findViewById(R.id.customProgress).performClick();
        // The dialog closes when the push ends, whether it is refused or accepted, so both tests
        // can wait on the same condition.
        DialTestUtil.idleUntil(() -> !dialog.isShowing());
    }
}
