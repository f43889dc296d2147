package com.raltarel.feed.comment.ui.cells;

import android.view.View;

/** Told when a child of a comment cell (like, delete, report, reply) is tapped. */
public interface ICommentCellChild {
    void onCellChildClickListener(View view, ICommentCell cell);
}
