/*
 * Converts strings to and from Base64 of their UTF-8 bytes, with no line breaks. Both directions
 * return an empty string for null input or on failure and only log the failure, so callers cannot
 * tell a failure from empty input.
 */
package com.renrevel.minierp.util;

import android.util.Base64;

/**
 *base64加解密工具
 */
public class Base64Utils {
	
	private static String TAG = "Base64Utils";
	
	public static String getBase64(String strSource) {//数据加密
		String str = "";
		if (strSource != null) {
			try {
				str = new String(Base64.encode(strSource.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
			} catch (Exception e) {
				LogUtil.logD(TAG, "加密失败！");
			}
		}
		return str;

	}

	public static String getFromBase64(String  str) {//数据解密
		String strRtn = "";
		
		if (str != null) {
			try {
				// Invalid Base64 input makes decode throw, which the catch below turns into the
				// empty result.
				strRtn = new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
			} catch (Exception e) {
				LogUtil.logD(TAG, "解密失败！");
			}
		}
		return strRtn;
	}
}
