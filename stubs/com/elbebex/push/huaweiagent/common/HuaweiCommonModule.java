// Stand-in for the Huawei HMS push agent (an outside vendor push service): only the members the app calls.
package com.elbebex.push.huaweiagent.common;

import android.app.Application;

public enum HuaweiCommonModule {
    INSTANCE;

    public void init(Application application) {
    }
}
