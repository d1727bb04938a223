/*
 * Maps only the result status string from the reply to closing a warning.
 */
package com.cyrelio.mwplatform.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 关闭预警返回
 */
public class CloseWarningLogStatusRpe {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
