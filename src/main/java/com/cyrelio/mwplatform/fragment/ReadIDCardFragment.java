/*
 * Reads identity-card data and hands it to the next registration screen, either from a Bluetooth
 * reader or, on tablets whose build string matches and that have NFC, from an NFC tag intent.
 * initView picks the mode once from the arguments and the build. On the Bluetooth path a button
 * press checks the chosen device, asks the platform to approve it through CheckAppCardTask, and
 * only on approval runs ReadTask, which connects, reads and decodes the photo. On the NFC path the
 * host activity forwards tag intents to onNewIntent, which runs NFCReadTask. Every successful path
 * ends by posting a ChangeViewParmsBean on the RxBus "replacefragmenttag" channel. In
 * worker-transfer mode, ReadTask first looks up the employee record through RegisterEmpQueryTask.
 */
package com.cyrelio.mwplatform.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.ChangeViewParmsBean;
import com.cyrelio.mwplatform.bean.request.CheckAppCardRqt;
import com.cyrelio.mwplatform.bean.request.RegisterEmpQueryRqt;
import com.cyrelio.mwplatform.bean.response.CheckAppCardRpe;
import com.cyrelio.mwplatform.bean.response.RegisterEmpQueryRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.utils.BmpUtil;
import com.cyrelio.mwplatform.utils.CommonUtil;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.MD5Utils;
import com.cyrelio.mwplatform.utils.RxBus;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.cyrelio.sdk.IDCardItem;
import com.cyrelio.sdk.bt.BtReadClient;
import com.cyrelio.sdk.nfc.NfcReadClient;
import com.cyrelio.sdk.utils.CardCode;
import com.cyrelio.sdk.utils.PhotoDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadIDCardFragment extends BaseFragment {

    /**
     * 蓝牙模式
     **/
    private BtReadClient mBtClient;
    /**
     * Set by the click handler just before CheckAppCardTask starts, and read when that task
     * succeeds, so ReadTask connects to the device that passed the checks.
     */
    private BluetoothDevice device;
    private NfcReadClient mNfcReadClient;
    /**
     * Comes from the arguments or, failing that, from the last device saved in SharedConfig;
     * ReadTask writes it back after a successful Bluetooth connection.
     */
    private String deviceName;
    private String deviceAddress;
    /**
     * True only when Build.DISPLAY contains one of the two listed strings and an NFC adapter
     * exists; it then fixes NFC mode for this fragment's lifetime and hides the read button.
     */
    private boolean deviceIsPAD;
    private NfcAdapter mAdapter;
    private int REQUEST_ENABLE_BT = 100;
    /**
     * Manual-entry mode from the arguments: no reader is prepared, the button is relabelled in
     * onResume, and the flag is forwarded in the employee-query result.
     */
    private boolean isInputIDCard;
    /**
     * Kept in a field so the dialog's own button listener can dismiss it after buildMessageDialog
     * returns.
     */
    private Dialog dialog;

    /**
     * initView reads the JSON string back under the "argument" key, and every key inside it is
     * optional.
     */
    public static ReadIDCardFragment newInstance(String jsonString) {
        Bundle bundle = new Bundle();
        bundle.putString("argument", jsonString);
        ReadIDCardFragment fragment = new ReadIDCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.collectRegister_llReadIDCard)
    LinearLayout llReadIDCard;
    @BindView(R.id.collectRegister_tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.collectRegister_tvChooseDevice)
    TextView tvChooseDevice;
    @BindView(R.id.collectRegister_btnReadIDCard)
    Button btnReadIDCard;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_idcard;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initCommonTitle(true, AppConfig.IS_WORKER_TRANSFER ? R.string.worker_transfer : R.string.collect_register);
        // getArguments() is non-null only when the fragment was created through newInstance.
        String jsonString = getArguments().getString("argument");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject argumentJSON = new JSONObject(jsonString);
                if (argumentJSON.has(JSONKeys.IS_INPUTIDCARD)) {
                    isInputIDCard = argumentJSON.getBoolean(JSONKeys.IS_INPUTIDCARD);
                }
                // The BluetoothDevice extra constants serve here only as JSON key names, and the
                // EXTRA_DEVICE key carries the address string, not a device object.
                if (argumentJSON.has(BluetoothDevice.EXTRA_NAME)) {
                    deviceName = CommonUtil.GetJsonStringValue(argumentJSON, BluetoothDevice.EXTRA_NAME);
                }
                if (argumentJSON.has(BluetoothDevice.EXTRA_DEVICE)) {
                    deviceAddress = CommonUtil.GetJsonStringValue(argumentJSON, BluetoothDevice.EXTRA_DEVICE);
                }
                if (!TextUtils.isEmpty(deviceName)) {
                    tvDeviceName.setText(getResources().getString(R.string.device_name, deviceName));
                } else {
                    tvDeviceName.setText(getResources().getString(R.string.device_name, getResources().getString(R.string.unknown_device)));
                }
            } catch (JSONException e) {
                // On malformed JSON, fields read before the failing key keep their values, and the
                // saved-device fallback below still runs.
                e.printStackTrace();
            }
        }
        //没有传入设备时，读取最近连接的设备
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = SharedConfig.getInstance(getHoldingActivity())
                    .readString("device_name", "");
            deviceAddress = SharedConfig.getInstance(getHoldingActivity())
                    .readString("device_address", "");
            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAddress)) {
                tvDeviceName.setText(getResources().getString(R.string.device_name, deviceName));
            }
        }
        LogUtils.i("是否手动输入证件号码  " + isInputIDCard);
        if (!isInputIDCard) {
            LogUtils.i("Build.DISPLAY =  " + Build.DISPLAY);
            if (Build.DISPLAY != null&&
                (Build.DISPLAY.contains("KT8001-LTE7-PAD")||Build.DISPLAY.contains("KT8001-30-LTE7"))){
                mAdapter = NfcAdapter.getDefaultAdapter(getHoldingActivity());
                // A matching build without an NFC adapter falls back to Bluetooth mode.
                deviceIsPAD = mAdapter != null;
            }
            if (deviceIsPAD) {
                mNfcReadClient = NfcReadClient.getInstance();
                mNfcReadClient.enableLog(true);
            } else {
                mBtClient = BtReadClient.getInstance();
                mBtClient.enableLog(true);
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    // Only launches the system enable request; the fragment does not wait for the
                    // result, so the read button checks the adapter state again.
                    turnOnBluetooth();
                }
            }
        } else {
            // In manual entry mode the button (face recognition) still reads with the saved reader.
            mBtClient = BtReadClient.getInstance();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the NFC settings screen with NFC switched
        // on enables dispatch without recreating the fragment.
        if (!isInputIDCard) {
            if (deviceIsPAD) {
                if (mAdapter == null) {
                    Toast.makeText(getHoldingActivity(), R.string.nfc_not_supported, Toast.LENGTH_LONG).show();
                } else if (!mAdapter.isEnabled()) {
                    new AlertDialog.Builder(getHoldingActivity())
                            .setTitle("是否打开NFC")
                            .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent setNfc = new Intent(Settings.ACTION_NFC_SETTINGS);
                                    startActivity(setNfc);
                                }
                            })
                            .setNegativeButton("否", null)
                            .create().show();
                } else {
                    // Foreground dispatch turned on here is turned off in onPause, so tag intents
                    // reach the activity only while this fragment is resumed.
                    mNfcReadClient.enableDispatch(getHoldingActivity());
                }
            }
        } else {
            btnReadIDCard.setText(R.string.face_recognition);
        }
        // In NFC mode reading starts when a tag arrives, so the button is hidden but still takes
        // its layout space.
        btnReadIDCard.setVisibility(deviceIsPAD ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (deviceIsPAD) {
            mNfcReadClient.disableDispatch(getHoldingActivity());
        }
    }

    /**
     * 这个函数从PAD 这边过来的。
     */
    public void onNewIntent(Intent intent) {


        //当接收到处理该Intend时，执行读取过程
        if (deviceIsPAD) {
            // Not a lifecycle override: the host activity must call this with its new intent.
            // Outside NFC mode the intent is ignored.
            new NFCReadTask().execute(intent);
        }
    }

    @Override
    protected void onLeftClick() {
        getHoldingActivity().finish();
    }

    @OnClick({R.id.collectRegister_btnReadIDCard, R.id.collectRegister_tvChooseDevice})
    void onClickButton(View view) {
        LogUtils.i("ReadIDCard onClick");
        switch (view.getId()) {
            case R.id.collectRegister_tvChooseDevice:
                // The choose-device step gets an empty JSON string, and the host swaps fragments
                // when it receives the bean.
                ChangeViewParmsBean chooseDeviceBean = new ChangeViewParmsBean();
                chooseDeviceBean.setViewParmsJson("");
                chooseDeviceBean.setViewStep(ChangeViewParmsBean.VIEWSTEP_CHOOSEDEVICE);
                RxBus.getDefault().post("replacefragmenttag", chooseDeviceBean);
                break;
            case R.id.collectRegister_btnReadIDCard:
                // The read button passes four gates in order: a known address, Bluetooth on, a
                // remote device with a non-empty name and address, then platform approval in
                // CheckAppCardTask.
                if (!TextUtils.isEmpty(deviceAddress)) {
                    if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
                        // A device whose name cannot be resolved is rejected. The address is
                        // cleared so the next press shows the unknown-device toast until a new
                        // device is chosen.
                        if (!TextUtils.isEmpty(bluetoothDevice.getName()) && !TextUtils.isEmpty(bluetoothDevice.getAddress())) {
                            device = bluetoothDevice;
                            CheckAppCardRqt request = new CheckAppCardRqt();
                            request.setBt_id(deviceName);
                            request.setBt_mac(deviceAddress);
                            // The request identifies the reader by its name as bt_id and its MAC
                            // address as bt_mac.
                            new CheckAppCardTask().execute(request);
                        } else {
                            Toast.makeText(getHoldingActivity(), R.string.choose_device_again, Toast.LENGTH_SHORT).show();
                            tvDeviceName.setText(getResources().getString(R.string.device_name, getResources().getString(R.string.unknown_device)));
                            deviceAddress = null;
                        }
                    } else {
                        Toast.makeText(getHoldingActivity(), R.string.bt_not_open, Toast.LENGTH_SHORT).show();
                        turnOnBluetooth();
                    }
                } else {
                    Toast.makeText(getHoldingActivity(), R.string.unknown_device, Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    /**
     * Uses matches(), so the whole string must be digits: "123" gives true, "12a" gives false, and
     * "" also gives true because of the * quantifier. str must be non-null.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 异步读取卡中的信息
     */
    private class ReadTask extends AsyncTask<BluetoothDevice, Integer, IDCardItem> {
        /**
         * Connection progress: 0 before the Bluetooth connect, 1 after it succeeds, 2 after the
         * server connect succeeds (or is skipped). onPostExecute uses it to decide what to
         * disconnect.
         */
        private int curStep;
        private String ip;
        private int port;
        private boolean isCloud;
        private boolean isWss;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            curStep = 0;
            ip = "idcard.cardreader.example";//这是https这里。
            port = 443;
            isWss = true;
            getHoldingActivity().buildProgressDialog(R.string.is_reading, false);
        }

        @Override
        protected IDCardItem doInBackground(BluetoothDevice... params) {
            // A null device or unknown name returns null, which onPostExecute reports as a read
            // error.
            if (params[0] == null || params[0].getName() == null) {
                return null;
            }
            //KT8000 和KT8006手麦读卡器，不支持在线读卡模式
            isCloud = !params[0].getName().contains("KT8000") && !params[0].getName().contains("KT8006");
            boolean isConnect = mBtClient.connectBt(params[0]);
            int conFlag = isConnect ? 0 : 1;
            // The first published value is 0 on a successful connection and 1 on failure, and
            // onProgressUpdate handles it at step 0.
            publishProgress(conFlag);
            if (isConnect) {
                //建立服务器连接
                if (isCloud) {
                    conFlag = mBtClient.connectServer(getHoldingActivity(), ip, port, "YOUR_APP_ID", MD5Utils.getMD5("YOUR_APP_SECRET"), isWss);
                } else {
                    // In offline mode there is no server step, so step 1 reports success at once.
                    conFlag = 0;
                }
                // The second value is published only after a successful Bluetooth connection: 0 or
                // the server's error code.
                publishProgress(conFlag);
                if (conFlag == 0) {
                    try {
                        //读取卡片信息
                        IDCardItem item;
                        if (isCloud) {
                            item = mBtClient.readCertWithNet();
                        } else {
                            item = mBtClient.readCertWithoutNet();
                        }
                        // retCode 1 means success, and only then is the photo decoded. If decoding
                        // yields null, picBitmap is left as the reader returned it.
                        if (item != null && item.retCode == 1) {
                            //照片解码
                            LogUtils.i("照片网络解码");
                            PhotoDecoder pd = new PhotoDecoder();
                            Bitmap picBitmap = pd.getDecodedPicData(item.picData);
                            if (picBitmap != null) {
                                LogUtils.i("照片网络解码成功");
                                item.picBitmap = picBitmap;
                            }
                        }
                        return item;
                    } catch (Exception e) {
                        LogUtils.e("init readCert = " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int result = values[0];
            if (curStep == 0) {
                String msg = "蓝牙连接" + (result == 0 ? "成功" : "失败");
                LogUtils.i(msg);
                if (result == 0) {
                    // The device is saved only after a real connection, so the next launch without
                    // arguments defaults to a reader known to work.
                    SharedConfig.getInstance(getHoldingActivity()).writeData("device_name", deviceName);
                    SharedConfig.getInstance(getHoldingActivity()).writeData("device_address", deviceAddress);
                    curStep = 1;
                } else {
                    Toast.makeText(getHoldingActivity(), R.string.bt_connect_fail, Toast.LENGTH_SHORT).show();
                }
            } else if (curStep == 1) {
                if (isCloud) {
                    String msg = "服务器连接 " + (result == 0 ? "成功" : "失败," + CardCode.errorCodeDescription(result));
                    LogUtils.i(msg);
                }
                if (result == 0) {
                    curStep = 2;
                } else {
                    Toast.makeText(getHoldingActivity(), R.string.server_connect_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPostExecute(IDCardItem item) {
            super.onPostExecute(item);
            //当读取识别卡出现异常，或者超时时间比较长的时候，就走放弃的流程。
            if (item == null) {
                Toast.makeText(getHoldingActivity(), R.string.readcerterror, Toast.LENGTH_SHORT).show();
            } else if (item.retCode == 1) {
                LogUtils.d("item>>>>" + item);
                if (!AppConfig.IS_WORKER_TRANSFER) {
                    moveToNextPage(item);
                } else {
                    // In worker-transfer mode the card number is only used to fetch the stored
                    // employee record. The next page is built from that record, not from the card.
                    new RegisterEmpQueryTask().execute(item.certNumber);
                }

            } else {
                Toast.makeText(getHoldingActivity(), CardCode.errorCodeDescription(item.retCode), Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is closed before the disconnects, and RegisterEmpQueryTask may
            // open its own dialog right after.
            getHoldingActivity().cancelProgressDialog();
            //断开连接
            if (curStep > 0) {
                // curStep above 0 means the Bluetooth link was made, so it is closed whether or
                // not the read succeeded.
                mBtClient.disconnectBt();
            }
            // The server is closed only if it was connected, which happens only in cloud mode with
            // curStep at 2.
            if (curStep > 1 && isCloud) {
                mBtClient.disconnectServer();
            }
        }
    }

    /*把身份证带过来的。  person的信息*/
    private void moveToNextPage(IDCardItem item) {
        if (item == null) {
            Toast.makeText(getHoldingActivity(), R.string.readcerterror, Toast.LENGTH_SHORT).show();
        } else {
            if (item.retCode == 1) {
                JSONObject viewParmsJson = new JSONObject();
                try {
                    viewParmsJson.put(JSONKeys.ID_CODE, item.certNumber);
                    viewParmsJson.put(JSONKeys.EMP_NAME, item.partyName);
                    viewParmsJson.put(JSONKeys.SEX, item.gender);
                    viewParmsJson.put(JSONKeys.EMP_BIRTHDATE, item.bornDay);
                    // Card type "J" gets a fixed nation text, and type "I" gets a fixed nation
                    // text with the address cleared. Other types parse nationCode, and codes 59
                    // and 60 are given specific names while other codes keep the nation the reader
                    // returned.
                    if (item.idCardType.equals("J")) {
                        item.nation = "港澳台";
                    } else if (item.idCardType.equals("I")) {
                        item.nation = "其他";
                        item.certAddress = "";
                    } else {
                        // nationCode must be a decimal string here. A parse failure is caught
                        // below, so the rest of the fields are skipped.
                        int decodeNation = Integer.valueOf(item.nationCode);
                        if (decodeNation == 59) {
                            item.nation = "穿青人";
                        } else if (decodeNation == 60) {
                            item.nation = "革家人";
                        }
                    }
                    LogUtils.i("item.nation = " + item.nation);
                    LogUtils.i("item.certAddress = " + item.certAddress);
                    viewParmsJson.put(JSONKeys.EMP_NATIVEPLACE, item.certAddress);
                    viewParmsJson.put(JSONKeys.EMP_NATION, item.nation);
                    viewParmsJson.put(JSONKeys.ID_AGENCY, item.certOrg);
                    viewParmsJson.put(JSONKeys.ID_EFFDATE, formatIDData(item.effDate));
                    viewParmsJson.put(JSONKeys.ID_EXPDATE, formatIDData(item.expDate));
                    // The photo bitmap is turned into a string at quality 100 and written through
                    // BmpUtil.writeFile. The JSON stores whatever writeFile returns, not the image
                    // itself.
                    viewParmsJson.put(JSONKeys.ID_PHOTO, BmpUtil.writeFile(JSONKeys.ID_PHOTO,
                            BmpUtil.bitmaptoString(item.picBitmap, 100)));
                    viewParmsJson.put(JSONKeys.IS_INPUTIDCARD, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                moveToNextPage(viewParmsJson.toString());
            } else {
                Toast.makeText(getHoldingActivity(), CardCode.errorCodeDescription(item.retCode), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the JSON for the host to show the next screen: face detection in worker-transfer mode,
     * card details otherwise. It also resets the certification try counter.
     */
    private void moveToNextPage(String jsonString) {
        ChangeViewParmsBean nextFragmentBean = new ChangeViewParmsBean();
        nextFragmentBean.setViewParmsJson(jsonString);
        nextFragmentBean.setViewStep(AppConfig.IS_WORKER_TRANSFER ?
                ChangeViewParmsBean.VIEWSTEP_FACEDETECT : ChangeViewParmsBean.VIEWSTEP_IDCARDINFO);
        RxBus.getDefault().post("replacefragmenttag", nextFragmentBean);
        AppConfig.CERTIFICATION_TRY_COUNT = 0;//重置认证次数为0
    }

    /**
     * Example: "20200115" has length 8 and becomes "2020.01.15". A value containing the long-term
     * text is only trimmed, and null, empty or other lengths come back unchanged.
     */
    private String formatIDData(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        } else if (data.contains("长期")) {
            return data.trim();
        } else if (data.length() == 8) {
            return data.substring(0, 4) + "." + data.substring(4, 6) + "." + data.substring(6, 8);
        } else {
            return data;
        }
    }

    /**
     * 读取NFC卡的异步任务类
     */
    class NFCReadTask extends AsyncTask<Intent, Integer, IDCardItem> {

        private String ip;
        private int port;
        private boolean isWss;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ip = "www.cardreader.example";
            port = 6888;
            isWss = 7443 == port;
            getHoldingActivity().buildProgressDialog(R.string.is_reading, false);
        }

        @Override
        protected IDCardItem doInBackground(Intent... params) {
            IDCardItem person;
            // The server connection comes first. A nonzero result is wrapped in an IDCardItem
            // carrying that code, so moveToNextPage shows its error text.
            int result = mNfcReadClient.connectServer(getHoldingActivity(), ip, port, "YOUR_APP_ID", MD5Utils.getMD5("YOUR_APP_SECRET"), isWss);
            if (result == 0) {
                Intent intent = params[0];
                person = mNfcReadClient.readCardWithIntent(intent);
                LogUtils.i("item " + person.toString());
                if (person.retCode == 1) {
                    // Same rule as the Bluetooth path: the photo is decoded only for retCode 1.
                    person.picBitmap = new PhotoDecoder().getDecodedPicData(person.picData);
                }
                // The server is closed right after the read, inside the task, because no step
                // counter is kept here.
                mNfcReadClient.disconnectServer();
            } else {
                person = new IDCardItem(result);
            }
            return person;
        }

        @Override
        protected void onPostExecute(IDCardItem item) {
            super.onPostExecute(item);
            //当读取识别卡出现异常，或者超时时间比较长的时候，就走放弃的流程。
            if (item != null) {
                // moveToNextPage handles both outcomes, navigating on retCode 1 and otherwise
                // showing a toast.
                moveToNextPage(item);
            }
            getHoldingActivity().cancelProgressDialog();
        }
    }

    /**
     * Looks up a registered employee by ID number in worker-transfer mode and builds the next
     * page's JSON from the server record instead of the card.
     */
    private class RegisterEmpQueryTask extends AsyncTask<String, Integer, RegisterEmpQueryRpe> {

        /**
         * Kept so onPostExecute can take the birth date from the number itself.
         */
        private String idCardNum;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            buildProgressDialog(R.string.query_employee_info);
        }

        @Override
        protected RegisterEmpQueryRpe doInBackground(String... params) {
            RegisterEmpQueryRqt request = new RegisterEmpQueryRqt();
            idCardNum = params[0];
            request.setCwrIdnum(params[0]);
            return PlatformService.RegisterEmpQuery(request);
        }

        @Override
        protected void onPostExecute(RegisterEmpQueryRpe response) {
            super.onPostExecute(response);
            cancelProgressDialog();
            if (response != null) {
                // Success is the string "true". A successful reply whose record has no ID photo is
                // treated as an unregistered employee.
                if (response.getResult().equals("true")) {
                    RegisterEmpQueryRpe.ResponseBean item = response.getResult_data();
                    if (TextUtils.isEmpty(item.CWR_IDPHOTO)) {
                        dialog = getHoldingActivity().buildMessageDialog(getResources().getString(R.string.tishi),
                                getResources().getString(R.string.employee_not_register_hint), false,
                                getResources().getString(R.string.got_it), null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }, null);
                    } else {
                        JSONObject viewParmsJson = new JSONObject();
                        try {
                            viewParmsJson.put(JSONKeys.ID_CODE, item.CWR_IDNUM);
                            viewParmsJson.put(JSONKeys.EMP_NAME, item.EAF_NAME);
                            viewParmsJson.put(JSONKeys.SEX, item.SEX_DESC);
                            // Takes characters 6 to 13 unformatted, so for "XXXXXX19900307XXXX" it
                            // stores "19900307". A number shorter than 14 characters throws, is
                            // caught below, and no navigation happens.
                            viewParmsJson.put(JSONKeys.EMP_BIRTHDATE, idCardNum.substring(6, 14));
                            LogUtils.i("item.genderCode:" + item.CWR_SEX);
                            LogUtils.i("item.certAddress = " + item.CWR_IDADDR);
                            LogUtils.i("item.certOrg = " + item.EAF_QFJG);
                            LogUtils.i("item.gender = " + item.SEX_DESC);
                            LogUtils.i("item.nation = " + item.NATION_DESC);
                            LogUtils.i("item.age = " + item.CWR_AGE);
                            LogUtils.i("item.yxtime = " + item.EAF_YXTIME);
                            LogUtils.i("item.picData " + item.CWR_IDPHOTO);
                            LogUtils.i("人员类别 " + item.TYPE_DESC);
                            LogUtils.i("人员类型 " + item.USER_CLASS_DESC);
                            viewParmsJson.put(JSONKeys.AGE, item.CWR_AGE);
                            viewParmsJson.put(JSONKeys.EMP_NATIVEPLACE, item.CWR_IDADDR);
                            viewParmsJson.put(JSONKeys.EMP_NATION, item.NATION_DESC);
                            viewParmsJson.put(JSONKeys.ID_AGENCY, item.EAF_QFJG);
                            viewParmsJson.put(JSONKeys.ID_PHOTO, BmpUtil.writeFile(JSONKeys.ID_PHOTO,
                                    item.CWR_IDPHOTO.replaceAll("\r\n", "")));
                            viewParmsJson.put(JSONKeys.PHONE_NUMBER, item.EAF_PHONE);
                            viewParmsJson.put(JSONKeys.JOB_NAME, item.WORKCLASS_NAME);
                            viewParmsJson.put(JSONKeys.ID_VALID, item.EAF_YXTIME);
                            viewParmsJson.put(JSONKeys.EMP_CATEGORY, item.TYPE_DESC);
                            viewParmsJson.put(JSONKeys.JOB_TYPENAME, item.USER_CLASS_DESC);
                            viewParmsJson.put(JSONKeys.IS_INPUTIDCARD, isInputIDCard);//暂时通过人员登记时的手动输入作为是否是手动输入的判断。
                            moveToNextPage(viewParmsJson.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Code "99" gets the same not-registered dialog as a record without a photo.
                    // Other failures show the server's detail message.
                    if (response.getCode().equals("99")) {
                        dialog = getHoldingActivity().buildMessageDialog(getResources().getString(R.string.tishi),
                                getResources().getString(R.string.employee_not_register_hint), false,
                                getResources().getString(R.string.got_it), null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }, null);
                    } else {
                        Toast.makeText(getHoldingActivity(), response.getDetail_message(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A null response means the query itself failed.
                Toast.makeText(getHoldingActivity(), R.string.get_employee_info_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Started with startActivity, so no result comes back to this fragment.
     */
    private void turnOnBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivity(enableBtIntent);
    }

    class CheckAppCardTask extends AsyncTask<CheckAppCardRqt, Integer, CheckAppCardRpe> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getHoldingActivity().buildProgressDialog(R.string.check_app_card, true);
        }

        @Override
        protected CheckAppCardRpe doInBackground(CheckAppCardRqt... params) {
            return PlatformService.CheckAppCard(params[0]);
        }

        @Override
        protected void onPostExecute(CheckAppCardRpe response) {
            super.onPostExecute(response);
            getHoldingActivity().cancelProgressDialog();
            if (response == null) {
                Toast.makeText(getHoldingActivity(), R.string.check_app_card_fail, Toast.LENGTH_SHORT).show();
            } else {
                // Only code 1005 approves the reader and starts ReadTask with the device stored by
                // the click handler. Any other code is appended to the failure toast.
                if (response.getCode() == 1005) {
                    new ReadTask().execute(device);
                } else {
                    Toast.makeText(getHoldingActivity(), getResources().getString(R.string.check_app_card_fail)
                            + "," + response.getCode(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
