/*
 * Maps Detect status codes to a smaller signed scale: 0 stays 0, failures before grading become
 * negative, and quality flags become 1 to 5.
 */
package com.welbeno.vpr.qualitys;

public class VADPreHandle extends BaseVAD {

    // SQE 返回值
    static private int getResult(int ret) {
        int nRet = 0;
        switch (ret) {
            case 0: // 音频数据合适
                nRet = 0;
                break;
            case 1:
                nRet = -1;
                break;
            case 2: // 参数无效
                nRet = -3;
                break;
            case 4: // 没有检测到语音
                nRet = -2;
                break;
            case 8: // 陌生人
                nRet = 1;
                break;
            case 16: // 人为截断音频数据
                nRet = 2;
                break;
            case 32: // 低音频数据幅值
                nRet = 3;
                break;
            case 64: // 高音频数据幅值
                nRet = 4;
                break;
            case 128: // 低信噪比或全程没有静音段
                nRet = 5;
                break;
            // Detect's -1 for unframeable segments, code 1 and any unlisted value all end up as
            // -1.
            default:
                nRet = -1;
                break;
        }
        return nRet;
    }

}
