/*
 * Untyped reply envelope for the project-linked dictionary query, mapped by field name.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 项目关联字典返回
 */
public class DictListProjectRpe {
    public String result;
    public String code;
    public String detail_message;
    public Object result_data;
}
