/*
 * Request body for a project's staff. Its fields are public and also have setters, and their exact
 * names, such as Project_ID, carry no serialization annotations.
 */
package com.cyrelio.mwplatform.bean.request;

/**
 * 项目人员列表请求,可按公司或身份证号筛选
 */
public class EmployeeListRqt {

    public String Project_ID;
    public String emp_company;
    public String id_code;

    public void setProject_ID(String Project_ID) {
        this.Project_ID = Project_ID;
    }

    public void setEmp_company(String emp_company) {
        this.emp_company = emp_company;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }
}
