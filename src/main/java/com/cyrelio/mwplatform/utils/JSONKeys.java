/*
 * Collects the string keys other code uses to store and read values, mostly employee,
 * identity-card and project details, so that writers and readers spell each key the same. The
 * fields are public static but not final, so any code can reassign one at runtime and change the
 * key for every later reader.
 */
package com.cyrelio.mwplatform.utils;

public class JSONKeys {
    public static String FACE_PHOTO = "facephoto" ;
    public static String ID_PHOTO = "id_photo" ;
    public static String ID_CODE = "id_code" ;

    public static String COMPARE_DESCRIP = "compare_descrip" ;
    public static String PASS_PERIOD = "pass_period" ;

    public static String AGE = "age" ;
    public static String CAMERA_PHOTO = "camera_photo" ;

    public static String EMPLOYEE_INFO = "employee_info" ;
    public static String IS_SECOUND_ENTER = "is_secound_enter";
    public static String SWITCH_PROJECT = "switch_project";
    public static String WARNING_INDEX = "warning_index";
    public static String IS_FROM_COLLECT ="is_from_collect";
    public static String EMP_NAME = "emp_name";
    public static String EMP_CATEGORY = "emp_category";
    public static String EMP_AGE = "emp_age";
    public static String JOB_TYPENAME = "job_typename";
    public static String EMP_JIG = "emp_jig";
    public static String EMP_NATIVEPLACE = "emp_nativeplace";
    /**
     * The constant name differs from its value: lookups use the plain "try_count".
     */
    public static String CERTIFICATION_TRY_COUNT = "try_count";
    public static String LOGIN_RPE = "login_rpe";
    public static String EMP_NATION = "emp_nation";
    /**
     * The name says JOINEDTIME, but the stored key carries a "cwr_gh_" prefix.
     */
    public static String JOINEDTIME = "cwr_gh_joinedtime";

    public static String EMP_BIRTHDATE = "emp_birthdate"; //出生日期
    public static String SEX = "sex";
    public static String PROJECT_NAME = "project_name";
    public static String JOB_NAME = "job_name";
    public static String CWR_POLITICS = "cwr_politics";
    public static String CWR_EDUCATION = "cwr_education";
    public static String CWR_MARITAL = "cwr_marital";
    public static String IS_WORKERTRANSFER = "is_workertransfer";
	public static String COMPANY_NAME = "company_name";
	public static String IS_INPUTIDCARD = "is_inputidcard";
	public static String PHONE_NUMBER = "phone_number";
    public static String MESSAGE_INDEX = "message_index";//接收消息的下标
    public static String IS_JOINEDTIME = "is_joinedtime";//是否有入场时间
    public static String ID_VALID = "id_valid";//身份证有效期，是否过期
    public static String ID_EFFDATE = "id_effdate";//身份证有效期开始日期
    /**
     * The value is mixed case, unlike the other keys, so reads must match "id_expDate" exactly.
     */
    public static String ID_EXPDATE = "id_expDate";//身份证有效期结束日期
    public static String ID_AGENCY = "id_agency";

}
