/*
 * Stores ad-block whitelist entries for the logged-in user through the inherited ORM dao. Every
 * query and the delete-all are limited to LoginState.currentUser. create acts as an upsert keyed
 * on host name: findByHostName looks for the current user's row, and a match is refreshed instead
 * of being duplicated. queryAll lists the newest entries first. Errors are logged and turned into
 * null, zero or no-op results rather than thrown.
 */
package com.melrara.browser.cache;

import com.melrara.browser.bean.AdvBlockWhite;
import com.melrara.browser.cache.base.BaseDao;
import com.melrara.browser.config.LoginState;
import com.melrara.framework.util.Logger;

import java.util.List;

public class AdvBlockWhiteDao extends BaseDao<AdvBlockWhite> {


    private static AdvBlockWhiteDao instance;

    /**
     * Builds the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static AdvBlockWhiteDao getInstance() {
        if (instance == null) {
            synchronized (AdvBlockWhiteDao.class) {
                if (instance == null) {
                    instance = new AdvBlockWhiteDao();
                }
            }
        }
        return instance;
    }

    private AdvBlockWhiteDao() {
        super(AdvBlockWhite.class);
    }

    @Override
    public final List<AdvBlockWhite> queryAll() {
        // Stays null if the query throws, so callers must handle a null list as well as an empty
        // one.
        List<AdvBlockWhite> data = null;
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

    @Override
    public final int create(AdvBlockWhite data) {
        int count = 0;
        try {
            // If the current user already has a row for this host, that row is touched instead of
            // a duplicate being inserted. Its createAt moves to now, which lifts it to the top of
            // queryAll's newest-first order, and the update count is returned. The passed-in
            // object is not stored in that case.
            AdvBlockWhite existed = findByHostName(data.getHostName());
            if (existed != null) {
                existed.setCreateAt(System.currentTimeMillis());
                existed.setUser(LoginState.currentUser);
                count = super.update(existed);
            } else {
                data.setUser(LoginState.currentUser);
                count = super.create(data);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return count;
    }

    public final AdvBlockWhite findByHostName(String hostName) {
        try {
            List<AdvBlockWhite> data = dao.queryBuilder()
                    .where()
                    .eq("hostName", hostName)
                    .and()
                    .eq("user", LoginState.currentUser)
                    .query();
            // If several rows share the host name, the first one returned by the query wins. Null
            // means there was no match or the query failed.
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
            List<AdvBlockWhite> items = dao.queryBuilder()
                    .where()
                    .eq("user", LoginState.currentUser)
                    .query();
            // deleteList only gets the current user's rows, so other users' whitelist entries
            // remain.
            if (items != null) {
                deleteList(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
