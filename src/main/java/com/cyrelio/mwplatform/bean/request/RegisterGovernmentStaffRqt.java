/*
 * Bundles one person's registration record for the government back office, from identity card data
 * and photos to employer, job and ordering details. All values enter through a single 23-argument
 * constructor. They are then exposed both as public fields and through getters and setters. Two
 * values are ints, emp_age and sort_order; the other 21 are Strings kept exactly as passed, with
 * no checks or conversions.
 */
package com.cyrelio.mwplatform.bean.request;

/**
 * Desc  : 信息注册—政府后台注册人员信息
 */
public class RegisterGovernmentStaffRqt {
    public String id_code;//身份证号
    public String id_photo;//身份证照片
    public String emp_name;//姓名
    public String sex;//性别
    /**
     * Held as an int, separately from emp_birthdate. Nothing keeps the two consistent, and any int
     * is accepted, including 0 or a negative.
     */
    public int emp_age;//年龄
    public String emp_phone;//联系电话
    public String emp_nativeplace;//籍贯
    public String emp_birthdate;//出生日期
    public String emp_nation;//民族
    public String pass_period;//有效期
    public String match_flag;//匹配度
    public String facephoto;//人脸识别照片(Base64)
    public String emp_company;//所属单位
    public String work_typename;//工种
    public String emp_category;//人员类型
    public String cwr_iskeypsn;//是否关键岗位
    public String emp_dept;//服务大队
    public String job_dept;//所属部门
    public String emp_native_province;//身份证省份编码
    /**
     * An int, so it cannot be null; a caller with no value must still pass a number.
     */
    public int sort_order;//序号
    public String id_agency;//签发机关
    public String id_validdate;//证件有效期
    public String login_id;//基础信息ID(员工id)

    /**
     * This is the only constructor, so there is no no-argument form. The parameters follow the
     * field declaration order exactly, from id_code to login_id, which makes a call easy to check
     * against the field list. A new field must be added in the same position in both lists. With
     * 21 String parameters, swapping two of them, say emp_dept and job_dept, still compiles and
     * silently stores each in the other's field.
     */
    public RegisterGovernmentStaffRqt(String id_code, String id_photo, String emp_name, String sex, int emp_age,
                                      String emp_phone, String emp_nativeplace, String emp_birthdate, String emp_nation,
                                      String pass_period, String match_flag, String facephoto, String emp_company,
                                      String work_typename, String emp_category,String cwr_iskeypsn,
                                      String emp_dept, String job_dept, String emp_native_province,int sort_order,
                                      String id_agency,String id_validdate, String login_id) {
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
        this.work_typename = work_typename;
        this.emp_category = emp_category;
        this.cwr_iskeypsn = cwr_iskeypsn;
        this.emp_dept = emp_dept;
        this.job_dept = job_dept;
        this.emp_native_province = emp_native_province;
        this.sort_order = sort_order;
        this.id_agency = id_agency;
        this.id_validdate = id_validdate;
        this.login_id = login_id;
    }

    /**
     * The accessors below are plain pass-throughs. Because the fields are public, a direct
     * assignment has the same effect as a setter.
     */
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

    /**
     * Returns whatever int the constructor or setter stored; this class never derives an age from
     * emp_birthdate.
     */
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

    /**
     * pass_period and id_validdate are separate fields, set and read independently. This class
     * never compares one with the other or derives one from the other.
     */
    public String getPass_period() {
        return pass_period;
    }

    public void setPass_period(String pass_period) {
        this.pass_period = pass_period;
    }

    /**
     * match_flag is a String, not a number, so any comparison a caller makes is on text.
     */
    public String getMatch_flag() { return match_flag; }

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

    public String getWork_typename() {
        return work_typename;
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

    public String getJob_dept() {
        return job_dept;
    }

    public void setJob_dept(String job_dept) {
        this.job_dept = job_dept;
    }

    public String getEmp_native_province() {
        return emp_native_province;
    }

    public void setEmp_native_province(String emp_native_province) {
        this.emp_native_province = emp_native_province;
    }

    /**
     * sort_order is an int, so comparing it numerically puts 9 before 10.
     */
    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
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

    /**
     * login_id is the last constructor parameter and the last field. It is stored as passed,
     * including null.
     */
    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }
}
