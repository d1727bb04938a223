/*
 * Covers the device binding popup on the home screen and the device registration form it leads to,
 * against PlatformServer. Before each test, the setup logs in, opens the popup and keeps it.
 * submit() fills the authorization fields and presses submit, then waits for the next started
 * activity. The first test fills the MAC by scanning a generated QR frame, and the second types it
 * and registers the device.
 */
package com.cyrelio.mwplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.stub.PlatformServer;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 首页的绑定设备弹窗（扫码填 MAC、授权校验），设备登记（安装日期、在服务器上登记）。 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindDeviceTest {
    private static final String MAC = "A4:5E:60:C2:19:3B";
    private PlatformServer server;
    private SelectDirectionActivity home;
    private PopupWindow popup;

    @Before
    public void openPopup() throws Exception {
        // The server starts and the app is pointed at it before login, because login already talks
        // to the server.
        server = PlatformServer.start();
        server.pointApp();
        home = Host.home("zhangwei", "123456", "130100202403001");
        home.findViewById(R.id.bind_device_img).performClick();
        // The popup is not an activity, so it is taken from the application's record of the latest
        // popup window.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private EditText field(int id) {
        return popup.getContentView().findViewById(id);
    }

    /** 填授权 ID 和密码后提交，校验通过时返回打开设备登记页的 Intent */
    private Intent submit() throws Exception {
        field(R.id.check_service_id_et).setText("SA2024030101");
        field(R.id.check_service_psd_et).setText("836215");
        popup.getContentView().findViewById(R.id.check_service_btnSubmit).performClick();
        // The check runs in the background. await keeps idling the main thread until an activity
        // start is recorded.
        return Host.await(() -> shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void scannedMacFillsThePopupAndTheServiceCheckOpensRegistration() throws Exception {
        // Submitting with empty fields stops at the first check, the ID card prompt shown as a
        // toast.
        popup.getContentView().findViewById(R.id.check_service_btnSubmit).performClick();
        assertEquals(home.getString(R.string.check_service_idcard), ShadowToast.getTextOfLatestToast());

        // 宿主的相机：支持连续对焦，预览 640x480；对着二维码出一帧 NV21
        shadowOf(Camera.open().getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        BitMatrix qr = new QRCodeWriter().encode(MAC, BarcodeFormat.QR_CODE, 400, 400);
        // An NV21 frame is 640*480 luminance bytes followed by half as many chroma bytes, 460800
        // in all. Filling with 128 makes the chroma neutral grey.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < 640 * 480; i++) {
            // The 400x400 code is centred: (640 - 400) / 2 = 120 and (480 - 400) / 2 = 40. For
            // example, i = 40 * 640 + 120 maps to QR cell (0, 0). Dark modules get luminance 0,
            // and everything else gets 255.
            int x = i % 640 - 120, y = i / 640 - 40;
            frame[i] = (byte) (x >= 0 && x < 400 && y >= 0 && y < 400 && qr.get(x, y) ? 0 : 255);
        }
        // The scan button starts the capture screen, whose intent is kept so the result can be
        // routed back to home.
        popup.getContentView().findViewById(R.id.check_service_ivScan).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        SurfaceView surface = (SurfaceView) ((ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Robolectric never creates a real surface, so the holder callbacks are fired by hand.
        // This is what makes the capture screen open the camera and start preview.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The capture screen keeps its camera in a private field, read reflectively to reach the
        // shadow's preview callback.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // Delivering the frame drives decoding. On success the capture screen sets a result and
        // finishes.
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding happens off the main thread, so the test waits until the activity is finishing.
        Host.await(capture::isFinishing);
        // Robolectric does not route results between separately built activities, so the capture
        // result is handed to home explicitly with the original intent.
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(MAC, field(R.id.check_service_mac_et).getText().toString());

        // The popup closes once the check passes, and the started activity is the registration
        // form.
        Intent registration = submit();
        assertEquals(AuthenticationActivity.class.getName(), registration.getComponent().getClassName());
        assertFalse(popup.isShowing());
    }

    @Test
    public void registersTheDeviceWithThePickedInstallDate() throws Exception {
        field(R.id.check_service_mac_et).setText(MAC);
        // The form is built from the intent submit() returned, so it receives the MAC the popup
        // carried.
        AuthenticationActivity form = Robolectric.buildActivity(AuthenticationActivity.class, submit()).setup().get();
        assertEquals(MAC, ((TextView) form.findViewById(R.id.authentication_tvIdVure)).getText().toString());
        assertEquals(form.getString(R.string.authen_device1),
                ((TextView) form.findViewById(R.id.authentication_tvSDeviceTypeVure)).getText().toString());

        ((EditText) form.findViewById(R.id.authentication_etDeviceBrand)).setText("汉王");
        ((EditText) form.findViewById(R.id.authentication_etPhoneNum)).setText("13831125467");
        // The install date button shows a date picker dialog. The picker month is zero-based, so
        // month index 4 appears as the fifth month in the formatted text.
        form.findViewById(R.id.authentication_ivInstallation).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2024, 4, 20);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The formatted date is set after the dialog callback runs, so it is polled rather than
        // read at once.
        Host.await(() -> ((TextView) form.findViewById(R.id.authentication_tvInstallationTime)).getText().toString().equals("2024-05-20"));

        form.findViewById(R.id.authentication_btnSubmit).performClick();
        // The latest dialog may be a progress dialog. Polling continues until one that has the
        // message text view is showing.
        Dialog done = Host.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.findViewById(R.id.messageDialog_tvMessage) != null && d.isShowing() ? d : null;
        });
        assertEquals(form.getString(R.string.register_success),
                ((TextView) done.findViewById(R.id.messageDialog_tvMessage)).getText().toString());
        // The server stores registrations in its data, so the test checks the first device entry's
        // MAC, install date and brand.
        JsonObject device = server.data.getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals(MAC, device.get("CWR_SAEID1").getAsString());
        assertEquals("2024-05-20", device.get("equipInstall").getAsString());
        assertEquals("汉王", device.get("equipBrand").getAsString());
    }
}
