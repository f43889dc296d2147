package com.sdk.plus;

/**
 * The app's say in the wake-up SDK: the dynamic config text, each wake of a partner app, and
 * whether this app may wake partners at all.
 */
public interface IWusListener {
    void onConfig(String config);

    void onStartWake(String from);

    boolean canWus();
}
