/*
 * Checks that ErrShow.BTStMsg turns each send status string into its own toast text, by reading
 * the TextView inside the latest toast's custom view and comparing it with the app's string
 * resource.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Application;
import android.widget.TextView;

import com.evdeno.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** ErrShow's toast for each send status L4M.ChangeSendResult gives. */
@RunWith(RobolectricTestRunner.class)
public class ErrShowTest {

    /**
     * Shows the toast for one status and returns the text of the toast's R.id.msg_toast view; it
     * relies on the toast carrying a custom view, since a plain text toast has no such child.
     */
    private static String shown(Application app, String status) {
        ErrShow.BTStMsg(app, status);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg_toast)).getText().toString();
    }

    @Test
    public void eachStatus_showsItsOwnText() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.strId_tongbu_shu), shown(app, "AreSynchronized"));
        assertEquals(app.getString(R.string.strId_later), shown(app, "TryAgainLater"));
        assertEquals(app.getString(R.string.strId_ble_bnormal), shown(app, "ConnectionUnnormal"));
    }
}
