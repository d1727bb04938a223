/*
 * Maps only the result status string from the mark-as-read reply.
 */
package com.cyrelio.mwplatform.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 消息置为已读返回
 */
public class UpdateWarningLogStatusRpe {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
