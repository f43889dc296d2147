package com.elbebex.push.platform;

import android.content.Context;

import com.heytap.mcssdk.PushManager;
import com.elbebex.push.ContextHolder;
import com.elbebex.push.d.PushReporter;
import com.elbebex.push.d.ErrorReporter;
import com.elbebex.push.d.PushStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs off the caller's thread. It reports the OPPO registration id, subscribes the "WiFiKeyPush"
 * tag and records the id.
 */
class OppoPushCallback$1 extends Thread {

    final OppoPushCallback callback;
    final String pushId;

    OppoPushCallback$1(final OppoPushCallback callback, final String pushId) {
        super();
        this.callback = callback;
        this.pushId = pushId;
    }

    @Override
    public void run() {
        // Nothing is reported or recorded when ContextHolder has no context yet.
        final Context c = ContextHolder.getContext();
        if (c != null) {
            PushReporter.reportToken(c, "5", this.pushId);
            // A tag failure is reported on its own and does not stop the id from being recorded
            // below.
            try {
                final List<String> tags = new ArrayList<String>();
                tags.add("WiFiKeyPush");
                PushManager.getInstance().setTags(tags);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
            PushStatistics.recordToken(c, "5", this.pushId);
        }
    }
}
