/*
 * Tests the voiceprint worker list and the recording screen against a local PlatformServer and
 * VoiceprintServer. It also tests the audio library classes AudioRecorder and NoiseDetectionUtil,
 * and VoiceListAdapter, on their own. Microphone input is simulated through ShadowAudioRecord
 * source providers that fill each read buffer. The periodic position callbacks are fired by
 * calling AudioRecord.postEventFromNative through reflection, then idling the main looper, so the
 * recorder runs its per-period work. voiceList, row and tap reach the list from the home screen
 * and click rows by worker name. take speaks one synthetic utterance into the recorder.
 */
package com.cyrelio.mwplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelio.mwplatform.ErrorEscape;
import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.adapter.VoiceListAdapter;
import com.cyrelio.mwplatform.bean.response.EmployeeInfoRpe;
import com.cyrelio.mwplatform.stub.PlatformServer;
import com.cyrelio.mwplatform.stub.VoiceprintServer;
import com.google.gson.JsonElement;
import com.welbeno.audiotools.AudioRecorder;
import com.welbeno.audiotools.NoiseDetectionUtil;
import com.welbeno.utils.RecordFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * 声纹列表、声纹采集：从首页的声纹注册进入，连着平台和声纹两个替身。
 * 到 RecorderActivity 的测试都放在这里，共用一个沙箱配置（huffman 库每个 JVM 只能由一个类加载器加载）。
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoiceprintTest {

    /**
     * Holds the employee records that get the voiceprint flag once training finishes.
     */
    private PlatformServer platform;
    /**
     * Holds the trained models, looked up through VoiceprintServer.speakerId.
     */
    private VoiceprintServer voiceprint;

    @Before
    public void servers() throws Exception {
        platform = PlatformServer.start();
        platform.pointApp();
        voiceprint = VoiceprintServer.start();
        // Both servers are pointed at separately, and the failure test below stops only the
        // voiceprint one.
        voiceprint.pointApp();
    }

    @After
    public void stopServers() {
        platform.stop();
        voiceprint.stop();
    }

    @Test
    public void listOpensRecorderAtOnceOrAsksToRecollect() throws Exception {
        QueryVoicerActivity list = voiceList();
        tap(list, "刘秀英");
        Intent recorder = Host.await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(RecorderActivity.class.getName(), recorder.getComponent().getClassName());
        // A worker without a model opens the recorder straight away in train mode.
        assertEquals("train", recorder.getStringExtra("intentFlag"));

        tap(list, "王建国");
        // The model check shows a ProgressDialog first, which is itself an AlertDialog; the lambda
        // skips it and waits for the question dialog.
        AlertDialog ask = Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                ? null : ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("当前用户已有声纹模型，是否重新采集？", shadowOf(ask).getMessage().toString());
        // Nothing may start until the question is confirmed.
        assertNull(shadowOf(list).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the recorder, with an employee_info extra that contains this
        // worker's id.
        assertTrue(Host.await(() -> shadowOf(list).getNextStartedActivity()).getStringExtra("employee_info").contains("E00001"));
    }

    /** 声纹服务器连不上：查模型的进度框关掉，并说明原因 */
    @Test
    public void failedModelCheckClosesProgressAndSaysWhy() throws Exception {
        QueryVoicerActivity list = voiceList();
        // The voiceprint server is stopped only after the list has loaded, so only the model check
        // fails.
        voiceprint.stop();
        ShadowToast.reset();
        tap(list, "刘秀英");
        // The toast must carry the text that ErrorEscape.errorCode gives for -550.
        assertEquals(ErrorEscape.errorCode(-550), Host.await(ShadowToast::getTextOfLatestToast));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void recorderTrainsModelFromFiveTakesAndMarksWorker() throws Exception {
        QueryVoicerActivity list = voiceList();
        tap(list, "刘秀英");
        Intent intent = Host.await(() -> shadowOf(list).getNextStartedActivity());
        // The recorder's files need mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, intent).setup().get();
        TextView text = recorder.findViewById(R.id.tv_text_number);
        // The prompt text arrives asynchronously.
        Host.await(() -> text.getText().length() > 0);

        ShadowToast.reset();
        // An amplitude of 0 produces silent PCM, which must be rejected with the no-speech toast.
        take(recorder, 0);
        assertEquals("语音中没有检测到说话声", Host.await(ShadowToast::getTextOfLatestToast));
        Set<String> texts = new HashSet<>();
        for (int i = 1; i <= 5; i++) {
            // Each prompt is two groups of four digits. Collecting them in a set proves that all
            // five prompts were different.
            assertTrue(text.getText().toString().matches("\\d{4} \\d{4}"));
            texts.add(text.getText().toString());
            ShadowToast.reset();
            take(recorder, 6000);
            // The fifth take gets no toast check; its outcome is checked through the completion
            // dialog below.
            if (i < 5) assertEquals("第" + i + "条语音上传成功！", Host.await(ShadowToast::getTextOfLatestToast));
        }
        assertEquals(5, texts.size());
        // Polls for a showing dialog that has the message view, passing over dialogs without it,
        // such as progress dialogs.
        Dialog done = Host.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.messageDialog_tvMessage) != null ? d : null;
        });
        assertEquals(recorder.getString(R.string.voice_regOK),
                ((TextView) done.findViewById(R.id.messageDialog_tvMessage)).getText().toString());
        // The stored model for speaker "0" plus this employee id must have 8 entries.
        assertEquals(8, voiceprint.models.get(VoiceprintServer.speakerId("0", "E00002")).length);
        for (JsonElement e : platform.data.getAsJsonArray("employees")) {
            if ("E00002".equals(e.getAsJsonObject().get("emp_id").getAsString())) {
                // The platform's record for the same employee must now have cwr_vocal "1".
                assertEquals("1", e.getAsJsonObject().get("cwr_vocal").getAsString());
            }
        }

        // Confirming finishes the recorder with RESULT_OK. The result is passed back to the list
        // by hand, and the row must then read as collected.
        done.findViewById(R.id.messageDialog_btnRight).performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        ListView rows = list.findViewById(R.id.listview_vc);
        assertEquals("声纹已采集", ((TextView) rows.getAdapter().getView(row(list, "刘秀英"), null, rows)
                .findViewById(R.id.employeeItem_tvVoice)).getText().toString());
    }

    @Test
    public void recorderSavesWhatTheMicGaveAndStartsOnlyWithItsFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        // Used on its own, without an activity, so reads and periods are driven entirely by this
        // test.
        AudioRecorder recorder = new AudioRecorder(app);
        // 麦克风每个周期只给出 300 字节
        ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return 300;
            }
        });
        recorder.startRecording("part");
        // Ten periods of 300 bytes give 3000 bytes of PCM.
        periods(ReflectionHelpers.getField(recorder, "audioRecord"), 10);
        recorder.stop();
        // The WAV output is a 44-byte header plus the 3000 bytes of PCM.
        assertEquals(44 + 3000, recorder.getRecordData("part", false).length);
        // 压缩的数据体开头是样本数（小端 4 字节）
        byte[] packed = recorder.getRecordData("part", true);
        // 3000 bytes of 16-bit samples make 1500 samples, read little-endian from bytes 60 to 63
        // of the packed data.
        assertEquals(1500, (packed[60] & 0xff) | (packed[61] & 0xff) << 8 | (packed[62] & 0xff) << 16 | packed[63] << 24);

        // pcm 文件打不开（同名的是个目录）就不开始录
        new File(new RecordFileUtils(app).getPcmFileAbsolutePath("busy")).mkdirs();
        recorder.startRecording("busy");
        // Opening the file fails because a directory of the same name exists, so recording must
        // not begin.
        assertFalse(recorder.isRecording());
        recorder.stop();
    }

    @Test
    public void noiseCheckReportsEachSampleOnceAndNothingAfterClose() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Long> results = new ArrayList<>();
        // A singleton; its static recorder field is read through reflection so the test can wait
        // until recording is under way.
        NoiseDetectionUtil noise = NoiseDetectionUtil.getInstance(RuntimeEnvironment.getApplication());
        noise.setUpdateListener(hasNoise -> results.add(System.currentTimeMillis()));
        AudioRecorder recorder = ReflectionHelpers.getStaticField(NoiseDetectionUtil.class, "recorder");
        noise.start();
        Host.await(recorder::isRecording);
        // Sleeping 300 ms puts the stop in the middle of the first one-second window.
        Thread.sleep(300);
        // 一秒内停下又开始：第一个结果来自新的一秒
        noise.stopDetection();
        long restart = System.currentTimeMillis();
        noise.startDetection();
        Host.await(() -> !results.isEmpty());
        // The first result may arrive no earlier than 1000 ms after the restart, so the cut-short
        // window must not report.
        assertTrue(results.get(0) - restart >= 1000);
        // 录下一秒的中途关掉：不再有结果
        Host.await(recorder::isRecording);
        Thread.sleep(300);
        noise.closeThread();
        // Waiting 1.5 s passes the point where that second would have ended. Idling delivers any
        // posted result, yet only the earlier one may exist.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void recycledRowWithoutPhotoUrlKeepsDefaultPhoto() throws Exception {
        // 行还在加载王建国的照片时被复用给没有照片地址的人员；照片到了也只显示在新行上
        EmployeeInfoRpe.ResponseBean.EmployeeListBean wang = new EmployeeInfoRpe.ResponseBean.EmployeeListBean();
        EmployeeInfoRpe.ResponseBean.EmployeeListBean none = new EmployeeInfoRpe.ResponseBean.EmployeeListBean();
        wang.facephoto = "http://" + platform.getAddress() + "/photo/E00001.jpg";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is built directly on a bare Activity with two workers: the first has a photo
        // URL on the platform server and the second has none.
        VoiceListAdapter adapter = new VoiceListAdapter(activity, Arrays.asList(wang, none));
        ListView parent = new ListView(activity);
        View row = adapter.getView(0, null, parent);
        // The first row's view is handed back as convertView for the second worker while its photo
        // load is still running.
        adapter.getView(1, row, parent);
        // A fresh view for position 0 starts its own load of the same photo.
        ImageView fresh = adapter.getView(0, null, parent).findViewById(R.id.employeeItem_ivPhoto);
        Host.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return photoWidth(fresh) == 102;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // After the photo has arrived, the recycled view must not show the 102-wide image.
        assertNotEquals(102, photoWidth(row.findViewById(R.id.employeeItem_ivPhoto)));
    }

    private static int photoWidth(ImageView view) {
        // Assumes both the placeholder and the photo are BitmapDrawables, as the callers' checks
        // expect.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /** 首页点声纹注册，等人员列表载入 */
    private static QueryVoicerActivity voiceList() throws Exception {
        SelectDirectionActivity home = Host.home("zhangwei", "123456", "130100202403001");
        home.findViewById(R.id.voice_regist_img).performClick();
        QueryVoicerActivity list = Robolectric.buildActivity(QueryVoicerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The list fills asynchronously, so await polls until both named rows are present.
        Host.await(() -> row(list, "刘秀英") >= 0 && row(list, "王建国") >= 0);
        return list;
    }

    /**
     * Returns the position of the first row with that name, or -1 if no row has it.
     */
    private static int row(QueryVoicerActivity list, String name) {
        ListView rows = list.findViewById(R.id.listview_vc);
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(((EmployeeInfoRpe.ResponseBean.EmployeeListBean) rows.getItemAtPosition(i)).getEmp_name())) return i;
        }
        return -1;
    }

    private static void tap(QueryVoicerActivity list, String name) {
        ListView rows = list.findViewById(R.id.listview_vc);
        int i = row(list, name);
        // A row view is made with getView and a null convertView, so the click works even before
        // the list is laid out.
        rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, rows.getItemIdAtPosition(i));
    }

    /**
     * 按住话筒说一条：测试扮演音频系统，麦克风给出 PCM（amplitude 为 0 是静音，否则是一段带音节起伏的浊音），
     * 每录满一个周期像系统那样发位置通知，然后松开。
     */
    private static void take(RecorderActivity recorder, int amplitude) {
        // The sample counter lives in an array so the lambda can advance it. This keeps the
        // waveform's time continuous across reads.
        int[] at = {0};
        ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each sample is 16-bit at 16000 Hz, written low byte first.
                for (int i = 0; i + 1 < size; i += 2, at[0]++) {
                    double t = at[0] / 16000.0, voiced = 0;
                    // Sums six harmonics of 140 Hz, weighted 1/h.
                    for (int h = 1; h <= 6; h++) voiced += Math.sin(2 * Math.PI * 140 * h * t) / h;
                    // |sin(2π·2.5t)| has a 0.2 s period, so loudness peaks five times a second. At
                    // amplitude 6000 the harmonic sum stays at most 2.45, so |v| stays within 7350
                    // and fits a short.
                    short v = (short) (amplitude * Math.abs(Math.sin(2 * Math.PI * 2.5 * t)) * voiced / 2);
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        View mic = recorder.findViewById(R.id.btn_mic);
        // Pressing the mic starts recording, and the 50 periods below feed it PCM before the
        // release.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The AudioRecord sits two levels deep, inside the activity's audioRecorder field, and is
        // reached through reflection.
        periods(ReflectionHelpers.getField(ReflectionHelpers.getField(recorder, "audioRecorder"), "audioRecord"), 50);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** 像系统那样发 n 次录音位置的周期通知 */
    private static void periods(AudioRecord record, int n) {
        for (int i = 0; i < n; i++) {
            // The record is wrapped in a WeakReference because that is the argument form this
            // static method takes.
            ReflectionHelpers.callStaticMethod(AudioRecord.class, "postEventFromNative",
                    ClassParameter.from(Object.class, new WeakReference<>(record)), ClassParameter.from(int.class, 3),
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
        }
        // Idling delivers the listener calls queued by those events, so the recorder has handled
        // every period before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
