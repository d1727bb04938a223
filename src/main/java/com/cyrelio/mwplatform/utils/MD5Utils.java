/*
 * Computes MD5 digests and renders each as a 32-character lowercase hex string.
 */
package com.cyrelio.mwplatform.utils;

import java.security.MessageDigest;

public class MD5Utils {

	/**
	 * 获取MD5加密后的字符串
	 * @param str
	 * @return
	 */
	public static String getMD5(String str){
		// getBytes() uses the platform default charset, so non-ASCII text hashes according to that
		// encoding.
		return getMD5(str.getBytes());
	}
	
	public static String getMD5(byte[] bs) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String md5Str = null;
		try {
			//将传入的byte[]转化成MD5加密后的字符串
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bs);
			byte[] md5Bytes = digest.digest();
			char[] str = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte b = md5Bytes[i];
				// The mask matters because b is sign-extended. Byte 0xA3 is -93, and >>> 4 alone
				// gives 0x0FFFFFFA; after & 0xf it is 0xA, giving 'a', then '3'.
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			md5Str = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return md5Str;
	}
}
