package com.melrara.browser.feedsdk;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.elbebex.core.manager.WkSecretFactory;
import com.elbebex.core.utils.AppUtil;
import com.melrara.browser.feedsdk.cell.LastReadCell;
import com.melrara.browser.feedsdk.cell.LoadingCell;
import com.melrara.browser.feedsdk.cell.NoPicCell;
import com.melrara.browser.feedsdk.cell.OneBigPicCell;
import com.melrara.browser.feedsdk.cell.OneBigPicVideoCell;
import com.melrara.browser.feedsdk.cell.OnePicCell;
import com.melrara.browser.feedsdk.cell.OnePicVideoCell;
import com.melrara.browser.feedsdk.cell.ThreePicCell;
import com.melrara.browser.feedsdk.cell.VideoAdCell;
import com.melrara.browser.feedsdk.cell.VideoCell;
import com.melrara.browser.view.share.ShareDialog;
import com.melrara.browser.view.share.ShareModel;
import com.raltarel.app.HostApp;
import com.raltarel.core.analytics.BLData;
import com.raltarel.core.android.BLCilpboard;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.remoteconfig.BLRemoteConfig;
import com.raltarel.feed.BLConfigResourceImpl;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.R;
import com.raltarel.feed.manager.ContentManager;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.ShareConfig;
import com.raltarel.feed.share.IShare;
import com.raltarel.feed.share.ShareManager;
import com.raltarel.feed.ui.DefaultContentHandler;
import com.raltarel.feed.ui.FeedExtJsBridge;

import java.util.ArrayList;

/**
 * Switches the news feed on: starts the feed SDK with the host pieces (device ids, the app's own
 * cells, JS bridge, downloads, share, account, analytics, remote config) and the SDK's report and
 * article-preload singletons.
 */
public class FeedSdkManager {

    public static void init(Application app) {
        String channel = AppUtil.getChannelName(app);
        FeedApp.init(app, new HostApp(), WkSecretFactory.getDefaultConfig().mAppId, channel);
        FeedApp feed = FeedApp.getSingleton();
        feed.getContentManager().addHandler(new DefaultContentHandler(app));
        // added last, so asked first: the list cells in the app's skin
        feed.getContentManager().addHandler(new CellHandler());
        feed.getJsApiManager().addJsBridge(new FeedExtJsBridge());
        feed.setDownloadManager(new DownloadImpl(app));
        feed.setShareManager(createShareManager(app));
        WkSecretFactory.WkSecretConfig c = WkSecretFactory.getDefaultConfig();
        com.raltarel.core.account.BLAccountManager.getInstance().setImpl(
                new AccountManagerImpl(app, c.mAppId, c.mAESKey, c.mAESIV, c.mMD5Key, c.mChannel));
        BLData.setImpl(new DataReporter());
        BLRemoteConfig.getInstance().setImpl(new BLConfigResourceImpl(app, "feed", channel));
        com.raltarel.feed.report.ReportManager.initSingleton(app);
        com.raltarel.feed.preload.PreloadManager.initSingleton(app);
    }

    /** First row WeChat and Moments, second row copy link; both go out through the system share sheet. */
    private static ShareManager createShareManager(final Context app) {
        ArrayList<ShareConfig> firstRow = new ArrayList<ShareConfig>();
        firstRow.add(new ShareConfig(R.string.appara_share_wxchat, R.drawable.araapp_feed_share_icon_wechat));
        firstRow.add(new ShareConfig(R.string.appara_share_timeline, R.drawable.araapp_feed_share_icon_moment));
        ArrayList<ShareConfig> secondRow = new ArrayList<ShareConfig>();
        secondRow.add(new ShareConfig(R.string.araapp_video_header_share_copy, R.drawable.araapp_feed_share_icon_copy));
        final IShare share = new IShare() {
            @Override
            public void shareTo(int target, FeedItem item) {
                share(app, item);
            }
        };
        return new ShareManager(firstRow, secondRow, new ShareManager.onShareClick() {
            @Override
            public void onItemClick(View v, ShareConfig config, FeedItem item) {
                if (config.text == R.string.araapp_video_header_share_copy) {
                    BLCilpboard.addCopyText(v.getContext(), item.getURL());
                    BLUtils.show(v.getContext(), R.string.araapp_video_header_share_copy_success);
                } else {
                    share(v.getContext(), item);
                }
            }

            @Override
            public void onCancel() {
            }
        }, share);
    }

    private static void share(Context context, FeedItem item) {
        ShareModel model = new ShareModel();
        model.source = "feed";
        model.title = item.getTitle();
        model.url = item.getURL();
        new ShareDialog(context, model).show();
    }

    /** The app's list cells (feedsdk/cell) for the templates they draw; other cells are left to the SDK. */
    static class CellHandler implements ContentManager.IContentHandler {

        @Override
        public int[] getSupportSources() {
            return new int[0];
        }

        @Override
        public int[] getSupportTemplates() {
            return new int[]{100, 101, 102, 103, 104, 105, 108, 113, 114, 119, 122, 123, 124, 125, 130, 298, 299};
        }

        @Override
        public ExtFeedItem createItem(String json) {
            return null;
        }

        @Override
        public View createCell(Context context, int template, int cellType) {
            if (cellType != 1 && cellType != 3) {
                return null;
            }
            switch (template) {
                case 102: case 113: return new ThreePicCell(context);
                case 101: case 125: return new OnePicCell(context);
                case 104: return new OnePicVideoCell(context);
                case 103: case 130: return new OneBigPicCell(context);
                case 105: case 108: case 122: return new OneBigPicVideoCell(context);
                case 114: case 123: return new VideoCell(context);
                case 100: case 124: return new NoPicCell(context);
                case 299: return new LastReadCell(context);
                case 298: return new LoadingCell(context);
                case 119: return new VideoAdCell(context);
                default: return null;
            }
        }

        @Override
        public View createPage(Context context, FeedItem item) {
            return null;
        }
    }
}
