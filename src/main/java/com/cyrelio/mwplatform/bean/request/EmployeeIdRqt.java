package com.cyrelio.mwplatform.bean.request;

/**
 * 人员编号查重请求
 */
public class EmployeeIdRqt {
}
