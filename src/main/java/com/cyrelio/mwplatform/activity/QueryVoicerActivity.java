/*
 * Lists a project's employees for voiceprint enrollment, lets the user narrow them by company and
 * by a name or phone keyword, and opens the recorder for the chosen employee. On create, a
 * company-list task fills the company picker and then chains an employee-list task and an
 * employee-detail task. A handler message polls every 100 ms until all three load flags are true
 * before closing the progress dialog, while failure branches in the tasks close it early.
 * projectEmployees holds the loaded employees and filterList the shown subset, and nowPosition
 * indexes filterList for the item click, the recorder launch and the result handlers. A separate
 * path checks GPS, location permission and an AMap fix, then compares the located city with the
 * project city before opening registration.
 */
package com.cyrelio.mwplatform.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.welbeno.smbsdk.business.InterfaceCallBack;
import com.welbeno.smbsdk.business.SMBFactory;
import com.welbeno.smbsdk.javabean.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gardanex.utils.NetworkUtil;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.ErrorEscape;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.SMBConstant;
import com.cyrelio.mwplatform.adapter.VoiceListAdapter;
import com.cyrelio.mwplatform.bean.request.DicCompanyRqt;
import com.cyrelio.mwplatform.bean.request.EmployeeInfoRqt;
import com.cyrelio.mwplatform.bean.request.EmployeeListRqt;
import com.cyrelio.mwplatform.bean.response.DictListNormalRpe;
import com.cyrelio.mwplatform.bean.response.EmployeeInfoRpe;
import com.cyrelio.mwplatform.bean.response.EmployeeListRpe;
import com.cyrelio.mwplatform.bean.response.UpdateVocalRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.location.AMapLocationService;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.ProgressDialogUtils;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own search-box watcher and list click listener, so each keystroke re-filters
 * the list and each tap starts the model check for that row.
 */
