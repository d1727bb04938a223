/*
 * Wraps each platform endpoint in a blocking static call that serializes a request to JSON, signs
 * it into a query URL and posts it. Every public method follows the same path: build the params
 * string, pick the endpoint from AppConfig, pass both to getCompleteUrl, send the same string
 * through HttpUtils.httpPostWithJSON, and map the reply with Gson into that endpoint's response
 * class. getCompleteUrl reads the serial, version, key and secret from AppConfig on every call,
 * and RegisterDevice writes the key and secret there. Requests signed before a successful
 * RegisterDevice therefore use whatever credentials AppConfig held at that time. A null reply from
 * the HTTP layer gives a null response object.
 */
package com.cyrelio.mwplatform.httpservice;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.bean.request.CheckAppCardRqt;
import com.cyrelio.mwplatform.bean.request.CheckBankRqt;
import com.cyrelio.mwplatform.bean.request.CheckServiceRqt;
import com.cyrelio.mwplatform.bean.request.CloseWarningLogStatusRqt;
import com.cyrelio.mwplatform.bean.request.CountWarningLogRqt;
import com.cyrelio.mwplatform.bean.request.DicCompanyRqt;
import com.cyrelio.mwplatform.bean.request.EmployeeIdRqt;
import com.cyrelio.mwplatform.bean.request.EmployeeInfoRqt;
import com.cyrelio.mwplatform.bean.request.EmployeeListRqt;
import com.cyrelio.mwplatform.bean.request.LoginRqt;
import com.cyrelio.mwplatform.bean.request.QueryBankCardRqt;
import com.cyrelio.mwplatform.bean.request.QueryWarningLogRqt;
import com.cyrelio.mwplatform.bean.request.RegisterEmpQueryRqt;
import com.cyrelio.mwplatform.bean.request.RegisterEmployeeRqt;
import com.cyrelio.mwplatform.bean.request.RegisterFaceDeviceRqt;
import com.cyrelio.mwplatform.bean.request.RegisterFacePhotoRqt;
import com.cyrelio.mwplatform.bean.request.RegisterGovernmentStaffRqt;
import com.cyrelio.mwplatform.bean.request.RegisterVisitorRqt;
import com.cyrelio.mwplatform.bean.request.ServletDictionaryRqt;
import com.cyrelio.mwplatform.bean.request.UpLoadRqt;
import com.cyrelio.mwplatform.bean.request.UpdateWarningLogStatusRqt;
import com.cyrelio.mwplatform.bean.request.UppLoadRqt;
import com.cyrelio.mwplatform.bean.response.AppVersionRpe;
import com.cyrelio.mwplatform.bean.response.CheckAppCardRpe;
import com.cyrelio.mwplatform.bean.response.CheckBankRpe;
import com.cyrelio.mwplatform.bean.response.CheckServiceRpe;
import com.cyrelio.mwplatform.bean.response.CloseWarningLogStatusRpe;
import com.cyrelio.mwplatform.bean.response.CountWarningLogRpe;
import com.cyrelio.mwplatform.bean.response.DictListLinkageRpe;
import com.cyrelio.mwplatform.bean.response.DictListNormalRpe;
import com.cyrelio.mwplatform.bean.response.DictListProjectRpe;
import com.cyrelio.mwplatform.bean.response.EmployeeIdRpe;
import com.cyrelio.mwplatform.bean.response.EmployeeInfoRpe;
import com.cyrelio.mwplatform.bean.response.EmployeeListRpe;
import com.cyrelio.mwplatform.bean.response.GetDictListRpe;
import com.cyrelio.mwplatform.bean.response.InputValidationRpe;
import com.cyrelio.mwplatform.bean.response.LoginRpe;
import com.cyrelio.mwplatform.bean.response.QueryBankCardRpe;
import com.cyrelio.mwplatform.bean.response.QueryBasicEmployeeInforRpe;
import com.cyrelio.mwplatform.bean.response.QueryWarningLogRpe;
import com.cyrelio.mwplatform.bean.response.RegisterDeviceRpe;
import com.cyrelio.mwplatform.bean.response.RegisterEGRpe;
import com.cyrelio.mwplatform.bean.response.RegisterEmpQueryRpe;
import com.cyrelio.mwplatform.bean.response.RegisterFaceDeviceRpe;
import com.cyrelio.mwplatform.bean.response.RegisterVisitorRpe;
import com.cyrelio.mwplatform.bean.response.ServletDictionaryRpe;
import com.cyrelio.mwplatform.bean.response.UpLoadRpe;
import com.cyrelio.mwplatform.bean.response.UpdateVocalRpe;
import com.cyrelio.mwplatform.bean.response.UpdateWarningLogStatusRpe;
import com.cyrelio.mwplatform.utils.LogUtils;
import com.cyrelio.mwplatform.utils.SignatureUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Https网络请求业务类
 */
