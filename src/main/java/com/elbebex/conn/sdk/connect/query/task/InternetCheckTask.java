package com.elbebex.conn.sdk.connect.query.task;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.core.common.BLCallback;
import com.elbebex.conn.sdk.core.common.NetworkUtils;

/**
 * Leaves a Wi-Fi that reaches nothing, so that mobile data can carry the key query: disconnects
 * and waits up to 5 s for the mobile network. Code 1 when it came up, else 0.
 */
public class InternetCheckTask extends AsyncTask<Void, Void, Boolean> {
    private final BLCallback callback;

    public InternetCheckTask(BLCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Context context = WkApplication.getAppContext();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wm.disconnect();
        for (int i = 0; i < 10; i++) {
            if (NetworkUtils.isMobileConnected(context)) {
                return true;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                break;
            }
        }
        return NetworkUtils.isMobileConnected(context);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        callback.run(ok ? 1 : 0, ok ? "MOBILE" : "10006", null);
    }
}
