/*
 * Carries everything needed to register one employee: identity-card data, personal and contact
 * details, employer, work group and category, contract terms and dates, and lists of
 * upload-response entries for appointment and contract documents. Every field is public, and most
 * fields up to up_from also have getter and setter methods. The fields declared after up_from have
 * no accessors and are read or written only as fields. The single constructor is the only way to
 * create an instance.
 */
package com.cyrelio.mwplatform.bean.request;

import com.cyrelio.mwplatform.bean.response.UpLoadRpe;

import java.util.List;

public class RegisterEmployeeRqt {
    public String id_code;
    public String id_photo;
    public String emp_name;
    public String sex;
    /**
     * A primitive, so it is 0 rather than null when no age is given.
     */
    public int emp_age;
    public String emp_phone;
    public String emp_nativeplace;
    public String emp_birthdate;
    public String emp_nation;
    public String pass_period;
    public String match_flag;
    public String facephoto;
    public String emp_company;
    public String work_typename;//班组
    public String work_type;
    public String emp_category;
    public String cwr_iskeypsn;//是否关键人员
    public String emp_dept;//部门
    public String job_typename;//岗位
    public String job_name;
    public String contract_status;
    public String emp_native_province;
    public String id_agency;
    public String id_validdate;
    public String login_id;
    public String project_id;
    public String up_from;


    /**
     * These four fields are filled by the constructor and have no accessors.
     */
    public String cwr_worktype;//作业方式
    public String cwr_user_class;//用户类别
    public String cwr_workclass_id;//工种
    public String cwr_station;//岗位

    /**
     * Entries come from an upload response; the constructor stores the caller's list reference, so
     * later changes to that list show up here.
     */
    public List<UpLoadRpe.ResultDataDTO> cwr_appointment;//岗位任命文件

    /**
     * No constructor parameter or accessor feeds this field, so it changes only by writing the
     * public field directly.
     */
    public String cwr_vocal;//声纹

    public String cwr_user_in;//进出场

    /**
     * Like cwr_vocal, it is reachable only as a public field.
     */
    public String cwr_certifi_file;//人脸识别授权文件

    public String cwr_contractno;//合同编号

    public String cwr_contracttime;//合同段

    /**
     * Two fields declared together. Their adjacent String parameters in the constructor mean that
     * passing end before start compiles silently.
     */
    public String cwr_con_st_date,cwr_con_end_date;//合同生效时间，失效时间

    public List<UpLoadRpe.ResultDataDTO> cwr_contract;//合同文件

    /**
     * The last four constructor arguments fill these four fields.
     */
    public String cwr_gh_joinedtime;//入职时间 //务工人员
    public String cwr_politics;//政审ID  //务工人员
    public String cwr_marital;//婚姻状态ID  //务工人员
    public String cwr_education;//文化程度 //务工人员


    /**
     * Takes 36 positional arguments: 33 Strings, the int age and two document lists. There is no
     * no-argument constructor, so every instance needs the full set, and many adjacent String
     * parameters can be swapped without a compile error.
     */
    public RegisterEmployeeRqt(String id_code, String id_photo, String emp_name, String sex, int emp_age, String emp_phone, String emp_nativeplace, String emp_birthdate, String emp_nation, String match_flag, String facephoto, String emp_company, String emp_category, String cwr_iskeypsn, String contract_status, String emp_native_province, String id_agency, String id_validdate, String login_id, String project_id, String up_from, String cwr_worktype, String cwr_user_class, String cwr_workclass_id, String cwr_station, List<UpLoadRpe.ResultDataDTO> cwr_appointment, String cwr_user_in, String cwr_contractno, String cwr_contracttime, String cwr_con_st_date, String cwr_con_end_date, List<UpLoadRpe.ResultDataDTO> cwr_contract, String cwr_gh_joinedtime, String cwr_politics, String cwr_marital, String cwr_education) {
        this.id_code = id_code;
        this.id_photo = id_photo;
        this.emp_name = emp_name;
        this.sex = sex;
        this.emp_age = emp_age;
        this.emp_phone = emp_phone;
        this.emp_nativeplace = emp_nativeplace;
        this.emp_birthdate = emp_birthdate;
        this.emp_nation = emp_nation;
        this.pass_period = pass_period;
        this.match_flag = match_flag;
        this.facephoto = facephoto;
        this.emp_company = emp_company;
        this.work_typename = work_type;
        this.work_type = work_type;
        this.emp_category = emp_category;
        this.cwr_iskeypsn = cwr_iskeypsn;
        this.emp_dept = emp_dept;
        this.job_typename = job_typename;
        this.job_name = job_name;
        this.contract_status = contract_status;
        this.emp_native_province = emp_native_province;
        this.id_agency = id_agency;
        this.id_validdate = id_validdate;
        this.login_id = login_id;
        this.project_id = project_id;
        this.up_from = up_from;
        this.cwr_worktype = cwr_worktype;
        this.cwr_user_class = cwr_user_class;
        this.cwr_workclass_id = cwr_workclass_id;
        this.cwr_station = cwr_station;
        // The list reference is stored as given; the constructor does not copy it.
        this.cwr_appointment = cwr_appointment;
        this.cwr_vocal = cwr_vocal;
        this.cwr_user_in = cwr_user_in;
        this.cwr_certifi_file = cwr_certifi_file;
        this.cwr_contractno = cwr_contractno;
        this.cwr_contracttime = cwr_contracttime;
        this.cwr_con_st_date = cwr_con_st_date;
        this.cwr_con_end_date = cwr_con_end_date;
        this.cwr_contract = cwr_contract;
        this.cwr_gh_joinedtime = cwr_gh_joinedtime;
        this.cwr_politics = cwr_politics;
        this.cwr_marital = cwr_marital;
        this.cwr_education = cwr_education;
    }

