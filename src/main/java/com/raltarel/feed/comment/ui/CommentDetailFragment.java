package com.raltarel.feed.comment.ui;

public class CommentDetailFragment extends com.raltarel.core.ui.Fragment {
}
