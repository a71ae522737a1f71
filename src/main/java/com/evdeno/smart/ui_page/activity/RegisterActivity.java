/*
 * Sends registration requests with OkHttpClientManager. The device language read in initView
 * decides whether the SMS code row is shown and which of two registration requests the register
 * button sends. Passwords, and in Chinese the phone number joined with the code, are sent as MD5
 * digests from Check.getMD5. post sends each request asynchronously and passes the response, along
 * with the request URL, to parseJsonReg.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.Check;
import com.evdeno.smart.utils.NetworkUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_Toast;
import com.melroRen.tjdmain.Constants;
import com.squareup.okhttp.Request;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: in Chinese a phone number with its SMS code and a password, elsewhere an account and a
 * password, sent to the vendor server; once registered the user signs in on LoginActivity.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";

    private Activity mActivity;
    private ImageButton btn_left;
    private EditText ed_reg_uname;      //手机号/账号
    private EditText ed_reg_code;       //验证码
    private EditText ed_reg_password;   //密码
    private TextView tt_reg_code;       //获取验证码
    private RelativeLayout rl_reg_code;
    private Button btn_register;
    /**
     * Read once in initView; onClick relies on it being set to choose the registration request.
     */
    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        StatusBarUtils.setWindowStatusBarColor(RegisterActivity.this, R.color.cl_blue);
    }

    private void initView() {
        mActivity = this;
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        ed_reg_uname = (EditText) findViewById(R.id.ed_reg_uname);
        ed_reg_code = (EditText) findViewById(R.id.ed_reg_code);
        ed_reg_password = (EditText) findViewById(R.id.ed_reg_password);
        tt_reg_code = (TextView) findViewById(R.id.tt_reg_code);
        rl_reg_code = (RelativeLayout) findViewById(R.id.rl_reg_code);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_left.setOnClickListener(this);
        tt_reg_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        // 中文用手机号和验证码注册，其他语言用账号和密码
        language = getResources().getConfiguration().locale.getLanguage();
        // Only "zh" shows the code row; any other language hides it and uses the
        // account-and-password request.
        rl_reg_code.setVisibility(language.equals("zh") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, even the back button, with all spaces removed, so "138 0000 0000"
        // is sent as "13800000000".
        String phone = ed_reg_uname.getText().toString().replace(" ", "");
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tt_reg_code:
                if (!Check.isLegalPhoneToast(this, phone)) {
                    post(Constants.USER_REGISTER_CODE, new OkHttpClientManager.Param("PhNum", phone),
                            new OkHttpClientManager.Param("APPName", "lefun"),
                            new OkHttpClientManager.Param("APPOP", "regvfcode"),
                            new OkHttpClientManager.Param("Inf", "null"));
                }
                break;
            case R.id.btn_register:
                // Without a network connection only the toast is shown and no request is made.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
                } else if (Check.isValidatePwd(this, ed_reg_password.getText().toString(), true)) {
                    break;
                } else if (language.equals("zh")) {
                    if (!Check.isLegalPhoneToast(this, phone)) {
                        post(Constants.USER_REGISTER_PHONE, new OkHttpClientManager.Param("PhNum", phone),
                                new OkHttpClientManager.Param("APPName", "lefun"),
                                new OkHttpClientManager.Param("APPOP", "regvfcode"),
                                new OkHttpClientManager.Param("VFCode", Check.getMD5(phone + ed_reg_code.getText().toString())),
                                new OkHttpClientManager.Param("PWCode", Check.getMD5(ed_reg_password.getText().toString())));
                    }
                } else {
                    // The non-Chinese request sends only the account and the password digest.
                    post(Constants.USER_REGISTER, new OkHttpClientManager.Param("PhNum", phone),
                            new OkHttpClientManager.Param("PWCode", Check.getMD5(ed_reg_password.getText().toString())));
                }
                break;
        }
    }

    private void post(final String url, OkHttpClientManager.Param... params) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Failures are only logged; the user sees no message.
                Log.e(TAG, "注册请求失败---->" + request);
            }

            @Override
            public void onResponse(String response) {
                // The URL travels with the response so parseJsonReg can tell a code request from a
                // registration.
                parseJsonReg(url, response);
            }
        }, params);
    }

    /**
     * 注册结果解析: a code request answers "vfcode", a registration "reg"; an error shows the
     * server's reason.
     */
    private void parseJsonReg(String url, String strJson) {
        try {
            JSONObject json = new JSONObject(strJson);
            // optString returns an empty string for a missing "st", which then matches neither
            // branch and does nothing.
            String st = json.optString("st");
            if (st.equals("err")) {
                Vw_Toast.makeText(json.optString("inf")).show();
            } else if (st.equals("ok") && !url.equals(Constants.USER_REGISTER_CODE)) {
                Vw_Toast.makeText(getResources().getString(R.string.strId_register_ok)).show();
                finish();
            }
        } catch (JSONException e) {
            // A response that is not valid JSON is only printed.
            e.printStackTrace();
        }
    }
}
