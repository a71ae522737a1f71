package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.melroRen.tjdmain.L4M;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** First-use profile screens and My information: what the user picks is kept in the readers' form. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void heightAndWeightAreKeptWithTheirUnits() {
        L4M.SaveUser_Height("170CM");
        L4M.SaveUser_Weight("70KG");
        FirstHeightActivity height = Robolectric.setupActivity(FirstHeightActivity.class);
        View wv_height = height.findViewById(R.id.wv_height);
        MineTestUtil.drag(wv_height, 5);
        assertEquals("175CM", L4M.GetUser_Height());
        height.findViewById(R.id.btn_next).performClick();
        assertEquals(FirstWeightActivity.class.getName(), next(height));

        FirstWeightActivity weight = Robolectric.setupActivity(FirstWeightActivity.class);
        MineTestUtil.drag(weight.findViewById(R.id.wv_weight), -3);
        assertEquals("67KG", L4M.GetUser_Weight());
        weight.findViewById(R.id.btn_next).performClick();
        assertEquals(FirstSexActivity.class.getName(), next(weight));
    }

    @Test
    public void sexAndSkinAreKept() {
        FirstSexActivity sex = Robolectric.setupActivity(FirstSexActivity.class);
        ((CheckBox) sex.findViewById(R.id.sex_checkbox_woman)).performClick();
        sex.findViewById(R.id.btn_next).performClick();
        assertEquals("0", L4M.GetUser_Gender());
        assertEquals("com.evdeno.smart.MainActivity", next(sex));

        FirstSkinActivity skin = Robolectric.setupActivity(FirstSkinActivity.class);
        skin.findViewById(R.id.rbtn_caucasian).performClick();
        assertEquals("1", L4M.GetUser_Skin());
        assertEquals(View.VISIBLE, skin.findViewById(R.id.caucasian_selected).getVisibility());
        assertEquals(View.GONE, skin.findViewById(R.id.asian_selected).getVisibility());
    }

    @Test
    public void myInformationChangesNameSexAndHeight() {
        L4M.SaveUser_Height("170CM");
        MyInfoActivity a = Robolectric.setupActivity(MyInfoActivity.class);
        a.findViewById(R.id.rl_username).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_content_input)).setText("Ann");
        input.findViewById(R.id.btn_b).performClick();

        a.findViewById(R.id.rl_gender).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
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
}
