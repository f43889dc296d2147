/*
 * A comment input for replies that can name the comment being answered. setQuoteItem stores the
 * quoted item and puts its user name into the input hint. hide clears both the text and that hint.
 */
package com.raltarel.feed.comment.ui.components;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.raltarel.feed.R;
import com.raltarel.feed.comment.model.CommentItem;

public class CommentReplyEditView extends CommentEditView {

    public CheckBox mRepost;

    public CommentReplyEditView(Context context) {
        super(context);
    }

    public CommentItem mQuoteItem;

    public boolean isRepost() {
        return false;
    }

    public CommentItem getQuoteItem() {
        return mQuoteItem;
    }
    
    @Override
    public void hide() {
        super.hide();
        mInput.setHint(R.string.araapp_feed_comment_input_hint);
        // Clearing the text runs the inherited watcher, which disables submit; the quoted item
        // itself stays stored until setQuoteItem is called again.
        mInput.setText("");
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mSubmit.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.submitComment();
                }
            }
        });
    }

    public void setQuoteItem(CommentItem mQuoteItem) {
        this.mQuoteItem = mQuoteItem;
        // A null item restores the default input hint; otherwise the hint is formatted with the
        // quoted user's name.
        if (mQuoteItem != null) {
            String hintStr = getResources().getString(R.string.appara_feed_reply_quote, mQuoteItem.getUserName());
            mInput.setHint(hintStr);
        } else {
            mInput.setHint(R.string.araapp_feed_comment_input_hint);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
