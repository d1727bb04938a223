/*
 * Enrolls or verifies one employee's voiceprint with the speech SDK's SMBFactory. The employee
 * JSON and the mode come from the launching intent. A prompt text and a session id are fetched
 * first, then the user holds the mic button to record, and the recording is uploaded on release.
 * SDK callbacks post numbered messages to one of two main-thread Handlers, which update the
 * screen. Training moves through five uploads and then records the new vocal status through an
 * AsyncTask, while verification finishes after a single upload result. The shared state is
 * SessionId, voiceText, Index and passed, and these change only through that callback-then-handler
 * path.
 */
package com.cyrelio.mwplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welbeno.audiotools.AudioRecorder;
import com.welbeno.audiotools.BezierWaveView;
import com.welbeno.audiotools.RecordListener;
import com.welbeno.smbsdk.business.InterfaceCallBack;
import com.welbeno.smbsdk.business.SMBFactory;
import com.welbeno.smbsdk.javabean.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyrelio.mwplatform.ErrorEscape;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.SMBConstant;
import com.cyrelio.mwplatform.bean.response.EmployeeInfoRpe;
import com.cyrelio.mwplatform.bean.response.UpdateVocalRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.ProgressDialogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.nio.ByteBuffer;

public class RecorderActivity extends BaseActivity {
    private TextView mNumberTV;
    private TextView mNumberIndexTV;
    private TextView mTips;
    private TextView tvCommonTitle;

    private ImageView imgBack;

    private Button mMicBtn;

    /**
     * Created in initView; each recording is saved under fileName and read back by that same name
     * after stop.
     */
    private AudioRecorder audioRecorder;
    private String TAG = "RecorderActivity";
    private byte[] recordData;
    private String fileName = "audioData";

    private String idNumber;
    /**
     * Zero-based count of training samples already accepted: uploads send Index+1 as the sample
     * number, and the counter shows the same value.
     */
    private int Index = 0;
    /**
     * Replaced wholesale by the split result when the training text arrives, so the length given
     * here does not limit how many entries are held.
     */
    private String[] trainText = new String[5];
    private String voiceText;

    /**
     * Sent with every upload; set by the text request, then replaced after each non-final training
     * upload with the id the server returns.
     */
    private String SessionId;
    /**
     * Overwritten by initView from the "intentFlag" extra; getText and the touch listener branch
     * on it, and any value other than "verify" means training.
     */
    private String intentFlag = "train";//"train" 为声纹采集，"verify" 为声纹验证
    protected SMBFactory smbFactory;

    /**
     * Written by the verify callback before it posts code -2, so the handler reads the fresh
     * result.
     */
    private boolean passed = false;
    private double score = 0;

    private BezierWaveView bezierWaveView;

    private EmployeeInfoRpe.ResponseBean.EmployeeListBean bean;

