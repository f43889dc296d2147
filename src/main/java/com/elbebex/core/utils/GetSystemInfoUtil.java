/*
 * Device info helpers: getSystemModel returns Build.MODEL, and getIMEII always returns a new empty
 * map.
 */
package com.elbebex.core.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class GetSystemInfoUtil {

	/**
	 * @return String 返回手机型号
	 */
	public static String getSystemModel() {
		return Build.MODEL;
	}

	/**
	 * 获取手机IMEII，当前始终返回空 Map
	 */
	public static Map getIMEII(Context context) {

		return new HashMap();
	}

}
