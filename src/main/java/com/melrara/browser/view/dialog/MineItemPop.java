/*
 * A focusable, touchable PopupWindow that also accepts outside touches, with an empty
 * ColorDrawable set as its background.
 */
package com.melrara.browser.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

public class MineItemPop extends PopupWindow {
    public MineItemPop(Context context) {
        super();

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable());
    }
}
