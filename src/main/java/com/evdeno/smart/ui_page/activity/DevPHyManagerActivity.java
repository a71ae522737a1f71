/*
 * Reuses the whole of DevManagerActivity, changing only the layout it inflates and answering true
 * from isPHY.
 */
package com.evdeno.smart.ui_page.activity;

import com.evdeno.smart.R;

/**
 * PHY 芯片手表的设备管理与固件升级（固件按 PHY 方式分包）
 */
public class DevPHyManagerActivity extends DevManagerActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_phy_manager;
    }

    @Override
    protected boolean isPHY() {
        return true;
    }
}
