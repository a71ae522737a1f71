/*
 * Loads the phone's contacts, lists them sorted by pinyin initial with live search and checkbox
 * selection, and packs the chosen ones into a framed byte buffer that ContactPersionPushManager
 * pushes to the connected device. onCreate asks for READ_CONTACTS, and only once it is granted
 * does init build the views, register the L4M Bluetooth state receiver and load the contacts.
 * Picks are stored in contactsMap, keyed by each contact's index in the sorted sourceDateList. The
 * import button packs at most 50 picks into array and opens a dialog whose OK button starts the
 * push. Progress and result callbacks update that dialog, and connection-state events can close
 * it.
 */
package com.evdeno.smart.ui_page.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.contactsutil.CharacterParser;
import com.evdeno.smart.contactsutil.PhoneDto;
import com.evdeno.smart.contactsutil.PhoneUtil;
import com.evdeno.smart.contactsutil.PinyinComparator;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.VwDialogContacts;
import com.evdeno.smart.views.Vw_SortAdapter;
import com.evdeno.smart.views.Vw_Toast;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.ctrls.ContactPersionPushManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 类描述：联系人手机
 */
public class ContactsActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "ContactsActivity";
    /**
     * Set to this in onCreate and used as the Context for permission, receiver and push-manager
     * calls.
     */
    public Activity mActivity;
    private ImageButton mBtn_left;
    private Button btn_right;
    /**
     * 菜单布局
     */
    private RelativeLayout mSelect_layout, mImport_layout;
    /**
     * 自定义适配器
     */
    private Vw_SortAdapter mAdapter;
    private TextView tv_select;
    private EditText mEd_search;
    private ListView lv_bt_comm;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Raw contacts from PhoneUtil; it is read only by filledData, which copies it each time the
     * list is rebuilt.
     */
    private List<PhoneDto> phoneDtoList;
    /**
     * Sorted copies carrying sort letters. Positions in this list are the keys of contactsMap and
     * of the adapter's selection map, and the list is replaced with fresh objects when select-all
     * is undone.
     */
    private List<PhoneDto> sourceDateList;
    /**
     * A LinkedHashMap, so the packed buffer lists contacts in the order they were added, not in
     * key order.
     */
    private Map<Integer, PhoneDto> contactsMap;
    private float mProgress = 0;
    private boolean mOnSuccess = false;
    /**
     * Import dialog; OnProgress and isConnect test for null because it is only created on the
     * first import.
     */
    private VwDialogContacts mVwDialogContacts;
    /**
     * 1 MiB frame buffer filled by ContactsPersionNum; the dialog's OK button pushes only once
     * this is non-null.
     */
    private byte[] array = null;
    private DecimalFormat decimalFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);
        mActivity = ContactsActivity.this;
        StatusBarUtils.setWindowStatusBarColor(mActivity, R.color.cl_blue);
        check();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unReceiver();
    }

    /**
     * Request code 201 is matched in onRequestPermissionsResult, which calls init only on a grant;
     * until then no view field is set.
     */
    private void check() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CONTACTS},
                    201);
        } else {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 201:
                // Without the permission the contacts query would throw, so the screen closes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) init();
                else finish();
                break;
            default:
                break;
        }

    }

    /**
     * initView must come first: initListener reads mEd_search, lv_bt_comm, characterParser and
     * pinyinComparator, which initView sets.
     */
    private void init() {
        initView();
        initReceiver();
        initListener();

    }


    /**
     * Reads the contacts here, after the permission has been granted, then builds, sorts and shows
     * the list.
     */
    private void initListener() {
        /**
         * 根据输入框输入值的改变来过滤搜索
         */
        mEd_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 获取手机联系人信息
        phoneDtoList = new PhoneUtil(this).getPhonesList();

        // Needs characterParser, which initView has already set.
        sourceDateList = filledData();
        AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag is cast to the adapter's ViewHolder so its checkbox can be toggled
                // directly.
                Vw_SortAdapter.ViewHolder holder = (Vw_SortAdapter.ViewHolder) view.getTag();
                {
                    holder.tvCb.toggle();// 改变对应checkbox的状态（选中/取消）
                    // 使对应checkbox选中/取消
                    boolean isCkecked = holder.tvCb.isChecked();
                    // The adapter's selection map and contactsMap are both keyed by the contact's
                    // place in the full sorted list, wherever its row stands in the list shown.
                    int index = sourceDateList.indexOf(mAdapter.getItem(position));
                    // getIsSelected is reached through the class, not through mAdapter, so it is
                    // shared by every adapter instance.
                    Vw_SortAdapter.getIsSelected().put(index, isCkecked);
                    Log.i(TAG, "isCkecked--->:" + index + "--" + isCkecked);
                    // Stores a copy carrying the full-list index. For example, while a filter
                    // shows only one match, row 0 may be the 7th contact, so the key and position
                    // are 6.
                    if (isCkecked) {
                        PhoneDto phoneDto = new PhoneDto();
                        phoneDto.setName(((PhoneDto) mAdapter.getItem(position)).getName());
                        phoneDto.setTelPhone(((PhoneDto) mAdapter.getItem(position)).getTelPhone());
                        phoneDto.setPosition(index);
                        contactsMap.put(index, phoneDto);
                    } else {
                        contactsMap.remove(index);
                    }
                }

            }
        };
        // 根据a-z进行排序源数据
        Collections.sort(sourceDateList, pinyinComparator);
        mAdapter = new Vw_SortAdapter(ContactsActivity.this, sourceDateList);
        lv_bt_comm.setAdapter(mAdapter);
        lv_bt_comm.setOnItemClickListener(mOnItemClickListener);
    }

    private void initView() {
        contactsMap = new LinkedHashMap<>();
        // The "0.00" pattern always gives two decimals, padding with zeros. A point is the
        // separator whatever the locale, since OnProgress parses the text back with parseFloat.
        decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.
        mBtn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        lv_bt_comm = findViewById(R.id.lv_bt_comm);
        mSelect_layout = findViewById(R.id.Select_layout);
        mImport_layout = findViewById(R.id.Import_layout);
        mEd_search = findViewById(R.id.ed_search);
        tv_select = findViewById(R.id.select_text);
        // The tag holds the select-all state that ContactsPersionSelect and
        // ContactsPersionUnSelect read and flip; it starts false.
        tv_select.setText(getResources().getString(R.string.strId_select_all));
        tv_select.setTag(false);//是否全选
        mBtn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        mSelect_layout.setOnClickListener(this);
        mImport_layout.setOnClickListener(this);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void onClick(View v) {
        // Only three ids are handled; any other registered view falls through with no effect.
        switch (v.getId()) {
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.Select_layout:
                ContactsPersionSelect();
                break;
            case R.id.Import_layout:
                ContactsPersionNum();
                break;
        }
    }

    /**
     * 为ListView填充数据
     *
     * @return
     */
    private List<PhoneDto> filledData() {
        // Builds new PhoneDto objects, so check flags set on the objects of an earlier list are
        // not carried over.
        List<PhoneDto> mSortList = new ArrayList<>();

        for (int i = 0; i < phoneDtoList.size(); i++) {
            PhoneDto phoneDto = new PhoneDto();
            phoneDto.setName(phoneDtoList.get(i).getName());
            phoneDto.setTelPhone(phoneDtoList.get(i).getTelPhone());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(phoneDtoList.get(i).getName());
            // The first pinyin character is uppercased, so getSelling must return a non-empty
            // string or substring throws.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                phoneDto.setSortLetters(sortString.toUpperCase());
            } else {
                phoneDto.setSortLetters("#");
            }

            mSortList.add(phoneDto);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据，并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<PhoneDto> filterDateList = new ArrayList<>();
        // An empty query reuses sourceDateList itself, so the sort below reorders the full list in
        // place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (PhoneDto sortModel : sourceDateList) {
                String name = sortModel.getName();
                // Matches case-insensitively when the name contains the query or when its pinyin
                // starts with it; for example "zh" keeps "Zhao" and any name whose pinyin begins
                // with "zh".
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter now shows a subset, which is why clicks map rows back through
        // sourceDateList.indexOf.
        mAdapter.UpdateListView(filterDateList);
    }


    /**
     * 取消全选状态并重置列表
     */
    private void ContactsPersionUnSelect() {
        // Acts only while select-all is on. Picks made one by one are left in contactsMap.
        boolean isSelect = (boolean) tv_select.getTag();
        if (isSelect) {
            tv_select.setText(getResources().getString(R.string.strId_select_all));
            tv_select.setTag(false);
            // Flips every flag, then discards these objects by rebuilding the list from
            // phoneDtoList, clearing the map and attaching a new adapter.
            for (int i = 0; i < sourceDateList.size(); i++) {
                if (sourceDateList.get(i).isIscheck()) {
                    sourceDateList.get(i).setIscheck(false);
                } else {
                    sourceDateList.get(i).setIscheck(true);
                }
            }
            contactsMap.clear();
            sourceDateList = filledData();
            // 根据a-z进行排序源数据
            Collections.sort(sourceDateList, pinyinComparator);
            mAdapter = new Vw_SortAdapter(ContactsActivity.this, sourceDateList);
            lv_bt_comm.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 全选/全不选
     */
    private void ContactsPersionSelect() {
        // Switching on marks every entry checked and puts the entries themselves, not copies, into
        // contactsMap under their list index. Switching off resets everything just as
        // ContactsPersionUnSelect does.
        boolean isSelect = (boolean) tv_select.getTag();
        if (!isSelect) {
            tv_select.setText(getResources().getString(R.string.strId_select_all_cancel));
            tv_select.setTag(true);
            for (int i = 0; i < sourceDateList.size(); i++) {
                sourceDateList.get(i).setIscheck(true);
            }
            for (int i = 0; i < sourceDateList.size(); i++) {
                PhoneDto phoneDto = sourceDateList.get(i);
                phoneDto.setName(phoneDto.getName());
                phoneDto.setTelPhone(phoneDto.getTelPhone());
                phoneDto.setPosition(i);
                contactsMap.put(i, phoneDto);

            }
            mAdapter.notifyDataSetChanged();
        } else {
            tv_select.setText(getResources().getString(R.string.strId_select_all));
            tv_select.setTag(false);
            for (int i = 0; i < sourceDateList.size(); i++) {
                if (sourceDateList.get(i).isIscheck()) {
                    sourceDateList.get(i).setIscheck(false);
                } else {
                    sourceDateList.get(i).setIscheck(true);
                }
            }
            contactsMap.clear();
            sourceDateList = filledData();
            // 根据a-z进行排序源数据
            Collections.sort(sourceDateList, pinyinComparator);
            mAdapter = new Vw_SortAdapter(ContactsActivity.this, sourceDateList);
            lv_bt_comm.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * baseSize is the count of meaningful bytes at the start of array, passed through to the push
     * unchanged.
     */
    private void ContactsPersionDialog(final int baseSize) {
        mVwDialogContacts = new VwDialogContacts(mActivity, getResources().getString(R.string.strId_communication));
        mVwDialogContacts.setOnOKClickListener(new VwDialogContacts.OnOKClickListener() {
            @Override
            public void click() {
                if (array != null) {
                    mOnSuccess = true;
                    // A static flag that OnSucc checks before it reports success.
                    ContactPersionPushManager.pushType = 0;
                    ContactsPersionPush(array, baseSize);
                }
            }
        });
        //对话框不可取消
        mVwDialogContacts.setCancelable(false);
        mVwDialogContacts.show();
    }

    /**
     * 将选中的联系人打包成数据
     */
    private void ContactsPersionNum() {
        // contactsMap is set in initView, so in practice this gates on an empty selection, which
        // shows a toast instead.
        if (contactsMap != null && contactsMap.size() > 0) {
            if (contactsMap.size() <= 50) {
                // Frame layout: four fixed header bytes. Each contact adds '[' '@', a one-byte
                // sequence number, the name bytes, '%' '&' and the phone bytes. Four fixed trailer
                // bytes close the frame.
                array = new byte[1024 * 1024];
                array[0] = 0x7b;
                array[1] = 0x2a;
                array[2] = 0x24;
                array[3] = 0x23;
                // The write position is always size + sizes: sizes counts header, markers and name
                // bytes, and size counts phone bytes. With one contact "Al" / "123", markers land
                // at 4–6, the name at 7–8, '%' '&' at 9–10, the phone at 11–13 and the trailer at
                // 14–17, giving 18.
                int index = 0, size = 0, sizes = 4;

                for (int key : contactsMap.keySet()) {
                    PhoneDto phoneDto = contactsMap.get(key);
                    Log.i(TAG, "name," + phoneDto.getName() + "," + "telphone," + phoneDto.getTelPhone());
                    array[size + sizes++] = '[';
                    array[size + sizes++] = '@';
                    // With the 50-contact cap, the sequence number stays within 0–49 and fits in
                    // one byte.
                    array[size + sizes++] = (byte) index;
                    //名字
                    byte[] name = phoneDto.getName().getBytes();
                    for (int i = 0; i < name.length; i++) {
                        array[size + sizes + i] = name[i];
                    }
                    sizes += name.length;
                    array[size + sizes++] = '%';
                    array[size + sizes++] = '&';
                    byte[] phone = phoneDto.getTelPhone().getBytes();
                    for (int i = 0; i < phone.length; i++) {
                        array[size + sizes + i] = phone[i];
                    }
                    size += phone.length;
                    index++;
                }
                array[size + sizes++] = '#';
                array[size + sizes++] = '$';
                array[size + sizes++] = '*';
                array[size + sizes++] = '}';
                // Folds both counters into the total frame length; bytes after it stay zero.
                size += sizes;
                ContactsPersionDialog(size);
                Log.i(TAG, "ContactsPersionNum--->num," + contactsMap.size() + "--size," + size);
            } else {
                Vw_Toast.makeText(getResources().getString(R.string.strId_contact_num)).show();
                // Over the 50 limit, selections are undone only if select-all produced them.
                ContactsPersionUnSelect();

            }
        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_contact_no)).show();

        }

    }

    /**
     * 推送联系人数据
     */
    private void ContactsPersionPush(byte[] array, final int baseSize) {
        // A new manager is made for every push; each outcome comes back through the listener
        // below.
        ContactPersionPushManager contactPersionPushManager = new ContactPersionPushManager(mActivity);
        contactPersionPushManager.startContactPush(array, baseSize, new ContactPersionPushManager.OnContactPushListener() {
            @Override
            public void OnErr(String type, String msg) {
                // Only "Connect" errors are handled. "ConnectLater" and unknown messages are
                // ignored without feedback.
                if (type.equals("Connect")) {
                    switch (msg) {
                        case "ConnectLater":
                            break;
                        case "AreSynchronized":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                        case "WrongConnection":
                            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void OnStart(String s) {
                if (s.equals("StartCan")) {
                    Log.w(TAG, "ContactsPush Can--->");
                } else if (s.equals("StartNo")) {
                    Log.w(TAG, "ContactsPush No--->");
                    // Dialog and toast work is posted to the UI thread, and a refused start closes
                    // the import dialog.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Vw_Toast.makeText(getResources().getString(R.string.strId_no_contact_push)).show();
                            mVwDialogContacts.dismiss();

                        }
                    });

                }
            }

            @Override
            public void OnProgress(int max, int progress) {
                //两个Int类型运算的结果还是一个int类型，这样就把结果也变为了整数了。在运算结果完成后在进行转换也就得到了小数数据
                String rate = decimalFormat.format(progress * 1.0f / max * 100);
                // For example, progress 1 of max 3 gives 33.333…, formatted "33.33", then parsed
                // to 33.33f.
                mProgress = Float.parseFloat(rate);
                // Updates reach the dialog only after OK was pressed and while the dialog is still
                // showing.
                if (mOnSuccess && mVwDialogContacts != null && mVwDialogContacts.isShowing()) {
                    mVwDialogContacts.setProgress(mProgress);

                }
            }

            @Override
            public void OnFail(String s) {
                Log.w(TAG, "ContactsPushFail--->");
            }

            @Override
            public void OnSucc(String s) {
                // Resets mOnSuccess and mProgress so a later push begins from zero. The toast is
                // posted to the UI thread.
                if (ContactPersionPushManager.pushType == 0) {
                    if (mOnSuccess) {
                        Log.w(TAG, "ContactsPushSucc--->");
                        mOnSuccess = false;
                        mProgress = 0;
                        ContactsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Vw_Toast.makeText(getResources().getString(R.string.strId_contact_succ)).show();
                            }
                        });

                    }
                }
            }
        });

    }


    private void initReceiver() {
        //注册L4状态事件
        L4M.registerBTStReceiver(mActivity, DataReceiver);

    }

    private void unReceiver() {
        // Called from onDestroy to pair with the registration in initReceiver.
        L4M.unregisterBTStReceiver(mActivity, DataReceiver);
    }

    @SuppressLint("NewApi")
    public void isConnect() {
        // A flag of 1, or any value other than 2, resets the dialog's progress bar and closes the
        // dialog if it is showing. A value of 2 leaves it as it is.
        if (L4M.Get_Connect_flag() == 1) {
            if (mVwDialogContacts != null && mVwDialogContacts.isShowing()) {
                mVwDialogContacts.customProgressBarDefault();
                mVwDialogContacts.dismiss();
            }
        } else if (L4M.Get_Connect_flag() == 2) {

        } else {
            if (mVwDialogContacts != null && mVwDialogContacts.isShowing()) {
                mVwDialogContacts.customProgressBarDefault();
                mVwDialogContacts.dismiss();
            }

        }

    }

    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String type, String msg) {
            // Any non-null message, whatever its type, triggers a recheck of the connection flag.
            if (msg == null)
                return;
            isConnect();

        }
    };

}
