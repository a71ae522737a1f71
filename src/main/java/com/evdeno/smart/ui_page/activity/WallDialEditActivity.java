/*
 * Lets the user lay out a watch dial: where the time sits, what the upper and lower slots show,
 * the text color, and the wallpaper behind it. Each layout change is stored through
 * SharedPreferenceUtil, shown in the on-screen preview, and sent to the device with
 * L4Command.DialInfoSet. A wallpaper goes through several steps in order: album pick, crop,
 * bitmap, RGB565 bytes, SelectDialInfoSet, DialInfoGet, DialogPush, user confirm, then
 * BrltWallpaperPush. On success the picture is saved as a Base64 PNG for onResume to show. A
 * Bluetooth state receiver closes the push dialog when the connect flag is not 2.
 */
package com.evdeno.smart.ui_page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.photo.UriPathUtils;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.VwDialogTime;
import com.evdeno.smart.views.VwDialogTimePush;
import com.evdeno.smart.views.VwDialogWallpaper;
import com.evdeno.smart.views.Vw_Toast;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltWallPaperSet;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.WallpaperPushManager;
import com.melroRen.tjdmain.photo.PhotoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements View.OnClickListener so that one onClick switch handles every button, row and radio
 * button registered in initView.
 */
public class WallDialEditActivity extends Activity implements View.OnClickListener {

    /**
     * Square output size handed to the crop Intent as outputX/outputY and to
     * PhotoUtil.convertToBitmap. A 240 by 240 bitmap gives 115200 bytes from getPicturePixels.
     */
    public final static int PICTURE_WIDTH = 240;
    public final static int PICTURE_HEIGHT = 240;
    /**
     * Static because the camera result reads it back in onActivityResult. It begins with
     * File.separator, so plain string concatenation with a directory path gives the same file as
     * new File(dir, imageName).
     */
    public static String imageName;

    private static final String TAG = "WallDialEditActivity";
    /**
     * Request codes used with startActivityForResult. Each one selects a branch of
     * onActivityResult: camera, album pick, crop.
     */
    private static final int PHOTOGRAPH = 1;// 拍照
    private static final int PHOTOZOOM = 2; // 缩放
    private static final int PHOTORESOULT = 3;// 结果
    /**
     * Has the same value as Activity.RESULT_CANCELED (0). A cancelled camera, picker or crop ends
     * onActivityResult at once.
     */
    private static final int NONE = 0;
    private static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * File path the crop writes to. It is set when the crop is started and read again when
     * PHOTORESOULT arrives, so it must stay unchanged between those two results.
     */
    private String path;

    private Activity mActivity;
    private VwDialogWallpaper mVwDialogWallpaper;
    private ImageButton btn_left;
    private Button btn_right, btn_select, btn_default;
    private RadioGroup radioGroup;
    private RadioButton rbtn_push0, rbtn_push1, rbtn_push2, rbtn_push3, rbtn_push4
            , rbtn_push5, rbtn_push6, rbtn_push7, rbtn_push8;
    private RelativeLayout rl_time_position, rl_time_above, rl_time_below, rl_dial_edit, rl_dial_time;
    private TextView tv_time_position, tv_time_above, tv_time_below;
    private ImageView iv_time_one, iv_time, iv_time_two;
    /**
     * Last push percentage from OnProgress, with two decimals. It is reset to 0 after a successful
     * push.
     */
    private float mProgress = 0;

    /**
     * Dial state mirrored in preferences. timePosition is 0 (top) or 1 (bottom). timeTop and
     * timeBottom pick slot content 0 to 4. textColor is the radio index 0 to 8. The initial values
     * match what DialInfoDefaultSet restores.
     */
    private int timePosition = 0;
    private int timeTop = 0;
    private int timeBottom = 1;
    private int textColor = 0;

    private SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * True once a picture has been chosen. The DialInfoGet callback opens the push dialog only
     * while it is set. DialInfoDefaultSet and a successful push clear it.
     */
    private boolean mDefaultBg = false;
    /**
     * Set by the default button and cleared by the picture button. While it is true, OnProgress
     * ignores progress updates.
     */
    private boolean mDefaultBgType = false;
    /**
     * Set when the user confirms the push dialog. OnProgress and OnSucc act only while it is true,
     * and OnSucc clears it so its success work runs once per confirmation.
     */
    private boolean mOnSuccess = false;
    /**
     * RGB565 data of the last cropped picture, kept until the dialog is confirmed. While it is
     * null, the dialog's OK does nothing.
     */
    private byte[] bytes = null;
    private DecimalFormat decimalFormat;

