package com.cyrelio.mwplatform.bean.request;

/**
 * 注册访客请求
 */
public class RegisterVisitorRqt {
}
