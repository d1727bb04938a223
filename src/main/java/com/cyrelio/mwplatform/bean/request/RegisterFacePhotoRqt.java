/*
 * Carries a face photo submission for one person, with every value held as a String. There is no
 * constructor, so each field starts null until it is set. The fields are public, so code can write
 * them directly and bypass the setters.
 */
package com.cyrelio.mwplatform.bean.request;

/**
 * Desc  : 提交注册信息
 */
public class RegisterFacePhotoRqt {
    public String id_code;//身份证号码
    public String id_photo;//证件照
    public String emp_name;//姓名
    public String match_flag;//匹配程度
    public String facephoto;//注册人脸照片
    public String login_id;//员工id

    /**
     * The getters and setters below only pass values through; no field is validated, trimmed or
     * converted.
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

    public String getEmp_name() { return emp_name; }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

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

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }
}
