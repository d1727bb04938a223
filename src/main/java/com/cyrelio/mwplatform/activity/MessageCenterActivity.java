/*
 * Shows a message center screen with two badges, one for the system-message count and one for the
 * warning count, and each badge opens its own list screen. The starting counts come from the
 * launching intent. When either list screen returns RESULT_OK, a CountWarningLog task fetches
 * fresh counts from PlatformService and stores them in MessageCount and WarningCount. It then
 * posts message 200 to mHandler, which redraws both badges. The activity reports RESULT_OK to its
 * own caller when it is closed by the title back icon or the back key.
 */
package com.cyrelio.mwplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.request.CountWarningLogRqt;
import com.cyrelio.mwplatform.bean.response.CountWarningLogRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;

public class MessageCenterActivity extends BaseActivity {
    @BindView(R.id.commonTitle_ivBack)
    ImageView commonTitleIvBack;
    @BindView(R.id.commonTitle_tv)
    TextView commonTitleTv;
    @BindView(R.id.ll_message_system)
    LinearLayout llMessageSystem;
    @BindView(R.id.tv_system_message_index)
    TextView tvSystemMessageIndex;
    @BindView(R.id.ll_message_warning)
    LinearLayout llMessageWarning;
    @BindView(R.id.tv_warning_message_index)
    TextView tvWarningMessageIndex;
    /**
     * Counts shown on the two badges; initView writes them from the intent,
     * CountWarningLog.onPostExecute overwrites them from the server reply, and both badge-drawing
     * paths read them.
     */
    int MessageCount=0;
    int WarningCount=0;
    private CountWarningLogRpe mCountWarningLogRpe;



    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        commonTitleTv.setText("\u6d88\u606f\u4e2d\u5fc3");
        Intent intent = getIntent();
        // A missing extra defaults to 0, which leaves that badge hidden.
        MessageCount = intent.getIntExtra(JSONKeys.MESSAGE_INDEX, 0);
        WarningCount =  intent.getIntExtra(JSONKeys.WARNING_INDEX, 0);
        // Badge rule: above 999 shows "999+", 1 to 999 shows the number, and 0 or a negative count
        // hides the badge. INVISIBLE rather than GONE keeps the badge's layout space. For example,
        // 1500 gives "999+", 42 gives "42" and 0 hides it.
        if(MessageCount>999)
        {
            tvSystemMessageIndex.setVisibility(View.VISIBLE);
            tvSystemMessageIndex.setText("999+");
        }
        else if (MessageCount>0){
            tvSystemMessageIndex.setVisibility(View.VISIBLE);
            tvSystemMessageIndex.setText(String.valueOf(MessageCount));
        }
        else
            tvSystemMessageIndex.setVisibility(View.INVISIBLE);

        if(WarningCount>999)
        {
            tvWarningMessageIndex.setVisibility(View.VISIBLE);
            tvWarningMessageIndex.setText("999+");
        }
        else if (WarningCount>0){
            tvWarningMessageIndex.setVisibility(View.VISIBLE);
            tvWarningMessageIndex.setText(String.valueOf(WarningCount));
        }
        else
            tvWarningMessageIndex.setVisibility(View.INVISIBLE);
    }


    /**
     * Both list screens are started with request code 11005, which onActivityResult matches to
     * trigger a refresh. The back icon sets RESULT_OK and then closes through mFinish.
     */
    @OnClick({R.id.ll_message_system, R.id.ll_message_warning,R.id.commonTitle_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_message_system:
                mStartActivityResult(new Intent(this, MessageSystemActivity.class),11005);

                break;
            case R.id.ll_message_warning:
                mStartActivityResult(new Intent(this, MessageWarningActivity.class),11005);
                break;
            case R.id.commonTitle_ivBack:
                setResult(RESULT_OK, new Intent());
                mFinish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The result is set before delegating, so the superclass's normal back handling still runs
        // and the caller receives RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode,event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Counts are refreshed only when a child screen started with code 11005 returns RESULT_OK;
        // any other return leaves the badges unchanged.
        if(requestCode == 11005&&resultCode==RESULT_OK)
        {
            new CountWarningLog().execute();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the activity. Message 200 redraws both badges from the current count fields with the
     * same rule as initView, and other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                if(MessageCount>999)
                {
                    tvSystemMessageIndex.setVisibility(View.VISIBLE);
                    tvSystemMessageIndex.setText("999+");
                }
                else if (MessageCount>0){
                    tvSystemMessageIndex.setVisibility(View.VISIBLE);
                    tvSystemMessageIndex.setText(String.valueOf(MessageCount));
                }
                else
                    tvSystemMessageIndex.setVisibility(View.INVISIBLE);

                if(WarningCount>999)
                {
                    tvWarningMessageIndex.setVisibility(View.VISIBLE);
                    tvWarningMessageIndex.setText("999+");
                }
                else if (WarningCount>0){
                    tvWarningMessageIndex.setVisibility(View.VISIBLE);
                    tvWarningMessageIndex.setText(String.valueOf(WarningCount));
                }
                else
                    tvWarningMessageIndex.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Fetches both counts off the main thread. A new instance is created for each refresh because
     * an AsyncTask can be executed only once.
     */
    class CountWarningLog extends AsyncTask<Void, Integer, CountWarningLogRpe> {

        /**
         * Set when the task object is created, just before execute, so the logged duration covers
         * the whole request.
         */
        long startTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CountWarningLogRpe doInBackground(Void... voids) {
            // The request names the project and login account from the values held in AppConfig.
            CountWarningLogRqt rqt = new CountWarningLogRqt();
            rqt.setProjectId(AppConfig.PROJECT_ID);
            rqt.setLoginId(AppConfig.ACCOUNT);

            return PlatformService.CountWarningLog(rqt);
        }

        /**
         * Runs on the main thread. A null reply shows the get_fail text; a reply whose result is
         * not the string "true" shows its detail message. Neither case changes the counts, and the
         * progress dialog is dismissed in both branches.
         */
        @Override
        protected void onPostExecute(CountWarningLogRpe rpe) {
            super.onPostExecute(rpe);
            // Logs the elapsed milliseconds since startTime.
            LogUtils.e("获取预警总数结束,共耗时:" + (System.currentTimeMillis() - startTime));
            if (rpe != null) {
                cancelProgressDialog();
                if (rpe.getResult().equals("true")) {
                    MessageCount = rpe.getResultData().getMessageCount();
                    WarningCount = rpe.getResultData().getWarningCount();
                    mHandler.sendEmptyMessage(200);
                } else {
                    Toast.makeText(MessageCenterActivity.this, rpe.getDetailMessage(), Toast.LENGTH_SHORT).show();
                }
            } else
            {
                cancelProgressDialog();
                Toast.makeText(MessageCenterActivity.this, R.string.get_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
