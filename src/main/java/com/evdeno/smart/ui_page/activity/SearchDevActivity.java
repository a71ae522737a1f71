/*
 * Lists nearby Bluetooth LE devices found by a name-filtered scan, lets the user connect to one,
 * and shows the current connection's name, address and state. onResume starts a scan when the
 * connect flag is not 2 and installs a fresh ListViewAdapter. The scan callback mLeBTModScanCB
 * then fills that adapter on the UI thread. Tapping a row calls Dev.Try_Connect, and a successful
 * result opens a confirm dialog that closes the current remote device and caches the tapped one. A
 * BT state receiver registered during setup and removed in onDestroy refreshes the connection
 * panel. A stored "Search_FirstOne" flag chooses between an intro view and the search layout.
 */
package com.evdeno.smart.ui_page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.PermissionUtil;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_Dialog_MakeSure;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.ArrayList;

public class SearchDevActivity extends Activity implements View.OnClickListener{
    public static final String TAG="SearchDevActivity";
    public Activity mContext;

    private ImageView iv_block_step_bg;
    private View view_start;
    private TextView iv_block_step_on;
    private TextView iv_block_step_off;
    private RelativeLayout rl_block_step_on;
    private RelativeLayout rl_block_step_off;
    private RelativeLayout rl_search;
    private ImageButton iBtn_left;
    private Button btn_search;
    private TextView tv_BtSt;
    private TextView tv_BtAddr;
    private TextView tv_BtName;
    /**
     * Replaced by onResume and by Btn_Atcion(1), so the scan callback and the row-click code
     * always read the field at run time and work on whichever adapter is current then.
     */
    private ListViewAdapter mLVdapter=new ListViewAdapter();
    private ListView lv_bt_dev;
    private Button btn_search_first;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_dev);
        // With no adapter from Dev.FastCheckAdapter, setup stops here: no permission check, no
        // view binding and no receiver registration.
        if(Dev.FastCheckAdapter(SearchDevActivity.this)==null)return;
        PermissionUtil.checkPermissions(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        initView();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops any scan this page started, then unregisters the state receiver that initView
        // registered through configure_view.
        Dev.StopScan();
        unconfigure_view();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Empties the current adapter's list without notifying the ListView; onResume then
        // installs a new empty adapter anyway.
        mLVdapter.clear();
    }
    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // A scan is started on every resume unless the connect flag is 2, the same value that
        // makes the status text clickable for a disconnect.
        if(L4M.Get_Connect_flag()!=2){
            Dev.BTCheckOn_AskResult(SearchDevActivity.this);
            ScanLeDevice(true);
        }
        // A new adapter on each resume means the list starts empty, and onLeScan adds into this
        // instance because it reads mLVdapter when it runs.
        mLVdapter=new ListViewAdapter();
        lv_bt_dev.setAdapter(mLVdapter);
        UpdateUi_BtConInfo();
        // CheckView stores 1 under this key, so after the first tap on btn_search_first the intro
        // view is skipped on every later resume.
        if (AppIC.SData().getIntData("Search_FirstOne")==1){
            view_start.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);
        }else {
            view_start.setVisibility(View.VISIBLE);
            rl_search.setVisibility(View.GONE);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() is called on the back key press, and super.onKeyDown still runs, so the default
        // back handling also happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 (Activity.RESULT_CANCELED) for request code 1 closes this page, and
        // super does not see that result.
        if(requestCode==1&&resultCode==0){
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化控件
     */
    public void initView(){
        mContext = this;
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(this);
        iv_block_step_bg = (ImageView) findViewById(R.id.iv_block_step_bg);
        view_start = findViewById(R.id.view_start);
        iv_block_step_on = (TextView) findViewById(R.id.iv_block_step_on);
        iv_block_step_on.setOnClickListener(this);
        iv_block_step_off = (TextView) findViewById(R.id.iv_block_step_off);
        iv_block_step_off.setOnClickListener(this);
        rl_block_step_on = (RelativeLayout) findViewById(R.id.rl_block_step_on);
        rl_block_step_off = (RelativeLayout) findViewById(R.id.rl_block_step_off);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        tv_BtName=(TextView)findViewById(R.id.tv_BtName);
        tv_BtAddr=(TextView)findViewById(R.id.tv_BtAddr);
        tv_BtSt=(TextView)findViewById(R.id.tv_BtSt);
        btn_search_first = (Button) findViewById(R.id.btn_search_first);
        btn_search_first.setOnClickListener(this);

        tv_BtSt.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        lv_bt_dev=(ListView)findViewById(R.id.lv_bt_dev);
        // A tap tries to connect to the device at that row; the Log call reads the address from
        // the same adapter lookup.
        lv_bt_dev.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                Log.w(TAG, "onItemClick on:"+position+" "+mLVdapter.getDevice(position).getAddress());

                // Whatever the outcome, the callback stops the scan. Only a successful result asks
                // the user to confirm before the current link is closed.
                Dev.Try_Connect(mLVdapter.getDevice(position), new Dev.ConnectReslutCB() {
                    @Override
                    public void OnConnectReslut(boolean isOK,BluetoothDevice device) {
                        // Btn_Atcion(0) already calls ScanLeDevice(false), so both lines end in
                        // Dev.StopScan.
                        Btn_Atcion(0);
                        ScanLeDevice(false);
                        if(isOK){
                            final Vw_Dialog_MakeSure dialog_makesure = new Vw_Dialog_MakeSure(mContext,R.string.Str_NUll, R.string.first_disconnect_device);
                            dialog_makesure.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                                @Override
                                public void click() {
                                    Btn_Atcion(0);
                                    ScanLeDevice(false);
                                    UpdateUi_BtConInfo();
                                    // Set after UpdateUi_BtConInfo so this text overrides the
                                    // state string until the receiver reports the next state.
                                    tv_BtSt.setText(getResources().getString(R.string.disconnecting));
                                    Dev.RemoteDev_CloseManual();
                                    // The position is looked up again when OK is pressed, in
                                    // whichever adapter is current at that moment.
                                    Dev.Cache_Connect(mLVdapter.getDevice(position));
                                }
                            });
                            dialog_makesure.show();
                        }
                    }

                    @Override
                    public void OnNewDev(String NewAddr, String NewName) {

                    }
                });

            }
        });

        configure_view();
    }
    /**
     * The pair wraps receiver registration; initView calls configure_view once and onDestroy calls
     * unconfigure_view.
     */
    public void configure_view(){
        initReceiver();
    }
    public void unconfigure_view(){
        unReceiver();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_search:
                // When PermissionUtil.isOPen reports false, PermissionUtil.OPenGps is called and
                // no scan starts; the user must tap again afterwards.
                if (PermissionUtil.isOPen(mContext)){
                    Btn_Atcion(1);
                }else {
                    PermissionUtil.OPenGps(mContext);
                }
                break;
            case R.id.btn_search_first:
                CheckView();
            break;
            // iv_block_step_off starts a scan under the same isOPen check as btn_search, and
            // iv_block_step_on stops the scan.
            case R.id.iv_block_step_off:
                if (PermissionUtil.isOPen(mContext)){
                    Btn_Atcion(1);
                }else {
                    PermissionUtil.OPenGps(mContext);
                }
                break;
            case R.id.iv_block_step_on:
                Btn_Atcion(0);
                break;
            case R.id.tv_BtSt:

                // Only with connect flag 2 does tapping the status offer a disconnect. On OK, the
                // connected MAC is stored under "TempAddr" and a new scan with an empty list
                // starts before the remote device is closed.
                if(L4M.Get_Connect_flag()==2){

                    final Vw_Dialog_MakeSure dialog_makesure = new Vw_Dialog_MakeSure(mContext,R.string.Str_NUll, R.string.sure_disconnect_device);
                    dialog_makesure.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                        @Override
                        public void click() {
                            AppIC.SData().setStringData("TempAddr", L4M.GetConnectedMAC());
                            Btn_Atcion(1);
                            Dev.RemoteDev_CloseManual();
                            UpdateUi_BtConInfo();
                        }
                    });
                    dialog_makesure.show();


                }
                break;
            default:
                break;
        }
    }

    /**
     * Persists the first-run flag and switches straight to the search layout without waiting for
     * the next resume.
     */
    private void CheckView() {
        AppIC.SData().setIntData("Search_FirstOne", 1);
        rl_search.setVisibility(View.VISIBLE);
        view_start.setVisibility(View.GONE);
    }

    //=========================BLE===========================================
    private void Btn_Atcion(int which){
        // 0 stops the scan. Any other value starts a scan and swaps in a new, empty adapter so
        // earlier results disappear.
        if(which==0){

            ScanLeDevice(false);
        }else{
            ScanLeDevice(true);
            mLVdapter=new ListViewAdapter();
            lv_bt_dev.setAdapter(mLVdapter);
        }

    }
    /**
     * Connect flags 0, 1 and 2 each fill the name, the address and a different state string. Any
     * other flag leaves the three views unchanged. The flag is read again for each test and for
     * the return value.
     */
    private int UpdateUi_BtConInfo(){
        if(L4M.Get_Connect_flag()==0){
            tv_BtName.setText(L4M.GetConnecteddName());
            tv_BtAddr.setText(L4M.GetConnectedMAC());
            tv_BtSt.setText(getResources().getString(R.string.strId_wu_conn));
        }else if(L4M.Get_Connect_flag()==1){
            tv_BtName.setText(L4M.GetConnecteddName());
            tv_BtAddr.setText(L4M.GetConnectedMAC());
            tv_BtSt.setText(getResources().getString(R.string.strId_is_conn));
        }else if(L4M.Get_Connect_flag()==2){
            tv_BtName.setText(L4M.GetConnecteddName());
            tv_BtAddr.setText(L4M.GetConnectedMAC());
            tv_BtSt.setText(getResources().getString(R.string.strId_bnormal));
        }
        return L4M.Get_Connect_flag();
    }
    /**
     * Counts the distinct devices a scan has seen; repeated advertisements of a listed device do
     * not count. The 20th device stops the scan and resets the count, and that device is not
     * added. Up to 19 devices can be listed. Each scan starts counting from 0.
     */
    int deviceCount = 0;
    /**
     * onStartedScan resets the count and the list, onLeScan adds devices, and onStoppedScan resets
     * the buttons through Btn_Atcion(0).
     */
    private Dev.BTScanCB mLeBTModScanCB  =new Dev.BTScanCB(){
        @Override
        public void onStartedScan() {

            deviceCount = 0;
            mLVdapter.clear();
            mLVdapter.notifyDataSetChanged();
        }

        @Override
        public void onStoppedScan() {

            Log.i(TAG,"ModCB StoppedScan ");
            // Btn_Atcion(0) calls Dev.StopScan again, even though the scan has already stopped.
            Btn_Atcion(0);
        }

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord,String BtName) {
            // Each result is posted to the UI thread, so the adapter's list and deviceCount change
            // on the thread where the ListView reads them.
            SearchDevActivity.this.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    Log.i(TAG,"mLeBTModScanCB onLeScan: "+device.getName());
                    Log.i(TAG, "record="+ L4DateUtils.getBytes2HexStr(scanRecord));
                    // BluetoothDevice.equals compares addresses, so repeated advertisements from a
                    // listed device leave the count alone. Example: adverts from A, A, B give a
                    // count of 2.
                    if (!mLVdapter.mLeDevices.contains(device)) deviceCount++;
                    if (deviceCount >= 20) {
                        Dev.StopScan();
                        deviceCount = 0;
                    } else {
                        mLVdapter.addDevice(device);
                    }
                    // Called for every advertisement, including repeats that changed nothing.
                    mLVdapter.notifyDataSetChanged();

                }
            });
        }
        @Override
        public void onScanErr(int errCode) {
        }
    };
    @SuppressLint("NewApi")
    private void ScanLeDevice(boolean enable) {
        if (enable) {
            // Filters are set before StartScan so that this scan uses them: slot 0 takes a list of
            // names and slot 1 takes "TJDR".
            Dev.SetScanFilterLi(0,new String[]{"Lefun", "F1","F1S","F2","F3","F3S","F4","F6","F6S","F7","F7S", "F9", "F9S","F10","F11","F12","F13","F15","F16","F18","M3","W3","Tfit"});
            Dev.SetScanFilter(1,"TJDR");
            Dev.StartScan(SearchDevActivity.this, mLeBTModScanCB,10000);

            Log.i(TAG,"Bt_scanLeDevice On ");
        } else {
            Dev.StopScan();
            Log.i(TAG,"Bt_scanLeDevice off ");
        }
        // Runs for both start and stop so the options menu is rebuilt after each change.
        this.invalidateOptionsMenu();
    }
    /**
     * Unbinds in its own onServiceConnected, so a bind made with this connection ends as soon as
     * it is established.
     */
    private ServiceConnection bt_conn_toService=new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            unbindService(bt_conn_toService);
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    //====================================REC====================================
    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public  void OnRec(String type, String state) {
            // A null state is ignored. The checks match substrings in this order, and all three
            // branches refresh the same panel; type is not read. Exceptions are printed and not
            // rethrown.
            if(state==null)return;
            try{
                if(state.contains("Connecting")){
                    UpdateUi_BtConInfo();
                }else if(state.contains("BT_BLE_Connected")){
                    UpdateUi_BtConInfo();
                }else if(state.contains("close")){
                    UpdateUi_BtConInfo();
                }
            }catch (ArrayIndexOutOfBoundsException e1) {
                e1.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };
    private void initReceiver(){
        L4M.registerBTStReceiver(SearchDevActivity.this,DataReceiver);
    }
    private void unReceiver(){
        L4M.unregisterBTStReceiver(SearchDevActivity.this,DataReceiver);
    }
    //================================二级页面，搜索蓝牙设备的列表适配器==================================
    private class ListViewAdapter extends BaseAdapter{
        /**
         * Starts at 0, so getSelectDevice returns null only after setSelectPosition(null).
         * Otherwise ArrayList.get throws when the list is shorter than the position, for example
         * when it is empty.
         */
        Integer mSelectPosition=0;
        /**
         * addDevice keeps this list free of duplicates; onLeScan also reads it directly to decide
         * whether a device is new.
         */
        private ArrayList<BluetoothDevice> mLeDevices;
        public ListViewAdapter() {
            super();
            mLeDevices = new ArrayList<BluetoothDevice>();
        }
        public void addDevice(BluetoothDevice device) {
            if(!mLeDevices.contains(device)) {
                mLeDevices.add(device);
            }
        }
        public void setSelectPosition(Integer mSelectPosition){
            this.mSelectPosition=mSelectPosition;
        }
        public BluetoothDevice getSelectDevice() {
            if(mSelectPosition==null)return null;
            return mLeDevices.get(mSelectPosition);
        }

        /**
         * Returns null instead of throwing for any position outside the list.
         */
        public BluetoothDevice getDevice(int position) {
            try{
                return mLeDevices.get(position);
            }catch (Exception e){
                return null;
            }
        }
        /**
         * Does not notify the ListView; onStartedScan calls notifyDataSetChanged itself after
         * clearing.
         */
        public void clear() {
            mLeDevices.clear();
        }
        @Override
        public int getCount() {
            return mLeDevices.size();
        }
        @Override
        public Object getItem(int i) {
            return mLeDevices.get(i);
        }
        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // General ListView optimization code.
            if (view == null) {
                // A recycled row already carries its ViewHolder as the tag, so findViewById runs
                // only when a row is first inflated.
                view = LayoutInflater.from(mContext).inflate(R.layout.vw_search_ble_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            BluetoothDevice device = mLeDevices.get(i);
            final String deviceName = device.getName();
            // A device without a name shows none, not the name a recycled row held.
            if (deviceName != null && deviceName.length() > 0)
                viewHolder.tv_name.setText(deviceName);
            else
                viewHolder.tv_name.setText("");
            viewHolder.tv_address.setText(device.getAddress());
            return view;
        }
    }
    /**
     * Holds the two TextViews of a row; getView stores it as the row's tag.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_address;
    }
}
