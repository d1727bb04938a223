// 替身：平台 API 服务器（PlatformService 调用的全部接口，UpdateAppHelper 的更新 XML，安装包，人员照片和上传文件，常见问题页 helps.html）。
// 数据取自 stubs/server/seed.json，运行中按请求修改（只在内存里）。签名错误时 HTTP 200，result 为 "false"，code "403"。
package com.cyrelio.mwplatform.stub;

import com.cyrelio.mwplatform.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class PlatformServer {

    // 当前数据（种子 + 运行中的写入），测试可直接改，例如 app_version
    public final JsonObject data;
    // 上传文件 files/<n>、登记照片 photo/<emp_id>、证件照 idphoto/<emp_id>
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;

    private PlatformServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** 在 127.0.0.1 的空闲端口启动 */
    public static PlatformServer start() throws IOException {
        return new PlatformServer(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** host:port，即 mwplatform.server / mwplatform.update 的值 */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 设置 mwplatform.server、mwplatform.update；AppConfig 已在本类加载器里加载过时，改写它的接口地址 */
    public void pointApp() throws IllegalAccessException {
        System.setProperty("mwplatform.server", getAddress());
        System.setProperty("mwplatform.update", getAddress());
        String old = AppConfig.SERVER, now = "http://" + getAddress();
        for (Field f : AppConfig.class.getFields()) {
            if (f.getType() == String.class && !Modifier.isFinal(f.getModifiers())) {
                String v = (String) f.get(null);
                if (v != null && v.startsWith(old)) f.set(null, now + v.substring(old.length()));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = start();
        System.out.println("平台替身服务器: http://" + server.getAddress()
                + "  (-Dmwplatform.server=" + server.getAddress() + " -Dmwplatform.update=" + server.getAddress() + ")");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = "http://" + getAddress();
            byte[] out = null;
            String type = "application/octet-stream";
            if (path.startsWith("/api/")) {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                out = api(path.substring(5), ex.getRequestURI().getQuery(), body, host).toString()
                        .getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=UTF-8";
            } else if (path.startsWith("/plugin/DM_Update/")) {
                out = feed(host).getBytes(StandardCharsets.UTF_8);
                type = "text/xml; charset=UTF-8";
            } else if (path.equals(apkPath())) {
                out = apk();
                type = "application/vnd.android.package-archive";
            } else if (path.equals("/cardv/helps/helps.html")) {
                out = Files.readAllBytes(Paths.get("stubs/server/helps.html"));
                type = "text/html; charset=UTF-8";
            } else if (path.startsWith("/files/")) {
                out = files.get(path.substring(1));
            } else if (path.startsWith("/photo/") && path.endsWith(".jpg")) {
                JsonObject e = find("employees", "emp_id", path.substring(7, path.length() - 4));
                out = e == null ? null : photo("photo/", e);
            }
            if (out == null) {
                ex.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                return;
            }
            if (type.startsWith("application/octet")) {
                String guess = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(out));
                if (guess != null) type = guess;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, -1);
        } finally {
            ex.close();
        }
    }

    // ---------------- 平台接口 ----------------

    private JsonObject api(String name, String query, String body, String host) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), pair.substring(i + 1));
        }
        String key = q.get("api_key");
        JsonElement secret = key == null ? null : data.getAsJsonObject("api_keys").get(key);
        if (secret == null) return fail("403", "api_key无效");
        String s = secret.getAsString();
        String sign = md5(s + "api_key" + key + "api_version" + q.get("api_version") + "body" + body
                + "client_serial" + q.get("client_serial") + "timestamp" + q.get("timestamp") + s);
        if (!sign.equals(q.get("signature"))) return fail("403", "签名校验失败");
        JsonObject r;
        try {
            r = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("400", "请求格式错误");
        }
        JsonObject d = new JsonObject(), o, p, e;
        JsonArray list = new JsonArray();
        String pid, id;
        switch (name) {
            case "AppVersion":
                JsonObject v = data.getAsJsonObject("app_version");
                d.addProperty("version", s(v, "version_name"));
                d.addProperty("force_update", s(v, "force_update"));
                d.addProperty("url", host + apkPath());
                d.addProperty("description", s(v, "description"));
                return ok("查询成功", d);
            case "UserLogin":
                v = data.getAsJsonObject("app_version");
                if ("1".equals(s(v, "force_update")) && !s(v, "version_name").equals(s(r, "version"))) {
                    o = fail("62", "当前版本过低，请更新后登录");
                    o.addProperty("url", host + apkPath());
                    return o;
                }
                JsonObject u = find("users", "login_id", s(r, "login_id"));
                if (u == null) return fail("1001", "账号不存在");
                if (!md5(s(u, "password")).equalsIgnoreCase(s(r, "login_pwd"))) return fail("1002", "密码错误");
                for (JsonElement x : u.getAsJsonArray("projects")) {
                    p = find("projects", "project_id", x.getAsString());
                    o = new JsonObject();
                    o.addProperty("project_id", s(p, "project_id"));
                    o.addProperty("project_name", s(p, "project_name"));
                    o.addProperty("city_name", s(p, "city_name"));
                    list.add(o);
                }
                d.add("project_list", list);
                return ok("登录成功", d);
            case "CountWarningLog":
                pid = s(r, "project_id");
                if (find("projects", "project_id", pid) == null) return fail("1101", "项目不存在");
                int msg = 0, warn = 0;
                for (JsonObject m : rows("messages", pid)) if (!read(m, s(r, "login_id"))) msg++;
                for (JsonObject w : rows("warnings", pid)) if (!w.has("closed")) warn++;
                d.addProperty("total_count", msg + warn);
                d.addProperty("warning_count", warn);
                d.addProperty("message_count", msg);
                return ok("查询成功", d);
            case "QueryWarningLog":
                pid = s(r, "project_id");
                p = find("projects", "project_id", pid);
                if (p == null) return fail("1101", "项目不存在");
                boolean isMsg = "msg".equals(s(r, "type"));
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject w : rows(isMsg ? "messages" : "warnings", pid)) {
                    if (isMsg || w.has("closed") == "02".equals(s(r, "warn_status"))) all.add(w);
                }
                int size = r.has("page_size") && r.get("page_size").getAsInt() > 0 ? r.get("page_size").getAsInt() : 20;
                int from = (Math.max(1, r.has("page_num") ? r.get("page_num").getAsInt() : 1) - 1) * size;
                for (JsonObject w : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                    o = new JsonObject();
                    o.addProperty("eaf_id", s(w, "eaf_id"));
                    o.addProperty("warn_status", isMsg ? (read(w, s(r, "login_id")) ? "已读" : "未读")
                            : w.has("closed") ? "已关闭" : "提醒");
                    o.addProperty("warn_type", s(w, "warn_type"));
                    o.addProperty("eaf_createtime", s(w, "eaf_createtime"));
                    o.addProperty("prj_name", s(p, "project_name"));
                    o.addProperty("warn_inf", s(w, "warn_inf"));
                    list.add(o);
                }
                d.add("rows", list);
                d.addProperty("total", all.size());
                return ok("查询成功", d);
            case "UpdateWarningLogStatus":
                if (!"msg".equals(s(r, "type"))) return fail("1102", "不支持的类型");
                int n = 0;
                for (JsonObject m : rows("messages", s(r, "project_id"))) {
                    if (!read(m, s(r, "login_id"))) {
                        if (!m.has("read_by")) m.add("read_by", new JsonArray());
                        m.getAsJsonArray("read_by").add(s(r, "login_id"));
                        n++;
                    }
                }
                d.addProperty("count", n);
                return ok("已标记为已读", d);
            case "CloseWarningLogStatus":
                n = 0;
                for (JsonObject w : rows("warnings", s(r, "project_id"))) {
                    if (!w.has("closed") && (s(r, "eaf_id").isEmpty() || s(r, "eaf_id").equals(s(w, "eaf_id")))) {
                        w.addProperty("closed", true);
                        w.addProperty("closed_by", s(r, "login_id"));
                        w.addProperty("closed_time", now());
                        n++;
                    }
                }
                if (n == 0 && !s(r, "eaf_id").isEmpty()) return fail("1103", "预警不存在或已关闭");
                d.addProperty("count", n);
                return ok("关闭成功", d);
            case "RegisterVisitor":
                r.addProperty("visitor_id", String.format("V%05d", data.getAsJsonArray("visitors").size() + 1));
                r.addProperty("register_time", now());
                data.getAsJsonArray("visitors").add(r);
                d.addProperty("visitor_id", s(r, "visitor_id"));
                return ok("访客登记成功", d);
            case "RegisterEmployee":
            case "RegisterEmployeeMuliCom":
            case "RegisterGovernmentStaff":
                id = s(r, "id_code").toUpperCase();
                pid = s(r, "project_id");
                p = find("projects", "project_id", pid);
                if (!name.equals("RegisterGovernmentStaff")) {
                    if (p == null) return fail("1101", "项目不存在");
                    if (!names("company", pid).contains(new JsonPrimitive(s(r, "emp_company")))) {
                        return fail("1202", "单位不属于本项目");
                    }
                }
                if (!validId(id) || s(r, "emp_name").isEmpty()) return fail("1201", "证件号码无效或姓名为空");
                for (JsonObject x : rows("employees", pid)) {
                    if (id.equals(s(x, "id_code"))) return fail("1203", "该人员已在本项目登记");
                }
                e = r.deepCopy();
                String empId = String.format("E%05d", data.getAsJsonArray("employees").size() + 1);
                e.addProperty("emp_id", empId);
                e.addProperty("id_code", id);
                e.addProperty("project_id", pid);
                byte[] idPhoto = decode(s(r, "id_photo")), face = decode(s(r, "facephoto"));
                if (idPhoto != null) files.put("idphoto/" + empId, idPhoto);
                if (face != null || idPhoto != null) files.put("photo/" + empId, face != null ? face : idPhoto);
                e.remove("id_photo");
                e.remove("facephoto");
                if (s(e, "cwr_vocal").isEmpty()) e.addProperty("cwr_vocal", "0");
                e.addProperty("register_time", now());
                data.getAsJsonArray("employees").add(e);
                d.addProperty("emp_id", empId);
                return ok("登记成功", d);
            case "upLoad":
                for (JsonElement x : r.has("file_list") ? r.getAsJsonArray("file_list") : new JsonArray()) {
                    byte[] b = decode(s(x.getAsJsonObject(), "file"));
                    if (b == null) return fail("1302", "文件内容无效");
                    String k = "files/" + (files.size() + 1);
                    files.put(k, b);
                    o = new JsonObject();
                    o.addProperty("url", host + "/" + k);
                    o.addProperty("title", s(x.getAsJsonObject(), "title"));
                    list.add(o);
                }
                if (list.size() == 0) return fail("1301", "没有上传文件");
                o = ok("上传成功", null);
                o.add("result_data", list);
                return o;
            case "RegisterFacePhoto":
                byte[] b = decode(s(r, "facephoto"));
                if (b == null) return fail("1302", "人脸照片无效");
                n = 0;
                for (JsonElement x : data.getAsJsonArray("employees")) {
                    if (s(r, "id_code").equalsIgnoreCase(s(x.getAsJsonObject(), "id_code"))) {
                        files.put("photo/" + s(x.getAsJsonObject(), "emp_id"), b);
                        x.getAsJsonObject().addProperty("match_flag", s(r, "match_flag"));
                        n++;
                    }
                }
                if (n == 0) return fail("1204", "人员不存在");
                d.addProperty("count", n);
                return ok("人脸照片已更新", d);
            case "RegisterDevice":
                o = new JsonObject();
                o.addProperty("api_key", "dev" + hex(4));
                o.addProperty("api_secret", hex(16));
                o.addProperty("project_name", s(r, "project_name"));
                data.getAsJsonObject("api_keys").addProperty(s(o, "api_key"), s(o, "api_secret"));
                list.add(o);
                d.add("device_list", list);
                return ok("设备注册成功", d);
            case "InputValidation":
                o = r.has("result_data") && r.get("result_data").isJsonObject() ? r.getAsJsonObject("result_data") : r;
                for (String k : o.keySet()) {
                    if ((k.contains("id_code") || k.contains("idnum")) && !validId(s(o, k))) {
                        return fail("1401", "证件号码校验失败");
                    }
                    if (k.contains("phone") && !s(o, k).matches("1\\d{10}")) return fail("1402", "手机号码格式错误");
                }
                return ok("校验通过", null);
            case "DictListWorkTypeName":
                return dict(names("work_type", ""));
            case "DictListEmpCategory":
                return dict(names("emp_category", ""));
            case "DictListJobTypeName":
                return dict(names("job_type", ""));
            case "DictListJobName":
                return dict(names("job_name", s(r, "job_typename")));
            case "DictListCompany":
                return dict(names("company", s(r, "Project_ID")));
            case "DictListDept":
                return dict(names("dept", s(r, "company_name")));
            case "DictListProjectLinks":
                p = find("projects", "project_id", s(r, "Project_ID"));
                if (p == null) return fail("1101", "项目不存在");
                for (JsonElement c : p.getAsJsonArray("companies")) {
                    String type = s(c.getAsJsonObject(), "type_name");
                    if (s(r, "usage_type").isEmpty() || s(r, "usage_type").equals(type)) {
                        list.add(s(c.getAsJsonObject(), "name"));
                    }
                }
                return dict(list);
            case "DictListLinkage":
                // 联动字典：工种 -> 职务，单位 -> 班组，项目 -> 单位
                if (r.has("job_typename")) return dict(names("job_name", s(r, "job_typename")));
                if (r.has("company_name")) return dict(names("dept", s(r, "company_name")));
                if (r.has("Project_ID") || r.has("project_id")) {
                    return dict(names("company", s(r, "Project_ID") + s(r, "project_id")));
                }
                return fail("1501", "缺少联动参数");
            case "QueryBasicEmployeeInfor":
                id = s(r, "cwr_idnum").toUpperCase();
                e = person(id);
                d.addProperty("cwr_idnum", id);
                if (e == null) return ok("未查询到人员信息", d);
                d.addProperty("eaf_id", s(e, "emp_id"));
                d.addProperty("eaf_name", s(e, "emp_name"));
                put(d, "eaf_phone", s(e, "emp_phone"));
                d.addProperty("cwr_age", age(id));
                d.addProperty("cwr_sex", male(id) ? "1" : "2");
                d.addProperty("cwr_sex_name", male(id) ? "男" : "女");
                d.addProperty("cwr_nation_name", s(e, "emp_nation"));
                d.addProperty("cwr_birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
                d.addProperty("cwr_idaddr", s(e, "emp_nativeplace"));
                for (String k : new String[]{"politics", "education", "marital"}) {
                    put(d, "cwr_" + k, s(e, "cwr_" + k));
                    for (JsonElement x : data.getAsJsonObject("dicts").getAsJsonArray(k)) {
                        if (s(x.getAsJsonObject(), "value").equals(s(e, "cwr_" + k))) {
                            d.addProperty("cwr_" + k + "_name", s(x.getAsJsonObject(), "name"));
                        }
                    }
                }
                put(d, "cwr_gh_joinedtime", s(e, "cwr_gh_joinedtime"));
                d.addProperty("cwr_vocal", s(e, "cwr_vocal"));
                if (e.has("cwr_contract")) d.add("cwr_contract", e.get("cwr_contract"));
                return ok("查询成功", d);
            case "GetDictList":
                p = find("projects", "project_id", s(r, "project_id"));
                if (p == null) return fail("1101", "项目不存在");
                d.add("company_list", p.get("companies"));
                d.add("user_politics_list", data.getAsJsonObject("dicts").get("politics"));
                d.add("user_education_list", data.getAsJsonObject("dicts").get("education"));
                d.add("user_marital_list", data.getAsJsonObject("dicts").get("marital"));
                return ok("查询成功", d);
            case "updateVocal":
                e = find("employees", "emp_id", s(r, "emp_id"));
                if (e == null) return fail("1204", "人员不存在");
                e.addProperty("cwr_vocal", s(r, "cwr_vocal"));
                return ok("声纹状态已更新", null);
            case "QueryEmployeeList":
            case "QueryEmployeeListForApp":
                for (JsonElement x : data.getAsJsonArray("employees")) {
                    e = x.getAsJsonObject();
                    if (match(r, "Project_ID", e, "project_id") && match(r, "emp_company", e, "emp_company")
                            && match(r, "id_code", e, "id_code")) {
                        o = new JsonObject();
                        o.addProperty("emp_id", s(e, "emp_id"));
                        o.addProperty("emp_name", s(e, "emp_name"));
                        list.add(o);
                    }
                }
                d.add("employee_list", list);
                return ok("查询成功", d);
            case "QueryEmployeeInfo":
            case "QueryEmployeeInfoForApp":
                for (JsonElement x : r.has("employee_list") ? r.getAsJsonArray("employee_list") : new JsonArray()) {
                    e = find("employees", "emp_id", s(x.getAsJsonObject(), "emp_id"));
                    if (e == null || !match(r, "Project_ID", e, "project_id")) continue;
                    o = new JsonObject();
                    for (String k : new String[]{"emp_id", "emp_name", "emp_company", "emp_phone", "pass_period",
                            "work_typename", "emp_category", "cwr_vocal"}) {
                        o.addProperty(k, s(e, k));
                    }
                    o.addProperty("facephoto", "url".equals(s(r, "facephoto_mode"))
                            ? host + "/photo/" + s(e, "emp_id") + ".jpg"
                            : Base64.getEncoder().encodeToString(photo("photo/", e)));
                    list.add(o);
                }
                d.add("employee_list", list);
                return ok("查询成功", d);
            case "QueryEmployeeIdInfo":
                if (s(r, "cwr_in_code").isEmpty()) return fail("1601", "编号为空");
                if (find("employees", "cwr_in_code", s(r, "cwr_in_code")) != null) return fail("1602", "编号已存在");
                return ok("编号可用", null);
            case "ServletDictionary":
                if (!"addPrjComTeamForApp".equals(s(r, "action"))) return fail("1701", "不支持的操作");
                pid = s(r, "project_id");
                JsonArray companies = names("company", pid);
                if (companies == null) return fail("1101", "项目不存在");
                if (!companies.contains(new JsonPrimitive(s(r, "emp_company")))) return fail("1202", "单位不属于本项目");
                if (s(r, "team_name").isEmpty()) return fail("1702", "班组名称为空");
                for (JsonObject t : rows("teams", pid)) {
                    if (s(t, "emp_company").equals(s(r, "emp_company")) && s(t, "team_name").equals(s(r, "team_name"))) {
                        return fail("1703", "班组已存在");
                    }
                }
                o = r.deepCopy();
                o.remove("action");
                data.getAsJsonArray("teams").add(o);
                return ok("班组添加成功", null);
            case "RegisterEmpQuery":
                id = s(r, "cwrIdnum").toUpperCase();
                e = person(id);
                if (e == null) return fail("99", "该人员未在平台登记");
                d.addProperty("CWR_IDNUM", id);
                d.addProperty("EAF_NAME", s(e, "emp_name"));
                d.addProperty("CWR_SEX", male(id) ? "1" : "2");
                d.addProperty("SEX_DESC", male(id) ? "男" : "女");
                d.addProperty("CWR_AGE", String.valueOf(age(id)));
                d.addProperty("CWR_IDADDR", s(e, "emp_nativeplace"));
                d.addProperty("NATION_DESC", s(e, "emp_nation"));
                d.addProperty("EAF_QFJG", s(e, "id_agency"));
                d.addProperty("EAF_YXTIME", s(e, "id_validdate"));
                d.addProperty("EAF_PHONE", s(e, "emp_phone"));
                d.addProperty("CWR_IDPHOTO", Base64.getEncoder().encodeToString(photo("idphoto/", e)));
                d.addProperty("TYPE_DESC", s(e, "emp_category"));
                d.addProperty("CWR_TYPE", code(names("emp_category", ""), s(e, "emp_category")));
                d.addProperty("USER_CLASS_DESC", s(e, "job_typename"));
                d.addProperty("CWR_USER_CLASS", code(names("job_type", ""), s(e, "job_typename")));
                d.addProperty("WORKCLASS_NAME", s(e, "job_name"));
                d.addProperty("CWR_WORKCLASS_ID", code(names("job_name", s(e, "job_typename")), s(e, "job_name")));
                return ok("查询成功", d);
            case "RegisterFaceDevice":
                String mac = s(r, "CWR_SAEID1");
                if (find("projects", "project_id", s(r, "equipProject")) == null) return fail("1101", "项目不存在");
                JsonObject auth = find("service_auths", "pending_mac", mac);
                if (auth == null) return fail("1801", "设备未通过授权校验");
                if (find("devices", "CWR_SAEID1", mac) != null) return fail("1802", "设备已注册");
                o = r.deepCopy();
                o.addProperty("auth_id", s(auth, "auth_id"));
                o.addProperty("register_time", now());
                data.getAsJsonArray("devices").add(o);
                auth.addProperty("bound_mac", mac);
                auth.remove("pending_mac");
                return ok("设备注册成功", null);
            case "CheckServiceAuth":
                auth = find("service_auths", "auth_id", s(r, "auth_id"));
                mac = s(r, "dev_mac").toUpperCase();
                if (auth == null || !s(auth, "auth_pass").equals(s(r, "auth_pass"))) return fail("1002", "授权ID或密码错误");
                if (!s(auth, "project_id").equals(s(r, "project_id"))) return fail("1003", "该授权不属于当前项目");
                if (mac.equals(s(auth, "bound_mac"))) return fail("1005", "该设备已注册");
                if (!s(auth, "bound_mac").isEmpty()) return fail("1004", "该授权已绑定其他设备");
                auth.addProperty("pending_mac", mac);
                o = ok("授权校验通过", null);
                o.addProperty("code", 1006);
                o.addProperty("equipName", s(auth, "equipName"));
                o.addProperty("equipSupplier", s(auth, "equipSupplier"));
                o.addProperty("installAccount", s(auth, "installAccount"));
                o.addProperty("cwr_saeid1", mac);
                return o;
            case "CheckAppCard":
                JsonObject reader = find("card_readers", "bt_mac", s(r, "bt_mac"));
                if (reader == null || !s(reader, "bt_id").equals(s(r, "bt_id"))) return fail("1004", "读卡器未授权");
                o = ok("读卡器校验通过", null);
                o.addProperty("code", 1005);
                return o;
            case "QueryBankCard":
                e = find("employees", "bank_card", s(r, "bank_card"));
                if (e == null) return fail("1901", "未查询到银行卡信息");
                d.addProperty("bank_card", s(e, "bank_card"));
                d.addProperty("account_name", s(e, "emp_name"));
                d.addProperty("bank_name", s(e, "bank_name"));
                return ok("查询成功", d);
            case "CheckBankCard":
                e = person(s(r, "id_code").toUpperCase());
                if (e == null || s(r, "bank_card").isEmpty() || !s(r, "bank_card").equals(s(e, "bank_card"))) {
                    return fail("1902", "银行卡与人员不匹配");
                }
                return ok("银行卡与人员一致", null);
            default:
                return fail("404", "接口不存在");
        }
    }

    private static JsonObject ok(String message, JsonElement resultData) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "true");
        o.addProperty("code", "0");
        o.addProperty("detail_message", message);
        if (resultData != null) o.add("result_data", resultData);
        return o;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "false");
        o.addProperty("code", code);
        o.addProperty("detail_message", message);
        return o;
    }

    /** 字典：emp_category、work_type、job_type，job_name（上级为工种），company（项目），dept（单位的班组） */
    private JsonArray names(String type, String parent) {
        JsonObject dicts = data.getAsJsonObject("dicts");
        JsonArray out = new JsonArray();
        if (type.equals("company")) {
            JsonObject p = find("projects", "project_id", parent);
            if (p == null) return null;
            for (JsonElement c : p.getAsJsonArray("companies")) out.add(s(c.getAsJsonObject(), "name"));
        } else if (type.equals("dept")) {
            for (JsonElement t : data.getAsJsonArray("teams")) {
                JsonPrimitive team = new JsonPrimitive(s(t.getAsJsonObject(), "team_name"));
                if (parent.equals(s(t.getAsJsonObject(), "emp_company")) && !out.contains(team)) out.add(team);
            }
        } else if (type.equals("job_type")) {
            for (String k : dicts.getAsJsonObject("job_type").keySet()) out.add(k);
        } else if (type.equals("job_name")) {
            JsonElement jobs = dicts.getAsJsonObject("job_type").get(parent);
            if (jobs != null) out.addAll(jobs.getAsJsonArray());
        } else {
            out.addAll(dicts.getAsJsonArray(type));
        }
        return out;
    }

    private static JsonObject dict(JsonArray names) {
        if (names == null) return fail("1101", "项目不存在");
        JsonArray list = new JsonArray();
        for (JsonElement n : names) {
            JsonObject o = new JsonObject();
            o.addProperty("value", n.getAsString());
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("dict_list", list);
        return ok("查询成功", d);
    }

    /** 字典中的序号（从 1 起），作代码用 */
    private static String code(JsonArray names, String name) {
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).getAsString().equals(name)) return String.valueOf(i + 1);
        }
        return "0";
    }

    private JsonObject find(String key, String field, String value) {
        if (value.isEmpty()) return null;
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (value.equalsIgnoreCase(s(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** 证件号对应的最近一次登记 */
    private JsonObject person(String id) {
        JsonObject last = null;
        for (JsonElement e : data.getAsJsonArray("employees")) {
            if (id.equals(s(e.getAsJsonObject(), "id_code"))) last = e.getAsJsonObject();
        }
        return last;
    }

    /** 某项目的记录，按 eaf_createtime 新的在前 */
    private List<JsonObject> rows(String key, String pid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (pid.equals(s(e.getAsJsonObject(), "project_id"))) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> s(b, "eaf_createtime").compareTo(s(a, "eaf_createtime")));
        return list;
    }

    private static boolean read(JsonObject message, String login) {
        return message.has("read_by") && message.getAsJsonArray("read_by").contains(new JsonPrimitive(login));
    }

    /** 请求没带这个条件，或条件相同 */
    private static boolean match(JsonObject r, String key, JsonObject e, String field) {
        return s(r, key).isEmpty() || s(r, key).equalsIgnoreCase(s(e, field));
    }

    private static void put(JsonObject o, String key, String value) {
        if (!value.isEmpty()) o.addProperty(key, value);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static boolean male(String id) {
        return (id.charAt(16) - '0') % 2 == 1;
    }

    private static int age(String id) {
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(id.substring(6, 10));
    }

    private static byte[] decode(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------- 照片、更新 XML、安装包 ----------------

    /** 上传过的照片，否则按证件号画一张证件照样式的头像 */
    private byte[] photo(String kind, JsonObject e) throws IOException {
        byte[] b = files.get(kind + s(e, "emp_id"));
        if (b == null) b = files.get("photo/" + s(e, "emp_id"));
        if (b != null) return b;
        int h = s(e, "id_code").hashCode();
        BufferedImage img = new BufferedImage(102, 126, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xE8F0FA));
        g.fillRect(0, 0, 102, 126);
        g.setColor(new Color(30 + (h & 63), 30 + (h >> 6 & 63), 50 + (h >> 12 & 63)));
        g.fillOval(8, 92, 86, 80);
        g.setColor(new Color(new int[]{0xF1C27D, 0xE0AC69, 0xFFDBAC, 0xD9A066}[h >>> 18 & 3]));
        g.fillOval(30, 26, 42, 54);
        g.fillRect(44, 76, 14, 18);
        g.setColor(new Color(0x141414 + (h >>> 20 & 3) * 0x101010));
        g.fillArc(29, 20, 44, 34, 0, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private String apkPath() {
        JsonObject v = data.getAsJsonObject("app_version");
        return "/apk/" + s(v, "version_name") + "/" + s(v, "file_name");
    }

    /** 当前版本的安装包：只含一份写明版本的清单 */
    private byte[] apk() throws IOException {
        JsonObject v = data.getAsJsonObject("app_version");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("AndroidManifest.xml");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("<manifest package=\"com.cyrelio.mwplatform\" versionCode=\"" + s(v, "version_code")
                    + "\" versionName=\"" + s(v, "version_name") + "\"/>\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** UpdateAppHelper 解析的 XML */
    private String feed(String host) throws IOException {
        JsonObject v = data.getAsJsonObject("app_version");
        int length = apk().length;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<UPDATE>"
                + tag("VERSIONCODE", s(v, "version_code")) + tag("VERSIONNAME", s(v, "version_name"))
                + tag("FILENAME", s(v, "file_name")) + tag("APKURL", host + apkPath())
                + tag("UPGRADEREASON", s(v, "description").replace("\\n", "\n"))
                + tag("APKLEAGTH", length < 1024 * 1024 ? String.format("%.2fKB", length / 1024.0)
                : String.format("%.2fMB", length / 1048576.0)) + "</UPDATE>\n";
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }
}
