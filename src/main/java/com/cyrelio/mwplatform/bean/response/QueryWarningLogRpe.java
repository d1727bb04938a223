/*
 * Maps one page of the warning/message list with Gson. The result status and detail message wrap
 * ResultDataDTO, whose rows list holds one RowsDTO per entry. Every row field is a raw string,
 * including the creation time, so any sorting or date logic must parse it first.
 */
package com.cyrelio.mwplatform.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 预警/消息分页列表返回
 */
public class QueryWarningLogRpe {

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
        @SerializedName("rows")
        private List<RowsDTO> rows;

        /**
         * Null when the reply has no rows key; an empty JSON array gives an empty list.
         */
        public List<RowsDTO> getRows() {
            return rows;
        }

        public static class RowsDTO {
            @SerializedName("eaf_id")
            private String eafId;
            //提醒:可关闭
            @SerializedName("warn_status")
            private String warnStatus;
            @SerializedName("warn_type")
            private String warnType;
            /**
             * Creation time as the server formats it; it is not parsed here.
             */
            @SerializedName("eaf_createtime")
            private String eafCreatetime;
            @SerializedName("prj_name")
            private String prjName;
            @SerializedName("warn_inf")
            private String warnInf;

            public String getEafId() {
                return eafId;
            }

            public String getWarnStatus() {
                return warnStatus;
            }

            /**
             * warnType is kept as sent; no value mapping happens here.
             */
            public String getWarnType() {
                return warnType;
            }

            public String getEafCreatetime() {
                return eafCreatetime;
            }

            public String getPrjName() {
                return prjName;
            }

            public String getWarnInf() {
                return warnInf;
            }
        }
    }
}
