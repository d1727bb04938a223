/*
 * Shows one employee's verification details, parsed from a JSON string passed in the launching
 * intent, on a read-only screen with a back button. The view fields are assigned by
 * EmployeeInfoActivity_ViewBinding, and onCreate fills them through initData. The photo comes from
 * AppConfig, not from the parsed employee.
 */
package com.cyrelio.mwplatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.response.EmployeeInfoRpe;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.PhoneFormatCheckUtils;
import com.squareup.picasso.Picasso;

/**
 * 人员验证信息界面
 */
public class EmployeeInfoActivity extends BaseActivity {

    /**
     * Package-private rather than private so that EmployeeInfoActivity_ViewBinding can assign each
     * field directly.
     */
    @BindView(R.id.commonTitle_tv)
    TextView titleTv;
    @BindView(R.id.employeeInfo_ivPhoto)
    ImageView photoIv;
    @BindView(R.id.employeeInfo_tvName)
    TextView nameTv;
    @BindView(R.id.employeeInfo_tvCompany)
    TextView companyTv;
    @BindView(R.id.employeeInfo_tvTypename)
    TextView typeNameTv;
    @BindView(R.id.employeeInfo_tvCategory)
    TextView categoryTv;
    @BindView(R.id.employeeInfo_tvTeamName)
    TextView teamNameTv;
    @BindView(R.id.employeeInfo_tvPersonType)
    TextView personTypeTv;
    @BindView(R.id.employeeInfo_tvWorkName)
    TextView workNameTv;
    @BindView(R.id.employeeInfo_tvPhoneNum)
    TextView phoneNumTv;
    @BindView(R.id.employeeInfo_tvEffectTime)
    TextView effectTimeTv;


    /**
     * Returns 0 rather than a resource id: this screen names no fragment container.
     */
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        // Layout that must contain every id bound below, or the binding's required-view lookups
        // fail.
        return R.layout.activity_employee_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData writes to the bound view fields, so it has to run after super.onCreate, not
        // before it.
        initData();
    }

    private void initData() {
        titleTv.setText(R.string.employee_info);
        // When the extra is null or empty, everything below is skipped and the screen shows only
        // its title.
        String json = getIntent().getStringExtra(JSONKeys.EMPLOYEE_INFO);
        if (!TextUtils.isEmpty(json)) {
            // Gson maps the JSON onto the nested employee bean, using the bean's field names as
            // JSON keys.
            EmployeeInfoRpe.ResponseBean.EmployeeListBean employee = new Gson().fromJson(json, EmployeeInfoRpe.ResponseBean.EmployeeListBean.class);

            LogUtils.i("json:" + json);
            // Any exception while filling the views is printed and swallowed. Fields after the
            // failing line stay unset, but the screen stays open.
            try {
                nameTv.setText(employee.getEmp_name());
                companyTv.setText(employee.getEmp_company());
                typeNameTv.setText(employee.getWork_typename());
                categoryTv.setText(employee.getEmp_category());
                teamNameTv.setText(employee.getWork_typename());
                personTypeTv.setText(employee.getWork_typename());
                workNameTv.setText(employee.getWork_typename());

                // Only the formatted result reaches the view; the raw number from the bean is
                // never displayed.
                String phone = PhoneFormatCheckUtils.formatChinaDesensitizationPhone(employee.getEmp_phone());
                phoneNumTv.setText(phone);
                String effectTime = employee.getPass_period();
                // Every ':' is replaced, not just the first, so "A:B" becomes "A 至 B". When the
                // value is null or empty, the view keeps its layout text.
                if (!TextUtils.isEmpty(effectTime))
                    effectTimeTv.setText(effectTime.replace(":", " 至 "));

                // The photo is a URL taken from AppConfig.EMPLOYEE_PHOTO, not from the intent
                // extra. An empty value leaves the image view unchanged.
                String photo = AppConfig.EMPLOYEE_PHOTO;
                if (!TextUtils.isEmpty(photo)) {
                    // Picasso shows the default photo while loading and again if the load fails.
                    Picasso.with(this).load(photo).placeholder(R.mipmap.ic_default_photo)
                            .error(R.mipmap.ic_default_photo).into(photoIv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.commonTitle_rlBack})
    void onClick(View v) {
        // Only the back button routes here, and it closes the screen.
        switch (v.getId()) {
            case R.id.commonTitle_rlBack:
                LogUtils.i("commonTitle_rlBack finish");
                finish();
                break;
        }
    }

}
