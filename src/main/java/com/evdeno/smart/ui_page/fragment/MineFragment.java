/*
 * Builds the profile page: onCreateView inflates the layout, and initView binds the avatar, menu
 * rows and three step-summary labels, then calls update_View with today's date to fill those
 * labels. update_View reads the connected device's tidied step summary from L4M, splits it into
 * three strings kept in fields, and records a two-character device type code that onClick later
 * uses for routing. onResume reloads the avatar each time the page comes back. onClick opens the
 * matching activity, gating the info, device and target screens on the connection flag and showing
 * a toast otherwise.
 */
package com.evdeno.smart.ui_page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.smart.MainActivity;
import com.evdeno.smart.R;
import com.evdeno.smart.ui_page.activity.AboutActivity;
import com.evdeno.smart.ui_page.activity.DevManagerActivity;
import com.evdeno.smart.ui_page.activity.DevPHyManagerActivity;
import com.evdeno.smart.ui_page.activity.HelpActivity;
import com.evdeno.smart.ui_page.activity.MyInfoActivity;
import com.evdeno.smart.ui_page.activity.TargetActivity;
import com.evdeno.smart.utils.AvatarUtils;
import com.evdeno.smart.views.Vw_Toast;
import com.evdeno.smart.views.vw_CircularImageView;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.utils.L4DateUtils;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MineFragment";

    private vw_CircularImageView iv_photo;
    private RelativeLayout rl_info_data;
    private RelativeLayout rl_my_device;
    private RelativeLayout rl_my_target;
    private RelativeLayout rl_my_sett;
    private RelativeLayout rl_help;

    TextView tv_avrg_step;
    TextView tv_max_step;
    TextView tv_total_dis;

    /**
     * These hold the last shown summary values; they start at "0" and are overwritten only when a
     * summary containing "@@@" is parsed, so a failed read leaves the previous numbers on screen.
     */
    String step_avrgStr = "0";
    String step_maxStr = "0";
    String sum_distanceStr = "0";

    public MainActivity mMainActivity;
    /**
     * Set to the first two characters of Dev.get_TypeCode() only in update_View, when a MAC is
     * connected and Dev.IsSynInfo() is true; until then it stays null and the device row does
     * nothing.
     */
    private String mEquType;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        headImage();
    }

    /**
     * Falls back to the bundled login_fail drawable when AvatarUtils returns no bitmap; when one
     * exists, the image is fetched twice.
     */
    public void headImage() {
        if (null != AvatarUtils.getImage(mMainActivity)) {
            iv_photo.setImageBitmap(AvatarUtils.getImage(mMainActivity));
        } else {
            iv_photo.setImageResource(R.drawable.login_fail);  //默认头像
        }
    }

    private void initView(View view) {
        // mMainActivity must be set first because headImage and onClick pass it as the context;
        // the cast requires the host activity to be MainActivity.
        mMainActivity = (MainActivity) getActivity();
        iv_photo = view.findViewById(R.id.iv_block_touxiang);
        rl_info_data = view.findViewById(R.id.rl_info_data);

        rl_my_device = view.findViewById(R.id.rl_my_device);
        rl_my_target = view.findViewById(R.id.rl_my_target);
        rl_my_sett = view.findViewById(R.id.rl_my_sett);
        rl_help = view.findViewById(R.id.rl_help);

        tv_avrg_step = view.findViewById(R.id.tv_avrg_step);
        tv_max_step = view.findViewById(R.id.tv_max_step);
        tv_total_dis = view.findViewById(R.id.tv_total_dis);

        iv_photo.setOnClickListener(this);
        rl_info_data.setOnClickListener(this);
        rl_my_device.setOnClickListener(this);
        rl_my_target.setOnClickListener(this);
        rl_my_sett.setOnClickListener(this);
        rl_help.setOnClickListener(this);

        // Runs the first fill during view creation, so the labels show either device data or the
        // stored fields.
        String cur_date = L4DateUtils.getDate();
        update_View(cur_date,true);
    }

    /**
     * With isGet false, nothing is read from the device and the labels are just redrawn from the
     * stored fields; with isGet true but no connected MAC, the same happens.
     */
    public void update_View(String date, boolean isGet) {
        L4DateUtils.getDate_1to01(date);

        String macAddress = null;
        String stepSummary = null;
        if (isGet) {
            macAddress = L4M.GetConnectedMAC();
            if (macAddress != null) {
                if (Dev.IsSynInfo()){
                    // Only this branch updates mEquType, so a device whose info has not synced
                    // keeps the previously stored code.
                    mEquType = Dev.get_TypeCode().substring(0,2);
                }

                // format: average@@@max@@@distance
                stepSummary = L4M.getTidyStepSt(macAddress);
            }
        }

        // Example: "5000@@@8000@@@3.2" gives average 5000, max 8000 and distance 3.2. An empty
        // distance ("5000@@@8000@@@") is kept as "".
        if (stepSummary != null && stepSummary.contains("@@@")) {
            String[] summary_arr = stepSummary.split("@@@", -1);
            if (summary_arr != null) {
                step_avrgStr = summary_arr[0];
                step_maxStr = summary_arr[1];
                sum_distanceStr = summary_arr[2];
            }
        }

        tv_avrg_step.setText(step_avrgStr);
        tv_max_step.setText(step_maxStr);
        tv_total_dis.setText(sum_distanceStr);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_block_touxiang://头像
                break;
            case R.id.rl_info_data:
                // The info, device and target rows open only when Get_Connect_flag() returns 2;
                // any other value shows the strId_name_dis toast instead.
                if (L4M.Get_Connect_flag() == 2) {
                    intent.setClass(mMainActivity, MyInfoActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_my_device://我的设备
                if (L4M.Get_Connect_flag() == 2) {
                    // Routing follows the vendor code: the PHY code opens DevPHyManagerActivity
                    // and the TELINK code opens DevManagerActivity; an empty or unmatched code
                    // starts nothing and shows no toast.
                    if (!TextUtils.isEmpty(mEquType)){
                        if (mEquType.equals(BaseContents.DEV_VendorCode_PHY)) {
                            intent.setClass(mMainActivity, DevPHyManagerActivity.class);
                            startActivity(intent);
                        }else if (mEquType.equals(BaseContents.DEV_VendorCode_TELINK)) {
                            intent.setClass(mMainActivity, DevManagerActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            case R.id.rl_my_target://我的目标
                if (L4M.Get_Connect_flag() == 2) {
                    intent.setClass(mMainActivity, TargetActivity.class);
                    startActivity(intent);
                } else {
                    Vw_Toast.makeText(getResources().getString(R.string.strId_name_dis)).show();
                }
                break;
            // Settings and help open regardless of the connection flag.
            case R.id.rl_my_sett://设置
                intent.setClass(mMainActivity, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_help://帮助
                intent.setClass(mMainActivity, HelpActivity.class);
                startActivity(intent);
                break;
        }
    }
}
