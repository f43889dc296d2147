package com.melrara.browser.update;

/**
 * Remembers how the last install of an update was started (manual check or not, gentle "1" or
 * forced "2"), so that UpdateTracker$1 can report later whether it was installed.
 */
public class UpdateTracker {
    private static final UpdateTracker INSTANCE = new UpdateTracker();

    public boolean manual;
    public String updateType;

    public static UpdateTracker getInstance() {
        return INSTANCE;
    }
}
