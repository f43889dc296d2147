package com.elbebex.push.platform;

import com.elbebex.push.d.PushLogger;
import com.heytap.mcssdk.callback.PushCallback;
import android.content.Context;
import com.heytap.mcssdk.PushManager;
import com.elbebex.push.ContextHolder;
import com.elbebex.push.d.PushReporter;
import com.elbebex.push.d.ErrorReporter;
import com.elbebex.push.d.PushStatistics;
import java.util.ArrayList;
import java.util.List;

/**
 * OPPO registration result: on success (code 0) the id is reported off the caller's thread.
 */
public class OppoPushCallback implements PushCallback {
    @Override
    public void onRegister(int code, String registerId) {
        if (code == 0) {
            new TokenReportThread(this, registerId).start();
        } else {
            PushLogger.log("oppo register failed " + code);
        }
    }

    /**
     * Runs off the caller's thread. It reports the OPPO registration id, subscribes the "WiFiKeyPush"
     * tag and records the id.
     */
    static class TokenReportThread extends Thread {

        final OppoPushCallback callback;
        final String pushId;

        TokenReportThread(final OppoPushCallback callback, final String pushId) {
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
}
