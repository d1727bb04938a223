/*
 * Shows the details of a checked device and lets the user register it, optionally with an install
 * date chosen in a wheel picker. Device data arrives as a CheckServiceRpe in the launching intent
 * and fills read-only labels. The submit click checks only for a network, builds a
 * RegisterFaceDeviceRqt from the form and that CheckServiceRpe, and runs RegisterDeviceTask. The
 * task calls PlatformService off the main thread, then either shows a success dialog that closes
 * the screen or shows a toast. Progress and message dialogs come from BaseActivity.
 */
package com.cyrelio.mwplatform.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.widgets.WheelDateTimePickerDialog;
import com.gardanex.utils.NetworkUtil;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.request.RegisterFaceDeviceRqt;
import com.cyrelio.mwplatform.bean.response.CheckServiceRpe;
import com.cyrelio.mwplatform.bean.response.DictListProjectRpe;
import com.cyrelio.mwplatform.bean.response.RegisterFaceDeviceRpe;
import com.cyrelio.mwplatform.httpservice.PlatformService;
import com.cyrelio.mwplatform.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AuthenticationActivity extends BaseActivity implements WheelDateTimePickerDialog.WeelDateTimePickercallback {

    @BindView(R.id.authentication_etDeviceBrand)
    public EditText authenticationEtDeviceBrand;
    @BindView(R.id.authentication_etPhoneNum)
    public EditText authenticationEtPhoneNum;
    @BindView(R.id.authentication_ivInstallation)
    public ImageView authenticationIvInstallation;
    @BindView(R.id.authentication_tvInstallationTime)
    public TextView authenticationTvInstallation;
    @BindView(R.id.authentication_btnSubmit)
    public Button authenticationBtnSubmit;
    @BindView(R.id.commonTitle_ivBack)
    ImageView commonTitleIvBack;
    @BindView(R.id.commonTitle_tvBack)
    TextView commonTitleTvBack;
    @BindView(R.id.commonTitle_rlBack)
    RelativeLayout commonTitleRlBack;
    @BindView(R.id.commonTitle_tv)
    TextView titleTv;
    @BindView(R.id.authentication_tvIdVure)
    TextView authenticationTvIdVure;
    @BindView(R.id.authentication_tvSupplierVure)
    TextView authenticationTvSupplierVure;
    @BindView(R.id.authentication_tvSDeviceTypeVure)
    TextView authenticationTvSDeviceTypeVure;

    /**
     * Set once in initData from the intent and read again at submit time for supplier, id,
     * equipment name and install account.
     */
    private  CheckServiceRpe checkServiceRpe;

    private List<String> supplierNameList;//所有供应商的名字

    private List<String> deviceTypeNameList;//所有设备的名字

    private List<String> deviceTypeValueList;//所有设备的值

    /**
     * Not assigned anywhere in this class.
     */
    private DictListProjectRpe mDictListProjectRpe;

    /**
     * Holds the message dialog returned by buildMessageDialog so the success button's listener can
     * dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, because BaseActivity.onCreate sets the layout and binds
        // the view fields; before that, titleTv and the other fields are still null.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The launching intent must carry a CheckServiceRpe under the key "checkServiceRpe"; the
        // lines below call its getters directly.
        checkServiceRpe = (CheckServiceRpe) this.getIntent().getSerializableExtra("checkServiceRpe");

        titleTv.setText(R.string.bind_device);
        authenticationTvIdVure.setText(checkServiceRpe.getCwr_saeid1());
        authenticationTvSupplierVure.setText(checkServiceRpe.getEquipSupplier());
        // Only the codes "1", "2" and "4" get a specific label; any other code, such as "3", shows
        // authen_device_null.
        if(checkServiceRpe.getEquipName().equals("1")) {authenticationTvSDeviceTypeVure.setText(R.string.authen_device1);}
        else if(checkServiceRpe.getEquipName().equals("2")){authenticationTvSDeviceTypeVure.setText(R.string.authen_device2);}
        else if(checkServiceRpe.getEquipName().equals("4")){authenticationTvSDeviceTypeVure.setText(R.string.authen_device4);}
        else{authenticationTvSDeviceTypeVure.setText(R.string.authen_device_null);}

        supplierNameList = new ArrayList<>();
        // One picker is created per activity and reused on every tap of the install icon, with
        // this activity as its callback.
        datetimeDialog = new WheelDateTimePickerDialog(this);
        datetimeDialog.set_callback(this);

    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected int getFragmentContentId() {
        // This screen uses no fragment container, so 0 is the container id addFragment would
        // receive.
        return 0;
    }

    private WheelDateTimePickerDialog datetimeDialog;

    private void showdatetimeDialog() {

        try {
            // Any picker already on screen is removed before it is shown again; an exception while
            // removing is only printed, and showing goes ahead.
            if (datetimeDialog != null && datetimeDialog.isShown())
                datetimeDialog.removeDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置默认时间
        Date time = Calendar.getInstance().getTime();
        // Each opening starts the wheels at the current time, not at the previously selected
        // value.
        datetimeDialog.setTime(time);
        LogUtils.d("wheeldatetimepicker need to show");
        datetimeDialog.showDialog();
    }

    /**
     * 时间选择器选中时间的回调
     *
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     * @param hourOfDay
     * @param minute
     */
    @Override
    public void onWheelDateTimePickerDateSelected(final int year, final int monthOfYear,
                                                  final int dayOfMonth, final int hourOfDay, final int minute) {
      // The label is updated through runOnUiThread so the change runs on the UI thread whichever
      // thread the picker calls from. The hour and minute are dropped. Month and day are
      // zero-padded to two digits, so month 3 and day 12 show as "03" and "12".
      runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authenticationTvInstallation.setText(String.format("%d-%02d-%02d", year, monthOfYear, dayOfMonth));
            }
        });

    }

    @Override
    public void onWheelDateTimePickerDateChanged(int year, int monthOfYear, int dayOfMonth,
                                                 int hourOfDay, int minute) {

    }

    @OnClick({R.id.authentication_btnSubmit, R.id.commonTitle_rlBack, R.id.authentication_ivInstallation})
    void onViewClick(View v) {

        switch (v.getId()) {

            case R.id.commonTitle_rlBack:
                finish();
                break;
            case R.id.authentication_btnSubmit:
                //点击了完成
                if (checkParam()) {

                    String installTime = authenticationTvInstallation.getText().toString();
                    // If the label still shows the prompt text "请选择", no date was picked, so an
                    // empty install time is sent.
                    if (installTime.equals("请选择")) {
                        installTime = "";
                    }
                    // Brand and phone are trimmed but otherwise sent as entered; the project id
                    // comes from AppConfig and the remaining fields come from checkServiceRpe.
                    RegisterFaceDeviceRqt rqt = new RegisterFaceDeviceRqt(
                            authenticationEtDeviceBrand.getText().toString().trim(),
                            checkServiceRpe.getEquipSupplier(),
                            authenticationEtPhoneNum.getText().toString().trim(),
                            installTime,AppConfig.PROJECT_ID,checkServiceRpe.getCwr_saeid1(),checkServiceRpe.getEquipName(),checkServiceRpe.getInstallAccount());
                    new RegisterDeviceTask().execute(rqt);
                }
                break;
            case R.id.authentication_ivInstallation:
                showdatetimeDialog();
                break;
        }
    }


    private boolean checkParam() {
        // Network availability is the only check made before sending.
        if (!NetworkUtil.isAvailable(this)) {
            Toast.makeText(this, R.string.network_disconnected_hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isPlaceholder(String s) {
        return s.contains("请选择");
    }

    class RegisterDeviceTask extends AsyncTask<RegisterFaceDeviceRqt, Integer, RegisterFaceDeviceRpe> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is cancelable, so the user can dismiss it while the request
            // keeps running.
            buildProgressDialog(R.string.register, true);
            LogUtils.d("开始注册人脸设备");
        }

        @Override
        protected RegisterFaceDeviceRpe doInBackground(RegisterFaceDeviceRqt... registerFaceDeviceRqts) {
            // Runs on a background thread; only the first request passed to execute is used.
            return PlatformService.RegisterFaceDevice(registerFaceDeviceRqts[0]);
        }

        @Override
        protected void onPostExecute(RegisterFaceDeviceRpe registerFaceDeviceRpe) {
            super.onPostExecute(registerFaceDeviceRpe);
            // The progress dialog is closed first on every outcome, including a null response.
            cancelProgressDialog();
            if (registerFaceDeviceRpe != null) {
                // Success requires the result field to be exactly the string "true"; any other
                // value, or null, takes the failure path.
                if ("true".equals(registerFaceDeviceRpe.result)) {
                    // A message with only the right button; because that dialog cannot be
                    // cancelled, this listener is the only way out and it also finishes the
                    // activity.
                    dialog = buildMessageDialog(getResources().getString(
                            R.string.tishi), getResources()
                            .getString(R.string.register_success),
                            false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    finish();
                                }
                            }, null);

                }
                else {
                    // The server's detail message is appended to the failure text shown in the
                    // toast.
                    Toast.makeText(AuthenticationActivity.this,
                            "注册失败 "+registerFaceDeviceRpe.getDetail_message(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                // A null response from the service shows a generic failure toast.
                Toast.makeText(AuthenticationActivity.this, R.string.register_face_device_fail, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
