package com.raltarel.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** Plain HttpURLConnection GET and POST returning the whole body. */
public class BLHttp {

    public static class Response {
        public byte[] mBody;
        public int mCode;
        public String mMessage;
    }

    private static final int TIMEOUT = 15000;
    private final String mUrl;

    public BLHttp(String url) {
        mUrl = url;
    }

    public Response newGet() {
        return request("GET", null);
    }

    public Response newPost(byte[] body) {
        return request("POST", body);
    }

    /** The body of a successful POST, else null. */
    public byte[] post(byte[] body) {
        Response r = newPost(body);
        return r != null && r.mCode == HttpURLConnection.HTTP_OK ? r.mBody : null;
    }

    private Response request(String method, byte[] body) {
        Response r = new Response();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            r.mCode = conn.getResponseCode();
            r.mMessage = conn.getResponseMessage();
            InputStream in = r.mCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                r.mBody = BLFile.readStream(in);
                in.close();
            }
        } catch (Exception e) {
            BLLog.e(e);
            r.mCode = -1;
            r.mMessage = String.valueOf(e);
            r.mBody = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return r;
    }

    /** Form-encodes the map: k1=v1&amp;k2=v2, UTF-8. */
    public static String convertParam(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (Exception ex) {
                BLLog.e(ex);
            }
        }
        return sb.toString();
    }

    public static boolean downloadFile(String url, String path) {
        Response r = new BLHttp(url).newGet();
        if (r.mCode != HttpURLConnection.HTTP_OK || r.mBody == null) {
            return false;
        }
        return BLFile.writeFile(new File(path), r.mBody);
    }

    public static byte[] get(String url) {
        Response r = new BLHttp(url).newGet();
        return r.mCode == HttpURLConnection.HTTP_OK ? r.mBody : null;
    }
}
