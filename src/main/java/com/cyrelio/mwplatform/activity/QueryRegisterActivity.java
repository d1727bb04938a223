/*
 * Looks up the current project's workers on a search screen and lets the user filter them by name
 * or phone, open one worker's details, or go on to registering a new worker. When the network is
 * up, loading runs as a chain of three background tasks: the company list, then the employee list,
 * then the employee details, which fill projectEmployees. A handler message checks the three
 * completion flags every 100 ms and closes the shared progress dialog once all are set. A location
 * branch starts the AMap service with a 10-second timeout and compares the located city with
 * AppConfig.PROJECT_CITY before opening the registration screen. The shared dialog field always
 * points at the most recent message dialog.
 */
package com.cyrelio.mwplatform.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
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
import com.google.gson.Gson;
import com.gardanex.utils.NetworkUtil;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.adapter.EmployeeListAdapter;
import com.cyrelio.mwplatform.bean.request.DicCompanyRqt;
import com.cyrelio.mwplatform.bean.request.EmployeeInfoRqt;
import com.cyrelio.mwplatform.bean.request.EmployeeListRqt;
import com.cyrelio.mwplatform.bean.response.DictListNormalRpe;
import com.cyrelio.mwplatform.bean.response.EmployeeInfoRpe;
import com.cyrelio.mwplatform.bean.response.EmployeeListRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.location.AMapLocationService;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:查询登记
 */

