/*
 * Inflates a fixed footer layout into itself when the view is built; it has no other behaviour.
 */
package com.elbebex.conn.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elbebex.conn.sdk.R;

public class WifiListMelraraFooterView extends LinearLayout {
    private View footerView;

    public WifiListMelraraFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor comes here, so the layout is always inflated exactly once.
     */
    public WifiListMelraraFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout and returns this view, so footerView
        // refers to the footer itself.
        footerView = inflate.inflate(R.layout.wksdk_connect_list_melrara_footer, this);
    }
}
