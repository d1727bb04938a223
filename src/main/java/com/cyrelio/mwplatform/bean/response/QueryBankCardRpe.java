/*
 * Untyped reply envelope for the bank-card query, mapped by field name.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 查询银行卡返回
 */
public class QueryBankCardRpe {
    public String result;
    public String code;
    public String detail_message;
    public Object result_data;
}
