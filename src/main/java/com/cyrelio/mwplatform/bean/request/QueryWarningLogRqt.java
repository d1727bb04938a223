/*
 * Paged query body for warnings or messages, serialized by Gson to snake_case keys. It has setters
 * only, so it is filled step by step before sending.
 */
package com.cyrelio.mwplatform.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 分页查询预警/消息请求
 */
public class QueryWarningLogRqt {

    @SerializedName("project_id")
    private String projectId;
    @SerializedName("login_id")
    private String loginId;
    //01:未关闭 02:已关闭
    @SerializedName("warn_status")
    private String warnStatus;
    //msg:系统消息 warn:预警
    @SerializedName("type")
    private String type;
    //页码,从1开始
    @SerializedName("page_num")
    private int pageNum;
    @SerializedName("page_size")
    private int pageSize;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setWarnStatus(String warnStatus) {
        this.warnStatus = warnStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPageNum(int pageNum) {
        // Both paging fields are ints that default to 0, and Gson writes them even when unset, so
        // setPageNum must be called because pages start at 1.
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
