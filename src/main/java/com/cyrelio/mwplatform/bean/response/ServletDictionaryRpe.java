/*
 * Maps the team maintenance reply to a result status and detail message, both read through
 * getters.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 班组维护返回
 */
public class ServletDictionaryRpe {

    public String result;
    public String detail_message;

    public String getResult() {
        return result;
    }

    public String getDetail_message() {
        return detail_message;
    }
}
