package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.devices.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /** A P80 watch shows its two built-in dials; choosing one sets it on the watch and keeps the choice. */
    @Test
    public void choosingABuiltInDialSetsItOnTheWatch() {
        StandInWatch watch = DialTestUtil.connect("P80");
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        assertEquals(R.drawable.icon_dial_pushp80_below,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_wallpaper1)).getDrawable()).getCreatedFromResId());
        // Before any choice, the second built-in dial's box starts checked.
        assertTrue(((CheckBox) activity.findViewById(R.id.dial_cb2)).isChecked());

        // Clicking the first built-in dial sends dialInfo and moves the check to its box.
        activity.findViewById(R.id.rl_dial_wallpaper1).performClick();
        DialTestUtil.idleUntil(() -> watch.dialInfo != null);
        // Indexes 4 and 5 are both 1 for this built-in dial.
        assertArrayEquals(new int[]{0, 0, 1, 0, 1, 1}, watch.dialInfo);
        assertTrue(((CheckBox) activity.findViewById(R.id.dial_cb1)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.dial_cb2)).isChecked());
        // The choice is kept as 1.
        assertEquals(1, new SharedPreferenceUtil(activity).getWallperDefault());
    }

    /**
     * The editable dial's preview follows a time position changed in the editor (held by one edge
     * only), and choosing that dial tells the watch the kept background: here the default one.
     */
    @Test
    public void editableDialFollowsTheEditorsLayoutAndBackground() {
        StandInWatch watch = DialTestUtil.connect("P80");
        SharedPreferenceUtil sp = new SharedPreferenceUtil(RuntimeEnvironment.getApplication());
        // The default-background flag is set before the screen starts, so choosing the editable
        // dial reports it.
        sp.setDialDefaultBg(true);
        // A controller is used so that the same instance can be paused and resumed after the
        // position changes.
        ActivityController<WallpaperActivity> c = Robolectric.buildActivity(WallpaperActivity.class).setup();
        // The position is changed after setup; pause and then resume show whether onResume
        // reapplies it, which a new activity would hide.
        sp.setTimePosition(1);
        c.pause().resume();
        WallpaperActivity activity = c.get();
        int[] rules = ((RelativeLayout.LayoutParams) activity.findViewById(R.id.rl_dial_time).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        activity.findViewById(R.id.rl_dial_edit).performClick();
        DialTestUtil.idleUntil(() -> watch.dialInfo != null);
        // Index 0 is 1 from the time position, and index 5 is 2 with the default background kept;
        // with a picked picture it is 0.
        assertArrayEquals(new int[]{1, 0, 1, 0, 0, 2}, watch.dialInfo);
    }
}
