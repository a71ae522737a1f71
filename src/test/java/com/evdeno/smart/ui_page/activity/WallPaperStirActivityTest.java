/*
 * Checks that the decode-test screen loads the page named by the smart.stir system property. When
 * the screen's WebViewClient reports that page finished, it loads a javascript: URL that calls
 * dial_decode_test with an empty base64str and cb. A bridge is registered under the name Android.
 */
package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evdeno.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WallPaperStirActivityTest {

    /** The test page comes from the setting; once it has loaded, its decode test runs and can call back. */
    @Test
    public void loadsTheSetPageThenRunsItsDecodeTest() {
        String page = "http://127.0.0.1/lhpic_Test_websimple.html";
        // Set before setupActivity, since the first load asserted below must already use it.
        // System properties stay set for the rest of the JVM.
        System.setProperty("smart.stir", page);
        WallPaperStirActivity activity = Robolectric.setupActivity(WallPaperStirActivity.class);
        WebView web = activity.findViewById(R.id.webview_help);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());

        // The shadow WebView never loads pages, so onPageFinished is called by hand to start the
        // follow-up load.
        shadow.getWebViewClient().onPageFinished(web, page);
        assertEquals("javascript:dial_decode_test('{\"base64str\":\"\",\"cb\":\"\"}')", shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("Android") instanceof WallPaperStirActivity.webAppInterface);
    }
}
