package com.melrara.browser.view.findinpage;

import android.view.ViewStub;

/**
 * This class manages creation and display of the {@link FindToolbar}.
 */
public class FindToolbarManager {

    private FindToolbar mFindToolbar;

    public void showToolBar(ViewStub stub) {
        // A ViewStub inflates only once, so the toolbar is kept and reused on later calls.
        if (mFindToolbar == null) {
            mFindToolbar = (FindToolbar) stub.inflate();
        }
        mFindToolbar.activate();
    }

    public void hideToolBar() {
        if (mFindToolbar != null) {
            mFindToolbar.deactivate();
        }
    }
}
