/*
 * Request body naming a project, a user and optionally one warning. Gson writes each field under
 * its snake_case key, and with default settings an unset eafId is null and left out.
 */
package com.cyrelio.mwplatform.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 关闭预警请求
 */
public class CloseWarningLogStatusRqt {

    @SerializedName("project_id")
    private String projectId;
    @SerializedName("login_id")
    private String loginId;
    //为空则关闭全部
    @SerializedName("eaf_id")
    private String eafId;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setEafId(String eafId) {
        this.eafId = eafId;
    }
}
