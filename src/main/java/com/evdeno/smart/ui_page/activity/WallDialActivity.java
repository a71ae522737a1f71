/*
 * Lists watch faces in a WebView by posting the connected device's type, hardware and software
 * versions and vendor code, and previews the locally edited dial from saved preferences. When page
 * script calls the "Android" bridge with a bin path, preview image, size and count, the activity
 * downloads the bin into a local folder. It then shows a dialog whose confirm button hands the
 * callback's string to DialPushManager and feeds progress back into the dialog. A Bluetooth state
 * receiver, registered in initView and unregistered in onDestroy, dismisses that dialog and clears
 * the folder whenever the connection flag is not 2. The same folder is cleared on every create,
 * and imgUrl, mSize and mCount carry the bridge call's values to the dialog built after the
 * download.
 */
package com.evdeno.smart.ui_page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.evdeno.smart.R;
import com.evdeno.smart.utils.NetworkUtil;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.VwDialogDial;
import com.evdeno.smart.views.Vw_Toast;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.ctrls.DialPushManager;
import com.melroRen.tjdmain.utils.FileUtils;
import com.utils.okhttp.OkHttpClientManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 表盘推送界面
 */
public class WallDialActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "WallDialActivity_He";
    /**
     * Loaded in update_View and fully torn down in onDestroy, after which it is null; nothing else
     * checks it for null.
     */
    private WebView webview_push;
    private ImageButton btn_left;
    private Button btn_next, btn_edit;
    private Activity mActivity;
    /**
     * A new dialog is made for each finished download and replaces this reference; it stays null
     * until the first download, which is why the progress and connection paths check it before
     * use.
     */
    private VwDialogDial mVwDialogDial;
    /**
     * Last reported push progress as a percentage from 0 to 100 with at most two decimals.
     */
    private float mProgress = 0;

    /**
     * The four device codes are filled only when update_View finds a connected MAC; postData is
     * the URL-encoded form body built from them.
     */
    private String mEquType, mHVer, mSVer, mVendorCode, postData;
    /**
     * Static, so the value survives across instances; isDialPageUrl treats every link as external
     * until update_View has set it.
     */
    private static String DIAL_PUSH_URL;

    private SharedPreferenceUtil sharedPreferenceUtil;
    private RelativeLayout rl_dial_edit, rl_dial_time;
    /**
     * 0 anchors the time block to the top of the preview and 1 to the bottom; any other value
     * leaves its layout rules untouched.
     */
    private int timePosition = 0;
    private ImageView iv_time_one, iv_time, iv_time_two;// 相关内容
    /**
     * For each slot, 0 hides the icon and 1 to 4 pick the date, sleep, heart-rate or step icon in
     * selectTopDate.
     */
    private int timeTop = 0, timeBottom = 1;
    /**
     * 0 to 8 choose the icon colour set in selectTopDate: white, black, yellow, orange, pink,
     * purple, blue, cyan-blue, green.
     */
    private int textColor = 0;// 字体颜色

    /**
     * Shared by the progress callback and the size formatting in JSTest, so both yield two-decimal
     * strings.
     */
    private DecimalFormat decimalFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_dial);
        StatusBarUtils.setWindowStatusBarColor(WallDialActivity.this, R.color.cl_blue);
        // Views, preferences and the Bluetooth receiver must exist before onResume uses them, so
        // initView runs here and not later.
        initView();
        // Clears the download folder so no bin left from an earlier run stays on disk.
        deleteBin();// 删除Bin
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list page is posted again each time the screen comes back.
        update_View(null, true);
        // Re-reading preferences here makes changes saved in WallDialEditActivity show once that
        // screen returns.
        update_Dial();
    }

    @Override
    protected void onDestroy() {
        // The page is blanked and the view removed from its parent before destroy(), because a
        // WebView should be detached from the view hierarchy before it is destroyed.
        if (webview_push != null) {
            webview_push.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview_push.clearHistory();
            ((ViewGroup) webview_push.getParent()).removeView(webview_push);
            webview_push.destroy();
            webview_push = null;
        }
        super.onDestroy();
        // Stops the status broadcasts that would otherwise reach isConnect after the views are
        // gone.
        unReceiver();
    }

    /**
     * Reads the four preview settings, applies the icons through selectTopDate, sets the saved
     * background if one exists, and places the time block.
     */
    private void update_Dial() {
        timePosition = sharedPreferenceUtil.getTimePosition();
        timeTop = sharedPreferenceUtil.getTimeContentTop();
        timeBottom = sharedPreferenceUtil.getTimeContentBottom();
        textColor = sharedPreferenceUtil.getContentColor();
        selectTopDate();

        Bitmap bitmap = sharedPreferenceUtil.getDialBgImage();
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            rl_dial_edit.setBackground(bitmapDrawable);
        }

        // Margins are raw pixels; for position 1 the block gets left 80, top 100, right 30 and
        // bottom 8 and sits against the bottom edge.
        RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) rl_dial_time.getLayoutParams();
        if (timePosition == 0) {
            timeLayoutParams.setMargins(15, 15, 15, 15);
            // The opposite rule is removed first because a RelativeLayout child with both top and
            // bottom alignment would stretch between the two edges.
            timeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (timePosition == 1) {
            timeLayoutParams.setMargins(80, 100, 30, 8);
            timeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        rl_dial_time.setLayoutParams(timeLayoutParams);

    }

    /**
     * 初始化布局数据
     */
    private void update_View(String mac, boolean isFirst) {
        // onResume always passes true, so this branch runs on every resume; the mac parameter is
        // not read.
        if (isFirst) {
            // Without a connected watch nothing is posted and the device fields keep their earlier
            // values.
            String m = L4M.GetConnectedMAC();
            if (m != null) {
                mEquType = Dev.get_TypeCode();// 获取设备型号
                mHVer = Dev.get_HWVerCode();// 获取硬件版本
                mSVer = Dev.get_SWVerCode();// 获取软件版本
                mVendorCode = Dev.get_VendorCode();// 获取厂商代码
                DIAL_PUSH_URL = Constants.USER_DIAL_PUSH;// 表盘推获取列表接口
                Log.i(TAG, "mVendorCode:" + mVendorCode + "--" + mEquType);
                try {
                    // Each value is URL-encoded so spaces or '&' in a device code cannot split the
                    // form body into extra fields.
                    postData = "OpName=" + URLEncoder.encode("TypeList", "UTF-8") + "&devSCode=" + URLEncoder.encode("123456", "UTF-8") + "&Vendor=" + URLEncoder.encode(mVendorCode, "UTF-8") + "&devType=" + URLEncoder.encode(mEquType, "UTF-8") + "&HVer=" + URLEncoder.encode(mHVer, "UTF-8") + "&SVer=" + URLEncoder.encode(mSVer, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // postUrl sends the bytes as a form-encoded POST; after encoding the body is plain
                // ASCII, so the default charset of getBytes does not change it.
                webview_push.postUrl(DIAL_PUSH_URL, postData.getBytes());
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mActivity = WallDialActivity.this;
        // mActivity is set on the line before because registration passes it as the context.
        initReceiver();
        sharedPreferenceUtil = new SharedPreferenceUtil(mActivity);
        // A decimal point in any locale, as Float.parseFloat reads the progress back.
        decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));// 构造方法的字符格式这里如果小数不足2位,会以0补足

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(this);


        iv_time_one = (ImageView) findViewById(R.id.iv_time_one);
        iv_time = (ImageView) findViewById(R.id.iv_time);
        iv_time_two = (ImageView) findViewById(R.id.iv_time_two);

        rl_dial_edit = (RelativeLayout) findViewById(R.id.rl_dial_edit);
        rl_dial_time = (RelativeLayout) findViewById(R.id.rl_dial_time);

        webview_push = (WebView) findViewById(R.id.webview_push);
        WebSettings webSettings = webview_push.getSettings();
        webSettings.setJavaScriptEnabled(true);// 打开js
        webSettings.setUseWideViewPort(true);// 让互动页面可全屏显示
        webSettings.setLoadWithOverviewMode(true);// 让互动页面可全屏显示
        webview_push.setVerticalScrollBarEnabled(false);// 去除滚动条

        // web与android互调(js调用android方法)
        webview_push.addJavascriptInterface(new webAppInterface(), "Android");
        // With false only the in-memory cache is cleared; cached files on disk are kept.
        webview_push.clearCache(false);// 清除缓存
        // Both overloads go through loadDialPage, so newer platforms calling the request form and
        // older ones calling the string form behave alike.
        webview_push.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return loadDialPage(view, request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return loadDialPage(view, Uri.parse(url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }


    /**
     * Links on the list page's own origin load in this WebView and any other non-null link goes to
     * an app through ACTION_VIEW. It always returns true, so the WebView never follows a link
     * itself. A null uri does nothing.
     */
    private boolean loadDialPage(WebView view, Uri uri) {
        if (isDialPageUrl(uri)) {
            view.loadUrl(uri.toString());
        } else if (uri != null) {
            try {
                // Schemes such as tel: or mailto: end here; with no app to handle them the link is
                // only logged.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no activity for url--->:" + uri);
            }
        }
        return true;
    }

    /**
     * Compares scheme and host without regard to case and the port exactly; the path is ignored.
     */
    private boolean isDialPageUrl(Uri uri) {
        if (uri == null || DIAL_PUSH_URL == null) {
            return false;
        }
        Uri base = Uri.parse(DIAL_PUSH_URL);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }

    /**
     * 下载表盘bin文件
     */
    void DownDialBin(String urlStr) {
        // Takes the text after the last slash, so ".../dial/abc.bin" gives "abc.bin"; with no
        // slash, lastIndexOf gives -1 and the whole string is used.
        String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);// 下载文件路径取后段
        OkHttpClientManager.downloadAsynBin(urlStr, getTupPath(), fileName, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "bin文件下载失败----->:" + request);
                // The user is told only when the network is down; other download failures are only
                // logged.
                if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.strId_net_work), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(final String response) {
                Log.w(TAG, "bin文件----->:" + response);
                // The dialog reads mSize, mCount and imgUrl as left by the JSTest call that
                // started this download.
                mVwDialogDial = new VwDialogDial(mActivity, getResources().getString(R.string.strId_dial_simple), mSize, mCount);
                mVwDialogDial.setImageUrl(imgUrl);
                mVwDialogDial.setOnOKClickListener(new VwDialogDial.OnOKClickListener() {
                    @Override
                    public void click() {
                        // pushType is set to 0 before startDialPush so the manager starts with it
                        // in place.
                        DialPushManager.pushType = 0;
                        // The string from the download callback is passed unchanged as the push
                        // source.
                        BrltDialPush(response);
                    }
                });
                // Back and outside taps cannot close it; it closes through the StartNo path or
                // isConnect.
                mVwDialogDial.setCancelable(false);// 设置不可取消
                mVwDialogDial.show();
            }
        });
    }

    /**
     * 推送表盘
     */
    void BrltDialPush(String dialUrl) {
        // A fresh manager is made for each push; nothing here keeps it after the call.
        DialPushManager mDialPush = new DialPushManager(mActivity);
        mDialPush.startDialPush(dialUrl, new DialPushManager.OnDialPushListener() {
            @Override
            public void OnErr(String telType, String errorType) {// 连接错误信息
                // Only "Connect" errors are shown; "ConnectLater" and any unlisted type are
                // ignored.
                if (telType.equals("Connect")) {
                    switch (errorType) {
                        case "ConnectLater":
                            break;
                        case "AreSynchronized":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                        case "WrongConnection":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                    }
                }
            }

            @Override
            public void OnStart(String Type) {
                if (Type.equals("StartCan")) {
                    Log.w(TAG, "DialPush Can--->");
                } else if (Type.equals("StartNo")) {// 更换表盘
                    // Shows a toast and dismisses the dialog, so both are posted to the UI thread;
                    // the dialog is set because a push starts only from its OK button.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Vw_Toast.makeText(getResources().getString(R.string.strId_no_wallpaper_push)).show();
                            mVwDialogDial.dismiss();
                        }
                    });
                }
            }

            @Override
            public void OnProgress(int max, int cur) {
                // cur * 1.0F forces float division, since int 37 / 200 would be 0. For max 200 and
                // cur 37, 18.5 formats as "18.50" and parses back to 18.5.
                String p = decimalFormat.format(cur * 1.0F / max * 100.0F);
                mProgress = Float.parseFloat(p);// 将字符串转为float类型
                // The field is updated even when the dialog is hidden, but only a showing dialog
                // gets the new value.
                if (mVwDialogDial != null && mVwDialogDial.isShowing()) {
                    mVwDialogDial.setProgress(Float.parseFloat(p));// 进度条
                }
            }

            @Override
            public void OnFail(String e) {// 传输失败
                Log.w(TAG, "DialPushFail--->");
            }

            @Override
            public void OnSucc(String e) {
                Log.w(TAG, "DialPushSuccess--->");
            }
        });
    }

    // 获取bin下载的目标地址
    public String getTupPath() {
        return FileUtils.GetPath(3, "TjdTFit", null);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_left:// 点击返回按钮
                finish();
                break;
            case R.id.btn_edit:// 编辑按钮
                // Coming back from the edit screen triggers onResume, which reapplies the saved
                // preview settings.
                intent.setClass(mActivity, WallDialEditActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Written by JSTest on the bridge thread and read later in the download callback that builds
     * the dialog.
     */
    private String imgUrl, mSize, mCount;

    public class webAppInterface {
        @JavascriptInterface
        public void JSTest(String bin, String image, String size, String count) {

            // size must be a decimal integer string; anything else makes Integer.parseInt throw
            // NumberFormatException before any field is set.
            float sizeKb = (float) (Integer.parseInt(size) * BaseContents.BYTE_TO_KB);// 字节-->KB
            // bin and image are paths appended to Constants.EXTRANET, so the page must send them
            // relative to that base.
            String urlStr = Constants.EXTRANET + bin;// 表盘下载路径
            imgUrl = Constants.EXTRANET + image;// 表盘预览图路径
            mSize = decimalFormat.format(sizeKb);// 表盘大小
            mCount = count;
            Log.w(TAG, "urlStr--->:" + urlStr + "--" + imgUrl + "--" + mSize + "--" + mCount);
            // Only state 2 starts a download, the same value isConnect treats as connected; any
            // other state just shows a toast.
            if (L4M.Get_Connect_flag() == 2) {// 判断手表是否已连接
                DownDialBin(urlStr);
            } else {
                Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
            }
        }
    }

    /**
     * 云端表盘请求
     */
    private void DialRequest() {
        // Posts the same six form fields that update_View sends, here through OkHttp to
        // Constants.USER_DIAL, and only logs the outcome; the device fields must already be set by
        // update_View.
        OkHttpClientManager.postAsyn(Constants.USER_DIAL, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "表盘请求失败---->" + request);
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "表盘返回结果---->" + response);
            }
        }, new OkHttpClientManager.Param("OpName", "TypeList"),
                new OkHttpClientManager.Param("devSCode", "123456"),
                new OkHttpClientManager.Param("Vendor", mVendorCode),
                new OkHttpClientManager.Param("devType", mEquType),
                new OkHttpClientManager.Param("HVer", mHVer),
                new OkHttpClientManager.Param("SVer", mSVer));
    }


    /**
     * 显示相关内容
     */
    private void selectTopDate() {
        // Each colour branch sets the top slot from timeTop, the bottom slot from timeBottom and
        // the time image in that colour; slot value 0 hides the icon and 1 to 4 pick date, sleep,
        // heart or step.
        if (textColor == 0) {
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_white);
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_white);
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_white);
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_white);
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_white);
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_white);
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_white);
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_white);
            }
            // The time image is set whatever the two slots hold, so it always follows the chosen
            // colour.
            iv_time.setImageResource(R.drawable.icon_dial_time_white);
        } else if (textColor == 1) {
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_black);
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_black);
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_black);
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_black);
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_black);
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_black);
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_black);
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_black);
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_black);
        } else if (textColor == 2) {
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_yellow);
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_yellow);
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_yellow);
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_yellow);
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_yellow);
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_yellow);
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_yellow);
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_yellow);
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_yellow);
        } else if (textColor == 3) {
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_orange);
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_orange);
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_orange);
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_orange);
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_orange);
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_orange);
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_orange);
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_orange);
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_orange);
        } else if (textColor == 4) {
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_pink);
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_pink);
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_pink);
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_pink);
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_pink);
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_pink);
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_pink);
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_pink);
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_pink);
        } else if (textColor == 5) {
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_purple);
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_purple);
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_purple);
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_purple);
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_purple);
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_purple);
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_purple);
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_purple);
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_purple);
        } else if (textColor == 6) {
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_blue);
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_blue);
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_blue);
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_blue);
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_blue);
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_blue);
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_blue);
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_blue);
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_blue);
        } else if (textColor == 7) {
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_cyanblue);
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_cyanblue);
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_cyanblue);
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_cyanblue);
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_cyanblue);
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_cyanblue);
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_cyanblue);
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_cyanblue);
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_cyanblue);
        } else if (textColor == 8) {
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_green);
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_green);
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_green);
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_green);
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_green);
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_green);
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_green);
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_green);
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_green);
        }

    }

    /**
     * 注册手表蓝牙状态广播
     */
    private void initReceiver() {
        // Pairs with unReceiver in onDestroy; DataReceiver is a field initializer, so it already
        // exists when initView runs.
        L4M.registerBTStReceiver(mActivity, DataReceiver);
    }

    private void unReceiver() {
        L4M.unregisterBTStReceiver(mActivity, DataReceiver);
    }

    /**
     * 蓝牙连接状态广播
     */
    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String Type, String sttus) {
            // A null status is dropped; any other status, whatever its type, makes isConnect
            // re-read the connection flag instead of parsing the broadcast.
            if (sttus == null) {
                return;
            }

            isConnect();
        }
    };

    /**
     * 判断手表是否已连接
     */
    @SuppressLint("NewApi")
    public void isConnect() {
        // Flag 1 and every value other than 2 do the same thing: reset the progress bar, close the
        // dialog and clear the downloads.
        if (L4M.Get_Connect_flag() == 1) {
            if (mVwDialogDial != null && mVwDialogDial.isShowing()) {
                // The progress bar is reset before dismiss so a later show of this dialog does not
                // start from the old value.
                mVwDialogDial.customProgressBarDefault();
                mVwDialogDial.dismiss();
                // Files are removed only when a dialog was showing, so a bin from an unfinished
                // push does not remain.
                deleteBin();// 删除Bin
            }
        } else if (L4M.Get_Connect_flag() == 2) {
            // 已连接时不处理
        } else {
            if (mVwDialogDial != null && mVwDialogDial.isShowing()) {
                mVwDialogDial.customProgressBarDefault();
                mVwDialogDial.dismiss();
                deleteBin();// 删除Bin
            }
        }
    }

    /**
     * 删除bin
     */
    private void deleteBin() {
        // Built from the same arguments as getTupPath, so it empties the folder the downloads go
        // to; both calls must change together.
        String path = FileUtils.GetPath(3, "TjdTFit", null);// 文件目录
        FileUtils.deleteDirectory(path);
    }

}
