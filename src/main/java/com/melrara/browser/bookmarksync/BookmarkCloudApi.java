/*
 * Wraps each remote bookmark operation as one synchronous call: a protobuf request is built from
 * BookmarkItem values, packed by PBUtils.getRequest with a per-operation service code, and posted
 * with WkHttp to the community URL with 30000 ms connect and read timeouts. The reply bytes go
 * through PBResponseParser.parseResponse, and the payload is then parsed into the matching
 * response message. Every method catches exceptions and reports failure as null or false, so
 * callers cannot tell a network error from an empty server answer. The class holds no state;
 * BookmarkSyncTask calls fetchFolders before addBookmarksToDir so that local folders carry remote
 * directory ids.
 */
package com.melrara.browser.bookmarksync;

import android.text.TextUtils;

import com.elbebex.core.WkHttp;
import com.elbebex.core.protobuf.PBResponse;
import com.elbebex.core.protobuf.PBUtils;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.config.CommunityUrls;
import com.melrara.proto.AddBookmarkProto;
import com.melrara.proto.AddBookmarksProto;
import com.melrara.proto.BookmarkEntities;
import com.melrara.proto.BookmarkListResponseProto;
import com.melrara.proto.BookmarkSyncResponse;
import com.melrara.proto.DeleteBookmarksProto;
import com.melrara.proto.FetchFoldersProto;
import com.melrara.proto.FetchFoldersResponseProto;
import com.melrara.proto.FolderNameProto;
import com.melrara.proto.MoveBookmarksProto;
import com.melrara.proto.QueryBookmarksProto;
import com.melrara.proto.QueryChildrenProto;
import com.melrara.proto.SaveUserDataProto;
import com.melrara.proto.SendBookmarksProto;
import com.melrara.proto.SendBookmarksResponseProto;

import java.util.List;

public final class BookmarkCloudApi {

