/*
 * Untyped reply envelope for the bank-card binding check, mapped by field name.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 银行卡绑定校验返回
 */
public class CheckBankRpe {
    public String result;
    public String code;
    public String detail_message;
    public Object result_data;
}
