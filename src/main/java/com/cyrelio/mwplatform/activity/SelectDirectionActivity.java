/*
 * Serves as the home menu for the selected project: it shows the account and project name, keeps a
 * message badge filled from a background count request, and opens the feature screens from the
 * icon clicks. When the network is up and no city is known yet, it checks GPS and the location
 * permission. The AMap listener then records the located city in SharedConfig and, unless
 * locate-only mode is on, compares it with the project city before carrying out a pending register
 * or transfer action. One main-thread Handler runs the location timeout, the continuation after a
 * progress dialog and the badge refresh. A device-binding popup collects credentials, which are
 * checked and then sent by a background task, and a QR scan result is written back into that
 * popup.
 */
package com.cyrelio.mwplatform.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.zxing.activity.CaptureActivity;
import com.gardanex.utils.NetworkUtil;
import com.gardanex.views.CheckServicePopupWindow;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.request.CheckServiceRqt;
import com.cyrelio.mwplatform.bean.request.CountWarningLogRqt;
import com.cyrelio.mwplatform.bean.response.CheckServiceRpe;
import com.cyrelio.mwplatform.bean.response.CountWarningLogRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.location.AMapLocationService;
import com.cyrelio.mwplatform.utils.CommonUtil;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.cyrelio.mwplatform.utils.ToastUtil;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Implements the popup's item listener so that the device-binding popup's buttons report to
 * setOnItemClick, together with the typed credentials.
 */
