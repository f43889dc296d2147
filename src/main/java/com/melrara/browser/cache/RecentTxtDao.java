/*
 * Keeps a per-user record of opened text files keyed by originalId, holding the time each was last
 * accessed and its stored file name and path. saveOrUpdate inserts the first record for an
 * originalId and afterwards only moves its access time. getAll lists the user's records newest
 * first, and updateFile rewrites the name and path of an existing record. All lookups filter on
 * LoginState.currentUser.
 */
package com.melrara.browser.cache;

import com.melrara.browser.bean.RecentTxt;
import com.melrara.browser.cache.base.BaseDao;
import com.melrara.browser.config.LoginState;
import com.melrara.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RecentTxtDao extends BaseDao<RecentTxt> {
    private static RecentTxtDao instance = null;

    public RecentTxtDao() {
        super(RecentTxt.class);
    }

    /**
     * Built on the first call and then shared; the class lock with a second null check keeps
     * concurrent first calls from creating two.
     */
    public static RecentTxtDao getInstance() {
        if (instance == null) {
            synchronized (RecentTxtDao.class) {
                if (instance == null) {
                    instance = new RecentTxtDao();
                }
            }
        }
        return instance;
    }

    public final int create(RecentTxt recentTxt) {
        return super.update(recentTxt);
    }

    public final void saveOrUpdate(RecentTxt recentTxt) {
        try {
            String originalId = recentTxt.getOriginalId();
            List<RecentTxt> list = dao.queryBuilder().where().eq("originalId",
                    originalId).and().eq("user", LoginState.currentUser).query();
            if (list != null && list.size() > 0) {
                // Only the access time is copied onto the stored row; the passed object's other
                // fields are not written for an existing record.
                list.get(0).setLastAccessTime(recentTxt.getLastAccessTime());
                super.update(list.get(0));
            } else {
                super.create(recentTxt);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public final ArrayList<RecentTxt> getAll() {
        try {
            return (ArrayList<RecentTxt>) dao.queryBuilder().orderBy("lastAccessTime", false).where()
                    .ne("lastAccessTime", 0).and().eq("user", LoginState.currentUser).query();
        } catch (Exception e) {
            Logger.logError(e);
        }
        // Reached only after a logged failure, so callers get an empty list rather than null.
        return new ArrayList<>();
    }

    public final void updateFile(String originalId, String filename, String filepath) {
        try {
            List<RecentTxt> list = dao.queryBuilder().where().eq("originalId",
                    originalId).and().eq("user", LoginState.currentUser).query();
            // Nothing is created when no record matches originalId for the current user; the call
            // then does nothing.
            if (list != null && list.size() > 0) {
                list.get(0).setFileName(filename);
                list.get(0).setFilePath(filepath);
                super.update(list.get(0));
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
