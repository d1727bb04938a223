/*
 * Request body for marking messages as read, with project_id, login_id and type keys set through
 * setters. Any field left unset stays null and is dropped under Gson's default settings.
 */
package com.cyrelio.mwplatform.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 消息置为已读请求
 */
public class UpdateWarningLogStatusRqt {

    @SerializedName("project_id")
    private String projectId;
    @SerializedName("login_id")
    private String loginId;
    //msg:系统消息
    @SerializedName("type")
    private String type;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
