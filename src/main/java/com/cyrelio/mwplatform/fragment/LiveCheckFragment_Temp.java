/*
 * Runs a face liveness check followed by a face-to-ID-photo comparison, then hands the outcome to
 * the next screen. When the view is built, a background task fetches a passport string from one of
 * two servers and initialises the detection view's SDK. On success, beginCheck starts the camera
 * preview on a dedicated thread. The SDK reports progress through registerCallback, which turns
 * each status into a message for the main handler; that handler shows tips, plays voice prompts
 * and sequences a random series of poses. Once the last pose passes, CompareTask posts both images
 * to a compare service, and moveToNextPage publishes a result code on RxBus.
 */
package com.cyrelio.mwplatform.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardanex.faceRec.HWFaceClient;
import com.gardanex.views.FaceMask;
import com.gardanex.views.HWFaceDetectShowView;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.ChangeViewParmsBean;
import com.cyrelio.mwplatform.utils.BmpUtil;
import com.cyrelio.mwplatform.utils.CommonUtil;
import com.cyrelio.mwplatform.utils.HttpUtils;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.MD5Utils;
import com.cyrelio.mwplatform.utils.PlaySoundUtil;
import com.cyrelio.mwplatform.utils.RxBus;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.cyrelio.mwplatform.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生物检测，HANWANG
 */
public class LiveCheckFragment_Temp extends BaseFragment implements HWFaceDetectShowView.IRegisterCallback {

    private static final String TAG = "LiveCheckFragment_Temp";

    /**
     * 页面参数
     */
    private String arguments;
    /**
     * 身份证照片
     */
    private String certPhoto;
    /**
     * 动作顺序
     */
    int[] iPoseOrder = {5, 8};

    /**
     * 随机数集合
     */
    private Set<Integer> orders = new LinkedHashSet<>();
    /**
     * Pose value currently requested from the user, copied from iPoseOrder; the handler passes it
     * to the detection view as livingOrder and uses it to decide which voice prompt may replay.
     */
    private int order;
    /**
     * Number of poses issued so far in this run; registerCallback uses it to read the next index
     * from orders and treats reaching iPoseOrder.length as the end of the sequence.
     */
    private int fieldIndex = 0;

    /**
     * 检测动画
     */
    protected Animation anim;

    private LinearLayout ll_living_anim;

    /**
     * 提示信息
     */
    private TextView tv_motion_tip;

    /**
     * 动作
     */
    private ImageView img_detect_anim;

    /**
     * 预览分辨率
     */
    private static int PIXEL_WIDTH = 1280;
    private static int PIXEL_HEIGHT = 720;
    /**
     * Camera id passed to onInitSDK and setCurrentCamera; initCamera fills it before the passport
     * task reads it, and it stays 0 if no front or back camera is found.
     */
    private int currentCameraIndex;

    /**
     * SDK初始化结果，0为成功
     */
    int isInitSDKOK = -1;

    /**
     * 摄像头
     */
    private int frontCameraIndex;
    /**
     * Both camera indexes stay -1 when the device has no camera of that facing.
     */
    private int backCameraIndex;

    /**
     * 相机预览线程
     */
    private Handler detectHandler;
    /**
     * Looper thread that owns the camera preview start and parameter update posted by beginCheck;
     * it is created in init_first and stopped in onDestroyView.
     */
    private HandlerThread detectThread;
    /**
     * Hidden by initCamera when the device reports one camera or none, so the switch action is
     * offered only when there is a second camera.
     */
    @BindView(R.id.getFacePic_ivCameraChange)
    ImageView ivCameraChange;

    /**
     * 多媒体动画
     */
    private AnimationDrawable animationDrawable;

    private TextView tv_motion_count;    // 计数
    /**
     * Set in onStop and read by HwConnTask.onPostExecute, so a passport check that finishes after
     * the fragment stops does not start detection.
     */
    private boolean isStop;

    /**
     * Steps run in a fixed order: initCamera picks the camera id and initData loads the server
     * index, and the passport task needs both; initViews then wires the detection view and reads
     * the ID photo from the arguments.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        isStop = false;

        initCamera();
        initData();
        LogUtils.i("initView:" + currentCameraIndex + ", HW Address Index = " + enableAddressIndex);

        // onStop cancels the task and sets this field to null, and an AsyncTask can be executed
        // only once, so a fresh instance is created here when needed.
        if (hwConnTask == null) {
            hwConnTask = new HwConnTask();
        }
        hwConnTask.execute();

        init_first();
        initViews();

        // Runs on every view creation, so those stored selections begin at 0 and the two time keys
        // begin empty for each check.
        clearSpinnerSelectedValue();
    }

    /**
     * Index (0 or 1) of the server pair in use; HwConnTask may flip it and store it after a
     * successful connection, and reqIdCardResult uses it to choose which compare URL to try first.
     */
    private int enableAddressIndex;