public class QueryVoicerActivity extends BaseActivity implements TextWatcher,
        AdapterView.OnItemClickListener {
    private static final String TAG = "QueryVoicerActivity";
    @BindView(R.id.search_vc_et)
    EditText searchEt;// 搜索框
    @BindView(R.id.listview_vc)
    ListView listview;
    /**
     * Shown when no employee matches while companies are loaded, or when the server returns an
     * empty employee list; its button opens the registration screen.
     */
    @BindView(R.id.employeeList_vc_llnotfound)
    LinearLayout collectRegisterLL;//收集登记员工布局

    // 项目
    private List<EmployeeInfoRpe.ResponseBean.EmployeeListBean> projectEmployees;
    /**
     * Cleared and refilled in place by updateFilterList, so every adapter built on it shares this
     * one list, and click positions index straight into it.
     */
    private List<EmployeeInfoRpe.ResponseBean.EmployeeListBean> filterList; // 保存过滤的列表项
    /**
     * Replaced with a new adapter and re-set on the list view after each change, rather than
     * notified of the change.
     */
    private VoiceListAdapter listAdapter;
    @BindView(R.id.commonTitle_tv)
    TextView titleTv;
    @BindView(R.id.employeeList_vc_rlCompany)
    RelativeLayout employeeList_rlCompany;//公司展示布局
    @BindView(R.id.employeeList_vc_loopViewCompany)
    LoopView lvCompany;//公司切换器
    @BindView(R.id.employeeList_vc_llCompany)
    LinearLayout llCompany;//公司点击pop布局
    @BindView(R.id.employeeList_vc_tvCompanyName)
    TextView tvCompanyName;//公司名字
    @BindView(R.id.employeeList_vc_ivNext)
    ImageView ivNext;

    /**
     * Company names in server order; an index from the company LoopView picks the same entry here.
     */
    private List<String> companyList;
    /**
     * Index into filterList of the last tapped employee, read later by the recorder launch, the
     * recorder result and the vocal update task.
     */
    private int nowPosition = 0;
    /**
     * Set true by the company task, the employee-detail task and the employee-list task in
     * onPostExecute; the 100 poll in mHandler waits for all three.
     */
    private boolean companyFlag, employeeInfoFlag, employeeListFlag;

    /**
     * Message code for the location timeout; it only has to differ from the other codes mHandler
     * handles, -1 and 100.
     */
    private final int LOCATION = 65536;
    /**
     * Delay in milliseconds before the LOCATION message fires, so a fix has 10000 ms, ten seconds,
     * to arrive.
     */
    private final int LOCATION_TIMEOUT = 10000;
    /**
     * Both location permissions are requested together in one dialog.
     */
    static final String[] LOCATIONGPS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code matched in onRequestPermissionsResult for the location permission request.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 100;
    /**
     * Request code for the system location settings screen opened when GPS is off.
     */
    private static final int PRIVATE_CODE = 1315;// 开启GPS权限
    /**
     * The message dialog currently shown by the location paths; each path reassigns it, and its
     * click handlers dismiss whatever it refers to at click time.
     */
    private Dialog dialog;

    /**
     * Last city written to SharedConfig; a new fix is compared with it so the same city is not
     * written again.
     */
    private String cityName;
    private AMapLocationService aMaplocationService;
    /**
     * Created on the main thread during construction, so every message below runs on the UI thread
     * and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by the checkModel success callback, with modelExists already set from
                // responseData. If a voiceprint model exists, the user must confirm re-collection.
                // Otherwise recording starts at once.
                case -1:
                    if (modelExists) {
                        showAlertDialog("提示", "当前用户已有声纹模型，是否重新采集？");
                    } else {
                        Intent intent = new Intent(QueryVoicerActivity.this, RecorderActivity.class);
                        EmployeeInfoRpe.ResponseBean.EmployeeListBean info = filterList.get(nowPosition);
                        LogUtils.i("info:" + info.toString());

                        AppConfig.EMPLOYEE_PHOTO = info.getFacephoto();

                        Gson gson = new Gson();
                        String json = gson.toJson(info);
                        LogUtils.i("json:" + json);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtils.i("jsonObject:" + jsonObject.toString());
                        intent.putExtra(JSONKeys.EMPLOYEE_INFO, jsonObject.toString());
                        intent.putExtra("intentFlag", "train");
                        startActivityForResult(intent, 10);
                    }
                    break;
                // Polling starts 1000 ms after the loads begin; each pass either closes the dialog
                // or reposts itself for another 100 ms.
                case 100:
                    if (companyFlag && employeeInfoFlag && employeeListFlag) {
                        // Drops any other pending poll so no second pass runs after the dialog is
                        // closed.
                        removeMessages(100);
                        cancelProgressDialog();
                    } else {
                        sendEmptyMessageDelayed(100, 100);
                    }
                    break;
                // No usable fix arrived within LOCATION_TIMEOUT, so location updates are stopped
                // and the user is told.
                case LOCATION:
                    cancelProgressDialog();
                    removeMessages(LOCATION);
                    if (null != aMaplocationService) {
                        aMaplocationService.stop();
                    }
                    dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.location_timeout), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, null);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Result of the last model check, written by the checkModel success callback before it posts
     * message -1.
     */
    private boolean modelExists;
    /**
     * User id recorded by executeModelCommand.
     */
    private String authid_sel;
    private static final int PWD_TYPE_NUM = 3;
    /**
     * Kept so dismissAlertDialog can clear it after a button press.
     */
    private AlertDialog.Builder builder;
    /**
     * Command codes stored in mModelCmd by executeModelCommand: MODEL_QUE for "query", MODEL_DEL
     * for "delete".
     */
    private static final int MODEL_QUE = 0x00;
    private static final int MODEL_DEL = 0x01;
    private int mModelCmd;
    protected SMBFactory smbFactory;
    /**
     * Starts as PWD_TYPE_NUM, that is 3.
     */
    private int mPwdType = PWD_TYPE_NUM;
    /**
     * Progress dialog shown by executeModelCommand, with a message set per command.
     */
    private ProgressDialog mProDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_query_voicer;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory must have its address, port, scheme, authentication and app credentials set
        // here, because checkModel uses it as soon as a row is tapped.
        smbFactory = new SMBFactory(getBaseContext());
        smbFactory.setIp(SMBConstant.IP);
        smbFactory.setPort(SMBConstant.PORT);
        smbFactory.useHttps(SMBConstant.isHTTPS);
        smbFactory.authentication(SMBConstant.authentication);
        smbFactory.setAPPID(SMBConstant.APPID);
        smbFactory.setAPPSECRET(SMBConstant.APPSECRET);
        initData();
    }

    private void initData() {
        // Builds the list state first, then starts the network loads, so the loads always find the
        // lists and adapter in place.
        titleTv.setText(R.string.voice_regist);
        if (projectEmployees == null) {
            projectEmployees = new ArrayList<EmployeeInfoRpe.ResponseBean.EmployeeListBean>();
        }
        // filterList is a separate copy, so filtering never changes projectEmployees. The adapter is
        // bound to filterList.
        filterList = new ArrayList<EmployeeInfoRpe.ResponseBean.EmployeeListBean>(projectEmployees);
        listview.setOnItemClickListener(this);
        listAdapter = new VoiceListAdapter(this, filterList);
        listview.setAdapter(listAdapter);
        searchEt.addTextChangedListener(this);
        // The company bar stays hidden here; nothing shown makes it visible again.
        employeeList_rlCompany.setVisibility(View.GONE);
        companyList = new ArrayList<>();
        // With network only: reset the three flags, show the progress dialog, start the company
        // task, which chains the employee tasks, and begin polling after 1000 ms. Without network
        // the list stays empty and only a toast appears.
        if (NetworkUtil.isAvailable(QueryVoicerActivity.this)) {
            employeeListFlag = false;
            employeeInfoFlag = false;
            companyFlag = false;
            buildProgressDialog(R.string.is_requesting, true);
            new GetCompanyListTask().execute();
            mHandler.sendEmptyMessageDelayed(100, 1000);
        } else {
            Toast.makeText(QueryVoicerActivity.this, R.string.network_disconnected_hint, Toast.LENGTH_SHORT).show();
        }
        // The location service is set up whatever the network state; getLocation starts it and
        // onDestroy stops it.
        aMaplocationService = new AMapLocationService(this);
        aMaplocationService.registerListener(mAMapListener);
        aMaplocationService.setLocationOption(aMaplocationService.getDefaultLocationClientOption());
        // Cancelable by the user; executeModelCommand sets its message before showing it.
        mProDialog = new ProgressDialog(this);
        mProDialog.setCancelable(true);
        mProDialog.setTitle("请稍候");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkModel(String userid) {
        // The progress text is changed here and dismissed by both callbacks, on success and on
        // failure.
        ProgressDialogUtils.changeProgressDialog(this, "查询模型是否存在。。。");
        smbFactory.checkModelExistent(userid, new InterfaceCallBack() {
            @SuppressLint("LongLogTag")
            @Override
            public void responseSuccess(ResponseData responseData) {
                // modelExists is read by the -1 message, so it is set before that message is sent.
                modelExists = responseData.isExisted();
                mHandler.sendEmptyMessage(-1);
                ProgressDialogUtils.dismissProgressDialog();
            }

            @Override
            public void responseFail(int errorCode, String msg) {
                // A failure closes the progress and shows the error text that ErrorEscape maps
                // from the error code; no recorder is opened.
                ProgressDialogUtils.dismissProgressDialog();
                Toast.makeText(QueryVoicerActivity.this, ErrorEscape.errorCode(errorCode), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initCompanyLoopView() {
        // Fills the picker, shows the placeholder name and loads employees for all companies: the
        // empty string makes GetEmployeeListTask send no company filter. GetEmployeeInfoTask later
        // compares the shown name with this placeholder to decide whether to filter by company.
        lvCompany.setItems(companyList);
        lvCompany.setInitPosition(0);
        tvCompanyName.setText(getResources().getString(R.string.please_select_company));
        new GetEmployeeListTask().execute("");
    }


    private void executeModelCommand(String command, String userid) {
        // Stores the user id and the command code, sets the progress message and shows the dialog.
        // "query" gives MODEL_QUE and "delete" gives MODEL_DEL; any other command leaves mModelCmd
        // and the message as they were but still shows the dialog.
        authid_sel = userid;
        if ("query".equals(command)) {
            mProDialog.setMessage("查询中...");
            mModelCmd = MODEL_QUE;
        } else if ("delete".equals(command)) {
            mModelCmd = MODEL_DEL;
            mProDialog.setMessage("删除中...");
        }
        mProDialog.show();
    }

    @OnClick({R.id.commonTitle_rlBack, R.id.employeeList_vc_btnCollectRegister, R.id.employeeList_vc_rlCompany, R.id.employeeList_vc_btnCancel, R.id.employeeList_vc_btnOK})
    void onClick(View v) {
        // Handles the company bar, the picker's cancel and OK buttons, the back button and the
        // registration button; any other id does nothing.
        switch (v.getId()) {
            case R.id.employeeList_vc_rlCompany:
                llCompany.setVisibility(View.VISIBLE);
                break;
            case R.id.employeeList_vc_btnCancel:
                llCompany.setVisibility(View.GONE);
                break;
            case R.id.employeeList_vc_btnOK:
                llCompany.setVisibility(View.GONE);
                // A negative index means the picker has no selection, so nothing is reloaded.
                int selected = lvCompany.getSelectedItem();
                if (selected > -1) {
                    String companyName = companyList.get(selected);
                    // Reloads only when the picked company differs from the shown name, so
                    // choosing the same company again does nothing.
                    if (!tvCompanyName.getText().toString().equals(companyName)) {
                        tvCompanyName.setText(companyName);
                        new GetEmployeeListTask().execute(companyName);
                    }
                }
                break;
            case R.id.commonTitle_rlBack:
                finish();
                break;
            case R.id.employeeList_vc_btnCollectRegister:
                mStartActivity(new Intent(this, CollectRegisterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position is a filterList index because the adapter is bound to filterList; it is
        // saved before the model check so the later recorder launch finds the same employee.
        try {
            EmployeeInfoRpe.ResponseBean.EmployeeListBean info = filterList.get(position);
            nowPosition = position;
            checkModel(info.getEmp_id());
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the shared employee photo is cleared, so no earlier employee's
            // photo is left in AppConfig.
            AppConfig.EMPLOYEE_PHOTO = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change re-filters with the whole current text, not just the changed part.
        LogUtils.i("onTextChanged:" + s);
        updateFilterList(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 根据输入的关键字过滤出与之匹配的列表项
     */
    private void updateFilterList(String keyword) {
        // Rebuilds filterList from projectEmployees: an empty keyword copies everyone, otherwise
        // an employee stays if the name or the phone contains the keyword as a case-sensitive
        // substring. Example: keyword "138" keeps an employee with phone 13800000000 and any
        // employee whose name contains "138".
        filterList.clear();
        if (keyword.length() > 0) {
            for (int i = 0; i < projectEmployees.size(); i++) {
                EmployeeInfoRpe.ResponseBean.EmployeeListBean info = projectEmployees.get(i);
                // A null name or phone is only logged; the checks below treat a null field as no
                // match.
                if (info.getEmp_name() == null || info.getEmp_phone() == null) {
                    LogUtils.w("info.getEmp_name() " + info.getEmp_name() + " info.getEmp_phone() " + info.getEmp_phone());
                }
                if ((info.getEmp_name() != null && info.getEmp_name().contains(keyword)) ||
                        (info.getEmp_phone() != null && info.getEmp_phone().contains(keyword))) {
                    filterList.add(info);
                }
            }
        } else {
            filterList.addAll(projectEmployees);
        }
        // A new adapter is set after every rebuild, so the list view shows the new contents.
        listAdapter = new VoiceListAdapter(this, filterList);
        listview.setAdapter(listAdapter);
        // Example: companies loaded and no match gives a visible registration layout; with an
        // empty company list it stays hidden even when nothing matches.
        collectRegisterLL.setVisibility(filterList.size() == 0 && companyList.size() != 0 ? View.VISIBLE : View.GONE);
        return;
    }

    public void showAlertDialog(String title, String message) {
        // Confirmation used when a voiceprint model already exists; the positive button starts the
        // recorder the same way the handler's -1 case does.
        builder = new AlertDialog.Builder(this);
        builder.setIcon(getResources().getDrawable(R.drawable.wenhao));
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(QueryVoicerActivity.this, RecorderActivity.class);

                // Reads the employee at nowPosition, the row saved by the last click.
                EmployeeInfoRpe.ResponseBean.EmployeeListBean info = filterList.get(nowPosition);
                LogUtils.i("info:" + info.toString());

                // The face photo goes into AppConfig as shared state, while the rest of the
                // employee is passed as JSON in the intent.
                AppConfig.EMPLOYEE_PHOTO = info.getFacephoto();

                Gson gson = new Gson();
                String json = gson.toJson(info);
                LogUtils.i("json:" + json);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.i("jsonObject:" + jsonObject.toString());

                // The recorder receives the employee JSON under EMPLOYEE_INFO and intentFlag
                // "train"; request code 10 is the one onActivityResult handles.
                intent.putExtra(JSONKeys.EMPLOYEE_INFO, jsonObject.toString());
                intent.putExtra("intentFlag", "train");
                startActivityForResult(intent, 10);
                dismissAlertDialog();
            }
        });
        // The neutral button only closes the dialog; no recorder is started.
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissAlertDialog();
            }
        });
        builder.show();
    }

    public void dismissAlertDialog() {
        // Drops the stored builder reference; the dialog itself is closed by the button press, as
        // AlertDialog buttons do by default.
        if (null != builder) {
            builder = null;
        }
    }

    /**
     * Loads the project's company names on a background thread, fills the picker and then chains
     * the employee load.
     */
    class GetCompanyListTask extends AsyncTask<Void, Integer, DictListNormalRpe> {
        /**
         * Set when the task is constructed, so the logged time covers the wait before execution as
         * well as the request.
         */
        long startTime = System.currentTimeMillis();

        public GetCompanyListTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DictListNormalRpe doInBackground(Void... params) {
            DicCompanyRqt dicCompanyRqt = new DicCompanyRqt();
            // The request is scoped to the current project id in AppConfig.
            dicCompanyRqt.setProject_ID(AppConfig.PROJECT_ID);
            return PlatformService.DictListCompany(dicCompanyRqt);
        }

        @Override
        protected void onPostExecute(DictListNormalRpe dictListNormalRpe) {
            super.onPostExecute(dictListNormalRpe);
            LogUtils.e("获取公司集合结束,共耗时:" + (System.currentTimeMillis() - startTime));

            // The flag is set before any result check, so the poll still sees the company load as
            // done when it fails.
            companyFlag = true;
            if (dictListNormalRpe != null) {
                // The server reports success as the string "true"; any other value counts as
                // failure and shows the detail message.
                if ("true".equals(dictListNormalRpe.result)) {
                    List<DictListNormalRpe.DictInfo> dictList = dictListNormalRpe
                            .getResult_data().dict_list;
                    // Cleared before refilling so a repeated load does not duplicate names in the
                    // picker.
                    companyList.clear();
                    for (DictListNormalRpe.DictInfo dictInfo : dictList) {
                        companyList.add(dictInfo.value);
                    }
                    // Only a successful company load goes on to the employee list, through
                    // initCompanyLoopView.
                    initCompanyLoopView();
                } else {
                    // Failure closes the progress dialog here instead of waiting for the poll.
                    cancelProgressDialog();
                    Toast.makeText(QueryVoicerActivity.this, dictListNormalRpe.getDetail_message(), Toast.LENGTH_SHORT).show();
                }
            } else {
                cancelProgressDialog();
                Toast.makeText(QueryVoicerActivity.this, R.string.get_company_list_fail, Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * 获取人员列表
     */
    class GetEmployeeListTask extends AsyncTask<String, Integer, EmployeeListRpe> {
        public GetEmployeeListTask() {
        }

        @Override
        protected void onPreExecute() {
            // Before the request, both lists are emptied and a fresh adapter is set, so the
            // previous company's employees disappear while loading.
            super.onPreExecute();
            if (null != projectEmployees) {
                projectEmployees.clear();
            }
            if (null != filterList) {
                filterList.clear();
            }
            listAdapter = new VoiceListAdapter(QueryVoicerActivity.this, filterList);
            listview.setAdapter(listAdapter);
        }

        @Override
        protected EmployeeListRpe doInBackground(String... params) {
            // Reads params[0], so exactly one argument must be passed; the empty string means all
            // companies, any other value filters by that company name.
            EmployeeListRqt employeeListRqt = new EmployeeListRqt();
            employeeListRqt.setProject_ID(AppConfig.PROJECT_ID);
            if (!"".equals(params[0])) {
                employeeListRqt.setEmp_company(params[0]);
            }
            return PlatformService.QueryEmployeeList(employeeListRqt);
        }

        @Override
        protected void onPostExecute(EmployeeListRpe employeeListRpe) {
            super.onPostExecute(employeeListRpe);
            // Set before the result checks, like the company flag.
            employeeListFlag = true;
            if (employeeListRpe != null) {
                if (employeeListRpe.getResult().equals("true")) {
                    // A non-empty list chains the detail task; an empty one closes the progress
                    // and shows the registration layout.
                    if (employeeListRpe.getResult_data().getEmployee_list().size() > 0) {
                        // The whole list response is handed over and turned into the detail
                        // request in the background.
                        new GetEmployeeInfoTask().execute(employeeListRpe);
                    } else {
                        cancelProgressDialog();
                        collectRegisterLL.setVisibility(View.VISIBLE);
                    }
                } else {
                    cancelProgressDialog();
                    Toast.makeText(QueryVoicerActivity.this, employeeListRpe.getDetail_message(), Toast.LENGTH_SHORT).show();
                }
            } else {
                cancelProgressDialog();
                Toast.makeText(QueryVoicerActivity.this, R.string.get_employee_info_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取人员信息
     */
    class GetEmployeeInfoTask extends AsyncTask<EmployeeListRpe, Integer, EmployeeInfoRpe> {

        @Override
        protected void onPreExecute() {
            // A progress dialog is shown only when a company is chosen; with the placeholder, the
            // dialog from initData stays up until the poll closes it.
            super.onPreExecute();
            if (!getResources().getString(R.string.please_select_company).equals(tvCompanyName.getText().toString())) {
                buildProgressDialog(R.string.get_employee_info);
            }
        }

        @Override
        protected EmployeeInfoRpe doInBackground(EmployeeListRpe... params) {
            // Converts the list response to JSON and uses its "result_data" object as the body of
            // the detail request, so the request carries whatever result_data fields
            // EmployeeInfoRqt maps, plus the project id and photo mode "url". Any exception on the
            // way returns null, which shows the failure toast.
            EmployeeListRpe employeeListRpe = params[0];
            Gson gson = new Gson();
            String content = gson.toJson(employeeListRpe);
            JSONObject jo = null;
            EmployeeInfoRqt employeeInfoRqt;
            try {
                jo = new JSONObject(content);
                String temp = jo.getJSONObject("result_data").toString();
                employeeInfoRqt = gson.fromJson(temp, EmployeeInfoRqt.class);
                employeeInfoRqt.setProject_ID(AppConfig.PROJECT_ID);
                employeeInfoRqt.setFacephoto_mode("url");
                return PlatformService.QueryEmployeeInfo(employeeInfoRqt);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(EmployeeInfoRpe employeeInfoRpe) {
            super.onPostExecute(employeeInfoRpe);
            // Closes only the dialog that onPreExecute opened, under the same placeholder check.
            if (!getResources().getString(R.string.please_select_company).equals(tvCompanyName.getText().toString())) {
                cancelProgressDialog();
            }
            // Set even on failure, so the poll can end.
            employeeInfoFlag = true;
            if (employeeInfoRpe != null) {
                if (employeeInfoRpe.getResult().equals("true")) {
                    // With the placeholder shown, every employee is kept; otherwise only those
                    // whose emp_company equals the shown company name.
                    projectEmployees.clear();
                    List<EmployeeInfoRpe.ResponseBean.EmployeeListBean> employeeList = employeeInfoRpe.getResult_data().getEmployee_list();
                    for (int i = 0; i < employeeList.size(); i++) {
                        if (getResources().getString(R.string.please_select_company).equals(tvCompanyName.getText().toString()))
                            projectEmployees.add(employeeList.get(i));
                        else if (employeeList.get(i).getEmp_company().equals(tvCompanyName.getText().toString()))
                            projectEmployees.add(employeeList.get(i));
                    }
                    // Re-applies the current search text so the list matches what is typed in the
                    // search box.
                    updateFilterList(searchEt.getText().toString());
                } else {
                    Toast.makeText(QueryVoicerActivity.this, employeeInfoRpe.getDetail_message(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(QueryVoicerActivity.this, R.string.get_employee_info_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showGPSContacts() {
        // Starts true, so if the LocationManager lookup throws, the flow goes on as if GPS were
        // on.
        boolean isOpen = true;
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // 是否开启GPS定位
            isOpen = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isOpen) {
            LogUtils.i("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            // From API 23 on, the fine location permission is checked at runtime; if it is missing
            // both permissions are requested and the result comes back in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0权限处理
                if (ContextCompat.checkSelfPermission(QueryVoicerActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.i("requestPermissions");
                    ActivityCompat
                            .requestPermissions(
                                    QueryVoicerActivity.this,
                                    LOCATIONGPS, LOCATION_PERMISSION_REQUEST);

                } else {
                    LogUtils.i("already has LOCATION Permission");
                    // A dialog left over from an earlier step is closed before locating starts.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    getLocation();
                }
            } else {
                getLocation();
            }

        } else {
            // GPS is off: after a toast, any old dialog is replaced by one whose button opens the
            // system location settings with PRIVATE_CODE.
            Toast.makeText(QueryVoicerActivity.this, "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_SHORT).show();
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.location_hint), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, PRIVATE_CODE);
                }
            }, null);
        }
    }

    private void getLocation() {
        // Any earlier timeout is removed so only one is pending; it is armed before the service
        // starts, so even an immediate fix can cancel it.
        buildProgressDialog(R.string.is_locating);
        mHandler.removeMessages(LOCATION);
        mHandler.sendEmptyMessageDelayed(LOCATION, LOCATION_TIMEOUT);
        aMaplocationService.start();
    }

    /**
     * 高德地图定位
     */
    private AMapLocationListener mAMapListener = new AMapLocationListener() {
        // Null fixes, fixes with a non-zero error code and fixes with an empty city are logged and
        // ignored, leaving the timeout to end the attempt.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null) {
                LogUtils.i("AMaplocation error location==null");
                return;
            }
            LogUtils.i("AMaplocation.getErrorCode:" + location.getErrorCode() + " location locationAddr:" + location.getAddress() + ",location.getCity:" + location.getCity());
            if (!TextUtils.isEmpty(location.getCity()) && location.getErrorCode() == 0) {
                // Updates and the timeout are both stopped first, so the LOCATION message cannot
                // show its dialog after a good fix.
                aMaplocationService.stop();
                mHandler.removeMessages(LOCATION);
                // 是否有变化
                if (!location.getCity().equals(cityName)) {
                    // The city is written to SharedConfig under "LOCATION_CITY" only when it
                    // differs from the last one.
                    cityName = location.getCity();
                    SharedConfig.getInstance(QueryVoicerActivity.this).writeData("LOCATION_CITY", cityName);
                } else {
                    LogUtils.i("AMap位置没有发生变化:" + cityName);
                }
                cancelProgressDialog();
                // The city from this fix is compared with the project's city.
                checkProjectLocation(location.getCity());
            } else {
                LogUtils.i("AMaplocation error");
            }
        }
    };

    private void checkProjectLocation(String city) {
        // An empty project city gets its own dialog and no comparison is made.
        String projectCity = AppConfig.PROJECT_CITY;
        LogUtils.i("项目所在城市:" + projectCity + ",定位城市:" + city);
        if (TextUtils.isEmpty(projectCity)) {
            dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.project_location_is_empty), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }, null);

            return;
        }
        // Cities match when either name contains the other. Example: project "Shenzhen City" and
        // fix "Shenzhen" match, so registration opens; project "Shenzhen" and fix "Guangzhou" show
        // the comparison-failed dialog.
        if (!projectCity.contains(city) && !city.contains(projectCity)) {
            dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.location_compare_fail), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }, null);
        } else {
            mStartActivity(new Intent(QueryVoicerActivity.this, CollectRegisterActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No poll, timeout or location fix reaches the destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        aMaplocationService.stop();
        aMaplocationService.unregisterListener(mAMapListener);
    }

    // 获取系统权限结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                // Only the first result is checked, for ACCESS_COARSE_LOCATION as ordered in
                // LOCATIONGPS; a grant starts locating at once.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.i("onRequestPermissionsResult grantResults[0] = " + grantResults[0] + " ,grantResults.length  = " + grantResults.length + " , permissions ! =null is " + (permissions != null));
                    getLocation();
                } else {
                    // On denial, any open dialog is replaced by the permission hint dialog.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.permission_hint), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10, the recorder, with RESULT_OK marks the employee at nowPosition
        // with cwr_vocal "1"; the list is then rebound so the row shows it.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            filterList.get(nowPosition).setCwr_vocal("1");
            listAdapter = new VoiceListAdapter(QueryVoicerActivity.this, filterList);
            listview.setAdapter(listAdapter);
        }
    }

    /**
     * Sends a vocal update in the background and, on success, sets cwr_vocal to "0" for the
     * employee at nowPosition.
     */
    class updateVocalTask extends AsyncTask<JsonObject, Integer, UpdateVocalRpe> {
        /**
         * Set when the task is constructed, so the logged time includes the wait before execution.
         */
        long startTime = System.currentTimeMillis();

        public updateVocalTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is closed first thing in onPostExecute, whatever the
            // result.
            buildProgressDialog(R.string.update_voice);

        }

        @Override
        protected UpdateVocalRpe doInBackground(JsonObject... params) {
            // Reads params[0], so one JsonObject must be passed to execute.
            return PlatformService.updateVocal(params[0]);
        }

        @Override
        protected void onPostExecute(UpdateVocalRpe rpe) {
            super.onPostExecute(rpe);
            cancelProgressDialog();
            LogUtils.e("更新声纹结束,共耗时:" + (System.currentTimeMillis() - startTime));
            if (rpe != null) {
                // A non-"true" result changes nothing and shows no message; only a null response
                // shows a toast.
                if ("true".equals(rpe.getResult())) {
                    filterList.get(nowPosition).setCwr_vocal("0");
                    listAdapter = new VoiceListAdapter(QueryVoicerActivity.this, filterList);
                    listview.setAdapter(listAdapter);

                }
            } else {
                Toast.makeText(QueryVoicerActivity.this, R.string.get_company_list_fail, Toast.LENGTH_SHORT).show();
            }


        }
    }
}
