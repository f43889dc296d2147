// Stand-in for the OPPO/HeyTap MCS push SDK (an outside vendor push service): only the members the app calls.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;

import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** No OPPO push service on this device. */
    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
    }

    public void setTags(List<String> tags) {
    }
}