    /**
     * Reads the server index that last worked, defaulting to 0 when nothing has been stored yet.
     */
    private void initData() {

        SharedConfig sc = SharedConfig.getInstance(mContext);
        enableAddressIndex = sc.readInt("enable_hwaddress_index", 0);    // 0、1分别对应两个汉王服务器地址

    }

    /**
     * Writes 0 to each selection key and an empty string to the start and end time keys in shared
     * config.
     */
    private void clearSpinnerSelectedValue() {
        SharedConfig.getInstance(mContext).writeData("company_spinner", 0);
        SharedConfig.getInstance(mContext).writeData("department_spinner", 0);       // 班组
        SharedConfig.getInstance(mContext).writeData("empCategory_spinner", 0);      // 人员类别
        SharedConfig.getInstance(mContext).writeData("workType_spinner", 0);         // 用工形式
        SharedConfig.getInstance(mContext).writeData("empJobType_spinner", 0);       // 人员工种
        SharedConfig.getInstance(mContext).writeData("jobName_spinner", 0);          // 职务

        SharedConfig.getInstance(mContext).writeData("start_time", "");
        SharedConfig.getInstance(mContext).writeData("end_time", "");
    }

    private void init_first() {

        // Starts the preview thread; detectHandler posts to this thread's looper, so it must be
        // started before getLooper is called.
        detectThread = new HandlerThread("detect");
        detectThread.start();
        detectHandler = new Handler(detectThread.getLooper());

        anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_left_in);
        anim.setDuration(500);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 相机预览线程随界面创建，界面销毁时退出
        detectThread.quitSafely();
    }

    /**
     * 初始化摄像头
     */
    private void initCamera() {
        // Scans every camera reported by the system and records the last front-facing and last
        // back-facing id. The back camera is preferred as the starting camera; for example, with
        // id 0 back and id 1 front, currentCameraIndex becomes 0.
        frontCameraIndex = -1;
        backCameraIndex = -1;

        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();

        ivCameraChange.setVisibility(cameraCount > 1 ? View.VISIBLE : View.GONE);

        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraIndex = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraIndex = i;
            }
        }
        // With no usable camera, currentCameraIndex keeps its previous value and the SDK is still
        // initialised with it.
        if (frontCameraIndex == -1 && backCameraIndex == -1) {
            return;
        } else {
            currentCameraIndex = (backCameraIndex != -1 ? backCameraIndex : frontCameraIndex);
        }
    }

    private HWFaceDetectShowView detectview;
    /**
     * Failure text built by reqIdCardResult on the compare task's background thread and read later
     * by moveToNextPage for result code 2.
     */
    private String compareDescription;
    /**
     * Score from the last compare response, reset to 0 before each parse.
     */
    private double compare_score;

    /**
     * 获取汉王认证信息并初始化SDK
     *
     * @return 1:认证信息为空 2:认证信息错误 3:SDK初始化失败 4:成功 5:检测控件不存在
     */
    private int checkPassport(String server_address, int server_port) {
        // Fetches the passport over the network and, only when it has the expected length and the
        // detection view exists, initialises the SDK with it; this runs on HwConnTask's background
        // thread.
        int iReturn = 0;
        String passport = HWFaceClient.getPassport(server_address, server_port);

        LogUtils.i("checkPassport passport length = " + (passport == null ? 0 : passport.length()));
        if (TextUtils.isEmpty(passport)) {
            iReturn = 1;
        } else if (passport.length() != 96) {
            iReturn = 2;
        } else {
            LogUtils.i("passport length = " + passport.length());
            // detectview is assigned in initViews; until it has been assigned this returns 5
            // without touching the SDK.
            if (detectview == null) {
                return 5;
            }
            // Besides deciding the return value, this stores the raw SDK result, which beginCheck
            // later checks for 0 before starting detection.
            isInitSDKOK = detectview.onInitSDK(PIXEL_WIDTH, PIXEL_HEIGHT, currentCameraIndex, getActivity(), passport);
            if (isInitSDKOK == 0) {
                iReturn = 4;
            } else {
                iReturn = 3;
            }
        }

        return iReturn;
    }


    /**
     * 初始化控件
     */
    private void initViews() {

        // 标题隐藏
        initCommonTitle(false, R.string.certification);

        // 设置标题颜色
        titleTv.setTextColor(getResources().getColor(R.color.black_color));
        backTv.setTextColor(getResources().getColor(R.color.black_color));
        backIv.setImageResource(R.mipmap.ic_arrow_backup_black);


        // 检测背景
        ll_living_anim = (LinearLayout) (getActivity()).findViewById(R.id.ll_living_anim);

        // 提示语
        tv_motion_tip = (TextView) getActivity().findViewById(R.id.tv_motion_tip);
        // 计数
        tv_motion_count = (TextView) getActivity().findViewById(R.id.tv_motion_count);
        // 动画
        img_detect_anim = (ImageView) getActivity().findViewById((R.id.img_detect_anim));
        // Shows the static head image until a pose animation replaces it.
        img_detect_anim.setImageResource(R.mipmap.liveness_head);
        // 抖动的View
        anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_left_in);
        anim.setDuration(500);

        // 汉王检测控件
        detectview = (HWFaceDetectShowView) (getActivity()).findViewById(R.id.surface_view);
        // After this call, SDK status changes arrive in registerCallback.
        detectview.onRegisterResultCallback(this);
        detectview.mFaceMask = (FaceMask) (getActivity()).findViewById(R.id.liveness_layout_facemask);

        //获得身份证照片
        arguments = getArguments().getString("argument");
        // If the argument string is not valid JSON, certPhoto stays null, and submitLivingInfo
        // later reports empty image data instead of starting a comparison.
        try {
            JSONObject jsonObject = new JSONObject(arguments);
            String archiveBmp = CommonUtil.GetJsonStringValue(jsonObject, JSONKeys.ID_PHOTO);
            // The ID_PHOTO value is used as a file reference whose contents become the ID photo
            // string sent to the compare service.
            certPhoto = BmpUtil.readFile(archiveBmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 摄像头切换
     */
    @OnClick(R.id.getFacePic_ivCameraChange)
    void onCameraChange() {
        exchangeCamera();
    }

    /**
     * 切换摄像头
     */
    private void exchangeCamera() {
        // The current camera is released before the id changes, then the view is pointed at the
        // new camera and preview restarts; any exception is printed and the old state is left as
        // it was.
        try {
            if (detectview != null) {
                detectview.releaseCamera();
                // Toggles between the two recorded ids; when the current id is anything other than
                // the front camera, the front camera is chosen.
                if (currentCameraIndex == frontCameraIndex) {
                    currentCameraIndex = backCameraIndex;
                } else {
                    currentCameraIndex = frontCameraIndex;
                }
                detectview.setCurrentCamera(currentCameraIndex);
                detectview.onStartPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化配置
     */
    private void initAllDatas() {
        // Resets the pose sequence so that the next status 0 in registerCallback builds a new
        // random order from the current iPoseOrder.
        fieldIndex = 0;

        img_detect_anim.setImageResource(R.mipmap.liveness_head);
        if (orders != null && orders.size() > 0) {
            orders.clear();
        }
    }

    /**
     * 显示检测结果
     */
    private void showResultView(String msg) {

        // A value of -1 removes the window's brightness override that beginCheck set to full.
        setWindowBrightness(-1);
        if (countTimer != null) {
            countTimer.cancel();
        }

        // 停止动画
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        tv_motion_tip.setVisibility(View.INVISIBLE);
        tv_motion_count.setVisibility(View.INVISIBLE);

        Animation mDrawableStart = AnimationUtils.loadAnimation(mContext, R.anim.anim_bounce_interpolator);
        mDrawableStart.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.bounce_interpolator));
        mDrawableStart.setDuration(1000);

        // 播放语音
        if (!TextUtils.isEmpty(msg) && msg.contains("成功")) {
            // The voice is chosen by whether the message contains the success word, so any other
            // text, or an empty or null message, plays the failure sound.
            playVoiceTip(R.raw.live_check_ok);
        } else {
            playVoiceTip(R.raw.live_check_failed);
        }

        // 资源释放
        detectview.mGrayDataStack.clear();
        // Together with the queue clear above, this leaves the detection view empty and counting
        // from zero for any later run.
        detectview.mCountThread = 0;
    }


    /********************************************************* 汉王活体检测回调处理 **********************************************************/
    @Override
    public void registerCallback(int iStatus, int value, String strLog) {
        // Invoked by the detection view with a status code; it does no UI work itself and instead
        // posts messages to the main handler, adding the log text as "strLog" for every status
        // except -1.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        if (iStatus != -1) {
            bundle.putString("strLog", strLog);
            msg.setData(bundle);
        }

        switch (iStatus) {
            // 延时后再启动检测
            case 100:
                msg.what = 100;
                Log.d(TAG, "加延时后再启动检测");
                // Status 100 is delayed by 1500 ms before the handler calls docheck.
                handler.sendMessageDelayed(msg, 1500);
                break;
            // 初始化成功
            case 0:
                // 生成随机动作顺序
                while (orders.size() < iPoseOrder.length) {
                    // Math.random() * n + 1 lies in [1, n + 1), so the cast and minus one give a
                    // value from 0 to n − 1. The set drops duplicates and keeps insertion order,
                    // so for n = 2 the loop ends with {0, 1} or {1, 0}; for n = 1 it is always
                    // {0}.
                    orders.add((int) (Math.random() * iPoseOrder.length + 1) - 1);
                }

                // 最后一个动作才执行,动作结束后开始回调活体对比请求
                if (detectview.interactSucc && fieldIndex == iPoseOrder.length) {
                    // Detection stops before the compare message is sent, and the return skips
                    // issuing another pose.
                    detectview.isInteractFlag = false;
                    detectview.isDetecting = false;
                    handler.sendEmptyMessage(7); // 发起人脸比对
                    return;
                }

                if (countTimer != null) {
                    countTimer.cancel();
                }

                if (fieldIndex < 0) {
                    fieldIndex = 0;
                }
                if (fieldIndex > (iPoseOrder.length - 1)) {
                    // Clamps the index into range, so an extra status 0 after all poses repeats
                    // the last pose instead of reading past the array.
                    fieldIndex = iPoseOrder.length - 1;
                }
                // Example with orders {1, 0} and iPoseOrder {5, 8}: the first call reads index 1,
                // so order is 8; the next reads index 0, so order is 5; fieldIndex is then 2,
                // which equals the array length.
                int index = (Integer) orders.toArray()[fieldIndex];
                fieldIndex++;
                order = iPoseOrder[index];

                handler.sendEmptyMessage(0);

                break;

            // 重置
            case -6:
                // Both reset (-6) and relocate (-8) are delivered as what -8, which only shows the
                // log text as a tip.
                msg.what = -8;
                handler.sendMessage(msg);
                break;

            // 重新定位
            case -8:
                msg.what = -8;
                handler.sendMessage(msg);
                break;

            /* 活体提示语 */
            // 请平视镜头
            case -3:
            case -4:
                // 请保持不动
            case -5:
                // These prompt statuses keep their own code as msg.what, so the handler can choose
                // a voice for each one.
                msg.what = iStatus;
                msg.arg1 = value;
                handler.sendMessage(msg);
                break;

            // 张嘴
            case -11:
                // 眨眼
            case -12:
                // 左右转头
            case -13:
            case -14:
                msg.what = iStatus;
                msg.arg1 = value;
                handler.sendMessage(msg);
                break;

            // 检测失败关闭相机弹出结果dialog
            case 2:
                // 将相机关闭 不然下个动作画面还在走
                detectview.isDetecting = false;
                // Code 9 makes the handler show the failure result and leave with result code 3.
                msg.what = 9;
                handler.sendMessage(msg);

                break;

            default:
                break;
        }

    }

    /**
     * Time of the last accepted compare request, used by handler case 7 to ignore repeats within
     * 2500 ms.
     */
    long isubmitTime = 0;
    /**
     * Time the last throttled voice prompt was played; prompt statuses other than -14 replay only
     * when more than 2500 ms have passed.
     */
    private long iPlaytimespan = 0;
    /**
     * A Handler made with the no-argument constructor is tied to the looper of the thread that
     * creates the fragment, so all view updates from SDK callbacks happen there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages sent without a bundle (0, 7, 273, 10010) get an empty bundle from getData,
            // so strLog is null for them.
            String strLog = msg.getData().getString("strLog");
            Log.i(TAG, "msg.what :" + msg.what);

            switch (msg.what) {

                // 活体检测失败，显示结果并跳转
                case 9: {
                    // The pose animation and timeout are stopped first, so neither keeps running
                    // behind the result.
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    img_detect_anim.setVisibility(View.INVISIBLE);
                    if (countTimer != null) {
                        countTimer.cancel();
                    }

                    showResultView(strLog);

                    showErrorTipDialog(strLog);
                    // Result code 3 means liveness failed; the captured face photo is still saved
                    // by moveToNextPage.
                    moveToNextPage(3);

                    break;
                }

                // 活体检测成功请求活体对比接口
                case 7:
                    // Example: if the last accepted request was at 10 000 ms and this one arrives
                    // at 11 500 ms, the 1500 ms gap is under 2500, so no second comparison starts.
                    if ((System.currentTimeMillis() - isubmitTime) < 2500) {
                        LogUtils.e(TAG, "Error !!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        return;
                    }
                    isubmitTime = System.currentTimeMillis();
                    // Passing a message that contains the success word makes showResultView play
                    // the success voice.
                    showResultView("活体检测成功");

                    LogUtils.d(TAG, "活体OK ,准备人脸比对接口请求");
                    // 请求活体对比接口
                    submitLivingInfo(certPhoto, detectview.picCompareImgBase64data);

                    break;

                // 加延时后再启动检测
                case 100:
                    // Starts detection after the 1500 ms delay added in registerCallback.
                    detectview.docheck();
                    break;

                // 显示提示语
                case -8:
                    tv_motion_tip.setText(strLog);
                    break;
                case 10010:      // 显示最后比对结果
                    // arg1 carries the compare result as 1 or 0, as packed by
                    // CompareTask.onPostExecute.
                    showCompareResult(msg.arg1 == 1);
                    break;
                // 开启动作检测
                case 273: {
                    // Sent by case 0 with a 2000 ms delay, so pose checking starts only after the
                    // prompt has been shown.
                    detectview.isInteractFlag = true;
                    break;
                }

                //请把您的脸移入安全框
                case -3:
                    //请把您的脸移出安全框
                case -4:
                    // 请保持不动
                case -5:
                    // 请张嘴
                case -11:
                    // 请眨眼
                case -12:
                    // 请左右转头
                case -13:
                case -14:
                    // The tip text is updated for every prompt status, even when the voice is
                    // throttled.
                    tv_motion_tip.setText(strLog);
                    LogUtils.i("xxxx", strLog + (System.currentTimeMillis() - iPlaytimespan));

                    // -14 bypasses the 2500 ms throttle and plays its voice each time it arrives.
                    if (-14 == msg.what) {
                        playVoiceTip(R.raw.tts_hold);
                    } else if ((System.currentTimeMillis() - iPlaytimespan) > 2500) {
                        // 播放语音提示
                        if (-3 == msg.what) {
                            playVoiceTip(R.raw.live_movein);
                        } else if (-4 == msg.what) {
                            playVoiceTip(R.raw.live_moveout);
                        } else if (-5 == msg.what) {
                            playVoiceTip(R.raw.live_begin2);
                        } else if (-11 == msg.what)   // 张嘴
                        {
                            // Pose voices replay only when the prompt matches the pose currently
                            // requested, which keeps a stray prompt from asking for the wrong
                            // action.
                            if (order == 5) {
                                playVoiceTip(R.raw.live_mouth_open);
                            } else {
                                LogUtils.i("xxxx", "living order is " + order + ",not equals 5");
                            }
                        } else if (-12 == msg.what) {
                            if (order == 8) {
                                playVoiceTip(R.raw.live_eye_blink);
                            } else {
                                LogUtils.i("xxxx", "living order is " + order + ",not equals 8");
                            }
                        } else if (-13 == msg.what)   // 请缓慢左右转头
                        {
                            if (order == 1) {
                                playVoiceTip(R.raw.live_head_left_right);
                            } else {
                                LogUtils.i("xxxx", "living order is " + order + ",not equals 1");
                            }
                        }
                        // The throttle clock moves only when the 2500 ms check passed, even if no
                        // sound was played for a non-matching pose.
                        iPlaytimespan = System.currentTimeMillis();
                    }
                    break;

                // 0 初始化成功 ,开启相机
                case 0:
                    // Each pose gets a new 10 s timeout with 1 s ticks; registerCallback cancels
                    // the previous timer before sending this message.
                    countTimer = new MyCounterTimer(10000, 1000);
                    countTimer.start();

                    // Tells the detection view which pose to check.
                    detectview.livingOrder = order;

                    if (img_detect_anim != null) {
                        img_detect_anim.setVisibility(View.VISIBLE);
                    }

                    tv_motion_tip.setVisibility(View.VISIBLE);
                    // Interaction is switched on 2000 ms after the pose prompt; onStop clears this
                    // delayed message if the fragment stops first.
                    sendEmptyMessageDelayed(273, 2000);

                    switch (order) {
                        // 请缓慢左右转头
                        case 1:
                            playVoiceTip(R.raw.live_head_left_right);
                            iPlaytimespan = System.currentTimeMillis();
                            tv_motion_tip.setText("请缓慢转头");
                            img_detect_anim.setImageResource(R.drawable.anim_head_left_right);
                            // The cast relies on the drawable resource being an animation list;
                            // the same pattern is used for each pose.
                            animationDrawable = (AnimationDrawable) img_detect_anim.getDrawable();
                            animationDrawable.start();
                            break;
                        // 请张嘴
                        case 5:
                            playVoiceTip(R.raw.live_mouth_open);
                            iPlaytimespan = System.currentTimeMillis();
                            tv_motion_tip.setText("请张嘴");
                            img_detect_anim.setImageResource(R.drawable.anim_mouth_open);
                            animationDrawable = (AnimationDrawable) img_detect_anim.getDrawable();
                            animationDrawable.start();
                            break;
                        // 请眨眼
                        case 8:
                            playVoiceTip(R.raw.live_eye_blink);
                            iPlaytimespan = System.currentTimeMillis();
                            tv_motion_tip.setText("请眨眼");
                            img_detect_anim.setImageResource(R.drawable.anim_eye_close_on);
                            animationDrawable = (AnimationDrawable) img_detect_anim.getDrawable();
                            animationDrawable.start();
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 播放语音提示
     */
    private void playVoiceTip(int voiceType) {
        PlaySoundUtil.play(mContext, voiceType);
    }

    /**
     * Stops the timeout and leaves the detection view idle with an empty data queue; onStop and
     * doUninit_ both call it.
     */
    private void uninit() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        detectview.mGrayDataStack.clear();
        detectview.isDetecting = false;
        detectview.mCountThread = 0;
    }

    @Override
    public void onStop() {
        // Teardown order matters: the flag is set before the task is cancelled, pending messages
        // are dropped, then detection is stopped.
        super.onStop();
        isStop = true;  // 需要在asyn task之前
        LogUtils.d(TAG, "onStop  !!");

        // Dropping all pending messages keeps delayed ones such as 100, 273 and 10010 from
        // touching views after the fragment stops.
        handler.removeCallbacksAndMessages(null);

        // cancel(true) also interrupts the background thread, and the field is cleared so initView
        // builds a new task.
        if (hwConnTask != null) {
            hwConnTask.cancel(true);
            hwConnTask = null;
        }

        uninit();
    }


    /**
     * Public way for a caller to run the same detection teardown as onStop.
     */
    public void doUninit_(){
        LogUtils.d(TAG,"执行反销毁动作");
        uninit();
    }

    private HwConnTask hwConnTask = null;

    /**
     * 连接登陆服务器的异步任务类
     */
    private class HwConnTask extends AsyncTask<Void, Void, Integer> {
        /**
         * The progress dialog is shown only while attached to an activity; onPostExecute dismisses
         * it.
         */
        @Override
        protected void onPreExecute() {
            if (getActivity() != null) {
                buildProgressDialog(R.string.loading_hw);
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // A task cancelled before it started returns -1, which onPostExecute turns into a
            // connection error message.
            if (isCancelled()) {
                return -1;
            }

            //先使用上次可用的服务器地址，连接失败则切换另一个服务器地址重试一次
            String server_address = (enableAddressIndex == 0) ? "203.0.113.1" : "203.0.113.2";
            // The first attempt uses the server from the stored index; the port is the same for
            // both servers.
            int server_port = 61808;
            int result = checkPassport(server_address, server_port);

            // One retry on the other server; the flipped index stays in memory even when the retry
            // also fails, so the compare URL choice follows it.
            if (result != 4) {
                // 切换服务器重新连接
                enableAddressIndex = (enableAddressIndex == 0) ? 1 : 0;
                server_address = (enableAddressIndex == 0) ? "203.0.113.1" : "203.0.113.2";
                result = checkPassport(server_address, server_port);
            }

            // The index is stored only after a successful connection, so the next run starts with
            // the server that worked.
            if (result == 4) {
                SharedConfig sc = SharedConfig.getInstance(mContext);
                sc.writeData("enable_hwaddress_index", enableAddressIndex);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            cancelProgressDialog();

            String tip = "";
            if (1 == integer) {
                tip = "认证信息获取为空,请检查网络设置";
            } else if (2 == integer) {
                tip = "认证信息获取错误,请检查网络设置";
            } else if (3 == integer) {
                tip = "核心初始化失败,请检查网络设置";
            } else if (4 == integer) {
                // On success the fragment starts detection only if it has not been stopped while
                // the task ran.
                cancelProgressDialog();
                if(!isStop) {
                    beginCheck();
                }
            } else if (-1 == integer) {
                tip = "活体初始化连接出现问题";
            } else if (5 == integer) {
                tip = "插件初始化失败";
            }

            // Every error code leads to a toast and result code 0, but only while an activity is
            // attached.
            if (tip.length() > 0) {
                LogUtils.e(TAG, tip);
                if (getActivity() != null) {
                    Toast.makeText(getHoldingActivity(), tip, Toast.LENGTH_SHORT).show();
                    moveToNextPage(0);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * 设置页面亮度
     */
    private void setWindowBrightness(float brightness) {
        // Any exception from the window is printed and ignored; the brightness is applied only
        // while a holding activity exists.
        try {
            // 获取当期window的属性
            if (getHoldingActivity() != null) {
                Window window = getHoldingActivity().getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // 将该属性赋值为我们想要的亮度
                lp.screenBrightness = brightness;
                // 亮度从0.0f ~ 1.0f发生变化
                window.setAttributes(lp); // 将属性设置给window
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始活体检测
     */
    public void beginCheck() {
        // Resets the head image and the "move closer" tip before checking whether the SDK came up.
        img_detect_anim.setVisibility(View.VISIBLE);
        img_detect_anim.setImageResource(R.mipmap.liveness_head);

        tv_motion_tip.setVisibility(View.VISIBLE);
        tv_motion_tip.setText("请靠近镜头");

        // isInitSDKOK is set in checkPassport, so this reports failure when the passport step did
        // not get a 0 from the SDK.
        if (isInitSDKOK != 0) {
            Toast.makeText(getHoldingActivity(), "核心初始化失败,请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            playVoiceTip(R.raw.kaojin);
            // 调高亮度
            setWindowBrightness(1);

            // The flag chooses a single blink pose or mouth-open plus blink; registerCallback
            // builds its random order from this array.
            if (AppConfig.IS_WORKER_TRANSFER) {
                iPoseOrder = new int[]{8};
            } else {
                iPoseOrder = new int[]{5, 8};
            }

            // 配置信息
            initAllDatas();

            // Resets the detection view and sets it to detect and capture a picture before preview
            // starts.
            detectview.initData();
            detectview.mCountThread = 0;
            detectview.isDetecting = true;
            detectview.bNeedGetPic = true;

            // The preview start and parameter update are posted once per fragment instance, so
            // later calls only reset the state above.
            if(!bOnce) {
                bOnce = true;
                Log.e(TAG, "beginCheck: 开始----");

                detectHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        detectview.onStartPreview();
                    }
                });

                // Posted to the same single-thread looper 100 ms later, so it runs after
                // onStartPreview; its exceptions are printed and ignored.
                detectHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            detectview.updateParam();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Set by the first beginCheck call and never reset in this class.
     */
    private boolean bOnce = false;
    /********************************************************* 提交活体对比请求的异步任务类 **********************************************************/
    // 超时定时器
    private MyCounterTimer countTimer;


    /**
     * 活体比对接口调用
     *
     * @param pic1
     * @param pic2
     */
    private void submitLivingInfo(final String pic1, final String pic2) {
        // Starts a comparison only when both the ID photo and the captured image are non-empty.
        if (!StringUtils.isEmpty(pic1) && !StringUtils.isEmpty(pic2)) {
            LogUtils.d(TAG, "人脸比对：pic1长度： " + pic1.length() + ", pic2 len=" + pic2.length());
            CompareTask task = new CompareTask();
            task.execute(pic1, pic2);
        } else {
            LogUtils.w("图片数据为空! ");
            showErrorTipDialog("图片数据为空!");
        }
    }

    /**
     * Runs the HTTP comparison off the main thread and shows the result no sooner than 1500 ms
     * after the progress dialog appears.
     */
    class CompareTask extends AsyncTask<String, Integer, Boolean> {
        private long startCompareTime;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startCompareTime = System.currentTimeMillis();
            buildProgressDialog(R.string.comparing);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is the ID photo and params[1] the captured image, as passed by
            // submitLivingInfo.
            return reqIdCardResult(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            long interval = System.currentTimeMillis() - startCompareTime;
            LogUtils.i("compare cost interval " + interval);
            // Example: a request taking 400 ms sends message 10010 delayed by 1100 ms, so the
            // result appears at 1500 ms; a request taking 2000 ms shows its result at once.
            if(interval > 1500) {
                showCompareResult(result);
            }else{
                handler.sendMessageDelayed(Message.obtain(handler, 10010, result ? 1 : 0, 0), 1500-interval);
            }
        }
    }

    /**
     * Result code 1 goes forward on success and 2 on failure; the code 2 path also carries
     * compareDescription.
     */
    private void showCompareResult(boolean isSuccess) {
        cancelProgressDialog();
        if (isSuccess) {
            // 人脸比对通过
            playVoiceTip(R.raw.facecompare_ok);

            // 跳转到下一个网页
            moveToNextPage(1);
        } else {
            playVoiceTip(R.raw.facecompare_failed);
            // 人脸比对未通过
            moveToNextPage(2);
        }
    }

    /**
     * 汉王人证接口
     *
     * @return
     */
    private boolean reqIdCardResult(String pic1, String pic2) {
        // 两个比对服务器地址取自设置 mwplatform.facecompare（"地址1,地址2"，只写一个时两者相同）
        String[] hosts = System.getProperty("mwplatform.facecompare", "203.0.113.1:6801,203.0.113.3:16800").split(",");
        // The first host in the list forms url1 and the last forms url2. With a single host both
        // are the same URL, so the retry repeats the same server.
        String url1 = "http://" + hosts[0] + "/recognize/compareTwoPhotoBase64";
        String url2 = "http://" + hosts[hosts.length - 1] + "/recognize/compareTwoPhotoBase64";
        String url;
        // Uses the same server index as the passport step, so the first compare URL follows the
        // last successful server choice.
        if (enableAddressIndex == 0) {
            url = url1;
        } else {
            url = url2;
        }

        try {
            JSONObject faceImg = new JSONObject();
            faceImg.put("img", pic1);
            faceImg.put("cardImg", pic2);
            // The request body has the form {"faceImg": {"img": ID photo, "cardImg": captured
            // image}}.
            JSONObject request = new JSONObject();
            request.put("faceImg", faceImg);
            String postData = request.toString();

            String userName = "YOUR_USERNAME";
            String password = MD5Utils.getMD5("YOUR_PASSWORD");
            String response = HttpUtils.httpPostWithBasicAuthentication(url, postData, userName, password);
            // A null reply or one of at most two characters, such as "{}", counts as no answer and
            // triggers one retry on the other URL.
            if (response == null || response.length() <= 2) {

                if (enableAddressIndex == 0) {
                    url = url2;
                } else {
                    url = url1;
                }
                // 再请求一次
                response = HttpUtils.httpPostWithBasicAuthentication(url, postData, userName, password);
            }

            // These fields are cleared before every parse so an old failure text is not reused.
            compare_score = 0;
            compareDescription = "";
            if (response != null && response.length() > 2) {
                LogUtils.d("xxxx", "ReqIdCardResult: " + response);
                JSONObject responseJson = new JSONObject(response);
                // "success" is read as a string, so a JSON boolean true also matches; a missing
                // key throws and ends in the catch, which returns false.
                if ("true".equals(responseJson.getString("success"))) {
                    double score = responseJson.getDouble("score");
                    // The score must be strictly above 0.55 to pass; a value exactly equal to 0.55
                    // fails.
                    if (score > 0.55) {
                        LogUtils.d("xxxx", "汉王人脸人证接口 OK !!!!!!!!!!!!!");
                        return true;
                    }
                }

                // Example: a score of 0.5 gives (int) 50, so the text reads "匹配度50%", followed by
                // the request to check the ID.
                if (responseJson.has("score")) {
                    compare_score = responseJson.getDouble("score");
                    compareDescription = "匹配度" + (int) (compare_score * 100) + "%,请检查证件后重新尝试";
                } else if (responseJson.has("message")) {
                    compareDescription = "人证比对失败:" + responseJson.getString("message");
                } else {
                    compareDescription = "人证比对失败:请检查网络是否正常";
                }
                LogUtils.d("汉王人证比对不通过!");
            } else {
                LogUtils.d("xxxx", "汉王人证接口异常： " + response);
                compareDescription = "人证比对接口超时，请检查网络是否正常";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached for a low score, a failed response, no response and JSON errors alike; the
        // caller sees only false.
        return false;
    }

    /********************************************************* 页面跳转控制 **********************************************************/

    /**
     * resultCode含义：
     * 0:在检测环节报错
     * 1:人脸比对成功
     * 2:人证比对失败
     * 3:活体检测失败或超时
     */


    private void moveToNextPage(int resultCode) {
        // Copies the page arguments, adds the result code and extra data, and posts the bundle to
        // replace the current screen. Any error is printed and no navigation happens.
        try {
            JSONObject jsonObject = new JSONObject(arguments);
            jsonObject.put("result", resultCode);

            // Every code except 0 saves the captured face image and passes its path on.
            if (resultCode != 0) {
                //保存人脸照片
                String camera_photo_path = BmpUtil.writeFile(JSONKeys.FACE_PHOTO, detectview.picCompareImgBase64data);
                jsonObject.put(JSONKeys.CAMERA_PHOTO, camera_photo_path);
            }

            //人证比对失败返回描述信息
            if (resultCode == 2) {
                jsonObject.put(JSONKeys.COMPARE_DESCRIP, compareDescription);
            }

            ChangeViewParmsBean changeViewParmsBean = new ChangeViewParmsBean();
            changeViewParmsBean.setViewParmsJson(jsonObject.toString());
            changeViewParmsBean.setViewStep(ChangeViewParmsBean.VIEWSTEP_IDCARDINFO);
            // The "replacefragmenttag" event carries the JSON and the ID info step; a subscriber
            // to that tag performs the page change.
            RxBus.getDefault().post("replacefragmenttag", changeViewParmsBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存人像照片
     *
     * @param bitmap
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        // Writes the bitmap as a JPEG at quality 100 to face.jpg in the external storage root,
        // replacing any existing file.
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "face.jpg";
        File file = new File(path);
        try {
            file.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

            Toast.makeText(getHoldingActivity(), "图像保存成功", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even if writing failed, since the IOException is only printed.
        return path;
    }


    /*************************************************** 异常提示框处理 *****************************************************/

    private void showErrorTipDialog(String text) {
    }

    /**
     * 检测超时监视器（设置10秒）
     */
    class MyCounterTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCounterTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: with 9000 ms left the text is "倒计时: 9秒"; index1 is just after the colon and
            // index2 is at 秒, so the bold, 1.6x cyan spans cover " 9".
            String showText = "倒计时: " + millisUntilFinished / 1000 + "秒";
            SpannableString sbs = new SpannableString(showText);
            int index1 = showText.indexOf(":") + 1;
            int index2 = showText.indexOf("秒");

            //将这个Span应用于指定范围的字符
            sbs.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbs.setSpan(new RelativeSizeSpan(1.6f), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbs.setSpan(new ForegroundColorSpan(Color.CYAN), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        @Override
        public void onFinish() {

            // Stops detection, then reports the timeout the same way as a detection failure, using
            // result code 3.
            detectview.isDetecting = false;

            showResultView("活体检测超时");
            showErrorTipDialog("活体检测超时");
            moveToNextPage(3);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xjdx_livecheck_layout;
    }

    /**
     * Stores the argument JSON string under "argument"; initViews reads it for the ID photo and
     * moveToNextPage copies it into the result.
     */
    public static LiveCheckFragment_Temp newInstance(String argument) {
        Bundle args = new Bundle();
        args.putString("argument", argument);
        LiveCheckFragment_Temp fragment = new LiveCheckFragment_Temp();
        fragment.setArguments(args);
        return fragment;
    }

}