    /**
     * 添加书签
     *
     * @param item 书签项
     * @return 返回添加结果
     */
    public static BookmarkEntities.BookmarkEntry addBookmark(BookmarkItem item) {

        // Only the first entry of the returned list is handed back; a failed response, an empty
        // list or any exception yields null. A null item throws inside the try and so also ends as
        // null.
        try {
            AddBookmarkProto.AddBookmarkRequest.Builder builder = AddBookmarkProto.AddBookmarkRequest.newBuilder();
            builder.setUrl(item.getUrl());
            builder.setTitle(item.getTitle());

            // Every getRequest call in this class passes the same flags and the literal "a"; only
            // the service code string and the payload differ from one method to the next.
            byte[] request = PBUtils.getRequest(true, false, "a", "66650001", builder.build().toByteArray(), true);
            // If post returned null, parseResponse would throw on reading its length, and the
            // catch below would turn that into null like any other failure.
            PBResponse pbResponse = PBResponseParser.parseResponse(WkHttp.post(CommunityUrls.getBbsUrl(), request, 30000, 30000));
            if (pbResponse.isSuccess()) {
                BookmarkListResponseProto.BookmarkListResponse serverData = BookmarkListResponseProto.BookmarkListResponse.parseFrom(pbResponse.getServerData());
                if (serverData != null) {
                    List<BookmarkEntities.BookmarkEntry> bookmarks = serverData.bookmarks;
                    if (bookmarks != null && bookmarks.size() > 0) {
                        return bookmarks.get(0);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * 添加多本书签到某个目录
     */
    public static boolean addBookmarksToDir(BookmarkItem dirItem, List<BookmarkItem> items) {
        // A null folder or an empty child list returns false before any request is built, so an
        // empty folder is never sent.
        if (dirItem == null || items == null || items.size() == 0) {
            return false;
        }

        try {
            AddBookmarksProto.AddBookmarksRequest.Builder builder = AddBookmarksProto.AddBookmarksRequest.newBuilder();

            // Each child is stamped with the folder's dir id, which BookmarkSyncTask sets from
            // fetchFolders beforehand; the same id is also set on the outer request below.
            for (int i = 0; i < items.size(); i++) {
                BookmarkItem item = items.get(i);
                AddBookmarkProto.AddBookmarkRequest.Builder bfBuilder = AddBookmarkProto.AddBookmarkRequest.newBuilder();
                bfBuilder.setUrl(item.getUrl());
                bfBuilder.setTitle(item.getTitle());
                bfBuilder.setDirId(dirItem.getDirId());
                builder.addBookmarks(bfBuilder.build());
            }

            builder.setDirId(dirItem.getDirId());
            byte[] request = PBUtils.getRequest(true, false, "a", "66650002", builder.build().toByteArray(), true);
            PBResponse pbResponse = PBResponseParser.parseResponse(WkHttp.post(CommunityUrls.getBbsUrl(), request, 30000, 30000));
            if (pbResponse.isSuccess()) {
                BookmarkListResponseProto.BookmarkListResponse serverData = BookmarkListResponseProto.BookmarkListResponse.parseFrom(pbResponse.getServerData());
                if (serverData != null) {
                    List<BookmarkEntities.BookmarkEntry> bookmarks = serverData.bookmarks;
                    // Success means the server echoed back at least one bookmark; an empty echo
                    // counts as failure even when isSuccess is true.
                    if (bookmarks != null && bookmarks.size() > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * 查询书签
     */
    public static BookmarkSyncResponse.SyncResult queryBookmarks(int parent, String keyword) {
        try {
            QueryChildrenProto.QueryChildrenRequest.Builder builder = QueryChildrenProto.QueryChildrenRequest.newBuilder();
            builder.setParentId(parent);
            // Null and "" both leave the keyword field unset, so only parent is sent.
            if (!TextUtils.isEmpty(keyword)) {
                builder.setKeyword(keyword);
            }

            byte[] request = PBUtils.getRequest(true, false, "a", "66650003", builder.build().toByteArray(), true);
            PBResponse pbResponse = PBResponseParser.parseResponse(WkHttp.post(CommunityUrls.getBbsUrl(), request, 30000, 30000));
            if (pbResponse.isSuccess()) {
                // Returns the SyncResult as parsed; null comes from a failed response, a parse
                // error or any exception.
                return BookmarkSyncResponse.SyncResult.parseFrom(pbResponse.getServerData());
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * 查询用户远端全部书签信息
     *
     * @return 返回查询结果
     */
    public static BookmarkSyncResponse.SyncResult fetchBookmarkData(String userId) {
        try {
            QueryBookmarksProto.QueryBookmarksRequest.Builder builder = QueryBookmarksProto.QueryBookmarksRequest.newBuilder();
            // Unlike saveUserData, there is no empty check here; BookmarkSyncer passes
            // UserAccount.getUserId straight in.
            builder.setUserId(userId);

            byte[] request = PBUtils.getRequest(true, false, "a", "66650006", builder.build().toByteArray(), true);
            PBResponse pbResponse = PBResponseParser.parseResponse(WkHttp.post(CommunityUrls.getBbsUrl(), request, 30000, 30000));
            if (pbResponse.isSuccess()) {
                return BookmarkSyncResponse.SyncResult.parseFrom(pbResponse.getServerData());
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * 获取目录节点
     */
    public static List<BookmarkEntities.FolderEntry> fetchFolders(List<BookmarkItem> folders) {
        if (folders == null || folders.size() == 0) {
            return null;
        }

        try {
            FetchFoldersProto.FetchFoldersRequest.Builder builder = FetchFoldersProto.FetchFoldersRequest.newBuilder();

            // Only each folder's title goes into the request, which is why BookmarkSyncTask maps
            // the returned entries back to local folders by title.
            for (int i = 0; i < folders.size(); i++) {
                BookmarkItem item = folders.get(i);

                FolderNameProto.FolderName.Builder dirBuilder = FolderNameProto.FolderName.newBuilder();
                dirBuilder.setTitle(item.getTitle());
                builder.addFolders(dirBuilder.build());
            }
            builder.clearOptionalFields();

            byte[] request = PBUtils.getRequest(true, false, "a", "66650005", builder.build().toByteArray(), true);
            PBResponse pbResponse = PBResponseParser.parseResponse(WkHttp.post(CommunityUrls.getBbsUrl(), request, 30000, 30000));
            if (pbResponse.isSuccess()) {
                FetchFoldersResponseProto.FetchFoldersResponse result = FetchFoldersResponseProto.FetchFoldersResponse.parseFrom(pbResponse.getServerData());
                List<BookmarkEntities.FolderEntry> resultFolders = result.folders;
                // An empty folder list in the reply is reported as null, the same as a failure.
                if (resultFolders != null && resultFolders.size() > 0) {
                    return resultFolders;
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * 移动书签到指定文件夹
     *
     * @param bookmarks 书签列表
     * @param dirId     指定文件夹id
     */
    public static boolean moveBookmarks(List<BookmarkItem> bookmarks, long dirId) {
        if (bookmarks == null || bookmarks.size() == 0) {
            return false;
        }
        try {
            MoveBookmarksProto.MoveBookmarksRequest.Builder builder = MoveBookmarksProto.MoveBookmarksRequest.newBuilder();

            for (int i = 0; i < bookmarks.size(); i++) {
                BookmarkEntities.BookmarkEntry.Builder b = BookmarkEntities.BookmarkEntry.newBuilder();
                BookmarkItem item = bookmarks.get(i);
                b.setTitle(item.getTitle());
                // The long uuid and dirId are narrowed to int, so values outside the int range
                // wrap; for example, 4294967297L becomes 1.
                b.setId((int) item.getUuid());
                b.setUrl(item.getUrl());

                builder.addItems(b.build());
            }

            builder.setDirId((int) dirId);
            byte[] request = PBUtils.getRequest(true, false, "a", "66650008", builder.build().toByteArray(), true);
            PBResponse pbResponse = PBResponseParser.parseResponse(WkHttp.post(CommunityUrls.getBbsUrl(), request, 30000, 30000));

            if (pbResponse.isSuccess()) {
                BookmarkListResponseProto.BookmarkListResponse result = BookmarkListResponseProto.BookmarkListResponse.parseFrom(pbResponse.getServerData());

                if (result != null) {
                    List<BookmarkEntities.BookmarkEntry> bookmarkEntries = result.bookmarks;
                    // Same success rule as the add calls: true only if the reply lists at least
                    // one bookmark.
                    if (bookmarkEntries != null && bookmarkEntries.size() > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * 删除多个书签项及目录
     *
     * @param items 书签项
     * @return 返回删除结果
     */
    public static boolean deleteBookmarks(List<BookmarkItem> items) {
        if (items == null || items.size() == 0) {
            return false;
        }

        try {
            DeleteBookmarksProto.DeleteBookmarksRequest.Builder builder = DeleteBookmarksProto.DeleteBookmarksRequest.newBuilder();
            // Only ids are sent, each uuid cast to int; the items' titles and urls are not used.
            for (BookmarkItem item : items) {
                builder.addIds((int) item.getUuid());
            }

            byte[] request = PBUtils.getRequest(true, false, "a", "66650007", builder.build().toByteArray(), true);
            PBResponse pbResponse = PBResponseParser.parseResponse(WkHttp.post(CommunityUrls.getBbsUrl(), request, 30000, 30000));

            if (pbResponse.isSuccess()) {
                BookmarkListResponseProto.BookmarkListResponse result = BookmarkListResponseProto.BookmarkListResponse.parseFrom(pbResponse.getServerData());

                if (result != null) {
                    List<BookmarkEntities.BookmarkEntry> bookmarkEntries = result.bookmarks;
                    if (bookmarkEntries != null && bookmarkEntries.size() > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 上传书签到远端服务端
     *
     * @param list 本地书签列表
     * @return 返回上传情况
     */
    public static boolean uploadBookmarks(List<BookmarkItem> list) {
        // The fixed service code is the only thing this wrapper adds to sendBookmarks.
        String service = "66650600";
        return sendBookmarks(list, service);
    }

    public static boolean sendBookmarks(List<BookmarkItem> list, String service) {
        if (list == null || list.size() == 0) {
            return false;
        }

        try {
            SendBookmarksProto.SendBookmarksRequest.Builder builder = SendBookmarksProto.SendBookmarksRequest.newBuilder();

            for (int i = 0; i < list.size(); i++) {
                // Every item is packed as a FolderEntry with just its uuid (cast to int) and
                // title, so urls are not sent; true needs a non-empty results list in the reply.
                BookmarkEntities.FolderEntry.Builder builder1 = BookmarkEntities.FolderEntry.newBuilder();
                BookmarkItem dirItem = list.get(i);
                builder1.setId((int) dirItem.getUuid());
                builder1.setName(dirItem.getTitle());

                builder.addItems(builder1.build());
            }

            byte[] request = PBUtils.getRequest(true, false, "a", service, builder.build().toByteArray(), true);
            PBResponse pbResponse = PBResponseParser.parseResponse(WkHttp.post(CommunityUrls.getBbsUrl(), request, 30000, 30000));
            if (pbResponse.isSuccess()) {
                SendBookmarksResponseProto.SendBookmarksResponse result = SendBookmarksResponseProto.SendBookmarksResponse.parseFrom(pbResponse.getServerData());
                if (result != null) {
                    List<?> results = result.results;
                    if (results != null && results.size() > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    public static boolean saveUserData(String userId, String data) {
        // A null or empty userId returns false without a request; data is passed as given.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        try {
            SaveUserDataProto.SaveUserDataRequest.Builder builder = SaveUserDataProto.SaveUserDataRequest.newBuilder();
            builder.setUserId(userId);
            builder.setData(data);

            byte[] request = PBUtils.getRequest(true, false, "a", "66650102", builder.build().toByteArray(), true);
            PBResponse pbResponse = PBResponseParser.parseResponse(WkHttp.post(CommunityUrls.getBbsUrl(), request, 30000, 30000));
            if (pbResponse.isSuccess()) {
                BookmarkSyncResponse.SyncResult result = BookmarkSyncResponse.SyncResult.parseFrom(pbResponse.getServerData());
                // Any SyncResult that parses counts as success, whatever it contains, unlike the
                // list-size checks in the other methods.
                if (result != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
