/*
 * Runs one HTTP exchange described by an HttpPluginExt at background thread priority, choosing GET
 * when there is no request body and POST otherwise, and hands the response headers and verified
 * body to the plugin's parseData. A POST body is gzip-compressed, signed through request headers,
 * then AES-encrypted with a key made from the MD5 of that signature. A response is accepted only
 * when GT_ERR is "0" and a signature recomputed over the decrypted body equals GT_C_S.
 * mURLConnection is shared by httpGet, httpPost and the helpers, so signing must happen after the
 * connection is opened and before the request is sent. Failures go to requestFailed or
 * exceptionHandler and yield null, so parseData is then skipped.
 */
package com.sdk.plus.http;

import android.text.TextUtils;

import com.sdk.plus.config.DynamicConfig;
import com.sdk.plus.encrypt.MD5Utils;
import com.sdk.plus.encrypt.SafetyUtils;
import com.sdk.plus.log.WusLog;
import com.sdk.plus.utils.io.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http请求类.
 */
public class AsyncHttpTask implements Runnable {

	/**
	 * Connection for the request in progress: set by httpGet or httpPost, read by
	 * buildHttpEncParams and postDataSign, and cleared by closeHttpURLConnection.
	 */
	private HttpURLConnection mURLConnection;
	private static final String TAG = "WUSAsyncHttpTask";

	public HttpPluginExt mHttpPlugin;

	private boolean isExecuted = false;

	public AsyncHttpTask(HttpPluginExt httpPlugin) {
		this.mHttpPlugin = httpPlugin;
	}

