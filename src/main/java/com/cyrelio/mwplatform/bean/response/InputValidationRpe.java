/*
 * Untyped reply envelope for input validation, with status, code, message and payload.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 输入校验返回
 */
public class InputValidationRpe {
    public String result;
    public String code;
    public String detail_message;
    public Object result_data;
}
