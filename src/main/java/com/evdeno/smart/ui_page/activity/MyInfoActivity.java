/*
 * Displays the user's profile values from L4M and edits each in a dialog. onClick picks an editor
 * per row: an input dialog for the name, showChoice for single choices, and showWheels for wheel
 * pickers. Every editor reports back through OnWheelsOK (or the input listener), which converts
 * the chosen wheel indexes into the stored string form, saves it with L4M and calls update_View.
 * onResume also calls update_View, so the labels always reflect L4M.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_Dialog_Input;
import com.evdeno.smart.views.wheel.ArrayWheelAdapter;
import com.evdeno.smart.views.wheel.NumericWheelAdapter;
import com.evdeno.smart.views.wheel.WheelAdapter;
import com.evdeno.smart.views.wheel.WheelView;
import com.melroRen.tjdmain.L4M;

import java.util.Calendar;

/**
 * 个人信息: the user's name, sex, height, weight, birthday and skin colour, each changed in a
 * dialog and kept through L4M in the forms the first-use screens keep them ("175CM", "70KG",
 * sex "1" man / "0" woman, skin "0" asian / "1" caucasian / "2" black).
 */
public class MyInfoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "MyInfoActivity";

    /**
     * Wheel ranges: each wheel index is the value minus its minimum, so a height of 175 sits at
     * index 125.
     */
    private static final int Min_height = 50, Max_height = 260;
    private static final int Min_Weight = 40, Max_Weight = 230;
    private static final int Min_year = 1900;

    private Activity mActivity;
    private ImageButton btn_left;
    private TextView tv_username, tv_gender, tv_height, tv_weight, tv_birthday, tv_skin;

    /** Told the chosen item of each wheel when the wheel dialog is confirmed. */
    interface OnWheelsOK {
        /**
         * items holds one index per wheel in wheel order; showChoice passes a single index.
         */
        void ok(int[] items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        StatusBarUtils.setWindowStatusBarColor(MyInfoActivity.this, R.color.cl_blue);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        update_View();
    }

    private void initView() {
        // Kept so the anonymous listeners and dialogs can use this activity as their context.
        mActivity = this;
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_skin = (TextView) findViewById(R.id.tv_skin);
        int[] rows = {R.id.rl_username, R.id.rl_gender, R.id.rl_height, R.id.rl_weight, R.id.rl_birthday, R.id.rl_skin};
        // Every profile row shares this activity as its click listener, and onClick tells the rows
        // apart by id.
        for (int id : rows) {
            ((RelativeLayout) findViewById(id)).setOnClickListener(this);
        }
    }

    private void update_View() {
        tv_username.setText(L4M.GetUserName());
        String gender = L4M.GetUser_Gender();
        // Only "1" and "0" map to a label; any other stored value shows blank.
        tv_gender.setText("1".equals(gender) ? getString(R.string.strId_man)
                : "0".equals(gender) ? getString(R.string.strId_woman) : "");
        tv_height.setText(L4M.GetUser_Height());
        tv_weight.setText(L4M.GetUser_Weight());
        tv_birthday.setText(L4M.GetUser_Birthday());
        String[] skins = getSkins();
        String skin = L4M.GetUser_Skin();
        // An empty value shows blank, as does any number outside the skin list.
        int s = TextUtils.isEmpty(skin) ? -1 : Integer.parseInt(skin);
        tv_skin.setText(s >= 0 && s < skins.length ? skins[s] : "");
    }

    private String[] getSkins() {
        return new String[]{getString(R.string.strId_skin_asian), getString(R.string.strId_skin_caucasian),
                getString(R.string.strId_skin_black)};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rl_username:
                Vw_Dialog_Input input = new Vw_Dialog_Input(mActivity, R.string.strId_uname, L4M.GetUserName(), "uname");
                input.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
                    @Override
                    public void click(String name) {
                        L4M.SaveUserName(name);
                        update_View();
                    }
                });
                input.show();
                break;
            case R.id.rl_gender:
                String[] sexes = {getString(R.string.strId_man), getString(R.string.strId_woman)};
                // Dialog index 0 is man and 1 is woman; only a stored "0" preselects woman, so an
                // unset value preselects man.
                showChoice(R.string.strId_gender, sexes, "0".equals(L4M.GetUser_Gender()) ? 1 : 0, new OnWheelsOK() {
                    @Override
                    public void ok(int[] items) {
                        // Maps the index back to the stored code: 0 gives "1", 1 gives "0".
                        L4M.SaveUser_Gender(items[0] == 0 ? "1" : "0");
                        update_View();
                    }
                });
                break;
            case R.id.rl_height:
                // A number wheel plus a one-item unit wheel; the unit wheel's index is always 0
                // and is ignored on save.
                showWheels(new WheelAdapter[]{new NumericWheelAdapter(Min_height, Max_height),
                                new ArrayWheelAdapter<String>(new String[]{"CM"})},
                        new int[]{valueOf(L4M.GetUser_Height(), "CM", 170) - Min_height, 0}, new OnWheelsOK() {
                            @Override
                            public void ok(int[] items) {
                                // Converts the index back to a value, so index 125 saves as
                                // "175CM".
                                L4M.SaveUser_Height((items[0] + Min_height) + "CM");
                                update_View();
                            }
                        });
                break;
            case R.id.rl_weight:
                showWheels(new WheelAdapter[]{new NumericWheelAdapter(Min_Weight, Max_Weight),
                                new ArrayWheelAdapter<String>(new String[]{"KG"})},
                        new int[]{valueOf(L4M.GetUser_Weight(), "KG", 60) - Min_Weight, 0}, new OnWheelsOK() {
                            @Override
                            public void ok(int[] items) {
                                L4M.SaveUser_Weight((items[0] + Min_Weight) + "KG");
                                update_View();
                            }
                        });
                break;
            case R.id.rl_birthday:
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // Defaults to 1990-01-01 unless the stored birthday is exactly four, two and two
                // digits separated by hyphens.
                int[] ymd = {1990, 1, 1};
                String birthday = L4M.GetUser_Birthday();
                if (birthday != null && birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    String[] p = birthday.split("-");
                    ymd = new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
                }
                showWheels(new WheelAdapter[]{new NumericWheelAdapter(Min_year, year),
                                new NumericWheelAdapter(1, 12), new NumericWheelAdapter(1, 31)},
                        new int[]{ymd[0] - Min_year, ymd[1] - 1, ymd[2] - 1}, new OnWheelsOK() {
                            @Override
                            public void ok(int[] items) {
                                Calendar c = Calendar.getInstance();
                                // Clears the calendar so no field left over from the current time
                                // affects the day count.
                                c.clear();
                                // items[1] is already the zero-based month Calendar expects, so it
                                // is passed without change.
                                c.set(Min_year + items[0], items[1], 1);
                                // The day wheel always offers 31 days, so the pick is clamped to
                                // the month's length: day 31 in a 30-day month saves as 30.
                                int day = Math.min(items[2] + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                                L4M.SaveUser_Birthday(String.format("%04d-%02d-%02d", Min_year + items[0], items[1] + 1, day));
                                update_View();
                            }
                        });
                break;
            case R.id.rl_skin:
                String skin = L4M.GetUser_Skin();
                // The stored skin value is used directly as the list index, and an empty value
                // preselects the first.
                showChoice(R.string.strId_skin, getSkins(), TextUtils.isEmpty(skin) ? 0 : Integer.parseInt(skin), new OnWheelsOK() {
                    @Override
                    public void ok(int[] items) {
                        L4M.SaveUser_Skin(String.valueOf(items[0]));
                        update_View();
                    }
                });
                break;
        }
    }

    /** The number in a kept value such as "175CM"; the default when it holds another form. */
    private static int valueOf(String value, String unit, int def) {
        // The unit must directly follow the digits: "175CM" gives 175, while "175" or "175 CM"
        // gives def.
        if (value != null && value.matches("\\d+" + unit)) {
            return Integer.parseInt(value.replace(unit, ""));
        }
        return def;
    }

    private void showChoice(int title, String[] items, int checked, final OnWheelsOK ok) {
        // No confirm button: choosing an item both closes the dialog and reports it at once.
        new AlertDialog.Builder(mActivity).setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before the callback, so update_View runs with the dialog
                        // already gone.
                        dialog.dismiss();
                        ok.ok(new int[]{which});
                    }
                }).show();
    }

    /** A dialog of up to three wheels (vw_dialog_wheel_three) set to the given items. */
    private void showWheels(WheelAdapter[] adapters, int[] items, final OnWheelsOK ok) {
        final Dialog dialog = new Dialog(mActivity, R.style.date_picker_dialog);
        dialog.setContentView(R.layout.vw_dialog_wheel_three);
        int[] ids = {R.id.wv_col0, R.id.wv_col1, R.id.wv_col2};
        // Sized by adapters, not by the layout, so only wheels that were given an adapter are read
        // back.
        final WheelView[] wheels = new WheelView[adapters.length];
        for (int i = 0; i < ids.length; i++) {
            WheelView wheel = (WheelView) dialog.findViewById(ids[i]);
            // items needs an entry for every adapter; layout columns beyond the adapters are
            // hidden.
            if (i < adapters.length) {
                wheel.setAdapter(adapters[i]);
                wheel.setCurrentItem(items[i]);
                wheels[i] = wheel;
            } else {
                wheel.setVisibility(View.GONE);
            }
        }
        dialog.findViewById(R.id.btn_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_a closes the dialog without calling ok, so nothing is saved.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_b reads each wheel's current index in column order and passes them to ok.
                int[] chosen = new int[wheels.length];
                for (int i = 0; i < wheels.length; i++) {
                    chosen[i] = wheels[i].getCurrentItem();
                }
                dialog.dismiss();
                ok.ok(chosen);
            }
        });
        dialog.show();
    }
}
