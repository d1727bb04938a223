/*
 * Models the JSON reply to a query for a person's basic employee record, as Gson maps it. An
 * envelope holds result, status, code, message and detail message, plus a result_data object with
 * the record. Each field carries @SerializedName, so the JSON keys stay snake_case while the Java
 * names are camelCase. Renaming a Java field keeps the mapping, but changing an annotation value
 * breaks it. The record nests a list of contract entries, each with a title and a url. Missing
 * keys leave objects and Strings null and ints 0.
 */
package com.cyrelio.mwplatform.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryBasicEmployeeInforRpe {

    @SerializedName("result")
    private String result;
    /**
     * status is an int while code is a String. A missing status reads as 0, which cannot be told
     * apart from a status of 0, whereas a missing code reads as null.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("detail_message")
    private String detailMessage;

    @SerializedName("result_data")
    private ResultDataDTO resultData;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    /**
     * Takes a String, so Gson keeps a numeric code from the JSON as text.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    /**
     * Null when the reply has no result_data key or sends it as null, so check it before reading
     * its fields.
     */
    public ResultDataDTO getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataDTO resultData) {
        this.resultData = resultData;
    }

    /**
     * Static, so an instance needs no enclosing QueryBasicEmployeeInforRpe. It holds two groups of
     * keys, eaf_* and cwr_*. All its fields are Strings except cwr_age and cwr_contract.
     */
    public static class ResultDataDTO {

        /**
         * eaf_id through eaf_status form one group of eight String keys. eaf_level and eaf_status
         * are Strings too, so any codes they carry compare as text.
         */
        @SerializedName("eaf_id")
        private String eafId;
        @SerializedName("eaf_name")
        private String eafName;
        @SerializedName("eaf_phone")
        private String eafPhone;
        @SerializedName("eaf_email")
        private String eafEmail;
        @SerializedName("eaf_loginname")
        private String eafLoginname;
        @SerializedName("eaf_level")
        private String eafLevel;
        /**
         * eaf_sort arrives as a String, so a text comparison puts "10" before "9".
         */
        @SerializedName("eaf_sort")
        private String eafSort;
        @SerializedName("eaf_status")
        private String eafStatus;
        @SerializedName("cwr_idnum")
        private String cwrIdnum;
        /**
         * The only int in this class: a missing cwr_age reads as 0, not null.
         */
        @SerializedName("cwr_age")
        private int cwrAge;
        @SerializedName("cwr_addr")
        private String cwrAddr;
        /**
         * From here the record mostly pairs a code field with a *_name field, as cwr_jiguan with
         * cwr_jiguan_name and cwr_sex with cwr_sex_name. Gson fills each field from its own key,
         * and nothing here checks that a pair agrees.
         */
        @SerializedName("cwr_jiguan")
        private String cwrJiguan;
        @SerializedName("cwr_jiguan_name")
        private String cwrJiguanName;
        @SerializedName("cwr_sex")
        private String cwrSex;
        @SerializedName("cwr_sex_name")
        private String cwrSexName;
        @SerializedName("cwr_isidentify")
        private String cwrIsidentify;
        @SerializedName("cwr_jobno")
        private String cwrJobno;
        @SerializedName("cwr_nation")
        private String cwrNation;
        @SerializedName("cwr_nation_name")
        private String cwrNationName;
        /**
         * cwr_birthday and cwr_gh_joinedtime are kept as Strings. No date parsing happens here, so
         * any format check falls to the caller.
         */
        @SerializedName("cwr_birthday")
        private String cwrBirthday;
        @SerializedName("cwr_politics")
        private String cwrPolitics;
        @SerializedName("cwr_politics_name")
        private String cwrPoliticsName;
        @SerializedName("cwr_marital")
        private String cwrMarital;
        @SerializedName("cwr_marital_name")
        private String cwrMaritalName;
        @SerializedName("cwr_education")
        private String cwrEducation;
        @SerializedName("cwr_education_name")
        private String cwrEducationName;
        @SerializedName("cwr_idaddr")
        private String cwrIdaddr;
        /**
         * cwr_status, cwr_idnum_type, cwr_is_named and cwr_vocal are Strings with no paired *_name
         * field, so only the raw value comes through.
         */
        @SerializedName("cwr_status")
        private String cwrStatus;
        @SerializedName("cwr_idnum_type")
        private String cwrIdnumType;
        @SerializedName("cwr_is_named")
        private String cwrIsNamed;
        @SerializedName("cwr_gh_joinedtime")
        private String cwrGhJoinedtime;
        @SerializedName("cwr_vocal")
        private String cwrVocal;
        /**
         * cwr_idphoto and cwr_photo are plain Strings taken from the JSON as sent; nothing here
         * decodes or checks them.
         */
        @SerializedName("cwr_idphoto")
        private String cwrIdphoto;
        @SerializedName("cwr_photo")
        private String cwrPhoto;
        /**
         * Null when the key is missing or null, and an empty list when the reply sends []. Code
         * that loops over it must handle null.
         */
        @SerializedName("cwr_contract")
        private List<CwrContractDTO> cwrContract;

        /**
         * The accessors are plain pass-throughs. Their order differs from the field order:
         * getCwrPhoto follows getCwrIdnum, and getCwrIdphoto follows getCwrJiguanName. This order
         * has no effect on the JSON mapping.
         */
        public String getEafId() {
            return eafId;
        }

        public void setEafId(String eafId) {
            this.eafId = eafId;
        }

        public String getEafName() {
            return eafName;
        }

        public void setEafName(String eafName) {
            this.eafName = eafName;
        }

        public String getEafPhone() {
            return eafPhone;
        }

        public void setEafPhone(String eafPhone) {
            this.eafPhone = eafPhone;
        }

        public String getEafEmail() {
            return eafEmail;
        }

        public void setEafEmail(String eafEmail) {
            this.eafEmail = eafEmail;
        }

        public String getEafLoginname() {
            return eafLoginname;
        }

        public void setEafLoginname(String eafLoginname) {
            this.eafLoginname = eafLoginname;
        }

        public String getEafLevel() {
            return eafLevel;
        }

        public void setEafLevel(String eafLevel) {
            this.eafLevel = eafLevel;
        }

        public String getEafSort() {
            return eafSort;
        }

        public void setEafSort(String eafSort) {
            this.eafSort = eafSort;
        }

        public String getEafStatus() {
            return eafStatus;
        }

        public void setEafStatus(String eafStatus) {
            this.eafStatus = eafStatus;
        }

        public String getCwrIdnum() {
            return cwrIdnum;
        }

        public void setCwrIdnum(String cwrIdnum) {
            this.cwrIdnum = cwrIdnum;
        }

        public String getCwrPhoto() {
            return cwrPhoto;
        }

        public void setCwrPhoto(String cwrPhoto) {
            this.cwrPhoto = cwrPhoto;
        }

        /**
         * Returns 0 both for a sent age of 0 and for a reply without cwr_age.
         */
        public int getCwrAge() {
            return cwrAge;
        }

        public void setCwrAge(int cwrAge) {
            this.cwrAge = cwrAge;
        }

        public String getCwrAddr() {
            return cwrAddr;
        }

        public void setCwrAddr(String cwrAddr) {
            this.cwrAddr = cwrAddr;
        }

        public String getCwrJiguan() {
            return cwrJiguan;
        }

        public void setCwrJiguan(String cwrJiguan) {
            this.cwrJiguan = cwrJiguan;
        }

        public String getCwrJiguanName() {
            return cwrJiguanName;
        }

        public void setCwrJiguanName(String cwrJiguanName) {
            this.cwrJiguanName = cwrJiguanName;
        }

        public String getCwrIdphoto() {
            return cwrIdphoto;
        }

        public void setCwrIdphoto(String cwrIdphoto) {
            this.cwrIdphoto = cwrIdphoto;
        }

        public String getCwrSex() {
            return cwrSex;
        }

        public void setCwrSex(String cwrSex) {
            this.cwrSex = cwrSex;
        }

        public String getCwrSexName() {
            return cwrSexName;
        }

        public void setCwrSexName(String cwrSexName) {
            this.cwrSexName = cwrSexName;
        }

        public String getCwrIsidentify() {
            return cwrIsidentify;
        }

        public void setCwrIsidentify(String cwrIsidentify) {
            this.cwrIsidentify = cwrIsidentify;
        }

        public String getCwrJobno() {
            return cwrJobno;
        }

        public void setCwrJobno(String cwrJobno) {
            this.cwrJobno = cwrJobno;
        }

        public String getCwrNation() {
            return cwrNation;
        }

        public void setCwrNation(String cwrNation) {
            this.cwrNation = cwrNation;
        }

        public String getCwrNationName() {
            return cwrNationName;
        }

        public void setCwrNationName(String cwrNationName) {
            this.cwrNationName = cwrNationName;
        }

        public String getCwrBirthday() {
            return cwrBirthday;
        }

        public void setCwrBirthday(String cwrBirthday) {
            this.cwrBirthday = cwrBirthday;
        }

        public String getCwrPolitics() {
            return cwrPolitics;
        }

        public void setCwrPolitics(String cwrPolitics) {
            this.cwrPolitics = cwrPolitics;
        }

        public String getCwrPoliticsName() {
            return cwrPoliticsName;
        }

        public void setCwrPoliticsName(String cwrPoliticsName) {
            this.cwrPoliticsName = cwrPoliticsName;
        }

        public String getCwrMarital() {
            return cwrMarital;
        }

        public void setCwrMarital(String cwrMarital) {
            this.cwrMarital = cwrMarital;
        }

        public String getCwrMaritalName() {
            return cwrMaritalName;
        }

        public void setCwrMaritalName(String cwrMaritalName) {
            this.cwrMaritalName = cwrMaritalName;
        }

        public String getCwrEducation() {
            return cwrEducation;
        }

        public void setCwrEducation(String cwrEducation) {
            this.cwrEducation = cwrEducation;
        }

        public String getCwrEducationName() {
            return cwrEducationName;
        }

        public void setCwrEducationName(String cwrEducationName) {
            this.cwrEducationName = cwrEducationName;
        }

        public String getCwrIdaddr() {
            return cwrIdaddr;
        }

        public void setCwrIdaddr(String cwrIdaddr) {
            this.cwrIdaddr = cwrIdaddr;
        }

        public String getCwrStatus() {
            return cwrStatus;
        }

        public void setCwrStatus(String cwrStatus) {
            this.cwrStatus = cwrStatus;
        }

        public String getCwrIdnumType() {
            return cwrIdnumType;
        }

        public void setCwrIdnumType(String cwrIdnumType) {
            this.cwrIdnumType = cwrIdnumType;
        }

        public String getCwrIsNamed() {
            return cwrIsNamed;
        }

        public void setCwrIsNamed(String cwrIsNamed) {
            this.cwrIsNamed = cwrIsNamed;
        }

        public String getCwrGhJoinedtime() {
            return cwrGhJoinedtime;
        }

        public void setCwrGhJoinedtime(String cwrGhJoinedtime) {
            this.cwrGhJoinedtime = cwrGhJoinedtime;
        }

        public String getCwrVocal() {
            return cwrVocal;
        }

        public void setCwrVocal(String cwrVocal) {
            this.cwrVocal = cwrVocal;
        }

        /**
         * Returns the list Gson built, not a copy, so changes made through it show up in this
         * object.
         */
        public List<CwrContractDTO> getCwrContract() {
            return cwrContract;
        }

        public void setCwrContract(List<CwrContractDTO> cwrContract) {
            this.cwrContract = cwrContract;
        }

        /**
         * One contract entry, a url and a title read from keys of the same names. Both stay null
         * if the entry omits them, and being static it needs no enclosing object.
         */
        public static class CwrContractDTO {

            @SerializedName("url")
            private String url;
            @SerializedName("title")
            private String title;

            /**
             * The getters are declared title first and url second. The JSON keys are bound by
             * annotation, so this order does not matter.
             */
            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