public class QueryRegisterActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
    @BindView(R.id.commonTitle_tv)
    TextView titleTv;

    @BindView(R.id.search_et)
    EditText searchEt;

    //查询得到的员工列表
    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.employeeList_tvCompanyName)
    TextView tvCompanyName;

    @BindView(R.id.employeeList_loopViewCompany)
    LoopView lvCompany;

    @BindView(R.id.employeeList_llCompany)
    LinearLayout llCompany;

    @BindView(R.id.employeeList_rlCompany)
    RelativeLayout employeeList_rlCompany;

    @BindView(R.id.employeeList_ivNext)
    ImageView ivNext;

    // 录入员工列表
    @BindView(R.id.employeeList_llnotfound)
    LinearLayout collectRegisterLL;

    //本地工程人员信息
    private List<EmployeeInfoRpe.ResponseBean.EmployeeListBean> projectEmployees;
    //过滤后的信息
    private List<EmployeeInfoRpe.ResponseBean.EmployeeListBean> filterList;
    //自定义的适配器
    private EmployeeListAdapter listAdapter;

    //项目内的公司列表集合
    private List<String> companyList;
    /**
     * Holds whichever message dialog was built last; each builder call replaces it, and every
     * button listener dismisses the dialog this field points to when clicked.
     */
    private Dialog dialog;
    /**
     * 三个数据查询标识，全部完成后关闭进度框
     * companyFlag:工程所有分公司
     * employeeInfoFlag: 员工信息查询
     * employeeListFlag: 员工列表查询
     */
    private boolean companyFlag, employeeInfoFlag, employeeListFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Binds the list to filterList rather than projectEmployees, so filtering changes what is
     * shown without losing the full set. The company row stays hidden until a company list
     * arrives.
     */
    private void initData() {
        titleTv.setText(R.string.qury_regist);

        if (projectEmployees == null) {
            projectEmployees = new ArrayList();
        }
        // 初始化过滤集合
        filterList = new ArrayList<>(projectEmployees);

        // filterList starts as a copy of projectEmployees, which is empty here, so the list begins
        // blank.
        listAdapter = new EmployeeListAdapter(this, filterList);
        listview.setAdapter(listAdapter);
        listview.setOnItemClickListener(this);

        searchEt.addTextChangedListener(this);
        // initCompanyLoopView shows this row again only when the server returns at least one
        // company.
        employeeList_rlCompany.setVisibility(View.GONE);

        companyList = new ArrayList<>();
        if (!NetworkUtil.isAvailable(this)) {
            Toast.makeText(this, R.string.network_disconnected_hint, Toast.LENGTH_SHORT).show();
        } else {
            // All three flags are reset before the chain starts so that the poll cannot close the
            // progress dialog early. With no network, no task or poll runs and only the toast is
            // shown.
            employeeListFlag = false;
            employeeInfoFlag = false;
            companyFlag = false;
            buildProgressDialog(R.string.is_requesting, true);
            new GetCompanyListTask().execute();
            // Message 100 starts the completion poll one second after the company request begins;
            // the handler then re-checks every 100 ms.
            mHandler.sendEmptyMessageDelayed(100, 1000);

        }

        //获取位置专用类
        aMaplocationService = new AMapLocationService(this);
        //注册发送位置的监听器
        aMaplocationService.registerListener(mAMapListener);
        //设置选项
        aMaplocationService.setLocationOption(aMaplocationService.getDefaultLocationClientOption());
    }

    //初始化公司选择列表
    private void initCompanyLoopView() {
        //判断是否有可选的公司
        if (companyList.size() > 0) {
            // The company picker is offered only when the server returned companies; otherwise the
            // row stays hidden.
            employeeList_rlCompany.setVisibility(View.VISIBLE);
        } else {
            employeeList_rlCompany.setVisibility(View.GONE);
        }

        lvCompany.setItems(companyList);
        lvCompany.setInitPosition(0);
        // The placeholder text doubles as the "all companies" marker: the detail task compares
        // tvCompanyName with this string to decide whether to filter by company.
        tvCompanyName.setText(getResources().getString(R.string.please_select_company));
        // An empty string makes GetEmployeeListTask send no company, so the first load covers the
        // whole project.
        new GetEmployeeListTask().execute("");
    }

    @Override
    public void afterTextChanged(Editable text) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {//输入中

        LogUtils.i("onTextChanged:" + text);
        // Filtering runs on every keystroke against the local projectEmployees list; no network
        // request is made.
        updateFilterList(text.toString());
    }


    /***
     * 按姓名或电话筛选
     * @param filterName
     */
    private void updateFilterList(String filterName) {
        // filterList is the adapter's backing list, so it is cleared and refilled in place before
        // a new adapter is bound.
        filterList.clear();
        if (filterName.length() > 0) {
            for (int i = 0; i < projectEmployees.size(); i++) {
                EmployeeInfoRpe.ResponseBean.EmployeeListBean info = projectEmployees.get(i);
                // Entries with a null name or phone are only logged; the match below still
                // considers whichever field is present.
                if (info.getEmp_name() == null || info.getEmp_phone() == null) {
                    LogUtils.w("info.getEmp_name() " + info.getEmp_name() + " info.getEmp_phone() " + info.getEmp_phone());
                }

                // Plain substring match on either field; for example, filter "138" keeps a worker
                // whose phone is "13812345678" even if the name does not contain it.
                if ((info.getEmp_name() != null && info.getEmp_name().contains(filterName)) || (info.getEmp_phone() != null && info.getEmp_phone().contains(filterName))) {
                    filterList.add(info);
                }
            }

        } else {
            // Empty search text restores the full project list.
            filterList.addAll(projectEmployees);
        }

        // A fresh adapter is bound on every update instead of notifying the existing one.
        listAdapter = new EmployeeListAdapter(QueryRegisterActivity.this, filterList);
        listview.setAdapter(listAdapter);
        // The "not found, register" panel appears only when nothing matches and the project has
        // companies; with an empty company list it stays hidden.
        collectRegisterLL.setVisibility(filterList.size() == 0 && companyList.size() != 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_query_register_list;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No poll, timeout or location fix reaches the destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        aMaplocationService.stop();
        aMaplocationService.unregisterListener(mAMapListener);
    }


    @OnClick({R.id.employeeList_btnOK, R.id.commonTitle_rlBack, R.id.employeeList_rlCompany,
            R.id.employeeList_btnCancel, R.id.employeeList_btnCollectRegister})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.commonTitle_rlBack:
                finish();
                break;
            case R.id.employeeList_rlCompany:
                llCompany.setVisibility(View.VISIBLE);
                break;
            case R.id.employeeList_btnCancel:
                llCompany.setVisibility(View.GONE);
                break;
            case R.id.employeeList_btnOK:
                llCompany.setVisibility(View.GONE);
                // getSelectedItem indexes companyList, which was passed to the loop view in
                // initCompanyLoopView, so the two stay aligned.
                if (lvCompany.getSelectedItem() > -1) {
                    String tempName = companyList.get(lvCompany.getSelectedItem());
                    // Picking the company already shown triggers no reload; a different company
                    // updates the label first, because the detail task filters by that label.
                    if (!tvCompanyName.getText().toString().equals(tempName)) {
                        tvCompanyName.setText(tempName);
                        new GetEmployeeListTask().execute(tempName);
                    }
                }
                break;
            case R.id.employeeList_btnCollectRegister:
                Intent intent = new Intent(this, CollectRegisterActivity.class);
                mStartActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            Intent intent = new Intent(this, EmployeeInfoActivity.class);
            EmployeeInfoRpe.ResponseBean.EmployeeListBean info = filterList.get(position);
            LogUtils.i("info:" + info.toString());
            // The photo travels through the static AppConfig.EMPLOYEE_PHOTO rather than the
            // intent, and the photo field is stripped from the JSON below, which keeps the extra
            // small.
            AppConfig.EMPLOYEE_PHOTO = info.getFacephoto();
            //去掉头像数据，转成Json
            Gson gson = new Gson();
            String json = gson.toJson(info);
            LogUtils.i("json:" + json);
            JSONObject jsonObject = new JSONObject(json);
            // Gson writes the field under its Java name, so removing the "facephoto" key drops the
            // photo from the JSON the detail screen receives.
            jsonObject.remove("facephoto");
            LogUtils.i("jsonObject:" + jsonObject.toString());
            intent.putExtra(JSONKeys.EMPLOYEE_INFO, jsonObject.toString());
            mStartActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the shared photo is cleared so that a stale photo from an earlier
            // worker is not shown.
            AppConfig.EMPLOYEE_PHOTO = null;
        }
    }


    /**
     * 检查当前城市是不是在工程的项目城市内
     *
     * @param city
     */
    private void checkProjectLocation(String city) {
        String projectCity = AppConfig.PROJECT_CITY;
        LogUtils.i("项目所在城市:" + projectCity + ",定位城市:" + city);

        // With no project city configured, the check cannot run, so the user only sees a notice
        // and registration does not open.
        if (TextUtils.isEmpty(projectCity)) {
            dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.project_location_is_empty),
                    false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    }, null);
            return;
        }

        // Containment is tested both ways so that one name may carry a suffix the other lacks; for
        // example, "Shanghai City" contains "Shanghai", so either order matches. The listener only
        // calls this with a non-empty city.
        if (projectCity.contains(city) || city.contains(projectCity)) {//在工程所在的城市
            Intent intent = new Intent(this, CollectRegisterActivity.class);
            mStartActivity(intent);
        } else {
            dialog = buildMessageDialog(getResources().getString(R.string.tishi),
                    getResources().getString(R.string.location_compare_fail),
                    false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    }, null);
        }
    }

    /**********************************采集信息跟标定位置相关代码*******************************/

    private AMapLocationService aMaplocationService;
    /**
     * Handler message code for the location timeout, separate from the poll code 100.
     */
    private final int LOCATION = 0X10000;

    /**
     * Timeout in milliseconds before the handler gives up on a fix.
     */
    private final int LOCATION_TIMEOUT = 10000;
    /**
     * Request code used when opening the system location settings screen.
     */
    private static final int PRIVATE_CODE = 1315;// 跳转开启GPS开关的请求码
    /**
     * Permission request code; permission codes and handler message codes are separate, so sharing
     * the value 100 with the poll message causes no clash.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 100;


    /**
     * 高德地图 定位活动监听器
     */
    private AMapLocationListener mAMapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null fix is logged and ignored; the pending timeout still ends the attempt.
            if (location == null) {
                LogUtils.i("AMaplocation error location==null");
                return;
            }
            LogUtils.i("AMaplocation.getErrorCode:" + location.getErrorCode() + " location locationAddr:" + location.getAddress()
                    + ",location.getCity:" + location.getCity());
            // A fix is accepted only with error code 0 and a non-empty city. Otherwise the service
            // keeps running until a good fix arrives or the timeout fires.
            if (!TextUtils.isEmpty(location.getCity()) && location.getErrorCode() == 0) {
                aMaplocationService.stop();//停止定位
                mHandler.removeMessages(LOCATION);

                // The city is written to SharedConfig under "LOCATION_CITY" only when it differs
                // from the one cached in cityName.
                if (!location.getCity().equals(cityName)) {

                    cityName = location.getCity();
                    SharedConfig.getInstance(QueryRegisterActivity.this).writeData("LOCATION_CITY", cityName);

                } else {
                    LogUtils.i("AMap位置没有发生变化:" + cityName);
                }
                cancelProgressDialog();
                // The fix's own city is checked, so the outcome is the same whether or not the
                // cached value changed.
                checkProjectLocation(location.getCity());//判断当前城市在不在工程所在城市内

            } else {
                // A failed fix leaves the service and the timeout running.
                LogUtils.i("AMaplocation error");
            }
        }
    };

    /**
     * 显示是否开启GPS定位服务页面
     */
    public void showGPSContacts() {

        // If the provider lookup throws, GPS is treated as on, so the flow continues to the
        // permission check instead of sending the user to settings.
        boolean isOpen = false;
        try {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
            isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
            isOpen = true;
        }
        if (isOpen) {//如果开启了GPS定位服务
            //判断android系统版本是否大于或等于6.0
            LogUtils.i("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            // Runtime permission checks apply only from Android 6.0; older versions locate
            // straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//没有权限
                    //申请GPS 权限
                    LogUtils.i("requestPermissions");
                    // Both coarse and fine location are requested; the result arrives in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, LOCATIONGPS, LOCATION_PERMISSION_REQUEST);
                } else {//已经有权限
                    LogUtils.i("already has LOCATION Permission");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    getLocation();
                }
            } else {
                getLocation();
            }
        } else {
            Toast.makeText(QueryRegisterActivity.this, "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_SHORT).show();
            // Any open dialog is dismissed and its reference dropped before the settings prompt
            // replaces it.
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The prompt's button dismisses it and opens the system location settings with
            // PRIVATE_CODE.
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

    /**
     * Order matters: onRequestPermissionsResult reads only the first result, which is coarse
     * location.
     */
    static final String[] LOCATIONGPS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Last city from an accepted fix, used to skip rewriting an unchanged value.
     */
    private String cityName;

    private void getLocation() {//获取定位
        // Any pending timeout is removed before a new one is posted, so repeated calls keep a
        // single 10-second timer.
        buildProgressDialog(R.string.is_locating);
        //发送超时消息
        mHandler.removeMessages(LOCATION);
        mHandler.sendEmptyMessageDelayed(LOCATION, LOCATION_TIMEOUT);
        //开启定位服务
        aMaplocationService.start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // Only the first grant result is checked; an empty result array counts as denied and
            // shows the permission notice.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.i("onRequestPermissionsResult " + "grantResults[0] = " + grantResults[0] + " ,grantResults.length  = " + grantResults.length + " , permissions ! =null is " + (permissions != null));
                getLocation();
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.permission_hint),
                        false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        }, null);

            }
        }
    }

    /********新线程********/


    /**
     * 获取某一公司的员工信息
     */
    class GetEmployeeInfoTask extends AsyncTask<EmployeeListRpe, Integer, EmployeeInfoRpe> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown only when a specific company is selected; during the
            // first load the dialog from initData is already open and the poll closes it.
            if (!getResources().getString(R.string.please_select_company).equals(tvCompanyName.getText().toString())) {
                buildProgressDialog(R.string.get_employee_info);
            }
        }

        @Override
        protected EmployeeInfoRpe doInBackground(EmployeeListRpe... params) {
            // The list response is turned back into JSON so that its result_data object can be
            // read as a detail request; result_data fields whose names match EmployeeInfoRqt
            // fields carry over.
            EmployeeListRpe responce = params[0];
            Gson gson = new Gson();
            String json = gson.toJson(responce);
            EmployeeInfoRqt workerInfoRqtPara = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject object = jsonObject.getJSONObject("result_data");
                workerInfoRqtPara = gson.fromJson(object.toString(), EmployeeInfoRqt.class);
                workerInfoRqtPara.setProject_ID(AppConfig.PROJECT_ID);
                // Asking for photo URLs keeps the response small; onItemClick stores whatever
                // facephoto value the bean holds.
                workerInfoRqtPara.setFacephoto_mode("url");//传递图像URL
                return PlatformService.QueryEmployeeInfo(workerInfoRqtPara);
            } catch (Exception e) {
                e.printStackTrace();
                // Any parsing or request failure returns null, which onPostExecute reports with a
                // toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(EmployeeInfoRpe result) {
            super.onPostExecute(result);
            if (!getResources().getString(R.string.please_select_company).equals(tvCompanyName.getText().toString())) {
                cancelProgressDialog();
            }
            // The flag is set on success and failure alike, so the poll can finish either way.
            employeeInfoFlag = true;
            if (result != null) {
                if (result.getResult().equals("true")) {
                    projectEmployees.clear();
                    List<EmployeeInfoRpe.ResponseBean.EmployeeListBean> infoList = result.getResult_data().getEmployee_list();

                    for (int i = 0; i < infoList.size(); i++) {
                        // While the placeholder label is shown, every returned worker is kept;
                        // otherwise only workers whose company equals the selected label are kept.
                        if (getResources().getString(R.string.please_select_company).equals(tvCompanyName.getText().toString())) {
                            projectEmployees.add(infoList.get(i));
                        } else if (infoList.get(i).getEmp_company().equals(tvCompanyName.getText().toString())) {
                            projectEmployees.add(infoList.get(i));//根据公司选择显示
                        }
                    }
                    // Reapplies the current search text so an active filter still holds after new
                    // data arrives.
                    updateFilterList(searchEt.getText().toString());//防止以前存在过滤筛选  默认更新后显示新数据
                } else {
                    Toast.makeText(QueryRegisterActivity.this, result.getDetail_message(), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(QueryRegisterActivity.this, R.string.get_employee_info_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Fetches the project's employee list, optionally limited to one company, and passes a
     * non-empty result on to GetEmployeeInfoTask.
     */
    class GetEmployeeListTask extends AsyncTask<String, Integer, EmployeeListRpe> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both lists are cleared and a new adapter bound before the request, so rows from the
            // previous company disappear at once.
            if (null != projectEmployees) {
                projectEmployees.clear();
            }

            if (null != filterList) {
                filterList.clear();
            }

            listAdapter = new EmployeeListAdapter(QueryRegisterActivity.this, filterList);
            listview.setAdapter(listAdapter);
        }

        @Override
        protected EmployeeListRpe doInBackground(String... params) {
            EmployeeListRqt employeeListRqt = new EmployeeListRqt();
            employeeListRqt.setProject_ID(AppConfig.PROJECT_ID);
            // An empty string means no company filter; any other value is sent as the company
            // name.
            if (!"".equals(params[0])) {
                employeeListRqt.setEmp_company(params[0]);
            }
            return PlatformService.QueryEmployeeList(employeeListRqt);
        }

        @Override
        protected void onPostExecute(EmployeeListRpe result) {
            super.onPostExecute(result);
            // employeeListFlag is set on every outcome, but employeeInfoFlag is set only by
            // GetEmployeeInfoTask, which runs only when the list is non-empty.
            employeeListFlag = true;
            if (result != null) {
                if (result.getResult().equals("true")) {
                    // A non-empty list moves the chain on to the detail request.
                    if (result.getResult_data().getEmployee_list().size() > 0) {
                        new GetEmployeeInfoTask().execute(result);
                    } else {
                        // With zero employees, the progress dialog is closed here and the
                        // registration panel is shown directly.
                        cancelProgressDialog();//防止返回数据为0条
                        collectRegisterLL.setVisibility(View.VISIBLE);
                    }
                } else {
                    cancelProgressDialog();
                    Toast.makeText(QueryRegisterActivity.this, result.getDetail_message(), Toast.LENGTH_SHORT).show();
                }
            } else {
                cancelProgressDialog();
                Toast.makeText(QueryRegisterActivity.this, R.string.get_employee_info_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * 获取项目公司
     */
    class GetCompanyListTask extends AsyncTask<Void, Integer, DictListNormalRpe> {
        /**
         * Set when the task object is created, so the logged duration also includes time waiting
         * before execution.
         */
        long startTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DictListNormalRpe doInBackground(Void... params) {
            DicCompanyRqt dicCompanyRqt = new DicCompanyRqt();
            dicCompanyRqt.setProject_ID(AppConfig.PROJECT_ID);
            return PlatformService.DictListCompany(dicCompanyRqt);
        }

        @Override
        protected void onPostExecute(DictListNormalRpe result) {
            super.onPostExecute(result);
            LogUtils.e("获取公司集合结束,共耗时:" + (System.currentTimeMillis() - startTime));
            // companyFlag is set on every outcome, including failure, before the result is
            // examined.
            companyFlag = true;
            if (result != null) {
                if ("true".equals(result.result)) {
                    List<DictListNormalRpe.DictInfo> dictInfoList = result.getResult_data().dict_list;
                    // The list is cleared first so that a repeated load does not duplicate
                    // companies.
                    companyList.clear();
                    for (DictListNormalRpe.DictInfo info : dictInfoList) {
                        companyList.add(info.value);
                    }
                    // Fills the picker, then starts the unfiltered employee list request.
                    initCompanyLoopView();
                } else {
                    // On failure the progress dialog is closed here, and the employee requests are
                    // not started.
                    cancelProgressDialog();
                    Toast.makeText(QueryRegisterActivity.this, result.getDetail_message(), Toast.LENGTH_SHORT).show();
                }
            } else {
                cancelProgressDialog();
                Toast.makeText(QueryRegisterActivity.this, R.string.get_company_list_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 定位超时与请求完成检查的Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The location timeout ends the attempt: progress closes, the service stops and a
                // timeout notice replaces the shared dialog.
                case LOCATION:// 定位超时
                    cancelProgressDialog();
                    // Removes any further queued timeout so that only one timeout notice appears.
                    removeMessages(LOCATION);

                    if (aMaplocationService != null) {
                        aMaplocationService.stop();
                    }

                    dialog = buildMessageDialog(getResources().getString(R.string.tishi), getResources().getString(R.string.location_timeout),
                            false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }
                            }, null);
                    break;
                //因为涉及到多个请求顺序性才开启员工列表请求，所以此处检查标识位
                case 100:
                    // The dialog closes only after all three requests have reported back, since
                    // they run one after another and each sets its own flag.
                    if (companyFlag && employeeInfoFlag && employeeListFlag) {//检查标识位
                        removeMessages(100);
                        cancelProgressDialog();
                    } else {
                        // Not done yet, so check again in 100 ms; the poll keeps running until all
                        // three flags are true or onDestroy clears the handler's messages.
                        sendEmptyMessageDelayed(100, 100);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
