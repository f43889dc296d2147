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

/** Posts a comment (pid cmt001003); the server's id replaces the local one. arg1 1 on success. */
public class CommentSubmitTask extends CommentBase {
    private final CommentItem mComment;

    public CommentSubmitTask(String handlerName, int what, FeedItem item, CommentItem comment) {
        super(handlerName, what, item);
        mComment = comment;
    }

    @Override
    public void run() {
        JSONObject res = null;
        try {
            JSONObject p = params();
            p.put("content", mComment.getContent());
            res = FeedRequest.post("cmt001003", p);
            if (res != null && res.optString("cmtId").length() > 0) {
                mComment.setCmtId(res.optString("cmtId"));
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        send(res != null ? 1 : 0, 0, mComment);
    }
}
