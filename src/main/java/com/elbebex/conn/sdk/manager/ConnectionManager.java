package com.elbebex.conn.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.core.common.BLCallback;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks whether the current network reaches the internet: the callback gets code 1 and, as data,
 * 1 (online) or 0 (blocked). The check URL is the local setting "check_url".
 */
public class ConnectionManager {
    private static ConnectionManager sInstance;

    public static synchronized ConnectionManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConnectionManager();
        }
        return sInstance;
    }

    public void checkInternet(final BLCallback callback) {
        final String url = WkApplication.getLocalConfig("check_url", "http://connect.example/generate_204");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int type = 0;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setInstanceFollowRedirects(false);
                    int code = conn.getResponseCode();
                    conn.disconnect();
                    type = (code == 204) ? 1 : 0;
                } catch (Exception e) {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    type = 0;
                }
                final int result = type;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.run(1, null, result);
                    }
                });
            }
        }).start();
    }

    /**
     * A connect mode holds the last check result; 0 means the network reaches nothing.
     */
    public static boolean isNetworkBlocked(int connectMode) {
        return connectMode == 0;
    }
}