    public String getId_code() {
        return id_code;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }

    public String getId_photo() {
        return id_photo;
    }

    public void setId_photo(String id_photo) {
        this.id_photo = id_photo;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getEmp_age() {
        return emp_age;
    }

    public void setEmp_age(int emp_age) {
        this.emp_age = emp_age;
    }

    public String getEmp_phone() {
        return emp_phone;
    }

    public void setEmp_phone(String emp_phone) {
        this.emp_phone = emp_phone;
    }

    public String getEmp_nativeplace() {
        return emp_nativeplace;
    }

    public void setEmp_nativeplace(String emp_nativeplace) {
        this.emp_nativeplace = emp_nativeplace;
    }

    public String getEmp_birthdate() {
        return emp_birthdate;
    }

    public void setEmp_birthdate(String emp_birthdate) {
        this.emp_birthdate = emp_birthdate;
    }

    public String getEmp_nation() {
        return emp_nation;
    }

    public void setEmp_nation(String emp_nation) {
        this.emp_nation = emp_nation;
    }

    public String getPass_period() {
        return pass_period;
    }

    public void setPass_period(String pass_period) {
        this.pass_period = pass_period;
    }

    public String getMatch_flag() {
        return match_flag;
    }

    public void setMatch_flag(String match_flag) {
        this.match_flag = match_flag;
    }

    public String getFacephoto() {
        return facephoto;
    }

    public void setFacephoto(String facephoto) {
        this.facephoto = facephoto;
    }

    public String getEmp_company() {
        return emp_company;
    }

    public void setEmp_company(String emp_company) {
        this.emp_company = emp_company;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_typename(String work_typename) {
        this.work_typename = work_typename;
    }

    public String getEmp_category() {
        return emp_category;
    }

    public void setEmp_category(String emp_category) {
        this.emp_category = emp_category;
    }

    public String getCwr_iskeypsn() {
        return cwr_iskeypsn;
    }

    public void setCwr_iskeypsn(String cwr_iskeypsn) {
        this.cwr_iskeypsn = cwr_iskeypsn;
    }

    public String getEmp_dept() {
        return emp_dept;
    }

    public void setEmp_dept(String emp_dept) {
        this.emp_dept = emp_dept;
    }

    public String getJob_typename() {
        return job_typename;
    }

    public void setJob_typename(String job_typename) {
        this.job_typename = job_typename;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getContract_status() {
        return contract_status;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public String getEmp_native_province() {
        return emp_native_province;
    }

    public void setEmp_native_province(String emp_native_province) {
        this.emp_native_province = emp_native_province;
    }

    public String getId_agency() {
        return id_agency;
    }

    public void setId_agency(String id_agency) {
        this.id_agency = id_agency;
    }

    public String getId_validdate() {
        return id_validdate;
    }

    public void setId_validdate(String id_validdate) {
        this.id_validdate = id_validdate;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getUp_from() {
        return up_from;
    }

    public void setUp_from(String up_from) {
        this.up_from = up_from;
    }


}
