/*
 * Lists classic Bluetooth devices whose names start with "KT", pairs the one the user taps and
 * then passes its address and name on over the event bus. Each resume reloads the bonded KT
 * devices; the first resume with Bluetooth on also starts discovery, and the title bar's right
 * icon toggles discovery and spins while it runs. A broadcast receiver, registered in initView and
 * unregistered in onDestroy, appends newly found unbonded devices, ends the search state and
 * reacts to bond changes. bluetoothNameList is shared by the bonded load and the receiver, so a
 * found device is skipped when its name is already listed.
 */
package com.cyrelio.mwplatform.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.adapter.BluetoothDeviceListAdapter;
import com.cyrelio.mwplatform.bean.ChangeViewParmsBean;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.RxBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描经典蓝牙设备实现界面
 */
public class BluetoothDevicesFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {



    @BindView(R.id.listview)
    ListView listView;

    @BindView(R.id.search_hint)
    TextView tvSearchHint;


    private BluetoothDeviceListAdapter listAdapter;
    private Animation anim;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Set when startSearch begins discovery; cleared on pause, on ACTION_DISCOVERY_FINISHED, or by
     * a second tap on the right icon.
     */
    private boolean isSearching = false;
    private boolean isFirst = true;//是否刚打开界面，打开界面直接执行扫描
    private boolean isAskedToOpen = false;//是否已请求过打开蓝牙

    /**
     * bluetoothNameList is the only duplicate check for discovered devices and compares names, so
     * two unbonded devices both named "KT01" appear once.
     */
    private List<BluetoothDevice> bond_devices = new ArrayList<>();
    private List<String> bluetoothNameList = new ArrayList<>();//保存已加入列表的蓝牙名字

