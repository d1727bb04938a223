/*
 * Maps the reply to the latest-version query with Gson. The outer class holds the result status
 * and detail message, and the nested ResultDataDTO holds the newest version name, force-update
 * flag, APK download URL and change notes. Every field is a string and stays null when its key is
 * missing from the JSON.
 */
package com.cyrelio.mwplatform.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询App最新版本返回
 */
public class AppVersionRpe {

    @SerializedName("result")
    private String result;
    @SerializedName("detail_message")
    private String detailMessage;
    @SerializedName("result_data")
    private ResultDataDTO resultData;

    public String getResult() {
        return result;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public ResultDataDTO getResultData() {
        return resultData;
    }

    public static class ResultDataDTO {
        //最新版本名
        @SerializedName("version")
        private String version;
        //1:强制更新
        @SerializedName("force_update")
        private String forceUpdate;
        //apk下载地址
        @SerializedName("url")
        private String url;
        //更新内容
        @SerializedName("description")
        private String description;

        public String getVersion() {
            return version;
        }

        /**
         * Returned as text, so compare the flag as a string, for example "1".equals(...).
         */
        public String getForceUpdate() {
            return forceUpdate;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }
    }
}
