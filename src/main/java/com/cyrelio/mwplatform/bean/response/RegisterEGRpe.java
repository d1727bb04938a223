/*
 * Registration reply; the form shows detail_message and succeeds on result "true".
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 人员注册返回
 */
public class RegisterEGRpe {
    public String result;
    public String code;
    public String detail_message;
    public Object result_data;
}
