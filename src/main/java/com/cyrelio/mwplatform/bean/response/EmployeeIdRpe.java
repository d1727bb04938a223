/*
 * Untyped reply envelope for the employee-number duplicate check, mapped by field name.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 人员编号查重返回
 */
public class EmployeeIdRpe {
    public String result;
    public String code;
    public String detail_message;
    public Object result_data;
}