public class PlatformService {
    /**
     * 报警管理
     */

    /**
     * 查询App更新
     *
     * @return AppVersionRpe.class
     */
    public static AppVersionRpe appVersionRpe() {
        // An empty JSON object is still signed as the body, so the signature covers the literal {}
        // that is posted.
        String params = "{}";
        String client_url = AppConfig.AppVersion;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        // Gson returns null for a null input, so a failed or non-200 request gives a null
        // AppVersionRpe that callers must check.
        AppVersionRpe appVersionRpe = new Gson().fromJson(result, AppVersionRpe.class);
        return appVersionRpe;
    }

    /**
     * 查询报警数、处理数
     *
     * @param countWarningLogRqt CountWarningLogRqt.class
     * @return CountWarningLogRpe.class
     */
    public static CountWarningLogRpe CountWarningLog(CountWarningLogRqt countWarningLogRqt) {
        // One Gson instance both serializes the request and parses the reply. With Gson's default
        // settings, null fields are left out, so unset request fields are missing from both the
        // signed body and the posted body.
        Gson gson = new Gson();
        String params = gson.toJson(countWarningLogRqt);
        String client_url = AppConfig.CountWarningLog;
        // params must reach getCompleteUrl and httpPostWithJSON unchanged. The signature is
        // computed over this exact string, so serializing again between the two calls could post a
        // body that no longer matches it.
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("CountWarningLog " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        // A reply body that is not valid JSON makes Gson throw JsonSyntaxException out of this
        // method, unlike a transport failure, which gives null.
        CountWarningLogRpe countWarningLogRpe = gson.fromJson(result, CountWarningLogRpe.class);
        return countWarningLogRpe;
    }

    /**
     * 查询告警信息表记录
     *
     * @param queryWarningLogRqt QueryWarningLogRqt.class
     * @return QueryWarningLogRpe.class
     */
    public static QueryWarningLogRpe QueryWarningLog(QueryWarningLogRqt queryWarningLogRqt) {
        Gson gson = new Gson();
        String params = gson.toJson(queryWarningLogRqt);
        String client_url = AppConfig.QueryWarningLog;
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("QueryWarningLog " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        // Gson ignores reply fields that QueryWarningLogRpe does not declare, and leaves declared
        // fields it does not find at their defaults, so a changed server layout shows up as empty
        // values rather than an error.
        QueryWarningLogRpe queryWarningLogRpe = gson.fromJson(result, QueryWarningLogRpe.class);
        return queryWarningLogRpe;
    }

    /**
     * 更新告警状态
     *
     * @param updateWarningLogStatusRqt UpdateWarningLogStatusRqt.class
     * @return UpdateWarningLogStatusRpe.class
     */
    public static UpdateWarningLogStatusRpe UpdateWarningLogStatus(UpdateWarningLogStatusRqt updateWarningLogStatusRqt) {
        Gson gson = new Gson();
        String params = gson.toJson(updateWarningLogStatusRqt);
        String client_url = AppConfig.UpdateWarningLogStatus;
        // getCompleteUrl stamps the current time into both the URL and the signature, so a retry
        // must build a new URL instead of reusing this one.
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("UpdateWarningLogStatus " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        UpdateWarningLogStatusRpe updateWarningLogStatusRpe = gson.fromJson(result, UpdateWarningLogStatusRpe.class);
        return updateWarningLogStatusRpe;
    }

    /**
     * 告警信息批量处理(关闭)
     *
     * @param closeWarningLogStatusRqt CloseWarningLogStatusRqt.class
     * @return CloseWarningLogStatusRpe.class
     */
    public static CloseWarningLogStatusRpe CloseWarningLogStatus(CloseWarningLogStatusRqt closeWarningLogStatusRqt) {
        Gson gson = new Gson();
        String params = gson.toJson(closeWarningLogStatusRqt);
        String client_url = AppConfig.CloseWarningLogStatus;
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("CloseWarningLogStatus " + reqUrl);
        // Each call makes a single POST with no retry; a network failure or non-200 status shows
        // up only as a null CloseWarningLogStatusRpe.
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        CloseWarningLogStatusRpe closeWarningLogStatusRpe = gson.fromJson(result, CloseWarningLogStatusRpe.class);
        return closeWarningLogStatusRpe;
    }

    /**
     * 注册访客
     *
     * @param registerVisitorRqt RegisterVisitorRqt.class
     */
    public static RegisterVisitorRpe RegisterVisitor(RegisterVisitorRqt registerVisitorRqt) {
        Gson gson = new Gson();
        String params = gson.toJson(registerVisitorRqt);
        String client_url = AppConfig.RegisterVisitor;
        String reqUrl = getCompleteUrl(client_url, params);
        // The reply is parsed with the same Gson instance that built the body; nothing from it is
        // stored.
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        RegisterVisitorRpe registerVisitorRpe = gson.fromJson(result, RegisterVisitorRpe.class);
        return registerVisitorRpe;
    }

    /**
     * 注册员工
     *
     * @param registerEmployeeRqt RegisterEmployeeRqt.class
     */
    public static RegisterEGRpe RegisterEmployee(RegisterEmployeeRqt registerEmployeeRqt) {
        Gson gson = new Gson();
        String params = gson.toJson(registerEmployeeRqt);
        String client_url;
        if ("hebei".equals("hebei")) {
            client_url = AppConfig.RegisterEmployee;
        } else {
            client_url = AppConfig.RegisterEmployeeMuliCom;
        }
        // The endpoint is chosen before signing, but the signature does not cover the path, only
        // the query values and the body. Either endpoint is therefore signed the same way.
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        RegisterEGRpe registerEGRpe = gson.fromJson(result, RegisterEGRpe.class);
        return registerEGRpe;
    }

    /**
     * 上传文件
     *
     * @param fileList list<UpLoadRqt>.class
     */
    public static UpLoadRpe upLoadRpe(List<UpLoadRqt> fileList) {
        // The list is wrapped so that the posted body is the serialized UppLoadRqt object rather
        // than a bare JSON array. A null list is omitted from the JSON by Gson's default handling
        // of nulls.
        UppLoadRqt uppLoadRqt = new UppLoadRqt();
        uppLoadRqt.setFileList(fileList);
        Gson gson = new Gson();
        String params = gson.toJson(uppLoadRqt);
        String client_url = AppConfig.upLoad;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        // The wrapper is discarded after serialization; only the parsed UpLoadRpe is returned.
        UpLoadRpe upLoadRpe = gson.fromJson(result, UpLoadRpe.class);
        return upLoadRpe;
    }

    /**
     * 注册政府工作人员
     *
     * @param registerGovernmentStaffRqt RegisterGovernmentStaffRqt
     */
    public static RegisterEGRpe RegisterGovernmentStaff(RegisterGovernmentStaffRqt registerGovernmentStaffRqt) {
        Gson gson = new Gson();
        String params = gson.toJson(registerGovernmentStaffRqt);
        String client_url = AppConfig.RegisterGovernmentStaff;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        // RegisterEmployee and RegisterFacePhoto also return RegisterEGRpe, so all three replies
        // are read with the same field layout.
        RegisterEGRpe registerEGRpe = gson.fromJson(result, RegisterEGRpe.class);
        return registerEGRpe;
    }

    /**
     * 用户头像注册
     *
     * @param registerFacePhotoRqt registerFacePhotoRqt.class
     */
    public static RegisterEGRpe RegisterFacePhoto(RegisterFacePhotoRqt registerFacePhotoRqt) {
        Gson gson = new Gson();
        String params = gson.toJson(registerFacePhotoRqt);
        String client_url = AppConfig.RegisterFacePhoto;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        // The photo data travels inside the serialized bean as part of the body, so it is also
        // part of the string that getCompleteUrl signs.
        RegisterEGRpe registerEGRpe = gson.fromJson(result, RegisterEGRpe.class);
        return registerEGRpe;
    }

    /**
     * 登录
     *
     * @param loginRqt LoginRqt.class
     */
    public static LoginRpe UserLogin(LoginRqt loginRqt) {
        Gson gson = new Gson();
        String params = gson.toJson(loginRqt);
        // Login is signed like any other call, with the key and secret currently in AppConfig, and
        // it does not change them.
        String client_url = AppConfig.UserLogin;
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("UserLogin = " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        LoginRpe loginRpe = gson.fromJson(result, LoginRpe.class);
        return loginRpe;
    }

    /**
     * 设备注册
     *
     * @param project_name
     * @return RegisterDeviceRpe
     */
    public static RegisterDeviceRpe RegisterDevice(String project_name) {
        Gson gson = new Gson();
        // The body is built by hand so that its single key is exactly project_name; for a name "P"
        // the signed and posted text is {"project_name":"P"}.
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("project_name", project_name);
        String params = jsonObj.toString();
        String client_url = AppConfig.RegisterDevice;
        // This registration request is itself signed with whatever key and secret AppConfig holds
        // before the new ones arrive.
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        RegisterDeviceRpe registerDeviceRpe = gson.fromJson(result, RegisterDeviceRpe.class);
        // Only a result field equal to the string "true" triggers the credential update; any other
        // value leaves AppConfig as it was.
        if ("true".equals(registerDeviceRpe.getResult())) {
            List<RegisterDeviceRpe.DeviceInfo> result_data = registerDeviceRpe.getResult_data().device_list;
            // The first entry of device_list supplies both the key and the secret, and any further
            // entries are ignored. They replace the AppConfig values that getCompleteUrl reads, so
            // every later request in the process is signed with them.
            AppConfig.api_key = result_data.get(0).api_key;
            AppConfig.api_secret = result_data.get(0).api_secret;
        }
        return registerDeviceRpe;
    }

    /**
     * 请求输入校验接口
     *
     * @return InputValidationRpe.class
     */
    public static InputValidationRpe InputValidation(InputValidationRpe inputValidationRqt) {
        Gson gson = new Gson();
        // The request parameter has the same class as the response, so one bean type is serialized
        // out and parsed back.
        String params = gson.toJson(inputValidationRqt);
        String client_url = AppConfig.InputValidation;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        InputValidationRpe inputValidationRpe = gson.fromJson(result, InputValidationRpe.class);
        return inputValidationRpe;
    }

    /**
     * 获取作业字典类型名称接口
     *
     * @return DictListNormalRpe.class
     */
    public static DictListNormalRpe DictListWorkTypeName() {
        String params = "{}";
        String client_url = AppConfig.DictListWorkTypeName;
        // This dictionary query and the other parameterless ones (employee category and job type)
        // differ only in the AppConfig endpoint; each signs and posts {}.
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        DictListNormalRpe DictListNormalRpe = new Gson().fromJson(result, DictListNormalRpe.class);
        return DictListNormalRpe;
    }

    /**
     * 查询公司字典
     *
     * @return DictListNormalRpe.class
     */
    public static DictListNormalRpe DictListCompany(DicCompanyRqt dicCompanyRqt) {
        Gson gson = new Gson();
        // Unlike DictListDept, the company filter comes as a whole bean, so every non-null field
        // of DicCompanyRqt ends up in the body.
        String params = gson.toJson(dicCompanyRqt);
        String client_url = AppConfig.DictListCompany;
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("DictListCompany " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        DictListNormalRpe DictListNormalRpe = gson.fromJson(result, DictListNormalRpe.class);
        return DictListNormalRpe;
    }

    /**
     * 查询部门字典
     *
     * @return DictListNormalRpe.class
     */
    public static DictListNormalRpe DictListDept(String company_name) {
        Gson gson = new Gson();
        // A one-key JsonObject fixes the key as company_name no matter how any bean would name it;
        // for "C" the body is {"company_name":"C"}.
        JsonObject tempObj = new JsonObject();
        tempObj.addProperty("company_name", company_name);
        String params = tempObj.toString();
        String client_url = AppConfig.DictListDept;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        DictListNormalRpe DictListNormalRpe = gson.fromJson(result, DictListNormalRpe.class);
        return DictListNormalRpe;
    }

    /**
     * 查询员工类型字典
     *
     * @return DictListNormalRpe.class
     */
    public static DictListNormalRpe DictListEmpCategory() {
        String params = "{}";
        String client_url = AppConfig.DictListEmpCategory;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        // The reply uses the same DictListNormalRpe layout as the other normal dictionary queries.
        DictListNormalRpe DictListNormalRpe = new Gson().fromJson(result, DictListNormalRpe.class);
        return DictListNormalRpe;
    }

    /**
     * 查询工种字典
     *
     * @return DictListNormalRpe.class
     */
    public static DictListNormalRpe DictListJobTypeName() {
        String params = "{}";
        String client_url = AppConfig.DictListJobTypeName;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        DictListNormalRpe DictListNormalRpe = new Gson().fromJson(result, DictListNormalRpe.class);
        return DictListNormalRpe;
    }

    /**
     * 查询岗位字典
     *
     * @return DictListNormalRpe.class
     */
    public static DictListNormalRpe DictListJobName(String job_typename) {
        Gson gson = new Gson();
        JsonObject tempObj = new JsonObject();
        // For a job type "A" the body is {"job_typename":"A"}, and that exact text is what gets
        // signed.
        tempObj.addProperty("job_typename", job_typename);
        String params = tempObj.toString();
        String client_url = AppConfig.DictListJobName;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        DictListNormalRpe DictListNormalRpe = gson.fromJson(result, DictListNormalRpe.class);
        return DictListNormalRpe;
    }

    /**
     * 查询项目相关字典
     *
     * @param usage_type 请求的字典代码
     * @param Project_ID 项目ID
     * @return DictListProjectRpe.class
     */
    public static DictListProjectRpe DictListProjectLinks(String usage_type, String Project_ID) {
        Gson gson = new Gson();
        // JsonObject keeps insertion order, so the body reads {"usage_type":...,"Project_ID":...},
        // with the key Project_ID sent in that exact casing.
        JsonObject tempObj = new JsonObject();
        tempObj.addProperty("usage_type", usage_type);
        tempObj.addProperty("Project_ID", Project_ID);
        String params = tempObj.toString();
        String client_url = AppConfig.DictListProjectLinks;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        // Unlike the other dictionary calls, this one parses into DictListProjectRpe.
        DictListProjectRpe dictListProjectRpe = gson.fromJson(result, DictListProjectRpe.class);
        return dictListProjectRpe;
    }

    /**
     * 查询联动字典通用接口
     *
     * @param tempObj
     */
    public static DictListLinkageRpe DictListLinkage(JsonObject tempObj) {
        Gson gson = new Gson();
        // The caller's JsonObject is sent as given, so the caller chooses every key; its toString
        // output is both signed and posted.
        String params = tempObj.toString();
        String client_url = AppConfig.DictListLinkage;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        DictListLinkageRpe dictListLinkageRpe = gson.fromJson(result, DictListLinkageRpe.class);
        return dictListLinkageRpe;
    }

    /**
     * 基础用工信息
     *
     * @param cwr_idnum 工作人员有效证件号
     * @return QueryBasicEmployeeInforRpe.class
     */
    public static QueryBasicEmployeeInforRpe queryBasicEmployeeInforRpe(String cwr_idnum) {
        Gson gson = new Gson();
        JsonObject tempObj = new JsonObject();
        // The ID number is the only key in the body; the reply is parsed into
        // QueryBasicEmployeeInforRpe.
        tempObj.addProperty("cwr_idnum", cwr_idnum);
        String params = tempObj.toString();
        String client_url = AppConfig.QueryBasicEmployeeInfor;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        QueryBasicEmployeeInforRpe queryBasicEmployeeInforRpe = gson.fromJson(result, QueryBasicEmployeeInforRpe.class);
        return queryBasicEmployeeInforRpe;
    }

    /**
     * 系统参数数据接口
     *
     * @param project_id 项目id
     */
    public static GetDictListRpe getDictListRpe(String project_id) {
        Gson gson = new Gson();
        JsonObject jsonObj = new JsonObject();
        // The project id is sent under the lower-case key project_id, which differs from the
        // Project_ID key used by DictListProjectLinks.
        jsonObj.addProperty("project_id", project_id);
        String params = jsonObj.toString();
        String client_url = AppConfig.GetDictList;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        GetDictListRpe getDictListRpe = gson.fromJson(result, GetDictListRpe.class);
        return getDictListRpe;
    }

    /**
     * 提交声音特征信息
     *
     * @param vocalRegisterDataBean 声音特征数据
     */
    public static UpdateVocalRpe updateVocal(JsonObject vocalRegisterDataBean) {
        // Gson is used here only to parse the reply, because the request already arrives as a
        // JsonObject.
        Gson gson = new Gson();
        String params = vocalRegisterDataBean.toString();
        String client_url = AppConfig.updateVocal;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        UpdateVocalRpe updateVocalRpe = gson.fromJson(result, UpdateVocalRpe.class);
        return updateVocalRpe;
    }

    /**
     * 查询人员列表
     *
     * @param dbase_search_data EmployeeListRqt.class
     * @return EmployeeListRpe.class
     */
    public static EmployeeListRpe QueryEmployeeList(EmployeeListRqt dbase_search_data) {
        Gson gson = new Gson();
        String params;
        // A null filter is sent as {}, because Gson would otherwise write the text null and the
        // body would not be a JSON object.
        if (dbase_search_data == null) {
            params = "{}";
        } else {
            params = gson.toJson(dbase_search_data);
        }
        String client_url = AppConfig.QueryEmployeeList;
        if ("hebei".equals("hebei")) {
            client_url = AppConfig.QueryEmployeeListForApp;
        }
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("QueryEmployeeList = " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        EmployeeListRpe employeeListRpe = gson.fromJson(result, EmployeeListRpe.class);
        return employeeListRpe;
    }

    /**
     * 查询人员信息
     *
     * @param employeeInfoRqt EmployeeInfoRqt.class
     * @return EmployeeInfoRpe.class
     */
    public static EmployeeInfoRpe QueryEmployeeInfo(EmployeeInfoRqt employeeInfoRqt) {
        Gson gson = new Gson();
        // The bean is serialized once, and the same text serves as both the body and the signed
        // content.
        String params = gson.toJson(employeeInfoRqt);
        String client_url = AppConfig.QueryEmployeeInfo;
        if ("hebei".equals("hebei")) {
            client_url = AppConfig.QueryEmployeeInfoForApp;
        }
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("QueryEmployeeInfo = " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        EmployeeInfoRpe employeeInfoRpe = gson.fromJson(result, EmployeeInfoRpe.class);
        return employeeInfoRpe;
    }

    /**
     * 查询编号是否重复接口
     *
     * @param employeeIdRqt EmployeeIdRqt.class
     */
    public static EmployeeIdRpe QueryEmployeeIdInfo(EmployeeIdRqt employeeIdRqt) {
        Gson gson = new Gson();
        String params = gson.toJson(employeeIdRqt);
        String client_url = AppConfig.QueryEmployeeIdInfo;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        // The duplicate-check answer comes only from the parsed EmployeeIdRpe. A null return means
        // there was no answer, not that the ID is unused.
        EmployeeIdRpe employeeIdRpe = gson.fromJson(result, EmployeeIdRpe.class);
        return employeeIdRpe;
    }

    /**
     * 字典查询接口
     *
     * @return ServletDictionaryRpe.class
     */
    public static ServletDictionaryRpe ServletDictionary(ServletDictionaryRqt ServletDictionaryRqt) {
        Gson gson = new Gson();
        // The dictionary selector travels inside the serialized bean; the URL carries only the
        // signing parameters.
        String params = gson.toJson(ServletDictionaryRqt);
        String client_url = AppConfig.ServletDictionary;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        ServletDictionaryRpe ServletDictionaryRpe = gson.fromJson(result, ServletDictionaryRpe.class);
        return ServletDictionaryRpe;
    }

    /**
     * 注册人员信息查询
     *
     * @param registerEmpQueryRqt RegisterEmpQueryRqt.class
     */
    public static RegisterEmpQueryRpe RegisterEmpQuery(RegisterEmpQueryRqt registerEmpQueryRqt) {
        Gson gson = new Gson();
        String params = gson.toJson(registerEmpQueryRqt);
        String client_url = AppConfig.RegisterEmpQuery;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        // Like RegisterEmployee, this posts a serialized bean but parses a query result,
        // RegisterEmpQueryRpe.
        RegisterEmpQueryRpe RegisterEmpQueryRpe = gson.fromJson(result, RegisterEmpQueryRpe.class);
        return RegisterEmpQueryRpe;
    }

    /**
     * 通过设备接口注册人脸设备
     *
     * @param registerFaceDeviceRqt RegisterFaceDeviceRqt
     */
    public static RegisterFaceDeviceRpe RegisterFaceDevice(RegisterFaceDeviceRqt registerFaceDeviceRqt) {
        Gson gson = new Gson();
        // Unlike RegisterDevice, this reply is only returned and does not update any AppConfig
        // credentials.
        String params = gson.toJson(registerFaceDeviceRqt);
        String client_url = AppConfig.RegisterFaceDevice;
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("RegisterFaceDevice " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        RegisterFaceDeviceRpe registerFaceDeviceRpe = gson.fromJson(result, RegisterFaceDeviceRpe.class);
        return registerFaceDeviceRpe;
    }

    /**
     * 工资预发接口
     * 查询银行卡账号名称信息
     *
     * @param queryBankCardRqt QueryBankCardRqt
     */
    public static QueryBankCardRpe QueryBankCard(QueryBankCardRqt queryBankCardRqt){
        Gson gson = new Gson();
        // The bank-card query and the three checks after it differ only in bean type, endpoint and
        // response class.
        String params = gson.toJson(queryBankCardRqt);
        String client_url = AppConfig.QueryBankCard;
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("QueryBankCard " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        QueryBankCardRpe queryBankCardRpe = gson.fromJson(result, QueryBankCardRpe.class);
        return queryBankCardRpe;
    }

    /**
     * 工资预发接口
     * 校验银行卡耳熟性、绑定关系
     *
     * @param checkBankRqt CheckBankRqt
     */
    public static CheckBankRpe CheckBankCard(CheckBankRqt checkBankRqt){
        Gson gson = new Gson();
        // The check result is only as fresh as this single request; nothing is cached between
        // calls.
        String params = gson.toJson(checkBankRqt);
        String client_url = AppConfig.CheckBankCard;
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("CheckBankCard " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        CheckBankRpe checkBankRpe = gson.fromJson(result, CheckBankRpe.class);
        return checkBankRpe;
    }

    /**
     * 工资预发接口
     * 校验签到卡耳熟性、绑定关系接口
     *
     * @param checkAppCardRqt CheckAppCardRqt
     */
    public static CheckAppCardRpe CheckAppCard(CheckAppCardRqt checkAppCardRqt){
        Gson gson = new Gson();
        // The URL is logged before sending, so the log shows the timestamp and signature that were
        // actually posted.
        String params = gson.toJson(checkAppCardRqt);
        String client_url = AppConfig.CheckAppCard;
        String reqUrl = getCompleteUrl(client_url, params);
        LogUtils.i("CheckAppCard " + reqUrl);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        CheckAppCardRpe checkAppCardRpe = gson.fromJson(result, CheckAppCardRpe.class);
        return checkAppCardRpe;
    }

    /**
     * 工资预发接口
     * 校验使用授权接口
     *
     * @param checkServiceRqt CheckServiceRqt
     */
    public static CheckServiceRpe CheckServiceAuth(CheckServiceRqt checkServiceRqt){
        Gson gson = new Gson();
        // A null return arises from any network failure or non-200 status, so it says nothing
        // about whether the service is authorized.
        String params = gson.toJson(checkServiceRqt);
        String client_url = AppConfig.CheckServiceAuth;
        String reqUrl = getCompleteUrl(client_url, params);
        String result = HttpUtils.httpPostWithJSON(reqUrl, params);
        CheckServiceRpe checkServiceRpe = gson.fromJson(result, CheckServiceRpe.class);
        return checkServiceRpe;
    }

    /**
     * 拼接请求URL
     *
     * @param client_url 请求的于接口
     * @param params     请求参数
     * @return 拼接后的URL
     */
    private static String getCompleteUrl(String client_url, String params) {
        // All four settings are read fresh on every call, so a change to AppConfig, such as the
        // one RegisterDevice makes, applies to the next request.
        String client_serial = AppConfig.client_serial;
        String api_version = AppConfig.api_Version;
        String api_key = AppConfig.api_key;
        String api_secret = AppConfig.api_secret;
        // The timestamp has one-second resolution in local time. The same string feeds both the
        // signature and the timestamp parameter, so the two always agree.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(new Date());
        LogUtils.i("CheckBankCard_TIME>>>> " + timestamp);
        // The signed text is the secret, then each name followed by its value in alphabetical
        // order of name (api_key, api_version, body, client_serial, timestamp), then the secret
        // again; the endpoint path is not included. With secret S, key k, version 1, body {},
        // serial c and timestamp T, the input is
        // Sapi_keykapi_version1body{}client_serialctimestampTS, and SignatureUtil's MD5 string of
        // it is upper-cased. A null setting is joined as the text null.
        String signature = SignatureUtil.getMD5(api_secret + "api_key" + api_key + "api_version" + api_version +
                "body" + params + "client_serial" + client_serial + "timestamp" + timestamp + api_secret).toUpperCase();
        // Values are appended unencoded, and HttpUtils quotes illegal characters such as the
        // timestamp's space when it builds the URI. The secret itself never appears in the URL,
        // only through the signature.
        return client_url + "?api_version=" + api_version + "&timestamp=" + timestamp + "&client_serial=" + client_serial + "&signature=" + signature + "&api_key=" + api_key;
    }
}
