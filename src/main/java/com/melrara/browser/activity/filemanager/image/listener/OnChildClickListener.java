package com.melrara.browser.activity.filemanager.image.listener;

import android.view.View;

public interface OnChildClickListener {
    /**
     * Reports a click on the given child view.
     */
    void onClickChild(View view);
}
