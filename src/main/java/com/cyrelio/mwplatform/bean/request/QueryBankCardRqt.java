package com.cyrelio.mwplatform.bean.request;

/**
 * 查询银行卡请求
 */
public class QueryBankCardRqt {
}
