/*
 * Abstract base for web cores. The constructor caches the activity, its support fragment manager
 * and the shared TabManager, then calls init(), which by default runs the empty channel_CN() hook.
 */
package com.melrara.browser.webcore;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.channel.ChannelProvider;

public abstract class BaseWebCore implements ChannelProvider {

    protected FragmentActivity activity;
    protected FragmentManager fragmentManager;
    protected TabManager tabManager;

    public BaseWebCore(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.tabManager = TabManager.getInstance(activity);
        // init() runs inside this constructor, so a subclass override executes before that
        // subclass's own field initializers and constructor body.
        init();
    }

    protected void init() {
        channel_CN();
    }

    @Override
    public void channel_CN() {

    }
}
