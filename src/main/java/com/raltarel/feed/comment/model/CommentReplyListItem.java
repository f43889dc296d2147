package com.raltarel.feed.comment.model;

import java.util.ArrayList;
import java.util.List;

/** One page of replies, with the hot replies on the first page. */
public class CommentReplyListItem {
    private final List<CommentReplyItem> mReplys = new ArrayList<CommentReplyItem>();
    private final List<CommentReplyItem> mHotReplys = new ArrayList<CommentReplyItem>();

    public List<CommentReplyItem> getReplys() { return mReplys; }

    public List<CommentReplyItem> getHotReplys() { return mHotReplys; }
}
