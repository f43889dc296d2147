package com.elbebex.conn.sdk.connect.query.task;

import android.net.wifi.WifiConfiguration;
import android.os.AsyncTask;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.core.common.BLCallback;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.HttpJson;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;
import com.elbebex.conn.sdk.core.wifi.WifiConnector;

import org.json.JSONObject;

/**
 * Connects to an access point with a password the user shares: connect() runs the connect and
 * reports to the callback; only once it has worked does the task send the key to the key server
 * (up to tries attempts, interval ms apart).
 */
public class SharedApTask extends AsyncTask<Void, Void, Boolean> {
    private final WkAccessPoint ap;
    private final String pwd;
    private final int tries;
    private final int interval;
    private final WifiConfiguration config;
    private final BLCallback callback;

    public SharedApTask(WkAccessPoint ap, String pwd, int tries, int interval, WifiConfiguration config, BLCallback callback) {
        this.ap = ap;
        this.pwd = pwd;
        this.tries = tries;
        this.interval = interval;
        this.config = config;
        this.callback = callback;
    }

    public void connect() {
        new WifiConnector(WkApplication.getAppContext()).connectToAccessPoint(ap, pwd, new BLCallback() {
            @Override
            public void run(int code, String msg, Object data) {
                if (code == 1) {
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                callback.run(code, msg, data);
            }
        }, 15000);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            JSONObject body = ap.toJSONObject();
            body.put("pwd", pwd);
            body.put("appKey", WkApplication.getServer().getAppKey());
            String url = WkApplication.getServer().getKeyQueryUrl().replace("/query", "/share");
            for (int i = 0; i < tries; i++) {
                if (HttpJson.post(url, body.toString()) != null) {
                    return true;
                }
                Thread.sleep(interval);
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean shared) {
        BLLog.d("shared:%s saved:%s", shared, config != null);
    }
}
