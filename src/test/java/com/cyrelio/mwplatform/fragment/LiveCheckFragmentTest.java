/*
 * Drives the registration wizard under Robolectric with the main looper paused, against a local
 * PlatformServer and FaceCompareServer started for each test. A face test logs in through Host and
 * opens CollectRegisterActivity. It posts a card-info step over RxBus whose ID photo is drawn from
 * the same synthetic face as the camera frames, then clicks the certify button. faceCheck swallows
 * the licence request and performs the post-licence setup by hand. It then feeds NV21 frames
 * through the shadow camera until the card-info fragment is back, and result reads the JSON
 * argument that fragment carries.
 */
package com.cyrelio.mwplatform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.activity.CollectRegisterActivity;
import com.cyrelio.mwplatform.activity.SelectDirectionActivity;
import com.cyrelio.mwplatform.bean.ChangeViewParmsBean;
import com.cyrelio.mwplatform.stub.FaceCompareServer;
import com.cyrelio.mwplatform.stub.PlatformServer;
import com.cyrelio.mwplatform.utils.BmpUtil;
import com.cyrelio.mwplatform.utils.RxBus;
import com.gardanex.utils.CommonUtil;
import com.gardanex.views.HWFaceDetectShowView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** 人脸核验：授权被拒回到证件信息页；授权之后（测试从那里开始）摄像头画面经活体检测得到现场照，与证件照比对。 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveCheckFragmentTest {

    /**
     * Size of every synthetic frame and of the bitmap the ID photo is scaled from; faceCheck also
     * writes these values into the view's PIXEL_WIDTH and PIXEL_HEIGHT.
     */
    private static final int W = 1280, H = 720;
    private PlatformServer platform;
    private FaceCompareServer compare;
    /**
     * Previous value of the property, as returned by System.setProperty, so tearDown can put it
     * back for the next test.
     */
    private String compareSetting;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.start();
        platform.pointApp();
        compare = FaceCompareServer.start();
        // 第一个比对地址不通，应用换第二个
        compareSetting = System.setProperty("mwplatform.facecompare", "127.0.0.1:1," + compare.getAddress());
        Camera.CameraInfo back = new Camera.CameraInfo();    // 平板：一个后置摄像头，方向 0
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        System.setProperty("mwplatform.facecompare", compareSetting);
        compare.stop();
        platform.stop();
    }

    @Test
    public void refusedLicenceReturnsToCardInfo() throws Exception {
        // Here the AsyncTask executor is left as it is, so the licence request runs and its
        // refusal produces the toast and result 0.
        CollectRegisterActivity wizard = cardInfo();
        wizard.findViewById(R.id.idcardInfo_btnCerfication).performClick();
        Host.await(() -> "认证信息获取为空,请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, result(wizard).getInt("result"));
    }

    @Test
    public void liveFaceIsComparedWithIdPhoto() throws Exception {
        CollectRegisterActivity wizard = cardInfo();
        // The face at x=440 is the ID photo's face shape moved 200 px left, so the comparison sees
        // a different face and gives result 2.
        JSONObject other = faceCheck(wizard, 440);            // 镜头前是另一个人
        assertEquals(2, other.getInt("result"));
        TextView hint = wizard.findViewById(R.id.idcardInfo_tvCompareResultHint);
        // The pattern allows an optional digit 0 to 4 followed by one digit, so 0% to 49%:
        // "匹配度37%" passes, "匹配度52%" does not.
        assertTrue(hint.getText().toString(), hint.getText().toString().matches("匹配度[0-4]?\\d%,请检查证件后重新尝试"));

        // The same wizard is reused: faceCheck clicks certify again on the restored card-info
        // page.
        JSONObject same = faceCheck(wizard, 640);             // 重新认证：证件上的本人
        assertEquals(1, same.getInt("result"));
        // camera_photo holds a value BmpUtil.readFile reads back, and the test requires that
        // content to be non-empty.
        assertFalse(BmpUtil.readFile(same.getString("camera_photo")).isEmpty());
        assertEquals(wizard.getString(R.string.improve_info),
                ((TextView) wizard.findViewById(R.id.idcardInfo_btnCerfication)).getText().toString());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "123456__1.jpg").exists());   // 现场照不落到共享存储
    }

    @Test
    public void smallPhotoExpandsBrightGrey() {
        // A 2x1 source is expanded into a 4x1 target; only out[1], the sample after the first
        // source pixel, is checked.
        byte[] out = new byte[4];
        // The cast is needed because 200 is outside the signed byte range; the & 0xFF below reads
        // the byte back as 0..255.
        CommonUtil.expandSmallPhoto(new byte[]{0, (byte) 200}, 2, 1, out, 4, 1);
        assertEquals(100, out[1] & 0xFF);                     // 灰度 0 与 200 之间取中
    }

    /** 从首页进采集登记，读卡这一步交来证件（照片是 x=640 处那张脸），填好证件信息页 */
    private CollectRegisterActivity cardInfo() throws Exception {
        // The wizard is reached from this home activity: the click starts an intent, and
        // getNextStartedActivity hands that intent to buildActivity.
        SelectDirectionActivity home = Host.home("zhangwei", "123456", "130100202403001");
        home.findViewById(R.id.collect_regist_img).performClick();
        CollectRegisterActivity wizard = Robolectric.buildActivity(CollectRegisterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The ID photo is the luma plane of the x=640 face frame turned into an opaque grey
        // bitmap.
        int[] grey = new int[W * H];
        byte[] y = frame(640, true, false);
        // Multiplying the unsigned luma by 0x010101 copies it into R, G and B; luma 200 gives
        // 0xFFC8C8C8.
        for (int i = 0; i < grey.length; i++) grey[i] = 0xFF000000 | (y[i] & 255) * 0x010101;
        // 1280x720 is scaled with filtering to 320x180, a quarter on each side.
        Bitmap photo = Bitmap.createScaledBitmap(Bitmap.createBitmap(grey, W, H, Bitmap.Config.ARGB_8888), 320, 180, true);
        // id_photo gets whatever BmpUtil.writeFile returns for the photo string built at quality
        // 100; is_inputidcard is false.
        JSONObject card = new JSONObject().put("id_code", "130102199203154521").put("emp_name", "刘洋").put("sex", "女")
                .put("emp_nation", "汉").put("emp_nativeplace", "河北省石家庄市长安区中山东路66号")
                .put("id_photo", BmpUtil.writeFile("id_photo", BmpUtil.bitmaptoString(photo, 100))).put("is_inputidcard", false);
        ChangeViewParmsBean next = new ChangeViewParmsBean();
        next.setViewStep(ChangeViewParmsBean.VIEWSTEP_IDCARDINFO);
        next.setViewParmsJson(card.toString());
        // Posting VIEWSTEP_IDCARDINFO on this tag switches the wizard to the card-info step, which
        // the await below waits for.
        RxBus.getDefault().post("replacefragmenttag", next);
        // The wait needs both the card-info fragment in R.id.content and an adapter on the
        // politics spinner, because the setSelection calls below need that adapter.
        Spinner politics = Host.await(() -> step(wizard, IDCardInfoFragment.class) == null ? null
                : ((Spinner) wizard.findViewById(R.id.politics_spinner)).getAdapter() != null ? wizard.findViewById(R.id.politics_spinner) : null);
        ((EditText) wizard.findViewById(R.id.idcardInfo_etPhoneNum)).setText("13912345678");
        politics.setSelection(4);
        ((Spinner) wizard.findViewById(R.id.education_spinner)).setSelection(6);
        return wizard;
    }

    /** 点“认证”进人脸这一步，从授权之后接手，扮演摄像头送 x=cx 处那张脸的画面，返回回到证件信息页时带回的参数 */
    private JSONObject faceCheck(CollectRegisterActivity wizard, int cx) throws Exception {
        // The no-op executor is installed before the click so the licence AsyncTask started by it
        // never runs. It is reset to null as soon as the fragment appears, so later tasks run
        // again.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });    // 授权请求（总被拒绝）不让它回来
        wizard.findViewById(R.id.idcardInfo_btnCerfication).performClick();
        LiveCheckFragment_Temp face = Host.await(() -> step(wizard, LiveCheckFragment_Temp.class));
        ShadowPausedAsyncTask.overrideExecutor(null);
        // 授权通过、引擎按 1280x720 初始化之后 HwConnTask 做的事
        set(null, "PIXEL_WIDTH", W);
        set(null, "PIXEL_HEIGHT", H);
        // The size, the init flag and the dismissed dialog are all in place before beginCheck
        // starts the check.
        face.isInitSDKOK = 0;
        face.cancelProgressDialog();
        face.beginCheck();

        HWFaceDetectShowView view = wizard.findViewById(R.id.surface_view);
        // With a null value, set only reads mCamera, so this polls until the view has opened its
        // Camera.
        Camera camera = Host.await(() -> (Camera) set(view, "mCamera", null));
        byte[][] frames = {frame(cx, true, false), frame(cx, false, false), frame(cx, true, true)};   // 不动、闭眼、张嘴
        // At most 2000 frames; each advances the looper 100 ms and sleeps 10 ms, so about 200 s of
        // looper time and at least 20 s of real time. The loop stops early once the card-info
        // fragment is back.
        for (int i = 0; step(wizard, IDCardInfoFragment.class) == null && i < 2000; i++) {
            boolean still = view.picCompareImgBase64data.isEmpty();   // 拍到现场照之前不动，之后轮流眨眼、张嘴
            // After the live photo exists, i % 3 cycles the frames; for example i=4 picks index 1,
            // the frame with eyes closed.
            shadowOf(camera).invokePreviewCallback(frames[still ? 0 : i % 3]);
            // Advancing the paused main looper lets posted and delayed work run; the sleep gives
            // background threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return result(wizard);
    }

    /** 回到证件信息页、比对结果显示出来后，这一页的参数 */
    private static JSONObject result(CollectRegisterActivity wizard) throws Exception {
        // The lambda returns null until the card-info argument contains "result" and the politics
        // spinner has its adapter, the same not-yet convention the other await lambdas use.
        return new JSONObject(Host.await(() -> {
            IDCardInfoFragment info = step(wizard, IDCardInfoFragment.class);
            return info != null && info.getArguments().getString("argument").contains("\"result\"")
                    && ((Spinner) wizard.findViewById(R.id.politics_spinner)).getAdapter() != null
                    ? info.getArguments().getString("argument") : null;
        }));
    }

    /**
     * Gives the fragment in R.id.content only if it is of the asked type; another step or no
     * fragment gives null.
     */
    private static <T> T step(CollectRegisterActivity wizard, Class<T> type) {
        Fragment f = wizard.getSupportFragmentManager().findFragmentById(R.id.content);
        return type.isInstance(f) ? type.cast(f) : null;
    }

    /** HWFaceDetectShowView 的私有字段：value 非 null 时写入，返回原值 */
    private static Object set(Object view, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on HWFaceDetectShowView itself. A null value
        // means read only, so this helper cannot write null.
        Field f = HWFaceDetectShowView.class.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(view);
        if (value != null) f.set(view, value);
        return old;
    }

    /** 一帧 NV21（VU 平面为灰）：暗背景上中心在 (cx,360) 的亮椭圆脸，两只眼睛和嘴是暗斑 */
    private static byte[] frame(int cx, boolean eyesOpen, boolean mouthOpen) {
        // NV21 is the W*H luma plane followed by interleaved VU at half resolution, W*H/2 bytes:
        // 921600 + 460800 = 1382400 bytes.
        byte[] f = new byte[W * H * 3 / 2];
        // 128 in every V and U byte means no colour, so the frame is pure grey.
        Arrays.fill(f, W * H, f.length, (byte) 128);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Face ellipse with half-axes 260 x 300 around (cx, 360), luma 200 on a 40
                // background.
                int v = in(x - cx, y - 360, 260, 300) ? 200 : 40;
                // Open eyes are dark 45x22 ellipses centred at cx-95 and cx+95, 70 px above the
                // face centre; closed eyes leave the face brightness.
                if (eyesOpen && (in(x - cx + 95, y - 290, 45, 22) || in(x - cx - 95, y - 290, 45, 22))) v = 40;
                // The mouth sits at y=520, inside the face, which reaches 660; it is 70 wide, 35
                // high when open and 8 when shut.
                if (in(x - cx, y - 520, 70, mouthOpen ? 35 : 8)) v = 60;
                f[y * W + x] = (byte) v;
            }
        }
        return f;
    }

    private static boolean in(int dx, int dy, int a, int b) {
        // Point-in-ellipse test (dx/a)^2 + (dy/b)^2 <= 1 in doubles, boundary included: dx=260,
        // dy=0, a=260 gives exactly 1, so it is inside.
        return (double) dx * dx / (a * a) + (double) dy * dy / (b * b) <= 1;
    }
}
