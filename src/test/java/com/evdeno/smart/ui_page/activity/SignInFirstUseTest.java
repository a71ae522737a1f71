package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.Check;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.standin.SignInHandlers;
import com.evdeno.standin.VendorServer;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.L4M;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in against the vendor server stand-in, then the first-use profile screens: what the user
 * picks is kept in the form its readers look for.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFirstUseTest {
    /**
     * Held in a field so that stopServer stops the same instance that startServer started.
     */
    private VendorServer server;
    private SignInHandlers signIn;

    @Before
    public void startServer() throws Exception {
        server = new VendorServer();
        // The handlers are registered before start, so the first request already finds them; the
        // tests read the handlers' requests list by index.
        signIn = SignInHandlers.addTo(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "zh")
    public void phoneAndCodeSignInReadsTheUserInfoThenAsksForTheHeight() throws Exception {
        String phone = "13800138000";
        Map<String, String> info = new HashMap<>();
        info.put("UName", "Li");
        info.put("Height", "180CM");
        // The info is keyed by the id the handlers derive from this phone, so signing in with it
        // returns the name Li and the height 180CM.
        signIn.setUserInfo(SignInHandlers.userIdOf(phone), info);
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        // With the zh qualifier the screen opens in code mode, with the password row gone.
        assertEquals(View.GONE, a.findViewById(R.id.rl_passwd).getVisibility());

        ((EditText) a.findViewById(R.id.ed_login_uname)).setText(phone);
        TextView getCode = a.findViewById(R.id.tt_ver_code);
        getCode.performClick();
        // Once the code request succeeds, the button text becomes a countdown: a number followed
        // by s. Polling for the trailing s keeps the assertion from running before the response.
        MineTestUtil.waitFor(() -> getCode.getText().toString().endsWith("s"));
        assertTrue(getCode.getText().toString().matches("\\d+s"));

        ((EditText) a.findViewById(R.id.ed_ver_code)).setText("4321");
        a.findViewById(R.id.rl_login).performClick();
        // Three seconds of main-looper time let delayed steps posted by the login flow run before
        // the test polls for finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MineTestUtil.waitFor(() -> a.isFinishing());

        // Index 1 is the login; the first recorded request belongs to the get-code click above.
        Map<String, String> login = signIn.requests.get(1);
        assertEquals("/api/app/0.1/auth/do.vfcode.login", login.get("path"));
        // The code is sent as the MD5 of the phone followed by the code, not as typed.
        assertEquals(Check.getMD5(phone + "4321"), login.get("VFCode"));
        // The server's user id goes to SData, the phone is kept as the user name, and the info
        // fields reach L4M unchanged, unit suffix included.
        assertEquals(SignInHandlers.userIdOf(phone), AppIC.SData().getStringData("U_UsrId"));
        assertEquals(phone, new SharedPreferenceUtil(a).getU_Name());
        assertEquals("Li", L4M.GetUserName());
        assertEquals("180CM", L4M.GetUser_Height());
        assertEquals(FirstHeightActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSignInKeepsTheEarlierCredentials() throws Exception {
        // Earlier credentials are seeded so the test can show that a refused sign-in leaves both
        // untouched.
        AppIC.SData().setStringData("U_UsrId", "U-earlier");
        AppIC.SData().setStringData("U_key", "k-earlier");
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) a.findViewById(R.id.ed_login_password)).setText("secret");
        a.findViewById(R.id.rl_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MineTestUtil.waitFor(() -> ShadowToast.getLatestToast() != null);

        // The refusal reaches the user as the uname_fail string in a toast.
        assertEquals(a.getString(R.string.strId_uname_fail), DeviceScreensTest.toast());
        assertEquals("U-earlier", AppIC.SData().getStringData("U_UsrId"));
        assertEquals("k-earlier", AppIC.SData().getStringData("U_key"));
        // No activity is started, so the user stays on the sign-in screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Consumes the next started activity from the shadow's queue; if none was started,
     * getNextStartedActivity returns null and this call throws.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void heightAndWeightAreKeptWithTheirUnits() {
        L4M.SaveUser_Height("170CM");
        L4M.SaveUser_Weight("70KG");
        FirstHeightActivity height = Robolectric.setupActivity(FirstHeightActivity.class);
        // Five steps from 170CM give 175CM, so each step is one centimetre, and the new value is
        // saved as the wheel moves, before Next is pressed.
        MineTestUtil.drag(height.findViewById(R.id.wv_height), 5);
        assertEquals("175CM", L4M.GetUser_Height());
        height.findViewById(R.id.btn_next).performClick();
        assertEquals(FirstWeightActivity.class.getName(), next(height));

        FirstWeightActivity weight = Robolectric.setupActivity(FirstWeightActivity.class);
        // Three steps back from 70KG give 67KG.
        MineTestUtil.drag(weight.findViewById(R.id.wv_weight), -3);
        assertEquals("67KG", L4M.GetUser_Weight());
        weight.findViewById(R.id.btn_next).performClick();
        assertEquals(FirstSexActivity.class.getName(), next(weight));
    }

    @Test
    public void sexIsKept() {
        FirstSexActivity sex = Robolectric.setupActivity(FirstSexActivity.class);
        ((CheckBox) sex.findViewById(R.id.sex_checkbox_woman)).performClick();
        sex.findViewById(R.id.btn_next).performClick();
        // Choosing woman stores the gender as the string 0.
        assertEquals("0", L4M.GetUser_Gender());
        // The last first-use screen hands on to MainActivity, named here by a string.
        assertEquals("com.evdeno.smart.MainActivity", next(sex));
    }
}
