/*
 * Shows the dial choices for a connected wristband: two preset dial tiles and one editable dial
 * whose preview mirrors stored settings. onCreate inflates the layout, and initView binds the
 * views, creates the preference helper and sends every click to onClick. onResume then calls
 * update_View, which reads the time position, top and bottom content and text colour from
 * preferences into fields, picks preview images by device name, checks the stored dial's box and
 * places the time block. Tapping a tile checks its box and calls DialInfoDefaultSet, which sends
 * the dial data through L4Command.DialInfoSet and stores the index only when the result is "OK".
 * The edited dial sends the fields as update_View last loaded them, so a tap on it before any
 * completed update_View sends the field initial values.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltWallPaperSet;
import com.melroRen.tjdmain.contr.L4Command;

/**
 * Implements View.OnClickListener itself, so every click listener set in initView is this
 * activity, and onClick tells the sources apart by view id.
 */
public class WallpaperActivity extends Activity implements View.OnClickListener {
    /**
     * One box per dial: indexes 0 and 1 are the preset tiles and index 2 is the edited dial;
     * onClick passes the same index to DialInfoDefaultSet as DialSelect, and that index is the
     * value stored with setWallperDefault.
     */
    private CheckBox[] checkBoxs = new CheckBox[3];
    private ImageView iv_wallpaper0;
    private ImageView iv_wallpaper1;
    private RelativeLayout rl_dial_wallpaper0;
    private RelativeLayout rl_dial_wallpaper1;
    private RelativeLayout rl_dial_edit;
    private RelativeLayout rl_dial_time;
    private ImageView iv_time;
    private ImageView iv_time_one;
    private ImageView iv_time_two;
    private Button btn_album;
    private Button btn_photo;
    private Activity mActivity;
    private Button btn_edit;
    private String mDeviceName;
    private static final String TAG = "WallpaperActivity";
    private ImageButton btn_left;
    /**
     * The initial values 0, 0, 1, 0 match the fixed values DialInfoDefaultSet sends for the preset
     * dials; update_View overwrites them from preferences, and DialInfoDefaultSet(2) sends
     * whatever they hold at that moment.
     */
    private int timePosition = 0;
    private int timeTop = 0;
    private int timeBottom = 1;
    /**
     * Picks the icon colour set in selectTopDate; only 0 to 8 have a branch there.
     */
    private int textColor = 0;
    /**
     * Created in initView; update_View and DialInfoDefaultSet both dereference it, so both rely on
     * initView having run first.
     */
    private SharedPreferenceUtil sharedPreferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there looks its
        // view up in this layout and would return null without it.
        setContentView(R.layout.activity_wallpaper);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);

        // initView runs here, before the first onResume, so the views and the preference helper
        // exist when update_View reads them.
        initView();
    }

    /**
     * Runs on first display and again on return from WallpaperEditActivity, so changes saved to
     * preferences in the meantime reach the preview. Connected is passed as true, so only the MAC
     * check in update_View can stop the refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        update_View(null, true);
        Log.e(TAG, "onResume---->");
    }

    @Override
    protected void onDestroy() {
        // Only the framework's teardown runs; this activity releases nothing of its own.
        super.onDestroy();
    }

    /**
     * Refreshes the preview from preferences. Both early returns leave every view and the four
     * setting fields as they were, so with no connected device the screen keeps the layout's
     * initial images and boxes.
     */
    private void update_View(String msg, boolean Connected) {
        if (!Connected) {
            return;//未连接状态直接返回
        }
        // A null MAC from L4M is taken as no device connected; this check comes before the device
        // name lookup below.
        if(L4M.GetConnectedMAC()==null){
            return;
        }
        //时间位置
        timePosition = sharedPreferenceUtil.getTimePosition();
        //上部内容
        timeTop = sharedPreferenceUtil.getTimeContentTop();
        //底部内容
        timeBottom = sharedPreferenceUtil.getTimeContentBottom();
        //文字颜色
        textColor = sharedPreferenceUtil.getContentColor();

        mDeviceName = L4M.GetConnecteddName();
        // The name is matched by substring, and "P70" is tested first, so a name containing both
        // strings takes the P70 branch; a name with neither leaves both tile images unchanged.
        if (mDeviceName.contains("P70")) {
            // When Dev.IsFunction(5) is false, a P70 device gets the P80 top image paired with a
            // different bottom image.
            if(Dev.IsFunction(5))
            {
                iv_wallpaper0.setImageResource(R.drawable.icon_dial_pushp70_top);
                iv_wallpaper1.setImageResource(R.drawable.icon_dial_pushp70_below);
            }
            else {
                iv_wallpaper0.setImageResource(R.drawable.icon_dial_pushp80_top);
                iv_wallpaper1.setImageResource(R.drawable.icon_dial_pushp70_1_below);
            }

        } else if (mDeviceName.contains("P80")) {

            iv_wallpaper0.setImageResource(R.drawable.icon_dial_pushp80_top);
            iv_wallpaper1.setImageResource(R.drawable.icon_dial_pushp80_below);
        }

        // Must follow the preference reads above, since it chooses the icons from textColor,
        // timeTop and timeBottom.
        selectTopDate();
        //是否使用默认背景
        boolean defaultBg = sharedPreferenceUtil.getDialDefaultBg();
        //表盘样式
        int wallperDefault = sharedPreferenceUtil.getWallperDefault();
        // The stored dial index must be 0, 1 or 2, since it indexes the three-element check box
        // array. Only this box stays checked; the other two are cleared.
        for (int i = 0; i < checkBoxs.length; i++) {
            checkBoxs[i].setChecked(i == wallperDefault);
        }
        // With the default background, the slot images chosen by selectTopDate are then
        // overridden: the top slot is hidden and the bottom slot gets the white date image
        // whatever timeTop, timeBottom and textColor are. The bottom slot's visibility is not
        // touched here, so if selectTopDate hid it for timeBottom 0, it stays hidden.
        if (defaultBg) {
            rl_dial_edit.setBackgroundResource(R.drawable.icon_dial_push_edit);
            iv_time_one.setVisibility(View.GONE);
            iv_time_two.setImageResource(R.drawable.icon_dial_date_white);
        } else {
            //获得添加进去的表盘的背景
            Bitmap dialBgImage = sharedPreferenceUtil.getDialBgImage();
            // With no stored bitmap the tile keeps its current background, which after an earlier
            // pass may be the default drawable set above.
            if (dialBgImage != null) {

                BitmapDrawable bitmapDrawable = new BitmapDrawable(dialBgImage);

                rl_dial_edit.setBackground(bitmapDrawable);
            }
        }


        // The cast requires the parent of rl_dial_time to be a RelativeLayout, or it throws
        // ClassCastException. Editing the existing params object keeps any other rules the layout
        // gave it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_dial_time.getLayoutParams();
        // Margins are in pixels, ordered left, top, right, bottom: position 0 gives 15 on every
        // side with top alignment, and position 1 gives 80, 100, 30, 8 with bottom alignment. Any
        // other value leaves the params as they were.
        if (timePosition == 0) {
            lp.setMargins(15, 15, 15, 15);
            // The opposite alignment is removed first because rules persist on the params object
            // across calls; switching from bottom to top without this would leave both rules set.
            lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (timePosition == 1) {
            lp.setMargins(80, 100, 30, 8);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // Setting the params back makes the view apply the changed margins and rules on its next
        // layout.
        rl_dial_time.setLayoutParams(lp);
    }

    /**
     * Binds views and listeners once per activity instance; it must run before any update_View or
     * click, since those use the fields it sets.
     */
    private void initView() {
        mActivity = this;

        // mActivity is this activity, so both the helper here and the Intent in onClick use it as
        // their Context.
        sharedPreferenceUtil = new SharedPreferenceUtil(mActivity);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_photo = (Button) findViewById(R.id.btn_photo);
        btn_album = (Button) findViewById(R.id.btn_album);
        btn_edit = (Button) findViewById(R.id.btn_edit);

        iv_time_one = (ImageView) findViewById(R.id.iv_time_one);
        iv_time = (ImageView) findViewById(R.id.iv_time);
        iv_time_two = (ImageView) findViewById(R.id.iv_time_two);

        iv_wallpaper1 = (ImageView) findViewById(R.id.iv_wallpaper1);
        iv_wallpaper0 = (ImageView) findViewById(R.id.iv_wallpaper0);

        rl_dial_edit = (RelativeLayout) findViewById(R.id.rl_dial_edit);
        rl_dial_time = (RelativeLayout) findViewById(R.id.rl_dial_time);
        rl_dial_wallpaper0 = (RelativeLayout) findViewById(R.id.rl_dial_wallpaper0);
        rl_dial_wallpaper1 = (RelativeLayout) findViewById(R.id.rl_dial_wallpaper1);


        // All four buttons share this activity as listener, and onClick dispatches on their ids.
        btn_edit.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_album.setOnClickListener(this);
        // The boxes get no click listener; the code sets their state in update_View and onClick.
        checkBoxs[0] = (CheckBox) findViewById(R.id.dial_cb0);
        checkBoxs[1] = (CheckBox) findViewById(R.id.dial_cb1);
        checkBoxs[2] = (CheckBox) findViewById(R.id.dial_cb2);

        // The three tiles are the tap targets that select and send a dial.
        rl_dial_edit.setOnClickListener(this);
        rl_dial_wallpaper0.setOnClickListener(this);
        rl_dial_wallpaper1.setOnClickListener(this);
    }


    //************表盘默认设置**************/
    private void DialInfoDefaultSet(int type){
        // Builds one WallPaperSetData per call. Type 2 sends the edited dial's settings as they
        // were last loaded into the fields; types 0 and 1 send fixed values. Example: tapping the
        // second preset tile gives DialSelect 1, timePosition 0, timeTop 0, timeBottom 1,
        // ContentColor 0 and DefaultBg 1.
        BracltWallPaperSet.WallPaperSetData DialDefault = new BracltWallPaperSet.WallPaperSetData();
        // The fields hold only what update_View last read, so a change saved to preferences after
        // that is not sent until the next onResume reloads them.
        if(type==2){
            DialDefault.timePosition = timePosition;
            DialDefault.timeTop = timeTop;
            DialDefault.timeBottom = timeBottom;
            DialDefault.ContentColor = textColor;
            DialDefault.DialSelect = type;
        } else{
            // These fixed values equal the field initializers, so the presets go out with position
            // 0, top 0, bottom 1 and colour 0 on every call.
            DialDefault.timePosition = 0;
            DialDefault.timeTop = 0;
            DialDefault.timeBottom = 1;
            DialDefault.ContentColor = 0;
            DialDefault.DialSelect = type;
        }


        // DefaultBg is 1 except for the edited dial on the default background, which sends 0 as
        // the editor's reset does.
        DialDefault.DefaultBg = (type == 2 && sharedPreferenceUtil.getDialDefaultBg()) ? 0 : 1;
        // The click handler waits for this call to return its result string. The comparison below
        // is an exact, case-sensitive equals, so any other string, one differing only in case
        // included, counts as a failure.
        String md_ret = L4Command.DialInfoSet(DialDefault);
        // The selection is saved only when the device call returns "OK". The check boxes have
        // already been switched in onClick, so after a failed call the screen and the stored index
        // disagree until the next onResume checks only the stored box.
        if (md_ret.equals("OK")) {
            Log.e(TAG,"DialDefault--->:"+md_ret);
            // update_View reads this stored index on the next refresh to decide which box stays
            // checked.
            sharedPreferenceUtil.setWallperDefault(type);
        }



    }


    @Override
    public void onClick(View v) {
        // Each tile branch sets all three boxes so that exactly one is checked, then asks
        // DialInfoDefaultSet to send it; ids not listed fall through the switch with no effect.
        int id = v.getId();
        switch (id) {
            case R.id.btn_left:
                // Closes this screen without sending or storing anything.
                finish();
                break;

            case R.id.btn_edit:
                // Marks the edited dial but sends and stores nothing. On return, onResume checks
                // the boxes again from the stored index, which this branch leaves unchanged.
                checkBoxs[0].setChecked(false);
                checkBoxs[1].setChecked(false);
                checkBoxs[2].setChecked(true);
                startActivity(new Intent(mActivity, WallpaperEditActivity.class));
                break;

            case R.id.rl_dial_edit:
                // Sends the edited dial with the fields from the last update_View;
                // DialInfoDefaultSet reads the default-background flag from preferences itself at
                // send time.
                checkBoxs[2].setChecked(true);
                checkBoxs[0].setChecked(false);
                checkBoxs[1].setChecked(false);
                DialInfoDefaultSet(2);
                break;


            case R.id.rl_dial_wallpaper0:
                // First preset tile: sends DialSelect 0 with the fixed settings.
                checkBoxs[2].setChecked(false);
                checkBoxs[0].setChecked(true);
                checkBoxs[1].setChecked(false);
                DialInfoDefaultSet(0);
                break;
            case R.id.rl_dial_wallpaper1:
                // Second preset tile: the same as the first, with DialSelect 1.
                checkBoxs[2].setChecked(false);
                checkBoxs[0].setChecked(false);
                checkBoxs[1].setChecked(true);
                DialInfoDefaultSet(1);
                break;

        }

    }

    //选择顶部 的状态栏 日期 心率 步数
    private void selectTopDate() {
        // Each of the nine colour branches, 0 to 8, has the same shape: timeTop drives iv_time_one
        // and timeBottom drives iv_time_two, where 0 hides the slot and 1 to 4 show an icon in
        // that colour, and then iv_time gets the colour's time image. Example: textColor 3,
        // timeTop 1, timeBottom 0 shows the orange date icon on top, hides the bottom slot and
        // sets the orange time image.
        if (textColor == 0) {
            //白色
            if (timeTop == 0) {
                // GONE rather than INVISIBLE, so the hidden slot takes no space in the time
                // block's layout.
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                // Visibility is set again in each showing branch because an earlier pass may have
                // set the slot to GONE.
                iv_time_one.setVisibility(View.VISIBLE);
                //日期
                iv_time_one.setImageResource(R.drawable.icon_dial_date_white);
            } else if (timeTop == 2) {
                //睡眠
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_white);

            } else if (timeTop == 3) {
                //心率
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_white);
            } else if (timeTop == 4) {
                //步数

                iv_time_one.setVisibility(View.VISIBLE);
                // A timeTop outside 0 to 4 matches no branch, leaving the image and visibility of
                // iv_time_one as they were.
                iv_time_one.setImageResource(R.drawable.icon_dial_step_white);
            }


            //底部
            if (timeBottom == 0) {
                // The bottom slot is decided independently of the top one, so both, either or
                // neither may show.
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                //日期
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_white);
            } else if (timeBottom == 2) {
                //睡眠
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_white);

            } else if (timeBottom == 3) {
                //心率
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_white);
            } else if (timeBottom == 4) {
                //步数

                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_white);
            }
            // The time image is set for every handled colour, whatever the two slots chose.
            iv_time.setImageResource(R.drawable.icon_dial_time_white);
        } else if (textColor == 1) {
            //黑色
            if (timeTop == 0) {
                // The same mapping as the white branch, using the black drawables.
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                //日期
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_black);
            } else if (timeTop == 2) {
                //睡眠
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_black);

            } else if (timeTop == 3) {
                //心率
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_black);
            } else if (timeTop == 4) {//步数
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_black);

            }

            //底部
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                //日期
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_black);
            } else if (timeBottom == 2) {
                //睡眠
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_black);

            } else if (timeBottom == 3) {
                //心率
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_black);
            } else if (timeBottom == 4) {
                //步数
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_black);

            }
            iv_time.setImageResource(R.drawable.icon_dial_time_black);
        } else if (textColor == 2) {
            //黄色
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                //日期
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_yellow);
            } else if (timeTop == 2) {
                //睡眠
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_yellow);

            } else if (timeTop == 3) {
                //心率
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_yellow);
            } else if (timeTop == 4) {//步数
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_yellow);

            }

            //底部
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                //日期
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_yellow);
            } else if (timeBottom == 2) {
                //睡眠
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_yellow);

            } else if (timeBottom == 3) {
                //心率
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_yellow);
            } else if (timeBottom == 4) {
                //步数
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_yellow);

            }


            iv_time.setImageResource(R.drawable.icon_dial_time_yellow);
        } else if (textColor == 3) {
            //橙色
            if (timeTop == 0) {
                // This branch and those that follow repeat the same mapping, each with its own
                // drawable suffix.
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                //日期
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_orange);
            } else if (timeTop == 2) {
                //睡眠
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_orange);

            } else if (timeTop == 3) {
                //心率
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_orange);
            } else if (timeTop == 4) {//步数
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_orange);

            }

            //底部
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                //日期
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_orange);
            } else if (timeBottom == 2) {
                //睡眠
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_orange);

            } else if (timeBottom == 3) {
                //心率
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_orange);
            } else if (timeBottom == 4) {
                //步数
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_orange);

            }

            iv_time.setImageResource(R.drawable.icon_dial_time_orange);
        } else if (textColor == 4) {
            //粉色
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                //日期
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_pink);
            } else if (timeTop == 2) {
                //睡眠
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_pink);

            } else if (timeTop == 3) {
                //心率
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_pink);
            } else if (timeTop == 4) {//步数
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_pink);

            }

            //底部
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                //日期
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_pink);
            } else if (timeBottom == 2) {
                //睡眠
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_pink);

            } else if (timeBottom == 3) {
                //心率
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_pink);
            } else if (timeBottom == 4) {
                //步数
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_pink);

            }

            iv_time.setImageResource(R.drawable.icon_dial_time_pink);
        } else if (textColor == 5) {
            //紫色
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                //日期
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_purple);
            } else if (timeTop == 2) {
                //睡眠
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_purple);

            } else if (timeTop == 3) {
                //心率
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_purple);
            } else if (timeTop == 4) {//步数
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_purple);

            }

            //底部
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                //日期
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_purple);
            } else if (timeBottom == 2) {
                //睡眠
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_purple);

            } else if (timeBottom == 3) {
                //心率
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_purple);
            } else if (timeBottom == 4) {
                //步数
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_purple);

            }

            iv_time.setImageResource(R.drawable.icon_dial_time_purple);
        } else if (textColor == 6) {
            //蓝色
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                //日期
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_blue);
            } else if (timeTop == 2) {
                //睡眠
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_blue);

            } else if (timeTop == 3) {
                //心率
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_blue);
            } else if (timeTop == 4) {//步数
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_blue);

            }

            //底部
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                //日期
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_blue);
            } else if (timeBottom == 2) {
                //睡眠
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_blue);

            } else if (timeBottom == 3) {
                //心率
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_blue);
            } else if (timeBottom == 4) {
                //步数
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_blue);

            }

            iv_time.setImageResource(R.drawable.icon_dial_time_blue);
        } else if (textColor == 7) {
            //青色
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                //日期
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_cyanblue);
            } else if (timeTop == 2) {
                //睡眠
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_cyanblue);

            } else if (timeTop == 3) {
                //心率
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_cyanblue);
            } else if (timeTop == 4) {//步数
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_cyanblue);

            }

            //底部
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                //日期
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_cyanblue);
            } else if (timeBottom == 2) {
                //睡眠
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_cyanblue);

            } else if (timeBottom == 3) {
                //心率
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_cyanblue);
            } else if (timeBottom == 4) {
                //步数
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_cyanblue);

            }

            iv_time.setImageResource(R.drawable.icon_dial_time_cyanblue);
        } else if (textColor == 8) {
            //绿色
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                //日期
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_green);
            } else if (timeTop == 2) {
                //睡眠
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_green);

            } else if (timeTop == 3) {
                //心率
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_green);
            } else if (timeTop == 4) {//步数
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_green);

            }

            //底部
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                //日期
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_green);
            } else if (timeBottom == 2) {
                //睡眠
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_green);

            } else if (timeBottom == 3) {
                //心率
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_green);
            } else if (timeBottom == 4) {
                //步数
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_green);

            }

            // Last handled colour. A textColor below 0 or above 8 matches no branch and leaves all
            // three images as they were.
            iv_time.setImageResource(R.drawable.icon_dial_time_green);
        }


    }


}
