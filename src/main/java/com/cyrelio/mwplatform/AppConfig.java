/*
 * Holds the app's shared settings as public static fields: API endpoint URLs built from the
 * mwplatform.server system property (with a fallback host:port), request signing values, runtime
 * session state, and SharedPreferences key names. Everything is set once when the class loads.
 * Apart from the three preference keys, every field is non-final and can be overwritten by any
 * code.
 */
package com.cyrelio.mwplatform;

public class AppConfig {

    // 平台服务器地址，系统属性 mwplatform.server（host:port）
    public static String SERVER = "http://" + System.getProperty("mwplatform.server", "203.0.113.10:15002");

    // 接口地址
    public static String AppVersion = SERVER + "/api/AppVersion";
    /**
     * Like AppVersion above, each URL is concatenated once at class initialisation, so reassigning
     * SERVER later does not change any of these strings; they would have to be rebuilt as well.
     */
    public static String CountWarningLog = SERVER + "/api/CountWarningLog";
    public static String QueryWarningLog = SERVER + "/api/QueryWarningLog";
    public static String UpdateWarningLogStatus = SERVER + "/api/UpdateWarningLogStatus";
    public static String CloseWarningLogStatus = SERVER + "/api/CloseWarningLogStatus";
    public static String RegisterVisitor = SERVER + "/api/RegisterVisitor";
    public static String RegisterEmployee = SERVER + "/api/RegisterEmployee";
    public static String RegisterEmployeeMuliCom = SERVER + "/api/RegisterEmployeeMuliCom";
    public static String upLoad = SERVER + "/api/upLoad";
    public static String RegisterGovernmentStaff = SERVER + "/api/RegisterGovernmentStaff";
    public static String RegisterFacePhoto = SERVER + "/api/RegisterFacePhoto";
    public static String UserLogin = SERVER + "/api/UserLogin";
    public static String RegisterDevice = SERVER + "/api/RegisterDevice";
    public static String InputValidation = SERVER + "/api/InputValidation";
    public static String DictListWorkTypeName = SERVER + "/api/DictListWorkTypeName";
    public static String DictListCompany = SERVER + "/api/DictListCompany";
    public static String DictListDept = SERVER + "/api/DictListDept";
    public static String DictListEmpCategory = SERVER + "/api/DictListEmpCategory";
    public static String DictListJobTypeName = SERVER + "/api/DictListJobTypeName";
    public static String DictListJobName = SERVER + "/api/DictListJobName";
    public static String DictListProjectLinks = SERVER + "/api/DictListProjectLinks";
    public static String DictListLinkage = SERVER + "/api/DictListLinkage";
    public static String QueryBasicEmployeeInfor = SERVER + "/api/QueryBasicEmployeeInfor";
    public static String GetDictList = SERVER + "/api/GetDictList";
    public static String updateVocal = SERVER + "/api/updateVocal";
    public static String QueryEmployeeList = SERVER + "/api/QueryEmployeeList";
    public static String QueryEmployeeListForApp = SERVER + "/api/QueryEmployeeListForApp";
    public static String QueryEmployeeInfo = SERVER + "/api/QueryEmployeeInfo";
    public static String QueryEmployeeInfoForApp = SERVER + "/api/QueryEmployeeInfoForApp";
    public static String QueryEmployeeIdInfo = SERVER + "/api/QueryEmployeeIdInfo";
    public static String ServletDictionary = SERVER + "/api/ServletDictionary";
    public static String RegisterEmpQuery = SERVER + "/api/RegisterEmpQuery";
    public static String RegisterFaceDevice = SERVER + "/api/RegisterFaceDevice";
    public static String QueryBankCard = SERVER + "/api/QueryBankCard";
    public static String CheckBankCard = SERVER + "/api/CheckBankCard";
    public static String CheckAppCard = SERVER + "/api/CheckAppCard";
    public static String CheckServiceAuth = SERVER + "/api/CheckServiceAuth";

    // 签名参数，api_key/api_secret 注册设备后会被替换
    public static String client_serial = "mwplatform-android";
    /**
     * Plain mutable statics: a replacement key or secret assigned at runtime lives only in memory
     * for the current process.
     */
    public static String api_Version = "1.0";
    public static String api_key = "mwplatform";
    public static String api_secret = "mwplatform-secret";

    // 运行状态
    public static String ACCOUNT;
    /**
     * String session fields start as null until some code assigns them, so readers must allow for
     * null.
     */
    public static String PROJECT_ID;
    public static String PROJECT_NAME;
    public static String PROJECT_CITY;
    public static String SWITCH_PROJECT;
    public static boolean IS_WORKER_TRANSFER = false;
    /**
     * Counter starting at 0; nothing in this class bounds or resets it.
     */
    public static int CERTIFICATION_TRY_COUNT = 0;
    public static String EMPLOYEE_PHOTO;
    public static String LIVE_TIME;
    /**
     * Kept as the string "0", not an int, so checks must compare strings, e.g.
     * "0".equals(AppMode).
     */
    public static String AppMode = "0";

    // SharedPreferences 键
    public static final String IS_SHOW_UPDATE_DIALOG = "IS_SHOW_UPDATE_DIALOG";
    /**
     * The preference keys are the only final fields here, so they cannot be reassigned; each key
     * string equals its constant's name.
     */
    public static final String IS_NEW_VERSION_TOAST = "IS_NEW_VERSION_TOAST";
    public static final String IS_READ_YINS = "IS_READ_YINS";
}
