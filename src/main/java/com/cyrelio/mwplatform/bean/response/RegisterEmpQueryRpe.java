/*
 * Holds one query response as plain mutable data: a set of string status fields (result, status,
 * code, message, detail_message) plus one nested ResponseBean in result_data, whose seventeen
 * fields are also strings. Every field is public and also has a getter and setter, so values can
 * be read or written either way. Nothing is validated, converted or defaulted, so a new instance
 * has every field null until something fills it.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * @Description 用人单位信息查询请求返回的信息解析实体类
 */

public class RegisterEmpQueryRpe {

    /**
     * These fields are public, so direct writes skip the setters, and any logic later added to a
     * setter would not run for those writes.
     */
    public String result;
    public String status;
    public String code;
    public String message;
    public String detail_message;
    /**
     * Stays null unless set, so code reading the nested bean's fields has to check it first; no
     * other field here guarantees that it is present.
     */
    public ResponseBean result_data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The accessor keeps the underscore, so under JavaBeans naming the property is detail_message;
     * renaming the field or the accessor alone breaks that pairing.
     */
    public String getDetail_message() {
        return detail_message;
    }

    public void setDetail_message(String detail_message) {
        this.detail_message = detail_message;
    }

    public ResponseBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResponseBean result_data) {
        this.result_data = result_data;
    }

    /**
     * Static nested, so it can be created without an enclosing RegisterEmpQueryRpe instance. All
     * fields are strings, including number-like ones such as CWR_AGE, so any parsing or range
     * check falls to the caller.
     */
    public static class ResponseBean {

        public String CWR_AGE;
        public String CWR_IDADDR;
        public String CWR_IDNUM;
        public String CWR_IDPHOTO;
        public String CWR_SEX;
        public String CWR_TYPE;
        public String CWR_USER_CLASS;
        public String CWR_WORKCLASS_ID;
        public String EAF_NAME;
        public String EAF_PHONE;
        public String EAF_QFJG;
        public String EAF_YXTIME;
        public String NATION_DESC;
        public String SEX_DESC;
        public String TYPE_DESC;
        public String USER_CLASS_DESC;
        public String WORKCLASS_NAME;

        /**
         * Accessors for the upper-case fields keep the exact field name after get and set.
         * JavaBeans introspection leaves a name whose first two letters are capitals as it is, so
         * the property stays SEX_DESC rather than taking the usual lower-camel form.
         */
        public String getSEX_DESC() {
            return SEX_DESC;
        }

        public void setSEX_DESC(String SEX_DESC) {
            this.SEX_DESC = SEX_DESC;
        }

        public String getCWR_AGE() {
            return CWR_AGE;
        }

        public void setCWR_AGE(String CWR_AGE) {
            this.CWR_AGE = CWR_AGE;
        }

        public String getEAF_QFJG() {
            return EAF_QFJG;
        }

        public void setEAF_QFJG(String EAF_QFJG) {
            this.EAF_QFJG = EAF_QFJG;
        }

        public String getEAF_YXTIME() {
            return EAF_YXTIME;
        }

        public void setEAF_YXTIME(String EAF_YXTIME) {
            this.EAF_YXTIME = EAF_YXTIME;
        }

        public String getNATION_DESC() {
            return NATION_DESC;
        }

        public void setNATION_DESC(String NATION_DESC) {
            this.NATION_DESC = NATION_DESC;
        }

        public String getEAF_NAME() {
            return EAF_NAME;
        }

        public void setEAF_NAME(String EAF_NAME) {
            this.EAF_NAME = EAF_NAME;
        }

        public String getCWR_SEX() {
            return CWR_SEX;
        }

        public void setCWR_SEX(String CWR_SEX) {
            this.CWR_SEX = CWR_SEX;
        }

        public String getCWR_IDNUM() {
            return CWR_IDNUM;
        }

        public void setCWR_IDNUM(String CWR_IDNUM) {
            this.CWR_IDNUM = CWR_IDNUM;
        }

        public String getCWR_IDADDR() {
            return CWR_IDADDR;
        }

        public void setCWR_IDADDR(String CWR_IDADDR) {
            this.CWR_IDADDR = CWR_IDADDR;
        }

        public String getEAF_PHONE() {
            return EAF_PHONE;
        }

        public void setEAF_PHONE(String EAF_PHONE) {
            this.EAF_PHONE = EAF_PHONE;
        }

        public String getCWR_IDPHOTO() {
            return CWR_IDPHOTO;
        }

        public void setCWR_IDPHOTO(String CWR_IDPHOTO) {
            this.CWR_IDPHOTO = CWR_IDPHOTO;
        }

        public String getCWR_USER_CLASS() {
            return CWR_USER_CLASS;
        }

        public void setCWR_USER_CLASS(String CWR_USER_CLASS) {
            this.CWR_USER_CLASS = CWR_USER_CLASS;
        }

        public String getUSER_CLASS_DESC() {
            return USER_CLASS_DESC;
        }

        public void setUSER_CLASS_DESC(String USER_CLASS_DESC) {
            this.USER_CLASS_DESC = USER_CLASS_DESC;
        }

        public String getCWR_TYPE() {
            return CWR_TYPE;
        }

        public void setCWR_TYPE(String CWR_TYPE) {
            this.CWR_TYPE = CWR_TYPE;
        }

        public String getTYPE_DESC() {
            return TYPE_DESC;
        }

        public void setTYPE_DESC(String TYPE_DESC) {
            this.TYPE_DESC = TYPE_DESC;
        }

        public String getCWR_WORKCLASS_ID() {
            return CWR_WORKCLASS_ID;
        }

        public void setCWR_WORKCLASS_ID(String CWR_WORKCLASS_ID) {
            this.CWR_WORKCLASS_ID = CWR_WORKCLASS_ID;
        }

        public String getWORKCLASS_NAME() {
            return WORKCLASS_NAME;
        }

        public void setWORKCLASS_NAME(String WORKCLASS_NAME) {
            this.WORKCLASS_NAME = WORKCLASS_NAME;
        }
    }
}
