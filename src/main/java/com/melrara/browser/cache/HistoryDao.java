/*
 * Stores browsing history per user through the ORM dao. recordVisit is the entry point: if the
 * current user already has the URL, the row is refreshed through update; otherwise the list is
 * trimmed and a new row is inserted and reported to Analytics. Lookups by URL return an empty
 * HistoryItem instead of null. The methods that change data are synchronized on the instance, so
 * the check-then-insert in recordVisit and the read-modify-write in update do not interleave.
 */
package com.melrara.browser.cache;

import android.text.TextUtils;

import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.HistoryItem;
import com.melrara.browser.cache.base.BaseDao;
import com.melrara.browser.config.LoginState;
import com.melrara.framework.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryDao extends BaseDao<HistoryItem> {


    private static HistoryDao instance;

    /**
     * Built on first use. The second null check inside the lock keeps two racing threads from each
     * creating an instance.
     */
    public static HistoryDao getInstance() {
        if (instance == null) {
            synchronized (HistoryDao.class) {
                if (instance == null) {
                    instance = new HistoryDao();
                }
            }
        }
        return instance;
    }

    public HistoryDao() {
        super(HistoryItem.class);
    }

    /**
     * A null or empty URL skips the query. No match, an empty URL and an error all give a new
     * blank HistoryItem, so callers should check its fields rather than test for null.
     */
    public final HistoryItem findByUrl(String url) {
        HistoryItem historyItem = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                List<HistoryItem> data = dao.queryBuilder()
                        .where()
                        .eq("url", url)
                        .and()
                        .eq("user", LoginState.currentUser)
                        .query();
                if (data != null && data.size() > 0) {
                    historyItem = data.get(0);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return historyItem == null ? new HistoryItem() : historyItem;
    }

    /**
     * Same as findByUrl, but for an explicit user instead of LoginState.currentUser.
     */
    public final HistoryItem findByUrlForUser(String url, String user) {
        HistoryItem historyItem = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                List<HistoryItem> data = dao.queryBuilder()
                        .where()
                        .eq("url", url)
                        .and()
                        .eq("user", user)
                        .query();
                if (data != null && data.size() > 0) {
                    historyItem = data.get(0);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return historyItem == null ? new HistoryItem() : historyItem;
    }

    /**
     * Returns the current user's history, newest first, or null if the query fails. recordVisit
     * relies on this order when trimming.
     */
    public final List<HistoryItem> getAll() {
        List<HistoryItem> data = null;
        try {
            data = dao.queryBuilder()
                    .orderBy("createAt", false)
                    .where()
                    .eq("user", LoginState.currentUser)
                    .query();
        } catch (Exception e) {
            Logger.error(e);
        }
        return data;
    }

    /**
     * Counts every user's rows, unlike getAll, which only covers the current user.
     */
    public final long count2() {
        try {
            return dao.queryBuilder().countOf();
        } catch (Exception e) {
            Logger.error(e);
        }
        return 0;
    }

    public final synchronized void recordVisit(HistoryItem data) {
        try {
            HistoryItem matched = dao
                    .queryBuilder().where()
                    .eq("url", data.getUrl())
                    .and()
                    .eq("user", LoginState.currentUser)
                    .queryForFirst();
            // On a match, the incoming item's fields are merged into the stored row by update;
            // nothing is inserted.
            if (matched != null) {
                update(data);
            } else {
                // getAll is newest first, so rows from index 5000 on are the oldest and are
                // deleted before the insert. For example, with 5003 rows, indexes 5000 to 5002 go,
                // leaving 5000, and the new row makes 5001. With exactly 5000 rows nothing is
                // removed.
                List<HistoryItem> allItems = getAll();
                int max = 5000;
                int count = allItems.size();
                if (count > max) {
                    for (int i = max; i < allItems.size(); i++) {
                        deleteById(allItems.get(i).getId());
                    }
                }
                // The user is set before create so the new row is found by the user-scoped
                // queries.
                data.setUser(LoginState.currentUser);
                create(data);
                Map<String, String> values = new HashMap<>();
                values.put("url", data.getUrl());
                // The analytics event is only sent for URLs the current user has not visited
                // before.
                Analytics.onEvent("lsbr_history_list", values);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public final synchronized int update(HistoryItem data) {
        try {
            // The stored row is found by URL and current user, not by data's id. If there is no
            // such row, 0 is returned and nothing is written.
            HistoryItem item = dao
                    .queryBuilder().where()
                    .eq("url", data.getUrl())
                    .and()
                    .eq("user", LoginState.currentUser)
                    .queryForFirst();
            if (item != null) {
                // A null icon or empty title in data keeps the stored value.
                if (data.getIconBytes() != null) {
                    item.setIconBytes(data.getIconBytes());
                }
                if (!TextUtils.isEmpty(data.getTitle())) {
                    item.setTitle(data.getTitle());
                }
                // A revisit only counts when more than 300000 ms (five minutes) have passed since
                // the stored createAt, which each update resets to now. For example, visits at 0,
                // 3 and 9 minutes count only the third, because 6 minutes passed since the update
                // at 3.
                if (System.currentTimeMillis() - item.getCreateAt() > 5 * 60 * 1000) {
                    item.setVisitNum(item.getVisitNum() + 1);
                }
                item.setUrl(data.getUrl());
                item.setCreateAt(System.currentTimeMillis());
                item.setUser(LoginState.currentUser);
                return super.update(item);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return 0;
    }

    @Override
    public final synchronized void deleteAll() {
        try {
            List<HistoryItem> data = dao
                    .queryBuilder()
                    .where()
                    .eq("user", LoginState.currentUser)
                    .query();
            // Only the current user's rows are removed, one at a time through delete.
            for (int i = 0; i < data.size(); i++) {
                HistoryItem item = data.get(i);
                delete(item);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public final synchronized void clearForUser(String user) {
        try {
            List<HistoryItem> data = dao
                    .queryBuilder()
                    .where()
                    .eq("user", user)
                    .query();
            // Removes the given user's history row by row, whoever is logged in.
            for (int i = 0; i < data.size(); i++) {
                HistoryItem item = data.get(i);
                delete(item);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
