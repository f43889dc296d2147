package com.melrara.browser.community;

import static com.melrara.browser.community.CommunityApp.feed;
import static com.melrara.browser.community.CommunityApp.row;
import static com.melrara.browser.community.CommunityApp.server;
import static com.melrara.browser.community.CommunityApp.signIn;
import static com.melrara.browser.community.CommunityApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.community.adapter.CommentsAdapter;
import com.melrara.browser.community.ui.CommunityDetailNewActivity;
import com.melrara.browser.community.ui.RepliesActivity;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.standin.CommunityStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A post: its detail, comments, quote replies, replies, likes, the like list, delete, report. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostTest {
    private BrowserActivity main;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        main = CommunityApp.home();
        list = feed(main);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private CommunityStandIn.Post postOfRow(View row) {
        return server.posts.values().stream().filter(p -> p.content.equals(text(row, R.id.text_title))).findFirst().get();
    }

    /** Taps the feed row and returns the detail screen it opens, with its comments loaded. */
    private CommunityDetailNewActivity openDetail(View row) throws Exception {
        row.performClick();
        CommunityDetailNewActivity detail = AppStart.<CommunityDetailNewActivity>next(main).get();
        until(() -> comments(detail) != null);
        return detail;
    }

    private static RecyclerView comments(Activity detail) {
        RecyclerView outer = detail.findViewById(R.id.recycle_view);
        View row = CommunityApp.row(outer, 1);
        return row == null ? null : row.findViewById(R.id.rl_comments);
    }

    private static View send(Activity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_comment)).setText(text);
        ShadowToast.reset();
        screen.findViewById(R.id.text_send).performClick();
        until(() -> ShadowToast.showedToast("发布成功"));
        return null;
    }

    @Test
    public void aLikeAsksForSignInThenToggles() throws Exception {
        View row = row(list, 0);
        CommunityStandIn.Post post = postOfRow(row);
        row.findViewById(R.id.text_like).performClick();
        until(UserAccount::isLoggedIn);
        assertTrue(UserAccount.isLoggedIn());
        assertEquals("0", text(row, R.id.text_like));

        row.findViewById(R.id.text_like).performClick();
        until(() -> post.likers.size() == 1);
        assertEquals("1", text(row, R.id.text_like));
        row.findViewById(R.id.text_like).performClick();
        until(post.likers::isEmpty);
        assertEquals("0", text(row, R.id.text_like));
    }

    @Test
    public void aCommentWithEmojiIsPostedAndShowsInTheDetail() throws Exception {
        signIn(main);
        View row = row(list, 1);
        CommunityStandIn.Post post = postOfRow(row);
        CommunityDetailNewActivity detail = openDetail(row);
        View header = row(detail.<RecyclerView>findViewById(R.id.recycle_view), 0);
        assertEquals(post.content, text(header, R.id.text_title));

        send(detail, "写得好[微笑]");
        RecyclerView comments = comments(detail);
        until(() -> comments.getAdapter().getItemCount() == 2);
        View comment = row(comments, 0);
        assertEquals("写得好[微笑]", text(comment, R.id.text_title));
        CharSequence shown = ((TextView) comment.findViewById(R.id.text_title)).getText();
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), android.text.style.ReplacementSpan.class).length);
        assertEquals("1条评论", text(row(detail.<RecyclerView>findViewById(R.id.recycle_view), 1), R.id.text_comment));
        assertEquals(1, post.comments.size());
    }

    @Test
    public void scrollingTheDetailToItsEndListsTheNextPageOfComments() throws Exception {
        View row = row(list, 3);
        CommunityStandIn.Post post = postOfRow(row);
        for (int i = 1; i <= 13; i++) server.addComment(post, "s" + (i % 3 + 1), "第" + i + "条评论");
        try {
            CommunityDetailNewActivity detail = openDetail(row);
            RecyclerView comments = comments(detail);
            until(() -> comments.getAdapter().getItemCount() == 11);
            assertEquals(11, comments.getAdapter().getItemCount());
            detail.<RecyclerView>findViewById(R.id.recycle_view).fling(0, 20000);
            until(() -> comments.getAdapter().getItemCount() == 14);
            assertEquals(14, comments.getAdapter().getItemCount());
            assertEquals("第1条评论", text(row(comments, 12), R.id.text_title));
        } finally {
            post.comments.clear(); // the hot feed's order, as the other tests expect it
        }
    }

    @Test
    public void aCommentRowsTextSpansTheListWidth() throws Exception {
        View row = row(list, 3);
        CommunityStandIn.Post post = postOfRow(row);
        server.addComment(post, "s1", "这是一条评论");
        try {
            CommunityDetailNewActivity detail = openDetail(row);
            RecyclerView comments = comments(detail);
            until(() -> comments.getAdapter().getItemCount() == 2);
            TextView text = row(comments, 0).findViewById(R.id.text_title);
            int width = detail.findViewById(R.id.recycle_view).getWidth();
            assertTrue(text.getWidth() + " of " + width, text.getWidth() > width / 2);
            assertEquals(1, text.getLineCount());
        } finally {
            post.comments.clear();
        }
    }

    @Test
    public void quoteReplyThenAllRepliesWithLikeAndDelete() throws Exception {
        signIn(main);
        CommunityDetailNewActivity detail = openDetail(row(list, 2));
        send(detail, "第一条评论");
        RecyclerView comments = comments(detail);
        until(() -> comments.getAdapter().getItemCount() == 2);
        row(comments, 0).performClick();
        assertEquals(main.getString(R.string.community_comment_item_clk_reply, UserAccount.getNickName(main)), ((EditText) detail.findViewById(R.id.edit_comment)).getHint().toString());
        send(detail, "引用回复");
        until(() -> text(row(comments, 0), R.id.text_replay_text).equals("引用回复"));

        row(comments, 0).findViewById(R.id.text_read_all_replay).performClick();
        RepliesActivity replies = AppStart.<RepliesActivity>next(detail).get();
        RecyclerView replyList = replies.findViewById(R.id.recycle_view);
        until(() -> replyList.getAdapter().getItemCount() == 2);
        assertEquals("引用回复", text(row(replyList, 0), R.id.text_title));

        CommunityStandIn.Comment reply = server.posts.values().stream().flatMap(p -> p.comments.stream())
                .flatMap(c -> c.replies.stream()).filter(r -> r.content.equals("引用回复")).findFirst().get();
        row(replyList, 0).findViewById(R.id.img_like).performClick();
        until(() -> reply.likers.size() == 1);
        assertEquals("1", text(row(replyList, 0), R.id.text_like_num));

        row(replyList, 0).performLongClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.text_delete).performClick();
        until(() -> replyList.getAdapter().getItemCount() == 1);
        assertTrue(server.posts.values().stream().flatMap(p -> p.comments.stream()).allMatch(c -> c.replies.isEmpty()));
    }

    @Test
    public void ownCommentIsLikedThenDeleted() throws Exception {
        signIn(main);
        View row = row(list, 3);
        CommunityStandIn.Post post = postOfRow(row);
        CommunityDetailNewActivity detail = openDetail(row);
        send(detail, "要删除的评论");
        RecyclerView comments = comments(detail);
        until(() -> comments.getAdapter().getItemCount() == 2);
        row(comments, 0).findViewById(R.id.img_like).performClick();
        until(() -> post.comments.get(0).likers.size() == 1);
        assertEquals("1", text(row(comments, 0), R.id.text_like_num));

        row(comments, 0).performLongClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.text_delete).performClick();
        until(post.comments::isEmpty);
        until(() -> comments.getAdapter().getItemCount() == 0);
        assertEquals(0, comments.getAdapter().getItemCount());
        assertTrue(post.comments.isEmpty());
    }

    @Test
    public void aLikeInTheDetailShowsInTheLikeList() throws Exception {
        signIn(main);
        View row = row(list, 4);
        CommunityStandIn.Post post = postOfRow(row);
        CommunityDetailNewActivity detail = openDetail(row);
        detail.findViewById(R.id.img_like).performClick();
        until(() -> post.likers.size() == 1);
        View tabs = row(detail.<RecyclerView>findViewById(R.id.recycle_view), 1);
        until(() -> text(tabs, R.id.text_like).equals("1人已点赞"));
        tabs.findViewById(R.id.text_like).performClick();
        RecyclerView likes = tabs.findViewById(R.id.rl_likes);
        until(() -> likes.getAdapter().getItemCount() == 2);
        assertEquals(post.likers.iterator().next(), text(row(likes, 0), R.id.text_author));
    }

    @Test
    public void reportFromTheFeedReachesTheServer() throws Exception {
        signIn(main);
        View row = row(list, 5);
        CommunityStandIn.Post post = postOfRow(row);
        row.findViewById(R.id.text_report_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        until(() -> ShadowToast.showedToast("举报成功"));
        assertTrue(ShadowToast.showedToast("举报成功"));
        assertEquals(post.id, server.reports.get(server.reports.size() - 1).getContentId());
    }

    @Test
    public void theRepliesFooterScrolledAwayAndBackBeforeItsPageArrivesLoadsThatPageOnce() throws Exception {
        View row = row(list, 3);
        CommunityStandIn.Post post = postOfRow(row);
        CommunityStandIn.Comment comment = server.addComment(post, "s1", "回复很多的评论");
        for (int i = 1; i <= 25; i++) {
            CommunityStandIn.Comment reply = new CommunityStandIn.Comment();
            reply.seq = 1_000_000 + i;
            reply.id = "r" + reply.seq;
            reply.cmtId = comment.id;
            reply.postId = post.id;
            reply.userId = "s2";
            reply.userName = "阿杰";
            reply.content = "第" + i + "条回复";
            reply.time = System.currentTimeMillis();
            comment.replies.add(reply);
        }
        // the reply list pid, counted; the next page is held until the footer was bound again
        java.util.Map<String, Object> pids = servedPids();
        com.melrara.stubs.server.AppServerStub.PidHandler served = (com.melrara.stubs.server.AppServerStub.PidHandler) pids.get("66649204");
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        java.util.concurrent.CountDownLatch rebound = new java.util.concurrent.CountDownLatch(1);
        pids.put("66649204", (com.melrara.stubs.server.AppServerStub.PidHandler) (body, h) -> {
            if (asked.incrementAndGet() > 1) rebound.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return served.handle(body, h);
        });
        RepliesActivity replies = null;
        try {
            CommunityDetailNewActivity detail = openDetail(row);
            RecyclerView comments = comments(detail);
            until(() -> comments.getAdapter().getItemCount() > 1 && "回复很多的评论".equals(text(row(comments, 0), R.id.text_title)));
            row(comments, 0).findViewById(R.id.text_read_all_replay).performClick();
            replies = AppStart.<RepliesActivity>next(detail).get();
            RecyclerView replyList = replies.findViewById(R.id.recycle_view);
            until(() -> replyList.getAdapter().getItemCount() == 21);
            row(replyList, 20);
            until(() -> asked.get() == 2);
            row(replyList, 0);
            row(replyList, 20);
            rebound.countDown();
            until(() -> replyList.getAdapter().getItemCount() >= 26);
            until(() -> asked.get() > 2);
            assertEquals(2, asked.get());
            assertEquals(26, replyList.getAdapter().getItemCount());
            assertEquals("第25条回复", text(row(replyList, 24), R.id.text_title));
        } finally {
            rebound.countDown();
            pids.put("66649204", served);
            post.comments.remove(comment);
            if (replies != null) replies.finish();
        }
    }

    /** The server answers a pid that it does not serve with a nonzero result code. */
    @SuppressWarnings("unchecked")
    private static java.util.Map<String, Object> servedPids() throws Exception {
        java.lang.reflect.Field pids = com.melrara.stubs.server.AppServerStub.class.getDeclaredField("pids");
        pids.setAccessible(true);
        return (java.util.Map<String, Object>) pids.get(com.melrara.stubs.server.AppServerStub.ensureStarted());
    }

    @Test
    public void aReportOrLikeThatTheServerRejectsShowsAsFailed() throws Exception {
        signIn(main);
        View row = row(list, 6);
        java.util.Map<String, Object> pids = servedPids();
        Object report = pids.remove("04401012"), like = pids.remove("66650051");
        try {
            ShadowToast.reset();
            row.findViewById(R.id.text_report_right).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
            until(() -> ShadowToast.showedToast("举报失败") || ShadowToast.showedToast("举报成功"));
            assertTrue(ShadowToast.showedToast("举报失败"));

            android.widget.ImageView likeView = openDetail(row).findViewById(R.id.img_like);
            likeView.performClick();
            assertEquals(R.drawable.iv_community_comment_like, shadowOf(likeView.getDrawable()).getCreatedFromResId());
            until(likeView::isEnabled);
            assertEquals(R.drawable.iv_community_comment_unlike, shadowOf(likeView.getDrawable()).getCreatedFromResId());
        } finally {
            pids.put("04401012", report);
            pids.put("66650051", like);
        }
    }

    @Test
    public void aFullPageOfLikesThenTheNextPageEndsInOneFooter() throws Exception {
        View row = row(list, 3);
        CommunityStandIn.Post post = postOfRow(row);
        for (int i = 0; i < 20; i++) post.likers.add("fan" + i);
        try {
            CommunityDetailNewActivity detail = openDetail(row);
            View tabs = row(detail.<RecyclerView>findViewById(R.id.recycle_view), 1);
            tabs.findViewById(R.id.text_like).performClick();
            RecyclerView likes = tabs.findViewById(R.id.rl_likes);
            until(() -> likes.getAdapter().getItemCount() == 21);
            row(likes, 20);
            // the list's end is reached: the next page holds no one
            ((CommentsAdapter) likes.getAdapter()).updateFooterState();
            String noMore = detail.getString(R.string.wtcore_loading_empty);
            until(() -> {
                View last = row(likes, likes.getAdapter().getItemCount() - 1);
                return last != null && noMore.equals(text(last, R.id.loadingText));
            });
            assertEquals(noMore, text(row(likes, likes.getAdapter().getItemCount() - 1), R.id.loadingText));
            assertEquals(21, likes.getAdapter().getItemCount());
        } finally {
            for (int i = 0; i < 20; i++) post.likers.remove("fan" + i);
        }
    }
}
