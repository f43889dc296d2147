/*
 * Pushes local bookmarks to the server on a background task and then pulls the server state back.
 * Non-root folders first get remote dir ids matched by title through fetchFolders. Each folder's
 * children are then added to that remote directory, and the root folder's children go under dir id
 * 0. Finally, BookmarkSyncer.syncBookmarks reloads everything.
 */
package com.melrara.browser.bookmarksync;

import android.content.Context;
import android.text.TextUtils;

import com.melrara.api.task.TaskExecutor;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.proto.BookmarkEntities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书签同步增量同步任务
 */
public final class BookmarkSyncTask extends TaskExecutor.TaskCallback<Object> {

    final Context context;

    public BookmarkSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public final Object doInBackground() {

        // 目录与其子书签
        Map<BookmarkItem, List<BookmarkItem>> map = new HashMap<>();
        List<BookmarkItem> dirs = BookmarkDao.getInstance().getNonRootFolders();

        // With no non-root folders only the uncategorized bookmarks are uploaded.
        if (dirs.size() > 0) {
            // 获取远程目录节点
            List<BookmarkEntities.FolderEntry> folders = BookmarkCloudApi.fetchFolders(dirs);
            if (folders != null) {
                // For each remote folder, the first local folder with the same non-empty title
                // takes its id; local folders with no match keep whatever dir id they already had.
                for (int i = 0; i < folders.size(); i++) {
                    BookmarkEntities.FolderEntry folder = folders.get(i);
                    String folderName = folder.name;
                    int id = folder.id;
                    for (int j = 0; j < dirs.size(); j++) {
                        BookmarkItem item = dirs.get(j);
                        if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals(folderName)) {
                            dirs.get(j).setDirId(id);
                            break;
                        }
                    }
                }
            }

            for (int i = 0; i < dirs.size(); i++) {
                BookmarkItem item = dirs.get(i);
                List<BookmarkItem> children = BookmarkDao.getInstance().findChildren(item.getUuid());
                map.put(item, children);
            }

            // 将书签添加到远端对应目录
            for (Map.Entry<BookmarkItem, List<BookmarkItem>> entry : map.entrySet()) {
                BookmarkItem item = entry.getKey();
                List<BookmarkItem> children = entry.getValue();
                BookmarkCloudApi.addBookmarksToDir(item, children);
            }
        }

        // 处理未分类书签
        BookmarkItem rootItem = BookmarkDao.getInstance().getRootFolder();
        if (rootItem != null) {
            List<BookmarkItem> children = BookmarkDao.getInstance().findChildren(rootItem.getUuid());
            // Uncategorized bookmarks always go to dir id 0, whatever the root item held before.
            rootItem.setDirId(0);
            BookmarkCloudApi.addBookmarksToDir(rootItem, children);
        }

        // syncBookmarks hands the download to TaskExecutor as a separate callback instead of
        // running it inside this task.
        BookmarkSyncer.syncBookmarks(context);
        return null;
    }
}
