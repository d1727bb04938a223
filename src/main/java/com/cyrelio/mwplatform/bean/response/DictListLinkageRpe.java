/*
 * Untyped reply envelope for the linked dictionary query, mapped by field name.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 联动字典返回
 */
public class DictListLinkageRpe {
    public String result;
    public String code;
    public String detail_message;
    public Object result_data;
}
