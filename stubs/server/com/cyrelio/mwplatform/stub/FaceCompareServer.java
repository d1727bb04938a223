// 替身：人证比对服务器（LiveCheckFragment_Temp 调用的 POST /recognize/compareTwoPhotoBase64）。
// 先以 401 + WWW-Authenticate: Basic 质询，再核对用户名和密码；score 为两张照片缩成 16x16 灰度小图后的相关系数（0..1）。
package com.cyrelio.mwplatform.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.imageio.ImageIO;

public class FaceCompareServer {

    private static final int N = 16;
    // 接口账号：用户名，和应用发来的 MD5 后的密码
    private final String user;
    private final String password;
    private final HttpServer http;

    private FaceCompareServer(String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/recognize/compareTwoPhotoBase64", this::handle);
        http.start();
    }

    /** 在 127.0.0.1 的空闲端口启动，账号为应用里配置的 YOUR_USERNAME / MD5(YOUR_PASSWORD) */
    public static FaceCompareServer start() throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest("YOUR_PASSWORD".getBytes(StandardCharsets.UTF_8));
        return new FaceCompareServer("YOUR_USERNAME", String.format("%032x", new BigInteger(1, md5)));
    }

    /** host:port，即 mwplatform.facecompare 的值 */
    public String getAddress() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        FaceCompareServer server = start();
        System.out.println("人证比对替身服务器: http://" + server.getAddress() + "  (-Dmwplatform.facecompare=" + server.getAddress() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String basic = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, HttpURLConnection.HTTP_BAD_METHOD, "");
            return;
        }
        if (!basic.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"recognize\"");
            send(ex, HttpURLConnection.HTTP_UNAUTHORIZED, "");
            return;
        }
        JsonObject out = new JsonObject();
        try {
            JsonObject faceImg = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("faceImg");
            double score = likeness(thumb(faceImg.get("img").getAsString()), thumb(faceImg.get("cardImg").getAsString()));
            out.addProperty("success", true);
            out.addProperty("score", Math.round(score * 1000) / 1000.0);
        } catch (Exception e) {
            out.addProperty("success", false);
            out.addProperty("message", "请求中没有可识别的两张照片");
        }
        send(ex, HttpURLConnection.HTTP_OK, out.toString());
    }

    /** Base64 的图片缩成 N x N 的灰度小图（每格取原图该块的平均亮度） */
    private static double[] thumb(String base64) throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        int w = img.getWidth(), h = img.getHeight();
        double[] t = new double[N * N];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x, y);
                double grey = 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
                t[y * N / h * N + x * N / w] += grey * N * N / ((double) w * h);
            }
        }
        return t;
    }

    /** 两张小图的相关系数，负相关和纯色图算 0 */
    private static double likeness(double[] a, double[] b) {
        double ma = 0, mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i] / a.length;
            mb += b[i] / b.length;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : Math.max(0, ab / Math.sqrt(aa * bb));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
