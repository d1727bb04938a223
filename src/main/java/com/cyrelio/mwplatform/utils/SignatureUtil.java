/*
 * Builds a request signature from a parameter map: keys are sorted, each key is followed by its
 * value, the secret is wrapped around both ends, and the result is hashed with MD5 into 32
 * uppercase hex characters. getMD5(String) encodes the text as UTF-8 and passes it to the
 * byte-array overload, and both overloads return null if hashing throws.
 */
package com.cyrelio.mwplatform.utils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignatureUtil {

    
    // 签名流程
    public static String generateSign(Map<String, String> parameters, String key){
        StringBuilder stringBuilder=new StringBuilder();
        // The keys are copied into a list so that sorting never touches the map; natural String
        // order is used, e.g. keys b=2, a=1 give "a1b2".
        List<String> keys = new ArrayList<>(parameters.keySet());
        // 参数名ASCII码从小到大排序（字典序）
        Collections.sort(keys);
        // 拼接顺序:app_secret + k1 + v1 + k2 + v2 + ... + kn + vn + app_secret
        for (String parameterKey : keys) {
            stringBuilder.append(parameterKey);
            // A null value is appended as the text "null" by StringBuilder.
            stringBuilder.append(parameters.get(parameterKey));
        }
        // 只记录参数部分，不输出应用秘钥
        LogUtils.d("签名拼接前="+stringBuilder.toString());
        // 拼接应用秘钥（前后各一次）
        stringBuilder.insert(0,key);
        // With key K the example becomes "Ka1b2K".
        stringBuilder.append(key);
        // md5 加密再转大写
        String sign = getMD5(stringBuilder.toString()).toUpperCase();
        // Only the finished hash is logged, never the string that contains the secret.
        LogUtils.d("签名拼接后="+sign);
        return sign;
    }

    /** 
     * 获取字符串md5 
     *  
     * @param s 
     *            String 字符串 
     * @return String 字符串md5 
     */  
    public static String getMD5(String s) {  
        if (s == null ) {  
            return null ;  
        }  
        try  {  
            // Encoding as UTF-8 keeps the hash independent of the platform's default charset, so
            // both signing sides agree on non-ASCII values.
            return getMD5(s.getBytes("UTF-8"));  
        }  catch (Exception e) {  
            e.printStackTrace();  
        }  
        return null ;  
    }  
  
    /** 
     * 获取字节数组md5 
     *  
     * @param source 
     *            byte[] 字节数组 
     * @return String 字节数组md5 
     */  
    public static String getMD5(byte[] source) {  
        String s = null ;  
        char [] hexDigits = { '0' , '1' , '2' , '3' , '4' , '5' , '6' , '7' , '8' , '9' , 'A', 'B' , 'C' , 'D' , 'E' , 'F' };  
        try  {  
            MessageDigest md = MessageDigest.getInstance( "MD5" );
            md.update(source);
            byte [] tmp = md.digest();
            // An MD5 digest is 16 bytes, and each byte becomes two hex characters.
            char [] str = new char [ 16 * 2 ];  
            int k = 0 ;  

            for ( int i = 0 ; i < 16 ; i++ ) {  
                byte byte0 = tmp[i];  
                // The shift binds tighter than the mask, and the mask drops the sign bits from
                // widening, e.g. byte 0xAB (-85) gives 'A' then 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf ];  
                str[k++] = hexDigits[byte0 & 0xf ];  
            }  
            s = new String(str);
              
        }  catch (Exception e) {  
            e.printStackTrace();  
        }  
        return s;  
    }

}