    /**
     * localNo is stored under ARGUMENT, which BaseFragment.onCreate exposes as mBundle; this class
     * never reads it.
     */
    public static BluetoothDevicesFragment newInstance(String localNo) {

        Bundle args = new Bundle();
        args.putString(ARGUMENT, localNo);
        BluetoothDevicesFragment fragment = new BluetoothDevicesFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bt_search;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {


        // rightType 1 shows the right icon with the refresh image and sends its clicks to
        // onRightClick, which toggles the search.
        initCommonTitle(true, R.string.device_list, 1);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //初始化动画
        initAnim();

        //初始化展示设备列表的ListView
        initView();

        initDialog();

        //初始化广播接收器
        initReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While Bluetooth is off, the enable request is shown once. Returning from that request
        // resumes the fragment again and rechecks; if the user declined, only the hint stays.
        boolean isBluetoothOpen = bluetoothAdapter.isEnabled();
        tvSearchHint.setVisibility(isBluetoothOpen ? View.GONE : View.VISIBLE);
        tvSearchHint.setText(isBluetoothOpen ? R.string.search_bluetooth_hint : R.string.bt_not_open);
        if (isBluetoothOpen) {
            initDevices();
            // isFirst limits the automatic scan to the first resume with Bluetooth on; later
            // resumes only reload the bonded list.
            if (isFirst) {
                startSearch();
                isFirst = false;
            }
        } else if (!isAskedToOpen) {
            isAskedToOpen = true;
            turnOnBluetooth();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a discovery this fragment started while it is paused, and resets isSearching so
        // the next right-icon tap starts a fresh search.
        if (isSearching) {
            isSearching = false;
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        // The rotate animation spins the right title icon during a search; the linear interpolator
        // keeps its speed constant.
        anim = AnimationUtils.loadAnimation(getHoldingActivity(), R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        anim.setInterpolator(interpolator);
    }

    /**
     * 初始化设备列表的控件
     */
    private void initView() {
        listView.setOnItemClickListener(this);
        // The adapter is built over bond_devices; initDevices and the receiver update it through
        // init and addDevice.
        listAdapter = new BluetoothDeviceListAdapter(getHoldingActivity(), bond_devices);
        listView.setAdapter(listAdapter);
    }

    /**
     * 获取已绑定的设备列表
     */
    public void initDevices() {
        // Both lists are emptied so a reload or a new search starts clean. Example: bonded devices
        // named "KT-100" and "Headset" plus one with no name yield a list holding only "KT-100".
        bond_devices.clear();
        bluetoothNameList.clear();
        //搜索已绑定的
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices.size() > 0) {
            //有已经绑定的设备，则显示列表
            for (BluetoothDevice device : devices) {
                //判断设备名是否以KT开头，过滤掉其他设备
                if (!TextUtils.isEmpty(device.getName()) && device.getName().startsWith("KT")) {
                    bond_devices.add(device);
                    bluetoothNameList.add(device.getName());
                }
            }
            listView.setVisibility(View.VISIBLE);
        }
        // The hint is hidden even when no KT device is bonded; it comes back only if discovery
        // finishes with bluetoothNameList empty.
        tvSearchHint.setVisibility(View.GONE);
        listAdapter.init(bond_devices);
    }

    /**
     * 初始化广播，监听
     */
    private void initReceiver() {
        // The receiver is registered on the holding activity, so onDestroy must unregister it on
        // that same activity.
        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothDevice.ACTION_FOUND); // 用BroadcastReceiver来取得搜索结果
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//进程搜索完成
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        getHoldingActivity().registerReceiver(broadcastReceiver, filter);
    }

    //注销广播监听
    @Override
    public void onDestroy() {
        getHoldingActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            System.out.println(action);
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                //发现新设备，展示列表布局
                if (listView.getVisibility() == View.GONE) {
                    listView.setVisibility(View.VISIBLE);
                }
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are already listed by initDevices, so only unbonded KT devices
                // whose name is not yet shown are added here.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    //设备名是否为“KT...”且未加入列表,如果是加入列表
                    if (!TextUtils.isEmpty(device.getName()) && device.getName().startsWith("KT")
                            && !bluetoothNameList.contains(device.getName())) {
                        listAdapter.addDevice(device);
                        bluetoothNameList.add(device.getName());
                        tvSearchHint.setVisibility(View.GONE);
                    }
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // The two-argument initCommonTitle passes rightType 0, which leaves the right icon
                // visible with its refresh image; only its spin is stopped.
                isSearching = false;
                //搜索结束，结束即可动画
                initCommonTitle(true, R.string.device_list);
                ivRight.clearAnimation();
                // The hint returns only when neither the bonded load nor the scan added a KT name.
                if (bluetoothNameList.size() <= 0)
                    tvSearchHint.setVisibility(View.VISIBLE);
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A bond started by createBond in onItemClick completes here, so tapping an
                // unbonded device and tapping a bonded one both end in startConnect.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING://正在配对
                        LogUtils.d("正在配对");
                        break;
                    case BluetoothDevice.BOND_BONDED://配对结束
                        LogUtils.d("完成配对");
                        Toast.makeText(getHoldingActivity(), "配对完成", Toast.LENGTH_SHORT).show();
                        //连接蓝牙
                        startConnect(device);
                        break;
                    case BluetoothDevice.BOND_NONE://取消配对/未配对
                        LogUtils.d("取消配对");
                        Toast.makeText(getHoldingActivity(), "配对已取消", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /*
     * 条目点击事件，未配对设备进行配对，已绑定设备直接连接
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Discovery is stopped before pairing or connecting so the scan does not run alongside
        // them.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        //判断是否配对，未配对就配对，已配对执行连接
        BluetoothDevice device = (BluetoothDevice) listAdapter.getItem(position);
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            //执行连接操作
            startConnect(device);
        } else {//未配对，执行配对操作
            try {
                // createBond is found by reflection and invoked on the device; the pairing result
                // arrives later as ACTION_BOND_STATE_CHANGED, and any exception from the lookup or
                // the call only shows a toast.
                Method createBondMethod = BluetoothDevice.class
                        .getMethod("createBond");
                createBondMethod.invoke(device);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getHoldingActivity(), "无法执行配对", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Each right-icon tap flips between starting and cancelling discovery.
        startSearch();
    }

    /**
     * 打开、关闭蓝牙搜索
     */
    private void startSearch() {
        // Cancelling restores the device_list title only when the adapter still reports an active
        // discovery.
        if (isSearching) { //正在搜索中，取消搜索
            isSearching = false;
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
                initCommonTitle(true, R.string.device_list);
            }
        } else {//未搜索
            isSearching = true;
            initCommonTitle(true, R.string.searching);
            ivRight.startAnimation(anim);
            // initDevices empties both lists before scanning, so devices found in an earlier
            // search drop out and only bonded KT devices remain until new ACTION_FOUND broadcasts
            // arrive.
            initDevices();//清空列表数据
            bluetoothAdapter.startDiscovery();
        }
    }

    /**
     * 连接蓝牙设备，传输连接信息到下一个fragment
     *
     * @param device
     */
    private void startConnect(BluetoothDevice device) {
        //传递设备地址和名称到下一界面
        JSONObject jsonObject = new JSONObject();
        try {
            // The keys are the BluetoothDevice extra constants, so a reader of this JSON must look
            // up the address and name under those same strings.
            jsonObject.put(BluetoothDevice.EXTRA_DEVICE, device.getAddress());
            jsonObject.put(BluetoothDevice.EXTRA_NAME, device.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChangeViewParmsBean bean = new ChangeViewParmsBean();
        bean.setViewParmsJson(jsonObject.toString());
        // The bean is posted under the tag "replacefragmenttag" with step VIEWSTEP_IDCARD;
        // whichever subscriber listens for that tag decides what comes next.
        bean.setViewStep(ChangeViewParmsBean.VIEWSTEP_IDCARD);
        RxBus.getDefault().post("replacefragmenttag", bean);
    }


    /**
     * 没有打开蓝牙则执行开启操作
     */
    private void turnOnBluetooth() {
        // Fragment.startActivity(Intent) is used here, not BaseFragment's Class-based overloads;
        // isAskedToOpen keeps this to one request per fragment instance.
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivity(enableIntent);
    }

    private void initDialog() {
    }

}
