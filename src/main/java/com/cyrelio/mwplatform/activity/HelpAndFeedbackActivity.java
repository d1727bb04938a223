/*
 * Help screen offering several ways to reach customer service. A grid of contact entries opens a
 * chat link when a certain messaging app is installed, two text buttons offer a confirmed phone
 * call, and a third opens a web page. A call runs through showConfirmDialog, then callPhone, which
 * checks the CALL_PHONE permission. If the permission is missing it requests it and stops;
 * onRequestPermissionsResult then resumes with the number saved in phoneNum, either calling
 * directly or falling back to the dialer.
 */
package com.cyrelio.mwplatform.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.adapter.CustomServiceAdapter;
import com.cyrelio.mwplatform.bean.CustomServiceInfo;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助与反馈界面
 */
public class HelpAndFeedbackActivity extends BaseActivity {

    @BindView(R.id.helpfeedback_gvCustomService)
    GridView customServiceGv;
    @BindView(R.id.commonTitle_tv)
    TextView titleTv;

    /**
     * Indexed by grid position in onItemClick, so its order must match the adapter's.
     */
    private ArrayList<CustomServiceInfo> infoList;

    private final String[] CALL_PHONE_PERMISSION = {Manifest.permission.CALL_PHONE};
    private CustomServiceAdapter adapter;
    /**
     * Number of the most recently chosen hotline. It stays null until a call button is tapped, and
     * onRequestPermissionsResult reads it to finish an interrupted call.
     */
    private String phoneNum;
    /**
     * Used both for the request made on start and the one in callPhone; onRequestPermissionsResult
     * tells them apart only by whether phoneNum is set.
     */
    private final int REQ_CALL_PHONE = 1010;
    /**
     * At most one confirm dialog is kept; showConfirmDialog dismisses the previous one first.
     */
    private Dialog dialog;


    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_helpfeedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("CollectRegisterFragment initView...");
        initData();
    }

    private void initData() {
        titleTv.setText(R.string.help_feedback);
        initCustomServiceList();
        LogUtils.i("Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
        // Runtime permission checks exist only from API 23 on; earlier versions grant CALL_PHONE
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(HelpAndFeedbackActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.i("requestPermissions");
                ActivityCompat.requestPermissions(HelpAndFeedbackActivity.this, CALL_PHONE_PERMISSION, REQ_CALL_PHONE);
            }
        }
    }

    private void initCustomServiceList() {
        // Three entries in fixed order. The second and third share the same title string but carry
        // different numbers.
        CustomServiceInfo info1 = new CustomServiceInfo(getResources().getString(R.string.device_custom_service), "10000001");
        CustomServiceInfo info2 = new CustomServiceInfo(getResources().getString(R.string.dongxin_custom_service), "10000002");
        CustomServiceInfo info3 = new CustomServiceInfo(getResources().getString(R.string.dongxin_custom_service), "10000003");
        infoList = new ArrayList<CustomServiceInfo>();
        infoList.add(info1);
        infoList.add(info2);
        infoList.add(info3);

        adapter = new CustomServiceAdapter(this, infoList);
        customServiceGv.setAdapter(adapter);
    }

    @OnClick({R.id.commonTitle_rlBack, R.id.helpfeedback_tvCustomService1, R.id.helpfeedback_tvCustomService2, R.id.helpfeedback_tvCustomService3})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.commonTitle_rlBack:
                finish();
                break;
            case R.id.helpfeedback_tvCustomService1:
                // phoneNum is set before the dialog opens, so a later permission result can still
                // find the number.
                phoneNum = getResources().getString(R.string.kaer_hot_line_number);
                showConfirmDialog(phoneNum);
                break;
            case R.id.helpfeedback_tvCustomService2:

                phoneNum = getResources().getString(R.string.dongxin_hot_line_number);
                showConfirmDialog(phoneNum);
                break;
            case R.id.helpfeedback_tvCustomService3:

                // No phone number is involved; the page opens in whatever app handles ACTION_VIEW
                // for this URI.
                Uri uri = Uri.parse("http://helpdesk.example/client/?provider_id=PROVIDER_ID&uid=EWEI_UID");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
        }
    }

    @OnItemClick(R.id.helpfeedback_gvCustomService)
    void onItemClick(int position) {
        // The position selects an entry in infoList, whose number is appended to the chat URI's
        // uin parameter; position 0 uses the first entry's number.
        if (isQQClientAvailable(HelpAndFeedbackActivity.this)) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + infoList.get(position).getNumber();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.qq_unexist));
        }
    }


    private void showConfirmDialog(final String phoneNum) {
        // Dismissing any open dialog keeps repeated taps from stacking dialogs. An exception from
        // dismiss is printed and ignored so a new dialog is still built.
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog = buildMessageDialog(getResources().getString(R.string.tishi),
                getResources().getString(R.string.whether_to_call, phoneNum),
                true,
                getResources().getString(R.string.call),
                getResources().getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null)
                            dialog.dismiss();

                        // Uses the final parameter captured by this listener, which equals the
                        // field set just before showConfirmDialog was called.
                        callPhone(phoneNum);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
    }

    /**
     * Places the call only when the permission is held. Otherwise it requests the permission and
     * returns, and onRequestPermissionsResult retries with the saved number.
     */
    public void callPhone(String phoneNum) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(HelpAndFeedbackActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.i("callPhone requestPermission");
                ActivityCompat.requestPermissions(HelpAndFeedbackActivity.this, CALL_PHONE_PERMISSION, REQ_CALL_PHONE);
                return;
            }
        }

        LogUtils.i("callPhone " + phoneNum);

        // ACTION_CALL dials at once without further confirmation and needs the CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no permission; it is
     * the fallback when CALL_PHONE is refused.
     */
    public void callDial(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Scans every installed package for an exact package-name match, stopping at the first hit. It
     * returns false when the list is null or has no match.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.i("requestCode = " + requestCode);
        if (requestCode == REQ_CALL_PHONE) {

            // These loops only log; they do not affect which branch runs below.
            if (permissions != null) {
                for (String permission : permissions) {
                    LogUtils.i("permission = " + permission);
                }
            }
            if (grantResults != null) {
                for (int grantResult : grantResults) {
                    LogUtils.i("grantResult = " + grantResult);
                }
            }
            // The request made on start has no number chosen yet
            if (phoneNum == null) {
                return;
            }
            // Only the first result is checked, since a single permission is requested. An empty
            // result array, as from a cancelled request, goes to the dialer like a denial.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                LogUtils.i("onRequestPermissionsResult grantResults[0] = " + grantResults[0] + " ,grantResults.length  = " + grantResults.length + " , permissions ! =null is " + (permissions != null));

                callPhone(phoneNum);
            } else {
                callDial(phoneNum);
            }
        }
    }
}
