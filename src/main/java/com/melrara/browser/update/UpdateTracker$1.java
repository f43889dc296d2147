package com.melrara.browser.update;

import com.belvodor.app.AppContext;
import com.elbebex.core.WkSettings;
import com.melrara.browser.analytics.Analytics;

import org.json.JSONObject;

/**
 * Runs a while after an install was started: reports whether the running app has reached the
 * version code that the update offered.
 */
public class UpdateTracker$1 implements Runnable {
    private final UpdateTracker tracker;

    public UpdateTracker$1(UpdateTracker tracker) {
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
