/*
 * Manages the current user's recommended shortcut entries, capped at 45 shown at once.
 * getRecommendItems puts entries tagged with the device key channel ahead of entries with no
 * channel, and create uses that merged size both for the cap check and for the new entry's index.
 * create skips a URL already saved with or without a trailing slash, and update inserts through
 * create when no row with that URL exists. removeDuplicates deletes later entries that repeat an
 * earlier URL or title.
 */
package com.melrara.browser.cache;

import android.text.TextUtils;

import com.melrara.browser.activity.recommend.RecommendUtils;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.cache.base.BaseDao;
import com.melrara.browser.config.LoginState;
import com.melrara.framework.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendDao extends BaseDao<RecommendItem>{
    public static RecommendDao instance = null;

    public RecommendDao() {
        super(RecommendItem.class);
    }

    /**
     * Lazily built singleton; the second null check inside the lock keeps concurrent first callers
     * from creating two.
     */
    public static RecommendDao getInstance() {
        if (instance == null) {
            synchronized (RecommendDao.class) {
                if (instance == null) {
                    instance = new RecommendDao();
                }
            }
        }
        return instance;
    }

    /**
     * Each item is tagged with the device key before create, so it counts among the channel
     * entries; items that create refuses are skipped without notice.
     */
    public final void saveAll(List<RecommendItem> list) {
        if (list != null && list.size() > 0) {
            for (RecommendItem item : list) {
                item.setChannel(LoginState.deviceKey);
                create(item);
            }
        }
    }

    @Override
    public final int create(RecommendItem recommendItem) {
        try {
            // Zero means nothing was added because the URL, or its slash variant, is already
            // saved.
            if (existsUrl(recommendItem.getUrl())) {
                return 0;
            }
            // A full list returns -1, distinct from the 0 of a duplicate or an error; checking for
            // exactly 45 is enough because getRecommendItems never returns more than 45.
            if (getRecommendItems().size() == 45) {
                return -1;
            }

            // The index is the current merged count, so with 12 entries the new one gets index 12
            // and sorts after them.
            recommendItem.setIndex(getRecommendItems().size());
            recommendItem.setUser(LoginState.currentUser);
            // An entry with neither an icon URL nor an icon resource gets a random style: element
            // 0 becomes the icon resource and element 1 the color.
            if (TextUtils.isEmpty(recommendItem.getIcon()) && recommendItem.getIconRes() == 0) {
                int[] style = RecommendUtils.randomStyle();
                recommendItem.setIconRes(style[0]);
                recommendItem.setColor(style[1]);
            }

            return super.create(recommendItem);
        } catch (Exception e) {
            Logger.logError(e);
            return 0;
        }
    }

    @Override
    public final int update(RecommendItem recommendItem) {
        try {
            // The lookup matches URL and user only, not channel.
            List<RecommendItem> list = dao.queryBuilder().where().eq("url",
                    recommendItem.getUrl()).and().eq("user",
                    (LoginState.currentUser)).query();
            if (list != null && list.size() > 0) {
                recommendItem.setUser((LoginState.currentUser));
                return super.update(recommendItem);
            }
            // With no stored row the item goes through create, so it gets the same duplicate, cap
            // and index handling as a new entry.
            return create(recommendItem);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final List<RecommendItem> getRecommendItems() {
        try {
            List<RecommendItem> list = new ArrayList<>();
            // Channel entries are read first, at most 45 and sorted ascending by del; entries
            // without a channel fill the remainder, so 40 channel entries leave room for 5 more.
            List<RecommendItem> userItems = dao.queryBuilder().limit(45L).orderBy(
                    "del", true).where().eq("user", LoginState.currentUser).and().eq(
                            "channel",
                    LoginState.deviceKey).query();
            List<RecommendItem> systemItems = dao.queryBuilder().limit(
                    45L - userItems.size()).orderBy("del", true).where().eq("user",
                    LoginState.currentUser).and().isNull("channel").query();
            list.addAll(userItems);
            list.addAll(systemItems);
            return list;
        } catch (Exception e) {
            Logger.logError(e);
            return new ArrayList<>();
        }
    }

    public final boolean existsUrl(String url) {
        if (dao != null) {
            try {
                // Builds the other slash form of the URL: "path/" becomes "path" and "path"
                // becomes "path/", so both spellings count as the same address.
                String alternateUrl = url.endsWith("/") ? url.substring(0,
                        url.length() - 1) : url + "/";
                return dao.queryBuilder().where().eq("url", url).or().eq("url",
                        alternateUrl).and().eq("user",
                        LoginState.currentUser).and().eq("channel",
                        LoginState.deviceKey).query().size() > 0;
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        // False is also the result when the dao is missing or the query fails.
        return false;
    }

    @Override
    public final void deleteAll() {
        try {
            // Only the current user's channel entries are removed; entries with no channel stay.
            List<RecommendItem> temps = dao.queryBuilder().where().eq("user",
                    LoginState.currentUser).and().eq("channel", LoginState.deviceKey).query();
            if (temps != null) {
                deleteList(temps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeDuplicates() {
        // Holds this object's lock for the whole scan so two calls on the same instance do not
        // scan and delete at the same time.
        synchronized (this) {
            List<RecommendItem> items = getRecommendItems();
            Iterator<RecommendItem> iterators = items.iterator();
            List<RecommendItem> filterItems = new ArrayList<>();
            RecommendItem item;
            while (iterators.hasNext()) {
                item = iterators.next();
                // Items are checked in merged order, so the first entry seen for a URL or title
                // survives and later ones are deleted from the database.
                if (isDuplicate(item, filterItems)) {
                    getInstance().delete(item);
                } else {
                    filterItems.add(item);
                }
            }
            filterItems.clear();
        }
    }

    /**
     * Returns true when any kept item shares either the URL or the title; TextUtils.equals treats
     * two nulls as equal, so two untitled items also count as duplicates.
     */
    private static boolean isDuplicate(RecommendItem item, List<RecommendItem> filterItems) {
        boolean duplicate = false;
        if (item != null && filterItems.size() > 0) {
            for (RecommendItem recommendItem : filterItems) {
                if (TextUtils.equals(recommendItem.getUrl(), item.getUrl()) || TextUtils.equals(
                        recommendItem.getTitle(), item.getTitle())) {
                    duplicate = true;
                    break;
                }
            }
        }
        return duplicate;
    }
}
