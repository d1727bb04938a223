// 替身：声纹服务器（smbsdk 调用的接口：auxiliary/getSpeakerId、voiceprint/existent、text/training/get、voice/training/upload、
// voiceprint/training/create），明文 http。说话人编号由证件号算出；模型由五条训练语音算出（有声帧的频带能量均值）；
// 种子：stubs/server/seed.json 里的应用（smb_apps）和 cwr_vocal 为 "1" 的人员的模型。数据只在内存里。
package com.cyrelio.mwplatform.stub;

import com.cyrelio.mwplatform.SMBConstant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class VoiceprintServer {

    // 频带中心频率（Hz），模型为各频带对数能量的均值
    private static final int[] BANDS = {200, 400, 700, 1000, 1500, 2000, 3000, 4000};
    // 一帧 20ms（16kHz），去直流后均方根超过它算有声；一条语音至少要 0.5 秒有声
    private static final int FRAME = 320, VOICED_RMS = 500, MIN_VOICED = 25;

    // 说话人编号 -> 模型；种子模型没有特征（长度 0），只表示已建模
    public final Map<String, double[]> models = new HashMap<>();
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    /** 一次建模：说话人、五条文本、已收下的语音（按 voice_index） */
    private static class Session {
        String speaker;
        String[] texts = new String[5];
        double[][] voices = new double[5][];
    }

    private VoiceprintServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("smb_apps").entrySet()) {
            apps.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("employees")) {
            if ("1".equals(s(e.getAsJsonObject(), "cwr_vocal"))) {
                models.put(speakerId("0", s(e.getAsJsonObject(), "emp_id")), new double[0]);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/interface/", this::handle);
        http.start();
    }

    /** 在 127.0.0.1 的空闲端口启动 */
    public static VoiceprintServer start() throws IOException {
        return new VoiceprintServer(0);
    }

    /** host:port，即 mwplatform.smb 的值 */
    public String getAddress() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 设置 mwplatform.smb；SMBConstant 已在本类加载器里加载过时，改写它的地址 */
    public void pointApp() {
        System.setProperty("mwplatform.smb", getAddress());
        SMBConstant.IP = "127.0.0.1";
        SMBConstant.PORT = String.valueOf(http.getAddress().getPort());
    }

    public static void main(String[] args) throws IOException {
        VoiceprintServer server = start();
        System.out.println("声纹替身服务器: http://" + server.getAddress() + "/interface/  (-Dmwplatform.smb=" + server.getAddress() + ")");
    }

    /** 说话人编号：由证件类型和证件号算出，同一人总是同一个 */
    public static String speakerId(String idType, String idNumber) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((idType + ":" + idNumber.toUpperCase()).getBytes(StandardCharsets.UTF_8));
            return "SPK" + String.format("%032x", new BigInteger(1, d)).substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] voice = null;
            String json = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("multipart/form-data")) {
                // 各段按 ISO-8859-1 取出，字节不变
                String all = new String(body, StandardCharsets.ISO_8859_1);
                json = "";
                for (String part : all.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                    int h = part.indexOf("\r\n\r\n");
                    if (h < 0 || !part.endsWith("\r\n")) continue;
                    String head = part.substring(0, h), content = part.substring(h + 4, part.length() - 2);
                    if (head.contains("name=\"jsonString\"")) json = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    if (head.contains("name=\"voice\"")) voice = content.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            JsonObject r;
            try {
                r = JsonParser.parseString(json).getAsJsonObject();
            } catch (RuntimeException e) {
                r = null;
            }
            JsonObject out = r == null ? answer("10002", "请求参数格式错误")
                    : api(ex.getRequestURI().getPath().substring("/interface/".length()), r, voice);
            byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, b.length);
            ex.getResponseBody().write(b);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, -1);
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String name, JsonObject r, byte[] voice) {
        boolean upload = name.equals("voice/training/upload");
        if (!upload && !s(r, "secret").equals(apps.get(s(r, "app_id")))) return answer("10001", "应用认证失败");
        String speaker = s(r, "speaker_id");
        Session se = sessions.get(s(r, "session_id"));
        JsonObject o = answer("0", "调用成功");
        switch (name) {
            case "auxiliary/getSpeakerId":
                if (s(r, "id_number").isEmpty()) return answer("10002", "证件号为空");
                String id = speakerId(s(r, "id_type"), s(r, "id_number"));
                o.addProperty("speakerId", id);
                o.addProperty("speaker_id", id);
                return o;
            case "voiceprint/existent":
                if (speaker.isEmpty()) return answer("10002", "说话人编号为空");
                o.addProperty("existed", models.containsKey(speaker));
                return o;
            case "text/training/get":
                if (speaker.isEmpty()) return answer("10002", "说话人编号为空");
                se = new Session();
                se.speaker = speaker;
                for (int i = 0; i < 5; i++) se.texts[i] = String.format("%08d", random.nextInt(100000000));
                String sid = String.format("%032x", new BigInteger(128, random));
                sessions.put(sid, se);
                o.addProperty("text", "[" + String.join(",", se.texts) + "]");
                o.addProperty("session_id", sid);
                return o;
            case "voice/training/upload":
                if (se == null) return answer("20001", "会话不存在或已结束");
                int index = s(r, "voice_index").matches("[1-5]") ? Integer.parseInt(s(r, "voice_index")) : 0;
                if (index == 0) return answer("10002", "语音序号错误");
                short[] pcm = voice == null ? null : pcm(voice);
                if (pcm == null) return answer("20002", "语音不是16kHz单声道16位WAV");
                double[] f = features(pcm);
                if (f == null) return answer("20003", "语音中没有检测到说话声");
                se.voices[index - 1] = f;
                int n = 0;
                for (double[] v : se.voices) if (v != null) n++;
                o.addProperty("session_id", s(r, "session_id"));
                o.addProperty("uploaded_count", n);
                return o;
            case "voiceprint/training/create":
                if (se == null) return answer("20001", "会话不存在或已结束");
                double[] model = new double[BANDS.length];
                for (double[] v : se.voices) {
                    if (v == null) return answer("20004", "训练语音不足五条");
                    for (int k = 0; k < model.length; k++) model[k] += v[k] / 5;
                }
                models.put(se.speaker, model);
                sessions.remove(s(r, "session_id"));
                return o;
            default:
                return answer("10404", "不支持的接口");
        }
    }

    /** WAV（RIFF，PCM，16kHz，单声道，16 位）里的采样；别的格式为 null */
    private static short[] pcm(byte[] w) {
        ByteBuffer b = ByteBuffer.wrap(w).order(ByteOrder.LITTLE_ENDIAN);
        if (w.length < 12 || !tag(w, 0).equals("RIFF") || !tag(w, 8).equals("WAVE")) return null;
        boolean fmt = false;
        for (int pos = 12; pos + 8 <= w.length; ) {
            String id = tag(w, pos);
            int size = b.getInt(pos + 4);
            pos += 8;
            if (size < 0) return null;
            if (id.equals("fmt ")) {
                fmt = size >= 16 && pos + 16 <= w.length && b.getShort(pos) == 1 && b.getShort(pos + 2) == 1
                        && b.getInt(pos + 4) == 16000 && b.getShort(pos + 14) == 16;
            } else if (id.equals("data")) {
                if (!fmt) return null;
                short[] s = new short[Math.min(size, w.length - pos) / 2];
                ((ByteBuffer) b.position(pos)).asShortBuffer().get(s);
                return s;
            }
            pos += size + (size & 1);
        }
        return null;
    }

    /** 有声帧（去直流后能量够大）上各频带的对数能量均值；有声不足 0.5 秒为 null */
    private static double[] features(short[] pcm) {
        double[] f = new double[BANDS.length];
        int voiced = 0;
        for (int at = 0; at + FRAME <= pcm.length; at += FRAME) {
            double mean = 0, energy = 0;
            for (int i = at; i < at + FRAME; i++) mean += pcm[i] / (double) FRAME;
            for (int i = at; i < at + FRAME; i++) energy += (pcm[i] - mean) * (pcm[i] - mean) / FRAME;
            if (Math.sqrt(energy) < VOICED_RMS) continue;
            voiced++;
            for (int k = 0; k < BANDS.length; k++) {
                double w = 2 * Math.PI * BANDS[k] / 16000, re = 0, im = 0;
                for (int i = 0; i < FRAME; i++) {
                    re += (pcm[at + i] - mean) * Math.cos(w * i);
                    im -= (pcm[at + i] - mean) * Math.sin(w * i);
                }
                f[k] += Math.log1p(re * re + im * im);
            }
        }
        if (voiced < MIN_VOICED) return null;
        for (int k = 0; k < f.length; k++) f[k] /= voiced;
        return f;
    }

    private static String tag(byte[] w, int at) {
        return new String(w, at, 4, StandardCharsets.ISO_8859_1);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject answer(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
