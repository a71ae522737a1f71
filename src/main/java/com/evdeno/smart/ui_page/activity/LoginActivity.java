/*
 * Signs a user in by one of two routes chosen from the device language. With a Chinese locale it
 * requests a verification code for the entered phone number and then logs in with phone plus code;
 * otherwise it logs in with name and an MD5-hashed password. Both routes check the network, start
 * a progress dialog, and send the request only from that dialog's end callback. The JSON reply's
 * st and inf fields are then parsed. On success the returned UserId and key go into AppIC.SData()
 * and the entered name into SharedPreferenceUtil, which onResume reads back to prefill the form.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.smart.R;
import com.evdeno.smart.utils.Check;
import com.evdeno.smart.utils.NetworkUtil;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_Dialog_Progress;
import com.evdeno.smart.views.Vw_Toast;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.ctrls.UserInfo_Ctr;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "LoginActivity";
    /**
     * Request tag passed to UserInfo_Ctr.readUserInfo after a successful phone login.
     */
    private static final int login = 0;

    private Activity mActivity;            //activity活动
    private ImageButton btn_left;
    private RelativeLayout rl_register;    //注册
    private RelativeLayout rl_forgetpw;    //忘记密码
    private RelativeLayout rl_login;       //登陆
    private RelativeLayout rl_phone;       //手机号
    private RelativeLayout rl_passwd;      //密码
    private RelativeLayout rl_prompt;      //提示

    private EditText ed_login_uname;       //用户名
    private EditText ed_login_password;    //密码
    private EditText ed_ver_code;          //验证码
    private TextView tvCode;               //获取验证码
    private CheckBox cb_rember;            //显示密码
    private CheckBox cb_learn;             //记住密码
    private ImageView iv_uphone;

    /**
     * Holds the saved user name and the two checkbox flags; it is created in initView, so initView
     * must run before user_quick_Id_key reads it.
     */
    private SharedPreferenceUtil sp;
    private TimeCount time;                //倒计时
    /**
     * Locale language read once in initView; the value "zh" selects the phone-and-code route in
     * onClick and userLogin.
     */
    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must come first, because it creates sp and reads language, and both are used by
        // onResume and the click handlers.
        initView();
        StatusBarUtils.setWindowStatusBarColor(LoginActivity.this, R.color.cl_blue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only at creation, so the form is refilled from the stored
        // values every time the screen comes back.
        user_quick_Id_key();
    }


    /**
     * 快读登录初体验
     */
    private void user_quick_Id_key() {
        // Both branches leave the stored name filled in; the remember flag only drives cb_learn,
        // and no password is read back here.
        if (!TextUtils.isEmpty(sp.getU_Name())){
            ed_login_uname.setText(""+(sp.getU_Name()));  //获取手机号码
            // The listeners are attached in initView, so setChecked fires onCheckedChanged when
            // the state changes, which writes the same flag back to sp.
            if (sp.getPwdRemEnable()){    //checkbox是否选中
                cb_learn.setChecked(true);  //记住密码
                ed_login_uname.setText(""+(sp.getU_Name()));  //获取手机号码
            }else {
                cb_learn.setChecked(false); //不记住密码
            }
        }
        // Restores password visibility: a true flag shows plain text and false masks it, matching
        // what onCheckedChanged stores for cb_rember.
        if (sp.getPwdEnable()){
            cb_rember.setChecked(true); //显示密码
            ed_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            cb_rember.setChecked(false); //隐藏密码
            ed_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 初始化面板
     */
    private void initView() {
        // mActivity is set first because the SharedPreferenceUtil below and the later dialogs use
        // it as their context.
        mActivity = this;
        sp = new SharedPreferenceUtil(mActivity);              //实例化
        btn_left = (ImageButton) findViewById(R.id.btn_left); //回退
        rl_register = (RelativeLayout) findViewById(R.id.rl_register);
        rl_forgetpw = (RelativeLayout) findViewById(R.id.rl_forgetpw);
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        ed_login_uname = (EditText) findViewById(R.id.ed_login_uname);         //账号
        ed_login_password = (EditText) findViewById(R.id.ed_login_password);  //密码
        ed_ver_code = (EditText) findViewById(R.id.ed_ver_code);               //验证码

        cb_rember = (CheckBox) findViewById(R.id.cb_rember);    // 显示密码
        cb_learn = (CheckBox) findViewById(R.id.cb_learn);      // 记住密码
        tvCode = (TextView) findViewById(R.id.tt_ver_code);     //验证码
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_passwd = (RelativeLayout) findViewById(R.id.rl_passwd);
        rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
        iv_uphone = (ImageView) findViewById(R.id.iv_uphone);

        tvCode.setOnClickListener(this);
        rl_forgetpw.setOnClickListener(this);   //忘记密码
        rl_register.setOnClickListener(this);   //注册
        rl_login.setOnClickListener(this);      //登陆

        cb_rember.setOnCheckedChangeListener(this);
        cb_learn.setOnCheckedChangeListener(this);

        btn_left.setOnClickListener(this);

        /**
         * 中英文显示处理
         */
        language = getResources().getConfiguration().locale.getLanguage();
        // getLanguage gives only the language part, so both zh_CN and zh_TW take this branch; it
        // shows the phone and prompt rows and hides the password row, and every other language
        // gets the reverse.
        if (language.equals("zh")){
            rl_phone.setVisibility(View.VISIBLE);
            rl_prompt.setVisibility(View.VISIBLE);
            rl_passwd.setVisibility(View.GONE);
            iv_uphone.setImageResource(R.drawable.reg_phone_icon);
        }else{
            rl_phone.setVisibility(View.GONE);
            rl_prompt.setVisibility(View.GONE);
            rl_passwd.setVisibility(View.VISIBLE);
            iv_uphone.setImageResource(R.drawable.login_succ);
        }

    }

    @Override
    public void onClick(View v) {
        // Built on every click but used only in the register case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_left:  //返回
                finish();
                break;
            case R.id.rl_login: //登陆
                userLogin();
                break;
            case R.id.rl_register://注册
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tt_ver_code: //验证码

                // In the Chinese route a code is requested only for a number that
                // Check.isLegalPhone accepts after spaces are stripped; other languages request it
                // for whatever was typed.
                if (language.equals("zh")){  //中国
                    // 输入的是手机号码
                    if (Check.isLegalPhone(ed_login_uname.getText().toString().replace(" ", ""))) {
                        // 手机号登陆的验证码
                        UserLoginCode();
                    } else {
                        Vw_Toast.makeText(getResources().getString(R.string.strId_correct_phone)).show();
                    }
                }else{  //国外
                    UserLoginCode();
                }
                break;
        }

    }


    /**
     * 用户登陆
     */
    private void userLogin() {
        // With no network neither branch shows a message; new_user_login checks again after the
        // dialog, and only that path shows the no-network toast.
        if(language.equals("zh")){
            // The request is deferred: Vw_Dialog_Progress.Start is given 3000 and a listener, and
            // the login call runs from that listener's OnEnd rather than here.
            if (NetworkUtil.isNetworkAvailable(this)) {
                // 输入的是手机号码
                if (Check.isLegalPhone(ed_login_uname.getText().toString().replace(" ", ""))) {
                    // 手机号登陆
                    Vw_Dialog_Progress.Start(mActivity, null, 3000, new CDownTimer.OnFinishListener() {
                        @Override
                        public void OnEnd() {
                            UserLoginPhone();
                        }
                    });
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_correct_phone)).show();
                }
            }
        }else{

            if (NetworkUtil.isNetworkAvailable(this)) {
                // Same deferral as the phone branch, but the name route applies no format check to
                // the entered text.
                Vw_Dialog_Progress.Start(mActivity, null, 3000, new CDownTimer.OnFinishListener() {
                    @Override
                    public void OnEnd() {
                        new_user_login();
                    }
                });
            }
        }
    }


    /**
     * 手机号登陆
     */
    private void UserLoginPhone() {

        // Posts asynchronously; the reply reaches parseJsonLogPhone from the callback, and a
        // failure is only logged, so the user sees nothing. VFCode is the MD5 of the number
        // followed by the code (number 123 and code 45 hash the text 12345), so the raw code is
        // not sent.
        OkHttpClientManager.postAsyn(Constants.USER_LOGIN_PHONE, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "手机号登录失败---->" + request);
            }

            @Override
            public void onResponse(String response) {
                // 返回结果含有登录key，不写入日志
                Log.i(TAG, "手机号登录返回结果---->");
                parseJsonLogPhone(response);
            }
        }, new OkHttpClientManager.Param("PhNum", ed_login_uname.getText().toString()), //手机号
                new OkHttpClientManager.Param("APPName", "lefun"),
                new OkHttpClientManager.Param("APPOP", "loginvfcode"),
                new OkHttpClientManager.Param("VFCode", Check.getMD5(ed_login_uname.getText().toString() + ed_ver_code.getText().toString())));//MD5加密
    }

    /**
     * 手机号登陆的结果解析
     */
    private void parseJsonLogPhone(String strJson) {

        try {
            // A malformed reply is caught below and only printed; optString gives an empty string
            // for missing keys, so a reply without st matches neither branch and nothing happens.
            JSONObject json = new JSONObject(strJson);

            String st = json.optString("st");    // 状态
            String inf = json.optString("inf");  // 内容

            String UserId = json.optString("UserId");
            String key = json.optString("key");

            // Both st "ok" and inf "login" are required; on "err" the server's own inf text is
            // shown.
            if (st.equals("ok") && inf.equals("login")) {
                // Kept only on success, so a refused sign-in leaves the kept ones.
                AppIC.SData().setStringData("U_UsrId", UserId);
                AppIC.SData().setStringData("U_key", key);
                sp.setU_Name(ed_login_uname.getText().toString()); // 登录页下次预填
                // The next screen is not opened here; httpCallBack.ok() opens FirstHeightActivity
                // once UserInfo_Ctr reports back.
                UserInfo_Ctr.readUserInfo(login);
                UserInfo_Ctr.Set_Http_callBack(httpCallBack);

            } else if (st.equals("err")) {
                Vw_Toast.makeText(json.optString("inf")).show(); //提示验证码的错误
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 登陆验证码
     */
    private void UserLoginCode() {
        // Sends PhNum with the literal text "null" as Inf; the reply is handled in
        // parseJsonLogCode, and a failure is only logged.
        OkHttpClientManager.postAsyn(Constants.USER_LOGIN_CODE, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "登录验证码获取失败---->" + request);
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "登录验证码返回结果---->" + response);
                parseJsonLogCode(response);
            }
        }, new OkHttpClientManager.Param("PhNum", ed_login_uname.getText().toString()),
                new OkHttpClientManager.Param("APPName", "lefun"),
                new OkHttpClientManager.Param("APPOP", "loginvfcode"),
                new OkHttpClientManager.Param("Inf", "null"));
    }

    /**
     *  登陆验证码结果解析
     */
    private void parseJsonLogCode(String strJson) {

        try {
            JSONObject json = new JSONObject(strJson);

            String st = json.optString("st");    // 状态
            String inf = json.optString("inf");  // 内容

            String expires = json.optString("expires");  // 过期
            // expires arrives as text; an empty value leaves ex at 0, and ex is handed to
            // TimeCount as the countdown's total length in milliseconds.
            int ex = 0;
            if (!TextUtils.isEmpty(expires)){
                ex = Integer.parseInt(expires);
            }
            // The number is stored before the status is checked, so it is recorded even when the
            // server answers err.
            AppIC.SData().setStringData("U_Phone", ed_login_uname.getText().toString());  //记录手机号

            // Only an ok/vfcode reply starts the countdown that locks the code button; err shows
            // the server's inf text.
            if (st.equals("ok") && (inf.equals("vfcode"))) {

                time = new TimeCount(ex, 1000);//倒计时
                time.start();
            } else if (st.equals("err")) {

                Vw_Toast.makeText(json.optString("inf")).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * 用户登陆
     */
    private void new_user_login() {

        // Checked again because the network may have dropped during the progress dialog; this is
        // the only path that tells the user the network is missing.
        if (NetworkUtil.isNetworkAvailable(mActivity) == true) {
            UserNameLogin();
        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
        }
    }

    /**
     * 用户名登陆
     */
    private void UserNameLogin() {

        // PWCode is the MD5 of the typed password, so the plain password is not posted; the name
        // still travels in the PhNum field on this route.
        OkHttpClientManager.postAsyn(Constants.USER_LOGIN, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "用户名---->" + request);
            }

            @Override
            public void onResponse(String response) {
                // 返回结果含有登录key，不写入日志
                Log.i(TAG, "用户登陆返回结果---->");
                parseJsonLog(response);
            }
        }, new OkHttpClientManager.Param("PhNum", ed_login_uname.getText().toString()), // 手机号
                new OkHttpClientManager.Param("PWCode", Check.getMD5(ed_login_password.getText().toString())));//MD5加密
    }

    /**
     * 用户名登陆的结果解析
     */
    private void parseJsonLog(String strJson) {

        try {
            JSONObject json = new JSONObject(strJson);

            String st = json.optString("st");    // 状态
            String inf = json.optString("inf");  // 内容
            String UserId = json.optString("UserId");
            String key = json.optString("key");

            // Unlike the phone route, only st is checked, and FirstHeightActivity opens at once
            // without waiting for UserInfo_Ctr; err shows a fixed message instead of the server
            // text.
            if (st.equals("ok")) {
                // Kept only on success, so a refused sign-in leaves the kept ones.
                AppIC.SData().setStringData("U_UsrId", UserId);
                AppIC.SData().setStringData("U_key", key);
                sp.setU_Name(ed_login_uname.getText().toString()); // 登录页下次预填

                startActivity(new Intent(mActivity, FirstHeightActivity.class));
                mActivity.finish();

            } else if (st.equals("err")) {
                Vw_Toast.makeText(getResources().getString(R.string.strId_uname_fail)).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Registered with UserInfo_Ctr after a phone login succeeds; ok() is what finally leaves the
     * login screen on that route.
     */
    UserInfo_Ctr.HttpCallBack httpCallBack = new UserInfo_Ctr.HttpCallBack() {
        @Override
        public void ok() {
            startActivity(new Intent(mActivity,FirstHeightActivity.class));
            finish();
        }
    };

    /**
     * 判断登录信息是否合法
     */
    private boolean log_validate() {

        // Returns false as soon as either Check call returns true, and true only when both return
        // false; each call receives this activity as context.
        if (Check.isLegalPhoneToast(this, ed_login_uname.getText().toString().replace(" ", ""))) {
            return false;
        }
        if (Check.isValidatePwd(this, ed_login_password.getText().toString(), true)) {
            return false;
        }

        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // cb_rember changes how the password field is shown and stores that choice; cb_learn only
        // stores its flag, which user_quick_Id_key reads back on resume.
        switch (buttonView.getId()) {

            case R.id.cb_rember:  //显示密码
                if (isChecked) {
                    sp.setPwdEnable(true);
                    ed_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    sp.setPwdEnable(false);
                    ed_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

            case R.id.cb_learn: //记住密码

                if (isChecked) {
                    sp.setPwdRemEnable(true);
                } else {
                    sp.setPwdRemEnable(false);
                }

                break;
        }

    }

    /**
     * Counts down on the code button: while running it keeps tvCode unclickable and shows the
     * whole seconds left, then restores the retry label.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            tvCode.setClickable(false);
            // Integer division drops the fraction, e.g. 59800 ms left shows 59s.
            tvCode.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvCode.setText(getResources().getString(R.string.strid_reacquire_code));
            tvCode.setClickable(true);
        }

    }
}
