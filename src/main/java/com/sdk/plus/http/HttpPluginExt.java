/*
 * Describes a single request for AsyncHttpTask and receives its outcome. Public fields hold the
 * URL, body, timeouts, connection flags and extra headers, and empty hooks let subclasses act at
 * each stage. AsyncHttpTask calls runBefore before it reads the url. It then calls requestFailed
 * for a status other than 200, exceptionHandler for an exception, or parseData with the headers
 * and the verified body. Because the fields are public and AsyncHttpTask reads some of them
 * directly, assigning a field has the same effect as calling its setter.
 */
package com.sdk.plus.http;

import com.sdk.plus.log.WusLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HttpPluginExt {

	public static final String DEFAULT_CHARSET = "utf-8";

	/**
	 * Twenty seconds in milliseconds, the default for both connect and read timeouts.
	 */
	public static final int NETWORK_TIMEOUT = 20 * 1000;

	public static final String TAG = "HttpPlugin";

	public String url; // 请求地址
	public byte[] requestData; // 请求的数据
	public InputStream requestDataInputStream;
	public long dataLength;
	public HttpCallBack httpCallBack; // http返回回调类

	// http请求参数
	public int connectTimeout = NETWORK_TIMEOUT;
	public int readTimeout = NETWORK_TIMEOUT;
	/**
	 * Applied only to POST; GET sets only doInput.
	 */
	public boolean doOutput = true;
	public boolean douInput = true;
	public boolean useCaches = false;
	public boolean instanceFollowRedirects = true;
	/**
	 * Each entry is set on the connection before the signing headers, and a later put with the
	 * same key replaces the earlier value.
	 */
	public HashMap<String, String> requestPropertis = new HashMap<String, String>();

	/**
	 * Leaves url null and adds no Content-Type header, so a request stops after runBefore unless
	 * the url is set by then.
	 */
	public HttpPluginExt() {
	}

	public HttpPluginExt(String url) {
		WusLog.d(TAG, "http url:" + url);
		this.url = url;
		// Every request built with a url sends an octet-stream content type unless a subclass
		// overwrites this entry.
		addRequestPropertis("Content-Type", "application/octet-stream");
	}

	public boolean isInstanceFollowRedirects() {
		return instanceFollowRedirects;
	}

	public void setInstanceFollowRedirects(boolean instanceFollowRedirects) {
		this.instanceFollowRedirects = instanceFollowRedirects;
	}

	public boolean isUseCaches() {
		return useCaches;
	}

	public void setUseCaches(boolean useCaches) {
		this.useCaches = useCaches;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public boolean isDoOutput() {
		return doOutput;
	}

	public void setDoOupput(boolean douOutput) {
		this.doOutput = douOutput;
	}

	public boolean isDouInput() {
		return douInput;
	}

	public void setDouIntut(boolean douIntut) {
		this.douInput = douIntut;
	}

	public HashMap<String, String> getRequestPropertis() {
		return requestPropertis;
	}

	public void addRequestPropertis(String field, String value) {
		this.requestPropertis.put(field, value);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] getRequestData() {
		return requestData;
	}

	public InputStream getRequestDataInputStream() {
		return requestDataInputStream;
	}

	public long getDataLength() {
		return dataLength;
	}

	/**
	 * Any non-null array, even an empty one, makes AsyncHttpTask send a POST.
	 */
	public void setPostData(byte[] postData) {
		this.requestData = postData;
	}

	public void setPostData(InputStream postData, long dataLength) {
		this.requestDataInputStream = postData;
		this.dataLength = dataLength;
	}

	public HttpCallBack getHttpCallBack() {
		return httpCallBack;
	}

	public void setHttpCallBack(HttpCallBack mHttpCallBack) {
		this.httpCallBack = mHttpCallBack;
	}

	/**
	 * 运行前.
	 */
	public void runBefore() {

	}

	/**
	 * 请求失败.
	 *
	 * @param responseCode http状态码
	 */
	public void requestFailed(final int responseCode) {

	}

	/**
	 * 异常捕获.
	 *
	 * @param e Throwable
	 */
	public void exceptionHandler(Throwable e) {

	}

	/**
	 * 解析数据
	 *
	 * @param headers http请求返回包头信息
	 * @param data    数据段信息
	 */
	public void parseData(final Map<String, List<String>> headers, final byte[] data) {

	}

	/**
	 * 释放此次请求.
	 */
	public void dispose() {

	}

}
