/* 替身：语音压缩库 libhuffman.so（com.welbeno.huffman.vpr.ModelVoiceUtils 的 init / compression）。
 * 码本 CodeBook.dat：17 个码长（文本，空白分隔），依次对应差分类别 0..16，
 * 类别 k 表示 |当前样本 - 上一样本| 在 [2^(k-1), 2^k-1] 之间（0 类为差分 0）。
 * 压缩：差分 + 范式哈夫曼编码类别 + k 个附加位（负数取反码，同 JPEG DC 编码）。
 * 输出：4 字节小端样本数，后接高位在前的比特流，末字节不足补 1。init 与 compression 成功都返回 1。 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static int code_len[17], code[17], loaded;
static char log_path[1024];

static void log_line(const char *fmt, int a, int b) {
    FILE *f = log_path[0] ? fopen(log_path, "a") : NULL;
    if (!f) return;
    fprintf(f, fmt, a, b);
    fputc('\n', f);
    fclose(f);
}

JNIEXPORT jint JNICALL Java_com_welbeno_huffman_vpr_ModelVoiceUtils_init(JNIEnv *env, jclass cls, jstring path, jstring logPath) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *l = (*env)->GetStringUTFChars(env, logPath, NULL);
    snprintf(log_path, sizeof log_path, "%s", l);
    (*env)->ReleaseStringUTFChars(env, logPath, l);
    FILE *f = fopen(p, "r");
    (*env)->ReleaseStringUTFChars(env, path, p);
    loaded = 0;
    if (!f) { log_line("codebook missing", 0, 0); return -1; }
    int n = 0, len;
    unsigned long kraft = 0; /* 以 2^-16 为单位 */
    while (n < 17 && fscanf(f, "%d", &len) == 1 && len >= 1 && len <= 16) {
        code_len[n++] = len;
        kraft += 1UL << (16 - len);
    }
    fclose(f);
    if (n != 17 || kraft > 1UL << 16) { log_line("codebook invalid: %d lengths, kraft %d/65536", n, (int) kraft); return -2; }
    /* 范式哈夫曼：按码长、再按类别分配码字 */
    int c = 0;
    for (len = 1; len <= 16; len++, c <<= 1)
        for (n = 0; n < 17; n++)
            if (code_len[n] == len) code[n] = c++;
    loaded = 1;
    log_line("codebook loaded", 0, 0);
    return 1;
}

typedef struct { unsigned char *buf; int pos, bits, acc; } bit_writer;

static void put_bits(bit_writer *w, int value, int count) {
    while (count-- > 0) {
        w->acc = (w->acc << 1) | ((value >> count) & 1);
        if (++w->bits == 8) { w->buf[w->pos++] = (unsigned char) w->acc; w->bits = 0; w->acc = 0; }
    }
}

JNIEXPORT jint JNICALL Java_com_welbeno_huffman_vpr_ModelVoiceUtils_compression(JNIEnv *env, jclass cls, jshortArray data, jobject modelTrain) {
    jclass mt = (*env)->GetObjectClass(env, modelTrain);
    jmethodID setResult = (*env)->GetMethodID(env, mt, "setResult", "(I)V");
    if (!loaded || data == NULL) {
        (*env)->CallVoidMethod(env, modelTrain, setResult, -1);
        return -1;
    }
    jsize n = (*env)->GetArrayLength(env, data);
    jshort *s = (*env)->GetShortArrayElements(env, data, NULL);
    /* 每个样本最多 16 位码字 + 16 位附加位 */
    bit_writer w = { malloc(4 + (size_t) n * 4 + 1), 4, 0, 0 };
    for (int i = 0; i < 4; i++) w.buf[i] = (unsigned char) (n >> (8 * i));
    int prev = 0;
    for (jsize i = 0; i < n; i++) {
        int d = s[i] - prev, m = d < 0 ? -d : d, k = 0;
        prev = s[i];
        while (m >> k) k++;
        put_bits(&w, code[k], code_len[k]);
        put_bits(&w, d < 0 ? d - 1 : d, k);
    }
    if (w.bits) put_bits(&w, 0xff, 8 - w.bits);
    (*env)->ReleaseShortArrayElements(env, data, s, JNI_ABORT);
    jbyteArray out = (*env)->NewByteArray(env, w.pos);
    (*env)->SetByteArrayRegion(env, out, 0, w.pos, (jbyte *) w.buf);
    free(w.buf);
    (*env)->CallVoidMethod(env, modelTrain, (*env)->GetMethodID(env, mt, "setModelVoice", "([B)V"), out);
    (*env)->CallVoidMethod(env, modelTrain, setResult, 1);
    log_line("compressed %d samples into %d bytes", n, w.pos);
    return 1;
}
