package com.raltarel.feed.comment.task;

import com.raltarel.core.BLLog;
import com.raltarel.core.account.Account;
import com.raltarel.core.account.BLAccountManager;
import com.raltarel.core.msg.Messager;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.comment.model.CommentReplyItem;
import com.raltarel.feed.comment.model.CommentReplyListItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.task.FeedRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Likes a comment, or a reply to it (pid cmt001005). arg1 1 on success. */
public class CommentLikeTask extends CommentBase {
    private final CommentItem mComment;
    private final CommentItem mReply;

    public CommentLikeTask(String handlerName, int what, FeedItem item, CommentItem comment) {
        this(handlerName, what, item, comment, null);
    }

    public CommentLikeTask(String handlerName, int what, FeedItem item, CommentItem comment, CommentItem reply) {
        super(handlerName, what, item);
        mComment = comment;
        mReply = reply;
    }

    @Override
    public void run() {
        JSONObject res = null;
        try {
            JSONObject p = params();
            p.put("cmtId", mComment.getCmtId());
            if (mReply instanceof CommentReplyItem) {
                p.put("replyId", ((CommentReplyItem) mReply).getReplyId());
            }
            res = FeedRequest.post("cmt001005", p);
        } catch (Exception e) {
            BLLog.e(e);
        }
        send(res != null ? 1 : 0, 0, mReply != null ? mReply : mComment);
    }
}
