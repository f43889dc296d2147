/*
 * Records a page visit off the main thread and may pick a page to suggest saving. With
 * collectEnabled, the visit goes through HistoryDao.update. If the web_collection_pop preference
 * is on (default true), the stored entry is returned when it has at least three visits, is not
 * discarded, and is neither recommended nor bookmarked. Without collectEnabled, recordVisit stores
 * the visit and the result is null. onPostExecute hands the result to the base callback.
 */
package com.melrara.browser.webcore;

import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.NetworkUtils;
import com.melrara.browser.bean.HistoryItem;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.cache.RecommendDao;
import com.melrara.browser.preference.SettingsPreferences;

public final class HistorySaveTask extends TaskExecutor.TaskCallback {

    private String url;
    private String title;
    private byte[] iconBytes;
    private boolean collectEnabled;

    public HistorySaveTask(String url, String title, byte[] iconBytes, boolean collectEnabled) {
        this.url = url;
        this.title = title;
        this.iconBytes = iconBytes;
        this.collectEnabled = collectEnabled;
    }

    @Override
    public Object doInBackground() {
        HistoryItem item = new HistoryItem();
        item.setUrl(url);
        item.setTitle(title);
        item.setIconBytes(iconBytes);
        item.setCreateAt(System.currentTimeMillis());

        if (collectEnabled) {
            HistoryDao.getInstance().update(item);
            if (SettingsPreferences.peekInstance().prefs.getBoolean("web_collection_pop", true)) {
                HistoryItem result = HistoryDao.getInstance().findByUrl(url);
                // Example: an entry reaching visitNum 3 qualifies, while one marked discarded
                // never does, whatever its count.
                if (result != null && result.getVisitNum() >= 3 && result.isDiscard() == false) {
                    boolean inRecommend = RecommendDao.getInstance().existsUrl(url);
                    boolean inBook = BookmarkDao.getInstance().isUrlBookmarked(url);
                    if (!inRecommend && !inBook) {
                        return result;
                    }
                }
            }
        } else {
            HistoryDao.getInstance().recordVisit(item);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute((HistoryItem) o);
        NetworkUtils.isConnected();
    }
}