    private ImageView roundedImageView;//员工照片
    private TextView employeeItem_tvName;//员工姓名
    private TextView employeeItem_tvGroup;//考勤组名称
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory is configured before initView and getText, because getText immediately
        // issues a request through it.
        smbFactory = new SMBFactory(getBaseContext());
        smbFactory.setIp(SMBConstant.IP);
        smbFactory.setPort(SMBConstant.PORT);
        smbFactory.useHttps(SMBConstant.isHTTPS);
        smbFactory.authentication(SMBConstant.authentication);
        smbFactory.setAPPID(SMBConstant.APPID);
        smbFactory.setAPPSECRET(SMBConstant.APPSECRET);
        // initView must run before getText because it sets intentFlag and idNumber, which the text
        // request uses.
        initView();
        getText(intentFlag);

    }

    private void initView() {
        intentFlag = getIntent().getStringExtra("intentFlag");
        mNumberTV = (TextView) findViewById(R.id.tv_text_number);
        imgBack = (ImageView) findViewById(R.id.commonTitle_ivBack);
        mNumberIndexTV = (TextView) findViewById(R.id.tv_text_index);
        mTips = (TextView) findViewById(R.id.prompt_tips);
        tvCommonTitle = (TextView) findViewById(R.id.commonTitle_tv);
        mMicBtn = (Button) findViewById(R.id.btn_mic);
        roundedImageView = (ImageView) findViewById(R.id.employeeItem_ivPhoto);
        employeeItem_tvName = (TextView) findViewById(R.id.employeeItem_tvName);
        employeeItem_tvGroup = (TextView) findViewById(R.id.employeeItem_tvGroup);
        mMicBtn.setOnTouchListener(touchListener);
        audioRecorder = new AudioRecorder(getApplicationContext());
        audioRecorder.setOnRecordListener(recordListener);
        bezierWaveView = (BezierWaveView) findViewById(R.id.for_draw);
        String json = getIntent().getStringExtra(JSONKeys.EMPLOYEE_INFO);
        // The employee record arrives as Gson JSON in the intent; its emp_id becomes the id sent
        // with every SDK call.
        bean = new Gson().fromJson(json, EmployeeInfoRpe.ResponseBean.EmployeeListBean.class);
        idNumber = bean.getEmp_id();
        LogUtils.i("json:>>>" + json);
        // Failures while filling in the name, group or photo are only printed, so the recorder
        // still works without this header.
        try {
            employeeItem_tvName.setText(bean.getEmp_name());
            employeeItem_tvGroup.setText(bean.getEmp_category());
            if (!TextUtils.isEmpty(bean.getFacephoto())) {
                // The transformation below shrinks large photos before display; the default photo
                // is shown while loading and on error.
                Picasso.with(this).load(bean.getFacephoto()).placeholder(R.mipmap.ic_default_photo)
                        .error(R.mipmap.ic_default_photo).transform(transformation).config(Bitmap.Config.RGB_565).into(roundedImageView);
            } else {
                roundedImageView.setImageResource(R.mipmap.ic_default_photo);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty employee id shows a toast and closes the screen.
        if ("".equals(idNumber)) {
            showToast(getApplicationContext(), "id number is null!");
            finish();
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the title and requests the matching prompt text. Verification hides nothing and reuses
     * the index view as a label, while training shows the sample counter.
     */
    private void getText(String flag) {
        switch (flag) {
            case "verify":
                tvCommonTitle.setText("\u58f0\u7eb9\u9a8c\u8bc1");
                mNumberIndexTV.setText("\u9a8c\u8bc1\u6846");
                getVerifyText();
                break;
            default:
                getTrainText();
                tvCommonTitle.setText("\u58f0\u7eb9\u91c7\u96c6");
                mNumberIndexTV.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recorder;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void showToast(Context context, String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        audioRecorder.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created during field initialisation on the UI thread, so SDK callbacks from any thread can
     * post here to touch views. Every message first dismisses the progress dialog. Codes -1, -2
     * and -3 are success steps, and any other code is an SDK error whose obj holds display text.
     */
    Handler mTrainHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            ProgressDialogUtils.dismissProgressDialog();
            switch (msg.what) {
                case -1:
                    //获取练习文本成功
                    trainText = voiceText.replace("[", "").replace("]", "").split(",");
                    mNumberTV.setText(String.format(getResources().getString(R.string.text), trainText[Index].substring(0, 4), trainText[Index].substring(4, 8)));
                    break;
                // Sample Index+1 was accepted. Index advances and the next entry is shown; for
                // example, after the first upload Index becomes 1, the counter reads 2 and
                // trainText[1] is displayed.
                case -2:
                    showToast(getApplicationContext(), "\u7b2c" + (Index + 1) + "\u6761\u8bed\u97f3\u4e0a\u4f20\u6210\u529f\uff01");

                    Index++;
                    mNumberIndexTV.setText(String.format(getResources().getString(R.string.text_num), Index + 1));
                    mNumberTV.setText(String.format(getResources().getString(R.string.text), trainText[Index].substring(0, 4), trainText[Index].substring(4, 8)));
                    break;
                // Sent after the fifth sample, when the employee record is marked as having a
                // voiceprint: cwr_vocal "1" for this emp_id.
                case -3:
                    //全部语音上传完成，更新员工声纹状态
                    JsonObject requestObject = new JsonObject();
                    requestObject.addProperty("cwr_vocal", "1");
                    requestObject.addProperty("emp_id", idNumber);
                    new updateVocalTask().execute(requestObject);

                    break;
                default:
                    // Error text from ErrorEscape is toasted as is, unless it contains the escaped
                    // phrase, in which case a fixed prompt is toasted instead.
                    if (!msg.obj.toString().contains("\u672a\u77e5\u9519\u8bef")) {
                        showToast(getApplicationContext(), msg.obj.toString());
                    } else {
                        showToast(getApplicationContext(), "\u8bf7\u6309\u4f4f\u8bed\u97f3\u6309\u94ae");
                    }

                    break;
            }
            // Returning false lets the Handler's own handleMessage also run, and a plain Handler
            // does nothing there.
            return false;
        }
    });

    /**
     * Drives verification. Code -1 shows the single prompt as two four-character groups, and -2
     * reports the result and closes, setting RESULT_OK only when passed. Any other code toasts the
     * error and fetches a fresh prompt so the user can try again.
     */
    Handler mVerifyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ProgressDialogUtils.dismissProgressDialog();
            switch (msg.what) {
                case -1:
                    mNumberTV.setText(String.format(getResources().getString(R.string.text), voiceText.substring(0, 4), voiceText.substring(4, 8)));
                    break;
                case -2:
                    if (passed) {
                        showToast(getApplicationContext(), "\u9a8c\u8bc1\u901a\u8fc7\uff01");
                        Intent intent = new Intent(RecorderActivity.this, QueryVoicerActivity.class);
                        setResult(RESULT_OK, intent);
                    } else {
                        showToast(getApplicationContext(), "\u9a8c\u8bc1\u5931\u8d25\uff01");
                    }
                    finish();
                    break;
                default:
                    showToast(getApplicationContext(), msg.obj.toString());
                    getVerifyText();
                    break;
            }
            return false;
        }
    });

    /**
     * Shows a progress dialog that stays up until the handler receives a message, whether that is
     * the success code -1 or an error code.
     */
    private void getTrainText() {
        ProgressDialogUtils.showProgressDialog(this, "\u83b7\u53d6\u5efa\u6a21\u6587\u672c...");
        smbFactory.getTrainText(idNumber, new InterfaceCallBack() {
            @Override
            public void responseSuccess(ResponseData responseData) {
                Log.d(TAG + "responseData=", JSON.toJSONString(responseData));//打印 JSON
                // voiceText and SessionId are stored before the message is sent, because the
                // handler reads voiceText when it handles -1.
                voiceText = responseData.getText();
                SessionId = responseData.getSession_id();
                mTrainHandler.sendEmptyMessage(-1);
            }

            @Override
            public void responseFail(int errorCode, String errorMessage) {
                sendErrorMessage(mTrainHandler, errorCode, errorMessage);
            }
        });
    }

    private void getVerifyText() {
        ProgressDialogUtils.showProgressDialog(this, "\u83b7\u53d6\u8eab\u4efd\u9a8c\u8bc1\u6587\u672c...");
        smbFactory.getVerifyText(idNumber, new InterfaceCallBack() {
            @Override
            public void responseSuccess(ResponseData responseData) {
                Log.d(TAG + "responseData=", JSON.toJSONString(responseData));//打印 JSON
                voiceText = responseData.getText();
                SessionId = responseData.getSession_id();
                mVerifyHandler.sendEmptyMessage(-1);
            }

            @Override
            public void responseFail(int errorCode, String errorMessage) {
                sendErrorMessage(mTrainHandler, errorCode, errorMessage);
            }
        });
    }

    /**
     * Asks the SDK to delete this employee's voice model. Success is only logged, and failures go
     * to the training handler's error branch.
     */
    private void removeModel() {
        smbFactory.removeModel(idNumber, new InterfaceCallBack() {
            @Override
            public void responseSuccess(ResponseData responseData) {
                Log.d(TAG + "responseData=", JSON.toJSONString(responseData));//打印 JSON
            }

            @Override
            public void responseFail(int errorCode, String errorMessage) {
                sendErrorMessage(mTrainHandler, errorCode, errorMessage);
            }
        });
    }

    /**
     * Uploads one recording under the current SessionId. passed and score are stored before -2 is
     * posted so the handler sees this attempt's result.
     */
    private void Verify(byte[] wavData) {
        ProgressDialogUtils.showProgressDialog(this, "\u8eab\u4efd\u9a8c\u8bc1\u4e2d...");
        smbFactory.uploadVerifyVoice(SessionId, wavData, new InterfaceCallBack() {
            @Override
            public void responseSuccess(ResponseData responseData) {
                Log.d(TAG + "\u9a8c\u8bc1responseData=", JSON.toJSONString(responseData));//打印 JSON
                passed = responseData.isPassed();
                score = responseData.getScore();
                mVerifyHandler.sendEmptyMessage(-2);
            }

            @Override
            public void responseFail(int errorCode, String errorMessage) {
                sendErrorMessage(mVerifyHandler, errorCode, errorMessage);
            }
        });
    }

    /**
     * index is the one-based sample number. Samples 1 to 4 take the new session id and post -2,
     * while sample 5 posts -3 and leaves SessionId unchanged. For example, with Index at 4 the
     * release calls this with 5, which triggers the status update.
     */
    private void upLoadVoice(final int index, byte[] wavData) {

        ProgressDialogUtils.showProgressDialog(this, "\u4e0a\u4f20\u8bed\u97f3\u4e2d...");
        smbFactory.uploadTrainVoice(SessionId, index, wavData, new InterfaceCallBack() {
            @Override
            public void responseSuccess(ResponseData responseData) {
                Log.d(TAG + "responseData=", JSON.toJSONString(responseData));//打印 JSON
                if(index!=5) {
                    SessionId = responseData.getSession_id();
                    mTrainHandler.sendEmptyMessage(-2);
                }else{
                    mTrainHandler.sendEmptyMessage(-3);
                }
            }

            @Override
            public void responseFail(int errorCode, String errorMessage) {
                sendErrorMessage(mTrainHandler, errorCode, errorMessage);
            }
        });
    }

    /**
     * what carries the SDK error code, so the handlers' default branch receives it, and obj holds
     * the text ErrorEscape maps that code to.
     */
    private void sendErrorMessage(Handler handler, int errorCode, String errorMessage) {
        Message message = new Message();
        message.what = errorCode;
        message.obj = ErrorEscape.errorCode(errorCode);
        handler.sendMessage(message);
    }

    private void startRecord() {
        audioRecorder.startRecording(fileName);

    }

    private void stopRecord() {
        audioRecorder.stop();
    }

    /**
     * Feeds the wave view while recording: each chunk passes its decibel level and raw bytes, and
     * stopping resets the view with level 0 and no data.
     */
    RecordListener recordListener = new RecordListener() {
        @Override
        public void onStartRecord() {
            Log.d(TAG, "onStartRecord");

        }

        @Override
        public void onStopRecord() {
            Log.d(TAG, "onStopRecord");
            bezierWaveView.start(0, null);
        }

        @Override
        public void onRecording(int decibel, ByteBuffer dataBuffer) {

            // ByteBuffer.array needs an array-backed, writable buffer; a buffer without one would
            // make this call throw.
            bezierWaveView.start(decibel, dataBuffer.array());
        }

    };


    /**
     * Press-and-hold recording: down starts, up stops and uploads, and cancel stops without
     * uploading.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (v.getId() == R.id.btn_mic) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        mTips.setText(getString(R.string.loosen_end));
                        mMicBtn.setBackgroundResource(R.drawable.mic_down);

                        break;
                    case MotionEvent.ACTION_UP:
                        mTips.setText(getString(R.string.pass_say));
                        mMicBtn.setBackgroundResource(R.drawable.mic_up);
                        stopRecord();
                        // Read only after stop so the saved file is complete; isCompress picks the
                        // recorder's output form, and null means nothing usable was captured.
                        recordData = audioRecorder.getRecordData(fileName, SMBConstant.isCompress);
                        if(recordData!=null) {
                            switch (intentFlag) {
                                case "verify":
                                    Verify(recordData);
                                    break;
                                default:
                                    // Index is zero-based, so the first release uploads sample 1.
                                    upLoadVoice(Index+1, recordData);
                                    break;
                            }
                        }else{
                            showToast(RecorderActivity.this,"\u8bed\u97f3\u4e3a\u7a7a");
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // The system took the gesture: recording stops and nothing is sent.
                        mTips.setText(getString(R.string.pass_say));
                        mMicBtn.setBackgroundResource(R.drawable.mic_up);
                        stopRecord();
                        break;
                }
            }

            // Returning false lets the Button's own touch handling run; because a Button is
            // clickable it still takes the down event, so up and cancel keep arriving here.
            return false;
        }
    };

    /**
     * Photos narrower than 480 px pass through unchanged. Larger ones scale both sides by the
     * short-to-long side ratio, and a ratio above 0.8 is replaced with 0.6. For example, 1000x800
     * gives 0.8 and becomes 800x640; 1000x900 gives 0.9, uses 0.6 and becomes 600x540; 600x1200
     * gives 0.5 and becomes 300x600.
     */
    private Transformation transformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            LogUtils.i(TAG, "source.getHeight()=" + source.getHeight() + ",source.getWidth()=" + source.getWidth() + ",setWidth=480");
            if (source.getWidth() == 0) {
                return source;
            }

            if (source.getWidth() < 480) {
                LogUtils.i(TAG, "\u4e0d\u9700\u8981\u538b\u7f29\u7684\u7167\u7247\u5bbd\u5ea6\uff1a" + "source.getHeight()=" + source.getHeight() + ",source.getWidth()=" + source.getWidth() + ",setWidth=480");

                return source;
            }

            //如果图片大于指定的宽度就压缩
            double aspectRatio; //压缩比例
            if (source.getWidth() < source.getHeight()) {
                aspectRatio = (source.getWidth()) / (double) source.getHeight();
            } else {
                aspectRatio = (source.getHeight()) / (double) source.getWidth();
            }

            LogUtils.v(TAG, "aspectRatio:" + aspectRatio);
            if (aspectRatio > 0.8) {
                aspectRatio = 0.6;
            }
            int targetHeight = (int) (source.getHeight() * aspectRatio);
            int targetWidth = (int) (source.getWidth() * aspectRatio);
            LogUtils.v(TAG, "targetHeight:" + targetHeight);
            LogUtils.v(TAG, "targetWidth1:" + targetWidth);

            // A very thin image can scale a side down to zero, and createScaledBitmap rejects zero
            // sizes, so the original is kept.
            if (targetHeight == 0 || targetWidth == 0) {
                return source;
            }


            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);

            LogUtils.i(TAG, "\u538b\u7f29\u540e\u7684\u7684\u7167\u7247\u5bbd\u5ea6" + "result.getHeight()=" + result.getHeight() + ",result.getWidth()=" + result.getWidth() + ",setWidth=480");

            // Picasso expects a transformation to recycle its input whenever it returns a
            // different bitmap.
            if (result != source) {
                source.recycle(); // Same bitmap is returned if sizes are the same
            }

            return result;
        }

        // Picasso uses this string as part of the cache key; it is constant, so every image gets
        // the same transformation key.
        @Override
        public String key() {
            return "transformation" + " desiredWidth";
        }
    };


    /**
     * Records the finished enrollment on the platform server. The request runs off the main
     * thread, and the dialogs are handled before and after it on the UI thread. startTime is taken
     * when the task is constructed, so the logged duration includes the queue wait.
     */
    class updateVocalTask extends AsyncTask<JsonObject, Integer, UpdateVocalRpe> {
        long startTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            buildProgressDialog(R.string.update_voice);
        }

        @Override
        protected UpdateVocalRpe doInBackground(JsonObject... params) {
            return PlatformService.updateVocal(params[0]);
        }

        @Override
        protected void onPostExecute(UpdateVocalRpe response) {
            super.onPostExecute(response);
            cancelProgressDialog();
            LogUtils.e("\u66f4\u65b0\u58f0\u7eb9\u7ed3\u675f,\u5171\u8017\u65f6:" + (System.currentTimeMillis() - startTime));
            // A null response shows a failure toast. A "true" result shows a dialog whose button
            // sets RESULT_OK and closes the screen, and any other result only removes the progress
            // dialog.
            if (response != null) {
                if ("true".equals(response.getResult())) {
                    dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.voice_regOK), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(RecorderActivity.this, QueryVoicerActivity.class);
                            setResult(RESULT_OK, intent);
                            finish();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, null);
                }
            } else {
                Toast.makeText(RecorderActivity.this, R.string.get_company_list_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
