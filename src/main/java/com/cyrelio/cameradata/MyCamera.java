/*
 * Rotates an NV21 frame by mapping every luma pixel, then every interleaved VU pair on the
 * half-resolution grid, to its rotated index through index(). dst needs w*h*3/2 bytes and must be
 * a separate array from src.
 */
package com.cyrelio.cameradata;

/**
 * NV21 预览帧旋转。mode: 0 顺时针 90°，1 顺时针 270°，2 180°。
 * 90°/270° 时输出宽高互换（宽 h，高 w）。
 */
public class MyCamera {
    private static final MyCamera instance = new MyCamera();

    public static MyCamera getInstance() {
        return instance;
    }

    public void rotateNV21Yuv(byte[] src, int w, int h, byte[] dst, int mode) {
        int ySize = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                dst[index(x, y, w, h, mode)] = src[y * w + x];
            }
        }
        // VU 交错平面，分辨率减半，每个点两个字节
        int cw = w / 2, ch = h / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int s = ySize + (y * cw + x) * 2;
                int d = ySize + index(x, y, cw, ch, mode) * 2;
                dst[d] = src[s];
                dst[d + 1] = src[s + 1];
            }
        }
    }

    // 点 (x,y) 旋转后在输出中的下标
    private static int index(int x, int y, int w, int h, int mode) {
        switch (mode) {
            case 0:
                // Example w=4, h=2: pixel (0,0) maps to 0*2+1=1, which is row 0, column 1 of the
                // 2-wide output.
                return x * h + (h - 1 - y);
            case 1:
                return (w - 1 - x) * h + y;
            default:
                // Every mode other than 0 and 1 lands here, so any other value gives 180°.
                return (h - 1 - y) * w + (w - 1 - x);
        }
    }
}
