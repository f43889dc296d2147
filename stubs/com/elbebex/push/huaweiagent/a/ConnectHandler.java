// Stand-in for the Huawei HMS push agent (an outside vendor push service): only the members the app calls.
package com.elbebex.push.huaweiagent.a;

public interface ConnectHandler {
    void onConnect(int result);
}
