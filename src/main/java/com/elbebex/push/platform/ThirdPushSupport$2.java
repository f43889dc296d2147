package com.elbebex.push.platform;

import android.content.Context;

import com.elbebex.push.d.PushLogger;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * Result of turning vivo push on; state 0 is success and the registration id is then logged.
 */
class ThirdPushSupport$2 implements IPushActionListener {
    private final Context context;

    ThirdPushSupport$2(Context context) {
        this.context = context;
    }

    @Override
    public void onStateChanged(int state) {
        PushLogger.log("vivo push state " + state + (state == 0 ? " regId " + PushClient.getInstance(context).getRegId() : ""));
    }
}
