/*
 * Maps the employee list reply; each entry keeps only emp_id, and employee_list is null when the
 * key is absent.
 */
package com.cyrelio.mwplatform.bean.response;

import java.util.List;

/**
 * 人员列表返回,result_data会原样转成EmployeeInfoRqt,所以键名须与其一致
 */
public class EmployeeListRpe {

    public String result;
    public String detail_message;
    public ResponseBean result_data;

    public String getResult() {
        return result;
    }

    public String getDetail_message() {
        return detail_message;
    }

    public ResponseBean getResult_data() {
        return result_data;
    }

    public static class ResponseBean {
        public List<EmployeeBean> employee_list;

        public List<EmployeeBean> getEmployee_list() {
            return employee_list;
        }
    }

    /**
     * Gson drops any other key in each list entry, so only the id survives parsing.
     */
    public static class EmployeeBean {
        public String emp_id;
    }
}
