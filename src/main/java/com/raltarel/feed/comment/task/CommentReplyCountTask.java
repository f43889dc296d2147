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

/** The reply count of a comment (pid cmt001007): arg1 the count, -1 when unknown. */
public class CommentReplyCountTask extends CommentBase {
    private final CommentItem mComment;

    public CommentReplyCountTask(String handlerName, int what, FeedItem item, CommentItem comment) {
        super(handlerName, what, item);
        mComment = comment;
    }

    @Override
    public void run() {
        int count = -1;
        try {
            JSONObject p = params();
            p.put("cmtId", mComment.getCmtId());
            JSONObject res = FeedRequest.post("cmt001007", p);
            if (res != null) {
                count = res.optInt("cnt");
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        send(count, 0, null);
    }
}
