// Stand-in for the vivo push SDK (an outside vendor push service): only the members the app calls.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static PushClient sInstance;

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    /** No vivo push service on this device. */
    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
    }

    public String getRegId() {
        return null;
    }
}
