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

/** A page of comments (pid cmt001001): arg1 page, arg2 1 on the last page, obj the list or null. */
public class CommentListTask extends CommentBase {
    private final int mPage;

    public CommentListTask(String handlerName, int what, FeedItem item, int page) {
        super(handlerName, what, item);
        mPage = page;
    }

    @Override
    public void run() {
        ArrayList<CommentItem> list = null;
        int last = 0;
        try {
            JSONObject p = params();
            p.put("pageNo", mPage);
            JSONObject res = FeedRequest.post("cmt001001", p);
            if (res != null) {
                list = new ArrayList<CommentItem>();
                JSONArray a = res.optJSONArray("result");
                for (int i = 0; a != null && i < a.length(); i++) {
                    list.add(new CommentItem(a.optJSONObject(i)));
                }
                last = res.optInt("hasMore") == 1 ? 0 : 1;
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        send(mPage, last, list);
    }
}