public class SelectDirectionActivity extends BaseActivity implements CheckServicePopupWindow.OnItemClickListener {

    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.project_SelelctItem_tvProjectName)
    TextView projectSelelctItemTvProjectName;
    @BindView(R.id.project_layout)
    RelativeLayout projectLayout;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.query_register_img)
    ImageView queryRegisterImg;
    @BindView(R.id.voice_regist_img)
    ImageView voiceRegistImg;
    @BindView(R.id.worker_transfer)
    ImageView workerTransfer;
    @BindView(R.id.collect_regist_img)
    ImageView collectRegistImg;
    @BindView(R.id.create_team_img)
    ImageView createTeamImg;
    @BindView(R.id.worker_transfer_rl)
    RelativeLayout workerTransferRl;
    @BindView(R.id.create_team_rl)
    RelativeLayout createTeamRl;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.bind_device_img)
    ImageView bindDeviceImg;
    @BindView(R.id.get_message_img)
    ImageView getMessageImg;
    @BindView(R.id.bind_device_rl)
    RelativeLayout bindDeviceRl;
    @BindView(R.id.tv_message_index)
    TextView tvMessageIndex;
    @BindView(R.id.user_setting)
    ImageView userSetting;
    @BindView(R.id.user_name)
    TextView userName;

    /**
     * Both location permissions are requested together under LOCATION_PERMISSION_REQUEST; coarse
     * comes first, so index 0 of the grant results refers to ACCESS_COARSE_LOCATION.
     */
    static final String[] LOCATIONGPS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Message code for the location timeout in mHandler; 0x10000 is 65536, which is distinct from
     * the 100 and 200 codes the handler also handles.
     */
    private final int LOCATION = 0x10000;
    /**
     * Delay in milliseconds before the LOCATION message fires; a successful fix removes it first.
     */
    private final int LOCATION_TIMEOUT = 10000; // 10s
    /**
     * Shared by every message dialog built here; each new dialog overwrites the reference, and the
     * click listeners dismiss whatever the field holds at the moment of the click.
     */
    private Dialog dialog;
    /**
     * Assigned only by the AMap listener; new fixes are compared against it so the stored city is
     * rewritten only when it changes.
     */
    private String cityName;
    /**
     * When true, the next successful fix only records the city and clears this flag instead of
     * running the project-city comparison.
     */
    private boolean isOnlyLocate; // 只定位
    private Context mContext;
    /**
     * Gates the register and transfer launches in onViewClicked; it starts as true.
     */
    private boolean ifNoNeedUpdate = true;
    private SelectNetBrocastReceiver netBrocastReceiver;
    /**
     * Total count from the last successful CountWarningLog, read by the handler when it receives
     * message 200.
     */
    private int MessageIndex = 0x00;
    /**
     * Null until a count request succeeds; after that it supplies the warning and message counts
     * passed to MessageCenterActivity.
     */
    private CountWarningLogRpe mCountWarningLogRpe;
    private CheckServicePopupWindow cPop;
    /**
     * Built in setOnItemClick and read by CheckServiceTask.doInBackground on the worker thread, so
     * it must be assigned before the task executes.
     */
    private CheckServiceRqt rqt;
    private String TAG = "===selectDiretionActivity";
    private static final int LOCATION_PERMISSION_REQUEST = 100;
    /**
     * Request code for the system location-settings screen opened from the GPS dialog.
     */
    private static final int PRIVATE_CODE = 1315;//开启GPS权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initData creates the location service, the connectivity receiver and the popup that
        // later callbacks rely on, so it runs before the location check.
        initData();
        // Logs the signing-certificate fingerprint computed by sHA1.
        LogUtils.v(TAG, "onCreate" + sHA1(this));
        if (NetworkUtil.isAvailable(this)) {
            // cityName is set only by the location listener, so on a new instance it is still null
            // here and locate-only mode is switched on.
            if (TextUtils.isEmpty(cityName)) { // 定位服务没有获得城市名
                isOnlyLocate = true;
                showGPSContacts();
            }
        }
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Fills the header, starts the badge count when online, and wires up the location service, the
     * connectivity receiver and the binding popup.
     */
    private void initData() {
        userName.setText(AppConfig.ACCOUNT);
        projectSelelctItemTvProjectName.setText(AppConfig.PROJECT_NAME);
        LogUtils.i("Project_ID = " + AppConfig.PROJECT_ID);
        // Offline, only a toast is shown and the badge keeps its layout state until a later count
        // request succeeds.
        if (NetworkUtil.isAvailable(this)) {
            new CountWarningLog().execute();
        } else {
            Toast.makeText(this, R.string.network_disconnected_hint, Toast.LENGTH_SHORT).show();
        }
        // The listener registered here stops the service itself once it receives a fix that
        // contains a city.
        aMaplocationService = new AMapLocationService(this);
        aMaplocationService.registerListener(mAMapListener);
        aMaplocationService.setLocationOption(aMaplocationService
                .getDefaultLocationClientOption());

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 监听网络状态的广播
        netBrocastReceiver = new SelectNetBrocastReceiver();
        registerReceiver(netBrocastReceiver, filter);
        // Created once and reused for every device-binding click.
        cPop = new CheckServicePopupWindow(this);
        cPop.setOnItemClickListener(this);

    }

    /**
     * Dispatches the bound icon clicks; each case records any global flags it needs and then
     * starts the matching screen.
     */
    @OnClick({R.id.head_img, R.id.query_register_img, R.id.collect_regist_img, R.id.worker_transfer, R.id.bind_device_img, R.id.create_team_img, R.id.get_message_img, R.id.project_layout,
            R.id.voice_regist_img, R.id.user_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.query_register_img:
                AppConfig.IS_WORKER_TRANSFER = false;
                Intent queryIntent = new Intent(this, QueryRegisterActivity.class);
                queryIntent.putExtra(JSONKeys.PROJECT_NAME, AppConfig.PROJECT_NAME);
                mStartActivity(queryIntent);
                break;
            case R.id.voice_regist_img:
                Intent voiceIntent = new Intent(this, QueryVoicerActivity.class);
                voiceIntent.putExtra(JSONKeys.PROJECT_NAME, AppConfig.PROJECT_NAME);
                mStartActivity(voiceIntent);
                break;
            // The pending flag is set before the ifNoNeedUpdate check, so the action stays pending
            // for checkLocationOrNext or checkProjectLocation even when nothing launches here.
            case R.id.collect_regist_img:
                AppConfig.IS_WORKER_TRANSFER = false;
                btnRegisterClicked = true;
                if (ifNoNeedUpdate) {
                    Intent intent = new Intent(this, CollectRegisterActivity.class);
                    intent.putExtra(JSONKeys.IS_WORKERTRANSFER, false);
                    mStartActivity(intent);
                }
                break;
            case R.id.worker_transfer:
                /**
                 * 工人转场
                 */
                AppConfig.IS_WORKER_TRANSFER = true;
                btnTransferClicked = true;
                if (ifNoNeedUpdate) {
                    Intent intent = new Intent(this, CollectRegisterActivity.class);
                    intent.putExtra(JSONKeys.IS_WORKERTRANSFER, true);
                    mStartActivity(intent);
                }
                break;
            case R.id.create_team_img:
                Intent intent = new Intent(this, CreateTeamActivity.class);
                intent.putExtra(JSONKeys.IS_FROM_COLLECT, false);
                mStartActivity(intent);
                break;
            case R.id.get_message_img:
                Intent messageIntent = new Intent(this, MessageCenterActivity.class);
                // Without a count from the server (offline or a failed request) no badge is sent.
                if (mCountWarningLogRpe != null) {
                    messageIntent.putExtra(JSONKeys.WARNING_INDEX, mCountWarningLogRpe.getResultData().getWarningCount());
                    messageIntent.putExtra(JSONKeys.MESSAGE_INDEX, mCountWarningLogRpe.getResultData()
                            .getMessageCount());
                }
                // Request code 11004 makes onActivityResult fetch the count again when the message
                // center returns RESULT_OK.
                mStartActivityResult(messageIntent, 11004);
                break;
            case R.id.project_layout:
                startProjectListActivity();
                break;
            case R.id.user_setting:
                mStartActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.bind_device_img:
                /**
                 * 设备绑定
                 */
                cPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * 获取签名的SHA1，大写十六进制，以冒号分隔
     *
     * @param context
     * @return
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes 255,
                // then "ff", then "FF".
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(
                        Locale.US);
                // Single-digit values are padded, so 0x0A gives "A" and is written as "0A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Removes the trailing colon; a 20-byte SHA-1 digest gives 40 hex digits plus 19
            // colons, which is 59 characters.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pending-action flags, set by clicks and cleared by whichever step carries out the action.
     */
    private boolean btnQueryClicked;
    private boolean btnRegisterClicked;
    private boolean btnTransferClicked;

    /**
     * Runs when the handler receives PROGRESS_DISMISS. Query has priority over register, and
     * register over transfer; each flag is cleared before its action so a repeated message does
     * not launch it twice.
     */
    private void checkLocationOrNext() {
        if (btnQueryClicked) {
            btnQueryClicked = false;
            Intent intent = new Intent(this, QueryRegisterActivity.class);
            intent.putExtra(JSONKeys.PROJECT_NAME, AppConfig.PROJECT_NAME);
            mStartActivity(intent);
        } else if (btnRegisterClicked || btnTransferClicked) {
            if (btnRegisterClicked) {
                btnRegisterClicked = false;
                mStartActivity(new Intent(this, CollectRegisterActivity.class));
            } else if (btnTransferClicked) {
                btnTransferClicked = false;
                buildSelectTransferWayDialog();
            }
        }
    }

    /**
     * Compares the located city with AppConfig.PROJECT_CITY and carries out a pending register or
     * transfer only when the two match.
     */
    private void checkProjectLocation(String city) {
        String projectCity = AppConfig.PROJECT_CITY;
        LogUtils.i("项目所在城市:" + projectCity + ",定位城市:" + city);
        // When no project city is known, a notice is shown and the pending flags stay set.
        if (TextUtils.isEmpty(projectCity)) {
            dialog = buildMessageDialog(getResources().getString(R.string.tishi),
                    getResources().getString(R.string.project_location_is_empty), false,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, null);
            return;
        }

        // The match works as a substring test in both directions, so a project city of "Shenzhen
        // City" and a located "Shenzhen" match. The listener calls this method only with a
        // non-empty city.
        if (projectCity.contains(city) || city.contains(projectCity)) {
            if (btnRegisterClicked) {
                btnRegisterClicked = false;
                mStartActivity(new Intent(this, CollectRegisterActivity.class));
            } else if (btnTransferClicked) {
                btnTransferClicked = false;
                buildSelectTransferWayDialog();
            }
        } else {
            dialog = buildMessageDialog(getResources().getString(R.string.tishi),
                    getResources().getString(R.string.location_compare_fail), false, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }, null);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_direction;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it opens the project list and finishes this screen instead of the
        // default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startProjectListActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startProjectListActivity() {
        startActivity(new Intent(this, ProjectListActivity.class));
        // finish removes this screen, so the project list replaces it rather than stacking on top
        // of it.
        finish();
    }

    private AMapLocationService aMaplocationService;

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the stored update-dialog flag to 0 on every resume; the network check after it
        // only logs.
        SharedConfig.getInstance(this).writeData(AppConfig.IS_SHOW_UPDATE_DIALOG, 0);
        if (NetworkUtil.isAvailable(mContext)) {
            LogUtils.v("检测升级");
        } else {
            LogUtils.v("没有网络或者不在前台不去请求升级");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.v(TAG, "onDestroy");
        // Balances the registerReceiver call in initData.
        unregisterReceiver(netBrocastReceiver);
        // Stops location updates and detaches the listener so no fix arrives after destruction.
        if (null != aMaplocationService) {
            aMaplocationService.stop();
            aMaplocationService.unregisterListener(mAMapListener);
        }
    }

    /**
     * On each connectivity change, calls CommonUtil.isForeground when an active network is
     * available; otherwise it only logs.
     */
    class SelectNetBrocastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                CommonUtil.isForeground(SelectDirectionActivity.this);
            } else {
                LogUtils.v("网络不可用");
            }
        }
    }

    /**
     * Handles AMap fixes: a fix counts only when it has a city and error code 0, and other fixes
     * are logged and ignored, so the timeout stays armed.
     */
    private AMapLocationListener mAMapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null) {
                LogUtils.i("AMaplocation error location==null");
                return;
            }
            LogUtils.i("AMaplocation.getErrorCode:" + location.getErrorCode() + " location locationAddr:" + location.getAddress() + ",location.getCity:"
                    + location.getCity());
            if (!TextUtils.isEmpty(location.getCity()) && location.getErrorCode() == 0) {

                // Stops the service and cancels the pending timeout before anything else, so the
                // timeout dialog cannot appear after a success.
                aMaplocationService.stop();
                mHandler.removeMessages(LOCATION);
                // Writes to SharedConfig only when the city differs from the last one, e.g. a
                // second "Shenzhen" fix just logs.
                if (!location.getCity().equals(cityName)) {
                    cityName = location.getCity();// 定位得到的城市名
                    // 储存起来，可以实现实时更新
                    SharedConfig.getInstance(SelectDirectionActivity.this).writeData(
                            "LOCATION_CITY", cityName);
                } else {
                    LogUtils.i("AMap位置没有发生变化:" + cityName);
                }
                // Closes the progress dialog opened by getLocation.
                cancelProgressDialog();
                if (isOnlyLocate) {// 只定位，不做其他操作
                    // Consumes locate-only mode: this fix is skipped for comparison, and later
                    // fixes will be compared.
                    isOnlyLocate = !isOnlyLocate;
                } else {
                    checkProjectLocation(location.getCity());
                }

            } else {
                LogUtils.i("AMaplocation error");
            }

        }
    };

    /**
     * 检查是否开启GPS及定位权限
     */
    public void showGPSContacts() {

        boolean gpsIsOpen = true;
        try {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);


            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                gpsIsOpen = false;
            } else {
                gpsIsOpen = true;
            }
        } catch (Exception e) {
            gpsIsOpen = true;
            e.printStackTrace();
        }
        if (!gpsIsOpen) {
            Toast.makeText(this, "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_SHORT).show();
            try {
                // Closes any earlier dialog so two prompts are not stacked.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.location_hint), false, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the system location settings under PRIVATE_CODE.
                    startActivityForResult(intent, PRIVATE_CODE);
                }
            }, null);
        } else {
            //检查定位权限：
            LogUtils.i("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            //Android 6.0需要动态获取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //动态获取定位权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    LogUtils.i("requestPermissions");
                    // The user's answer arrives in onRequestPermissionsResult with
                    // LOCATION_PERMISSION_REQUEST.
                    ActivityCompat.requestPermissions(this, LOCATIONGPS, LOCATION_PERMISSION_REQUEST);
                } else {
                    // When permission is already granted, any dialog still showing is closed and
                    // nothing else is requested.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    LogUtils.i("already has LOCATION Permission");
                }

            }

        }

    }

    /**
     * Handler code that resumes a pending action through checkLocationOrNext.
     */
    private final static int PROGRESS_DISMISS = 100;

    /**
     * Created as a field on the thread that builds the activity, so every message case runs there
     * and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOCATION:
                    // Timeout path: closes the progress dialog, stops the service and tells the
                    // user that locating failed.
                    cancelProgressDialog();
                    removeMessages(LOCATION);
                    if (aMaplocationService != null) {
                        aMaplocationService.stop();
                    }
                    dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.location_timeout), false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, null);
                    break;
                case PROGRESS_DISMISS:
                    checkLocationOrNext();
                    break;
                case 200:
                    // Badge rule: 1500 shows "999+", 42 shows "42", and 0 or a negative count
                    // hides the badge.
                    if (MessageIndex > 999) {
                        tvMessageIndex.setText("999+");
                        tvMessageIndex.setVisibility(View.VISIBLE);
                    } else if (MessageIndex > 0) {
                        tvMessageIndex.setText(String.valueOf(MessageIndex));
                        tvMessageIndex.setVisibility(View.VISIBLE);
                    } else {
                        tvMessageIndex.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 启动定位
     */
    private void getLocation() {
        buildProgressDialog(R.string.is_locating);
        mHandler.removeMessages(LOCATION);
        mHandler.sendEmptyMessageDelayed(LOCATION, LOCATION_TIMEOUT);
        aMaplocationService.start();

    }

    /**
     * Only logs latitude and longitude, or a notice when the location is null.
     */
    private void updateLocation(Location location) {
        if (location != null) {
            LogUtils.e("维度：" + location.getLatitude() + "\n" + "经度"
                    + location.getLongitude());
        } else {
            LogUtils.e("无法获取到位置信息");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.i("requestCode = " + requestCode);
        // Results for other request codes are ignored.
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            //如果用户取消，permissions可能为null.
            if (permissions != null) {
                for (String per : permissions) {
                    LogUtils.i("permission = " + per);
                }
            }
            if (grantResults != null) {
                for (int grantResult : grantResults) {
                    LogUtils.i("grantResult = " + grantResult);
                }
            }
            // Only the first result is checked, which is the coarse-location grant; an empty
            // array, as happens on cancel, counts as denied.
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //定位权限
                LogUtils.i("onRequestPermissionsResult grantResults[0] = " + grantResults[0] + " ,grantResults.length  = " + grantResults.length+" , permissions ! =null is "+(permissions != null) );
                //说明用户点了允许
            } else {
                // On denial, replaces any visible dialog with a prompt to grant the permission.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //提醒用户授予定位权限
                dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.permission_hint), false, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                }, null);

            }
        }
    }

    @Override
    public void setOnItemClick(View v, String authId, String authPass, String devMac) {
        switch (v.getId()) {
            case R.id.check_service_btnSubmit:
                /**
                 * 校验信息
                 */
                if (checkServiceInput(authId, authPass, devMac)) {
                    // The request is stored in the rqt field because CheckServiceTask reads it
                    // from there rather than taking parameters.
                    rqt = new CheckServiceRqt();
                    rqt.auth_id = authId;
                    rqt.auth_pass = authPass;
                    rqt.dev_mac = devMac;
                    rqt.project_id = AppConfig.PROJECT_ID;
                    new CheckServiceTask().execute();
                }
                break;
            case R.id.check_service_ivScan:
                /**
                 * 输入二维码扫一扫
                 */
                Intent intent = new Intent(SelectDirectionActivity.this, CaptureActivity.class);
                // The scan result returns through onActivityResult with request code 11002.
                startActivityForResult(intent, 11002);
                break;
            case R.id.check_service_back_img:
                cPop.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 输入判断
     */
    private boolean checkServiceInput(String authId, String authPass, String devMac) {
        if (TextUtils.isEmpty(AppConfig.PROJECT_ID)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.check_service_projectid));
            return false;
        }
        if (TextUtils.isEmpty(authId)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.check_service_idcard));
            return false;
        }
        if (TextUtils.isEmpty(authPass)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.check_service_psd));
            return false;
        }
        if (TextUtils.isEmpty(devMac)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.check_service_mac));
            return false;
        }
        return true;
    }

    /**
     * Sends the stored rqt off the main thread and handles the reply on the main thread.
     */
    class CheckServiceTask extends AsyncTask<Void, Integer, CheckServiceRpe> {

        @Override
        protected CheckServiceRpe doInBackground(Void... params) {
            return PlatformService.CheckServiceAuth(rqt);
        }

        @Override
        protected void onPostExecute(CheckServiceRpe rpe) {
            super.onPostExecute(rpe);
            if (rpe != null) {
                // Only code 1006 opens AuthenticationActivity, passing the whole response as an
                // extra, and closes the popup; any other code shows the server's detail message.
                if (rpe.getCode() == 1006) {

                    Intent intent = new Intent(SelectDirectionActivity.this, AuthenticationActivity.class);
                    intent.putExtra("checkServiceRpe", rpe);
                    mStartActivity(intent);

                    cPop.dismiss();
                } else {
                    Toast.makeText(SelectDirectionActivity.this, rpe.getDetail_message(), Toast.LENGTH_SHORT).show();
                }

            } else {
                // A null response, such as a failed request, gives a generic failure toast.
                Toast.makeText(SelectDirectionActivity.this, R.string.check_service_fail, Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fills the popup with the scanned text read from the "qr_scan_result" extra.
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            // 获取扫描得到的结果
            String scanResult = data.getExtras().getString("qr_scan_result");
            cPop.setEditText(scanResult);
        }

        if (requestCode == 11004 && resultCode == RESULT_OK) {
            // The message center returned RESULT_OK, so the badge count is fetched again.
            new CountWarningLog().execute();
        }

    }

    /**
     * Fetches the warning and message counts for the current project and account, then drives the
     * badge through mHandler.
     */
    class CountWarningLog extends AsyncTask<Void, Integer, CountWarningLogRpe> {
        long startTime;

        public CountWarningLog() {
            // The start time is taken at construction, so the logged duration also includes any
            // wait before the task runs.
            startTime = System.currentTimeMillis();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog while the request is running.
            buildProgressDialog(R.string.is_requesting, true);
        }

        @Override
        protected CountWarningLogRpe doInBackground(Void... params) {
            CountWarningLogRqt rqt = new CountWarningLogRqt();
            rqt.setProjectId(AppConfig.PROJECT_ID);
            rqt.setLoginId(AppConfig.ACCOUNT);
            return PlatformService.CountWarningLog(rqt);
        }

        @Override
        protected void onPostExecute(CountWarningLogRpe rpe) {
            super.onPostExecute(rpe);
            LogUtils.e("获取预警总数结束,共耗时:" + (System.currentTimeMillis() - startTime));
            if (rpe != null) {
                // The progress dialog is closed on every path, including a null response.
                cancelProgressDialog();
                // The server reports success as the string "true"; only then are the count and the
                // response kept and the badge refreshed.
                if (rpe.getResult().equals("true")) {

                    MessageIndex = rpe.getResultData().getTotalCount();
                    mCountWarningLogRpe = rpe;
                    // Message 200 makes the handler redraw the badge from MessageIndex.
                    mHandler.sendEmptyMessage(200);

                } else {
                    Toast.makeText(SelectDirectionActivity.this, rpe.getDetailMessage(),
                            Toast.LENGTH_SHORT).show();

                }
            } else {
                cancelProgressDialog();
                Toast.makeText(SelectDirectionActivity.this, R.string.get_fail, Toast.LENGTH_SHORT)
                        .show();

            }
        }
    }

    /**
     * Offers the two transfer methods, input or read. The local dialog hides the shared dialog
     * field, so this one neither replaces nor dismisses the message dialogs.
     */
    private void buildSelectTransferWayDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_choose_transfer_way, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        ImageView ivInput = (ImageView) v.findViewById(R.id.transferway_ivInput);
        ImageView ivRead = (ImageView) v.findViewById(R.id.transferway_ivRead);
        ivInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                moveToNextPage(true);
            }
        });
        ivRead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                moveToNextPage(false);
            }
        });

        dialog.show();
    }

    /**
     * Opens the registration screen in transfer mode; the flag tells it whether the ID card is
     * typed in (true) or read (false).
     */
    private void moveToNextPage(boolean isInputIdCard) {
        AppConfig.IS_WORKER_TRANSFER = true;
        Intent intent = new Intent(this, CollectRegisterActivity.class);
        LogUtils.i("SelectDirectionActivity moveToNextPage isInputIDCard:" + isInputIdCard);
        intent.putExtra(JSONKeys.IS_INPUTIDCARD, isInputIdCard);
        mStartActivity(intent);
    }
}
