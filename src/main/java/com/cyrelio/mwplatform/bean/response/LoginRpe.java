/*
 * Maps the login reply by field name: status, code, update URL, detail message and a payload
 * listing the account's projects.
 */
package com.cyrelio.mwplatform.bean.response;

import java.util.List;

/**
 * 用户登录返回
 */
public class LoginRpe {

    public String result;
    //62:需强制更新,url为下载地址
    public String code;
    public String url;
    public String detail_message;
    public ResponseBean result_data;

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getDetail_message() {
        return detail_message;
    }

    /**
     * project_list is null when the key is absent; each ProjectInfo keeps id, name and city as
     * text.
     */
    public static class ResponseBean {
        public List<ProjectInfo> project_list;
    }

    public static class ProjectInfo {
        public String project_id;
        public String project_name;
        public String city_name;
    }
}
