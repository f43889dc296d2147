package com.raltarel.feed.comment.ui.cells;

import com.raltarel.feed.comment.model.CommentItem;

/** A cell of the comment list. */
public interface ICommentCell {
    CommentItem getItem();

    void updateItem(CommentItem item);
}
