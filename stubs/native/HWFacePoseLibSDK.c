/* 替身：汉王人脸/活体库 libHWFacePoseLibSDK.so（com.gardanex.faceRec.FacePoseCoreHelper 的 9 个 native 方法）。
 * 授权：HwInitFace 只接受 96 个字符的 passport（授权服务器发放，替身服务器从不发放）；检测类方法只按输入计算。
 * 人脸定位：灰度图中亮于 均值+标准差/2 的像素，取其行、列计数不少于最大计数一半的范围作人脸框
 * [top,bottom,left,right]；眼睛按框的比例推出；动作判断与上一帧同一部位（16x16 格均值）比较有无变化。 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define GRID 16

static int prev_act = -1;
static int prev_grid[GRID * GRID];

/* 人脸框内的均值、标准差、亮度重心 */
static void region_stats(const unsigned char *g, int w, const int *r, double *mean, double *sd, double *cx, double *cy) {
    double s = 0, s2 = 0, sx = 0, sy = 0;
    for (int y = r[0]; y < r[1]; y++)
        for (int x = r[2]; x < r[3]; x++) {
            int v = g[y * w + x];
            s += v; s2 += (double) v * v; sx += (double) v * x; sy += (double) v * y;
        }
    double n = (double) (r[1] - r[0]) * (r[3] - r[2]);
    *mean = s / n;
    *sd = sqrt(s2 / n - *mean * *mean);
    *cx = s > 0 ? sx / s : (r[2] + r[3]) / 2.0;
    *cy = s > 0 ? sy / s : (r[0] + r[1]) / 2.0;
}

/* 找亮区作人脸框，找到返回 1 */
static int find_face(const unsigned char *g, int w, int h, int *rect) {
    int whole[4] = { 0, h, 0, w };
    double mean, sd, cx, cy;
    region_stats(g, w, whole, &mean, &sd, &cx, &cy);
    int t = (int) (mean + sd / 2), *rows = calloc(h, sizeof(int)), *cols = calloc(w, sizeof(int));
    int rmax = 0, cmax = 0;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++)
            if (g[y * w + x] > t) { rows[y]++; cols[x]++; }
    for (int y = 0; y < h; y++) if (rows[y] > rmax) rmax = rows[y];
    for (int x = 0; x < w; x++) if (cols[x] > cmax) cmax = cols[x];
    int top = 0, bottom = h, left = 0, right = w;
    while (top < h && rows[top] * 2 < rmax) top++;
    while (bottom > top && rows[bottom - 1] * 2 < rmax) bottom--;
    while (left < w && cols[left] * 2 < cmax) left++;
    while (right > left && cols[right - 1] * 2 < cmax) right--;
    free(rows); free(cols);
    if (sd < 1 || (bottom - top) * 10 < h || (right - left) * 10 < w) return 0;
    rect[0] = top; rect[1] = bottom; rect[2] = left; rect[3] = right;
    return 1;
}

