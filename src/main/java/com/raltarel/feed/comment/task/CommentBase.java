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

/** What the comment tasks share: the handler to answer, the item, and the reader's ids. */
abstract class CommentBase implements Runnable {
    final String mHandlerName;
    final int mWhat;
    final FeedItem mItem;

    CommentBase(String handlerName, int what, FeedItem item) {
        mHandlerName = handlerName;
        mWhat = what;
        mItem = item;
    }

    /** newsId, docId and the signed-in reader's uhid, name and avatar. */
    JSONObject params() throws Exception {
        JSONObject p = new JSONObject();
        p.put("newsId", mItem.getID());
        p.put("docId", mItem.getDocId());
        Account a = BLAccountManager.getInstance().getAccount();
        p.put("uhid", a != null ? a.getUhid() : "");
        p.put("nickName", a != null ? a.getNickName() : "");
        p.put("avatar", a != null ? a.getAvatar() : "");
        return p;
    }

    void send(int arg1, int arg2, Object obj) {
        Messager.sendRawObject(mHandlerName, mWhat, arg1, arg2, obj);
    }
}
