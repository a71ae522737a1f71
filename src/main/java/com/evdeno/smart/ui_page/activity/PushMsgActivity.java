/*
 * Shows one checkbox per notification kind and keeps each checkbox's state in SharedPreferenceUtil
 * under the matching NotiLService.KINDS name. Turning a kind on also runs PermissionUtil's direct
 * request for notification access. onResume asks for that access again each time the page returns.
 */
package com.evdeno.smart.ui_page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.PermissionUtil;
import com.evdeno.smart.utils.SharedPreferenceUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.melroRen.tjdmain.services.NotiLService;

/**
 * 消息推送开关：来电、短信和各应用，NotiLService 按这些开关转发通知到手表
 */
public class PushMsgActivity extends Activity {
    /** 与 NotiLService.KINDS 一一对应 */
    private static final int[] CB_IDS = {R.id.cb_call, R.id.cb_Sms, R.id.cb_QQ, R.id.cb_Wx, R.id.cb_FaceBook,
            R.id.cb_Line, R.id.cb_LinkedIn, R.id.cb_TwitTer, R.id.cb_WhatsApp, R.id.cb_Other};
    private SharedPreferenceUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        sp = new SharedPreferenceUtil(this);
        ImageButton btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < CB_IDS.length; i++) {
            final String kind = NotiLService.KINDS[i];
            CheckBox cb = findViewById(CB_IDS[i]);
            // The stored state is set before the listener is attached, so loading it neither
            // writes back nor opens the permission request.
            cb.setChecked(sp.getPushEnable(kind));
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each listener captures its own kind, so every box writes only its own flag.
                    sp.setPushEnable(kind, isChecked);
                    // 打开推送时确保通知监听可用
                    if (isChecked) {
                        // Turning a kind off only stores the flag; only turning it on leads to the
                        // permission step.
                        PermissionUtil.DirectOpen_BTNotiPermission(PushMsgActivity.this);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 没有通知监听权限时提示用户去打开
        PermissionUtil.onResume_Ask_BTNotiPermission(this);
    }
}
