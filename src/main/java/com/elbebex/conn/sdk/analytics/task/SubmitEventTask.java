package com.elbebex.conn.sdk.analytics.task;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.analytics.AnalyticsAgent;
import com.elbebex.conn.sdk.analytics.store.DcStore;
import com.elbebex.conn.sdk.core.common.NetworkUtils;

import java.util.List;

/**
 * Sends one analytics record now (with checkNetwork: only when a network is up, else it is
 * queued), or, built without arguments, sends the queued records; what fails goes back in the
 * queue.
 */
public class SubmitEventTask implements Runnable {
    private final String record;
    private final boolean checkNetwork;

    public SubmitEventTask() {
        record = null;
        checkNetwork = true;
    }

    public SubmitEventTask(String dctype, Object data, boolean checkNetwork) {
        record = DcUploader.record(dctype, data);
        this.checkNetwork = checkNetwork;
    }

    @Override
    public void run() {
        DcStore store = AnalyticsAgent.getInstance().getDcStore();
        boolean online = !checkNetwork || NetworkUtils.isNetworkConnected(WkApplication.getAppContext());
        if (record != null) {
            if (!online || !DcUploader.post(record)) {
                store.save(record);
            }
            return;
        }
        if (!online) {
            return;
        }
        List<String> queued = store.takeAll();
        for (String r : queued) {
            if (!DcUploader.post(r)) {
                store.save(r);
            }
        }
    }
}
