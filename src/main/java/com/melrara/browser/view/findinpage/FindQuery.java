package com.melrara.browser.view.findinpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The query field of the find toolbar; the back key closes the toolbar.
 */
public class FindQuery extends EditText {
    private FindToolbar mFindToolbar;

    public FindQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setFindToolbar(FindToolbar findToolbar) {
        mFindToolbar = findToolbar;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mFindToolbar != null) {
            mFindToolbar.deactivate();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