static int eyes(const int *r, int *eye) {
    int fw = r[3] - r[2], fh = r[1] - r[0];
    if (fw <= 0 || fh <= 0) return -1;
    eye[0] = r[2] + fw * 3 / 10; eye[1] = r[0] + fh * 2 / 5;
    eye[2] = r[2] + fw * 7 / 10; eye[3] = eye[1];
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gardanex_faceRec_FacePoseCoreHelper_HwInitFace(JNIEnv *env, jclass c, jstring passport, jobject context) {
    return passport != NULL && (*env)->GetStringLength(env, passport) == 96 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_gardanex_faceRec_FacePoseCoreHelper_HwReleaseFace(JNIEnv *env, jclass c) {
    prev_act = -1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_gardanex_faceRec_FacePoseCoreHelper_HwDetectMultiFaceAndEyeEx(JNIEnv *env, jclass c, jbyteArray src, jint w, jint h, jintArray faceRect, jintArray faceCount) {
    if ((*env)->GetArrayLength(env, src) < w * h || (*env)->GetArrayLength(env, faceRect) < 4) return -1;
    jbyte *g = (*env)->GetByteArrayElements(env, src, NULL);
    jint rect[4], n;
    n = find_face((unsigned char *) g, w, h, rect);
    (*env)->ReleaseByteArrayElements(env, src, g, JNI_ABORT);
    if (n) (*env)->SetIntArrayRegion(env, faceRect, 0, 4, rect);
    (*env)->SetIntArrayRegion(env, faceCount, 0, 1, &n);
    return n ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_gardanex_faceRec_FacePoseCoreHelper_HwGetEyes(JNIEnv *env, jclass c, jintArray faceRect, jintArray eyePos) {
    jint r[4], e[4];
    (*env)->GetIntArrayRegion(env, faceRect, 0, 4, r);
    if (eyes(r, e)) return -1;
    (*env)->SetIntArrayRegion(env, eyePos, 0, 4, e);
    return 0;
}

/* iInsAct：5 张嘴看框下三分之一的中间，8 眨眼看眼睛一带，1 转头看整个框；与上一帧同动作比较 */
JNIEXPORT jint JNICALL Java_com_gardanex_faceRec_FacePoseCoreHelper_HwVerifyFaceInstruction(JNIEnv *env, jclass c, jbyteArray src, jint w, jint h, jintArray faceROI, jint act, jintArray locRst) {
    jint r[4], loc = -1;
    (*env)->GetIntArrayRegion(env, faceROI, 0, 4, r);
    int fw = r[3] - r[2], fh = r[1] - r[0];
    if (fw < GRID || fh < GRID || r[0] < 0 || r[2] < 0 || r[1] > h || r[3] > w
            || (*env)->GetArrayLength(env, src) < w * h) {
        (*env)->SetIntArrayRegion(env, locRst, 0, 1, &loc);
        return -1;
    }
    if (act == 5) { r[0] += fh * 2 / 3; r[2] += fw / 4; r[3] -= fw / 4; }
    else if (act == 8) { r[0] += fh / 4; r[1] = r[0] + fh / 4; }
    jbyte *g = (*env)->GetByteArrayElements(env, src, NULL);
    int grid[GRID * GRID], diff = 0;
    for (int i = 0; i < GRID; i++)
        for (int j = 0; j < GRID; j++) {
            int y0 = r[0] + (r[1] - r[0]) * i / GRID, y1 = r[0] + (r[1] - r[0]) * (i + 1) / GRID;
            int x0 = r[2] + (r[3] - r[2]) * j / GRID, x1 = r[2] + (r[3] - r[2]) * (j + 1) / GRID, s = 0;
            for (int y = y0; y < y1; y++)
                for (int x = x0; x < x1; x++) s += (unsigned char) g[y * w + x];
            grid[i * GRID + j] = s / ((y1 - y0) * (x1 - x0));
            diff += abs(grid[i * GRID + j] - prev_grid[i * GRID + j]);
        }
    (*env)->ReleaseByteArrayElements(env, src, g, JNI_ABORT);
    int moved = prev_act == act && diff > 10 * GRID * GRID;
    prev_act = act;
    memcpy(prev_grid, grid, sizeof grid);
    loc = 0;
    (*env)->SetIntArrayRegion(env, locRst, 0, 1, &loc);
    return moved ? 1 : 0;
}

/* 拷贝 Y 平面中 (startX,startY) 起 cutW x cutH 的区域，超出原图的部分补 0 */
JNIEXPORT jint JNICALL Java_com_gardanex_faceRec_FacePoseCoreHelper_CutGrayPicData(JNIEnv *env, jclass c, jbyteArray src, jint w, jint h, jbyteArray gray, jint startX, jint startY, jint cutW, jint cutH) {
    if ((*env)->GetArrayLength(env, src) < w * h || (*env)->GetArrayLength(env, gray) < cutW * cutH) return -1;
    jbyte *s = (*env)->GetByteArrayElements(env, src, NULL), *d = (*env)->GetByteArrayElements(env, gray, NULL);
    for (int y = 0; y < cutH; y++)
        for (int x = 0; x < cutW; x++) {
            int sx = startX + x, sy = startY + y;
            d[y * cutW + x] = sx < w && sy < h && sx >= 0 && sy >= 0 ? s[sy * w + sx] : 0;
        }
    (*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, gray, d, 0);
    return 0;
}

/* NV21（Y 平面 + VU 交错）转 RGB888，BT.601 */
JNIEXPORT jint JNICALL Java_com_gardanex_faceRec_FacePoseCoreHelper_NV21ToRGB(JNIEnv *env, jclass c, jint w, jint h, jbyteArray outBuff, jbyteArray inBuff) {
    if ((*env)->GetArrayLength(env, inBuff) < w * h * 3 / 2 || (*env)->GetArrayLength(env, outBuff) < w * h * 3) return -1;
    jbyte *in = (*env)->GetByteArrayElements(env, inBuff, NULL), *out = (*env)->GetByteArrayElements(env, outBuff, NULL);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            const unsigned char *vu = (unsigned char *) in + w * h + (y / 2) * w + (x & ~1);
            double Y = (unsigned char) in[y * w + x], v = vu[0] - 128, u = vu[1] - 128;
            double rgb[3] = { Y + 1.402 * v, Y - 0.344 * u - 0.714 * v, Y + 1.772 * u };
            for (int k = 0; k < 3; k++) out[(y * w + x) * 3 + k] = (jbyte) (rgb[k] < 0 ? 0 : rgb[k] > 255 ? 255 : rgb[k]);
        }
    (*env)->ReleaseByteArrayElements(env, inBuff, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, outBuff, out, 0);
    return 0;
}

/* detInfo 收人脸框；fpScore[0] 为框内对比度（标准差/64，至多 1）；angle 为亮度重心偏离框中心推出的左右、上下角度，第三个（平面内）为 0 */
JNIEXPORT jint JNICALL Java_com_gardanex_faceRec_FacePoseCoreHelper_HWJudgeFaceScore(JNIEnv *env, jclass c, jbyteArray img, jint cols, jint rows, jintArray detInfo, jfloatArray fpScore, jfloatArray angle) {
    if ((*env)->GetArrayLength(env, img) < cols * rows) return -1;
    jbyte *g = (*env)->GetByteArrayElements(env, img, NULL);
    jint r[4];
    double mean, sd, cx, cy;
    int found = find_face((unsigned char *) g, cols, rows, r);
    if (found) region_stats((unsigned char *) g, cols, r, &mean, &sd, &cx, &cy);
    (*env)->ReleaseByteArrayElements(env, img, g, JNI_ABORT);
    if (!found) return -1;
    jfloat score = (jfloat) (sd / 64 > 1 ? 1 : sd / 64);
    jfloat a[3] = { (jfloat) (90 * (cx - (r[2] + r[3]) / 2.0) / (r[3] - r[2])), (jfloat) (90 * (cy - (r[0] + r[1]) / 2.0) / (r[1] - r[0])), 0 };
    (*env)->SetIntArrayRegion(env, detInfo, 0, 4, r);
    (*env)->SetFloatArrayRegion(env, fpScore, 0, 1, &score);
    (*env)->SetFloatArrayRegion(env, angle, 0, 3, a);
    return 0;
}

/* 取 NV21 的 Y 平面作灰度图，定位人脸与眼睛；pResultValue[0] 为 1 表示框内有足够纹理（标准差 > 20），平整的翻拍图为 0 */
JNIEXPORT jint JNICALL Java_com_gardanex_faceRec_FacePoseCoreHelper_JudgeLivenessint(JNIEnv *env, jclass c, jbyteArray src, jint w, jint h, jbyteArray gray, jintArray faceRect, jintArray eyePos, jintArray faceRect2, jintArray result) {
    if ((*env)->GetArrayLength(env, src) < w * h || (*env)->GetArrayLength(env, gray) < w * h) return -1;
    jbyte *g = (*env)->GetByteArrayElements(env, gray, NULL);
    (*env)->GetByteArrayRegion(env, src, 0, w * h, g);
    jint r[4], e[4], live;
    double mean, sd, cx, cy;
    int found = find_face((unsigned char *) g, w, h, r);
    if (found) region_stats((unsigned char *) g, w, r, &mean, &sd, &cx, &cy);
    (*env)->ReleaseByteArrayElements(env, gray, g, 0);
    if (!found) return -1;
    eyes(r, e);
    live = sd > 20;
    (*env)->SetIntArrayRegion(env, faceRect, 0, 4, r);
    (*env)->SetIntArrayRegion(env, faceRect2, 0, 4, r);
    (*env)->SetIntArrayRegion(env, eyePos, 0, 4, e);
    (*env)->SetIntArrayRegion(env, result, 0, 1, &live);
    return 0;
}
