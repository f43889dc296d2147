// Stand-in for the Meizu push SDK (an outside vendor push service): only the members the app calls.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }

    public static void subScribeTags(Context context, String appId, String appKey, String pushId, String tags) {
    }
}
