/*
 * Downloads the user's whole bookmark tree and replaces the local copy with it on a TaskExecutor
 * background task. Each remote folder becomes a folder item whose uuid is the folder id, followed
 * by its bookmarks with that id as parent; uncategorized bookmarks follow with no parent set. If
 * anything was received, local bookmarks for the current user are deleted, the new items saved,
 * and a finish event is posted with the top-level items; otherwise a fail event is posted.
 */
package com.melrara.browser.bookmarksync;

import android.content.Context;

import com.melrara.api.task.TaskExecutor;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.proto.BookmarkEntities;
import com.melrara.proto.BookmarkSyncResponse;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkSyncer {

    public static void syncBookmarks(final Context context) {

        TaskExecutor.getInstance().execute(
                new TaskExecutor.TaskCallback<Object>() {
                    @Override
                    public Object doInBackground() {

                        // The id is sent even if null or empty, since fetchBookmarkData does no
                        // check.
                        String userId = UserAccount.getUserId(context);
                        BookmarkSyncResponse.SyncResult syncResult = BookmarkCloudApi.fetchBookmarkData(userId);
                        if (syncResult != null) {
                            List<BookmarkItem> tempList = new ArrayList<>();

                            List<BookmarkEntities.FolderEntry> folders = syncResult.folders;
                            for (BookmarkEntities.FolderEntry folder : folders) {
                                String folderName = folder.name;
                                int folderId = folder.id;

                                BookmarkItem dirItem = new BookmarkItem();
                                dirItem.setTitle(folderName);
                                dirItem.setFolder(1);
                                dirItem.setUuid(folderId);
                                // Creation times are set to the moment of download, not taken from
                                // the server entries.
                                dirItem.setCreateAt(System.currentTimeMillis());
                                tempList.add(dirItem);

                                List<BookmarkEntities.BookmarkEntry> bookmarks = folder.bookmarks;
                                if (bookmarks != null && bookmarks.size() > 0) {

                                    for (BookmarkEntities.BookmarkEntry bookmark : bookmarks) {
                                        BookmarkItem bookmarkItem = new BookmarkItem();

                                        bookmarkItem.setTitle(bookmark.title);
                                        bookmarkItem.setUuid(bookmark.id);
                                        // The parent link resolves because the folder item above
                                        // took this same id as its uuid.
                                        bookmarkItem.setParent_uuid(folderId);
                                        bookmarkItem.setUrl(bookmark.url);
                                        bookmarkItem.setCreateAt(System.currentTimeMillis());
                                        tempList.add(bookmarkItem);
                                    }
                                }
                            }

                            // 处理未分类书签
                            List<BookmarkEntities.BookmarkEntry> bookmarks = syncResult.bookmarks;
                            for (BookmarkEntities.BookmarkEntry bookmark : bookmarks) {
                                BookmarkItem item = new BookmarkItem();

                                item.setTitle(bookmark.title);
                                item.setUuid(bookmark.id);
                                // No parent uuid is set, so these items keep the BookmarkItem
                                // default parent.
                                item.setUrl(bookmark.url);
                                item.setCreateAt(System.currentTimeMillis());
                                tempList.add(item);
                            }

                            // Only a non-empty download replaces local data; if the server returns
                            // no folders and no bookmarks, local bookmarks stay untouched and the
                            // fail event is posted.
                            if (tempList.size() > 0) {
                                // deleteForUser runs once, before every saveItem call.
                                BookmarkDao.getInstance().deleteForUser(LoginState.currentUser);
                                for (BookmarkItem item : tempList) {
                                    BookmarkDao.getInstance().saveItem(item);
                                }

                                List<BookmarkItem> rootItem = new ArrayList<>();
                                long rootId = 111111;
                                for (int i = 0; i < tempList.size(); i++) {
                                    BookmarkItem item = tempList.get(i);
                                    // An item counts as top level if it is a folder or its parent
                                    // uuid equals 111111. For example, a remote folder with id 5
                                    // is included, but its bookmarks with parent 5 are not.
                                    if (item.isFolder() || item.getParent_uuid() == rootId) {
                                        rootItem.add(item);
                                    }
                                }

                                EventBusUtils.postEvent(EventConstants.EVT_SYNC_PAGE_FINISH, null, rootItem, null);
                                return null;
                            }
                        }
                        // Reached when the fetch returned null, or when it returned no folders and
                        // no bookmarks.
                        EventBusUtils.postEvent(EventConstants.EVT_SYNC_PAGE_FAIL, null, null, null);
                        return null;
                    }
                });

    }
}
