/*
 * Request body with project and login ids, written by Gson under project_id and login_id; unset
 * fields stay null.
 */
package com.cyrelio.mwplatform.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 查询预警/消息数量请求
 */
public class CountWarningLogRqt {

    @SerializedName("project_id")
    private String projectId;
    @SerializedName("login_id")
    private String loginId;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
