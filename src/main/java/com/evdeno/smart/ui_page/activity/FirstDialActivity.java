/*
 * Lets the user choose a dial on a server page and push its file to the connected device. On
 * resume, update_View posts the device's type, version and vendor codes to the dial page in a
 * WebView. The page calls JSTest through the "Android" JavaScript bridge with the file and image
 * paths, the size and the count. JSTest downloads the file into the getTupPath folder, and a
 * successful download opens a VwDialogDial. Confirming the dialog hands the file to
 * DialPushManager, whose callbacks drive the toasts and the dialog's progress bar. A Bluetooth
 * status receiver, registered in initView and removed in onDestroy, closes a showing dialog and
 * deletes the downloads when the connection flag is not 2.
 */
package com.evdeno.smart.ui_page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.evdeno.smart.R;
import com.evdeno.smart.utils.NetworkUtil;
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

public class FirstDialActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "FirstDialActivity";
    private Activity mActivity;
    private ImageButton btn_left;
    private Button btn_next;
    private WebView webview_push;

    private String mSVer;
    private String mHVer;
    private String mEquType;
    private String mVendorCode;
    /**
     * Static; it is set from Constants.USER_DIAL_PUSH on each update_View call made while a device
     * is connected.
     */
    private static String DIAL_PUSH_URL;
    private DecimalFormat decimalFormat;

    private String imgUrl = null;

    private String mSize = null;
    private String mCount = null;

    /**
     * Three drawable ids backing ImageAdapter, one grid cell each.
     */
    private int[] mThumbIds = {R.drawable.icon_push0, R.drawable.icon_push1, R.drawable.icon_push2};
    private VwDialogDial mVwDialogDial;

    /**
     * Last reported push progress in percent, from 0 to 100 with two decimals.
     */
    private float mProgress = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_dial);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);

        initView();
        // Clears the folder getTupPath returns, so new downloads start from an empty directory.
        deleteBin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dial page is posted again on every resume, not only the first.
        update_View(null, true);
    }

    @Override
    protected void onDestroy() {
        if (webview_push != null) {
            // Loads a blank page and detaches the WebView from its parent before destroy, so it
            // stops rendering and the layout no longer holds it; the field is then nulled.
            webview_push.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview_push.clearHistory();

            ((ViewGroup) webview_push.getParent()).removeView(webview_push);
            webview_push.destroy();
            webview_push = null;
        }
        super.onDestroy();
        // Removes the receiver that initView registered, so isConnect is no longer called once the
        // Activity is gone.
        unReceiver();
    }

    /**
     * Form-encoded body for the dial page, built in update_View.
     */
    String postData = null;

    private void update_View(String typeback, boolean isFirst) {
        // Without a connected MAC nothing is posted, and the page keeps whatever it showed.
        if (isFirst && L4M.GetConnectedMAC() != null) {
            mEquType = Dev.get_TypeCode();
            mHVer = Dev.get_HWVerCode();
            mSVer = Dev.get_SWVerCode();
            mVendorCode = Dev.get_VendorCode();
            DIAL_PUSH_URL = Constants.USER_DIAL_PUSH;

            Log.i(TAG, "mVendorCode:" + mVendorCode + "--" + mEquType);

            try {
                // Each value is URL-encoded as UTF-8, so spaces and symbols survive the form body;
                // for example, a vendor code "A B" is sent as "A+B".
                postData = "OpName=" + URLEncoder.encode("TypeList", "UTF-8")
                        + "&devSCode=" + URLEncoder.encode("123456", "UTF-8")
                        + "&Vendor=" + URLEncoder.encode(mVendorCode, "UTF-8")
                        + "&devType=" + URLEncoder.encode(mEquType, "UTF-8")
                        + "&HVer=" + URLEncoder.encode(mHVer, "UTF-8")
                        + "&SVer=" + URLEncoder.encode(mSVer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // postUrl loads the dial page with a POST that carries this body; the returned page
            // calls back through JSTest.
            webview_push.postUrl(DIAL_PUSH_URL, postData.getBytes());
        }
    }

    private void initView() {
        mActivity = this;

        initReceiver();

        // A decimal point in any locale, as Float.parseFloat reads the progress back.
        decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        webview_push = (WebView) findViewById(R.id.webview_push);
        WebSettings webSettings = webview_push.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview_push.setVerticalScrollBarEnabled(false);
        // Exposes webAppInterface to page scripts as the global object "Android", so the page
        // calls Android.JSTest(...).
        webview_push.addJavascriptInterface(new webAppInterface(), "Android");
        // clearCache(false) clears the in-memory cache but keeps cached files on disk.
        webview_push.clearCache(false);
        webview_push.setWebViewClient(new WebViewClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest url) {
                view.loadUrl(url.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    public class webAppInterface {
        @JavascriptInterface
        public void JSTest(String urlBin, String urlImg, String sizeStr, String countStr) {

            float size = (float) (Integer.parseInt(sizeStr) * BaseContents.BYTE_TO_KB);
            String urlStr = Constants.EXTRANET + urlBin;

            imgUrl = Constants.EXTRANET + urlImg;
            mSize = decimalFormat.format(size);
            mCount = countStr;
            Log.w(TAG, "urlStr--->:" + urlStr + "--" + imgUrl + "--" + mSize + "--" + mCount);
            if (L4M.Get_Connect_flag() == 2) {
                DownDialBin(urlStr);
            } else {
                Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
            }
        }
    }

    void DownDialBin(String urlStr) {
        // The file name is the text after the last slash: ".../dials/d7.bin" gives "d7.bin", saved
        // under getTupPath.
        String strFileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);

        // On success the callback's response string is later handed to BrltDialPush as the path of
        // the file to push.
        OkHttpClientManager.downloadAsynBin(urlStr, getTupPath(), strFileName, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request call, Exception e) {
                Log.e(TAG, "bin文件下载失败----->:" + call);

                // A failed download with a working network is only logged.
                if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.strId_net_work), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(final String response) {
                Log.w(TAG, "bin文件----->:" + response);

                // The dialog shows the size and count captured in JSTest, plus the preview image.
                // setCancelable(false) stops back-key and outside taps from closing it; in this
                // code it is dismissed by a StartNo start or by isConnect.
                mVwDialogDial = new VwDialogDial(mActivity, getResources().getString(R.string.strId_dial_simple), mSize, mCount);
                mVwDialogDial.setImageUrl(imgUrl);
                mVwDialogDial.setOnOKClickListener(new VwDialogDial.OnOKClickListener() {
                    @Override
                    public void click() {
                        // pushType is set to 0 before every push started from this screen.
                        DialPushManager.pushType = 0;
                        BrltDialPush(response);
                    }
                });
                mVwDialogDial.setCancelable(false);
                mVwDialogDial.show();
            }
        });
    }

    /**
     * Starts DialPushManager on the downloaded file; its callbacks report errors, the start,
     * progress and the outcome.
     */
    void BrltDialPush(String path) {
        new DialPushManager(mActivity).startDialPush(path, new DialPushManager.OnDialPushListener() {
            @Override
            public void OnErr(String StrForId, String strInfo) {
                if (StrForId.equals("Connect")) {
                    int ERR = -1;
                    // Maps the error text to a code; codes 1 and 3 show toasts, while 2 and
                    // unknown text (-1) show nothing.
                    switch (strInfo) {
                        case "WrongConnection":
                            ERR = 1;
                            break;
                        case "ConnectLater":
                            ERR = 2;
                            break;
                        case "AreSynchronized":
                            ERR = 3;
                            break;
                    }
                    switch (ERR) {
                        case 1:
                            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                        case 3:
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                    }
                }
            }

            @Override
            public void OnStart(String type) {
                if (type.equals("StartCan")) {
                    Log.w(TAG, "DialPush Can--->");
                } else if (type.equals("StartNo")) {
                    // StartNo is handled on the UI thread: it shows a toast and closes the dialog.
                    // StartCan only logs.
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
            public void OnProgress(int Total, int nIndex) {
                // Percent as two-decimal text, then parsed back; for example, nIndex 25 of Total
                // 200 gives "12.50" and 12.5f.
                String rate = decimalFormat.format((float) nIndex / (float) Total * 100f);

                mProgress = Float.parseFloat(rate);

                // Progress reaches the dialog only while it is showing; mProgress records it
                // either way.
                if (mVwDialogDial != null && mVwDialogDial.isShowing()) {
                    mVwDialogDial.setProgress(Float.parseFloat(rate));
                }
            }

            @Override
            public void OnFail(String reason) {
                Log.w(TAG, "DialPushFail--->");
            }

            @Override
            public void OnSucc(String strinfo) {
                Log.w(TAG, "DialPushSuccess--->");
            }
        });
    }


    /**
     * Grid adapter over mThumbIds; getItem returns null, so callers work by position.
     */
    private class ImageAdapter extends BaseAdapter {
        public ImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return mThumbIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated once and tagged with a ViewHolder; recycled cells reuse the
            // held ImageView and skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dial_grid, parent, false);
                holder = new ViewHolder();
                holder.itemImg = (ImageView) convertView.findViewById(R.id.iv_head);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemImg.setImageResource(mThumbIds[position]);
            return convertView;
        }

        class ViewHolder {
            ImageView itemImg;
        }

        private Context mContext;
    }

    /**
     * The same folder deleteBin removes; downloaded dial files are saved here.
     */
    public String getTupPath() {
        return FileUtils.GetPath(3, "TjdTFit", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the same TypeList fields as update_View, as OkHttp form parameters, to
     * Constants.USER_DIAL; both outcomes are only logged.
     */
    private void DialRequest() {
        OkHttpClientManager.postAsyn(Constants.USER_DIAL, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(final Request call, final Exception e) {
                Log.e(TAG, "表盘请求失败---->" + call);
            }

            @Override
            public void onResponse(final String response) {
                Log.i(TAG, "表盘返回结果---->" + response);
            }
        }, new OkHttpClientManager.Param("OpName", "TypeList"), new OkHttpClientManager.Param("devSCode", "123456"), new OkHttpClientManager.Param("Vendor", mVendorCode), new OkHttpClientManager.Param("devType", mEquType)
                , new OkHttpClientManager.Param("HVer", mHVer), new OkHttpClientManager.Param("SVer", mSVer));
    }

    private void initReceiver() {
        L4M.registerBTStReceiver(mActivity, DataReceiver);
    }

    private void unReceiver() {
        L4M.unregisterBTStReceiver(mActivity, DataReceiver);
    }

    /**
     * Any status event with non-null info checks the connection again; the type is not inspected.
     */
    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String type, String info) {
            if (info == null) return;
            isConnect();
        }

    };

    @SuppressLint("NewApi")
    public void isConnect() {
        // Flag 2 keeps the dialog open. Flag 1 or any other value resets a showing dialog's
        // progress bar, closes it and deletes the downloaded files.
        if (L4M.Get_Connect_flag() == 1) {
            if (mVwDialogDial != null && mVwDialogDial.isShowing()) {
                mVwDialogDial.customProgressBarDefault();
                mVwDialogDial.dismiss();
                deleteBin();
            }
        } else if (L4M.Get_Connect_flag() == 2) {
            // connected: keep the push dialog open
        } else {
            if (mVwDialogDial != null && mVwDialogDial.isShowing()) {
                mVwDialogDial.customProgressBarDefault();
                mVwDialogDial.dismiss();
                deleteBin();
            }
        }
    }

    private void deleteBin() {
        // Deletes the whole download folder, not just one file.
        FileUtils.deleteDirectory(FileUtils.GetPath(3, "TjdTFit", null));
    }
}
