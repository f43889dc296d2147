// Stand-in for the Huawei HMS push agent (an outside vendor push service): only the members the app calls.
package com.elbebex.push.huaweiagent.common;

import android.util.Log;

public class HmsLogger {
    public static void info(String msg) {
        Log.i("HMSAgent", msg);
    }

    public static void error(String msg) {
        Log.e("HMSAgent", msg);
    }
}
