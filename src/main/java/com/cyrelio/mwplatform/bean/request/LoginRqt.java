/*
 * Login request whose three public fields callers fill directly.
 */
package com.cyrelio.mwplatform.bean.request;

/**
 * 用户登录请求
 */
public class LoginRqt {
    public String login_id;
    //密码的md5(小写)
    public String login_pwd;
    //app版本名
    public String version;
}
