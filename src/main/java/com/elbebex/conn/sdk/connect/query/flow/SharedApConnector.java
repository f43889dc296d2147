/*
 * Connects to a shared access point with a password by starting SharedApTask after a short delay.
 * The Wi-Fi configuration for that point is looked up through the held Context.
 */
package com.elbebex.conn.sdk.connect.query.flow;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.elbebex.conn.sdk.connect.query.task.SharedApTask;
import com.elbebex.conn.sdk.core.common.BLCallback;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;
import com.elbebex.conn.sdk.core.wifi.WifiUtils;

/**
 * 连接共享Wi-Fi入口类
 *
 */
public class SharedApConnector {

    private Context context;

    public SharedApConnector(Context context) {
        this.context = context;
    }

    /**
     * 带密码连接到共享ap
     *
     * @param callback 连接结果会回调
     */
    public void connectWithPassword(final WkAccessPoint point, final String pwd, final BLCallback callback) {

        // A null or empty password only logs, and callback is not invoked on this path.
        if (pwd == null || pwd.length() == 0) {
            BLLog.e("pwd is null, shared ap failed");
            return;
        }

        // The Handler binds to the calling thread's Looper, so the calling thread must have one.
        // The configuration is read when the 500 ms delay ends, not at call time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new SharedApTask(point, pwd,
                        5,
                        100,
                        WifiUtils.getConfiguration(context, point), callback)
                        .connect();
            }
        }, 500L);

    }
}
