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

/** Deletes the reader's own reply (pid cmt001009). arg1 1 on success. */
public class CommentReplyDeleteTask extends CommentBase {
    private final CommentItem mReply;

    public CommentReplyDeleteTask(String handlerName, int what, FeedItem item, CommentItem reply) {
        super(handlerName, what, item);
        mReply = reply;
    }

    @Override
    public void run() {
        JSONObject res = null;
        try {
            JSONObject p = params();
            p.put("cmtId", mReply.getCmtId());
            if (mReply instanceof CommentReplyItem) {
                p.put("replyId", ((CommentReplyItem) mReply).getReplyId());
            }
            res = FeedRequest.post("cmt001009", p);
        } catch (Exception e) {
            BLLog.e(e);
        }
        send(res != null ? 1 : 0, 0, mReply);
    }
}
