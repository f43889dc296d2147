package com.elbebex.conn.sdk.analytics.task;

import com.elbebex.conn.sdk.analytics.AnalyticsAgent;

/**
 * Queues an analytics record in the dc store; SubmitEventTask sends the queue later.
 */
public class SubmitDcTask implements Runnable {
    private final String record;

    public SubmitDcTask(String dctype, Object data) {
        record = DcUploader.record(dctype, data);
    }

    @Override
    public void run() {
        if (record != null) {
            AnalyticsAgent.getInstance().getDcStore().save(record);
        }
    }
}
