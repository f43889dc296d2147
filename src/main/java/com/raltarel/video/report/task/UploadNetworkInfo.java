package com.raltarel.video.report.task;

import android.content.Context;

import com.raltarel.core.analytics.BLData;
import com.raltarel.core.android.BLNetwork;
import com.raltarel.core.msg.MsgApplication;

import java.util.HashMap;

/** Reports the network the device is on when a load failed or finished (event f_network). */
public class UploadNetworkInfo implements Runnable {
    private final String method;
    private final String url;

    public UploadNetworkInfo(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @Override
    public void run() {
        Context ctx = MsgApplication.getAppContext();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", method == null ? "" : method);
        map.put("url", url == null ? "" : url);
        int[] net = ctx == null ? null : BLNetwork.getCurrentNetworkInfo(ctx);
        map.put("nt", net == null ? "-1" : String.valueOf(net[0]));
        map.put("nst", net == null ? "-1" : String.valueOf(net[1]));
        map.put("cts", String.valueOf(System.currentTimeMillis()));
        BLData.onEvent("f_network", map);
    }
}
