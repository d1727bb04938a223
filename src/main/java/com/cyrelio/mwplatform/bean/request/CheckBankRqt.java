package com.cyrelio.mwplatform.bean.request;

/**
 * 银行卡绑定校验请求
 */
public class CheckBankRqt {
}
