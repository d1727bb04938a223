/*
 * Runs a runtime-permission request for one activity, taking the permission list, the request code
 * and the outcome callbacks from a PermissionInterface. requestPermissions asks only for
 * permissions not yet granted. The activity must forward its onRequestPermissionsResult to
 * requestPermissionsResult so that the same interface is told of success or failure.
 */
package com.cyrelio.mwplatform.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请帮助类
 */
public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * 申请未授予的权限，全部已授予则直接回调成功
     */
    public void requestPermissions() {
        List<String> deniedList = new ArrayList<>();
        for (String permission : mPermissionInterface.getPermissions()) {
            // The contains test keeps a permission listed twice from being requested twice.
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED
                    && !deniedList.contains(permission)) {
                deniedList.add(permission);
            }
        }
        if (deniedList.size() > 0) {
            ActivityCompat.requestPermissions(mActivity, deniedList.toArray(new String[deniedList.size()]),
                    mPermissionInterface.getPermissionsRequestCode());
        } else {
            // With nothing left to ask for, success is reported at once and no system dialog
            // appears.
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    /**
     * 在onRequestPermissionsResult中调用，请求码匹配时处理并返回true
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            // Returning false lets the activity hand the result to other handlers that own other
            // request codes.
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPermissionInterface.requestPermissionsFail();
                return true;
            }
        }
        mPermissionInterface.requestPermissionsSuccess();
        return true;
    }
}
