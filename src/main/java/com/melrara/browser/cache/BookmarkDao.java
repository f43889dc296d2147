/*
 * Keeps bookmarks and bookmark folders as a tree of BookmarkItem rows linked by uuid and
 * parent_uuid. The root is a folder titled "root" with uuid 111111, which getRootFolder creates
 * the first time it is needed. Saves attach the current user (or a given one) and fall back to the
 * root as parent. Saves, updates and user-wide deletes post EVT_BOOKMARK_CHANGED so listeners can
 * refresh. Most lookups are limited to LoginState.currentUser, but the root lookups and hasTitle
 * are not. The overridden create, update and delete go through saveItem, updateItem and
 * deleteItem, so callers using the base type get the same handling.
 */
package com.melrara.browser.cache;

import android.text.TextUtils;

import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.cache.base.BaseDao;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.framework.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BookmarkDao extends BaseDao<BookmarkItem> {

    @Override
    public final int create(BookmarkItem bookmark) {
        return saveItem(bookmark);
    }

    @Override
    public final int update(BookmarkItem bookmark) {
        return updateItem(bookmark);
    }

    @Override
    public final int delete(BookmarkItem bookmark) {
        return deleteItem(bookmark);
    }

    /**
     * The constructor is public, so instances other than the one from getInstance can exist.
     */
    public BookmarkDao() {
        super(BookmarkItem.class);
    }

    private static BookmarkDao instance;

    /**
     * Built on first use. The second null check inside the lock keeps two racing threads from each
     * creating an instance.
     */
    public static BookmarkDao getInstance() {
        if (instance == null) {
            synchronized (BookmarkDao.class) {
                if (instance == null) {
                    instance = new BookmarkDao();
                }
            }
        }
        return instance;
    }

    /**
     * A parent_uuid of 0 means no parent was chosen, so the item is filed under the root folder; a
     * non-zero parent is kept. The change event is posted before the insert runs.
     */
    public final int saveItem(BookmarkItem bookmark) {
        bookmark.setUser(LoginState.currentUser);
        if (bookmark.getParent_uuid() == 0) {
            BookmarkItem root = getRootFolder();
            if (root != null) {
                bookmark.setParent_uuid(root.getUuid());
            }
        }
        EventBusUtils.postEvent(EventConstants.EVT_BOOKMARK_CHANGED, null, null, null);
        return super.create(bookmark);
    }

    /**
     * Unlike saveItem, the parent is always overwritten with the root's uuid, so any folder
     * already set on the item is replaced.
     */
    public final int saveItemForUser(BookmarkItem bookmark, String user) {
        bookmark.setUser(user);
        BookmarkItem root = getRootFolder();
        if (root != null) {
            bookmark.setParent_uuid(root.getUuid());
        }
        EventBusUtils.postEvent(EventConstants.EVT_BOOKMARK_CHANGED, null, null, null);
        return super.create(bookmark);
    }

    public final int updateItem(BookmarkItem bookmark) {
        bookmark.setUser(LoginState.currentUser);
        int ret = super.update(bookmark);
        EventBusUtils.postEvent(EventConstants.EVT_BOOKMARK_CHANGED, null, null, null);
        return ret;
    }

    /**
     * Returns the current user's folder whose uuid equals source's parent_uuid, with the folder
     * column compared to the string "1". Returns null on no match or on error.
     */
    public final BookmarkItem findFolderByParent(BookmarkItem source) {
        try {
            return dao
                    .queryBuilder().orderBy("createAt", true)
                    .where()
                    .eq("folder", "1")
                    .and()
                    .eq("uuid", source.getParent_uuid())
                    .and()
                    .eq("user", LoginState.currentUser)
                    .queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final BookmarkItem getRootFolder() {
        BookmarkItem root = null;
        try {
            root = dao.queryBuilder()
                    .where()
                    .eq("folder", 1)
                    .and()
                    .eq("parent_uuid", 0)
                    .and()
                    .eq("title", "root")
                    .queryForFirst();
            // When no root exists yet, one is inserted with the fixed uuid 111111 and parent_uuid
            // 0, the same parent value the version-10 migration gives existing bookmarks. No user
            // is set on it here, and the lookup above does not filter by user, so all users share
            // this root.
            if (root == null) {
                root = new BookmarkItem();
                root.setParent_uuid(0);
                root.setUuid(111111);
                root.setCreateAt(System.currentTimeMillis());
                root.setFolder(1);
                root.setTitle("root");
                super.create(root);
            }
        } catch (Exception e) {
            // Any failure, including a failed insert, gives null. saveItem then leaves parent_uuid
            // unchanged.
            Logger.debug("");
            return null;
        }
        return root;
    }

    public final BookmarkItem findByUrl(String url) {
        BookmarkItem bookmark = null;
        if (dao != null) {
            try {
                List<BookmarkItem> data = dao.queryBuilder()
                        .where()
                        .eq("url", url)
                        .and()
                        .eq("user", LoginState.currentUser)
                        .query();
                if (data.size() > 0) {
                    bookmark = data.get(0);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return bookmark;
    }

    /**
     * Lists the current user's direct children of the root. Folders come before plain bookmarks
     * (folder sorted descending), and each group is ordered oldest first. If getRootFolder returns
     * null, root.getUuid() throws and the catch turns that into a null result.
     */
    public final List<BookmarkItem> getRootChildren() {
        try {
            BookmarkItem root = getRootFolder();
            return dao
                    .queryBuilder().orderBy("folder", false).orderBy("createAt", true)
                    .where()
                    .eq("user", LoginState.currentUser)
                    .and()
                    .eq("parent_uuid", root.getUuid())
                    .query();
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Only returns non-folder children of the given folder for the current user, oldest first;
     * subfolders are not included. Returns null on any error.
     */
    public final List<BookmarkItem> findChildren(long uuid) {
        try {
            return dao
                    .queryBuilder().orderBy("createAt", true)
                    .where()
                    .eq("parent_uuid", uuid)
                    .and()
                    .eq("folder", "0")
                    .and()
                    .eq("user", LoginState.currentUser)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * The root, if it exists, goes first, followed by the current user's other folders, oldest first. The finally
     * block always returns the list, even a partly filled one if a query throws.
     */
    public final List<BookmarkItem> getAllFolders() {
        List<BookmarkItem> folders = new ArrayList<>();
        try {
            // The root lookup has no user filter and takes the oldest folder whose parent_uuid is
            // 0.
            BookmarkItem root_folder = dao
                    .queryBuilder().orderBy("createAt", true)
                    .where()
                    .eq("folder", "1")
                    .and()
                    .eq("parent_uuid", 0)
                    .queryForFirst();
            List<BookmarkItem> data = dao
                    .queryBuilder().orderBy("createAt", true)
                    .where()
                    .eq("folder", "1")
                    .and()
                    .ne("parent_uuid", 0)
                    .and()
                    .eq("user", LoginState.currentUser)
                    .query();
            if (root_folder != null) {
                folders.add(root_folder);
            }
            folders.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return folders;
        }
    }

    /**
     * Same as getAllFolders without the root. Errors are swallowed, so the caller gets an empty
     * list instead of null.
     */
    public final List<BookmarkItem> getNonRootFolders() {
        List<BookmarkItem> folders = new ArrayList<>();
        try {
            List<BookmarkItem> data = dao
                    .queryBuilder().orderBy("createAt", true)
                    .where()
                    .eq("folder", "1")
                    .and()
                    .ne("parent_uuid", 0)
                    .and()
                    .eq("user", LoginState.currentUser)
                    .query();
            folders.addAll(data);
        } catch (Exception e) {
        }
        return folders;
    }

    /**
     * Checks the title against every user's rows, not only the current user's.
     */
    public final boolean hasTitle(String title) {
        if (dao != null) {
            try {
                return dao.queryBuilder().where().eq("title", title).query().size() > 0;
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return false;
    }

    /**
     * Needs exactly one match. If the same URL were stored twice for the user, the size would be 2
     * and this would return false.
     */
    public final boolean isUrlBookmarked(String url) {
        if (dao != null) {
            try {
                return dao.queryBuilder().where().eq("url", url).and().eq("user", LoginState.currentUser).query().size() == 1;
            } catch (SQLException e) {
                Logger.error(e);
            }
        }
        return false;
    }

    /**
     * A null or empty user returns false without running a query.
     */
    public final boolean isUrlBookmarkedForUser(String url, String user) {
        if (dao != null) {
            if (TextUtils.isEmpty(user)) {
                return false;
            }
            try {
                return dao.queryBuilder().where().eq("url", url).and().eq("user", user).query().size() == 1;
            } catch (SQLException e) {
                Logger.error(e);
            }
        }
        return false;
    }

    /**
     * For a folder, its direct non-folder children are deleted first, then the folder itself.
     * Every item then also goes through BaseDao.delete, whose count is returned.
     */
    public final int deleteItem(BookmarkItem item) {
        try {
            if (item.isFolder()) {
                // Children are looked up for LoginState.currentUser, not for the item's own user.
                // So when deleteForUser runs for another user, the folder's children from that
                // user are not found here.
                List<BookmarkItem> children = findChildren(item.getUuid());
                dao.delete(children);
                dao.delete(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.delete(item);
    }

    /**
     * Each of the user's rows, folders and bookmarks alike, goes through deleteItem, then one
     * change event is posted. The event is skipped if the query throws.
     */
    public final void deleteForUser(String user) {
        try {
            List<BookmarkItem> items = dao
                    .queryBuilder()
                    .where()
                    .eq("user", user)
                    .query();
            for (int i = 0; i < items.size(); i++) {
                deleteItem(items.get(i));
            }
            EventBusUtils.postEvent(EventConstants.EVT_BOOKMARK_CHANGED, null, null, null);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Looks up by primary id but only among the current user's rows, so an id that belongs to
     * another user gives null.
     */
    public final BookmarkItem findById(int id) {
        if (dao != null) {
            try {
                List<BookmarkItem> data = dao.queryBuilder()
                        .where()
                        .eq("id", id)
                        .and()
                        .eq("user", LoginState.currentUser)
                        .query();
                if (data.size() > 0) {
                    return data.get(0);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return null;
    }
}
