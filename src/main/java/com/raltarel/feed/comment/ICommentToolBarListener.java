package com.raltarel.feed.comment;

import android.view.View;

/** Told which child of the bar was tapped. */
public interface ICommentToolBarListener {
    void onChildClickListener(View view);
}
