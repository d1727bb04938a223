/*
 * Upload reply. When result is "true", the registration form attaches result_data as is, and it
 * treats a null list as a failure.
 */
package com.cyrelio.mwplatform.bean.response;

import java.util.List;

/**
 * 上传文件返回,result_data为已上传文件列表
 */
public class UpLoadRpe {
    public String result;
    public String code;
    public String detail_message;
    public List<ResultDataDTO> result_data;

    public static class ResultDataDTO {
        public String url;
        public String title;
    }
}
