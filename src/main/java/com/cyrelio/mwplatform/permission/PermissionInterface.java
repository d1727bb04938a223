package com.cyrelio.mwplatform.permission;

/**
 * 权限请求接口
 */
public interface PermissionInterface {

    /**
     * 权限请求码
     */
    int getPermissionsRequestCode();

    /**
     * 需要请求的权限
     */
    String[] getPermissions();

    /**
     * 权限全部授予
     */
    void requestPermissionsSuccess();

    /**
     * 有权限被拒绝
     */
    void requestPermissionsFail();
}
