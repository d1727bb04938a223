/*
 * Holds only the integer code of a card check reply; 0 if absent.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 权限卡校验返回,1005为通过
 */
public class CheckAppCardRpe {

    private int code;

    public int getCode() {
        return code;
    }
}
