package com.melrara.browser.feedsdk;

import android.app.Application;

import com.elbebex.core.manager.WkSecretFactory;
import com.elbebex.core.utils.AppUtil;
import com.raltarel.app.HostApp;
import com.raltarel.feed.FeedApp;

/**
 * Starts the news feed SDK in the app's main process: the host app (device identity for the
 * feed's requests), the app id and the channel.
 */
public final class FeedSdkManager {

    public static void init(Application app) {
        FeedApp.init(app, new HostApp(), WkSecretFactory.getDefaultConfig().mAppId,
                AppUtil.getChannelName(app));
    }
}
