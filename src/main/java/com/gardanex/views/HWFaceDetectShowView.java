/*
 * Shows the camera preview and runs face location and liveness checks on its frames. onInitSDK
 * stores the preview size and camera id and initialises the face library; onStartPreview opens the
 * camera, applies parameters and registers this view as the preview callback. While isDetecting is
 * true, onPreviewFrame rotates each NV21 frame, crops a gray region, locates faces, updates
 * mFaceMask and reports prompts through IRegisterCallback. After five qualifying frames it queues
 * FaceLocation entries on the static mGrayDataStack and starts one LivingThread, which pops the
 * newest entry and checks the action chosen by livingOrder while isInteractFlag is set.
 */
package com.gardanex.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gardanex.faceRec.FaceLocation;
import com.gardanex.faceRec.FacePoseCoreHelper;
import com.cyrelio.cameradata.MyCamera;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.utils.BmpUtil;
import com.cyrelio.mwplatform.utils.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.Stack;

@SuppressLint("NewApi")
public class HWFaceDetectShowView extends SurfaceView implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private String TAG = "HWFaceDetectShowView";
	private SurfaceHolder mSurfaceHolder;
	public FaceMask mFaceMask;
	private int width;
	private int height;
	
	/**
	 * Preview size in the camera's unrotated orientation, set by onInitSDK; static, so every
	 * instance shares it.
	 */
	private static int PIXEL_WIDTH;
	private static int PIXEL_HEIGHT;
	private IRegisterCallback mRegisterCallback;
	private Camera mCamera;
	
	private int defaultExposure; // 默认曝光补偿
	/**
	 * Raw sensor orientation from CameraInfo, not the display rotation; it picks the rotation
	 * branch in onPreviewFrame.
	 */
	private int mRotation = 0;

	// 前后相机
	private int cameraStyle = 0;

	public static byte[] mPHandle2 = new byte[4];
	/**
	 * Selects the action in verifyLivingAction: 5, 8 or 1; the initial -1 matches none, so nothing
	 * is checked.
	 */
	public int livingOrder = -1;
	public int nMouthState = 0;
	public int nEyeState = 0;
	public int nHeadState = 0;
	/**
	 * Shared by all instances; onPreviewFrame caps it at 30 entries and verifyLivingAction pops
	 * the newest.
	 */
	public static Stack mGrayDataStack = new Stack();

	/**
	 * Monitor held while verifyLivingAction tests and pops mGrayDataStack.
	 */
	private Lock lock = new Lock();
	/**
	 * False until locatSuccCount reaches 5; once true, frames skip the eye checks and are queued
	 * for LivingThread.
	 */
	private boolean isStartThread = false;
	/**
	 * Counts frames that passed the eye checks; reset when it reaches 5 or after location has
	 * failed for 4000 ms.
	 */
	private int locatSuccCount = 0;
	private long lastLocatedTime = 0;
	/**
	 * Number of LivingThreads started; onPreviewFrame starts one only while this is below 1.
	 */
	public int mCountThread;
	/**
	 * Set when queueing begins so the next queued frame sends code 100 once.
	 */
	private boolean isDistanceHint = false;
	private int area = 230400;

	// LivingThread 在循环里读这两个标志，由主线程改写：volatile 才能看到改动
	public volatile boolean isInteractFlag = false;
	/**
	 * Set by verifyLivingAction when the requested action is confirmed; cleared by initData.
	 */
	public boolean interactSucc = false;
	public volatile boolean isDetecting;
	private Context mContext;
	public String picCompareImgBase64data = "";
	/**
	 * One-shot request: the next queued frame is captured into picCompareImgBase64data and the
	 * flag cleared.
	 */
	public boolean bNeedGetPic = false;
	/**
	 * Reused rotation buffer, reallocated only when the frame length changes.
	 */
	private byte[] rotateData;
	
	public HWFaceDetectShowView(Context context) {
		super(context);
		mContext = context;
	}

	public HWFaceDetectShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Resets counters, flags, the shared stack and the captured picture for a new session;
	 * livingOrder, mCountThread and isDetecting are left as they are. lastLocatedTime is set to
	 * now so the 4000 ms failure timeout counts from the reset.
	 */
	public void initData() {
		nMouthState = 0;
		nEyeState = 0;
		nHeadState = 0;
		lastLocatedTime = System.currentTimeMillis();
		isStartThread = false;
		locatSuccCount = 0;
		mGrayDataStack.clear();
		isDistanceHint = false;
		isInteractFlag = false;
		interactSucc = false;
		picCompareImgBase64data = "";

	}

	/**
	 * Must be set before isDetecting becomes true, because frame handling calls it directly.
	 */
	public void onRegisterResultCallback(IRegisterCallback registerCallback) {
		mRegisterCallback = registerCallback;
	}

	// 初始化
	public int onInitSDK(int wid, int hei, int nOpenedCamera, Context context,
			String apath) {

		// Size and camera id are stored before the library call, so they are kept even when
		// initialisation fails.
		PIXEL_WIDTH = wid;
		PIXEL_HEIGHT = hei;
		cameraStyle = nOpenedCamera;
		LogUtils.i("onInitSDK nOpenedCamera:" + nOpenedCamera);
		// Returns 0 only when HwInitFace returns 0; any other result becomes -1.
		int regError = FacePoseCoreHelper.HwInitFace(apath, context);

		if (regError == 0) {
			return 0;
		}
		return -1;
	}

	// 释放Camera
	public void releaseCamera() {
		if (mCamera != null) {
			LogUtils.e("xxxxx", "停止preview,释放Camera对象");
			// The surface callback and preview callback are removed before stopping, so no further
			// frames reach onPreviewFrame on a released camera; does nothing when no camera is
			// open.
			mSurfaceHolder.removeCallback(HWFaceDetectShowView.this);
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public void onStartPreview() {
		LogUtils.e("xxxxx", "onStartPreview");
		try {
			// An IOException here is only printed; the caller gets no failure signal except the -6
			// callback from initCamera.
			initCamera();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 初始化surfaceview
	private void getSurfaceHolder() {
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	// 初始化Camera
	private void initCamera() throws IOException {
		getSurfaceHolder();

		try {
			// Opens only when no camera is held, so repeated calls keep the current one. mFaceMask
			// must already be set because it is used right after open; any exception, including a
			// failed open, is reported as -6.
			if (mCamera == null) {
				LogUtils.i("initCamera cameraStyle:" + cameraStyle);
				mCamera = Camera.open(cameraStyle);
				mFaceMask.setFrontal(true);
				if (mCamera != null) {
					LogUtils.d("xxxxx",
							"initCamera mCamera != null && !bPreviewing");
					updateParam();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, e.toString());
			if (mRegisterCallback != null) {
				mRegisterCallback.registerCallback(-6, 0, "打开前置摄像头失败！");
				LogUtils.d("xxxxx", "打开前置摄像头失败！");
			}
		}

	}

	// 初始化Camera参数
	public void updateParam() {
		if (mCamera == null) {
			return;
		}
		// Preview is stopped first because parameters and display are reapplied and preview
		// restarted at the end. The cast below requires mContext to be an Activity.
		mCamera.stopPreview();
		Camera.Parameters mParameters = mCamera.getParameters();
		mParameters.setPictureFormat(ImageFormat.JPEG);
		List<String> listMode = mParameters.getSupportedSceneModes();
		if (listMode != null) {
			if (listMode.contains(Camera.Parameters.SCENE_MODE_HDR)) {
				Log.d("xxxxx", "当前相机支持设置HDR");
				mParameters.setSceneMode(Camera.Parameters.SCENE_MODE_HDR);
			}
		} else {
			LogUtils.d(TAG, "该系统不支持HDR模式开启");
		}
		// Preview and picture size are applied only when both dimensions are positive; otherwise
		// the camera keeps its defaults.
		if (PIXEL_WIDTH > 0 && PIXEL_HEIGHT > 0) {
			mParameters.setPictureSize(PIXEL_WIDTH, PIXEL_HEIGHT);
			mParameters.setPreviewSize(PIXEL_WIDTH, PIXEL_HEIGHT);
		}
		mParameters.setJpegQuality(97);
		List<String> listBanding = mParameters.getSupportedAntibanding();
		if (listBanding != null) {
			for (int i = 0; i < listBanding.size(); i++) {

				if (listBanding.get(i).equals(Camera.Parameters.ANTIBANDING_50HZ)) {
					mParameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
				}
			}
		}

		List<String> listWhiteBanling = mParameters.getSupportedWhiteBalance();
		if (listWhiteBanling != null && listWhiteBanling.size() > 0) {
			for (int i = 0; i < listWhiteBanling.size(); i++) {
				if (listWhiteBanling.get(i).equals(
						Camera.Parameters.WHITE_BALANCE_AUTO)) {
					mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
				}
			}
		}
		// 当前曝光补偿
		mParameters.getMaxExposureCompensation();
		defaultExposure =  mParameters.getExposureCompensation();
		
		mParameters.getMinExposureCompensation();
		// Exposure compensation is set to one step after reading the current value into
		// defaultExposure.
		mParameters.setExposureCompensation(1);
		
		mCamera.setParameters(mParameters);
		setCameraPreviewOrientation((Activity) mContext, cameraStyle, mCamera);
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Registering this view as the preview callback is what drives onPreviewFrame.
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();

	}

	public void setCurrentCamera(int nCameraID) {
		cameraStyle = nCameraID;
	}

	private void setCameraPreviewOrientation(Activity activity, int cameraId,
			Camera camera) {

		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int screenRotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int screenDegree = 0;

		switch (screenRotation) {
		case Surface.ROTATION_0:
			screenDegree = 0;
			break;
		case Surface.ROTATION_90:
			screenDegree = 90;
			break;
		case Surface.ROTATION_180:
			screenDegree = 180;
			break;
		case Surface.ROTATION_270:
			screenDegree = 270;
			break;
		}

		
		int rotate = 0;

		// rotate preview ,because the preview is different from the real view
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotate = (360 - (info.orientation + screenDegree) % 360) % 360;
		} else { // back-facing
			rotate = (info.orientation - screenDegree + 360) % 360;
		}

		Log.d(TAG, "info.orientation=" + info.orientation + ", degree = "
				+ screenDegree + "  ,需旋转角度： " + rotate);

		camera.setDisplayOrientation(rotate);
		// Stores the raw sensor orientation, not the computed display rotation.
		mRotation = info.orientation;
	}

	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.d("xxxxx", "surfaceDestroyed ===============");
		// Releasing here stops frames once the surface is gone.
		releaseCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	/**
	 * Reset by docheck and by verifyLivingAction for any livingOrder other than 1.
	 */
	private long iHeadFailTime = System.currentTimeMillis();

	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		
		// Frames are dropped entirely while detection is off, so no state changes between
		// sessions.
		if(!isDetecting){
			return;
		}

		// 相机的预览尺寸
		width = PIXEL_WIDTH;
		height = PIXEL_HEIGHT;
		
		
		if(rotateData==null||rotateData.length!=data.length){
			rotateData = new byte[data.length];
		}
		
		// After each case width and height describe rotateData: 180 and 0 keep the preview size,
		// while 90 and every other value swap it, e.g. 640x480 at 270 becomes 480x640. The last
		// argument selects the rotation mode in MyCamera.
		switch (mRotation) {
		case 180:
			width = PIXEL_WIDTH;
			height = PIXEL_HEIGHT;
			if (null != rotateData) {
				MyCamera.getInstance().rotateNV21Yuv(data,
						PIXEL_WIDTH,
						PIXEL_HEIGHT,  rotateData, 2);
			}
			break;
		case 90:
			width = PIXEL_HEIGHT;
			height = PIXEL_WIDTH;
			if (null != rotateData) {
				MyCamera.getInstance().rotateNV21Yuv(data,
						PIXEL_WIDTH,
						PIXEL_HEIGHT,  rotateData, 0);
			}
			break;
		default:
			width = PIXEL_HEIGHT;
			height = PIXEL_WIDTH;
			if (null != rotateData) {
				MyCamera.getInstance().rotateNV21Yuv(data,
						PIXEL_WIDTH,
						PIXEL_HEIGHT,  rotateData, 1);
			}
			break;
		case 0:
			width = PIXEL_WIDTH;
			height = PIXEL_HEIGHT;
			if (null != rotateData) {
				System.arraycopy(data, 0, rotateData, 0, data.length);
			}
			break;
		}
		
		// Crops a centred region one byte per pixel: in the default mode 160 columns on each side
		// and 50 rows top and bottom, so 480x640 becomes 320x540 starting at (160, 50). In mode 43
		// a width of 1280 trims 280 per side and 5 rows, giving 720 columns; other widths trim 100
		// per side.
		int faceWidth = width;
		int faceHeight = height;
		byte[] cutGrayPicData;
		
		if(AppConfig.AppMode.equals("43")){
			if(1280 == width){
				faceWidth = (width - 560);
				faceHeight = (height - 10);
				cutGrayPicData = new byte[faceWidth*faceHeight];
				FacePoseCoreHelper.CutGrayPicData(rotateData, width, height,  cutGrayPicData, 280, 5,
						faceWidth, faceHeight);
				
			}else{
				faceWidth = (width - 200);
				faceHeight = (height - 10);
				cutGrayPicData = new byte[faceWidth*faceHeight];
				FacePoseCoreHelper.CutGrayPicData(rotateData, width, height, cutGrayPicData, 100, 5,
						faceWidth, faceHeight);
				
			}
		}else {
			faceWidth = (width - 320);
			faceHeight = (height - 100);
			cutGrayPicData = new byte[faceWidth*faceHeight];
			FacePoseCoreHelper.CutGrayPicData(rotateData, width, height, cutGrayPicData, 160, 50,
					faceWidth, faceHeight);
		}

		// 分配人脸存储空间
		int[] mPNumberFace = new int[1];
		// Preset to 2 before detection; if it is still 2 afterwards the "others move away" prompt
		// is sent. Indices 0 to 3 of pFacePos are read as top, bottom, left and right.
		mPNumberFace[0] = 2;
		int[] pFacePos = new int[76 * 3];

		// 定位结果值，等于0代表成功
		int[] iLocationRst = new int[1];
		iLocationRst[0] = -1;
		int nRlt = FacePoseCoreHelper.HwDetectMultiFaceAndEyeEx(cutGrayPicData, faceWidth, faceHeight, pFacePos,
				mPNumberFace);

		// 检测耗时较长，期间 isDetecting 可能已被其他线程修改
		if(!isDetecting){
			Log.e(TAG, "HwDetectMultiFaceAndEyeEx这个要浪费七八百毫秒，其他线程可能已经更新了 isDetecting 这个值 ");
			return;
		}
		
		int left, right, top, bottom;
		// 定位失败处理
		if (nRlt != 0) {
			mFaceMask.setFaceInfo(null);
			Log.e("xxxxx", " 人脸定位失败");
			// Failures within 4000 ms of the last located frame are silent; after that the queue
			// is cleared, -5 is sent and the success count restarts.
			if (System.currentTimeMillis() - lastLocatedTime >= 4000) {
				mGrayDataStack.clear();
				if(isDetecting)
					mRegisterCallback.registerCallback(-5, 0, "请平视镜头，保证人脸居中");
				locatSuccCount = 0;
			}
			return;
		}
		
		
		// Guide box 500 wide and 580 tall, centred horizontally; for a 320x540 crop it is left
		// -90, right 410, top 20, bottom 600. It only decides whether the bounds are logged below
		// and never rejects a frame.
		int mleft = (faceWidth - 500) / 2;
		int mright = mleft + 500;
		int mtop = (faceHeight - 500) / 2;
		int mbottom = mtop + 500 + 80;
		
		
		if(AppConfig.AppMode.equals("43")){
				mleft = mleft - 100;
				mright = mright + 100;
				mtop = 5;
				mbottom = faceHeight+5;
		}
		
		left = pFacePos[2];
		right = pFacePos[3];
		top = pFacePos[0];
		bottom = pFacePos[1];
		
		Log.e("xxxxx", "draw rect: " + (String.format("%s, %s, %s, %s", (left*1.0f/faceWidth), (top*1.0f/faceHeight), (right*1.0f/faceWidth), (bottom*1.0f/faceHeight))));
		// Mask coordinates are normalised by the crop size, e.g. left 80 on width 320 gives 0.25.
		mFaceMask.setFaceInfo(new RectF((left*1.0f/faceWidth), (top*1.0f/faceHeight), (right*1.0f/faceWidth), (bottom*1.0f/faceHeight)));
		if (top < mtop || bottom > mbottom || left < mleft || right > mright) {
			Log.e("xxxxx", String.format("top:%s,bottom:%s,left:%s,right:%s    mtop:%s,mbottom:%s,mleft:%s,mright:%s", top, bottom, left, right, mtop, mbottom, mleft, mright));
		}

		// Two faces only trigger a prompt; the frame is still processed.
		if (mPNumberFace[0] == 2) {
			mRegisterCallback.registerCallback(-8, 0, "请其他人远离镜头!");
		}

		// 未开始检测线程时执行的代码块
		if (isStartThread == false) {
			int[] pEyePos = new int[4];
			nRlt = FacePoseCoreHelper.HwGetEyes(pFacePos, pEyePos);
			LogUtils.i("getEyesResult=" + nRlt + ",pEyePos[0]=" + pEyePos[0]
					+ "，pEyePos[1]=" + pEyePos[1] + "，pEyePos[2]=" + pEyePos[2]
					+ ",pEyePos[3]=" + pEyePos[3]);
			LogUtils.d("pEyePos interval:" + (pEyePos[2] - pEyePos[0]));
			// Before queueing starts, eyes closer than 160 pixels apart horizontally or more than
			// 50 pixels apart vertically reject the frame with a prompt and without refreshing
			// lastLocatedTime.
			if (pEyePos[2] - pEyePos[0] < 160) {
				LogUtils.d("xxxxx", "人脸成像太小,需要靠近一些:" + (pEyePos[2] - pEyePos[0]));
				mRegisterCallback.registerCallback(-3, 0, "请稍微靠近一点！");
				return;
			}
			if (Math.abs(pEyePos[3] - pEyePos[1]) > 50) {
				LogUtils.d("xxxxx", "人脸倾斜:" + (pEyePos[3] - pEyePos[1]));
				mRegisterCallback.registerCallback(-5, 1, "请平视镜头，保证人脸居中");
				return;
			}
		}

		// 定位成功,执行检测
		lastLocatedTime = System.currentTimeMillis();
		
		if (!isStartThread) {
			Log.d("xxxxx", "current=" + locatSuccCount);
			// The first qualifying frame sends -14; the fifth switches to queueing and resets the
			// count, and that frame itself is not queued because of the return.
			if (locatSuccCount == 0) {
				mRegisterCallback.registerCallback(-14, 1, "很好，请勿移动");
			}
			locatSuccCount++;
			Log.i("xxxxx", "必须连续2次，current=" + locatSuccCount);

			// 线程初始标志
			if (locatSuccCount >= 5) {
				locatSuccCount = 0;
				isStartThread = true;
				isDistanceHint = true;
			}
			return;
		} else {
			top = pFacePos[1];
			bottom = pFacePos[0];
			left = pFacePos[3];
			right = pFacePos[2];
			if(isStartThread){
				if(bNeedGetPic){

					bNeedGetPic = false;
					// Captures the full rotated frame, not the crop, saves it under a fixed name
					// in the app files directory (overwriting each time) and keeps its string form
					// made with quality 90.
					Bitmap b = BmpUtil.formatByteArrayToBitmap(rotateData, width, height);
					Log.e("xxxxx", "top= "+pFacePos[0]+", bottom= "+pFacePos[1]+",left= "+pFacePos[2]+", right= " +pFacePos[3] +" width="+(pFacePos[3]-pFacePos[2]) + " height="+(pFacePos[1]-pFacePos[0]));
					int cropWidth  ;
					int cropHeight;
					int x = pFacePos[2];
					int y = pFacePos[0] - 300;
					if(pFacePos[3]-pFacePos[2] + 200 > width){
						cropWidth = width;
					}
					if(pFacePos[1]-pFacePos[0] + 400> height){
						cropHeight = height;
					}
					BmpUtil.onlySaveBitmap(mContext.getFilesDir().getPath() + "/123456__1.jpg", b);
					
					picCompareImgBase64data = BmpUtil.bitmaptoString(b,90);
				}
				if (isDistanceHint) {
					// Clears isInteractFlag so action checks wait until the caller sets it again
					// after code 100.
					isDistanceHint = false;
					isInteractFlag = false;
					mRegisterCallback.registerCallback(100, 0, "");
				}
			}
		}

		if (isStartThread) {
			// Stack is a Vector, so remove(0) drops the oldest entry; at most 30 are kept while
			// the consumer takes the newest.
			if (mGrayDataStack.size() >= 30) {
				mGrayDataStack.remove(0);
			}
			mGrayDataStack.push(new FaceLocation(cutGrayPicData, pFacePos, faceWidth, faceHeight));
			if (mCountThread < 1 && !mGrayDataStack.isEmpty()) {
				LivingThread livingThread = new LivingThread();
				livingThread.start();
				mCountThread++;
			}
		}

	} // end onPreviewFrame

	/**
	 * Loops until isDetecting turns false and checks one queued frame per pass only while
	 * isInteractFlag is set.
	 */
	class LivingThread extends Thread {
		@Override
		public void run() {
			while (isDetecting) {
				if (isInteractFlag) {
					verifyLivingAction(mPHandle2);
				}
			}
		}
	}

	/**
	 * Sends the "about to start" prompt as code 0 and restarts iHeadFailTime.
	 */
	public void docheck() {
		mRegisterCallback.registerCallback(0, 0, "即将开始检测，请保持...");
		iHeadFailTime = System.currentTimeMillis();
	}
	

	/**
	 * Keeps the width minus x on each side and the height minus 20 rows from y, then scales by the
	 * kept share; w=720, h=1280, x=40 keeps 640x1260 scaled by 0.889 and 0.984, about 569x1240. y
	 * plus the kept height must fit in the bitmap or createBitmap throws.
	 */
	private Bitmap resizeBMP_16_9(Bitmap bitmap, int w, int h, int x, int y) {

		// 要缩放的目标尺寸
		int wInit = w - 2 * x;// 保留像素数
		int hInit = h - 20;// 保留像素数;

		// 计算宽高缩放率
		float scaleWidth = (float) wInit / w;
		float scaleHeight = (float) hInit / h;
		Matrix matrix = new Matrix();

		matrix.postScale(scaleWidth, scaleHeight);
		// createBitmap()方法来创建新的图片
		Bitmap newBM = Bitmap.createBitmap(bitmap, x, y, wInit, hInit, matrix,
				true);

		return newBM;
	}
	
	/**
	 * Like resizeBMP_16_9, but the kept height runs from y to bottom and is scaled by that share
	 * of h.
	 */
	private Bitmap resizeBMP_3(Bitmap bitmap, int w, int h, int x, int y,
			int bottom) {
		// 要缩放的目标尺寸
		int wInit = w - 2 * x;// 保留像素数
		int hInit = bottom - y;// 保留像素数;

		// 计算宽高缩放率
		float scaleWidth = (float) wInit / w;
		float scaleHeight = (float) hInit / h;
		Matrix matrix = new Matrix();

		matrix.postScale(scaleWidth, scaleHeight);
		// createBitmap()方法来创建新的图片
		Bitmap newBM = Bitmap.createBitmap(bitmap, x, y, wInit, hInit, matrix,
				true);

		return newBM;
	}

	

	public interface IRegisterCallback {

		/**
		 * reCode is negative for prompts, 0 for progress and 100 when queueing starts; closeCode
		 * is 0 or 1 as passed by this class.
		 */
		public void registerCallback(int reCode, int closeCode, String msg);
	}

	/**
	 * Empty class whose instance serves only as the monitor for popping the stack.
	 */
	class Lock {
	}

	private void verifyLivingAction(byte[] handle) {
		FaceLocation faceLocation;
		synchronized (lock) {
			// An empty queue sleeps 10 ms and returns so LivingThread retries rather than failing.
			if (mGrayDataStack.isEmpty()) {
				SystemClock.sleep(10);
				return;
			} else {
				faceLocation = (FaceLocation) mGrayDataStack.pop();
			}
		}
		byte[] cutGrayPicData = faceLocation.data;
		int[] pFacePos = faceLocation.faceData;
		int w = faceLocation.width;
		int h = faceLocation.height;

		// 定位结果值，等于0代表成功
		int[] iLocationRst = new int[1];
		// Preset to 1 and passed to the library with each check.
		iLocationRst[0] = 1;

		if (cutGrayPicData == null) {
			return;
		}
		// 张开口检测
		if (livingOrder == 5) {
			nMouthState = 1;
			int nRlt = FacePoseCoreHelper.HwVerifyFaceInstruction(cutGrayPicData, w, h,
					pFacePos, livingOrder, iLocationRst); // 直接求出结果
			if (nRlt == 1) {
				Log.d(TAG, "张嘴2 ok");
				interactSucc = true;
				isInteractFlag = false;
				mRegisterCallback.registerCallback(0, 0, "继续活体判断");
			} else {
				mRegisterCallback.registerCallback(-11, 0, "请张嘴");
			}
		}

		// 眨眼检测
		if (livingOrder == 8) {
			nEyeState = 1;
			int nRlt = FacePoseCoreHelper.HwVerifyFaceInstruction(cutGrayPicData, w, h,
					pFacePos, livingOrder, iLocationRst); // 直接求出结果
			if (nRlt == 1) {
				Log.d(TAG, "眨眼2 ok");
				interactSucc = true;
				isInteractFlag = false;
				mRegisterCallback.registerCallback(0, 0, "继续活体判断");
			} else {
				mRegisterCallback.registerCallback(-12, 0, "请眨眼");
			}
		}

		// 摇头检测
		if (livingOrder == 1) {
			nHeadState = 1;
			int nRlt = FacePoseCoreHelper.HwVerifyFaceInstruction(cutGrayPicData, w, h,
					pFacePos, livingOrder, iLocationRst); // 直接求出结果
			if (nRlt == 1) {
				interactSucc = true;
				isInteractFlag = false;
				LogUtils.d(TAG, "摇头 动作ok------");
				mRegisterCallback.registerCallback(0, 0, "继续活体判断");
			} else {
					mRegisterCallback.registerCallback(-13, 0, "请缓慢转头");
			}
		} else {
			iHeadFailTime = System.currentTimeMillis();
		}
	}
}
