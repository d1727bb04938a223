/*
 * Converts images between Base64 text, Bitmap objects, JPEG files and raw NV21 camera frames, and
 * stores large strings as files in the app's internal files directory. writeFile and readFile form
 * a pair: writeFile returns the path that readFile takes back. writeFile reads SmallUtils.app, so
 * SmallUtils.init must run first.
 */
package com.cyrelio.mwplatform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 图片与 Base64 转换、照片文件存取
 */
public class BmpUtil {

    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    // 解码并缩放到指定宽高
    public static Bitmap base64ToBitmap(String base64Data, int width, int height) {
        // The full-size bitmap is decoded first and then scaled, so the requested size can change
        // the aspect ratio.
        return Bitmap.createScaledBitmap(base64ToBitmap(base64Data), width, height, true);
    }

    // Bitmap 压缩为 JPEG 后转 Base64（不换行）
    public static String bitmaptoString(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 大字符串（照片 Base64）存到应用目录下的文件，返回文件路径
     */
    public static String writeFile(String name, String content) {
        File file = new File(SmallUtils.app.getFilesDir(), name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content.getBytes("UTF-8"));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned whether or not the write succeeded.
        return file.getPath();
    }

    // 读取 writeFile 保存的内容，失败返回 ""
    public static String readFile(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = fis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            fis.close();
            return bos.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // 相机预览 NV21 数据（Y 平面 + VU 交错）转 Bitmap，BT.601
    public static Bitmap formatByteArrayToBitmap(byte[] data, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // NV21 stores width*height luma bytes, then one interleaved V,U pair for each 2x2
                // block. For width 4 and pixel (3,1) this gives 8 + 0*4 + 2 = 10, so V is at 10
                // and U at 11.
                int vu = width * height + (y / 2) * width + (x & ~1);
                // Chroma bytes are centred by subtracting 128, while luma is used as 0 to 255
                // unchanged.
                int l = data[y * width + x] & 255, v = (data[vu] & 255) - 128, u = (data[vu + 1] & 255) - 128;
                argb[y * width + x] = 0xFF000000 | clamp(l + 1.402 * v) << 16 | clamp(l - 0.344 * u - 0.714 * v) << 8 | clamp(l + 1.772 * u);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(double c) {
        // Channel values outside 0 to 255 are pinned to that range before shifting, so one channel
        // cannot spill into another.
        return c < 0 ? 0 : c > 255 ? 255 : (int) c;
    }

    public static void onlySaveBitmap(String path, Bitmap bitmap) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
