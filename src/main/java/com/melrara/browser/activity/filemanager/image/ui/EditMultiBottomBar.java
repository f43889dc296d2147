/*
 * Builds a bottom bar for batch editing from an inflated layout and routes clicks on its four
 * action areas (privacy, share, delete, more) to one OnChildClickListener. Callers reach the
 * public child views directly to change labels, icons or state, and tell the actions apart by the
 * clicked view.
 */
package com.melrara.browser.activity.filemanager.image.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.image.listener.OnChildClickListener;

/**
 * 批量编辑的时候底部导航栏
 */

public class EditMultiBottomBar extends FrameLayout implements View.OnClickListener {

    private OnChildClickListener clickChildListener;
    private String data;

    public TextView checkedStateView;
    private View privacyView;
    public View shareView;
    public View deleteView;
    private View moreView;

    public View deleteIconView;
    public View shareIconView;
    public TextView shareTextView;
    public TextView deleteTextView;

    public EditMultiBottomBar(Context context) {
        this(context, null);
    }

    public EditMultiBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditMultiBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Because the layout is attached to this frame, inflate returns the bar itself, so the
        // lookups below search its newly inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_edit_muilti_bottombar, this, true);
        checkedStateView = (TextView) rootView.findViewById(R.id.tv_checked_state);
        privacyView = rootView.findViewById(R.id.ll_privacy);
        shareView = rootView.findViewById(R.id.ll_share);
        deleteView = rootView.findViewById(R.id.ll_delete);
        moreView = rootView.findViewById(R.id.ll_more);
        deleteIconView = rootView.findViewById(R.id.iv_delete);
        shareIconView = rootView.findViewById(R.id.iv_share);
        shareTextView = (TextView) rootView.findViewById(R.id.tv_share);
        deleteTextView = (TextView) rootView.findViewById(R.id.tv_delete);

        // Only these four containers get a listener here; the icon and text views inside them are
        // looked up for styling, not for clicks.
        privacyView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        moreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are silently dropped.
        if (clickChildListener != null) {
            clickChildListener.onClickChild(view);
        }

    }

    public void setOnClickChildListener(OnChildClickListener l) {
        // A later call replaces the earlier listener, and passing null turns click forwarding off.
        this.clickChildListener = l;
    }

    public void setData(String data) {
        this.data = data;
    }


}
