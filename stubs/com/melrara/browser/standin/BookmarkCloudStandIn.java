// Stand-in for the bookmark cloud behind the app server's /alps/fcompb.pgs (pids 66650001-66650600):
// it keeps each user's folders and bookmarks (user = the request header's uhid) and answers the
// bookmark protobufs from them. install() adds its pids to the app server stand-in. It also answers
// the user's counts (66650016: the number of bookmarks the caller keeps in it); the home notice
// (66650015) comes from CommunityStandIn, whose shared folders it keeps under their share keys (share()).
package com.melrara.browser.standin;

import com.melrara.proto.AddBookmarkProto.AddBookmarkRequest;
import com.melrara.proto.AddBookmarksProto.AddBookmarksRequest;
import com.melrara.proto.BookmarkEntities.BookmarkEntry;
import com.melrara.proto.BookmarkEntities.FolderEntry;
import com.melrara.proto.BookmarkListResponseProto.BookmarkListResponse;
import com.melrara.proto.BookmarkSyncResponse.SyncResult;
import com.melrara.proto.DeleteBookmarksProto.DeleteBookmarksRequest;
import com.melrara.proto.FetchFoldersProto.FetchFoldersRequest;
import com.melrara.proto.FetchFoldersResponseProto.FetchFoldersResponse;
import com.melrara.proto.FolderNameProto.FolderName;
import com.melrara.proto.MoveBookmarksProto.MoveBookmarksRequest;
import com.melrara.proto.QueryBookmarksProto.QueryBookmarksRequest;
import com.melrara.proto.QueryChildrenProto.QueryChildrenRequest;
import com.melrara.proto.SaveUserDataProto.SaveUserDataRequest;
import com.melrara.proto.SendBookmarksProto.SendBookmarksRequest;
import com.melrara.proto.SendBookmarksResponseProto.SendBookmarksResponse;
import com.melrara.stubs.server.AppServerStub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BookmarkCloudStandIn {

    /** One stored bookmark; dirId 0 is the root. */
    public static final class Mark {
        public int id;
        public int dirId;
        public String title;
        public String url;
    }

    /** One user's cloud: folders by id, and bookmarks. */
    public static final class Cloud {
        public final Map<Integer, String> folders = new LinkedHashMap<>();
        public final List<Mark> marks = new ArrayList<>();
    }

    public final Map<String, Cloud> clouds = new ConcurrentHashMap<>();
    private int nextId = 1000;

    /** The one that install() last joined to the app server, for tests to read and fill. */
    public static volatile BookmarkCloudStandIn installed;

    public void install(AppServerStub server) {
        installed = this;
        server.registerPid("66650001", (body, h) -> add(h, AddBookmarkRequest.parseFrom(body)));
        server.registerPid("66650002", (body, h) -> addToDir(h, AddBookmarksRequest.parseFrom(body)));
        server.registerPid("66650003", (body, h) -> children(QueryChildrenRequest.parseFrom(body)));
        server.registerPid("66650005", (body, h) -> fetchFolders(h, FetchFoldersRequest.parseFrom(body)));
        server.registerPid("66650006", (body, h) -> all(h, QueryBookmarksRequest.parseFrom(body)));
        server.registerPid("66650007", (body, h) -> delete(h, DeleteBookmarksRequest.parseFrom(body)));
        server.registerPid("66650008", (body, h) -> move(h, MoveBookmarksRequest.parseFrom(body)));
        server.registerPid("66650009", (body, h) -> folders(h, SendBookmarksRequest.parseFrom(body), true));
        server.registerPid("66650600", (body, h) -> folders(h, SendBookmarksRequest.parseFrom(body), false));
        server.registerPid("66650102", (body, h) -> save(h, SaveUserDataRequest.parseFrom(body)));
        server.registerPid("66650016", (body, h) -> com.melrara.proto.ConfigResponses.ConfigResponse.newBuilder()
                .setFavoriteCount(cloud(h.get("uhid")).marks.size()).build().toByteArray());
    }

    public synchronized Cloud cloud(String user) {
        Cloud cloud = clouds.get(user == null ? "" : user);
        if (cloud == null) {
            cloud = new Cloud();
            clouds.put(user == null ? "" : user, cloud);
        }
        return cloud;
    }

    /** A shared list under that key, as a sharer keeps it: dirs folders and marks bookmarks, spread over them and the root. */
    public synchronized void share(String key, int dirs, int marks) {
        Cloud cloud = cloud(key);
        List<Integer> dirIds = new ArrayList<>();
        dirIds.add(0);
        for (int i = 1; i <= dirs; i++) {
            dirIds.add(nextId);
            cloud.folders.put(nextId++, "文件夹" + i);
        }
        for (int i = 1; i <= marks; i++) {
            put(cloud, dirIds.get(i % dirIds.size()), "网址" + i, "http://127.0.0.1:18380/" + key + "/" + i);
        }
    }

    private synchronized Mark put(Cloud cloud, int dirId, String title, String url) {
        Mark mark = new Mark();
        mark.id = nextId++;
        mark.dirId = dirId;
        mark.title = title;
        mark.url = url;
        cloud.marks.add(mark);
        return mark;
    }

    private static BookmarkEntry entry(Mark mark) {
        return BookmarkEntry.newBuilder().setId(mark.id).setUuid(mark.id).setTitle(mark.title).setUrl(mark.url).build();
    }

    private byte[] add(Map<String, String> h, AddBookmarkRequest req) {
        Mark mark = put(cloud(h.get("uhid")), (int) req.getDirId(), req.getTitle(), req.getUrl());
        return BookmarkListResponse.newBuilder().addBookmarks(entry(mark)).build().toByteArray();
    }

    private byte[] addToDir(Map<String, String> h, AddBookmarksRequest req) {
        BookmarkListResponse.Builder res = BookmarkListResponse.newBuilder();
        for (AddBookmarkRequest one : req.getBookmarksList()) {
            res.addBookmarks(entry(put(cloud(h.get("uhid")), (int) req.getDirId(), one.getTitle(), one.getUrl())));
        }
        return res.build().toByteArray();
    }

    /** A shared list: the keyword is the sharer's key, the parent a folder id (0 = root). */
    private byte[] children(QueryChildrenRequest req) {
        Cloud cloud = cloud(req.getKeyword());
        SyncResult.Builder res = SyncResult.newBuilder();
        if (req.getParentId() == 0) {
            for (Map.Entry<Integer, String> folder : cloud.folders.entrySet()) {
                res.addFolders(FolderEntry.newBuilder().setId(folder.getKey()).setUuid(folder.getKey())
                        .setName(folder.getValue()).setTitle(folder.getValue()).build());
            }
        }
        // the share screen reads the top level's bookmarks, a folder's page reads its entries
        for (Mark mark : cloud.marks) {
            if (mark.dirId == req.getParentId()) {
                res.addBookmarks(entry(mark));
                res.addEntries(entry(mark));
            }
        }
        return res.build().toByteArray();
    }

    private synchronized byte[] fetchFolders(Map<String, String> h, FetchFoldersRequest req) {
        Cloud cloud = cloud(h.get("uhid"));
        FetchFoldersResponse.Builder res = FetchFoldersResponse.newBuilder();
        for (FolderName name : req.getFoldersList()) {
            Integer id = null;
            for (Map.Entry<Integer, String> folder : cloud.folders.entrySet()) {
                if (folder.getValue().equals(name.getTitle())) {
                    id = folder.getKey();
                }
            }
            if (id == null) {
                id = nextId++;
                cloud.folders.put(id, name.getTitle());
            }
            res.addFolders(FolderEntry.newBuilder().setId(id).setUuid(id).setName(name.getTitle()).build());
        }
        return res.build().toByteArray();
    }

    private byte[] all(Map<String, String> h, QueryBookmarksRequest req) {
        Cloud cloud = cloud(h.get("uhid"));
        SyncResult.Builder res = SyncResult.newBuilder();
        for (Map.Entry<Integer, String> folder : cloud.folders.entrySet()) {
            FolderEntry.Builder f = FolderEntry.newBuilder().setId(folder.getKey()).setUuid(folder.getKey()).setName(folder.getValue());
            for (Mark mark : cloud.marks) {
                if (mark.dirId == folder.getKey()) {
                    f.addBookmarks(entry(mark));
                }
            }
            res.addFolders(f.build());
        }
        for (Mark mark : cloud.marks) {
            if (mark.dirId == 0) {
                res.addBookmarks(entry(mark));
            }
        }
        return res.build().toByteArray();
    }

    private synchronized byte[] delete(Map<String, String> h, DeleteBookmarksRequest req) {
        Cloud cloud = cloud(h.get("uhid"));
        BookmarkListResponse.Builder res = BookmarkListResponse.newBuilder();
        for (int id : req.getIdsList()) {
            for (Mark mark : new ArrayList<>(cloud.marks)) {
                if (mark.id == id) {
                    cloud.marks.remove(mark);
                    res.addBookmarks(entry(mark));
                }
            }
        }
        return res.build().toByteArray();
    }

    private synchronized byte[] move(Map<String, String> h, MoveBookmarksRequest req) {
        Cloud cloud = cloud(h.get("uhid"));
        BookmarkListResponse.Builder res = BookmarkListResponse.newBuilder();
        for (BookmarkEntry item : req.getItemsList()) {
            for (Mark mark : cloud.marks) {
                if (mark.id == item.getId()) {
                    mark.dirId = req.getDirId();
                    mark.title = item.getTitle();
                    mark.url = item.getUrl();
                    res.addBookmarks(entry(mark));
                }
            }
        }
        return res.build().toByteArray();
    }

    /** 66650009 deletes the folders and what they hold; 66650600 renames them. */
    private synchronized byte[] folders(Map<String, String> h, SendBookmarksRequest req, boolean delete) {
        Cloud cloud = cloud(h.get("uhid"));
        SendBookmarksResponse.Builder res = SendBookmarksResponse.newBuilder();
        for (FolderEntry folder : req.getItemsList()) {
            if (!cloud.folders.containsKey(folder.getId())) {
                continue;
            }
            if (delete) {
                cloud.folders.remove(folder.getId());
                for (Mark mark : new ArrayList<>(cloud.marks)) {
                    if (mark.dirId == folder.getId()) {
                        cloud.marks.remove(mark);
                    }
                }
            } else {
                cloud.folders.put(folder.getId(), folder.getName());
            }
            res.addResults(folder);
        }
        return res.build().toByteArray();
    }

    /** Copies a sharer's list into the caller's cloud as one folder; status 1 when it is there already. */
    private synchronized byte[] save(Map<String, String> h, SaveUserDataRequest req) {
        Cloud mine = cloud(h.get("uhid"));
        if (mine.folders.containsValue(req.getData())) {
            return SyncResult.newBuilder().setStatus(1).build().toByteArray();
        }
        int dirId = nextId++;
        mine.folders.put(dirId, req.getData());
        for (Mark mark : new ArrayList<>(cloud(req.getUserId()).marks)) {
            put(mine, dirId, mark.title, mark.url);
        }
        return SyncResult.newBuilder().setStatus(0).build().toByteArray();
    }
}
