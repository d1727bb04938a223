/*
 * Checks phone-number strings against mainland and Hong Kong patterns with regular expressions. It
 * also formats mainland numbers as "xxx xxxx xxxx", or masks them as "xxx **** xxxx".
 */
package com.cyrelio.mwplatform.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 运用正则表达式对手机号码格式进行检验
 */

public class PhoneFormatCheckUtils {

    /**
     * 验证大陆手机号格式：1开头，第二位为3-9，共11位数字
     */
    public static boolean isChinaPhoneLegal(String str) 	throws PatternSyntaxException {
        // matches() must cover the whole input, so the missing '$' changes nothing. "13812345678"
        // passes; "1381234567" (10 digits) fails.
        String regExp = "^(1[3-9])\\d{9}"; //13~19开头；后面9个数字
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    // 香港手机号码8位数，5|6|8|9开头+7位任意数
    public static boolean isHKPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "^(5|6|8|9)\\d{7}$"; 					
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * True if either format fits, so an 8-digit string starting with 5, 6, 8 or 9 also counts.
     */
    public static boolean isPhoneLegal(String str)throws PatternSyntaxException {
        return isChinaPhoneLegal(str) || isHKPhoneLegal(str);
    }

    /**
     * 大陆手机号格式化：xxx xxxx xxxx
     *
     * @param numberPhone
     * @return
     */
    public static String formatChinaPhone(String numberPhone) {
        // Shorter strings come back unchanged. Longer ones are cut to 11 characters:
        // "138123456789" becomes "138 1234 5678".
        if(TextUtils.isEmpty(numberPhone) || numberPhone.length() < 11 ){
            return numberPhone;
        }
        return numberPhone.substring(0,3) + " " + numberPhone.substring(3,7) + " " + numberPhone.substring(7,11);
    }
    //大陆手机号隐码格式化：xxx **** xxxx
    public static String formatChinaDesensitizationPhone(String NumberPhone){
        // Also requires a leading '1'. "13812345678" becomes "138 **** 5678".
        if( TextUtils.isEmpty(NumberPhone) || NumberPhone.length() < 11 || !NumberPhone.startsWith("1")){
            return NumberPhone;
        }
        return  NumberPhone.substring(0,3) + " **** " + NumberPhone.substring(7,11);
    }
}
