package com.elbebex.conn.sdk.manager;

import android.content.Context;

import com.elbebex.conn.sdk.analytics.AnalyticsAgent;

/**
 * Owns the SDK's analytics agent for the life of the SDK.
 */
public class AnalyticsManager {
    private final AnalyticsAgent agent;

    public AnalyticsManager(Context context) {
        agent = new AnalyticsAgent();
        agent.onCreate(context);
    }

    public void release() {
        agent.onTerminate();
    }
}
