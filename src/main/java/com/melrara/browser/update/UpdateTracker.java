package com.melrara.browser.update;

import com.belvodor.app.AppContext;
import com.elbebex.core.WkSettings;
import com.melrara.browser.analytics.Analytics;
import org.json.JSONObject;

/**
 * Remembers how the last install of an update was started (manual check or not, gentle "1" or
 * forced "2"), so that UpdateTracker.InstallReport can report later whether it was installed.
 */
public class UpdateTracker {
    private static final UpdateTracker INSTANCE = new UpdateTracker();

    public boolean manual;
    public String updateType;

    public static UpdateTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Runs a while after an install was started: reports whether the running app has reached the
     * version code that the update offered.
     */
    public static class InstallReport implements Runnable {
        private final UpdateTracker tracker;

        public InstallReport(UpdateTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void run() {
            boolean installed = AppContext.getVersionCode() >= WkSettings.getUpgradeVersionCode(AppContext.getContext());
            JSONObject obj = new JSONObject();
            try {
                obj.put("source", tracker.manual ? "cli" : ("2".equals(tracker.updateType) ? "serforce" : "sergentle"));
                obj.put("installed", installed);
            } catch (Exception e) {
                // keys are fixed; nothing to report
            }
            Analytics.onEventExtra("update_install", obj.toString());
        }
    }
}
