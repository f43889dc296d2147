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

/**
 * A page of replies to a comment (pid cmt001006, {"result":[..], "hot":[..], "hasMore":0|1}):
 * arg1 page, arg2 1 on the last page, obj a CommentReplyListItem or null.
 */
public class CommentReplyListTask extends CommentBase {
    private final CommentItem mComment;
    private final int mPage;

    public CommentReplyListTask(String handlerName, int what, FeedItem item, CommentItem comment, int page) {
        super(handlerName, what, item);
        mComment = comment;
        mPage = page;
    }

    @Override
    public void run() {
        CommentReplyListItem out = null;
        int last = 0;
        try {
            JSONObject p = params();
            p.put("cmtId", mComment.getCmtId());
            p.put("pageNo", mPage);
            JSONObject res = FeedRequest.post("cmt001006", p);
            if (res != null) {
                out = new CommentReplyListItem();
                JSONArray a = res.optJSONArray("result");
                for (int i = 0; a != null && i < a.length(); i++) {
                    out.getReplys().add(new CommentReplyItem(a.optJSONObject(i)));
                }
                JSONArray h = res.optJSONArray("hot");
                for (int i = 0; h != null && i < h.length(); i++) {
                    out.getHotReplys().add(new CommentReplyItem(h.optJSONObject(i)));
                }
                last = res.optInt("hasMore") == 1 ? 0 : 1;
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        send(mPage, last, out);
    }
}
