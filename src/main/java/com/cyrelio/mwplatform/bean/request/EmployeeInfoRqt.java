/*
 * Request made of a project ID, a face photo mode and a list of employee ids. Each list element is
 * a RequestBean holding one emp_id.
 */
package com.cyrelio.mwplatform.bean.request;

import java.util.List;

public class EmployeeInfoRqt {
    public String Project_ID;
    public String facephoto_mode;
    /**
     * Null until setEmployee_list is called; the setter stores the given list reference itself.
     */
    public List<RequestBean> employee_list;

    public EmployeeInfoRqt() {
    }

    public List<RequestBean> getEmployee_list() {
        return employee_list;
    }

    public void setEmployee_list(List<RequestBean> employee_list) {
        this.employee_list = employee_list;
    }

    public String getFacephoto_mode() {
        return facephoto_mode;
    }

    public void setFacephoto_mode(String facephoto_mode) {
        this.facephoto_mode = facephoto_mode;
    }

    public String getProject_ID() {
        return Project_ID;
    }

    public void setProject_ID(String Project_ID) {
        this.Project_ID = Project_ID;
    }

    /**
     * Static nested, so elements can be created without an EmployeeInfoRqt instance.
     */
    public static class RequestBean {
        public String emp_id;

        public String getEmp_id() {
            return emp_id;
        }

        public void setEmp_id(String emp_id) {
            this.emp_id = emp_id;
        }
    }
}
