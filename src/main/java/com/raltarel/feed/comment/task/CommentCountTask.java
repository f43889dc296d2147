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

/** The comment count (pid cmt001002): arg1 the count (-1 unknown), arg2 1 when comments are closed. */
public class CommentCountTask extends CommentBase {

    public CommentCountTask(String handlerName, int what, FeedItem item) {
        super(handlerName, what, item);
    }

    @Override
    public void run() {
        int count = -1;
        int hide = 0;
        try {
            JSONObject res = FeedRequest.post("cmt001002", params());
            if (res != null) {
                count = res.optInt("cnt");
                hide = res.optInt("closed");
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        send(count, hide, null);
    }
}
