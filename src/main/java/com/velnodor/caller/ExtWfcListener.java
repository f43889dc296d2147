package com.velnodor.caller;

/**
 * The app's callbacks: wakeUp when the SDK wakes a partner through ACTION, onWakedUp when a
 * partner woke this app.
 */
public interface ExtWfcListener {
    void wakeUp(String action, int type);

    void onWakedUp(String action);
}
