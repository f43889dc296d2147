package com.elbebex.conn.sdk.nearby;

import com.elbebex.conn.sdk.connect.query.cache.AccessPointApLevelCache;
import com.elbebex.conn.sdk.connect.query.model.AccessPointApLevel;
import com.elbebex.conn.sdk.connect.query.model.AccessPointKey;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The keys that background queries found, by SSID, for the nearby-AP prompt.
 */
public class ListenerRegistry {
    private static ListenerRegistry sInstance;
    private final LinkedHashMap<String, ApMatcher> entries = new LinkedHashMap<String, ApMatcher>();

    public static synchronized ListenerRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new ListenerRegistry();
        }
        return sInstance;
    }

    public synchronized void put(String ssid, AccessPointKey key) {
        ApMatcher m = entries.get(ssid);
        if (m == null) {
            m = new ApMatcher(ssid);
            entries.put(ssid, m);
        }
        for (AccessPointKey k : m.keys) {
            if (k.getSecurity() == key.getSecurity()) {
                m.keys.remove(k);
                break;
            }
        }
        m.keys.add(key);
    }

    public synchronized int size() {
        return entries.size();
    }

    /**
     * The entries, best score first.
     */
    public synchronized List<ApMatcher> getEntries() {
        List<ApMatcher> list = new ArrayList<ApMatcher>(entries.values());
        Collections.sort(list, new Comparator<ApMatcher>() {
            @Override
            public int compare(ApMatcher a, ApMatcher b) {
                return toScore(b).getScore() - toScore(a).getScore();
            }
        });
        return list;
    }

    /**
     * The score is the best level the server gave the SSID's keyed access points.
     */
    public ApScore toScore(ApMatcher matcher) {
        int score = 0;
        for (AccessPointKey key : matcher.keys) {
            WkAccessPoint ap = new com.elbebex.conn.sdk.connect.query.model.AccessPoint(key.getSSID(), key.getBSSID(), key.getSecurity());
            AccessPointApLevel level = AccessPointApLevelCache.getInstance().getLevel(ap);
            if (level != null && level.getLevel() > score) {
                score = level.getLevel();
            }
        }
        return new ApScore(matcher.ssid, score, matcher.keys.size());
    }
}
