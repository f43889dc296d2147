/*
 * Callback from the screenshot fragments to their host; switchFragment does nothing unless it is
 * overridden, while every implementation must supply onBackPressed.
 */
package com.melrara.browser.view.screenshot;

import android.graphics.Bitmap;

public abstract class ICallBack {

    public void switchFragment(Bitmap bitmap) {

    }

    public abstract void onBackPressed();

}
