// Stand-in for the community server behind the app server's /alps/fcompb.pgs (community_host,
// bbs_host): it keeps posts, comments, replies, likes and reports, and answers the community pids
// from them (feed 66650012-14, post 66650011, post like 66650051/52, like list 66650053, comments
// 66649105, comment 66649101, delete 66649102, quote reply 66649201, replies 66649204, comment or
// reply like 66649301/02, report 04401012, home notice 66650015). install() adds its pids to the
// app server stand-in and serves the remote config bbs_config (the community switch). A shared
// folder's list is kept by the bookmark cloud (BookmarkCloudStandIn, installed first) under its key.
package com.melrara.browser.standin;

import com.melrara.stubs.server.AppServerStub;
import com.zennora.action.api.proto.user.event.report.ActionReportRequest;
import com.zennora.comment.proto.api.model.comment.CommentListRequestOuterClass.CommentListRequest;
import com.zennora.comment.proto.api.model.comment.CommentListResponseOuterClass.CommentListResponse;
import com.zennora.comment.proto.api.model.comment.QuoteReplyResponseOuterClass.QuoteReplyResponse;
import com.zennora.comment.proto.api.model.comment.ReplyRequestOuterClass.ReplyRequest;
import com.zennora.comment.proto.api.model.comment.ReplyResponseOuterClass.ReplyResponse;
import com.zennora.comment.proto.api.model.comment.SubmitCommentRequestOuterClass.SubmitCommentRequest;
import com.zennora.comment.proto.api.model.comment.SubmitCommentResponseOuterClass.SubmitCommentResponse;
import com.zennora.comment.proto.api.model.like.LikeRequestOuterClass.LikeRequest;
import com.zennora.comment.proto.api.model.like.LikeResponseOuterClass.LikeResponse;
import com.zennora.comment.proto.api.model.reply.QuoteReplyRequestOuterClass.QuoteReplyRequest;
import com.zennora.comment.proto.api.model.reply.ReplyDataOuterClass.ReplyData;
import com.zennora.community.api.like.action.LikeActionRequest;
import com.zennora.community.api.like.request.LikeListRequest;
import com.zennora.community.api.like.response.LikeListResponse;
import com.zennora.community.api.main.request.MainItemRequest;
import com.zennora.community.api.main.response.MainItemResponse;
import com.zennora.feed.proto.api.FeedRequestOuterClass.FeedRequest;
import com.zennora.feed.proto.api.FeedResponseOuterClass.FeedResponse;
import com.zennora.feed.proto.model.PaginationOuterClass.Pagination;
import com.zennora.forum.api.proto.bbs.content.list.ReplyListResponse;
import com.zennora.forum.api.proto.bbs.content.query.ReplyListRequest;
import com.zennora.forum.api.proto.bbs.content.reply.ReplyInfo;
import com.zennora.proto.HomeNoticeResponses.HomeNoticeResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommunityStandIn {

    /** A post: shareType 4 shares a link, 5 a bookmark folder. */
    public static final class Post {
        public String id, userId, userName, content, linkTitle, linkUrl, folderTitle, shareKey;
        public int shareType, dirCnt, collectCnt;
        public long time;
        public boolean essence;
        public final LinkedHashSet<String> likers = new LinkedHashSet<>();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
    }

    /** A comment on a post, or (replyId set) a reply to a comment, possibly quoting another reply. */
    public static class Comment {
        public String id, postId, cmtId, userId, userName, content;
        public long seq, time;
        public Comment quote;
        public final LinkedHashSet<String> likers = new LinkedHashSet<>();
        public final List<Comment> replies = new CopyOnWriteArrayList<>();
    }

    public final Map<String, Post> posts = new ConcurrentHashMap<>();
    public final List<ActionReportRequest> reports = new CopyOnWriteArrayList<>();
    /** The signed-in user a device last named (requests that carry no user are the device's). */
    private final Map<String, String> deviceUsers = new ConcurrentHashMap<>();
    public volatile String notice = "欢迎来到社区，发帖请遵守社区公约";
    private AppServerStub server;
    private long nextSeq = 1;
    private int configVersion;

    public void install(AppServerStub server) {
        this.server = server;
        for (String pid : new String[]{"66650012", "66650013", "66650014"}) {
            server.registerPid(pid, (body, h) -> feed(pid, FeedRequest.parseFrom(body), actor(h, null)));
        }
        server.registerPid("66650011", (body, h) -> post(MainItemRequest.parseFrom(body), actor(h, null)));
        server.registerPid("66650051", (body, h) -> likePost(LikeActionRequest.parseFrom(body), actor(h, null), true));
        server.registerPid("66650052", (body, h) -> likePost(LikeActionRequest.parseFrom(body), actor(h, null), false));
        server.registerPid("66650053", (body, h) -> likers(LikeListRequest.parseFrom(body)));
        server.registerPid("66649105", (body, h) -> comments(CommentListRequest.parseFrom(body), h));
        server.registerPid("66649101", (body, h) -> comment(SubmitCommentRequest.parseFrom(body), h));
        server.registerPid("66649102", (body, h) -> delete(ReplyRequest.parseFrom(body), h));
        server.registerPid("66649201", (body, h) -> quoteReply(QuoteReplyRequest.parseFrom(body), h));
        server.registerPid("66649204", (body, h) -> replies(ReplyListRequest.parseFrom(body), actor(h, null)));
        server.registerPid("66649301", (body, h) -> likeComment(LikeRequest.parseFrom(body), h, true));
        server.registerPid("66649302", (body, h) -> likeComment(LikeRequest.parseFrom(body), h, false));
        server.registerPid("04401012", (body, h) -> report(ActionReportRequest.parseFrom(body)));
        server.registerPid("66650015", (body, h) -> HomeNoticeResponse.newBuilder().setNotice(notice).build().toByteArray());
        String[][] seed = {
                {"s1", "小林", "这个网站整理了很多学习资料，推荐给大家", "学习资料大全", "http://127.0.0.1:18380/study"},
                {"s2", "阿杰", "我的常用网址收藏夹，欢迎收藏", null, null},
                {"s3", "木木", "今天发现一个很好用的天气网站", "天气预报", "http://127.0.0.1:18380/weather"},
        };
        for (int i = 0; i < 12; i++) {
            String[] s = seed[i % 3];
            addPost(s[0], s[1], s[2] + "（" + (i + 1) + "）", s[3], s[4], i % 4 == 1);
        }
    }

    /** Turns the community on or off: the remote config bbs_config, as the app fetches it. */
    public synchronized void setSwitch(boolean on) throws Exception {
        server.configs.put("bbs_config", new JSONObject().put("version", ++configVersion).put("switch", on ? 1 : 0));
    }

    /** Stores a post; a null link makes it a shared folder. Newest first in the feed. */
    public synchronized Post addPost(String userId, String userName, String content, String linkTitle, String linkUrl, boolean essence) {
        Post p = new Post();
        p.id = "p" + nextSeq++;
        p.userId = userId;
        p.userName = userName;
        p.content = content;
        p.time = System.currentTimeMillis() - 3600_000L * 3 * (20 - posts.size());
        p.essence = essence;
        if (linkUrl != null) {
            p.shareType = 4;
            p.linkTitle = linkTitle;
            p.linkUrl = linkUrl;
        } else {
            p.shareType = 5;
            p.folderTitle = userName + "的收藏夹";
            p.dirCnt = 2;
            p.collectCnt = 8;
            p.shareKey = "share-" + p.id;
            BookmarkCloudStandIn cloud = BookmarkCloudStandIn.installed;
            if (cloud != null) {
                cloud.share(p.shareKey, p.dirCnt, p.collectCnt);
            }
        }
        posts.put(p.id, p);
        return p;
    }

    /** Stores a comment on the post, as a user's own comment request would. */
    public synchronized Comment addComment(Post p, String userId, String content) {
        Comment c = store(p, userId, content);
        c.id = "c" + c.seq;
        c.cmtId = c.id;
        p.comments.add(c);
        return c;
    }

    // The user of a request: the one it names, else the one its header or device names.
    private String actor(Map<String, String> h, String named) {
        String device = h.getOrDefault("dhid", "");
        if (named != null && !named.isEmpty()) {
            deviceUsers.put(device, named);
            return named;
        }
        String uhid = h.getOrDefault("uhid", "");
        for (JSONObject user : server.users.values()) {
            if (!uhid.isEmpty() && uhid.equals(user.optString("uhid"))) return user.optString("userId");
        }
        return deviceUsers.getOrDefault(device, device);
    }

    private String nameOf(String userId) {
        for (JSONObject user : server.users.values()) {
            if (userId.equals(user.optString("userId"))) return user.optString("nickName", userId);
        }
        for (Post p : posts.values()) {
            if (userId.equals(p.userId)) return p.userName;
        }
        return userId;
    }

    private byte[] feed(String pid, FeedRequest req, String me) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!pid.equals("66650014") || p.essence) list.add(p);
        }
        Comparator<Post> newest = (a, b) -> Long.compare(b.time, a.time);
        list.sort(pid.equals("66650013")
                ? Comparator.<Post>comparingInt(p -> -(p.likers.size() + p.comments.size())).thenComparing(newest)
                : newest);
        Pagination page = req.getPagination();
        int size = page.getPageSize() > 0 ? page.getPageSize() : 10;
        // the cursor is the rank of the last item the client holds; without it, the page number
        int from = page.getCursor() > 0 ? (int) page.getCursor() : Math.max(0, page.getPage() - 1) * size;
        FeedResponse.Builder res = FeedResponse.newBuilder();
        for (int i = from; i < list.size() && i < from + size; i++) {
            Post p = list.get(i);
            FeedResponse.FeedItem.Builder item = FeedResponse.FeedItem.newBuilder().setCursor(i + 1)
                    .setContentId(p.id).setPostTime(p.time).setContent(p.content).setType(p.shareType)
                    .setUser(FeedResponse.FeedItem.User.newBuilder().setUserId(p.userId).setUserName(p.userName).setAvatar(""))
                    .setLikeCnt(p.likers.size()).setLiked(p.likers.contains(me)).setReplyCnt(p.comments.size());
            if (p.shareType == 4) {
                item.setLink(FeedResponse.FeedItem.Link.newBuilder().setTitle(p.linkTitle).setUrl(p.linkUrl)
                        .setImage(FeedResponse.FeedItem.Image.newBuilder().setUrl("")));
            } else {
                item.setCollect(FeedResponse.FeedItem.Collect.newBuilder().setTitle(p.folderTitle).setDirCnt(p.dirCnt)
                        .setCollectCnt(p.collectCnt).setCollectId(p.time).setShareKey(p.shareKey)
                        .setImage(FeedResponse.FeedItem.Image.newBuilder().setUrl("")));
            }
            res.addItem(item.build());
        }
        return res.build().toByteArray();
    }

    private byte[] post(MainItemRequest req, String me) {
        Post p = posts.get(req.getContentId());
        MainItemResponse.Builder res = MainItemResponse.newBuilder();
        if (p != null) {
            MainItemResponse.MainItem.Builder item = MainItemResponse.MainItem.newBuilder().setContentId(p.id)
                    .setUser(MainItemResponse.MainItem.User.newBuilder().setUserId(p.userId).setNickname(p.userName).setAvatar(""))
                    .setPublishTime(p.time).setContent(p.content).setCategory(p.shareType)
                    .setLikeCount(p.likers.size()).setLiked(p.likers.contains(me)).setCommentCount(p.comments.size());
            if (p.shareType == 4) {
                item.setLink(MainItemResponse.MainItem.Link.newBuilder().setTitle(p.linkTitle).setUrl(p.linkUrl)
                        .setImage(MainItemResponse.MainItem.Image.newBuilder().setUrl("")));
            } else {
                item.setCollect(MainItemResponse.MainItem.Collect.newBuilder().setTitle(p.folderTitle).setDirCnt(p.dirCnt)
                        .setCollectCnt(p.collectCnt).setCollectId(p.time).setShareKey(p.shareKey)
                        .setCover(MainItemResponse.MainItem.Image.newBuilder().setUrl("")));
            }
            res.setItem(item);
        }
        return res.build().toByteArray();
    }

    private byte[] likePost(LikeActionRequest req, String me, boolean like) {
        Post p = posts.get(req.getContentId());
        if (p != null) {
            if (like) p.likers.add(me); else p.likers.remove(me);
        }
        return new byte[0];
    }

    private byte[] likers(LikeListRequest req) {
        Post p = posts.get(req.getContentId());
        List<String> all = p == null ? new ArrayList<>() : new ArrayList<>(p.likers);
        java.util.Collections.reverse(all);
        int size = req.getPageSize() > 0 ? req.getPageSize() : 20;
        int from = Math.max(0, req.getSequence() - 1) * size;
        LikeListResponse.Builder res = LikeListResponse.newBuilder();
        for (int i = from; i < all.size() && i < from + size; i++) {
            res.addItem(LikeListResponse.LikeUser.newBuilder().setAvatar("").setUserId(all.get(i)).build());
        }
        return res.build().toByteArray();
    }

    private Comment find(String postId, String id) {
        Post p = posts.get(postId);
        if (p == null || id == null) return null;
        for (Comment c : p.comments) {
            if (id.equals(c.id)) return c;
            for (Comment r : c.replies) {
                if (id.equals(r.id)) return r;
            }
        }
        return null;
    }

    private ReplyData replyData(Post p, Comment r, String me) {
        ReplyData.Builder b = ReplyData.newBuilder().setCmtId(r.id)
                .setUser(ReplyData.User.newBuilder().setAvatar("").setUserId(r.userId).setUserName(r.userName))
                .setContent(r.content).setAuthor(r.userId.equals(p.userId)).setLike(r.likers.contains(me))
                .setSelf(r.userId.equals(me)).setAuthorLike(r.likers.contains(p.userId)).setLikeCnt(r.likers.size());
        if (r.quote != null) b.addQuoteReply(replyData(p, r.quote, me));
        return b.build();
    }

    // Comments newest first; sequence is the last comment the client holds (-1: from the start).
    private synchronized byte[] comments(CommentListRequest req, Map<String, String> h) {
        String me = actor(h, req.getUserKey());
        Post p = posts.get(req.getContentId());
        CommentListResponse.Builder res = CommentListResponse.newBuilder().setWeight(0).setQueryTime(System.currentTimeMillis());
        long last = req.getSequence();
        if (p != null) {
            List<Comment> list = new ArrayList<>(p.comments);
            java.util.Collections.reverse(list);
            int size = req.getPageSize() > 0 ? req.getPageSize() : 10;
            int n = 0;
            for (Comment c : list) {
                if (n == size) break;
                if (req.getSequence() > 0 && c.seq >= req.getSequence()) continue;
                CommentListResponse.Comment.Builder b = CommentListResponse.Comment.newBuilder().setCmtId(c.id)
                        .setLikeCnt(c.likers.size())
                        .setUser(CommentListResponse.Comment.User.newBuilder().setHeadUrl("").setUserId(c.userId).setUserName(c.userName))
                        .setContent(c.content).setAuthor(c.userId.equals(p.userId)).setSelf(c.userId.equals(me))
                        .setAuthorLike(c.likers.contains(p.userId)).setLiked(c.likers.contains(me))
                        .setHot(c.likers.size() >= 3).setReplyCnt(c.replies.size()).setCommentTime(c.time);
                for (Comment r : c.replies) {
                    if (r.userId.equals(p.userId)) b.addAuthorReplies(replyData(p, r, me));
                }
                List<Comment> hot = new ArrayList<>(c.replies);
                hot.sort(Comparator.comparingInt(r -> -r.likers.size()));
                for (int i = 0; i < hot.size() && i < 3; i++) b.addHotReplies(replyData(p, hot.get(i), me));
                res.addComment(b.build());
                last = c.seq;
                n++;
            }
        }
        return res.setSequence(last).build().toByteArray();
    }

    private synchronized Comment store(Post p, String userId, String content) {
        Comment c = new Comment();
        c.seq = nextSeq++;
        c.postId = p.id;
        c.userId = userId;
        c.userName = nameOf(userId);
        c.content = content;
        c.time = System.currentTimeMillis();
        return c;
    }

    private byte[] comment(SubmitCommentRequest req, Map<String, String> h) {
        Post p = posts.get(req.getContentId());
        String result = "";
        if (p != null && !req.getUserId().isEmpty() && !req.getContent().isEmpty()) {
            Comment c = store(p, actor(h, req.getUserId()), req.getContent());
            c.id = "c" + c.seq;
            c.cmtId = c.id;
            p.comments.add(c);
            result = c.id;
        }
        return SubmitCommentResponse.newBuilder().setResult(result).build().toByteArray();
    }

    // The delete request: content names the comment or reply, parentId the user asking, userId
    // its writer; only the writer's own is deleted.
    private byte[] delete(ReplyRequest req, Map<String, String> h) {
        String me = actor(h, req.getParentId());
        Post p = posts.get(req.getContentId());
        Comment c = find(req.getContentId(), req.getContent());
        boolean ok = p != null && c != null && c.userId.equals(me) && c.userId.equals(req.getUserId());
        if (ok) {
            p.comments.remove(c);
            for (Comment parent : p.comments) parent.replies.remove(c);
        }
        return ReplyResponse.newBuilder().setSuccess(ok).build().toByteArray();
    }

    // A reply to the comment (or the reply, which it then quotes) that replyId names.
    private byte[] quoteReply(QuoteReplyRequest req, Map<String, String> h) {
        Post p = posts.get(req.getContentId());
        Comment target = find(req.getContentId(), req.getReplyId());
        String result = "";
        if (p != null && target != null && !req.getUserId().isEmpty() && !req.getContent().isEmpty()) {
            Comment parent = target.cmtId.equals(target.id) ? target : find(p.id, target.cmtId);
            Comment r = store(p, actor(h, req.getUserId()), req.getContent());
            r.id = "r" + r.seq;
            r.cmtId = parent.id;
            r.quote = target == parent ? null : target;
            parent.replies.add(r);
            result = r.id;
        }
        return QuoteReplyResponse.newBuilder().setResult(result).build().toByteArray();
    }

    // Replies oldest first, 20 a page; sequence is the last reply the client holds; flag the count.
    private byte[] replies(ReplyListRequest req, String me) {
        Post p = posts.get(req.getContentId());
        Comment c = find(req.getContentId(), req.getReplyId());
        ReplyListResponse.Builder res = ReplyListResponse.newBuilder().setWeight(0);
        long last = req.getSequence();
        if (p != null && c != null) {
            int size = req.getPageSize() > 0 ? req.getPageSize() : 20;
            int n = 0;
            for (Comment r : c.replies) {
                if (n == size) break;
                if (r.seq <= req.getSequence()) continue;
                ReplyInfo.Builder b = ReplyInfo.newBuilder().setReplyId(r.id).setCmtId(c.id)
                        .setUser(ReplyInfo.User.newBuilder().setAvatar("").setUserId(r.userId).setUserName(r.userName))
                        .setReplyTime(r.time).setContent(r.content).setAuthor(r.userId.equals(p.userId))
                        .setLike(r.likers.contains(me)).setSelf(r.userId.equals(me))
                        .setAuthorLike(r.likers.contains(p.userId)).setLikeCnt(r.likers.size());
                if (r.quote != null) {
                    b.addQuoteReply(ReplyInfo.newBuilder().setReplyId(r.quote.id).setCmtId(c.id).setContent(r.quote.content)
                            .setUser(ReplyInfo.User.newBuilder().setAvatar("").setUserId(r.quote.userId).setUserName(r.quote.userName)).build());
                }
                res.addReply(b.build());
                last = r.seq;
                n++;
            }
            res.setFlag(c.replies.size());
        }
        return res.setSequence(last).build().toByteArray();
    }

    // userId names the comment or reply liked; userKey the user who likes it.
    private byte[] likeComment(LikeRequest req, Map<String, String> h, boolean like) {
        Comment c = find(req.getContentId(), req.getUserId());
        boolean ok = c != null && !req.getUserKey().isEmpty();
        if (ok) {
            String me = actor(h, req.getUserKey());
            if (like) c.likers.add(me); else c.likers.remove(me);
        }
        return LikeResponse.newBuilder().setSuccess(ok).build().toByteArray();
    }

    private byte[] report(ActionReportRequest req) {
        reports.add(req);
        return new byte[0];
    }
}
