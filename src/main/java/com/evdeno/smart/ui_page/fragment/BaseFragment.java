package com.evdeno.smart.ui_page.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evdeno.smart.R;

/**
 * Base of the main screen's four tab fragments. newInstance picks a tab's fragment by the tag
 * MainActivity files it under (the strid_*_fg strings); an unknown tag gives null.
 */
public class BaseFragment extends Fragment {

    public static Fragment newInstance(Context context, String tag) {
        if (TextUtils.equals(tag, context.getString(R.string.strid_health_fg))) {
            return new HealthFragment();
        } else if (TextUtils.equals(tag, context.getString(R.string.strid_sport_fg))) {
            return new SportFragment();
        } else if (TextUtils.equals(tag, context.getString(R.string.strid_trend_fg))) {
            return new DeviceFragment();
        } else if (TextUtils.equals(tag, context.getString(R.string.strid_mine_fg))) {
            return new MineFragment();
        }
        return null;
    }
}
