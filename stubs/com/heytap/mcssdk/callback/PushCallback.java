// Stand-in for the OPPO/HeyTap MCS push SDK (an outside vendor push service): only the members the app calls.
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int code, String registerId);
}
