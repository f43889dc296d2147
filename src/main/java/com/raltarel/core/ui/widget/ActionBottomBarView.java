package com.raltarel.core.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.raltarel.framework.R;

/** The bottom bar: a horizontal row the screen fills with its buttons. */
public class ActionBottomBarView extends LinearLayout {

    public ActionBottomBarView(Context context) {
        super(context);
        setId(R.id.actionbottombar);
        setOrientation(HORIZONTAL);
    }
}
