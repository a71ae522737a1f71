/*
 * Runs a full-screen splash whose timing goes through one main-thread Handler: onCreate posts
 * timeOutTask for 1000 ms, the task sends a message back to the same Handler, and handleMessage
 * starts MainActivity, finishes the splash and sets the slide-up animation. The delayed runnable
 * and the queued message both sit on that Handler, so clearing it in onDestroy stops either stage.
 * A separate quick-login path reads the stored user id and key, posts them asynchronously and
 * opens MainActivity only when the JSON reply's st field is ok.
 */
package com.evdeno.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.squareup.okhttp.Request;
import com.evdeno.smart.ui_page.activity.BaseActivity;
import com.evdeno.smart.ui_page.activity.LoginActivity;
import com.evdeno.smart.utils.NetworkUtil;
import com.evdeno.smart.views.Vw_Toast;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Constants;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen shown for about one second, after which it opens MainActivity and finishes itself,
 * unless it was closed before.
 */
public class LoadingActivity extends BaseActivity {
    public static final String TAG = "LoadingActivity";
    private LoadingActivity mContext;
    protected static final int MSG_INIT_OK = 0;
    /**
     * Created without a Looper while the activity is constructed, so it binds to the main thread
     * and may start activities; handleMessage ignores msg.what, so any message sent here triggers
     * the switch.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent n = new Intent();
            n.setClass(mContext, MainActivity.class);
            startActivity(n);
            mContext.finish();
            // Android applies this animation only when it is called right after startActivity or
            // finish, hence its place after both.
            overridePendingTransition(R.anim.anim_push_bottom_in, R.anim.anim_push_bottom_out);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is why the window flags and the layout follow it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);
        mContext = this;
        mHandler.postDelayed(timeOutTask, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed before the second passed: MainActivity is not opened.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread after the delay and only queues MSG_INIT_OK, leaving the page change
     * to handleMessage.
     */
    Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = MSG_INIT_OK;
            mHandler.sendMessage(msg);
        }
    };

    /*************************************************************************************************
     * ************************************************************************************************
     * 以下为用户登录相关方法
     * ************************************************************************************************
     * *************************************************************************************************
     */

    /**
     * 快捷登录
     */
    private void user_quick_login() {
        // Both stored credentials must be non-empty; if either is missing the user goes to
        // LoginActivity and the splash finishes.
        if (!TextUtils.isEmpty(AppIC.SData().getStringData("U_UsrId")) && !TextUtils.isEmpty(AppIC.SData().getStringData("U_key"))) {
            // 判断有无网络
            if (NetworkUtil.isNetworkAvailable(this)) {
                QuickLogin();
            } else {
                // Without a network only a toast is shown and the splash stays open; nothing
                // retries the login.
                Vw_Toast.makeText(getResources().getString(R.string.strId_no_network)).show();
            }
        } else {
            //跳转登录页
            startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
            this.finish();
        }
    }

    /**
     * 发起登录请求
     */
    private void QuickLogin() {
        OkHttpClientManager.postAsyn(Constants.USER_LOGIN_QUICK, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request is only logged, so the splash stays on screen.
                Log.i(TAG, "快捷登录返失败---->" + request);
            }
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "快捷登录返回结果---->" + response);
                parseJsonQuickLog(response);
            }
        }, new OkHttpClientManager.Param("UserID", AppIC.SData().getStringData("U_UsrId")), new OkHttpClientManager.Param("key", AppIC.SData().getStringData("U_key")));
    }

    /**
     * 校验登录结果
     */
    private void parseJsonQuickLog(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String st = jsonObject.optString("st");
            String inf = jsonObject.optString("inf");
            String usid = jsonObject.optString("UserId");
            String key = jsonObject.optString("key");
            // Any other st, including a missing field that optString turns into an empty string,
            // changes nothing.
            if (st.equals("ok")) {
                startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                this.finish();
            } else if (st.equals("err")) {
                Vw_Toast.makeText(getResources().getString(R.string.strId_uname_fail)).show();
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; no page change follows.
            e.printStackTrace();
        }
    }

}
