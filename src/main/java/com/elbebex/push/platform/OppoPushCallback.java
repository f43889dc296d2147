package com.elbebex.push.platform;

import com.elbebex.push.d.PushLogger;
import com.heytap.mcssdk.callback.PushCallback;

/**
 * OPPO registration result: on success (code 0) the id is reported off the caller's thread.
 */
public class OppoPushCallback implements PushCallback {
    @Override
    public void onRegister(int code, String registerId) {
        if (code == 0) {
            new OppoPushCallback$1(this, registerId).start();
        } else {
            PushLogger.log("oppo register failed " + code);
        }
    }
}
