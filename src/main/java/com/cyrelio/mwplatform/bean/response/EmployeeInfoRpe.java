/*
 * Maps the employee detail reply: a result status, a detail message and a payload whose
 * employee_list holds one EmployeeListBean per person. Each bean keeps its fields as raw strings
 * taken straight from the JSON keys. It has getters for reading and a single setter that lets a
 * caller change the voiceprint flag on an already parsed entry.
 */
package com.cyrelio.mwplatform.bean.response;

import java.util.List;

/**
 * 人员详细信息返回
 */
public class EmployeeInfoRpe {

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

    /**
     * Payload wrapper; employee_list stays null when the JSON lacks it.
     */
    public static class ResponseBean {
        public List<EmployeeListBean> employee_list;

        public List<EmployeeListBean> getEmployee_list() {
            return employee_list;
        }

        public static class EmployeeListBean {
            public String emp_id;
            public String emp_name;
            public String emp_company;
            public String emp_phone;
            //格式 开始:结束
            public String pass_period;
            public String work_typename;
            public String emp_category;
            //1:已采集声纹
            public String cwr_vocal;
            //照片url
            public String facephoto;

            public String getEmp_id() {
                return emp_id;
            }

            public String getEmp_name() {
                return emp_name;
            }

            public String getEmp_company() {
                return emp_company;
            }

            public String getEmp_phone() {
                return emp_phone;
            }

            /**
             * Returned unsplit; nothing here parses the two ends.
             */
            public String getPass_period() {
                return pass_period;
            }

            public String getWork_typename() {
                return work_typename;
            }

            public String getEmp_category() {
                return emp_category;
            }

            public String getCwr_vocal() {
                return cwr_vocal;
            }

            /**
             * The only setter; every other field stays as parsed.
             */
            public void setCwr_vocal(String cwr_vocal) {
                this.cwr_vocal = cwr_vocal;
            }

            public String getFacephoto() {
                return facephoto;
            }

            /**
             * Prints every field, including phone and photo URL, in declaration order.
             */
            @Override
            public String toString() {
                return "EmployeeListBean{emp_id=" + emp_id + ", emp_name=" + emp_name + ", emp_company=" + emp_company
                        + ", emp_phone=" + emp_phone + ", pass_period=" + pass_period + ", work_typename=" + work_typename
                        + ", emp_category=" + emp_category + ", cwr_vocal=" + cwr_vocal + ", facephoto=" + facephoto + "}";
            }
        }
    }
}
