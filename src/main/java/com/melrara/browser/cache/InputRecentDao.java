/*
 * Stores recently typed input entries for each signed-in user, keeping one row per content string.
 * create refreshes the timestamp of an existing row with the same content for the current user
 * instead of inserting a second one. queryAll returns that user's newest ten entries, and
 * deleteAll removes only that user's rows. Every query filters on the shared
 * LoginState.currentUser, so results follow whatever that value holds at call time.
 */
package com.melrara.browser.cache;

import com.melrara.browser.bean.InputRecentItem;
import com.melrara.browser.cache.base.BaseDao;
import com.melrara.browser.config.LoginState;
import com.melrara.framework.util.Logger;

import java.util.List;

public class InputRecentDao extends BaseDao<InputRecentItem> {
    private static InputRecentDao instance = null;

    private InputRecentDao() {
        super(InputRecentItem.class);
    }

    /**
     * Creates the single instance on the first call under the class lock; the inner null check
     * stops two threads that both saw null from each building one.
     */
    public static InputRecentDao getInstance() {
        if (instance == null) {
            synchronized (InputRecentDao.class) {
                if (instance == null) {
                    instance = new InputRecentDao();
                }
            }
        }
        return instance;
    }

    @Override
    public final List<InputRecentItem> queryAll() {
        List<InputRecentItem> list = null;
        try {
            // Sorted newest first by createAt and capped at ten rows, so the list holds at most
            // the current user's ten latest entries.
            list = dao.queryBuilder().orderBy("createAt", false).limit(10L).where()
                    .eq("user", LoginState.currentUser).query();

            if (list != null && list.size() > 10) {
                dao.delete(list.subList(10, list.size()));
            }
        } catch (Exception e) {
            // On a query error the failure is logged and null is returned, so callers must handle
            // a null list.
            Logger.logError(e);
        }
        return list;
    }

    @Override
    public final int create(InputRecentItem inputRecent) {
        try {
            // Looks for an exact content match within the current user; a match only gets a fresh
            // timestamp, so repeating an input moves it to the top of queryAll instead of
            // duplicating it.
            InputRecentItem item = findByContent(inputRecent.getContent());
            if (item != null) {
                item.setCreateAt(System.currentTimeMillis());
                item.setUser(LoginState.currentUser);
                return super.update(item);
            }
            inputRecent.setUser(LoginState.currentUser);
            return super.create(inputRecent);
        } catch (Exception e) {
            Logger.logError(e);
            // Zero rows changed tells the caller nothing was saved, the same result BaseDao gives
            // when the dao is missing.
            return 0;
        }
    }

    private InputRecentItem findByContent(String content) {
        try {
            List<InputRecentItem> items = dao.queryBuilder().where().eq("content", content)
                    .and().eq("user", LoginState.currentUser).query();
            // Only the first match is used; any other rows with the same content are left as they
            // are.
            if (items != null && items.size() > 0) {
                return items.get(0);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return null;
    }

    @Override
    public final void deleteAll() {
        try {
            List<InputRecentItem> temps = dao.queryBuilder().where().eq("user",
                    LoginState.currentUser).query();
            if (temps != null) {
                deleteList(temps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
