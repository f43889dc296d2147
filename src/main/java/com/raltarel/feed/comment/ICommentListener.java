package com.raltarel.feed.comment;

/** The comment input's host: shows and hides the editor, and is told to submit. */
public interface ICommentListener {
    void showCommentEditView();

    void hideCommentEditView();

    void inputComment();

    void submitComment();
}
