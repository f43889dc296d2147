/*
 * Stores manual ad-block rules through the inherited ORM dao with no user filter, so every query
 * and delete covers all users' rows. create deduplicates by URL: an existing rule with the same
 * URL only has its createAt refreshed, and otherwise the new rule is inserted. Rules can be listed
 * newest first, found by URL, and deleted all at once or by host name. Errors are logged and give
 * null, zero or false.
 */
package com.melrara.browser.cache;

import com.melrara.browser.bean.AdvManualRule;
import com.melrara.browser.cache.base.BaseDao;
import com.melrara.framework.util.Logger;

import java.util.List;

public class AdvManualRuleDao extends BaseDao<AdvManualRule> {


    private static AdvManualRuleDao instance;

    /**
     * Built on first use. The second null check inside the lock keeps two racing threads from each
     * creating an instance.
     */
    public static AdvManualRuleDao getInstance() {
        if (instance == null) {
            synchronized (AdvManualRuleDao.class) {
                if (instance == null) {
                    instance = new AdvManualRuleDao();
                }
            }
        }
        return instance;
    }

    private AdvManualRuleDao() {
        super(AdvManualRule.class);
    }

    @Override
    public final List<AdvManualRule> queryAll() {
        List<AdvManualRule> data = null;
        try {
            // Newest rules come first because createAt is sorted descending, and create refreshes
            // createAt when a URL repeats.
            data = dao.queryBuilder()
                    .orderBy("createAt", false)
                    .query();
        } catch (Exception e) {
            Logger.error(e);
        }
        return data;
    }

    @Override
    public final int create(AdvManualRule data) {
        int count = 0;
        try {
            // Matching uses the URL alone. On a match, the other fields of the new rule are
            // dropped and only the stored row's timestamp moves to now.
            AdvManualRule existed = findByUrl(data.getUrl());
            if (existed != null) {
                existed.setCreateAt(System.currentTimeMillis());
                count = super.update(existed);
            } else {
                count = super.create(data);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return count;
    }

    public final AdvManualRule findByUrl(String url) {
        try {
            List<AdvManualRule> data = dao.queryBuilder()
                    .where()
                    .eq("url", url)
                    .query();
            // If duplicate URLs exist, the first row the query returns is used. Null covers both
            // no match and a failed query.
            if (data != null && data.size() > 0) {
                return data.get(0);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    @Override
    public final void deleteAll() {
        try {
            // Unlike the whitelist dao, this clears the whole table regardless of user.
            List<AdvManualRule> items = dao.queryForAll();
            if (items != null) {
                deleteList(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every rule whose hostName matches and returns what deleteList reports. The result is
     * false if the query throws.
     */
    public final boolean deleteByHostName(String hostName) {
        boolean result = false;
        try {
            List<AdvManualRule> items = dao.queryBuilder()
                    .where()
                    .eq("hostName", hostName)
                    .query();
            if (items != null) {
                result = deleteList(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
