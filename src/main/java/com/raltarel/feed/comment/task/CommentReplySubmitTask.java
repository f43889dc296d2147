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

/** Posts a reply, maybe quoting another reply and reposting (pid cmt001008). arg1 1 on success. */
public class CommentReplySubmitTask extends CommentBase {
    private final CommentItem mComment;
    private final CommentReplyItem mReply;
    private final String mQuoteId;
    private final boolean mRepost;

    public CommentReplySubmitTask(String handlerName, int what, FeedItem item, CommentItem comment, CommentReplyItem reply,
            String quoteReplyId, boolean repost) {
        super(handlerName, what, item);
        mComment = comment;
        mReply = reply;
        mQuoteId = quoteReplyId;
        mRepost = repost;
    }

    @Override
    public void run() {
        JSONObject res = null;
        try {
            JSONObject p = params();
            p.put("cmtId", mComment.getCmtId());
            p.put("content", mReply.getContent());
            p.put("quoteReplyId", mQuoteId);
            p.put("repost", mRepost ? 1 : 0);
            res = FeedRequest.post("cmt001008", p);
            if (res != null && res.optString("replyId").length() > 0) {
                mReply.setReplyId(res.optString("replyId"));
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        send(res != null ? 1 : 0, 0, mReply);
    }
}
