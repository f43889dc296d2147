/*
 * A bottom-anchored comment input bar in which an EditText and a submit text button share one row
 * inside a padded vertical container. A TextWatcher on the input caps it at 2000 non-space
 * characters and enables submit only when the text holds something other than spaces, reporting
 * each such edit to the listener. show and hide toggle the view together with the soft keyboard.
 * Submitting is left to the ICommentListener, which can read the text through getContent.
 */
package com.raltarel.feed.comment.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLUtils;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.comment.ICommentListener;

public class CommentEditView extends FrameLayout {

    public CommentEditView(Context context) {
        super(context);
        initView(context);
    }

    public CommentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public LinearLayout mContent;
    public EditText mInput;
    public TextView mSubmit;
    /**
     * Optional; every use checks it for null, so with no listener, submit taps and edits are
     * simply not reported.
     */
    public ICommentListener mListener;

    /**
     * Called from every constructor, so a subclass override runs before the subclass constructor
     * body and its field initialisers.
     */
    public void initView(Context context) {
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundResource(R.drawable.araapp_feed_comment_editview_bg);
        mContent.setPadding(0, BLDensity.dp2px(10), 0, BLDensity.dp2px(10));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(mContent, lp);

        LinearLayout topLayout = new LinearLayout(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mContent.addView(topLayout, llp);

        mInput = (EditText) LayoutInflater.from(context).inflate(
                R.layout.araapp_feed_comment_edittext, null);
        mInput.setPadding(BLDensity.dp2px(12), BLDensity.dp2px(6), BLDensity.dp2px(12), BLDensity.dp2px(6));
        // Zero width with weight 1 lets the input take all the space the fixed 60dp submit button
        // leaves.
        llp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        llp.leftMargin = BLDensity.dp2px(14);
        llp.weight = 1;
        topLayout.addView(mInput, llp);

        mSubmit = new TextView(context);
        mSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.submitComment();
                }
            }
        });
        // Starts disabled and gray because the input starts empty; afterTextChanged keeps the
        // enabled state and colour in step from then on.
        mSubmit.setEnabled(false);
        mSubmit.setPadding(0, BLDensity.dp2px(4), 0, BLDensity.dp2px(5));
        mSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mSubmit.setTextColor(0xFFCACACA);
        mSubmit.setText(R.string.araapp_feed_dislike_input_submit);
        mSubmit.setGravity(Gravity.CENTER);
        llp = new LinearLayout.LayoutParams(BLDensity.dp2px(60), LayoutParams.WRAP_CONTENT);
        llp.leftMargin = BLDensity.dp2px(14);
        llp.gravity = Gravity.BOTTOM;
        topLayout.addView(mSubmit, llp);

        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only plain spaces are stripped before counting, so other whitespace such as
                // newlines counts toward the limit and can enable submit.
                String content = mInput.getText().toString().replaceAll(" ", "");
                int len = content.length();
                if (len > 2000) {
                    BLUtils.show(getContext(), R.string.araapp_feed_comment_edit_error);
                    int selEndIndex = Selection.getSelectionEnd(s);
                    String raw = mInput.getText().toString();
                    int cut = 0;
                    // Walks the raw text until it has seen 2000 non-space chars, leaving cut one
                    // past that char. For example, with a limit of 2 the text " ab c" gives cut 3
                    // and keeps " ab". The walk cannot pass the end, because this branch runs only
                    // when the text holds more than 2000 of them.
                    for (int n = 0; n < 2000; cut++) {
                        if (raw.charAt(cut) != ' ') {
                            n++;
                        }
                    }
                    String truncated = raw.substring(0, cut);
                    // The field is cut just after the 2000th non-space char, keeping its spaces.
                    // This fires afterTextChanged again, but that pass sees exactly 2000 and does
                    // nothing, so there is no loop.
                    mInput.setText(truncated);
                    Editable newEditable = mInput.getText();

                    int newLen = newEditable.length();
                    // The caret goes back to where it was, clamped to the shorter text, since
                    // setText replaced the whole content.
                    if (selEndIndex > newLen) {
                        selEndIndex = newEditable.length();
                    }
                    Selection.setSelection(newEditable, selEndIndex);
                }
                if (TextUtils.isEmpty(content)) {
                    mSubmit.setEnabled(false);
                    mSubmit.setTextColor(0xFFCACACA);
                } else {
                    // inputComment fires on every change that leaves non-space text, not once per
                    // editing session.
                    if (mListener != null) {
                        mListener.inputComment();
                    }
                    mSubmit.setEnabled(true);
                    mSubmit.setTextColor(0xFF3796D9);
                }
            }
        });
    }

    public void show() {
        Utils.setViewVisibale(this, View.VISIBLE);
        mInput.requestFocus();
        // requestFocus comes first because the input method shows only for the focused view;
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hide() {
        hide(false);
    }

    public void hide(boolean clear) {
        Utils.setViewVisibale(this, View.GONE);
        if (clear) {
            // Clearing the text triggers the watcher, which disables the submit button again.
            mInput.setText("");
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }

    public String getContent() {
        return mInput.getText().toString();
    }

    public void setListener(ICommentListener mListener) {
        this.mListener = mListener;
    }
}
