/*
 * Maps the warning and message count reply: a result status and detail message, plus a nested
 * ResultDataDTO with three integer counts.
 */
package com.cyrelio.mwplatform.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 预警/消息数量返回
 */
public class CountWarningLogRpe {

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

    /**
     * The counts are primitive ints, so a missing count reads 0 rather than null; the total is
     * taken as sent and is not summed here.
     */
    public static class ResultDataDTO {
        @SerializedName("total_count")
        private int totalCount;
        @SerializedName("warning_count")
        private int warningCount;
        @SerializedName("message_count")
        private int messageCount;

        public int getTotalCount() {
            return totalCount;
        }

        public int getWarningCount() {
            return warningCount;
        }

        public int getMessageCount() {
            return messageCount;
        }
    }
}
