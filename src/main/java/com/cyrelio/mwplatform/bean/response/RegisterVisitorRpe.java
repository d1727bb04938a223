/*
 * Untyped reply envelope for visitor registration, mapped by field name.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 访客注册返回
 */
public class RegisterVisitorRpe {
    public String result;
    public String code;
    public String detail_message;
    public Object result_data;
}
