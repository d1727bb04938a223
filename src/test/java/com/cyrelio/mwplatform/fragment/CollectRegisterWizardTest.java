/*
 * Drives the collect-register and worker-transfer wizard end to end under a paused Robolectric
 * looper, against a PlatformServer stub started in setUp. open() logs in through Host, taps a home
 * menu item and builds the wizard activity from the intent it fires. It also records each created
 * fragment in steps. Tests then go through choose, read and the form helpers, and check progress
 * with reach (current resumed step) or seen (any step created so far). They rely on toasts,
 * dialogs and the server's stored employees. The photo made in setUp feeds both the fake card line
 * and the face-check arguments. tearDown destroys the activity before stopping the server.
 */
package com.cyrelio.mwplatform.fragment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.activity.CollectRegisterActivity;
import com.cyrelio.mwplatform.activity.LoginActivity;
import com.cyrelio.mwplatform.activity.SelectDirectionActivity;
import com.cyrelio.mwplatform.bean.ChangeViewParmsBean;
import com.cyrelio.mwplatform.stub.PlatformServer;
import com.cyrelio.mwplatform.utils.BmpUtil;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.RxBus;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.cyrelio.sdk.utils.CardCode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * 采集登记 / 工人调迁向导（读身份证、选读卡器、证件信息、登记表、调迁），
 * 从首页菜单进入；测试扮演蓝牙读卡器（RFCOMM）、NFC、相册和系统蓝牙。
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CollectRegisterWizardTest {
    /**
     * Project ids passed to Host.home: P1 for collect-register runs, P2 for transfer runs.
     */
    private static final String P1 = "130100202403001", P2 = "130200202311002";
    // 种子 card_readers 里平台认可的读卡器
    private static final String KT_MAC = "00:15:83:4A:3D:07", KT_NAME = "KT8003-3D07";
    /**
     * Characters 6 to 13 of an id become the birth date in card(). NEW_ID gives "19920518".
     * WANG_ID is a worker already registered on the server in another project.
     */
    private static final String NEW_ID = "130104199205180318", WANG_ID = "13010219850312013X";

    /**
     * Every fragment the wizard created after setup, in creation order. seen() searches it, so a
     * step that was replaced quickly still counts.
     */
    private final List<Fragment> steps = new ArrayList<>();
    private Application app;
    private BluetoothAdapter bt;
    private PlatformServer server;
    private ActivityController<CollectRegisterActivity> controller;
    private CollectRegisterActivity wizard;
    /**
     * PNG bytes of the card photo. They are Base64-encoded into card lines and face-check
     * arguments, and assertCardPhoto checks its 40/16 shape.
     */
    private byte[] photo;
    /**
     * Sent as the IS_INPUTIDCARD extra by open(). Only the manual-entry test sets it to true.
     */
    private boolean manual;

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start();
        // The app is pointed at the stub before any activity is built, so the login in open()
        // reaches it.
        server.pointApp();
        app = RuntimeEnvironment.getApplication();
        bt = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts enabled, so the wizard does not ask to turn Bluetooth on unless a
        // test turns it off.
        shadowOf(bt).setEnabled(true);
        // 证件照：16×40 PNG
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 16 wide by 40 tall bitmap gives a height-to-width ratio of 2.5.
        Bitmap.createBitmap(16, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        photo = out.toByteArray();
    }

    @After
    public void tearDown() {
        // controller stays null if a test fails before open(). Destroying the activity
        // unsubscribes it from RxBus, so later tests' posts do not reach it.
        if (controller != null) controller.pause().stop().destroy(); // 注销 RxBus 订阅
        server.stop();
    }

    @Test
    public void bluetoothReadReachesInfoStepWithFieldsAndPhoto() throws Exception {
        open(R.id.collect_regist_img, P1);
        // 平台不认的读卡器：校验不过
        choose(device("00:15:83:4A:99:01", "KT8003-9901", true));
        click(R.id.collectRegister_btnReadIDCard);
        toast(wizard.getString(R.string.check_app_card_fail) + ",1004");

        // 平台认的读卡器：没放卡，再放上卡
        choose(device(KT_MAC, KT_NAME, true));
        // The reader answers "-3", which the wizard shows as the no-card description.
        read("-3");
        toast(CardCode.errorCodeDescription(CardCode.NO_CARD));

        read(card("李明", "男", NEW_ID));
        reach(IDCardInfoFragment.class);
        assertEquals("李明", text(R.id.idcardInfo_tvCertName));
        assertEquals("男", text(R.id.idcardInfo_tvGender));
        assertEquals(NEW_ID, text(R.id.idcardInfo_tvCertNum));
        assertEquals("河北省石家庄市桥西区友谊大街9号", text(R.id.idcardInfo_tvCertAddress));
        assertCardPhoto();
    }

    @Test
    public void nfcReadOnKT8001PadDecodesPhoto() throws Exception {
        // Sets the device display string to the pad's name and turns on the NFC feature and
        // adapter. The card then arrives only through an NDEF intent, with no reader chosen.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "KT8001-LTE7-PAD");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        open(R.id.collect_regist_img, P1);
        // 进“选择读卡器”再点返回，卡仍交给读卡页
        click(R.id.collectRegister_tvChooseDevice);
        reach(BluetoothDevicesFragment.class);
        click(R.id.commonTitle_rlBack);
        reach(ReadIDCardFragment.class);
        // The tag's text record holds the same pipe-separated card line a Bluetooth reader would
        // send.
        NdefMessage tag = new NdefMessage(NdefRecord.createTextRecord("zh", card("李明", "男", NEW_ID)));
        // newIntent hands the NDEF intent to the running wizard instead of starting a new
        // activity.
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{tag}));
        reach(IDCardInfoFragment.class);
        assertCardPhoto();
    }

    @Test
    public void chooserListsKtReadersPairsAndReturnsChoice() throws Exception {
        // 宿主只授予启动页请求过的权限；目标 SDK 31 起平台对蓝牙设备操作要求已授予 BLUETOOTH_CONNECT
        List<String> asked = Arrays.asList(shadowOf(Robolectric.buildActivity(LoginActivity.class).setup().get())
                .getLastRequestedPermission().requestedPermissions);
        open(R.id.collect_regist_img, P1);
        if (!asked.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
            shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        }
        BluetoothDevice paired = device("00:15:83:4A:2C:91", "KT8000-2C91", true);
        BluetoothDevice band = device("C4:7C:8D:11:22:33", "Mi Band 4", true);
        BluetoothDevice found = device(KT_MAC, KT_NAME, false);
        BluetoothDevice phone = device("F0:43:47:55:66:77", "HUAWEI P30", false);
        for (BluetoothDevice d : Arrays.asList(paired, band, found, phone)) {
            // With target SDK 31 or higher, the shadows throw SecurityException on device calls,
            // matching a missing BLUETOOTH_CONNECT grant.
            shadowOf(d).setShouldThrowSecurityExceptions(app.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S);
        }
        // Only the paired reader and the non-reader device are bonded before the scan.
        shadowOf(bt).setBondedDevices(new HashSet<>(Arrays.asList(paired, band)));
        // 蓝牙关着：请求打开一次；用户拒绝后回到本页不再请求，打开后回来开始扫描
        shadowOf(bt).setEnabled(false);
        click(R.id.collectRegister_tvChooseDevice);
        AdapterView<?> list = reach(BluetoothDevicesFragment.class).getView().findViewById(R.id.listview);
        // The first entry with Bluetooth off starts one enable request.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(wizard).getNextStartedActivity().getAction());
        shadowOf(wizard).clearNextStartedActivities();
        // Pausing and resuming stands in for returning from the refused system dialog. No second
        // request is expected.
        controller.pause().resume();
        assertNull(shadowOf(wizard).getNextStartedActivity());
        shadowOf(bt).setEnabled(true);
        controller.pause().resume();
        // Once Bluetooth is on, the next resume starts discovery.
        assertTrue(bt.isDiscovering());
        // 扫描到一台未配对的读卡器和一部手机
        for (BluetoothDevice d : Arrays.asList(found, phone)) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        // Only reader-named devices are listed, bonded first and then discovered. The other two
        // devices are left out.
        assertEquals(Arrays.asList(paired, found), items(list));

        // 点未配对的读卡器：配对，系统报告配对完成
        list.performItemClick(null, 1, 1);
        shadowOf(found).setBondState(BluetoothDevice.BOND_BONDED);
        // The bond state is changed on the shadow first, so the broadcast's receiver sees the
        // device as bonded.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        toast("配对完成");
        reach(ReadIDCardFragment.class);
        // After bonding, the wizard returns to the read step and shows the chosen reader's name.
        assertEquals(wizard.getString(R.string.device_name, KT_NAME), text(R.id.collectRegister_tvDeviceName));
    }

    @Test
    public void infoStepShowsDictionariesChecksFieldsAndGoesOnToFaceCheck() throws Exception {
        open(R.id.collect_regist_img, P1);
        choose(device(KT_MAC, KT_NAME, true));
        read(card("李明", "男", NEW_ID));
        reach(IDCardInfoFragment.class);
        AdapterView<?> politics = wizard.findViewById(R.id.politics_spinner);
        // The dictionaries load asynchronously, so the test waits for the adapter before reading
        // items.
        Host.await(() -> politics.getAdapter() != null);
        assertEquals(NEW_ID, text(R.id.idcardInfo_tvCertNum));
        // Entry 0 is the prompt, followed by the dictionary values.
        assertEquals(Arrays.asList("请选择政治面貌", "中共党员", "中共预备党员", "共青团员", "群众"), items(politics));
        assertEquals(8, items(wizard.findViewById(R.id.education_spinner)).size());

        click(R.id.idcardInfo_btnCerfication);
        // Submitting with no phone number stops at the contact toast.
        toast(wizard.getString(R.string.needcontact));
        ((EditText) wizard.findViewById(R.id.idcardInfo_etPhoneNum)).setText("13812345678");
        select(R.id.politics_spinner, "群众");
        select(R.id.education_spinner, "初中");
        ((Switch) wizard.findViewById(R.id.join_union_switch)).setChecked(true);
        click(R.id.idcardInfo_btnCerfication);
        // The union switch is on but has no date, so the wizard asks for the join date.
        toast("请选择加入工会时间");
        String today = pickDate(R.id.ln_select_unionTime);
        assertEquals(today, text(R.id.union_time_tv));

        click(R.id.idcardInfo_btnCerfication);
        // The face-check step gets the form as a JSON string under the "argument" key.
        JSONObject handed = new JSONObject(seen(LiveCheckFragment_Temp.class).getArguments().getString("argument"));
        assertEquals("13812345678", handed.getString("phone_number"));
        assertEquals("群众", handed.getString("cwr_politics"));
        // is_joinedtime is 1 because the union switch was on.
        assertEquals(1, handed.getInt("is_joinedtime"));
        assertEquals(today, handed.getString("cwr_gh_joinedtime"));
    }

    @Test
    public void formUploadsContractPhotoAndRegistersWorker() throws Exception {
        open(R.id.collect_regist_img, P1);
        // 人脸核验通过时交给信息页的参数（LiveCheckFragment_Temp.moveToNextPage(1)）
        String b64 = Base64.encodeToString(photo, Base64.NO_WRAP);
        // Uses the same keys the face-check step hands back on success. Photos are written to
        // files through BmpUtil, and "result" 1 marks a pass.
        JSONObject passed = new JSONObject().put("id_code", NEW_ID).put("emp_name", "李明").put("sex", "男")
                .put("emp_birthdate", "19920518").put("emp_nativeplace", "河北省石家庄市桥西区友谊大街9号")
                .put("emp_nation", "汉").put("id_agency", "石家庄市公安局桥西分局").put("id_effdate", "2020.01.01")
                .put("id_expDate", "2040.01.01").put("id_photo", BmpUtil.writeFile("id_photo", b64))
                .put("is_inputidcard", false).put("phone_number", "13812345678").put("cwr_politics", "群众")
                .put("cwr_education", "初中").put("cwr_marital", "请选择婚姻状况").put("is_secound_enter", 0)
                .put("is_joinedtime", 0).put("result", 1).put("camera_photo", BmpUtil.writeFile("facephoto", b64));
        // Posting a VIEWSTEP_IDCARDINFO bean on RxBus moves the wizard straight to the info step
        // with these arguments.
        post(passed);
        // 替身逐个处理请求（handle 同步在 server 上）：测试握住它时信息页的请求还在途中，这时点下一步，再返回读卡页
        synchronized (server) {
            reach(IDCardInfoFragment.class);
            click(R.id.idcardInfo_btnCerfication);
            // The info step's server data has not arrived yet, so the next button shows the
            // missing-information toast instead of moving on.
            toast(wizard.getString(R.string.neednecessaryinfo));
            click(R.id.commonTitle_rlBack);
            reach(ReadIDCardFragment.class);
        }
        // Posted again after the lock is released, so this time the info step finishes loading.
        post(passed);
        completeInfoStep("群众");

        click(R.id.emp_sure);
        // Submitting the form with no company chosen shows this toast first.
        toast("请选择单位");
        select(R.id.company_spinner, "中铁十八局集团有限公司");
        select(R.id.manage_name_spinner, "钢筋一班");
        select(R.id.employ_type_spinner, "建筑工人");
        select(R.id.team_name_spinner, "自有工人");
        select(R.id.part_empyoy_type_spinner, "土建工种");
        select(R.id.work_name_spinner, "钢筋工");
        // Both dates are today. The returned string is used for the pass_period check.
        String today = pickDate(R.id.start_img);
        pickDate(R.id.end_img);
        ((Switch) wizard.findViewById(R.id.switch_contract_regist)).setChecked(true);
        ((EditText) wizard.findViewById(R.id.contract_number_etNum)).setText("HT-2024-0318");
        pickDate(R.id.contract_effect_img);
        pickDate(R.id.contract_failure_img);
        // 相册：选一张合同照片
        AdapterView<?> grid = wizard.findViewById(R.id.grad_contract);
        // Tapping grid position 0 starts a GET_CONTENT picker for a contract photo.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the photo bytes for this uri when the wizard reads the
        // picked image.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // After one photo comes back, the grid holds two entries.
        assertEquals(2, grid.getCount());

        click(R.id.emp_sure);
        toast("登记成功");
        JsonObject worker = registered(NEW_ID, P1);
        assertEquals("钢筋一班", worker.get("emp_dept").getAsString());
        // pass_period is start and end joined by a colon. With both today, that is
        // "yyyy-MM-dd:yyyy-MM-dd".
        assertEquals(today + ":" + today, worker.get("pass_period").getAsString());
        // The server stores the politics choice as a code, and "群众" becomes "13".
        assertEquals("13", worker.get("cwr_politics").getAsString());
        // One contract record per registration, carrying the uploaded photo.
        assertEquals(1, worker.getAsJsonArray("cwr_contract").size());
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void transferLooksUpWorkerPrefillsFormAndRegistersInNewProject() throws Exception {
        open(R.id.worker_transfer, P2);
        choose(device(KT_MAC, KT_NAME, true));
        read(card("周丽", "女", "130223198809120527"));
        // 未在平台登记的人
        Dialog dialog = Host.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.messageDialog_tvMessage) != null ? d : null;
        });
        assertEquals(wizard.getString(R.string.employee_not_register_hint),
                ((TextView) dialog.findViewById(R.id.messageDialog_tvMessage)).getText().toString());
        // The right button closes the prompt so the next card can be read.
        dialog.findViewById(R.id.messageDialog_btnRight).performClick();

        // 平台上已登记的工人（另一个项目）
        read(card("王建国", "男", WANG_ID));
        // For a known worker, the face-check arguments are prefilled from the server: phone number
        // and category.
        JSONObject lookedUp = new JSONObject(seen(LiveCheckFragment_Temp.class).getArguments().getString("argument"));
        assertEquals("13831125467", lookedUp.getString("phone_number"));
        assertEquals("建筑工人", lookedUp.getString("emp_category"));
        // 人脸授权被拒，回到信息页；返回读卡页，按人脸核验通过时的参数进入信息页
        reach(IDCardInfoFragment.class);
        click(R.id.commonTitle_rlBack);
        reach(ReadIDCardFragment.class);
        // Adds a passing result and a face photo, as a successful face check would.
        post(lookedUp.put("result", 1).put("camera_photo", BmpUtil.writeFile("facephoto",
                Base64.encodeToString(photo, Base64.NO_WRAP))));
        completeInfoStep("中共党员");

        // The form's job spinners are prefilled from the worker's record, so the test waits for
        // the last one to settle.
        Host.await(() -> "钢筋工".equals(((AdapterView<?>) wizard.findViewById(R.id.work_name_spinner)).getSelectedItem()));
        assertEquals("建筑工人", ((AdapterView<?>) wizard.findViewById(R.id.employ_type_spinner)).getSelectedItem());
        assertEquals("土建工种", ((AdapterView<?>) wizard.findViewById(R.id.part_empyoy_type_spinner)).getSelectedItem());
        select(R.id.company_spinner, "河北建工集团有限责任公司");
        select(R.id.manage_name_spinner, "主体结构一班");
        select(R.id.team_name_spinner, "自有工人");
        pickDate(R.id.start_img);
        pickDate(R.id.end_img);
        click(R.id.emp_sure);
        toast("登记成功");
        JsonObject worker = registered(WANG_ID, P2);
        assertEquals("13831125467", worker.get("emp_phone").getAsString());
        // The union join date carries over from the worker's existing record.
        assertEquals("2018-07-01", worker.get("cwr_gh_joinedtime").getAsString());
    }

    @Test
    public void manualEntryModeReadsWithSavedReader() throws Exception {
        // 调迁方式选“手动输入”（SelectDirectionActivity.moveToNextPage(true)），读卡器是上次连通过的那台
        manual = true;
        // Host.restart runs before the saved reader is written to SharedConfig.
        Host.restart();
        SharedConfig.getInstance(app).writeData("device_name", KT_NAME);
        // These two keys hold the last connected reader, which the wizard uses without the
        // chooser.
        SharedConfig.getInstance(app).writeData("device_address", KT_MAC);
        // Names the adapter's device for KT_MAC so the saved address resolves to a bonded reader.
        device(KT_MAC, KT_NAME, true);
        open(R.id.worker_transfer, P2);
        reach(ReadIDCardFragment.class);
        // In manual mode the read button is labelled for face recognition.
        assertEquals(wizard.getString(R.string.face_recognition), text(R.id.collectRegister_btnReadIDCard));
        read(card("王建国", "男", WANG_ID));
        // A read in this mode only has to reach the face-check step.
        seen(LiveCheckFragment_Temp.class);
    }

    // ---------------- 宿主与设备 ----------------

    /** 登录进首页，点菜单项，按它发出的 intent 建起向导，记下向导建过的每一步 */
    private void open(int menuItem, String project) throws Exception {
        // Host.home logs in with these credentials and project and returns the home screen.
        SelectDirectionActivity home = Host.home("zhangwei", "123456", project);
        home.findViewById(menuItem).performClick();
        // Builds the wizard from the intent the menu item started, with IS_INPUTIDCARD set from
        // manual.
        controller = Robolectric.buildActivity(CollectRegisterActivity.class,
                shadowOf(home).getNextStartedActivity().putExtra(JSONKeys.IS_INPUTIDCARD, manual)).setup();
        wizard = controller.get();
        // Registered after setup(), so fragments made during setup are not in steps. Passing false
        // limits it to this manager's own fragments.
        wizard.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                steps.add(f);
            }
        }, false);
    }

    private BluetoothDevice device(String mac, String name, boolean paired) {
        // Gets the adapter's device for this MAC, then sets its name and its bonded or unbonded
        // state on the shadow.
        BluetoothDevice d = bt.getRemoteDevice(mac);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(paired ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
        return d;
    }

    /** 在“选择读卡器”里点已配对的读卡器，回到读卡页 */
    private void choose(BluetoothDevice reader) throws Exception {
        // Only this reader is bonded, so it is list item 0.
        shadowOf(bt).setBondedDevices(Collections.singleton(reader));
        click(R.id.collectRegister_tvChooseDevice);
        ((AdapterView<?>) reach(BluetoothDevicesFragment.class).getView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        reach(ReadIDCardFragment.class);
    }

    /** 点“读卡”；读卡器在新的 RFCOMM 连接上收到 READ 后回一行（格式见读卡器替身 BtReadClient） */
    private void read(String answer) {
        // Resets the device shadows, then captures the shadow of a new RFCOMM socket for KT_MAC,
        // which this read's fake reader serves.
        ShadowBluetoothDevice.reset();
        ShadowBluetoothSocket reader;
        try {
            reader = Shadow.extract(bt.getRemoteDevice(KT_MAC)
                    .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The fake reader reads one line the wizard wrote. If it is "READ", it writes the answer
        // plus a newline. Any other line or an IOException ends the thread quietly.
        Thread device = new Thread(() -> {
            try {
                if ("READ".equals(new BufferedReader(new InputStreamReader(reader.getOutputStreamSink(), UTF_8)).readLine())) {
                    reader.getInputStreamFeeder().write((answer + "\n").getBytes(UTF_8));
                }
            } catch (IOException ignored) {
            }
        });
        // Daemon, so a reader still blocked on readLine does not keep the JVM alive.
        device.setDaemon(true);
        device.start();
        // The thread is already waiting before the click sends READ.
        click(R.id.collectRegister_btnReadIDCard);
    }

    private String card(String name, String sex, String id) {
        // Builds a pipe-separated card line with the birth date cut from the id and the Base64
        // photo last. With NEW_ID the sixth field is "19920518".
        return "1|" + name + "|" + sex + "|汉|01|" + id.substring(6, 14) + "|河北省石家庄市桥西区友谊大街9号|" + id
                + "|石家庄市公安局桥西分局|20200101|20400101||" + Base64.encodeToString(photo, Base64.NO_WRAP);
    }

    /** 信息页（人脸核验已通过）：等字典和平台资料回来，点“完善信息”进入登记表 */
    private void completeInfoStep(String politics) throws Exception {
        reach(IDCardInfoFragment.class);
        // Waits until the politics spinner shows the value loaded for this worker. This means the
        // dictionaries and the server data have both arrived.
        Host.await(() -> politics.equals(((AdapterView<?>) wizard.findViewById(R.id.politics_spinner)).getSelectedItem()));
        // The improve_info label shows the face check has passed, so the button leads to the form.
        assertEquals(wizard.getString(R.string.improve_info), text(R.id.idcardInfo_btnCerfication));
        click(R.id.idcardInfo_btnCerfication);
        reach(CollectRegisterFragment.class);
    }

    /** 点日期行，在日期对话框里点“确定”（今天） */
    private String pickDate(int row) {
        click(row);
        // Accepts the dialog's default date, which is today.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Returns today in the same format the form shows.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private void select(int spinner, String item) throws Exception {
        AdapterView<?> view = wizard.findViewById(spinner);
        // indexOf > 0 skips the prompt at position 0 and keeps waiting until the item has loaded.
        // The result is its position.
        int position = Host.await(() -> items(view).indexOf(item) > 0 ? items(view).indexOf(item) : null);
        view.setSelection(position);
        // Runs the main looper so the spinner's selection listener fires before the next step.
        idle();
    }

    private void post(JSONObject argument) {
        ChangeViewParmsBean bean = new ChangeViewParmsBean();
        // VIEWSTEP_IDCARDINFO plus the JSON arguments are what the wizard's "replacefragmenttag"
        // subscriber uses to switch steps.
        bean.setViewStep(ChangeViewParmsBean.VIEWSTEP_IDCARDINFO);
        bean.setViewParmsJson(argument.toString());
        RxBus.getDefault().post("replacefragmenttag", bean);
    }

    private <T extends Fragment> T reach(Class<T> step) throws Exception {
        return Host.await(() -> {
            // Matches only the step in the content container that is also resumed, so a step still
            // being added does not count.
            Fragment f = wizard.getSupportFragmentManager().findFragmentById(R.id.content);
            return step.isInstance(f) && f.isResumed() ? step.cast(f) : null;
        });
    }

    private <T extends Fragment> T seen(Class<T> step) throws Exception {
        return Host.await(() -> {
            // Returns the first matching step in creation order, even one that has since been
            // replaced.
            for (Fragment f : steps) if (step.isInstance(f)) return step.cast(f);
            return null;
        });
    }

    /** 信息页显示的证件照是读卡器给的那张（16×40，按屏宽等比缩放） */
    private void assertCardPhoto() throws Exception {
        ImageView view = wizard.findViewById(R.id.idcardInfo_ivPhoto);
        Bitmap shown = Host.await(() -> view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap());
        // Uniform scaling keeps 40/16 = 2.5, within a tolerance of 0.05.
        assertEquals(2.5, (double) shown.getHeight() / shown.getWidth(), 0.05);
    }

    private JsonObject registered(String id, String project) {
        for (JsonElement e : server.data.getAsJsonArray("employees")) {
            JsonObject o = e.getAsJsonObject();
            // Matches id and project together, since one worker can be registered in more than one
            // project.
            if (id.equals(o.get("id_code").getAsString()) && project.equals(o.get("project_id").getAsString())) return o;
        }
        throw new AssertionError(id + " 未在 " + project + " 登记");
    }

    private void toast(String text) throws Exception {
        // Waits until the latest toast has exactly this text.
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<Object> items(AdapterView<?> view) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) items.add(view.getItemAtPosition(i));
        return items;
    }

    private String text(int id) {
        return ((TextView) wizard.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        wizard.findViewById(id).performClick();
    }

    private static void idle() {
        // In paused looper mode, posted main-thread work runs only when the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
