/*
 * Keeps three counters in a private SharedPreferences file, mirrored in static fields: the total
 * connection count, a connected count assigned through setConnectedCount, and a locally
 * incremented count. A field holding NOT_LOADED means nothing has been assigned in this process,
 * and its getter then reads the stored value, falling back to NOT_LOADED when none exists. Every
 * public method is static and synchronized on the class.
 */
package com.elbebex.conn.sdk.connect.query.flow;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.core.common.BLLog;

/**
 * 保存sdk联网次数到SharedPreferences中，
 * 统计存放connected 连接成功的次数。
 *
 */
public class ConnectCounter {

    /**
     * 无效次数，尚未初始化
     */
    public static int UNKNOWN_COUNT = -1;
    /**
     * 无效次数
     */
    public static int NOT_LOADED = -2;
    /**
     * These stay NOT_LOADED until a setter or the increment assigns them. Until then, the getters
     * read the file on every call instead of caching what they read.
     */
    private static int localConnectedCount = NOT_LOADED;
    private static int connectedCount = NOT_LOADED;
    private static int totalConnCount = NOT_LOADED;


    /**
     * 设置累计联网次数
     */
    public static synchronized boolean setTotalConnCount(int count) {
        totalConnCount = count;
        SharedPreferences.Editor e = getPrefs().edit();
        e.putInt("TotalConnCnt", count);
        return e.commit();
    }

    /**
     * 累计联网次数
     */
    public static synchronized int getTotalConnCount() {
        if (totalConnCount == NOT_LOADED) {
            return getPrefs().getInt("TotalConnCnt", NOT_LOADED);
        }

        return totalConnCount;
    }

    /**
     * 设置connected累计次数
     */
    public static synchronized boolean setConnectedCount(int count) {
        connectedCount = count;
        SharedPreferences.Editor e = getPrefs().edit();
        e.putInt("ConnectedCnt", count);
        return e.commit();
    }

    /**
     * 最后一次connected累计次数
     */
    private static synchronized int loadConnectedCount() {
        if (connectedCount == NOT_LOADED) {
            return getPrefs().getInt("ConnectedCnt", NOT_LOADED);
        }

        return connectedCount;
    }

    /**
     * 获取最大联网次数
     */
    public static synchronized int getMaxConnectedCount() {
        // Example: a stored connected count of 5 with no local count gives max(5, -2) = 5. With
        // neither stored, the result is -2, which is NOT_LOADED.
        int serverConnCount = loadConnectedCount();
        int localConnCount = loadLocalConnectedCount();
        return Math.max(serverConnCount, localConnCount);
    }

    /**
     * 本地累计connected次数
     */
    static synchronized int loadLocalConnectedCount() {
        if (localConnectedCount == NOT_LOADED) {
            return getPrefs().getInt("LocalConnectedCnt", NOT_LOADED);
        }

        return localConnectedCount;
    }

    /**
     * 本地累计connected次数+1
     */
    public static synchronized boolean incrementLocalConnectedCount() {
        // Counts up from the stored value; a missing value (-2) becomes 0, then 1 is written.
        localConnectedCount = loadLocalConnectedCount();
        if (localConnectedCount < 0) {
            localConnectedCount = 0;
        }
        localConnectedCount++;
        // If the commit throws, it is logged and false is returned, but the incremented value
        // stays in the field.
        try {
            SharedPreferences.Editor e = getPrefs().edit();
            e.putInt("LocalConnectedCnt", localConnectedCount);
            return e.commit();
        } catch (Exception e) {
            BLLog.e(e);
        }
        return false;
    }

    /**
     * 得到Counter保存的SharedPreferences
     */
    private static SharedPreferences getPrefs() {
        // All three counters share this file, which is looked up through the application context
        // on each call.
        return WkApplication.getAppContext().getSharedPreferences("wksdk_connect_connect_count", Context.MODE_PRIVATE);
    }
}
