// 替身：读卡器 SDK 的 com.cyrelio.sdk.utils.PhotoDecoder（证件照解码）。
// 替身中的照片数据是普通图片文件（JPEG/PNG 等）的字节，直接用 BitmapFactory 解码。
package com.cyrelio.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PhotoDecoder {

    // 无法解码时返回 null
    public Bitmap getDecodedPicData(byte[] picData) {
        if (picData == null || picData.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(picData, 0, picData.length);
    }
}
