// Stand-in for the Huawei HMS push agent (an outside vendor push service): only the members the app calls.
package com.elbebex.push.huaweiagent.a;

public class HuaweiPushClient {
    /** No HMS on this device: the handler hears a failed connection (-1). */
    public void connect(ConnectHandler handler) {
        handler.onConnect(-1);
    }
}
