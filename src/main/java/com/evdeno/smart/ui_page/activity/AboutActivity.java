/*
 * Shows the app version name as "V" plus the name and handles taps. The back button closes the
 * screen. The privacy and agreement links open PrivacyActivity with a "User" extra of "Priva" or
 * "Agree" and then close this screen. The update button runs no code.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.utils.VersionUtil;

import java.util.Locale;

public class AboutActivity extends Activity implements View.OnClickListener{
    private ImageButton Btn_left;
    private Button btn_update;
    private TextView text_version;
    private TextView tv_protection;
    private TextView tv_agreement;
    private String loadUrl;
    private String locale;//当前语言代码信息
    private int verCode;//版本号
    public Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        // mActivity is assigned inside initView, so initView must run before this call or the
        // status bar call gets null.
        StatusBarUtils.setWindowStatusBarColor(mActivity, R.color.cl_blue);

    }

    private void initView() {
        // initView sets mActivity before anything else, because onCreate and onClick use it as the
        // context.
        mActivity=this;
        Btn_left=(ImageButton)findViewById(R.id.btn_left_about);
        btn_update=(Button)findViewById(R.id.btn_update);
        text_version=(TextView)findViewById(R.id.text_version);
        tv_protection=(TextView)findViewById(R.id.tv_protection);
        tv_agreement=(TextView)findViewById(R.id.tv_agreement);
        String ver_name = VersionUtil.getVerName(this);//版本名称
        text_version.setText("V"+ver_name);//显示当前版本名称
        Btn_left.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        tv_protection.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        locale= Locale.getDefault().getLanguage();//获取当前语言代码
        verCode = VersionUtil.getVerCode(this);//版本号

    }

    @Override
    public void onClick(View view) {
        // A fresh Intent is built on each tap, and the "User" extra tells PrivacyActivity which
        // text to show.
        Intent intent=new Intent();
        switch(view.getId()){
            case R.id.tv_protection:
                intent.putExtra("User","Priva");
                intent.setClass(mActivity,PrivacyActivity.class);
                startActivity(intent);
                // Finishing after the start removes this screen from the back stack, so leaving
                // PrivacyActivity does not come back here.
                finish();
                break;
            case R.id.btn_left_about:
                finish();
                break;
            case R.id.tv_agreement:
                intent.putExtra("User","Agree");
                intent.setClass(mActivity,PrivacyActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_update:
                break;
        }

    }
}
