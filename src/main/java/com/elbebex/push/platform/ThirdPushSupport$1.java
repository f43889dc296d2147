package com.elbebex.push.platform;

import com.elbebex.push.d.PushLogger;
import com.elbebex.push.huaweiagent.a.ConnectHandler;

/**
 * Result of the Huawei push connection.
 */
class ThirdPushSupport$1 implements ConnectHandler {
    @Override
    public void onConnect(int result) {
        PushLogger.log("HMS connect result: " + result);
    }
}
