/*
 * Hosts a web page in a WebView with JavaScript on and a webAppInterface object exposed to it as
 * "Android". The page address comes from the "smart.stir" system property, with a built-in
 * default. After each page load finishes, decodeTest calls the page's dial_decode_test function
 * with a JSON object built from base64str and cb. The native methods the page can call only write
 * to the log, and the back button closes the screen.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WallPaperStirActivity extends Activity implements View.OnClickListener {


    private static final String TAG = "WallPaperStirActivity";
    private ImageButton btn_left;
    private Activity mActivity;
    private WebView webview_push;
    String base64str = "";
    String cb = "";
    String msg = "wallpaper";
    /**
     * Read once when the class loads; setting the property before then replaces the default
     * address.
     */
    private static final String EXTRANET = System.getProperty("smart.stir", "http://203.0.113.10:11111/lhpic_Test_websimple.html");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_stir);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }

    private void setwebview() {
        webview_push = (WebView) findViewById(R.id.webview_help);
        WebSettings webSettings = webview_push.getSettings();
        webSettings.setBuiltInZoomControls(true); //设置显示缩放条
        webSettings.setSupportZoom(true);//设置可以被显示的屏幕控制
        webSettings.setJavaScriptEnabled(true);
        webview_push.addJavascriptInterface(new webAppInterface(), "Android");
        webview_push.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs once the page has loaded, so dial_decode_test is defined before it is
                // called.
                decodeTest();
            }
        });

        webview_push.loadUrl(EXTRANET);
    }

    private void decodeTest() {

        // Packs base64str and cb into JSON, whose text goes to dial_decode_test as one
        // single-quoted string argument.
        JSONObject info = new JSONObject();
        try {
            info.put("base64str", base64str);
            info.put("cb", cb);
        } catch (JSONException e) {
            e.printStackTrace();
        }

       webview_push.loadUrl("javascript:"+"dial_decode_test('"+info.toString()+"')");
    }

    private void initView() {
        mActivity = this;
        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

       setwebview();
    }


    public class webAppInterface{
        @JavascriptInterface
        public void JSDial_decode_test(String base64threedb64, String islogin) {
            Log.i(TAG,"js传过来的参数0:"+base64threedb64);
        }
    }

    //JavaScript调用android的方法
    @JavascriptInterface//必须加上这个标记，表示当前方法可以和js交互
    public void jsCallAndroid() {
        Log.i(TAG,"Js调用Android方法");
    }
    //js通过参数的形式传递到Android
    @JavascriptInterface
    public void jsCallAndroidArgs(String msg) {
        Log.i(TAG,"js传过来的参数1:"+msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                // Closing the activity also discards the WebView and its page.
                mActivity.finish();
                break;
        }
    }
}
