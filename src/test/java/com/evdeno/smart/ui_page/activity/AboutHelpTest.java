package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdeno.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About with its version and the agreement page; help and memorandum open and close. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.text_version)).getText().toString());
        about.findViewById(R.id.tv_agreement).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals("Agree", intent.getStringExtra("User"));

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
}
