/*
 * Supplies fixed endpoint strings for reporting and configuration requests, logging each one as it
 * is returned.
 */
package com.sdk.plus.http;

import com.sdk.plus.log.WusLog;

/**
 * 获取业务后台地址
 */
public class WusUrl {

	private final static String TAG = "WUSWUSUrl";

	/**
	 * @return 上报地址
	 */
	public static String getBiServiceUrl() {
		// Built on every call; nothing here caches or overrides it.
		final String requestUrl = "http://ps-w.reportsvc.example/api.php?format=json&t=1";
		WusLog.d(TAG, "bi address = " + requestUrl);
		return requestUrl;
	}

	/**
	 * @return 配置文件地址
	 */
	public static String getConfigServiceUrl() {
		final String requestUrl = "http://c-w.reportsvc.example/api.php?format=json&t=1";
		WusLog.d(TAG, "config address = " + requestUrl);
		return requestUrl;
	}

}
