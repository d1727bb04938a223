/*
 * Drives the login screen, starting with requests for runtime permissions and a check of the
 * server's app version. It then restores the saved account, the saved password and the consent
 * checkbox, and submits the login in the background, opening ProjectListActivity when the server
 * accepts it. State is shared through SharedConfig keys such as "pwd_rem_box", "login_account",
 * "login_pwd" and "switch_project", and through the static AppConfig.ACCOUNT and
 * AppConfig.SWITCH_PROJECT fields. onCreate runs initCheckPermission and then initData, and
 * initData registers a network receiver that onDestroy unregisters. A login runs as onViewClicked,
 * then loginCheckAccountPwd, then LoginTask.
 */
package com.cyrelio.mwplatform.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.request.LoginRqt;
import com.cyrelio.mwplatform.bean.response.AppVersionRpe;
import com.cyrelio.mwplatform.bean.response.LoginRpe;
import com.cyrelio.mwplatform.dialogs.DownloadCircleDialog;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.permission.PermissionHelper;
import com.cyrelio.mwplatform.permission.PermissionInterface;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.cyrelio.mwplatform.utils.SignatureUtil;
import com.cyrelio.mwplatform.utils.ToastUtil;
import com.cyrelio.mwplatform.view.AppUpdateManager;
import com.cyrelio.sdk.utils.VersionUtils;

import java.io.File;

/**
 * Implements PermissionInterface so that PermissionHelper can read the request code and the
 * permission list from this activity, and report success or failure back to it.
 */
public class LoginActivity extends BaseActivity implements PermissionInterface {

