package com.melrara.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbebex.browser.user.CommentBaseInfoOuterClass.CommentBaseInfo;
import com.zennora.comment.proto.api.model.comment.CommentListResponseOuterClass.CommentListResponse;
import com.zennora.comment.proto.api.model.comment.SubmitCommentRequestOuterClass.SubmitCommentRequest;
import com.zennora.comment.proto.api.model.reply.ReplyDataOuterClass.ReplyData;

import org.junit.Test;

public class ProtoRoundTripTest {

    @Test
    public void syncResultKeepsFoldersWithTheirBookmarks() throws Exception {
        BookmarkEntities.BookmarkEntry entry = BookmarkEntities.BookmarkEntry.newBuilder()
                .setTitle("a").setId(7).setUrl("http://a/").build();
        BookmarkSyncResponse.SyncResult sent = BookmarkSyncResponse.SyncResult.newBuilder()
                .addFolders(BookmarkEntities.FolderEntry.newBuilder().setId(3).setName("f").addBookmarks(entry).build())
                .addBookmarks(entry).setStatus(1).build();

        BookmarkSyncResponse.SyncResult got = BookmarkSyncResponse.SyncResult.parseFrom(sent.toByteArray());

        assertEquals(1, got.status);
        assertEquals("f", got.folders.get(0).name);
        assertEquals("http://a/", got.folders.get(0).bookmarks.get(0).url);
        assertEquals(7, got.bookmarks.get(0).id);
        assertTrue(got.entries.isEmpty());
    }

    @Test
    public void commentListKeepsNestedRepliesAndUser() throws Exception {
        ReplyData quoted = ReplyData.newBuilder().setCmtId("q").setLikeCnt(2).build();
        CommentListResponse sent = CommentListResponse.newBuilder().setSequence(99L).addComment(
                CommentListResponse.Comment.newBuilder().setCmtId("c1").setAuthor(true)
                        .setUser(CommentListResponse.Comment.User.newBuilder().setHeadUrl("h"))
                        .addHotReplies(ReplyData.newBuilder().setContent("r").addQuoteReply(quoted).build()).build())
                .build();

        CommentListResponse got = CommentListResponse.parseFrom(sent.toByteArray());

        assertEquals(99L, got.getSequence());
        CommentListResponse.Comment c = got.getCommentList().get(0);
        assertEquals("h", c.getUser().getHeadUrl());
        assertTrue(c.getAuthor());
        assertEquals(2, c.getHotRepliesList().get(0).getQuoteReplyList().get(0).getLikeCnt());
    }

    @Test
    public void deleteIdsAndExtrasRoundTrip() throws Exception {
        // ids written one by one, and the packed form (tag 10) that proto3 senders use
        byte[] packed = {10, 2, 5, 6};
        assertEquals(2, DeleteBookmarksProto.DeleteBookmarksRequest.parseFrom(packed).getIdsCount());
        byte[] plain = DeleteBookmarksProto.DeleteBookmarksRequest.newBuilder().addIds(5).addIds(300).build().toByteArray();
        assertEquals(300, DeleteBookmarksProto.DeleteBookmarksRequest.parseFrom(plain).getIds(1));

        SubmitCommentRequest req = SubmitCommentRequest.parseFrom(
                SubmitCommentRequest.newBuilder().setContent("x").putExtras("k", "v").build().toByteArray());
        assertEquals("v", req.getExtrasMap().get("k"));
    }

    @Test
    public void mendedCommentBaseInfoRoundTrips() throws Exception {
        CommentBaseInfo sent = CommentBaseInfo.newBuilder().setId(5000000000L).setContent("c")
                .setIsCurUhidApproval(true).addChildrenCommentList(CommentBaseInfo.newBuilder().setCreateTime(42L).build())
                .build();

        CommentBaseInfo got = CommentBaseInfo.parseFrom(sent.toByteArray());

        assertEquals(5000000000L, got.getId());
        assertTrue(got.getIsCurUhidApproval());
        assertEquals(42L, got.getChildrenCommentList(0).getCreateTime());
    }
}
