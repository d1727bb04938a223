// 替身：读卡器 SDK 的 com.cyrelio.sdk.IDCardItem（读出的身份证信息）
package com.cyrelio.sdk;

import android.graphics.Bitmap;
import android.util.Base64;

import com.cyrelio.sdk.utils.CardCode;

public class IDCardItem {
    // 1 表示读卡成功，其他见 CardCode
    public int retCode;
    public String partyName;
    public String gender;
    public String nation;
    public String nationCode;
    // yyyyMMdd
    public String bornDay;
    public String certAddress;
    public String certNumber;
    public String certOrg;
    public String effDate;
    // yyyyMMdd 或 "长期"
    public String expDate;
    // "J" 港澳台，"I" 外国人，其他为居民身份证
    public String idCardType;
    // 照片原始数据
    public byte[] picData;
    public Bitmap picBitmap;

    public IDCardItem(int retCode) {
        this.retCode = retCode;
    }

    /**
     * 解析读卡器回的一行（格式见 BtReadClient 文件头）
     */
    public static IDCardItem parse(String line) {
        if (line == null) {
            return new IDCardItem(CardCode.READER_IO_ERROR);
        }
        try {
            String[] f = line.split("\\|", -1);
            IDCardItem item = new IDCardItem(Integer.parseInt(f[0].trim()));
            if (item.retCode != 1) {
                return item;
            }
            item.partyName = f[1];
            item.gender = f[2];
            item.nation = f[3];
            item.nationCode = f[4];
            item.bornDay = f[5];
            item.certAddress = f[6];
            item.certNumber = f[7];
            item.certOrg = f[8];
            item.effDate = f[9];
            item.expDate = f[10];
            item.idCardType = f[11];
            item.picData = Base64.decode(f[12], Base64.DEFAULT);
            return item;
        } catch (RuntimeException e) {
            return new IDCardItem(CardCode.DATA_ERROR);
        }
    }

    @Override
    public String toString() {
        return "IDCardItem{retCode=" + retCode + ", partyName=" + partyName + ", gender=" + gender
                + ", nation=" + nation + ", bornDay=" + bornDay + ", certNumber=" + certNumber
                + ", idCardType=" + idCardType + "}";
    }
}
