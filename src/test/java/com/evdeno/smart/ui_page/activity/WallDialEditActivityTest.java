package com.evdeno.smart.ui_page.activity;

import static com.evdeno.smart.ui_page.activity.DeviceScreensTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.devices.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WallDialEditActivityTest {

    /**
     * Returns the resource id that the view's drawable was created from, read through the
     * drawable's shadow.
     */
    private static int image(WallDialEditActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Time position, the line above the time and the colour each reach the watch and the preview
     * (the time block moves, not held by the old edge as well); Default puts them back.
     */
    @Test
    public void layoutEditsReachTheWatchAndDefaultResetsThem() {
        StandInWatch watch = DialTestUtil.connect("F6");
        WallDialEditActivity activity = Robolectric.setupActivity(WallDialEditActivity.class);

        activity.findViewById(R.id.rl_time_position).performClick();
        // The latest dialog is the one the click just opened.
        Dialog position = ShadowDialog.getLatestDialog();
        ((RadioButton) position.findViewById(R.id.rbtn_time_bottom)).setChecked(true);
        position.findViewById(R.id.btn_b).performClick();
        activity.findViewById(R.id.rl_time_above).performClick();
        Dialog above = ShadowDialog.getLatestDialog();
        ((RadioButton) above.findViewById(R.id.rbtn_time_heart)).setChecked(true);
        above.findViewById(R.id.btn_b).performClick();
        // rbtn_push6 selects colour 6, which appears at dialInfo[3] and as the saved content
        // colour.
        activity.findViewById(R.id.rbtn_push6).performClick();
        // The test waits on index 3 as well as non-null, because the earlier confirmations may
        // already have sent a dialInfo without the colour.
        DialTestUtil.idleUntil(() -> watch.dialInfo != null && watch.dialInfo[3] == 6);

        // Compared with the default array further down, the edits changed indexes 0, 1, 3, 4 and
        // 5; index 3 carries the colour 6.
        assertArrayEquals(new int[]{1, 3, 1, 6, 1, 0}, watch.dialInfo);
        assertEquals("Bottom", text(activity, R.id.tv_time_position));
        int[] rules = ((RelativeLayout.LayoutParams) activity.findViewById(R.id.rl_dial_time).getLayoutParams()).getRules();
        // A top rule left over here would pin the block to both edges.
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals("Heart rate", text(activity, R.id.tv_time_above));
        // Colour 6 switches both icons to their blue drawables.
        assertEquals(R.drawable.icon_dial_hrt_blue, image(activity, R.id.iv_time_one));
        assertEquals(R.drawable.icon_dial_time_blue, image(activity, R.id.iv_time));
        assertEquals(6, new SharedPreferenceUtil(activity).getContentColor());

        // Default sends the initial layout again.
        activity.findViewById(R.id.btn_default).performClick();
        // Default sets the colour back to 0, so index 3 shows when the reset has arrived.
        DialTestUtil.idleUntil(() -> watch.dialInfo[3] == 0);
        assertArrayEquals(new int[]{0, 0, 1, 0, 0, 2}, watch.dialInfo);
        assertEquals("Top", text(activity, R.id.tv_time_position));
        rules = ((RelativeLayout.LayoutParams) activity.findViewById(R.id.rl_dial_time).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(R.drawable.icon_dial_time_white, image(activity, R.id.iv_time));
        // Default also switches the screen back to the default background.
        assertTrue(new SharedPreferenceUtil(activity).getDialDefaultBg());
    }
}
