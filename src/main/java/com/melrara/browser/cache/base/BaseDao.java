package com.melrara.browser.cache.base;

import com.j256.ormlite.dao.Dao;
import com.melrara.browser.cache.BrowserDatabaseHelper;
import com.melrara.framework.util.Logger;

import java.util.List;

/**
 * Provide base CRUD operations over an ORMLite Dao.
 */
public abstract class BaseDao<T> {

    /**
     * This is null when the helper could not supply a Dao. The methods below then return null, 0
     * or false instead of throwing.
     */
    public Dao<T, Integer> dao = null;

    public BaseDao(Class<T> cls) {
        try {
            dao = BrowserDatabaseHelper.getInstance().getDao(cls);
        } catch (Exception e) {
            Logger.logError(e);
            dao = null;
        }
    }

    /**
     * Return the list of all entities.
     */
    public List<T> queryAll() {
        if (dao != null) {
            try {
                // Returns null, not an empty list, when dao is missing or the query fails.
                return dao.queryForAll();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        return null;
    }

    /**
     * Delete the entity with the given id and return the number of rows deleted.
     */
    public final int deleteById(int id) {
        if (dao != null) {
            try {
                return dao.deleteById(id);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        return 0;
    }

    /**
     * Delete the 'entity' and return the number of rows deleted.
     */
    public int delete(T entity) {
        if (dao != null) {
            try {
                return dao.delete(entity);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        return 0;
    }

    /**
     * Delete the 'list' and return whether every entity in it was deleted.
     *
     * @param list list of entity
     */
    public final boolean deleteList(List<T> list) {
        if (dao != null) {
            try {
                int size = list.size();

                // Returns true only if the deleted count equals the list size. A null list throws
                // here and yields false.
                int delNums = dao.delete(list);

                return size == delNums;
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        return false;
    }

    /**
     * Update the 'entity' and return the number of rows changed (should be 1).
     */
    public int update(T entity) {
        if (dao != null) {
            try {
                return dao.update(entity);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        return 0;
    }

    /**
     * Create the 'entity' and return the number of rows changed (should be 1).
     */
    public int create(T entity) {
        if (dao != null) {
            try {
                return dao.create(entity);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        return 0;
    }

    /**
     * Clears every row in the table, whatever the user. Subclasses override this to limit it to
     * the current user.
     */
    public void deleteAll() {
        if (dao != null) {
            try {
                dao.deleteBuilder().delete();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    /**
     * Returns 0 both for an empty table and when counting fails.
     */
    public final long count() {
        try {
            if (dao != null) {
                return dao.countOf();
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return 0;
    }
}
