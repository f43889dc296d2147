package com.raltarel.feed.comment;

import android.view.View;

/** Told which child of the bar was tapped. */
public interface ICommentTitleBarListener {
    void onChildClickListener(View view);
}