	@Override
	public final void run() {
		try {
			// Applies to whichever thread executes this task, so network work yields to foreground
			// threads.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			if (isExecuted) {
				return;
			}

			isExecuted = false;
			if (null == mHttpPlugin) {
				return;
			}
			// The limit is httpMaxSize kilobytes; for example, with httpMaxSize 100, a 102401-byte
			// body exceeds 102400 and is logged and dropped before runBefore runs.
			if (null != mHttpPlugin.requestData && mHttpPlugin.requestData.length > DynamicConfig.httpMaxSize * 1024) {
				WusLog.log(TAG, "http data size (" + mHttpPlugin.requestData.length + ") > max size (" + DynamicConfig.httpMaxSize * 1024 + ")");
				return; // 请求数据大小大于最大限制值
			}
			// Runs before the url check, so a subclass may set the url here.
			mHttpPlugin.runBefore();
			if (TextUtils.isEmpty(mHttpPlugin.url)) {
				return;
			}

			WusLog.d(TAG, "-----------" + mHttpPlugin.url + "-----------");
			// 解析反馈信息
			byte[] resp = null;
			// Filled with the response headers only when the status is 200.
			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			// A null body selects GET; any array, even an empty one, selects POST.
			if (mHttpPlugin.requestData == null) {
				resp = httpGet(headers);
			} else {
				resp = httpPost(headers);
			}
			WusLog.d(TAG, "resp : " + resp + "  headers = " + headers);
			// A null result means the failure was already reported to the plugin or logged.
			if (resp != null) {
				mHttpPlugin.parseData(headers, resp);
			}
		} catch (Throwable e) {
			WusLog.e(e);
		}
	}

	/**
	 * Applies the plugin's settings and extra headers, sends the compressed, signed and encrypted
	 * body, and returns the verified, decrypted reply or null; streams and the connection are
	 * closed in finally on every path.
	 */
	private byte[] httpPost(Map<String, List<String>> headers) {
		DataOutputStream out = null;
		InputStream in = null;
		ByteArrayOutputStream baos = null;
		byte[] rets = null;
		try {
			// 初始化post请求参数
			this.mURLConnection = (HttpURLConnection) new URL(mHttpPlugin.getUrl()).openConnection();
			this.mURLConnection.setConnectTimeout(mHttpPlugin.getConnectTimeout());
			this.mURLConnection.setReadTimeout(mHttpPlugin.getReadTimeout());
			this.mURLConnection.setDoInput(mHttpPlugin.isDouInput());
			this.mURLConnection.setDoOutput(mHttpPlugin.isDoOutput());
			this.mURLConnection.setRequestMethod("POST"); // 设置为POST请求
			this.mURLConnection.setUseCaches(mHttpPlugin.isUseCaches());
			this.mURLConnection.setInstanceFollowRedirects(mHttpPlugin.isInstanceFollowRedirects());

			for (String key : mHttpPlugin.getRequestPropertis().keySet()) {
				String value = mHttpPlugin.getRequestPropertis().get(key);
				this.mURLConnection.setRequestProperty(key, value);
			}

			// Must run before connect(), because it adds the signing headers to the connection.
			byte[] sign = postDataSign(mHttpPlugin.getRequestData());
			if (null == sign) {// 压缩/加密错误
				return null;
			}

			this.mURLConnection.connect();
			out = new DataOutputStream(this.mURLConnection.getOutputStream());
			out.write(sign, 0, sign.length);
			out.flush();
			// 获取http返回
			if (this.mURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {// HTTP请求失败
				if (null != mHttpPlugin) {
					mHttpPlugin.requestFailed(this.mURLConnection.getResponseCode());
				}
				return null;
			}
			if (this.mURLConnection.getHeaderFields() != null) {
				headers.putAll(this.mURLConnection.getHeaderFields());
			}
			in = this.mURLConnection.getInputStream();
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			// Copies the body in 1024-byte chunks until end of stream.
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			if (baos.toByteArray() == null) {// 返回为空
				return null;
			}
			// Only bytes that pass the header and signature checks are returned.
			rets = authAndDecResp(this.mURLConnection, baos.toByteArray());
		} catch (Throwable e) {
			// Any exception, including a timeout, goes to exceptionHandler, and rets stays null.
			if (null != mHttpPlugin) {
				mHttpPlugin.exceptionHandler(e);
			}
			WusLog.log(TAG, e.toString());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Throwable e) {
				WusLog.e(e);
			}
			closeHttpURLConnection();
		}
		return rets;
	}

	/**
	 * Same flow as httpPost but with no body, so the signature headers are computed over an empty
	 * payload.
	 */
	private byte[] httpGet(Map<String, List<String>> headers) {
		InputStream in = null;
		ByteArrayOutputStream baos = null;
		byte[] rets = null;
		try {
			// 初始化get请求参数
			this.mURLConnection = (HttpURLConnection) new URL(mHttpPlugin.getUrl()).openConnection();
			this.mURLConnection.setConnectTimeout(mHttpPlugin.getConnectTimeout());
			this.mURLConnection.setReadTimeout(mHttpPlugin.getReadTimeout());
			this.mURLConnection.setDoInput(mHttpPlugin.isDouInput());
			this.mURLConnection.setRequestMethod("GET"); // 设置为GET请求
			this.mURLConnection.setUseCaches(mHttpPlugin.isUseCaches());
			this.mURLConnection.setInstanceFollowRedirects(mHttpPlugin.isInstanceFollowRedirects());

			for (String key : mHttpPlugin.getRequestPropertis().keySet()) {
				String value = mHttpPlugin.getRequestPropertis().get(key);
				this.mURLConnection.setRequestProperty(key, value);
			}
			// Headers must be set here, because reading the input stream below sends the request.
			buildHttpEncParams(this.mURLConnection, null);

			in = this.mURLConnection.getInputStream();
			baos = new ByteArrayOutputStream();
			// 获取http返回
			if (this.mURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {// HTTP请求失败
				if (null != mHttpPlugin) {
					mHttpPlugin.requestFailed(this.mURLConnection.getResponseCode());
				}
				return null;
			}
			if (this.mURLConnection.getHeaderFields() != null) {
				headers.putAll(this.mURLConnection.getHeaderFields());
			}
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			if (baos.toByteArray() == null) {// 返回为空
				return null;
			}

			rets = authAndDecResp(this.mURLConnection, baos.toByteArray());
		} catch (Throwable e) {
			if (null != mHttpPlugin) {
				mHttpPlugin.exceptionHandler(e);
			}
			WusLog.e(e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Throwable e) {
				WusLog.e(e);
			}
			closeHttpURLConnection();
		}
		return rets;
	}

	/**
	 * After a successful disconnect the field is null; if disconnect throws, the error is logged
	 * and the field stays set.
	 */
	private void closeHttpURLConnection() {
		if (null != mURLConnection) {
			try {
				mURLConnection.disconnect();
				mURLConnection = null;
			} catch (Throwable e) {
				WusLog.e(e);
				WusLog.log(TAG, e.toString());
			}
		}
	}

	/**
	 * Adds five headers: a constant "1", the key id, a version value, the current time in
	 * milliseconds and a signature over that time and param. An exception is logged, and any
	 * headers added before it remain.
	 */
	private void buildHttpEncParams(HttpURLConnection urlConn, byte[] param) {
		if (urlConn == null) {
			return;
		}
		try {
			if (param == null) {
				// GET passes null, so its signature covers zero bytes.
				param = new byte[0];
			}
			urlConn.addRequestProperty("GT_C_T", "1");
			urlConn.addRequestProperty("GT_C_K", new String(SafetyUtils.getRSAKeyId()));
			urlConn.addRequestProperty("GT_C_V", SafetyUtils.getHttpGTCV());
			// The same time string is sent in GT_T and fed into the signature, so the receiver can
			// recompute it.
			String time = String.valueOf(System.currentTimeMillis());
			String sign = SafetyUtils.getHttpSignature(time, param);
			urlConn.addRequestProperty("GT_T", time);
			urlConn.addRequestProperty("GT_C_S", sign);
		} catch (Throwable e) {
			WusLog.e(e);
		}
	}

	/**
	 * Compresses first, signs the compressed bytes, then reads the signature back from the
	 * connection and encrypts with its MD5 bytes; if no signature header is present, the
	 * compressed bytes are returned unencrypted.
	 */
	private byte[] postDataSign(byte[] data) throws IllegalAccessException, InvocationTargetException {
		data = IoUtil.Gzip(data);
		buildHttpEncParams(this.mURLConnection, data);
		String sign = this.mURLConnection.getRequestProperty("GT_C_S");
		if (sign != null) {
			byte[] key = MD5Utils.getMD5bytes(sign.getBytes());
			data = com.sdk.plus.encrypt.SafetyUtils.aesEncHttp(data, key);
		}
		return data;
	}

	/**
	 * Checks run in order: GT_ERR must be "0", then GT_T and GT_C_S must exist. Then the body is
	 * decrypted with the MD5 of the GT_T text, and the signature is recomputed over it. For
	 * example, GT_ERR "1" returns null without decrypting. Any exception also gives null.
	 */
	private byte[] authAndDecResp(HttpURLConnection urlConn, byte[] data) {
		try {
			String tmp = urlConn.getHeaderField("GT_ERR");
			if ((tmp == null) || (!(tmp.equals("0")))) {// 服务器返回错误码不等于0
				WusLog.log(TAG, "http parse code = " + tmp);
				return null;
			}
			String time = urlConn.getHeaderField("GT_T");
			if (time == null) {// 时间不存在
				return null;
			}
			String sign = urlConn.getHeaderField("GT_C_S");
			if (sign == null) {
				WusLog.log(TAG, "signature empty");
				return null;
			}
			byte[] _data = com.sdk.plus.encrypt.SafetyUtils.aesDecHttp(data, MD5Utils.getMD5bytes(time.getBytes()));
			// The time variable is reused to hold the recomputed signature.
			time = com.sdk.plus.encrypt.SafetyUtils.getHttpSignature(time, _data);
			if ((time != null) && (time.equals(sign))) {
				return _data;
			}
			WusLog.log(TAG, "signature empty or dismatch");
			return null;
		} catch (Throwable thr) {
			WusLog.e(thr);
		}
		return null;
	}
}
