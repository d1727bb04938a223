/*
 * Maps only the result status of a voiceprint flag update.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 更新声纹标志返回
 */
public class UpdateVocalRpe {

    public String result;

    public String getResult() {
        return result;
    }
}