    /**
     * Cropped picture kept after conversion. OnSucc draws it as the preview background and saves
     * it as PNG.
     */
    private Bitmap bitmap;

    /**
     * Ignores callbacks whose value is null. Any other value re-checks the connection through
     * isConnect. It is registered in initView and unregistered in onDestroy.
     */
    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String info, String value) {
            if (value == null) {
                return;
            }
            isConnect();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because initView looks up every view with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walldial_edit);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, including after the picker and crop activities, so
        // the preview is reloaded from preferences.
        update_View(null, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unReceiver();
    }

    /**
     * Does nothing unless value is true and L4M reports a connected MAC. Otherwise the preview
     * keeps whatever it last showed.
     */
    private void update_View(String info, boolean value) {
        if (value && L4M.GetConnectedMAC() != null) {

            // Loads all four layout fields first, so selectPosition and selectTopDate below draw
            // from stored values, not from the field defaults.
            timePosition = sharedPreferenceUtil.getTimePosition();
            timeTop = sharedPreferenceUtil.getTimeContentTop();
            timeBottom = sharedPreferenceUtil.getTimeContentBottom();
            textColor = sharedPreferenceUtil.getContentColor();

            // Position values other than 0 or 1 leave the label unchanged.
            if (timePosition == 0) {
                tv_time_position.setText(getResources().getString(R.string.strId_above));
            } else if (timePosition == 1) {
                tv_time_position.setText(getResources().getString(R.string.strId_below));
            }

            // Chooses the built-in drawable or the Base64 image saved by OnSucc. If no image is
            // stored, the background stays as it was.
            if (sharedPreferenceUtil.getDialDefaultBg()) {
                rl_dial_edit.setBackgroundResource(R.drawable.icon_dial_push_edit);
            } else {
                Bitmap wallBitmap = sharedPreferenceUtil.getDialBgImage();
                if (wallBitmap != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(wallBitmap);
                    rl_dial_edit.setBackground(bitmapDrawable);
                }
            }
            // The position is applied before the slots and color. selectTopDate also checks the
            // matching radio button.
            selectPosition();
            selectTopDate();
        }
    }

    private void initView() {
        // mActivity must be set before initReceiver, because registration uses it as the context.
        mActivity = this;
        // Registering here, during onCreate, pairs with the single unregister in onDestroy.
        initReceiver();

        // Used only to round push progress to two decimals, with a decimal point in any locale,
        // as Float.parseFloat reads the progress back.
        decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Created before any preference read. onResume, which runs after onCreate, depends on it
        // in update_View.
        sharedPreferenceUtil = new SharedPreferenceUtil(mActivity);

        // Every view found here is kept in a field and used later by onClick, update_View,
        // selectPosition and selectTopDate.
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_select = (Button) findViewById(R.id.btn_select);
        btn_default = (Button) findViewById(R.id.btn_default);
        radioGroup = (RadioGroup) findViewById(R.id.rg_content);

        rl_time_position = (RelativeLayout) findViewById(R.id.rl_time_position);
        tv_time_position = (TextView) findViewById(R.id.tv_time_position);
        rl_time_above = (RelativeLayout) findViewById(R.id.rl_time_above);
        tv_time_above = (TextView) findViewById(R.id.tv_time_above);
        rl_time_below = (RelativeLayout) findViewById(R.id.rl_time_below);
        tv_time_below = (TextView) findViewById(R.id.tv_time_below);

        iv_time_one = (ImageView) findViewById(R.id.iv_time_one);
        iv_time = (ImageView) findViewById(R.id.iv_time);
        iv_time_two = (ImageView) findViewById(R.id.iv_time_two);

        rl_dial_edit = (RelativeLayout) findViewById(R.id.rl_dial_edit);
        rl_dial_time = (RelativeLayout) findViewById(R.id.rl_dial_time);

        // Rows and buttons all route to onClick. Their ids choose the case there.
        rl_time_position.setOnClickListener(this);
        rl_time_position.setOnClickListener(this);
        rl_time_above.setOnClickListener(this);
        rl_time_below.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btn_default.setOnClickListener(this);

        // Each color radio button gets its own click listener rather than a RadioGroup change
        // listener. The colors are sent only on a real tap, because setChecked calls in
        // selectTopDate do not fire OnClickListener.
        rbtn_push0 = (RadioButton) findViewById(R.id.rbtn_push0);
        rbtn_push1 = (RadioButton) findViewById(R.id.rbtn_push1);
        rbtn_push2 = (RadioButton) findViewById(R.id.rbtn_push2);
        rbtn_push3 = (RadioButton) findViewById(R.id.rbtn_push3);
        rbtn_push4 = (RadioButton) findViewById(R.id.rbtn_push4);
        rbtn_push5 = (RadioButton) findViewById(R.id.rbtn_push5);
        rbtn_push6 = (RadioButton) findViewById(R.id.rbtn_push6);
        rbtn_push7 = (RadioButton) findViewById(R.id.rbtn_push7);
        rbtn_push8 = (RadioButton) findViewById(R.id.rbtn_push8);

        rbtn_push0.setOnClickListener(this);
        rbtn_push1.setOnClickListener(this);
        rbtn_push2.setOnClickListener(this);
        rbtn_push3.setOnClickListener(this);
        rbtn_push4.setOnClickListener(this);
        rbtn_push5.setOnClickListener(this);
        rbtn_push6.setOnClickListener(this);
        rbtn_push7.setOnClickListener(this);
        rbtn_push8.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids with no case fall through and do nothing.
        switch (view.getId()) {

            case R.id.btn_default:
                // Set before the command is sent, so progress updates from a push started by this
                // manager are ignored afterwards.
                mDefaultBgType = true;
                DialInfoDefaultSet();
                break;

            case R.id.btn_left:
                finish();
                break;

            // Closes the screen the same way as the left button. Every edit was already sent and
            // stored when it was made, so nothing is saved here.
            case R.id.btn_right:
                finish();
                break;

            case R.id.btn_select:
                // A picture can be chosen only when the connect flag is 2. Any other value shows
                // the strId_name_dis toast. mDefaultBg is armed here, so the later DialInfoGet
                // result opens the push dialog.
                if (L4M.Get_Connect_flag() == 2) {
                    mDefaultBg = true;
                    mDefaultBgType = false;
                    selectPictureFromAlbum();
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;

            // These three rows each open a chooser dialog. The dialog's OK callback stores and
            // sends the new value.
            case R.id.rl_time_position:
                timePosition();
                break;

            case R.id.rl_time_above:
                timeTop();
                break;

            case R.id.rl_time_below:
                timeBelow();
                break;

            // Each color case runs the same steps with its own index 0 to 8: set the field, redraw
            // the preview, persist, then send the full layout. For example, tapping rbtn_push3
            // sends ContentColor 3 with the current position and slots.
            case R.id.rbtn_push0:
                textColor = 0;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;

            case R.id.rbtn_push1:
                textColor = 1;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;

            case R.id.rbtn_push2:
                textColor = 2;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;

            case R.id.rbtn_push3:
                textColor = 3;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;

            case R.id.rbtn_push4:
                textColor = 4;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;

            case R.id.rbtn_push5:
                textColor = 5;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;

            case R.id.rbtn_push6:
                textColor = 6;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;

            case R.id.rbtn_push7:
                textColor = 7;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;

            case R.id.rbtn_push8:
                textColor = 8;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;
        }
    }

    /** 设置表盘*/
    private void DialInfoSet() {
        // Builds the full layout from the four fields, with DialSelect 0 and DefaultBg 1, and
        // sends it at once. The returned string is only logged, and nothing else here depends on
        // it.
        BracltWallPaperSet.WallPaperSetData dialdata = new BracltWallPaperSet.WallPaperSetData();
        dialdata.timePosition = timePosition;
        dialdata.timeTop = timeTop;
        dialdata.timeBottom = timeBottom;
        dialdata.ContentColor = textColor;
        dialdata.DialSelect = 0;
        dialdata.DefaultBg = 1;
        Log.e(TAG, "DialInfoSet--->" + L4Command.DialInfoSet(dialdata));
    }

    /**
     * Sends the same payload as DialInfoSet but checks the reply. "OK" goes on to DialInfoGet,
     * whose callback can open the push dialog. Any other reply shows the strId_name_dis toast.
     */
    private void SelectDialInfoSet() {
        BracltWallPaperSet.WallPaperSetData dialdata = new BracltWallPaperSet.WallPaperSetData();
        dialdata.timePosition = timePosition;
        dialdata.timeTop = timeTop;
        dialdata.timeBottom = timeBottom;
        dialdata.ContentColor = textColor;
        dialdata.DialSelect = 0;
        dialdata.DefaultBg = 1;
        String result = L4Command.DialInfoSet(dialdata);
        if (result.equals("OK")) {
            DialInfoGet();
        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
        }
    }

    /** 设置表盘默认壁纸*/
    private void DialInfoDefaultSet() {
        // Sends a fixed default layout with DialSelect 2 and DefaultBg 0. The preview, fields and
        // preferences are reset only when the reply is "OK". Any other reply changes nothing on
        // screen.
        BracltWallPaperSet.WallPaperSetData dialdata = new BracltWallPaperSet.WallPaperSetData();
        dialdata.timePosition = 0;
        dialdata.timeTop = 0;
        dialdata.timeBottom = 1;
        dialdata.ContentColor = 0;
        dialdata.DialSelect = 2;
        dialdata.DefaultBg = 0;

        String result = L4Command.DialInfoSet(dialdata);
        Log.e(TAG, "DialInfoDefaultSet--->" + result);
        if (result.equals("OK")) {
            // Clearing this stops a later DialInfoGet callback from opening the push dialog for a
            // picture the user abandoned.
            mDefaultBg = false;
            // setChecked does not fire the click listener, so no extra DialInfoSet is sent for
            // color 0.
            rbtn_push0.setChecked(true);
            // Uses the same margins and rules as selectPosition for position 0.
            // ALIGN_PARENT_BOTTOM is removed first so that both parent-edge rules are never on the
            // same params object.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_dial_time.getLayoutParams();
            params.setMargins(100, 15, 10, 200);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rl_dial_time.setLayoutParams(params);
            rl_dial_edit.setBackgroundResource(R.drawable.icon_dial_push_edit);
            // Draws the preview for color 0 with the top slot off and the bottom slot showing the
            // date. This matches timeTop 0 and timeBottom 1 set just below.
            iv_time_one.setVisibility(View.GONE);
            iv_time.setImageResource(R.drawable.icon_dial_time_white);
            iv_time_two.setImageResource(R.drawable.icon_dial_date_white);

            // Makes update_View show the built-in drawable on the next resume instead of a stored
            // image.
            sharedPreferenceUtil.setDialDefaultBg(true);

            timePosition = 0;
            timeTop = 0;
            timeBottom = 1;
            textColor = 0;
            sharedPreferenceUtil.setTimePosition(timePosition);
            sharedPreferenceUtil.setTimeContentTop(timeTop);
            sharedPreferenceUtil.setTimeContentBottom(timeBottom);
            sharedPreferenceUtil.setContentColor(textColor);

            // Sets the labels directly to the default texts instead of calling selectTopDate.
            tv_time_position.setText(getResources().getString(R.string.strId_above));
            tv_time_above.setText(getResources().getString(R.string.strId_close));
            tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
        }
    }
    /** 获取表盘*/
    private void DialInfoGet() {
        // Asks the device for the dial info with a listener. The listener acts only on a
        // "SetDialInfo" type with an "OK" result: it sends DialInfoGet again with no listener and,
        // if a picture is pending, opens the push dialog.
        L4Command.DialInfoGet(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String tTypeInfo, final String result, Object data) {
                Log.e(TAG, "inTempStr:" + result);
                // An ERROR/TIMEOUT reply is dropped on purpose, with no toast and no dialog.
                if (tTypeInfo.equals("ERROR") && result.equals("TIMEOUT")) {

                } else {
                    // The check and the dialog are posted to the UI thread, because the listener
                    // can be called from any thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (tTypeInfo.equals("SetDialInfo") && result.equals("OK")) {
                                L4Command.DialInfoGet(null);
                                // Skips the dialog if the activity is gone or finishing, since
                                // showing a dialog on a finishing activity can fail.
                                if (mActivity != null && ! mActivity.isFinishing()) {
                                    if (mDefaultBg) {
                                        DialogPush();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /*时间位置*/
    private void timePosition() {
        // Opens the position chooser with the current value preselected. On OK the label comes
        // from the dialog's text, the value is persisted, the preview block is moved, and the full
        // layout is sent.
        VwDialogTimePush timePush = new VwDialogTimePush(mActivity, timePosition);
        timePush.setOnOKClickListener(new VwDialogTimePush.OnOKClickListener() {
            @Override
            public void click(int time, String value) {
                timePosition = time;
                tv_time_position.setText(value);
                sharedPreferenceUtil.setTimePosition(time);
                selectPosition();
                DialInfoSet();
            }
        });
        timePush.show();
    }

    /*上显示内容*/
    private void timeTop() {
        // Opens the content chooser for the upper slot, titled with strId_time_top_content and
        // preselected with timeTop. On OK the value is stored and sent, and then the preview is
        // redrawn.
        String content = getResources().getString(R.string.strId_time_top_content);
        VwDialogTime timePush = new VwDialogTime(mActivity, content, timeTop);
        timePush.setOnOKClickListener(new VwDialogTime.OnOKClickListener() {
            @Override
            public void click(int time, String value) {
                // The dialog's text is shown first, but selectTopDate below rewrites this label
                // with its own string for values 0 to 4.
                tv_time_above.setText(value);
                timeTop = time;
                sharedPreferenceUtil.setTimeContentTop(timeTop);
                DialInfoSet();
                selectTopDate();
            }
        });
        timePush.show();
    }

    /*下显示内容*/
    private void timeBelow() {
        // Same flow as timeTop, but for the lower slot. It uses timeBottom and the
        // strId_time_bottom_content title.
        String content = getResources().getString(R.string.strId_time_bottom_content);
        VwDialogTime timePush = new VwDialogTime(mActivity, content, timeBottom);
        timePush.setOnOKClickListener(new VwDialogTime.OnOKClickListener() {
            @Override
            public void click(int time, String value) {
                tv_time_below.setText(value);
                timeBottom = time;
                sharedPreferenceUtil.setTimeContentBottom(timeBottom);
                DialInfoSet();
                selectTopDate();
            }
        });
        timePush.show();
    }

    /*选择表盘位置*/
    private void selectPosition() {
        // Moves the time block in the preview. Position 0 anchors it to the top with pixel margins
        // (100, 15, 10, 200). Position 1 anchors it to the bottom with (100, 210, 10, 5). Other
        // values keep the current params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_dial_time.getLayoutParams();
        if (timePosition == 0) {
            params.setMargins(100, 15, 10, 200);
            // The params object is reused, so the opposite rule is removed first. If both
            // ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM stayed set, RelativeLayout would stretch
            // the block between the two edges.
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (timePosition == 1) {
            params.setMargins(100, 210, 10, 5);
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // Setting the params back makes the view request a new layout. Changing the params object
        // alone would not redraw it.
        rl_dial_time.setLayoutParams(params);
    }

    /*选择显示功能*/
    private void selectTopDate() {
        // Redraws the preview from textColor, timeTop and timeBottom. Each of the nine color
        // branches checks its radio button and picks same-colored icons. Slot values map to: 0
        // hidden with the strId_close label, 1 date, 2 sleep, 3 heart rate, 4 step count. Example:
        // textColor 3, timeTop 2, timeBottom 0 checks rbtn_push3, shows the orange sleep icon on
        // top, hides the lower icon, and sets the orange time image. A textColor outside 0 to 8
        // changes nothing.
        if (textColor == 0) {
            // Color 0 uses the "white" drawables for every icon and the time image.
            rbtn_push0.setChecked(true);
            if (timeTop == 0) {
                // GONE, not INVISIBLE, so an empty slot takes no space in the preview layout.
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_white);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_white);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_white);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_white);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            // The lower slot follows the same value mapping as the upper slot, using iv_time_two
            // and tv_time_below.
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_white);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_white);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_white);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_white);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            // The time image is set after both slots and always matches the branch's color.
            iv_time.setImageResource(R.drawable.icon_dial_time_white);
        } else if (textColor == 1) {

            // Color 1 uses the "black" drawable set.
            rbtn_push1.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_black);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_black);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_black);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_black);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_black);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_black);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_black);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_black);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_black);
        } else if (textColor == 2) {

            // Color 2 uses the "yellow" drawable set.
            rbtn_push2.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_yellow);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_yellow);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_yellow);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_yellow);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_yellow);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_yellow);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_yellow);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_yellow);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_yellow);
        } else if (textColor == 3) {

            // Color 3 uses the "orange" drawable set.
            rbtn_push3.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_orange);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_orange);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_orange);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_orange);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_orange);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_orange);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_orange);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_orange);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_orange);
        } else if (textColor == 4) {

            // Color 4 uses the "pink" drawable set.
            rbtn_push4.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_pink);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_pink);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_pink);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_pink);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_pink);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_pink);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_pink);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_pink);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_pink);
        } else if (textColor == 5) {

            // Color 5 uses the "purple" drawable set.
            rbtn_push5.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_purple);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_purple);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_purple);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_purple);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_purple);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_purple);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_purple);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_purple);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_purple);
        } else if (textColor == 6) {

            // Color 6 uses the "blue" drawable set.
            rbtn_push6.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_blue);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_blue);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_blue);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_blue);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_blue);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_blue);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_blue);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_blue);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_blue);
        } else if (textColor == 7) {

            // Color 7 uses the "cyanblue" drawable set.
            rbtn_push7.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_cyanblue);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_cyanblue);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_cyanblue);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_cyanblue);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_cyanblue);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_cyanblue);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_cyanblue);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_cyanblue);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_cyanblue);
        } else if (textColor == 8) {

            // Color 8 uses the "green" drawable set. A slot value outside 0 to 4 leaves that
            // slot's icon and label as they were.
            rbtn_push8.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_green);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_green);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_green);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_green);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_green);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_green);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_green);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_green);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_green);
        }
    }

    /**
     * 调用相机拍照
     */
    private void photograph() {
        // The file name is a separator, then a 14-digit timestamp from getStringToday, then
        // ".jpg". The camera is told to write the photo to the external storage root when it is
        // mounted, otherwise to the app files directory. onActivityResult rebuilds the same path
        // from imageName.
        imageName = File.separator + getStringToday() + ".jpg";
        Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
        // 指定调用相机拍照后照片的储存路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 执行拍照前，应该先判断SD卡是否存在
            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), imageName)));
        } else {
            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getFilesDir(),
                    imageName)));
        }
        // The result comes back with requestCode PHOTOGRAPH.
        startActivityForResult(it, PHOTOGRAPH);
    }

    /**
     * 从相册选择图片
     */
    private void selectPictureFromAlbum() {
        // Opens the image picker over external media with any image type. The picked Uri returns
        // in data under requestCode PHOTOZOOM.
        Intent intent = new Intent(Intent.ACTION_PICK,
                null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOZOOM);
    }

    /**
     * 根据当前日期生成图片名称
     */
    @SuppressLint("SimpleDateFormat")
    private String getStringToday() {
        // Local time to the second. Two calls within the same second give the same name.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return (format.format(date));
    }

    /**
     * 裁剪图片
     *
     * @param uri       照片路径
     * @param spotX     宽
     * @param spotY     高
     * @param uriTarget 裁剪结果保存位置
     */
    private void startPhotoZoom(Uri uri, int spotX, int spotY, Uri uriTarget) {
        // Asks for a square crop (aspect 1:1) scaled to spotX by spotY. Because return-data is
        // false, the image is written to uriTarget instead of being returned in the Intent. The
        // read and write grants let the crop activity use both Uris. The result arrives as
        // PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", spotX);
        intent.putExtra("outputY", spotY);
        intent.putExtra("noFaceDetection", true); // 去除人脸识别
        intent.putExtra("return-data", false);// 设置为不返回数据
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTarget);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * 处理activity返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on requestCode. Camera and album results start a crop into a new path, and
        // the crop result turns into wallpaper bytes and a layout command.
        Log.e(TAG, "onActivityResult()...");
        // Cancellation from any of the three steps stops the chain here, so path and bytes keep
        // their previous values.
        if (resultCode == NONE) {
            return;
        }
        File headFile = null;
        // 拍照结果
        if (requestCode == PHOTOGRAPH) {
            // "mounted" is the value of Environment.MEDIA_MOUNTED, so this picks the same root
            // that photograph used.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                headFile = new File(Environment.getExternalStorageDirectory()
                        + imageName);
                if (!headFile.exists()) {// 文件不存在
                    headFile = new File(Environment.getExternalStorageDirectory()
                            + imageName);
                }
            } else {
                headFile = new File(this.getFilesDir() + imageName);
                if (!headFile.exists()) {// 文件不存在
                    headFile = new File(getFilesDir() + imageName);
                }
            }
            // PhotoUtil.getPath supplies the file the crop will write. An empty path stops the
            // flow, because PHOTORESOULT would have nothing to read.
            path = PhotoUtil.getPath(mActivity);
            if (TextUtils.isEmpty(path)) { // 如果随机生成的用于存放裁剪后的图片的地址失败，则直接return
                Log.e(TAG, "随机生成的用于存放裁剪后的图片的地址失败");
                return;
            } else {
                // The path is turned into a Uri by UriPathUtils and passed as the crop's
                // EXTRA_OUTPUT.
                Uri uriFile = UriPathUtils.getUri(mActivity, path);
                startPhotoZoom(Uri.fromFile(headFile), PICTURE_WIDTH, PICTURE_HEIGHT, uriFile);
            }
        }

        // The camera branch runs before this check because it reads the file it asked the camera
        // to write, not the returned Intent. Album and crop results need a non-null Intent.
        if (data == null) {
            return;
        }
        // 读取相册缩放图片
        if (requestCode == PHOTOZOOM) {
            // A fresh crop path is created for every album pick. The picked image's Uri from
            // data.getData() is the crop source.
            path = PhotoUtil.getPath(mActivity);
            if (TextUtils.isEmpty(path)) { // 如果随机生成的用于存放裁剪后的图片的地址失败，则直接return
                Log.e(TAG, "随机生成的用于存放裁剪后的图片的地址失败");
                return;
            } else {
                Uri uriFile = UriPathUtils.getUri(mActivity, path);
                startPhotoZoom(data.getData(), PICTURE_WIDTH, PICTURE_HEIGHT, uriFile);
            }
        }
        // Reads the crop file from the path stored when the crop started and scales it to 240 by
        // 240. The RGB565 bytes are kept for the push, and the layout command is sent. mDefaultBg
        // is set again so that the DialInfoGet callback opens the dialog.
        if (requestCode == PHOTORESOULT) {
            bitmap = PhotoUtil.convertToBitmap(path, PICTURE_WIDTH, PICTURE_HEIGHT);
            mDefaultBg = true;
            bytes = getPicturePixels(bitmap);
            SelectDialInfoSet();
        }
        // Passed on to Activity only after a non-null result Intent. Cancelled or data-less
        // results return earlier.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Converts every pixel, in row-major order (stride w), to 16-bit RGB565 stored low byte first.
     * The array holds 2 * w * h bytes. Example: opaque pure red 0xFFFF0000 gives 0xF800, stored as
     * 0x00 then 0xF8.
     */
    public byte[] getPicturePixels(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] data = new byte[pixels.length * 2];
        int index = 0;
        for (int pixel : pixels) {
            // Keeps the top 5 red bits in bits 15 to 11, the top 6 green bits in bits 10 to 5, and
            // the top 5 blue bits in bits 4 to 0. Alpha is dropped. Example: 0xFF336699 gives
            // 0x3000 | 0x0320 | 0x13 = 0x3333.
            int red = ((pixel >> 16) & 0xFF) << 8;
            int green = ((pixel >> 8) & 0xFF) << 3;
            int blue = (pixel & 0xFF) >> 3;
            int pixColor = (red & 0xF800) | (green & 0x07E0) | blue;
            //写入到LCD(RGB565 格式)
            data[index << 1] = (byte) (pixColor & 0xFF);
            data[(index << 1) + 1] = (byte) ((pixColor >> 8) & 0xFF);
            ++index;
        }
        return data;
    }

    private void DialogPush(){
        // The dialog is kept in a field so that OnStart, OnProgress and isConnect can update or
        // dismiss it.
        mVwDialogWallpaper = new VwDialogWallpaper(mActivity,getResources().getString(R.string.strId_wallpaper_syn));
        mVwDialogWallpaper.setOnOKClickListener(new VwDialogWallpaper.OnOKClickListener() {
            @Override
            public void click() {
                // Without converted bytes the OK does nothing. Otherwise mOnSuccess and pushType 0
                // are set before the push starts, because OnProgress and OnSucc check them.
                if(bytes != null){
                    mOnSuccess = true;
                    WallpaperPushManager.pushType = 0;
                    BrltWallpaperPush(bytes);
                }
            }
        });
        // Not cancelable, so within this class it closes only through the StartNo path or
        // isConnect.
        mVwDialogWallpaper.setCancelable(false);
        mVwDialogWallpaper.show();
    }

    /**
     * 壁纸传输<br/>
     */
    void BrltWallpaperPush(byte[] wallpaperBt){

        // A new WallpaperPushManager is made for each push. Its callbacks carry the result back
        // through the listener below.
        WallpaperPushManager manager = new WallpaperPushManager(mActivity);
        manager.startWallpaperPush(wallpaperBt, new WallpaperPushManager.OnWallpaperPushListener() {
            @Override
            public void OnErr(String type, String reason) {
                // Only "Connect" errors are handled. "AreSynchronized" and "WrongConnection" show
                // toasts, while "ConnectLater" and unknown reasons are silent.
                if(type.equals("Connect")){
                    switch (reason){
                        case "AreSynchronized":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                        case "WrongConnection":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                        case "ConnectLater":
                            break;
                    }
                }
            }
            @Override
            public void OnStart(String reason) {
                // "StartCan" only logs. "StartNo" shows strId_no_wallpaper_push and closes the
                // dialog, with both steps posted to the UI thread.
                if(reason.equals("StartCan")){
                    Log.w(TAG,"WallpaperPush Can--->");
                }else if(reason.equals("StartNo")){
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Vw_Toast.makeText(getResources().getString(R.string.strId_no_wallpaper_push)).show();
                            mVwDialogWallpaper.dismiss();
                        }
                    });
                }
            }
            @Override
            public void OnProgress(int total, int loaded) {

                // Progress is ignored after the default button was pressed until the picture
                // button is pressed again.
                if(mDefaultBgType) return;

                // Gives the percentage rounded to two decimals with a dot in any locale, so
                // parseFloat can read it. Example: loaded 512 of total 1536 gives 33.333...,
                // formatted as "33.33", giving 33.33f.
                String result = decimalFormat.format((float)loaded/(float)total * 100);
                mProgress = Float.parseFloat(result);
                // The dialog bar is updated only for a push the user confirmed, and only while the
                // dialog is still visible.
                if(mOnSuccess && mVwDialogWallpaper != null && mVwDialogWallpaper.isShowing()){
                    mVwDialogWallpaper.setProgress(Float.parseFloat(result));
                }
            }
            @Override
            public void OnFail(String reason) {
                // A failure is only logged. The dialog and mOnSuccess are left as they are.
                Log.w(TAG,"WallpaperPushFail--->");
            }
            @Override
            public void OnSucc(String reason) {
                // Success work runs only for pushType 0 while a confirmed push is pending.
                // Clearing mOnSuccess first makes repeated success callbacks do nothing.
                if(WallpaperPushManager.pushType == 0 && mOnSuccess){
                    Log.w(TAG,"WallpaperPushSuccess--->");
                    mOnSuccess = false;
                    sharedPreferenceUtil.setDialDefaultBg(false);
                    if(bitmap != null && ! bitmap.isRecycled()) {
                        // The background change is posted to the UI thread. The PNG encoding and
                        // preference writes below run on the callback's thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                                rl_dial_edit.setBackground(bitmapDrawable);
                            }
                        });
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 80 has no effect for this format.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                        byte[] png = baos.toByteArray();// 转为byte数组
                        // The Base64 text is what update_View later reads back through
                        // getDialBgImage, together with the cleared default-background flag.
                        String wallBitmap = Base64.encodeToString(png, Base64.DEFAULT);
                        sharedPreferenceUtil.setDialBgImage(wallBitmap);

                        sharedPreferenceUtil.setDialDefaultBg(false);
                        // Clearing mDefaultBg stops later DialInfoGet callbacks from reopening the
                        // dialog for a picture already sent. mProgress is reset for the next push.
                        mDefaultBg = false;
                        mProgress = 0;
                    }
                }
            }
        });
    }
    private void initReceiver() {
        // Uses the activity as context. onDestroy removes the same receiver through unReceiver.
        L4M.registerBTStReceiver(mActivity, DataReceiver);
    }

    private void unReceiver() {
        L4M.unregisterBTStReceiver(mActivity, DataReceiver);
    }

    @SuppressLint("NewApi")
    public void isConnect() {
        if (L4M.Get_Connect_flag() == 1) {
            if (mVwDialogWallpaper != null && mVwDialogWallpaper.isShowing()) {
                mVwDialogWallpaper.customProgressBarDefault();
                mVwDialogWallpaper.dismiss();
            }
        } else if (L4M.Get_Connect_flag() == 2) {
            // 已连接，保持当前状态
        } else {
            if (mVwDialogWallpaper != null && mVwDialogWallpaper.isShowing()) {
                mVwDialogWallpaper.customProgressBarDefault();
                mVwDialogWallpaper.dismiss();
            }
        }
    }
}
