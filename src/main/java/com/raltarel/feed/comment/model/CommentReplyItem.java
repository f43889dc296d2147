package com.raltarel.feed.comment.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A reply to a comment; it may quote earlier replies. */
public class CommentReplyItem extends CommentItem {
    private String mReplyId;
    private List<CommentItem> mQuoteReplys;

    public CommentReplyItem() {
    }

    /** Adds replyId and quotes [...] to the comment fields. */
    public CommentReplyItem(JSONObject j) {
        super(j);
        mReplyId = j.optString("replyId");
        JSONArray q = j.optJSONArray("quotes");
        if (q != null) {
            mQuoteReplys = new ArrayList<CommentItem>();
            for (int i = 0; i < q.length(); i++) {
                mQuoteReplys.add(new CommentItem(q.optJSONObject(i)));
            }
        }
    }

    public String getReplyId() { return mReplyId; }

    public void setReplyId(String s) { mReplyId = s; }

    public List<CommentItem> getQuoteReplys() { return mQuoteReplys; }

    public void setQuoteReplys(List<CommentItem> l) { mQuoteReplys = l; }
}
