/*
 * Hosts a four-tab bottom bar (health, sport, device, mine) whose taps swap fragments in
 * R.id.content, plus hooks that pass activity results and touch events to a fragment that
 * registered itself in public fields. Tab changes share one pending FragmentTransaction field:
 * setTabSelection greys every tab, begins the transaction and paints the chosen tab blue, then
 * switchFragment detaches the fragment under the static curFragmentTag, attaches or adds the
 * target found by tag, and commitTransactions commits and clears the field. onCreate shows the
 * device tab first by adding its fragment directly, then jumps to a locked page if one is stored.
 */
package com.evdeno.smart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeno.smart.ctrl.IMain_Ctr;
import com.evdeno.smart.ui_page.activity.SearchDevActivity;
import com.evdeno.smart.ui_page.fragment.BaseFragment;
import com.evdeno.smart.ui_page.fragment.DeviceFragment;
import com.evdeno.smart.ui_page.fragment.HealthFragment;
import com.evdeno.smart.ui_page.fragment.MineFragment;
import com.evdeno.smart.ui_page.fragment.SportFragment;
import com.evdeno.smart.utils.PermissionUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.L4M;

/**
 * 主页面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    // 底部导航Layout
    private View healthmain_Layout;
    private View sportmain_Layout;
    private View decicemain_Layout;
    private View minemain_Layout;

    // 底部导航按钮
    private ImageView healthmain_Image;
    private ImageView sportmain_Image;
    private ImageView device_Image;
    private ImageView minemain_Image;

    // 底部导航文本
    private TextView healthmain_Text;
    private TextView sportmain_Text;
    private TextView device_Text;
    private TextView minemain_Text;
    private static final String TAG = "MainActivity";
    // 上下文
    public Activity mContext;

    // Fragment
    private HealthFragment healthFragment;
    private SportFragment sportFragment;
    private DeviceFragment deviceFragment;
    private MineFragment mineFragment;
    /**
     * Pending transaction shared by the tab methods; commitTransactions resets it to null, and
     * ensureTransaction begins a new one only while it is null.
     */
    private FragmentTransaction mFragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Tag of the tab fragment now shown; being static, it is shared by every instance of this
     * activity and outlives each one.
     */
    public static String curFragmentTag;
    private LinearLayout ll_btmNavbar;

    // 分帧回调的Fragment 名称
    public String SubfragmentName = null;
    /**
     * dispatchTouchEvent offers events to subOnTouchListener only while this name contains
     * HealthMainFragment.
     */
    public String SubOnTouchListenerName = null;

    /**
     * Implemented by the fragment stored in subfragmentResult to receive the activity results that
     * onActivityResult forwards.
     */
    public interface OnFragmentResultListener {
        public void OnFragmentResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * A true return consumes the event before the window's views see it.
     */
    public interface OnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    public OnFragmentResultListener subfragmentResult;
    public OnTouchListener subOnTouchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are not restored: setCurrentFragment adds the first tab anew, which
        // with restored ones would show two at once.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        mContext = this;
        initViews();
        fragmentManager = getSupportFragmentManager();
        // 第一次启动应用时，初始化首页fragment
        setCurrentFragment();
        L4M.LookIn(this, SearchDevActivity.class, 3);
        IMain_Ctr.getMe().IMainService_Init();

        // 跳转至相应页面
        if (AppIC.GetLockPage() != null) {
            setTabSelection(AppIC.GetLockPage());
        }

        L4M.Init(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 是否显示继续消息提醒
        String tip = getResources().getString(R.string.strId_notify);
        PermissionUtil.TJD_onResume_XFC_BTNotiPermission(this);
        PermissionUtil.Notification(this, tip);
    }

    /**
     * 初始化views
     * 说明：主要用于获取底部导航控件，以及控制主界面底部导航按钮点击响应
     */
    private void initViews() {
        // 底部导航按钮林
        healthmain_Layout = findViewById(R.id.Health_layout);
        sportmain_Layout = findViewById(R.id.Sport_layout);
        decicemain_Layout = findViewById(R.id.Device_layout);
        minemain_Layout = findViewById(R.id.Mine_layout);
        // All four containers share this activity as click listener; onClick tells them apart by
        // view id.
        healthmain_Layout.setOnClickListener(this);
        sportmain_Layout.setOnClickListener(this);
        decicemain_Layout.setOnClickListener(this);
        minemain_Layout.setOnClickListener(this);

        // 底部导航按钮图片
        healthmain_Image = (ImageView) findViewById(R.id.health_image);
        sportmain_Image = (ImageView) findViewById(R.id.sport_image);
        device_Image = (ImageView) findViewById(R.id.device_image);
        minemain_Image = (ImageView) findViewById(R.id.mine_image);

        // 底部导航按钮名称
        healthmain_Text = (TextView) findViewById(R.id.health_text);
        sportmain_Text = (TextView) findViewById(R.id.sport_text);
        device_Text = (TextView) findViewById(R.id.device_text);
        minemain_Text = (TextView) findViewById(R.id.mine_text);

        // 底部导航栏线性容器
        ll_btmNavbar = (LinearLayout) findViewById(R.id.ll_btmNavbar);

        // 修改状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(mContext, R.color.cl_blue);

    }

    /**
     * Adds the device fragment directly rather than through switchFragment, whose equal-tag check
     * would skip it if the static curFragmentTag still held the same tag from an earlier instance.
     */
    private void setCurrentFragment() {
        clearSelection();
        mFragmentTransaction = fragmentManager.beginTransaction();
        device_Image.setImageResource(R.drawable.device_icon);
        device_Text.setTextColor(Color.BLUE);
        // The field is null on every new activity instance, so the add and commit run once per
        // onCreate.
        if (deviceFragment == null) {
            // 初始化数据设备界面
            deviceFragment = new DeviceFragment();
            mFragmentTransaction.add(R.id.content, deviceFragment, getString(R.string.strid_trend_fg));
            commitTransactions();
        }
        // Recorded so the next switchFragment detaches this fragment when another tab is chosen.
        curFragmentTag = getString(R.string.strid_trend_fg);
    }

    /**
     * An unknown tag leaves all four tabs grey yet still reaches switchFragment. Because the
     * transaction is begun here, ensureTransaction later reuses it, so the fade transition is not
     * set on this path; switchFragment looks fragments up by tag through getFragment.
     */
    public void setTabSelection(String currentTag) {
        //清空
        clearSelection();
        //添加
        mFragmentTransaction = fragmentManager.beginTransaction();
        Log.e("setTagSele", "currentTag" + curFragmentTag + "-----tag----" + currentTag);
        if (TextUtils.equals(currentTag, getString(R.string.strid_health_fg))) {
            healthmain_Image.setImageResource(R.drawable.lefun_icon);
            healthmain_Text.setTextColor(Color.BLUE);
            if (healthFragment == null) {
                healthFragment = new HealthFragment();
            }

        } else if (TextUtils.equals(currentTag, getString(R.string.strid_sport_fg))) {

            sportmain_Image.setImageResource(R.drawable.sport_icon);
            sportmain_Text.setTextColor(Color.BLUE);
            Log.e("MainActivity", "contact");
            if (sportFragment == null) {
                sportFragment = new SportFragment();
            }

        } else if (TextUtils.equals(currentTag, getString(R.string.strid_trend_fg))) {
            device_Image.setImageResource(R.drawable.device_icon);
            device_Text.setTextColor(Color.BLUE);
            if (deviceFragment == null) {
//            初始化数据设备界面
                deviceFragment = new DeviceFragment();
            }

        } else if (TextUtils.equals(currentTag, getString(R.string.strid_mine_fg))) {
            minemain_Image.setImageResource(R.drawable.mine_icon);
            minemain_Text.setTextColor(Color.BLUE);
            if (mineFragment == null) {

                mineFragment = new MineFragment();
            }

        }
        switchFragment(currentTag);
    }


    /**
     * For example, from the trend tag to the health tag: the trend fragment is detached, the
     * health fragment is attached or added into R.id.content, curFragmentTag becomes the health
     * tag and the transaction is committed. Choosing the current tab returns early, leaving the
     * empty transaction in the field until the next setTabSelection replaces it.
     */
    public void switchFragment(String targetFragmentTag) {

        if (TextUtils.equals(targetFragmentTag, curFragmentTag)) {
            return;
        }

        if (curFragmentTag != null) {
            detachFragment(getFragment(curFragmentTag));
        }

        // 再目标Fragment
        attachFragment(R.id.content, getFragment(targetFragmentTag), targetFragmentTag);
        // 切换成功将目标Fragment设置成当前Fragment
        curFragmentTag = targetFragmentTag;
        // 提交事务

        commitTransactions();

    }


    /**
     * Detach keeps the fragment in the manager but tears down its view, so a later attach rebuilds
     * the view; an already detached fragment is skipped.
     */
    private void detachFragment(Fragment fragment) {
        if (fragment != null && !fragment.isDetached()) {
            ensureTransaction();
            mFragmentTransaction.detach(fragment);
        }
    }

    /**
     * Sets the fade transition only on a transaction it begins itself; callers use the field
     * rather than the return value.
     */
    private FragmentTransaction ensureTransaction() {
        if (mFragmentTransaction == null) {
            mFragmentTransaction = fragmentManager.beginTransaction();
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }

        return mFragmentTransaction;
    }

    /**
     * A detached fragment is re-attached, one never added is added under its tag so
     * findFragmentByTag finds it later, and one already added and attached is left alone; null
     * does nothing.
     */
    private void attachFragment(int layout, Fragment fragment, String tag) {
        if (fragment != null) {
            if (fragment.isDetached()) {
                ensureTransaction();
                mFragmentTransaction.attach(fragment);
            } else if (!fragment.isAdded()) {
                ensureTransaction();
                mFragmentTransaction.add(layout, fragment, tag);
            }
        }
    }

    /**
     * Skips a null or empty transaction; clearing the field afterwards makes the next
     * ensureTransaction begin a fresh one. commit only schedules the work on the main thread.
     */
    private void commitTransactions() {
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commit();
            mFragmentTransaction = null;
        }
    }

    /**
     * A fragment added once is found again by tag and reused; only an unknown tag falls back to
     * BaseFragment.newInstance.
     */
    private Fragment getFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment == null) {
            fragment = BaseFragment.newInstance(getApplicationContext(), tag);
        }

        return fragment;
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        // The _fail drawables and grey #82858b mark a tab unselected; callers then repaint only
        // the chosen tab blue.
        healthmain_Image.setImageResource(R.drawable.lefun_icon_fail);
        healthmain_Text.setTextColor(Color.parseColor("#82858b"));
        sportmain_Image.setImageResource(R.drawable.sport_icon_fail);
        sportmain_Text.setTextColor(Color.parseColor("#82858b"));
        device_Image.setImageResource(R.drawable.device_icon_fail);
        device_Text.setTextColor(Color.parseColor("#82858b"));
        minemain_Image.setImageResource(R.drawable.mine_icon_fail);
        minemain_Text.setTextColor(Color.parseColor("#82858b"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Health_layout:
                setTabSelection(getString(R.string.strid_health_fg));
                break;
            case R.id.Sport_layout:
                setTabSelection(getString(R.string.strid_sport_fg));
                break;
            case R.id.Device_layout:
                // The device container maps to the strid_trend_fg tag, the same tag under which
                // setCurrentFragment adds DeviceFragment.
                setTabSelection(getString(R.string.strid_trend_fg));
                break;
            case R.id.Mine_layout:
                setTabSelection(getString(R.string.strid_mine_fg));
                break;
        }


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is forwarded; both accepted names go to the same subfragmentResult,
        // which must be set whenever SubfragmentName is.
        switch (requestCode) {
            case 0:
                // No fragment has named itself, so the result is dropped.
                if (SubfragmentName == null) {
                    break;
                }
                if (SubfragmentName.contentEquals("HealthSubFrmt")) {
                    // 将事件分派给 HealthSubFrmt 来处理(根据结果更新UI)
                    subfragmentResult.OnFragmentResult(requestCode, resultCode, data);
                } else if (SubfragmentName.contentEquals("SportSubFrmt")) {
                    subfragmentResult.OnFragmentResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * 是否显示底部导航按钮
     *
     * @param v 设置参数，1显示，其他值隐藏
     */
    public void Hide_BtmNavBar(int v) {
        if (v == 1) {
            ll_btmNavbar.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the bar also stops taking layout space.
            ll_btmNavbar.setVisibility(View.GONE);
        }

    }

    /**
     * Order matters: the registered listener gets the event first and a true return stops all
     * further dispatch; then the window's view tree; and only if neither consumes it, the
     * activity's own onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 将事件分派给健康主页面
        if (SubOnTouchListenerName != null) {
            // A substring match, unlike the exact contentEquals in onActivityResult, so any name
            // containing HealthMainFragment qualifies.
            if (SubOnTouchListenerName.contains("HealthMainFragment")) {
                if (subOnTouchListener != null && subOnTouchListener.onTouch(ev))
                    return true;
            }
        }
        // 如果窗口转发了,那就认为该事件被消费
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // 如果子view没有处理,则自己处理
        return onTouchEvent(ev);
    }


}
