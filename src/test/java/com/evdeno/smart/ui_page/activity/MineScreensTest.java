/*
 * Covers the Mine tab's screens: About, Help, Memorandum, the skin choice, My information and
 * Register. A fresh VendorServer with SignInHandlers runs for each test; only the register test
 * talks to it and reads the requests the handlers recorded. The other tests act through clicks,
 * dialogs and wheel drags from MineTestUtil and check what L4M stores and what the screens show.
 */
package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.Check;
import com.evdeno.standin.SignInHandlers;
import com.evdeno.standin.VendorServer;
import com.melroRen.tjdmain.L4M;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** About, help, memorandum, My information and register. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private VendorServer server;
    /**
     * Records each request the server receives, in order, so a test can check what the app sent.
     */
    private SignInHandlers signIn;

    @Before
    public void startServer() throws Exception {
        server = new VendorServer();
        signIn = SignInHandlers.addTo(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.text_version)).getText().toString());
        about.findViewById(R.id.tv_agreement).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        // The agreement is opened with the extra User set to "Agree".
        assertEquals("Agree", intent.getStringExtra("User"));

        // The page is built with the intent About started, so it sees the same extra.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview_help);
        assertEquals("http://dw.vendor.example/download/userAgreement.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void helpAndMemorandumOpenAndClose() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        assertEquals(help.getString(R.string.strId_help_text),
                ((TextView) help.findViewById(R.id.tv_help)).getText().toString());
        help.findViewById(R.id.btn_left).performClick();
        assertTrue(help.isFinishing());

        MemorandumActivity memo = Robolectric.setupActivity(MemorandumActivity.class);
        memo.findViewById(R.id.btn_left).performClick();
        assertTrue(memo.isFinishing());
    }

    @Test
    public void skinIsKept() {
        FirstSkinActivity skin = Robolectric.setupActivity(FirstSkinActivity.class);
        skin.findViewById(R.id.rbtn_caucasian).performClick();
        // The Caucasian choice is stored as "1", and only its selected mark shows.
        assertEquals("1", L4M.GetUser_Skin());
        assertEquals(View.VISIBLE, skin.findViewById(R.id.caucasian_selected).getVisibility());
        assertEquals(View.GONE, skin.findViewById(R.id.asian_selected).getVisibility());
        skin.findViewById(R.id.btn_next).performClick();
        // Next moves on to the dial screen.
        assertEquals(FirstDialActivity.class.getName(),
                shadowOf(skin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myInformationChangesNameSexAndHeight() {
        // Height starts at 170CM, so dragging the wheel up by two items gives 172CM.
        L4M.SaveUser_Height("170CM");
        MyInfoActivity a = Robolectric.setupActivity(MyInfoActivity.class);
        a.findViewById(R.id.rl_username).performClick();
        // The name dialog is the latest one shown; btn_b confirms it.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_content_input)).setText("Ann");
        input.findViewById(R.id.btn_b).performClick();

        a.findViewById(R.id.rl_gender).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the gender list is stored as "0" and shown with the woman label.
        shadowOf(choice).clickOnItem(1);

        a.findViewById(R.id.rl_height).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        MineTestUtil.drag(wheels.findViewById(R.id.wv_col0), 2);
        wheels.findViewById(R.id.btn_b).performClick();

        assertEquals("Ann", L4M.GetUserName());
        assertEquals("0", L4M.GetUser_Gender());
        assertEquals("172CM", L4M.GetUser_Height());
        assertEquals("Ann", ((TextView) a.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(a.getString(R.string.strId_woman), ((TextView) a.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("172CM", ((TextView) a.findViewById(R.id.tv_height)).getText().toString());
    }

    @Test
    public void registerWithAccountAndPassword() throws Exception {
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) a.findViewById(R.id.ed_reg_uname)).setText("ann@example.org");
        ((EditText) a.findViewById(R.id.ed_reg_password)).setText("secret1");
        a.findViewById(R.id.btn_register).performClick();
        // The server answers on another thread, so the looper is run until the activity finishes.
        MineTestUtil.waitFor(() -> a.isFinishing());

        assertTrue(a.isFinishing());
        Map<String, String> reg = signIn.requests.get(0);
        // The first recorded request is the registration, with the typed password sent as its
        // Check.getMD5 value in PWCode.
        assertEquals("/api/app/0.1/auth/reg", reg.get("path"));
        assertEquals(Check.getMD5("secret1"), reg.get("PWCode"));
        assertEquals(a.getString(R.string.strId_register_ok), DeviceScreensTest.toast());
    }
}
