/*
 * Wraps HttpURLConnection in a small configurable client for GET, POST and file transfers over
 * http and https. An instance holds the URL, headers, timeouts, proxy, cache mode, retry count and
 * an optional body writer. Its get, post and download methods run a retry loop that calls one of
 * the two excute methods; these open the connection, apply the settings, send any POST body, read
 * the status and copy the response into memory or into a caller's stream. Static helpers build a
 * one-off instance per call, turn bodies into UTF-8 strings, form-encode maps or write multipart
 * bodies. When an ErrorListener is set, each response fills a shared ErrorReport with status, host
 * and device network details.
 */
package com.belvodor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.belvodor.app.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

	/**
	 * Outcome codes for one attempt inside the retry loops; the public methods return the response
	 * body, not these codes.
	 */
	public static final int OK = 0;
	public static final int NETWORK_ERROR = 1;
	public static final int SERVER_ERROR = 2;
	public static final int OTHER_ERROR = 3;
	public static final int COMPRESS_ERROR = 4;
	
	private static final int BUFFER = 1024; 
	
	/**
	 * Request headers are applied in map order on every attempt. Keys are case-sensitive here, so
	 * isGzipRequest only sees the exact key Content-Encoding.
	 */
	private Map<String, String> mHeaders = new HashMap<String, String>();
	private String mUrl;
	/**
	 * When set, it writes every POST body and takes precedence over any data stream passed to
	 * excute.
	 */
	private PostHandler mPostHandler;
	/**
	 * Number of attempts; zero or less makes the loops send nothing and return null.
	 */
	private int mTryTimes;
	private int mConnectTimeout;
	private int mReadTimeout;
	private Proxy mProxy;
	private ProgressListener mListener;
	/**
	 * -1 leaves the connection's default caching, 1 enables caching and 0 disables it;
	 * setUseCaches sets 1 or 0.
	 */
	private int mUseCacheMode;
	private ErrorListener mErrorListener;
	/**
	 * One report is reused by every request made through this instance, and each logError call
	 * overwrites its fields.
	 */
	private ErrorReport mErrorBean;
	
	/**
	 * Defaults are a 30 s connect timeout, a 90 s read timeout, one attempt and the connection's
	 * own cache setting.
	 */
	public HttpRequest(String url) {
		mConnectTimeout = 30000;
		mReadTimeout = 90000;
		mTryTimes = 1;
		mUseCacheMode = -1;
		mUrl = url;
		mErrorBean = new ErrorReport();
	}
	
	public interface ProgressListener {
		
	}
	public void setUseCaches(boolean useCaches) {
		if (useCaches) {
			mUseCacheMode = 1;
		} else {
			mUseCacheMode = 0;
		}
	}
	
	public void setListener(ProgressListener listener) {
		mListener = listener;
	}
	public interface ErrorListener {
		
	}
	
	/**
	 * Holder for the details logError gathers; every text field starts as an empty string, not
	 * null, so a report read before any request has no null fields.
	 */
	public final class ErrorReport {
	    public long timestamp;      //发生错误的时间
	    public String remark;       //备注
	    public String hostAddress;  //http 主机IP
	    public String networkType;  //网络类型
	    public String code;         //错误码
	    public String message;      //错误日志
	    public String ipAddress; //用户IP地址
	    public String phoneInfo; //手机
	    
	    public ErrorReport() {
	        timestamp = 0;
	        remark = "";
	        hostAddress = "";
	        networkType = "";
	        code = "";
	        message = "";
	        ipAddress = "";
	        phoneInfo = "";
	    }
	};
	/**
	 * Any non-null listener makes each request fill the error report; see logError.
	 */
	public void setErrorListener(ErrorListener errorListener) {
		mErrorListener = errorListener;
	}
	   
	/**
	 * Writes the entire POST body to the connection's stream; a retry calls it again with a new
	 * stream.
	 */
	public interface PostHandler {
		void write(OutputStream outputStream) throws UnsupportedEncodingException,
		IOException;
	}
	
	public void setPostHandler(PostHandler postHandler) {
		mPostHandler = postHandler;
	}
	
	public void setTryTimes(int tryTimes) {
		mTryTimes = tryTimes;
	}
	
	/**
	 * A later call with the same field replaces the earlier value.
	 */
	public void setHeader(String field, String newValue) {
		mHeaders.put(field, newValue);
	}
	
	/**
	 * A null host or a port of zero or less leaves the current proxy as it was; otherwise an HTTP
	 * proxy replaces it for both http and https URLs.
	 */
	public void setProxy(String host, int port) {
		if (host != null && port > 0) {
			InetSocketAddress address = new InetSocketAddress(host, port);
			mProxy = new Proxy(Proxy.Type.HTTP, address);
		}
	}
	
	/**
	 * Passing null clears the proxy, so later connections go direct.
	 */
	public void setProxy(Proxy proxy) {
		mProxy = proxy;
	}
	
	/**
	 * Both values are in milliseconds and are applied to each new connection.
	 */
	public void setTimeout(int connectionTimeout, int readTimeout) {
		mConnectTimeout = connectionTimeout;
		mReadTimeout = readTimeout;
	}
		
	/**
	 * True only when a Content-Encoding header holds exactly the lowercase value gzip, which makes
	 * post(byte[]) compress the body first.
	 */
	private boolean isGzipRequest() {
		boolean gzip = false;
		if (mHeaders.containsKey("Content-Encoding")) {
			String encoding = mHeaders.get("Content-Encoding");
			gzip = "gzip".equals(encoding);
		}

		return gzip;
	}
	
	/**
	 * Copies the whole stream to the request body in 4 KB chunks, then flushes and closes the
	 * output; the input is left open for the caller to close.
	 */
	private void post(OutputStream outputStream, InputStream inputStream)
			throws IOException {
		int len;
		len = inputStream.available();
		byte[] buffer = new byte[4096];
		while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
			outputStream.write(buffer, 0, len);
			if (mListener != null) {
				
			}
		}

		outputStream.flush();
		outputStream.close();
	}

	/**
	 * Reads the stream to its end into memory and then closes it; the buffer grows as needed, so a
	 * Content-Length of -1 is handled like a known one.
	 */
	private byte[] download(InputStream inputStream, int length) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
			if (mListener != null) {
				
			}
		}
	
		byte[] body = outputStream.toByteArray();
		inputStream.close();
		outputStream.close();

		return body;
	}

	/**
	 * Streams the response into the caller's output, then flushes and closes both streams; it
	 * returns true whenever no IOException was thrown.
	 */
	private boolean download(InputStream inputStream, OutputStream outputStream, int length) throws IOException {
		int len = 0;
		byte[] buffer = new byte[4096];
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
			if (mListener != null) {
				
			}
		}
		

		inputStream.close();
		outputStream.flush();
		outputStream.close();
		return true;
	}
	
	/**
	 * Returns g for a mobile connection, w for Wi-Fi, and an empty string for any other type or
	 * when no network is active.
	 */
	public String getNetworkType() {
		String netType = "";
	    ConnectivityManager connectivityManager = (ConnectivityManager) AppContext
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
	         if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	            netType = "g";
		     } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		          netType = "w";
		     }
		
		}
		return netType;        
	}	
	
    /**
     * Reads the Wi-Fi address as an int that holds the first octet in its lowest byte; zero means
     * no Wi-Fi address and gives an empty string.
     */
    public static String getIP() {
    	WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        int ipAdress = wifiinfo.getIpAddress();
        if (ipAdress == 0) {
        	return "";
        }
        // Octets are taken from the low byte to the high byte, and the shift binds tighter than
        // the mask, so 0x0100A8C0 becomes 192.168.0.1.
        String strIP = (ipAdress & 0xFF) + "." +
        (            ipAdress  >>  8 & 0xFF) + "." +
        (           ipAdress >> 16 & 0xFF) + "." +
        (           ipAdress >> 24 & 0xFF   );
        return strIP;
    }
    
    /**
     * Performs one request and returns the whole response body. Order matters: timeouts, method,
     * cache mode and headers are set before the body is written or connect is called, because the
     * connection rejects such settings once it is connected.
     */
    private byte[] excute(String urlString, String method, InputStream data) throws IOException
	{
		DebugLog.log("%s %s", method, urlString);
		URL url = new URL(urlString);
		String protocol = url.getProtocol();
		if(protocol == null || protocol.length() == 0)
		{
			mErrorBean.message = "protocol is null";
			throw new IOException("protocol is null");
		}
		HttpURLConnection connection = null;
		if(protocol.equals("http"))
		{
			if (mProxy != null) {
				connection = (HttpURLConnection)url.openConnection(mProxy);
			}
			else
			{
				connection = (HttpURLConnection)url.openConnection();
			}
		}
		else if(protocol.equals("https"))
		{
		    if (mProxy != null) {
		    	connection = (HttpsURLConnection)url.openConnection(mProxy);
		    }
		    else
		    {
		    	connection = (HttpsURLConnection)url.openConnection();
		    }
		}
		// Reached for schemes other than http and https; the message is stored in the report
		// before throwing.
		if(connection == null)
		{
			mErrorBean.message = "connection is null";
			throw new IOException("connection is null");
		}

		
		connection.setConnectTimeout(mConnectTimeout);
		connection.setReadTimeout(mReadTimeout);
		connection.setRequestMethod(method);
		if (mUseCacheMode != -1) {
			connection.setUseCaches(mUseCacheMode == 1);
		}

		connection.setDoInput(true);
		// set headers
		{
			for (String field : mHeaders.keySet()) {
				String newValue = mHeaders.get(field);
				DebugLog.log("%s=%s", field, newValue);
				connection.setRequestProperty(field, newValue);
			}
		}

		// doOutput must be set before getOutputStream. A handler wins over data, and with neither
		// the POST goes out without a body.
		if ("POST".equals(method)) {
			connection.setDoOutput(true);
			// post 
            if (mPostHandler != null)
			{
			    mPostHandler.write(connection.getOutputStream());
			}
		    else  if (data != null) {
		    	 // Without an error listener a failed upload simply propagates. With one, the
		    	 // failure is recorded under code -10 with the exception message and rethrown
		    	 // wrapped in a new IOException.
		    	 if (mErrorListener == null) {
			             post(connection.getOutputStream(), data);
				         data.close();
			     }
			     else if (mErrorListener != null) {
				      try {
				      post(connection.getOutputStream(), data);
				      data.close();               
			           } catch (IOException e) {
					       if (mErrorListener != null) {
						        logError(-10, e.getMessage(), url);
					       }
			
					     throw new IOException(e);
				       } finally {
					        if (data != null) {
						        data.close();
					       }
			    	 }
			     }
		    }
		}

		// Sends the request if writing the body has not already done so; getResponseCode then
		// waits for the status line.
		connection.connect();
		// get responseCode and responseMessage
		int responseCode = connection.getResponseCode();
		String responseMessage = connection.getResponseMessage();

		DebugLog.log("responseCode:%d responseMessage:%s", responseCode,
				responseMessage);

		// logError runs on every response, successes included, whenever a listener is set.
		if (mErrorListener != null) {
			logError(responseCode, responseMessage, url);
		}

		// For status codes of 400 and above HttpURLConnection throws here instead of returning a
		// stream, so such responses reach the retry loop as an IOException.
		InputStream stream = connection.getInputStream();
        if (stream == null) {
         	stream = connection.getErrorStream();
		}
		// get content
		byte[] body = download(stream, connection.getContentLength());

		// The body has been fully read and its stream closed, so the connection can be released.
		connection.disconnect();

		return body;
	} 
    
    /**
     * Fills the shared report with the code as text, the message unless it is null, the current
     * time, the host's resolved IP, the network type, telephony details and the device's Wi-Fi IP.
     * Resolving the host is a DNS lookup and may block. Failures in the host, network-type and
     * telephony steps are logged or ignored so the rest of the report is still filled, but getIP
     * runs outside any try.
     */
    private void logError(int responseCode, String responseMessage, URL url) {
    	   if (mErrorListener == null) {
    		   return;
    	   }
           mErrorBean.code = String.valueOf(responseCode);
           // A null response message keeps the previous text, such as one set by the protocol
           // checks.
           mErrorBean.message = responseMessage == null? mErrorBean.message : responseMessage;
           mErrorBean.timestamp = System.currentTimeMillis();
           if (url != null) {
        	   try {
				mErrorBean.hostAddress = InetAddress.getByName(url.getHost()).getHostAddress();
			} catch (Exception ex) {
				DebugLog.logException(ex);
			}
          }
           try {
        	  mErrorBean.networkType = getNetworkType();
           } catch (Exception ex) {
        	  DebugLog.logException(ex);
           }
           try {
	          TelephonyManager tm = (TelephonyManager)AppContext.getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	          if (tm != null) {
	              // Phone type and network type are written as the raw numbers TelephonyManager
	              // reports.
	              mErrorBean.phoneInfo = String.format("phoneType:%s,operatorName:%s,networkType:%s", tm.getPhoneType(),tm.getNetworkOperatorName(),tm.getNetworkType());
	          }
           } catch (Exception ex) {	         
           }
           mErrorBean.ipAddress = getIP();
    }
    
    /**
     * Uses the same request flow as the byte-returning excute, but streams the body into output
     * and returns whether that succeeded. Only a status of exactly 200 counts; any other code, 204
     * or 206 included, returns false without reading the body.
     */
    private boolean excute(String urlString, String method, InputStream data, OutputStream output) throws IOException
    {
        DebugLog.log("%s %s", method, urlString);
        
        URL url = new URL(urlString);
        String protocol = url.getProtocol();
        if(protocol == null || protocol.length() == 0) {
        	mErrorBean.message = "protocol is null";
        	throw new IOException("protocol is null");
        }
        HttpURLConnection connection = null;
        if(protocol.equals("http")) {
            if (mProxy != null) {
                connection = (HttpURLConnection) url.openConnection(mProxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
        } else if (protocol.equals("https")) {
            if (mProxy != null) {
                connection = (HttpsURLConnection) url.openConnection(mProxy);
            } else {
                connection = (HttpsURLConnection) url.openConnection();
            }
        }
        if(connection == null) {
        	mErrorBean.message = "connection is null";
        	throw new IOException("connection is null");
        }

        
        connection.setConnectTimeout(mConnectTimeout);
        connection.setReadTimeout(mReadTimeout);
        connection.setRequestMethod(method);
        if (mUseCacheMode != -1) {
            connection.setUseCaches(mUseCacheMode == 1);
        }

        connection.setDoInput(true);
        // set headers
        for (String field : mHeaders.keySet()) {
            String newValue = mHeaders.get(field);
            DebugLog.log("%s=%s", field, newValue);
            connection.setRequestProperty(field, newValue);
        }
        
        if ("POST".equals(method)) {
        	connection.setDoOutput(true);
        	// post 
            if (mPostHandler != null) {
            	mPostHandler.write(connection.getOutputStream());
            } else if (data != null) {
                // Here an upload failure always propagates without being recorded, unlike the
                // byte-returning version.
                post(connection.getOutputStream(), data);
                data.close();
            }
        }

        connection.connect();
        // get responseCode and responseMessage
        int responseCode = connection.getResponseCode();
        String responseMessage = connection.getResponseMessage();

        DebugLog.log("responseCode:%d responseMessage:%s", responseCode, responseMessage);
        if (mErrorListener != null) {
        	logError(responseCode, responseMessage, url);
        }   

        if (responseCode != 200) {
			return false;
		}
        	
        InputStream stream = connection.getInputStream();
        if (stream == null) {
        	return false;
        }
        // get content
        boolean success = download(stream, output, connection.getContentLength());
    
        connection.disconnect();

        return success;
    } 

	/**
	 * Tries a GET up to mTryTimes times and stops at the first attempt that throws nothing. It
	 * returns that body, or null when every attempt failed.
	 */
	public byte[] get() {
		int error = 0;
		byte[] body = null;
		for (int i = 0; i < mTryTimes; i++) {
			// Reset on each attempt so only the current attempt decides whether the loop stops.
			error = OK;
			try {
				body = excute(mUrl, "GET", null);
			} catch (IOException e) {
				error = NETWORK_ERROR;
				DebugLog.logException(e);
			} catch (Exception e) {
				error = OTHER_ERROR;
				DebugLog.logException(e);
			}

			if (error == OK) {
				break;
			}
		}

		return body;
	}

	/**
	 * post data and return byte[]
	 */
	public byte[] post(byte[] data) {
		// Compresses the body once before the loop when a gzip Content-Encoding header is set. If
		// compression fails, that header is removed and the original bytes are sent instead.
		int error = 0;
		byte[] body = null;

		if (isGzipRequest()) {
			try {
				data = compress(data);
			} catch (Exception e) {
				error = COMPRESS_ERROR;
				// remove header "Content-Encoding"
				mHeaders.remove("Content-Encoding");
				DebugLog.logException(e);
			}

		}

		// Each attempt wraps the same array in a fresh stream, because the previous stream has
		// been read to its end and closed.
		for (int i = 0; i < mTryTimes; i++) {
			error = OK;
			try {
				
				body = excute(mUrl, "POST", new ByteArrayInputStream(data));
			} catch (IOException e) {
				error = NETWORK_ERROR;
				DebugLog.logException(e);
			} catch (Exception e) {
				error = OTHER_ERROR;
				DebugLog.logException(e);
			}

			if (error == OK) {
				break;
			}
		}

		return body;
	}

	/**
	 * post data and return byte[]
	 * 
	 * @param handler
	 *            : set data to write
	 */
	public byte[] post(PostHandler handler) {
		// The handler is stored on the instance, so it also supplies the body of any later POST
		// made through this same object, including post(byte[]).
		setPostHandler(handler);
		int error = 0;
		byte[] body = null;
		for (int i = 0; i < mTryTimes; i++) {
			error = OK;
			try {
								
				// data is null here because the handler writes the body. The handler is called
				// once per attempt, so it must be able to write the full body again on a retry.
				body = excute(mUrl, "POST", null);
			} catch (IOException e) {
				error = NETWORK_ERROR;
				DebugLog.logException(e);
			} catch (Exception e) {
				error = OTHER_ERROR;
				DebugLog.logException(e);
			}

			if (error == OK) {
				break;
			}
		}

		return body;
	}

	/**
	 * post data and return byte[]
	 * 
	 * @param inputStream
	 *            : data to send
	 */
	public byte[] post(InputStream inputStream) {
		int error = 0;
		byte[] body = null;
		byte[] buffered = null;
		// A stream can be read only once, so with more than one attempt the whole body is first
		// read into memory and each attempt sends a fresh copy. With a single attempt the stream
		// is sent directly and closed after upload. A read failure here returns null before any
		// request is made.
		if (mTryTimes > 1 && inputStream != null) {
			try {
				buffered = download(inputStream, -1);
			} catch (IOException e) {
				DebugLog.logException(e);
				return body;
			}
		}
		for (int i = 0; i < mTryTimes; i++) {
			error = OK;
			try {
				
				// A null inputStream sends a POST with no body.
				body = excute(mUrl, "POST", buffered != null ? new ByteArrayInputStream(buffered) : inputStream);
			} catch (IOException e) {
				error = NETWORK_ERROR;
				DebugLog.logException(e);
			} catch (Exception e) {
				error = OTHER_ERROR;
				DebugLog.logException(e);
			}

			if (error == OK) {
				break;
			}
		}

		return body;
	}

	/**
	 * download file to the given path with one try
	 */
	public boolean downloadFile(String filePath) {
		// The file is created or truncated before the request is sent, so after a false result it
		// may exist with no content or with partial content.
		boolean success = false;
		FileOutputStream output = null;
		
		try {
			output = new FileOutputStream(filePath);
			// This makes one attempt only; mTryTimes is not consulted.
			success = excute(mUrl, "GET", null, output);
		} catch (Exception e) {
			DebugLog.logException(e);
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					DebugLog.logException(e);
				}
			}
		}

		return success;
	}

	/**
	 * download file with default connectionTimeout 30s and readTimeout 180s
	 */
	public static boolean downloadFile(String urlString, String filePath) {
		HttpRequest req = new HttpRequest(urlString);
		// The read timeout is set to 180 s, double the 90 s default.
		req.setTimeout(30 * 1000, 180 * 1000);
		return req.downloadFile(filePath);
	}

	/**
	 * get
	 * 
	 * @return byte[]
	 */
	public static byte[] get(String urlString) {
		return get(urlString, 1);
	}

	/**
	 * get with tryTimes
	 * 
	 * @return byte[]
	 */
	public static byte[] get(String urlString, int tryTimes) {
		// Each static helper builds a throwaway instance, so no headers, proxy or listener carry
		// over between calls.
		HttpRequest req = new HttpRequest(urlString);
		req.setTryTimes(tryTimes);
		return req.get();
	}

	/**
	 * get
	 * 
	 * @return String
	 */
	public static String getString(String urlString) {
		return getString(urlString, 1);
	}

	/**
	 * get with tryTimes
	 * Using UTF-8 encoding
	 * @return String
	 */
	public static String getString(String urlString, int tryTimes) {
		HttpRequest req = new HttpRequest(urlString);
		req.setTryTimes(tryTimes);
		byte[] b = req.get();
		String body = "";
		// A failed request and an empty body both yield an empty string, so callers cannot tell
		// them apart.
		if (b == null || b.length == 0) {
			return body;
		}

		try {
			body = new String(b, "UTF-8"); //NonNLS
		} catch (UnsupportedEncodingException e) {
			DebugLog.logException(e);
		}
		return body;
	}

	/**
	 * post with one try
	 * 
	 * @return byte[]
	 */
	public static byte[] post(String urlString, byte[] data) {
		return post(urlString, data, 1);
	}

	/**
	 * post with tryTimes
	 * 
	 * @return byte[]
	 */
	public static byte[] post(String urlString, byte[] data, int tryTimes) {
		HttpRequest req = new HttpRequest(urlString);
		req.setTryTimes(tryTimes);
		return req.post(data);
	}
	
	/**
	 * POST with file
	 */
	public static String postFileAsForm(String urlString, final Map<String, String> params,
		      String filePath, String fileType) {
			ArrayList<String> tmpFilePaths = new ArrayList<String>();
			ArrayList<String> tmpFileTypes = new ArrayList<String>();
			tmpFilePaths.add(filePath);
			tmpFileTypes.add(fileType);
			return postFileAsForm(urlString,params,tmpFilePaths,tmpFileTypes);
		}
	
	public static String postFileAsForm(String urlString,final Map<String, String> params,
		      final List<String> filePaths,final List<String> fileTypes) {
		    // The random UUID makes it unlikely that the boundary appears inside a part. Each part
		    // opens with -- plus the boundary and CRLF, and the body ends with -- boundary --
		    // CRLF.
		    final String boundary="-----"+UUID.randomUUID().toString()+"-----";
		    final String twoHyphens="--";
		    final String newline="\r\n";
		    final String endString=twoHyphens+boundary+twoHyphens+newline;
		    
		    HttpRequest request = new HttpRequest(urlString);
		    // These headers apply only to this request instance.
		    request.setHeader("connection", "keep-alive");
		    request.setHeader("charset", "UTF-8");
		    request.setHeader("Content-Type", "multipart/form-data;boundary="+boundary);
		    // The writer runs inside post(PostHandler), so the whole body is rebuilt from the
		    // files on each attempt; this request makes one attempt.
		    byte[] data = request.post(new PostHandler(){
		      public void write(OutputStream output) throws UnsupportedEncodingException,IOException {
		        
		    	// form data
			    if (params != null)
			    {
			        // All text fields go out in one write, each as a text/plain part whose value
			        // is sent as is, without escaping.
			        StringBuilder builder = new StringBuilder();
			        Set<Entry<String,String>> set = params.entrySet();
			        for(Map.Entry<String,String> entry : set){
			          builder.append(twoHyphens+boundary+newline);
			          builder.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\"" +newline);
			          builder.append("Content-Type: text/plain; charset=UTF-8"+newline);
			          builder.append("Content-Transfer-Encoding: 8bit"+newline);
			          builder.append(newline);
			          builder.append(entry.getValue());
			          builder.append(newline);
			        }
			       output.write(builder.toString().getBytes("UTF-8"));
			    } 
		        
		        // file data
		        int size = filePaths.size();
		        // fileTypes is indexed in step with filePaths, so it needs at least as many
		        // entries or get throws IndexOutOfBoundsException.
		        for(int i=0 ; i< size;++i)
		        {
		        	String filePath = filePaths.get(i);
		        	String partSeperator = File.separator;
		        	String fileName = "";
		        	if(filePath != null){
		        		
		        	     if ( filePath.startsWith("http://") )
		        	     {	
		        		   partSeperator = "/";
		        	     }
		        		 int lastSeperator = filePath.lastIndexOf(partSeperator);
		        		 if(lastSeperator >= 0)
		        		 {		
		        			  fileName=filePath.substring(lastSeperator +1);
		        		 }
		        	}
		        	String content = twoHyphens+boundary+newline;
		        	// Every file part uses the form field name file.
		        	content += "Content-Disposition: form-data; name=\"file\"; filename=\""+fileName+"\""+newline;
		        	content += "Content-Type: "+fileTypes.get(i)+newline;
		        	content += "Content-Transfer-Encoding: binary"+newline+newline;
		        	output.write(content.getBytes("UTF-8"));
		        	
		        	// The input file is closed after copying while output stays open for the
		        	// following parts; a missing file throws FileNotFoundException out of write.
		        	copyWithoutOutputClosing(new FileInputStream(filePaths.get(i)), output);
		        	output.write(newline.getBytes());
		        	output.flush();
		        }
		        // Closing the output completes the request body before excute reads the response.
		        output.write(endString.getBytes());
		        output.close();
		      }
		    });
		    String body = "";
		    if(data==null || data.length==0){
		      return body;
		    }
		    try {
		      body = new String(data,"UTF-8"); //NonNLS
		    } catch (UnsupportedEncodingException e) {
		    	DebugLog.logException(e);
		    }
		    return body;
	}
	

	/**
	 * post file with one try
	 */
	public static String postFile(String urlString, String filePath) {
		return postFile(urlString, filePath, 1);
	}

	/**
	 * post file
	 */
	public static String postFile(String urlString, String filePath, int tryTimes) {
		// The file stream goes through post(InputStream), which buffers it in memory when tryTimes
		// is greater than 1; the finally block closes it whatever happens.
		HttpRequest req = new HttpRequest(urlString);
		req.setTryTimes(tryTimes);
		byte[] body = null;
		FileInputStream input = null;
		try {
			input = new FileInputStream(filePath);
			body = req.post(input);
		} catch (FileNotFoundException e) {
			DebugLog.logException(e);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					DebugLog.logException(e);
				}
			}
		}
		String result = "";
		if (body == null || body.length == 0) {
			return result;
		}

		try {
			result = new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.logException(e);
		}
		return result;
	}

	/**
	 * post String with one try
	 */
	public static String postString(String urlString, String body) {
		return postString(urlString, body, 1);
	}

	/**
	 * post String with retry times
	 */
	public static String postString(String urlString, String body, int tryTimes) {
		// body must already be URL-encoded; it is sent as UTF-8 bytes.
		HttpRequest req = new HttpRequest(urlString);
		req.setTryTimes(tryTimes);
		return req.postString(body);
	}
    
	/**
	 * Builds key=value pairs joined by &, with both sides percent-encoded as UTF-8 form data, in
	 * the map's iteration order. A null value becomes an empty value and a null map gives an empty
	 * string. For example, a map of a b to 1&2 gives a+b=1%262.
	 */
	public static String convertParam(Map<String, String> params) {
	    String sParam = "";
        if (params != null) {
    		StringBuffer sb = new StringBuffer();
    		int j = 0;
    		for (String key : params.keySet()) {
    			// j counts the pairs already seen, so & goes before every pair except the first.
    			if (j++ > 0) {
    				sb.append("&");
    			}
    			String value = params.get(key);
    			try{
    				key = URLEncoder.encode(key, "UTF-8"); //NonNLS
    				value = URLEncoder.encode(value == null ? "" : value, "UTF-8"); //NonNLS
    				sb.append(key);
    				sb.append("=");
    				sb.append(value);
    			} catch (UnsupportedEncodingException e) {
    				DebugLog.logException(e);
    			}
    		}
    		sParam = sb.toString();
    	}
        return sParam;
	}
	/**
	 * data is urlEncoded
	 * @return String
	 */
	public String postString(String data) {
		
		// data must not be null, since only the encoding exception is caught here.
		byte[] b = null;
		try {
			b = post(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			DebugLog.logException(e);
		}
		String body = "";
		if (b == null || b.length == 0) {
			return body;
		}

		try {
			body = new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.logException(e);
		}
		return body;
	}

	/**
	 * Posts the form-encoded map using this instance's headers, retry count and other settings.
	 */
	public String postMap(Map<String, String> param) {
		String data = convertParam(param);
		return postString(data);
	}
	
	public static String postMap(String urlString, Map<String, String> param) {
		return postMap(urlString, param, 1);
	}
	public static String postMap(String urlString, Map<String, String> param, int tryTimes) {
		String data = convertParam(param);
		return postString(urlString, data, tryTimes);
	}

	/**
	 * Copies input to output and closes only the input, even when the copy fails, so several parts
	 * can be written to one open output.
	 */
	private static void copyWithoutOutputClosing(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = input.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, len);
			}

			output.flush();
		} finally {
			input.close();
		}
	}

	/**
	 * GZIP-compresses a whole array in memory. The result is taken only after compress has
	 * finished and closed the GZIP stream, which writes its trailer.
	 */
	private static byte[] compress(byte[] data) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		compress(bais, baos);

		byte[] output = baos.toByteArray();

		baos.flush();
		baos.close();

		bais.close();

		return output;
	}
	
	/**
	 * finish writes the remaining compressed data and the trailer; close then also closes output.
	 */
	private static void compress(InputStream input, OutputStream output) throws Exception {
		GZIPOutputStream gzipOutput = new GZIPOutputStream(output);
		byte[] buf = new byte[1024];
		int num;
		while ((num = input.read(buf, 0, buf.length)) != -1) {
			gzipOutput.write(buf, 0, num);
		}
		gzipOutput.finish();
		gzipOutput.close();
	}

	/**
	 * Reverses compress for a whole array; input that does not start with a GZIP header makes the
	 * GZIPInputStream constructor throw.
	 */
	public static byte[] decompress(byte[] data) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		decompress(bais, baos);
		byte[] output = baos.toByteArray();

		baos.flush();
		baos.close();

		bais.close();
		return output;
	}
	
	/**
	 * Reads to the end of the compressed data and closes the input, but leaves output open.
	 */
	public static void decompress(InputStream input, OutputStream output) throws Exception {
		GZIPInputStream gzipInput = new GZIPInputStream(input);
		byte[] buf = new byte[1024];
		int num;
		while ((num = gzipInput.read(buf, 0, buf.length)) != -1) {
			output.write(buf, 0, num);
		}
		gzipInput.close();
	}

}