    @BindView(R.id.login_header_img)
    ImageView loginHeaderImg;
    @BindView(R.id.login_account_et)
    EditText loginAccountEt;
    @BindView(R.id.delete_account)
    ImageView deleteAccount;
    @BindView(R.id.login_pwd_et)
    EditText loginPwdEt;
    @BindView(R.id.delete_pwd)
    ImageView deletePwd;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.login_bt)
    Button loginBt;
    @BindView(R.id.login_tvHelpFeedback)
    TextView helpFeedbackTv;
    @BindView(R.id.login_tvCommonQuestionSolution)
    TextView commonSolutionTv;
    @BindView(R.id.login_tvNote)
    TextView loginTvNote;
    @BindView(R.id.login_tvVersion)
    TextView versionTv;
    /**
     * Set in onCreate before initData runs, and used for every SharedConfig call, including those
     * made from AsyncTask callbacks on the UI thread.
     */
    private Context mContext;
    private String TAG="===LoginActivity";
    /**
     * Holds the update message dialog built in LoginTask so that the dialog's own click listener
     * can dismiss it after opening the download link.
     */
    private Dialog dialog;
    private DownloadCircleDialog dialogProgress;

    @BindView(R.id.tv_yins)
    TextView tvYins;

    @BindView(R.id.checkbox_ys)
    CheckBox checkboxYs;

    /**
     * Created in initCheckPermission during onCreate, so it already exists when
     * onRequestPermissionsResult delegates to it.
     */
    private PermissionHelper mPermissionHelper;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        initCheckPermission();
        initData();

    }

    private IntentFilter intentFilter;
    private NetBrocastReceiver netBrocastReceiver;

    private void initData() {

        // Listens for connectivity changes for the whole life of the activity; the matching
        // unregisterReceiver is in onDestroy, so initData must run only once per instance.
        intentFilter= new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netBrocastReceiver = new NetBrocastReceiver();
        registerReceiver(netBrocastReceiver,intentFilter);



        // Both update-prompt flags are reset to 0 every time the login screen is created.
        SharedConfig.getInstance(this).writeData(AppConfig.IS_SHOW_UPDATE_DIALOG, 0); //重置 为0
        SharedConfig.getInstance(this).writeData(AppConfig.IS_NEW_VERSION_TOAST, 0);

        // Restores the consent checkbox and the remember-password checkbox from their stored
        // booleans, which default to false on a first run.
        checkboxYs.setChecked(SharedConfig.getInstance(mContext).readBoolean(AppConfig.IS_READ_YINS,false));
        checkbox.setChecked(SharedConfig.getInstance(mContext).readBoolean("pwd_rem_box", false));
        loginAccountEt.setText(SharedConfig.getInstance(mContext).readString("login_account", ""));
        // Moves the cursor to the end of a restored account and shows its clear icon, which the
        // text watcher below would not do for text set before it was attached.
        if (!TextUtils.isEmpty(loginAccountEt.getText())) {
            loginAccountEt.setSelection(loginAccountEt.getText().length());
            deleteAccount.setVisibility(View.VISIBLE);
        }
        // The account is restored every time, but the password only when the stored remember flag
        // is true.
        if (SharedConfig.getInstance(mContext).readBoolean("pwd_rem_box", false)) {
            loginPwdEt.setText(SharedConfig.getInstance(mContext).readString("login_pwd", ""));
        }
        versionTv.setText(getResources().getString(R.string.version_name_format, VersionUtils.getVersionName(this)));

        // The login button is usable only while the consent box is checked; the listener below
        // keeps the button in step with the box and stores the choice under IS_READ_YINS for the
        // next start.
        if(!checkboxYs.isChecked()){
            loginBt.setEnabled(false);
            loginBt.setBackgroundColor(Color.parseColor("#CECECE"));
        }else{
            loginBt.setEnabled(true);
            loginBt.setBackgroundColor(Color.parseColor("#E2C155"));
        }
        checkboxYs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    loginBt.setEnabled(true);
                    loginBt.setBackgroundColor(Color.parseColor("#E2C155"));
                }else{
                    loginBt.setEnabled(false);
                    loginBt.setBackgroundColor(Color.parseColor("#CECECE"));
                }

                SharedConfig.getInstance(mContext).writeData(AppConfig.IS_READ_YINS,isChecked);
            }
        });

        loginAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown only while the account field has text; the same rule is
                // applied to the password field below.
                deleteAccount.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loginPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                deletePwd.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        commonSolutionTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpFeedbackTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The version check runs on every creation of this screen; its result is handled in
        // AppVersionTask.onPostExecute.
        new AppVersionTask().execute();
    }

    private void initCheckPermission() {
        // 权限申请（所有权限回调同一个方法）
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
    }

    @OnClick({R.id.checkbox, R.id.login_bt, R.id.login_header_img, R.id.delete_account, R.id.delete_pwd, R.id.login_tvCommonQuestionSolution, R.id.login_tvHelpFeedback})
    public void onViewClicked(View view) {
        LogUtils.i("onViewClicked");
        // A single handler serves all the bound views; taps on the checkbox and the header image
        // fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.delete_account:
                loginAccountEt.setText("");
                if (!TextUtils.isEmpty(loginAccountEt.getText())) {
                    loginAccountEt.setText("");
                }
                break;
            case R.id.delete_pwd:
                if (!TextUtils.isEmpty(loginPwdEt.getText())) {
                    loginPwdEt.setText("");
                }
                break;
            case R.id.login_bt:
                // LoginTask starts only when both fields hold text; loginCheckAccountPwd also
                // stores the fields as a side effect, even when it returns false.
                if (loginCheckAccountPwd()) {
                    new LoginTask().execute();
                }
                if (!ifNoNeedUpdate) {
                    btnLoginClicked = true;
                }
                break;
            case R.id.login_tvCommonQuestionSolution:
                // Opens the help page built from AppConfig.SERVER in whatever app handles
                // ACTION_VIEW, usually a browser.
                Uri uri = Uri.parse(AppConfig.SERVER + "/cardv/helps/helps.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.login_tvHelpFeedback:
                startActivity(new Intent(this,HelpAndFeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    private boolean loginCheckAccountPwd() {
        // The remember flag is always saved, and the password only when the box is checked and
        // both fields hold text. The account is saved whenever it is non-empty, even without a
        // password. For example, account "abc" with an empty password stores "abc", shows
        // please_input_pwd and returns false. Unchecking the box leaves an earlier stored password
        // in place, but initData will not restore it because the flag is now false.
        SharedConfig.getInstance(mContext).writeData("pwd_rem_box", checkbox.isChecked());
        if (checkbox.isChecked()) {
            SharedConfig.getInstance(mContext).writeData("pwd_rem_box", checkbox.isChecked());
            if (!TextUtils.isEmpty(loginPwdEt.getText()) && !TextUtils.isEmpty(loginAccountEt.getText())) {
                SharedConfig.getInstance(mContext).writeData("login_pwd", loginPwdEt.getText().toString());
            }
        }

        if (!TextUtils.isEmpty(loginAccountEt.getText())) {
            SharedConfig.getInstance(mContext).writeData("login_account", loginAccountEt.getText().toString());
            if (!TextUtils.isEmpty(loginPwdEt.getText())) {
                return true;
            } else {
                ToastUtil.showToast(mContext, getResources().getString(R.string.please_input_pwd));
                return false;
            }
        } else {
            ToastUtil.showToast(mContext, getResources().getString(R.string.please_input_account));
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.v(TAG,"权限请求结果，requestCode:" + requestCode);
        // Hands the result to PermissionHelper, which returns true when it recognises and handles
        // the request.
        if(mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)){
            //权限请求结果，并已经处理了该回调
            LogUtils.v("==main","权限请求结果，并已经处理了该回调" + "requestCode:" + requestCode);
            return ;
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        // The request code PermissionHelper uses for the permission request and for matching its
        // result.
        return 0;
    }

    @Override
    public String[] getPermissions() {
        // Every permission in this list is requested in one batch through PermissionHelper.
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.REQUEST_INSTALL_PACKAGES
        };
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestPermissionsFail() {
        LogUtils.v(TAG,"requestPermissionsFail");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("resultCode"+resultCode);
    }


    /**
     * Fetches the server's version information off the UI thread and compares it with the local
     * version name on the UI thread. A null response shows up_fail, and a result other than "true"
     * shows the server's detail message.
     */
    class AppVersionTask extends AsyncTask<Void, Integer, AppVersionRpe> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogUtils.i("checkapp onPreExecute");
        }

        @Override
        protected AppVersionRpe doInBackground(Void... voids) {
            return PlatformService.appVersionRpe();
        }

        @Override
        protected void onPostExecute(AppVersionRpe rpe) {
            super.onPostExecute(rpe);
            cancelProgressDialog();
            if (rpe != null) {
                if (rpe.getResult().equals("true")) {
                    String localVersion = VersionUtils.getVersionName(getBaseContext());
                    // Any string difference counts, not only a newer version: server "2.1.0"
                    // against local "2.0.9" or "2.1.1" both clear the cached account, the
                    // last-project keys and "switch_project" before the update prompt is shown.
                    if (!rpe.getResultData().getVersion().equals(localVersion)) {
                        AppConfig.ACCOUNT = null;
                        SharedConfig.getInstance(mContext).writeData("LAST_EXIT_APP_TIME", "");
                        SharedConfig.getInstance(mContext).writeData("LAST_PROJECT_ID", "");
                        SharedConfig.getInstance(mContext).writeData("LAST_PROJECT_NAME", "");
                        SharedConfig.getInstance(mContext).writeData("LAST_PROJECT_CITY", "");
                        SharedConfig.getInstance(mContext).writeData("switch_project", "");
                        showNewVersion(rpe.getResultData().getForceUpdate(), rpe.getResultData().getUrl(), rpe.getResultData().getDescription());
                    }
                } else {
                    Toast.makeText(LoginActivity.this, rpe.getDetailMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, R.string.up_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }


    private boolean btnLoginClicked;
    private boolean ifNoNeedUpdate;
    /**
     * onPreExecute reads the input fields on the UI thread and builds the request, because
     * doInBackground runs on a worker thread and only sends the request it was given.
     */
    class LoginTask extends AsyncTask<Void, Integer, LoginRpe> {
        private LoginRqt rqt;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogUtils.i("LoginTask onPreExecute");
            buildProgressDialog(R.string.is_login);
            LogUtils.i("LoginTask onPreExecute end");
            loginBt.setText(R.string.is_login);
            rqt = new LoginRqt();
            rqt.login_id = loginAccountEt.getText().toString().trim();
            // The account is trimmed but the password is hashed exactly as typed, so " pw" and
            // "pw" produce different lowercase MD5 hex strings.
            rqt.login_pwd = SignatureUtil.getMD5(loginPwdEt.getText().toString()).toLowerCase();
            rqt.version = VersionUtils.getVersionName(getBaseContext());
        }
        @Override
        protected LoginRpe doInBackground(Void... voids) {
            return PlatformService.UserLogin(rqt);
        }
        @Override
        protected void onPostExecute(final LoginRpe loginRpe) {
            super.onPostExecute(loginRpe);
            cancelProgressDialog();
            loginBt.setText(R.string.login);
            // There are four outcomes: success moves on to the project list, code "62" shows an
            // update dialog, any other server reply shows its detail message, and a null response
            // shows login_fail.
            if (loginRpe != null) {
                if (loginRpe.getResult().equals("true")) {
                    LogUtils.i("size() = " + loginRpe.result_data.project_list.size());
                    AppConfig.ACCOUNT = loginAccountEt.getText().toString().trim();
                    SharedConfig.getInstance(mContext).writeData("LAST_ACCOUNT", loginAccountEt.getText().toString().trim());
                    Gson gson = new Gson();
                    // Stores the whole response as JSON in both AppConfig.SWITCH_PROJECT and
                    // "switch_project" and drops the stored LOCATION_CITY before opening
                    // ProjectListActivity. If any of this throws, a toast shows the exception
                    // message and the user stays on this screen.
                    try {
                        AppConfig.SWITCH_PROJECT = gson.toJson(loginRpe);
                        SharedConfig.getInstance(mContext).writeData("switch_project", AppConfig.SWITCH_PROJECT);
                        SharedConfig.getInstance(mContext).deleteItem("LOCATION_CITY");

                        Intent intent = new Intent(LoginActivity.this, ProjectListActivity.class);
                        startActivity(intent);
                        mFinish();
                    } catch (Exception e) {
                        Toast.makeText(LoginActivity.this, "2131624135\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else if (loginRpe.getCode().equals("62")) {
                    dialog = buildMessageDialog(getResources().getString(R.string.isneedUpdata),getResources().getString(R.string.isneedUpdataText), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // The dialog's button opens the URL carried in the login response in
                            // an external viewer, then dismisses the dialog.
                            Uri uri = Uri.parse(loginRpe.getUrl());
                            intent.setData(uri);
                            startActivity(intent);
                            if (dialog != null)
                                dialog.dismiss();
                        }

                    }, null);
                }else{
                    Toast.makeText(LoginActivity.this, loginRpe.getDetail_message(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @OnClick(R.id.tv_yins)
    public void onViewClicked() {
        // Tapping the privacy text opens YinSActivity through the base class's mStartActivity.
        Intent intent = new Intent(this,YinSActivity.class);
        mStartActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.v(TAG,"loginActivity 在前台 当前："+ SharedConfig.getInstance(mContext).readInt(AppConfig.IS_SHOW_UPDATE_DIALOG, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(netBrocastReceiver);
    }

    /**
     * 判断文件是否存在
     */
    public boolean fileIsExists(String path){
        // Returns true only when the file at the path exists. Any exception from building the File
        // or checking it, such as the NullPointerException a null path causes in the File
        // constructor, yields false.
        try{
            File f=new File(path);
            if(!f.exists()){
                return false;
            }

        }catch (Exception e) {
            return false;
        }
        return true;
    }




    private void showNewVersion(String forceUpdate, String url, String description) {
        // Turns each literal backslash-n pair sent by the server into a real line break before it
        // is shown.
        description = description.replace("\\n", "\n");
        // 强制更新直接弹出
        if (forceUpdate.equals("1")) {
            new AppUpdateManager.Builder(this)
                    .apkUrl(url)
                    .updateForce(true)
                    .updateContent(description)
                    .build();
        } else {
            long currentTime = System.currentTimeMillis();
            // 本地没有记录时默认取当前时间
            long lastShowMillis = SharedConfig.getInstance(mContext).readLong("IGNORE_VERSION_TIME", currentTime);
            // A missing key reads back as currentTime, so equality marks the first prompt; the
            // time is stored and the dialog is shown.
            if (currentTime == lastShowMillis) {
                SharedConfig.getInstance(mContext).writeData("IGNORE_VERSION_TIME", currentTime);
                new AppUpdateManager.Builder(this)
                        .apkUrl(url)
                        .updateForce(false)
                        .updateContent(description)
                        .build();
            } else {
                // Elapsed time is in seconds. For example, a prompt last shown at T and checked
                // again at T+3600 gives 3600, which is under 86400, so nothing happens; at T+90000
                // the dialog appears again and T+90000 is stored.
                long timeDiff = (currentTime - lastShowMillis) /1000;
                // 时间间隔超过1天
                if (timeDiff < (long) 24 * 60 * 60) {
                    return;
                } else {
                    SharedConfig.getInstance(mContext).writeData("IGNORE_VERSION_TIME", currentTime);
                    new AppUpdateManager.Builder(this)
                            .apkUrl(url)
                            .updateForce(false)
                            .updateContent(description)
                            .build();
                }
            }
        }
    }
    private void pgyCheckUpdate() {

    }


    /**
     * On each connectivity broadcast it only logs when there is no active network or the active
     * one is unavailable; it uses the activity's getSystemService rather than the context it is
     * passed.
     */
    class NetBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取手机的连接服务管理器，这里是连接管理器类
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if(networkInfo == null || !networkInfo.isAvailable()) {
                LogUtils.v(TAG,"网络不可用");
            }
        }
    }
}
