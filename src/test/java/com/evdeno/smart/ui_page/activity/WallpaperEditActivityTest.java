package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.views.VwDialogWallpaper;
import com.evdeno.tjdmain.devices.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperEditActivityTest {

    /**
     * A picked picture is cropped (the crop screen here gives 120 x 120, top half red, bottom half
     * blue), scaled to the watch's 240 x 240 and pushed as RGB565 low byte first; the watch then
     * shows it and the screen keeps it. The locale writes a decimal comma, as the push's progress
     * must bear.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void pickedPictureIsCroppedPushedAndKept() throws Exception {
        StandInWatch watch = DialTestUtil.connect("F6");
        WallpaperEditActivity activity = Robolectric.setupActivity(WallpaperEditActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_select).performClick();
        // The pick is started for a result, and its intent is needed to send the answer back.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Answering the pick with a picture Uri makes the activity start a crop of that Uri.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture, crop.getData());
        // The activity names where the crop must write; the test writes the picture there itself.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // Rows 60 to 119 turn blue, leaving the top half red.
        for (int y = 60; y < 120; y++) for (int x = 0; x < 120; x++) cropped.setPixel(x, y, Color.BLUE);
        // written as a crop screen writes it, through the Uri it was given
        ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(out, "w");
        // The stream is closed before the crop result is delivered, so the PNG is complete when
        // the activity reads it.
        try (OutputStream os = new FileOutputStream(pfd.getFileDescriptor())) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The result intent is empty, so the activity must read the picture from the output Uri it
        // chose.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        DialTestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VwDialogWallpaper);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.customProgress).performClick();
        // The test waits for the dialog to close and for the bytes to arrive.
        DialTestUtil.idleUntil(() -> !dialog.isShowing() && watch.wallpaper != null);

        // 240 x 240 pixels at two bytes each is 115200 bytes.
        assertEquals(240 * 240 * 2, watch.wallpaper.length);
        // The first pixel is red, 0xF800 in RGB565, sent low byte first: 0x00, then 0xF8.
        assertEquals(0x00, watch.wallpaper[0]);
        assertEquals((byte) 0xF8, watch.wallpaper[1]);
        // The last pixel is blue, 0x001F, sent as 0x1F then 0x00, so scaling kept red at the top
        // and blue at the bottom.
        assertEquals(0x1F, watch.wallpaper[watch.wallpaper.length - 2]);
        assertEquals(0x00, watch.wallpaper[watch.wallpaper.length - 1]);
        DialTestUtil.idleUntil(() -> activity.findViewById(R.id.rl_dial_edit).getBackground() instanceof BitmapDrawable);
        SharedPreferenceUtil sp = new SharedPreferenceUtil(activity);
        // A picked picture clears the default-background flag, keeps the image, and sets the last
        // dialInfo value to 0.
        assertFalse(sp.getDialDefaultBg());
        assertNotNull(sp.getDialBgImage());
        assertTrue(watch.dialInfo != null && watch.dialInfo[5] == 0);
    }
}
