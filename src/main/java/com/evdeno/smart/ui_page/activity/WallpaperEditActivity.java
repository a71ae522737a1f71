/*
 * Lets the user edit a device dial: where a time block sits, which item each of two text lines
 * shows, which of nine colour sets the icons use, and a custom background image. Each change is
 * sent to the connected device through L4Command. Each layout edit goes through the same steps: it
 * updates a field, saves it through SharedPreferenceUtil, redraws the preview, and calls
 * DialInfoSet, which packs the current fields into a WallPaperSetData. Choosing a background runs
 * an album pick and a crop into a 240 by 240 file, then converts it to RGB565 bytes and sends the
 * layout. Once the device confirms, a dialog offers a push of those bytes through
 * WallpaperPushManager. After a successful push, the image becomes the preview background and is
 * stored as Base64 PNG, which update_View reads back on each resume. A Bluetooth status receiver
 * is registered in onCreate and removed in onDestroy, and it closes the push dialog whenever the
 * connection flag is not 2.
 */
package com.evdeno.smart.ui_page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
 * @description 名片盘编辑页面
 */
public class WallpaperEditActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "WallpaperEditActivity";
    private ImageButton btn_left;
    private Button btn_right, btn_select, btn_default;
    /**
     * rl_dial_edit is the preview whose background shows the dial image; rl_dial_time holds the
     * time block, which selectPosition and DialInfoDefaultSet move to the top or bottom of it.
     */
    private RelativeLayout rl_time_position, rl_time_above, rl_time_below, rl_dial_edit, rl_dial_time;
    private TextView tv_time_position, tv_time_above, tv_time_below;
    /**
     * rbtn_push0 to rbtn_push8 map one to one onto textColor values 0 to 8: onClick sets the value
     * from the button, and selectTopDate checks the button from the value.
     */
    private RadioButton rbtn_push0, rbtn_push1, rbtn_push2, rbtn_push3, rbtn_push4, rbtn_push5, rbtn_push6, rbtn_push7, rbtn_push8;
    /**
     * iv_time_one and iv_time_two show the icons for the first and second text line and are hidden
     * when that line's value is 0; iv_time always shows the time icon in the chosen colour.
     */
    private ImageView iv_time_one, iv_time, iv_time_two;
    private RadioGroup radioGroup;
    private Activity mActivity;
    /**
     * Last push progress as a percentage with two decimals; OnProgress writes it and a successful
     * push resets it to 0.
     */
    private float mProgress = 0;
    private DecimalFormat decimalFormat;
    /**
     * Position of the time block: 0 aligns it to the top of the preview and 1 to the bottom; any
     * other value leaves the layout and label unchanged.
     */
    private int timePosition = 0;
    /**
     * Item shown on the first and second text line, 0 to 4; 0 hides the line. These initial
     * values, together with textColor 0, are the same defaults that DialInfoDefaultSet sends and
     * saves.
     */
    private int timeTop = 0;
    private int timeBottom = 1;
    /**
     * Index 0 to 8 of the colour set used for all preview icons and sent as ContentColor.
     */
    private int textColor = 0;
    private SharedPreferenceUtil sharedPreferenceUtil;
    /**
     * mDefaultBg is true while a new background is chosen but not yet pushed; it gates the push
     * dialog in DialInfoGet and is cleared by a successful push or by DialInfoDefaultSet.
     * mDefaultBgType becomes true after the default button and false after an image pick, and
     * while it is true OnProgress ignores every report.
     */
    private boolean mDefaultBg = false, mDefaultBgType = false;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. NONE is compared with
     * resultCode instead, where 0 is the value of Activity.RESULT_CANCELED.
     */
    private static final int NONE = 0;
    private static final int PHOTOGRAPH = 1;// 拍照
    private static final int PHOTOZOOM = 2; // 缩放
    private static final int PHOTORESOULT = 3;// 结果
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Size of the square crop and of the bitmap decoded from it; at 240 by 240 the RGB565 payload
     * is 240 × 240 × 2 = 115200 bytes.
     */
    public static final int PICTURE_WIDTH = 240;
    public static final int PICTURE_HEIGHT = 240;
    /**
     * Static, so the name set by photograph is still there when onActivityResult rebuilds the file
     * path. It starts with a file separator, so plain string concatenation with a directory gives
     * a full path.
     */
    public static String imageName;
    /**
     * Bitmap decoded from the crop output, kept until OnSucc draws it as the preview background
     * and stores it.
     */
    private Bitmap bitmap;
    /**
     * Crop output path, set when a crop is started and read again when the crop result arrives in
     * a later onActivityResult call, which is why it lives in a field.
     */
    private String path;
    /**
     * Push dialog, created by DialogPush; until then it is null, and isConnect and OnProgress
     * check for that before touching it.
     */
    private VwDialogWallpaper mVwDialogWallpaper;
    /**
     * Set when the user confirms the push. OnSucc acts only while it is true and clears it, so one
     * confirmed push is saved once; OnProgress updates the dialog only while it is set.
     */
    private boolean mOnSuccess = false;
    /**
     * RGB565 bytes of the chosen image, two per pixel; confirming the push dialog does nothing
     * while this is null.
     */
    private byte[] bytes = null;

    /**
     * The layout must be set before initView, which looks up every view with findViewById and
     * registers the receiver that onDestroy removes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_edit);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads saved settings into the fields and the preview each time the page comes to the
        // front.
        update_View(null, true);
    }

    /**
     * Removes the receiver registered in initView; the two calls pair, so each instance registers
     * and unregisters once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unReceiver();
    }

    /**
     * Refreshes the page from saved settings only when mstatus is true and L4M reports a connected
     * MAC; otherwise the preview keeps its current state, and minfo is not read. The
     * default-background button is shown only when the connected name contains either of the two
     * model substrings that DialInfoSet also tests.
     */
    private void update_View(String minfo, boolean mstatus) {
        if (mstatus == true && L4M.GetConnectedMAC() != null) {
            String mDeviceName = L4M.GetConnecteddName();
            if (mDeviceName.contains("P70") || mDeviceName.contains("P80")) {
                btn_default.setVisibility(View.VISIBLE);
            } else {
                btn_default.setVisibility(View.GONE);
            }
            // The saved values overwrite the fields before drawing, because selectPosition and
            // selectTopDate read only the fields.
            timePosition = sharedPreferenceUtil.getTimePosition();
            timeTop = sharedPreferenceUtil.getTimeContentTop();
            timeBottom = sharedPreferenceUtil.getTimeContentBottom();
            textColor = sharedPreferenceUtil.getContentColor();
            if (timePosition == 0) {
                tv_time_position.setText(getResources().getString(R.string.strId_above));
            } else if (timePosition == 1) {
                tv_time_position.setText(getResources().getString(R.string.strId_below));
            }
            // When the saved flag says default, the bundled drawable is used; otherwise the bitmap
            // stored by OnSucc is shown, and if none is stored the current background stays.
            if (sharedPreferenceUtil.getDialDefaultBg() == true) {
                rl_dial_edit.setBackgroundResource(R.drawable.icon_dial_push_edit);
            } else {
                Bitmap bitmapDial = sharedPreferenceUtil.getDialBgImage();
                if (bitmapDial != null) {
                    BitmapDrawable bmpDrawable = new BitmapDrawable(bitmapDial);
                    rl_dial_edit.setBackground(bmpDrawable);
                }
            }
            // Position first, then text lines and colour; both steps read the fields just loaded.
            selectPosition();
            selectTopDate();
        }
    }

    /**
     * @description: 初始化控件
     */
    private void initView() {
        // mActivity must be set before initReceiver, which passes it to L4M.registerBTStReceiver.
        mActivity = this;
        initReceiver();
        // A decimal point in any locale, as Float.parseFloat reads the progress back.
        decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        sharedPreferenceUtil = new SharedPreferenceUtil(mActivity);
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        btn_select = findViewById(R.id.btn_select);
        btn_default = findViewById(R.id.btn_default);
        radioGroup = findViewById(R.id.rg_content);
        rl_time_position = findViewById(R.id.rl_time_position);
        tv_time_position = findViewById(R.id.tv_time_position);
        rl_time_above = findViewById(R.id.rl_time_above);
        tv_time_above = findViewById(R.id.tv_time_above);
        rl_time_below = findViewById(R.id.rl_time_below);
        tv_time_below = findViewById(R.id.tv_time_below);
        iv_time_one = findViewById(R.id.iv_time_one);
        iv_time = findViewById(R.id.iv_time);
        iv_time_two = findViewById(R.id.iv_time_two);
        rl_dial_edit = findViewById(R.id.rl_dial_edit);
        rl_dial_time = findViewById(R.id.rl_dial_time);
        // Every row, button and radio button uses this activity as its listener, and onClick tells
        // them apart by view id.
        rl_time_position.setOnClickListener(this);
        rl_time_position.setOnClickListener(this);
        rl_time_above.setOnClickListener(this);
        rl_time_below.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btn_default.setOnClickListener(this);
        rbtn_push0 = findViewById(R.id.rbtn_push0);
        rbtn_push1 = findViewById(R.id.rbtn_push1);
        rbtn_push2 = findViewById(R.id.rbtn_push2);
        rbtn_push3 = findViewById(R.id.rbtn_push3);
        rbtn_push4 = findViewById(R.id.rbtn_push4);
        rbtn_push5 = findViewById(R.id.rbtn_push5);
        rbtn_push6 = findViewById(R.id.rbtn_push6);
        rbtn_push7 = findViewById(R.id.rbtn_push7);
        rbtn_push8 = findViewById(R.id.rbtn_push8);
        // The radio buttons get click listeners rather than a group listener, so a colour is
        // applied only on a user click and not when selectTopDate calls setChecked.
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
    public void onClick(View v) {
        // The colour cases all follow one order: set textColor, redraw with selectTopDate, save
        // the value, then send with DialInfoSet, which reads the field rather than taking an
        // argument.
        switch (v.getId()) {
            case R.id.btn_left:
                // Saves 2 through setWallperDefault before closing; btn_right closes without
                // saving anything.
                sharedPreferenceUtil.setWallperDefault(2);
                finish();
                break;
            case R.id.btn_right:
                finish();
                break;
            case R.id.rl_time_position:
                timePosition();
                break;
            case R.id.rl_time_above:
                timeTop();
                break;
            case R.id.rl_time_below:
                timeBelow();
                break;
            case R.id.btn_select:
                // An image is picked only when the connection flag is 2; any other value shows the
                // strId_name_dis toast. A pick clears mDefaultBgType so push progress is shown,
                // and it sets mDefaultBg so the push dialog opens after the device accepts the
                // layout.
                if (L4M.Get_Connect_flag() == 2) {
                    mDefaultBg = true;
                    mDefaultBgType = false;
                    selectPictureFromAlbum();
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.btn_default:
                // Set before DialInfoDefaultSet and left set, so push progress stays ignored until
                // an image is picked again.
                mDefaultBgType = true;
                DialInfoDefaultSet();
                break;

            // Example: tapping rbtn_push3 sets textColor 3, checks rbtn_push3 and shows the
            // _orange icons, saves 3, and sends a layout whose ContentColor is 3.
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

    /**
     * @description: 设计名片更改配置信息
     */
    private void DialInfoSet() {
        // Sends the current field values as one layout command, so callers must update the field
        // they changed before calling. DefaultBg is 1 here. DialSelect is 2 when the connected
        // name contains either model substring and 0 otherwise, the same test update_View uses for
        // the default button. The reply string is only logged.
        String mDeviceName = L4M.GetConnecteddName();
        BracltWallPaperSet.WallPaperSetData wallPaperSetData = new BracltWallPaperSet.WallPaperSetData();
        wallPaperSetData.timePosition = timePosition;
        wallPaperSetData.timeTop = timeTop;
        wallPaperSetData.timeBottom = timeBottom;
        wallPaperSetData.ContentColor = textColor;
        wallPaperSetData.DefaultBg = 1;
        if (mDeviceName.contains("P70") || mDeviceName.contains("P80")) {
            wallPaperSetData.DialSelect = 2;
        } else {
            wallPaperSetData.DialSelect = 0;
        }
        String rec = L4Command.DialInfoSet(wallPaperSetData);
        Log.e(TAG, "DialInfoSet--->" + rec);
    }

    /**
     * @description: 设计名片更改配置信息
     */
    private void SelectDialInfoSet() {
        // Sends the same layout as DialInfoSet, after a new image has been cropped. Only an OK
        // reply moves on to DialInfoGet, which can open the push dialog; any other reply shows
        // strId_name_dis and the image bytes stay unsent.
        String mDeviceName = L4M.GetConnecteddName();
        BracltWallPaperSet.WallPaperSetData wallPaperSetData = new BracltWallPaperSet.WallPaperSetData();
        wallPaperSetData.timePosition = timePosition;
        wallPaperSetData.timeTop = timeTop;
        wallPaperSetData.timeBottom = timeBottom;
        wallPaperSetData.ContentColor = textColor;
        wallPaperSetData.DefaultBg = 1;
        if (mDeviceName.contains("P70") || mDeviceName.contains("P80")) {
            wallPaperSetData.DialSelect = 2;
        } else {
            wallPaperSetData.DialSelect = 0;
        }
        String rec = L4Command.DialInfoSet(wallPaperSetData);
        if (rec.equals("OK")) {
            DialInfoGet();
        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
        }
    }

    /**
     * @description: 名片恢复默认设计信息
     */
    private void DialInfoDefaultSet() {
        BracltWallPaperSet.WallPaperSetData wallPaperSetData = new BracltWallPaperSet.WallPaperSetData();
        wallPaperSetData.timePosition = 0;
        wallPaperSetData.timeTop = 0;
        wallPaperSetData.timeBottom = 1;
        wallPaperSetData.ContentColor = 0;
        wallPaperSetData.DialSelect = 2;
        wallPaperSetData.DefaultBg = 0;
        String rec = L4Command.DialInfoSet(wallPaperSetData);
        Log.e(TAG, "DialInfoDefaultSet--->" + rec);
        if (rec.equals("OK")) {
            mDefaultBg = false;
            rbtn_push0.setChecked(true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_dial_time.getLayoutParams();
            params.setMargins(100, 15, 10, 200);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rl_dial_time.setLayoutParams(params);
            rl_dial_edit.setBackgroundResource(R.drawable.icon_dial_push_edit);
            iv_time_one.setVisibility(View.GONE);
            iv_time.setImageResource(R.drawable.icon_dial_time_white);
            iv_time_two.setImageResource(R.drawable.icon_dial_date_white);
            // Saving true makes update_View show the bundled background on the next resume instead
            // of a stored image.
            sharedPreferenceUtil.setDialDefaultBg(true);
            timePosition = 0;
            timeTop = 0;
            timeBottom = 1;
            textColor = 0;
            sharedPreferenceUtil.setTimePosition(timePosition);
            sharedPreferenceUtil.setTimeContentTop(timeTop);
            sharedPreferenceUtil.setTimeContentBottom(timeBottom);
            sharedPreferenceUtil.setContentColor(textColor);
            tv_time_position.setText(getResources().getString(R.string.strId_above));
            tv_time_above.setText(getResources().getString(R.string.strId_close));
            tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
        }

    }

    /**
     * @description: 获取名片配置信息
     */
    private void DialInfoGet() {
        // Registers a result listener. A TIMEOUT error is dropped before anything is posted, and
        // among other replies only a SetDialInfo reply of OK has an effect. That work runs on the
        // UI thread because DialogPush builds and shows a dialog. It sends DialInfoGet again with
        // a null listener, then opens the push dialog only if the activity is not finishing and an
        // image is still pending (mDefaultBg).
        L4Command.DialInfoGet(new L4M.BTResultListenr() {
            @Override
            public void On_Result(String tTypeInfo, String result, Object data) {
                Log.e(TAG, "inTempStr:" + result);
                if (tTypeInfo.equals("ERROR") && result.equals("TIMEOUT")) {
                    return;
                }
                WallpaperEditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tTypeInfo.equals("SetDialInfo") && result.equals("OK")) {
                            L4Command.DialInfoGet(null);
                            if (mActivity != null && !mActivity.isFinishing() && mDefaultBg == true) {
                                DialogPush();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * @description: 日程提醒文字位置
     */
    private void timePosition() {
        // Opens the position chooser preset to the current value. On confirm it stores the choice,
        // shows the returned label, saves it, moves the time block with selectPosition, and sends
        // the layout.
        VwDialogTimePush vwDialogTimePush = new VwDialogTimePush(mActivity, timePosition);
        vwDialogTimePush.setOnOKClickListener(new VwDialogTimePush.OnOKClickListener() {
            @Override
            public void click(int time, String strPush) {
                timePosition = time;
                tv_time_position.setText(strPush);
                sharedPreferenceUtil.setTimePosition(timePosition);
                selectPosition();
                DialInfoSet();
            }
        });
        vwDialogTimePush.show();
    }

    /**
     * @description: 第一行名片文字内容
     */
    private void timeTop() {
        // Same flow for the first text line, with the dialog preset to timeTop; the value is saved
        // and sent before selectTopDate redraws. For values 0 to 4, selectTopDate then rewrites
        // tv_time_above from string resources, replacing the strPush label set here.
        String title = getResources().getString(R.string.strId_time_top_content);
        VwDialogTime vwDialogTime = new VwDialogTime(mActivity, title, timeTop);
        vwDialogTime.setOnOKClickListener(new VwDialogTime.OnOKClickListener() {
            @Override
            public void click(int time, String strPush) {
                tv_time_above.setText(strPush);
                timeTop = time;
                sharedPreferenceUtil.setTimeContentTop(timeTop);
                DialInfoSet();
                selectTopDate();
            }
        });
        vwDialogTime.show();
    }

    /**
     * @description: 第二行名片文字内容
     */
    private void timeBelow() {
        // Mirror of timeTop for the second line, using timeBottom, tv_time_below and the
        // bottom-content title.
        String title = getResources().getString(R.string.strId_time_bottom_content);
        VwDialogTime vwDialogTime = new VwDialogTime(mActivity, title, timeBottom);
        vwDialogTime.setOnOKClickListener(new VwDialogTime.OnOKClickListener() {
            @Override
            public void click(int time, String strPush) {
                tv_time_below.setText(strPush);
                timeBottom = time;
                sharedPreferenceUtil.setTimeContentBottom(timeBottom);
                DialInfoSet();
                selectTopDate();
            }
        });
        vwDialogTime.show();
    }

    /**
     * @description: 选择时间提醒位置
     */
    private void selectPosition() {
        // Moves the time block by swapping its parent-alignment rule and margins, which setMargins
        // takes in pixels. The opposite rule is removed first, because a RelativeLayout child
        // aligned to both parent top and bottom is stretched between the two edges. For any value
        // other than 0 or 1, the params are set back unchanged.
        RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) rl_dial_time.getLayoutParams();
        if (timePosition == 0) {
            margin.setMargins(100, 15, 10, 200);
            margin.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            margin.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (timePosition == 1) {
            margin.setMargins(100, 210, 10, 5);
            margin.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            margin.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // Setting the params again makes the view lay itself out with the changed rules and
        // margins.
        rl_dial_time.setLayoutParams(margin);
    }

    /**
     * @description: 选择文字提醒内容
     */
    private void selectTopDate() {
        // Redraws the preview from textColor, timeTop and timeBottom. The colour index picks the
        // radio button and a drawable set, suffixed _white, _black, _yellow, _orange, _pink,
        // _purple, _blue, _cyanblue and _green for 0 to 8. Each line value picks an icon and
        // label: 0 hides the icon and shows strId_close, and 1 to 4 show date, sleep, heart rate
        // and step count. A colour outside 0 to 8 changes nothing, and a line value outside 0 to 4
        // leaves that line as it was.
        if (textColor == 0) {
            rbtn_push0.setChecked(true);
            if (timeTop == 0) {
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
            // The second line uses the same value table as the first, applied to iv_time_two and
            // tv_time_below.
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
            // The time icon has no off state and is set for every colour.
            iv_time.setImageResource(R.drawable.icon_dial_time_white);
        } else if (textColor == 1) {
            // Each colour branch below repeats the white branch with only its own radio button and
            // drawable suffix, so any new item or colour has to be added to all nine branches.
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
            // Example: textColor 8, timeTop 3 and timeBottom 0 give the green heart rate icon on
            // the first line, the second line hidden with strId_close, and the green time icon.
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
     * @description: 拍照获取图片
     */
    private void photograph() {
        // Starts the camera with an output file named by getStringToday, on external storage when
        // it is mounted and in the app's files directory otherwise. onActivityResult rebuilds the
        // same path from imageName with the same mounted test, so both places must choose the same
        // directory. Two photos taken within the same second get the same name.
        imageName = File.separator + getStringToday() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), imageName)));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getFilesDir(), imageName)));// 传递路径
        }
        startActivityForResult(intent, PHOTOGRAPH);
    }

    /**
     * @description: 从相册获取图片
     */
    private void selectPictureFromAlbum() {
        // Lets the user pick any image from the media store; the result comes back under
        // PHOTOZOOM, where its Uri is passed to the crop step.
        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOZOOM);
    }

    /**
     * @description: 得到当前日期
     */
    @SuppressLint("SimpleDateFormat")
    private String getStringToday() {
        // Formats the current time as fourteen digits, year through second, in the default time
        // zone; the lint suppression covers building the formatter without an explicit locale.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);
    }

    /**
     * @description: 提取出来系统自带裁剪界面
     */
    private void startPhotoZoom(final Uri uri, final int outputX, final int outputY, final Uri uritempFile) {
        // Asks a crop activity for a 1:1 crop scaled to outputX by outputY, written as JPEG to
        // uritempFile instead of being returned in the Intent, with read and write permission
        // granted on the Uris. The result arrives as PHOTORESOULT and is read back through the
        // path field, so path must name the file behind uritempFile.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// X方向上的比例
        intent.putExtra("aspectY", 1);// Y方向上的比例
        intent.putExtra("outputX", outputX);// 裁剪区的宽
        intent.putExtra("outputY", outputY);
        intent.putExtra("noFaceDetection", true);

        // 设置为不返回数据
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * Runs the image pipeline one step per call: a camera photo or an album pick starts a crop
     * into a new path, and the crop result is decoded, converted to RGB565 and followed by
     * SelectDialInfoSet. The branches are separate ifs, but each request code matches only its own
     * branch.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.e(TAG, "onActivityResult()...");
        // A cancelled camera, pick or crop step ends the pipeline here with no change of state.
        if (resultCode == NONE) {
            return;
        }
        // This branch needs nothing from data, so it comes before the null check that guards the
        // later branches.
        if (requestCode == PHOTOGRAPH) {
            File picture;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 判断内存卡是否可用
                picture = new File(Environment.getExternalStorageDirectory() + imageName);
                if (!picture.exists()) {
                    picture = new File(Environment.getExternalStorageDirectory() + imageName);
                }
            } else {
                picture = new File(getFilesDir() + imageName);
                if (!picture.exists()) {
                    picture = new File(getFilesDir() + imageName);
                }
            }
            // PhotoUtil.getPath supplies the crop output file; an empty result is logged and stops
            // the pipeline before any crop starts.
            path = PhotoUtil.getPath(mActivity);
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "随机生成的用于存放剪辑后的图片的地址失败");
                return;
            }
            Uri photoUri = UriPathUtils.getUri(mActivity, path);
            // The photo file is cropped into the new path, and that result comes back later as
            // PHOTORESOULT.
            startPhotoZoom(Uri.fromFile(picture), PICTURE_WIDTH, PICTURE_HEIGHT, photoUri);
        }
        // A null result Intent ends processing here for both the album step and the crop step.
        if (data == null) {
            return;
        }
        if (requestCode == PHOTOZOOM) {
            path = PhotoUtil.getPath(mActivity);
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "随机生成的用于存放剪辑后的图片的地址失败");
                return;
            }
            Uri uri = UriPathUtils.getUri(mActivity, path);
            // The picked image's Uri is cropped into the new path, and that result comes back
            // later as PHOTORESOULT.
            startPhotoZoom(data.getData(), PICTURE_WIDTH, PICTURE_HEIGHT, uri);
        }

        // The cropped file is decoded at 240 by 240 from the path saved when the crop was started.
        // mDefaultBg is set before the layout is sent so the push dialog opens once the device
        // confirms it.
        if (requestCode == PHOTORESOULT) {
            bitmap = PhotoUtil.convertToBitmap(path, PICTURE_WIDTH, PICTURE_HEIGHT);
            mDefaultBg = true;
            bytes = getPicturePixels(bitmap);
            SelectDialInfoSet();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @description: 转RGB565
     */
    public byte[] getPicturePixels(Bitmap bitmap) {
        // Packs each ARGB pixel into 16 bits (5 red, 6 green, 5 blue) stored low byte first,
        // giving two bytes per pixel in row order; alpha is dropped. Example: pure red 255,0,0
        // gives 0xF800, written as 0x00 then 0xF8, and white gives 0xFFFF.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // RGB565
        int[] pixels = new int[width * height];
        // Reads the whole bitmap with stride equal to width, so index i is row i / width and
        // column i % width.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int pixColor = 0, red = 0, green = 0, blue = 0;
        byte[] rgb565 = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            // Shifting left by 8 and masking with 0xF800 keeps the top 5 bits of red at bits 11 to
            // 15; red 200 (0xC8) gives 0xC800, which the mask leaves as is.
            red = (Color.red(pixels[i])) << 8 & 0x0000F800;
            // Green keeps its top 6 bits at bits 5 to 10: 200 << 3 = 0x640, and the mask 0x7E0
            // leaves 0x640, which is 200 >> 2 = 50 placed at bit 5.
            green = (Color.green(pixels[i])) << 3 & 0x000007E0;
            // Blue keeps its top 5 bits at bits 0 to 4: 200 >> 3 = 25, already within 0x1F.
            blue = (Color.blue(pixels[i])) >> 3 & 0x0000001F;

            pixColor = red | green | blue;
            // For the grey 200,200,200 traced above, 0xC800 | 0x640 | 25 = 0xCE59, stored as 0x59
            // at the even index and 0xCE at the odd one.
            rgb565[i * 2] = (byte) (pixColor & 0xFF);
            rgb565[i * 2 + 1] = (byte) ((pixColor >> 8) & 0xFF);
        }
        return rgb565;
    }

    /**
     * @description: 壁纸同步对话框
     */
    private void DialogPush() {
        // Shows a dialog asking to sync the wallpaper. Confirming starts the push only when RGB565
        // bytes exist, setting mOnSuccess and pushType 0 first because OnProgress and OnSucc check
        // them. The dialog is kept in a field so the push callbacks and isConnect can update or
        // dismiss it.
        mVwDialogWallpaper = new VwDialogWallpaper(mActivity, getResources().getString(R.string.strId_wallpaper_syn));
        mVwDialogWallpaper.setOnOKClickListener(new VwDialogWallpaper.OnOKClickListener() {
            @Override
            public void click() {
                if (bytes != null) {
                    mOnSuccess = true;
                    WallpaperPushManager.pushType = 0;
                    BrltWallpaperPush(bytes);
                }
            }
        });
        // Back presses and outside taps do not close the dialog; OnStart and isConnect dismiss it
        // in code.
        mVwDialogWallpaper.setCancelable(false);
        mVwDialogWallpaper.show();
    }

    /* 同步壁纸到手表 */
    void BrltWallpaperPush(byte[] bytes) {
        // A new WallpaperPushManager is built for each push, and the listener below receives
        // errors, a start verdict, progress, failure and success.
        WallpaperPushManager manager = new WallpaperPushManager(mActivity);
        manager.startWallpaperPush(bytes, new WallpaperPushManager.OnWallpaperPushListener() {
            @Override
            public void OnErr(String ErrType, String ErrMsg) {
                // Only Connect errors show anything: a wrong connection or a sync already in
                // progress gets its toast, and ConnectLater is ignored; other error types and
                // messages are dropped.
                if (ErrType.equals("Connect")) {
                    switch (ErrMsg) {
                        case "WrongConnection":
                            //错误连接
                            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                        case "AreSynchronized":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                        case "ConnectLater":
                            break;
                    }
                }

            }


            @Override
            public void OnStart(String CanPush) {
                // StartCan only logs; StartNo shows the cannot-push toast and closes the dialog on
                // the UI thread.
                if (CanPush.equals("StartCan")) {
                    Log.w(TAG, "WallpaperPush Can--->");                       //可以推送
                } else if (CanPush.equals("StartNo")) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Vw_Toast.makeText(getResources().getString(R.string.strId_no_wallpaper_push)).show();                //不可同步推送
                            mVwDialogWallpaper.dismiss();
                        }
                    });
                }
            }

            @Override
            public void OnProgress(int size, int offset) {
                // While mDefaultBgType is true every report is ignored, so mProgress is not
                // updated either.
                if (mDefaultBgType) {
                    return;
                }
                // Example: offset 57600 of size 115200 gives 0.5 × 100 = 50.0, formatted as 50.00
                // and parsed back to 50.0. Multiplying offset by 1.0f first keeps the division in
                // float, so a part-way transfer is not truncated to 0.
                String per = decimalFormat.format(offset * 1.0f / size * 100);
                mProgress = Float.parseFloat(per);
                /* 对话框提示壁纸同步进度 */
                if (mOnSuccess && mVwDialogWallpaper != null && mVwDialogWallpaper.isShowing()) {
                    mVwDialogWallpaper.setProgress(Float.parseFloat(per));
                }
            }

            @Override
            public void OnFail(String ErrMsg) {
                // A failure only logs; the dialog, mOnSuccess and mDefaultBg keep their values.
                Log.w(TAG, "WallpaperPushFail--->");
            }

            @Override
            public void OnSucc(String ErrMsg) {
                // Acts only on a push started from DialogPush (pushType 0 with mOnSuccess set),
                // and clears mOnSuccess first so a repeated success report is not saved twice.
                if (WallpaperPushManager.pushType == 0 && mOnSuccess) {
                    Log.w(TAG, "WallpaperPushSuccess--->");
                    mOnSuccess = false;
                    // The flag becomes false even when the bitmap is missing or recycled, so
                    // update_View then looks for a stored image instead of using the default
                    // drawable.
                    sharedPreferenceUtil.setDialDefaultBg(false);
                    // The view change goes through runOnUiThread, which runs it at once when
                    // already on the UI thread and posts it otherwise, because a view background
                    // may be changed only on that thread.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // 显示控件
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
                                rl_dial_edit.setBackground(bmpDrawable);
                            }
                        });

                        //压缩存SP
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        // The bitmap is compressed to PNG and Base64-encoded into a string for
                        // setDialBgImage; update_View reads it back through getDialBgImage on
                        // resume.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, bao);
                        byte[] png = bao.toByteArray();
                        String wallBitmap = Base64.encodeToString(png, Base64.DEFAULT);
                        //存到SP
                        sharedPreferenceUtil.setDialBgImage(wallBitmap);
                        sharedPreferenceUtil.setDialDefaultBg(false);
                        // Clearing mDefaultBg and mProgress ends the pending-image state, so a
                        // later layout reply will not reopen the push dialog.
                        mDefaultBg = false;
                        mProgress = 0;
                    }

                }
            }
        });
    }

    /**
     * @category 广播相关
     */
    private void initReceiver() {
        // Registered with mActivity, which initView sets just before; unReceiver must pass this
        // same receiver object.
        L4M.registerBTStReceiver(mActivity, DataReceiver);
    }

    private void unReceiver() {
        L4M.unregisterBTStReceiver(mActivity, DataReceiver);
    }

    /**
     * Handles Bluetooth status broadcasts: a null payload is ignored, and any other payload makes
     * isConnect check the connection flag.
     */
    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String info, String sTempData) {
            /* 判断返回的数据是否为空 */
            if (sTempData == null) {
                return;
            }
            isConnect();

        }
    };

    /**
     * @description: 未连接时关闭壁纸同步对话框
     */
    @SuppressLint("NewApi")
    public void isConnect() {
        // Closes the push dialog, after resetting its progress bar, whenever the connection flag
        // is anything but 2, the value onClick requires before picking an image; with flag 2
        // nothing happens. A dialog that is null or not showing is left alone.
        if (L4M.Get_Connect_flag() == 1) {
            if (mVwDialogWallpaper != null && mVwDialogWallpaper.isShowing()) {
                mVwDialogWallpaper.customProgressBarDefault();
                mVwDialogWallpaper.dismiss();
            }
        } else if (L4M.Get_Connect_flag() == 2) {

        } else {
            if (mVwDialogWallpaper != null && mVwDialogWallpaper.isShowing()) {
                mVwDialogWallpaper.customProgressBarDefault();
                mVwDialogWallpaper.dismiss();
            }
        }
    }
}
