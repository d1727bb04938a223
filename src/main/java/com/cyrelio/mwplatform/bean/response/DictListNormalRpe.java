/*
 * Maps a plain dictionary list reply; each entry keeps only its value text, which the registration
 * form shows as a spinner item.
 */
package com.cyrelio.mwplatform.bean.response;

import java.util.List;

/**
 * 普通字典列表返回
 */
public class DictListNormalRpe {

    public String result;
    public String detail_message;
    public ResponseBean result_data;

    public String getDetail_message() {
        return detail_message;
    }

    public ResponseBean getResult_data() {
        return result_data;
    }

    public static class ResponseBean {
        /**
         * Null when the key is absent.
         */
        public List<DictInfo> dict_list;
    }

    public static class DictInfo {
        public String value;
    }
}
