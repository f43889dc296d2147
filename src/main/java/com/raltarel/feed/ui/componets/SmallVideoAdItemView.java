/*
 * Ad variant of the small-video item that adds a download button driving an app download for the
 * bound AdItem. A click reports the ad, then picks from the installed flag and the download status
 * whether to launch, install, resume, pause or start a download. While the view is attached,
 * messageHandler receives the listed Messager events. handleEvent matches each download, package
 * or feed change against the current ad and refreshes the button text through changeButtonText.
 * updateItem binds a new ad and sets the starting text.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLPackageManager;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.download.BLDownloadManager.DownloadItem;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.util.FeedDownloadHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoAdItemView extends SmallVideoItemView {

    /**
     * Bound ad, null until updateItem receives an AdItem; every click and event path checks it
     * before use.
     */
    private AdItem adItem;

    /**
     * Event ids the handler is registered for; each one has its own case in handleEvent.
     */
    public static final int[] EVENT_IDS = {
            88801001,
            88801000,
            58000001,
            58000002,
            58000006
    };
    /**
     * Forwards each message's what, arg1, arg2 and obj unchanged to handleEvent.
     */
    public MsgHandler messageHandler = new MsgHandler(EVENT_IDS) {

        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };
    public TextView mDownButton;

    public SmallVideoAdItemView(Context context) {
        super(context);
    }

    @Override
    public void init(final Context context) {
        super.init(context);
        BLLog.d("SmallVideoAdItemView init");

        mDownButton = mSmallVideoCoverView.getDownButton();

        mDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLLog.d("SmallVideoAdItemView on item click");
                if (adItem == null) return;

                // The click position and report come before any branch, so each click with a bound
                // ad is reported whatever the button then does.
                adItem.setClickPos("downloadbtn");
                ReportManager.getSingleton().reportItemClick(adItem, 3003);

                // With a download item, the installed flag set by package events is checked first,
                // then the status codes in the order below; each branch returns after acting.
                if (adItem.getDownloadItem() != null) {
                    if (adItem.isInstalled()) {
                        Utils.startActivity(getContext(), adItem.getPackageName());
                        return;
                    }

                    // downloaded, ready to install
                    if (adItem.getDownloadStatus() == 8) {
                        BLPackageManager.install(getContext(), adItem.getDownloadPath());
                        return;
                    }

                    // paused
                    if (adItem.getDownloadStatus() == 4) {
                        FeedApp.getSingleton().getDownloadManager()
                                .resume(adItem.getDownloadId());
                        return;
                    }

                    // in progress
                    if (adItem.getDownloadStatus() == 1
                            || adItem.getDownloadStatus() == 2
                            || adItem.getDownloadStatus() == 100) {
                        FeedApp.getSingleton().getDownloadManager()
                                .pause(adItem.getDownloadId());
                        return;
                    }

                    // Only statuses -1 and 16 fall through to a new download, and only with a
                    // non-empty URL; any other status returns without action.
                    if (adItem.getDownloadStatus() == -1
                            || adItem.getDownloadStatus() == 16) {
                        if (TextUtils.isEmpty(adItem.getDownloadUrl())) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    // Without a download item, the install state comes from the package manager
                    // and the download starts without a URL check.
                    if (BLPackageManager.isAppInstalled(getContext(), adItem.getPackageName())) {
                        Utils.startActivity(getContext(), adItem.getPackageName());
                        return;
                    }
                }
                startAdDownload(adItem);
            }
        });
    }

    private void startAdDownload(final AdItem adItem) {
        BLLog.d("SmallVideoAdItemView small video ad start down"
                + adItem.getDownloadUrl()
                + " \n md5:" + adItem.getAppMd5()
                + " \n pkg:" + adItem.getPackageName());

        // A positive id means the download was accepted; the id is then mapped to this ad in
        // FeedDownloadHelper, while zero or a negative id shows the failure message.
        long id = FeedApp.getSingleton().getDownloadManager().start(
                adItem.getDownloadUrl(),
                FeedDownloadHelper.getDownloadExtra("native", adItem),
                adItem.getDownloadName(),
                null);

        if (id > 0) {
            BLUtils.show(getContext(), R.string.araapp_browser_download_start);

            FeedDownloadHelper.getSingleton().putDownloadAdItem(id, adItem);
        } else {
            BLUtils.show(getContext(), R.string.araapp_browser_download_fail_app);
        }

    }

    /**
     * Decides whether a download event belongs to the bound ad: by download id when the ad holds
     * one other than -1, otherwise by fields in the item's JSON extra.
     */
    private boolean matchesDownloadItem(DownloadItem item) {
        final AdItem adItem = this.adItem;
        if (adItem == null) {
            return false;
        }

        if (adItem.getDownloadId() != -1 && adItem.getDownloadId() == item.mDownloadId) {
            return true;
        }

        // otherwise match by the md5 or channel/news id stored in the download extra
        if (!TextUtils.isEmpty(item.mExtra)) {
            try {
                String md5 = null, cid = null, newsId = null;
                JSONObject json = new JSONObject(item.mExtra);
                md5 = json.optString("md5");
                cid = json.optString("cid");
                newsId = json.optString("newsId");
                // A non-empty md5 decides on its own; channel and news id are compared only when
                // no md5 is stored and both are present, and absent keys read as empty and are
                // skipped.
                if (!TextUtils.isEmpty(md5)) {
                    return !TextUtils.isEmpty(md5) && md5.equals(adItem.getAppMd5());
                }
                if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(newsId)) {
                    return cid.equals(adItem.mChannelId) && newsId.equals(adItem.getID());
                }
            } catch (JSONException e) {
                // A malformed extra is logged and counts as no match.
                BLLog.e(e);
            }
        }
        return false;
    }

    private boolean matchesFeedItem(FeedItem news) {
        // Feed changes match the bound ad by id alone.
        return adItem != null && news.getID().equals(adItem.getID());
    }

    private boolean matchesPackage(String pkg) {
        return this.adItem != null && !TextUtils.isEmpty(pkg) && pkg.equals(adItem.getPackageName());
    }

    /**
     * Only a matching item is stored on the ad and followed by a text refresh; items for other
     * downloads are ignored.
     */
    private void onDownloadItemChanged(DownloadItem item) {
        if (matchesDownloadItem(item)) {
            adItem.setDownloadItem(item);

            changeButtonText();
        }
    }

    private void onFeedItemChanged(FeedItem item) {
        if (matchesFeedItem(item)) {
            changeButtonText();
        }
    }

    /**
     * The installed flag changes only for the ad's own package, but the button text is refreshed
     * for any package event.
     */
    private void onPackageInstalled(String pkg) {
        if (matchesPackage(pkg)) {
            adItem.setInstalled(true);
        }
        changeButtonText();
    }

    private void onPackageRemoved(String pkg) {
        if (matchesPackage(pkg)) {
            adItem.setInstalled(false);
        }
        changeButtonText();
    }

    /**
     * Prefers the byte ratio when the sizes are consistent: 300 of 1200 bytes gives 25, shown as
     * the formatted text followed by a percent sign. Otherwise a positive mProgress is shown, and
     * a null item or no progress at all shows the pause text.
     */
    public void changeButtonProgress(DownloadItem item) {
        long currentSize = 0, totalSize = 0;
        int progress = 0;
        if (item != null) {
            currentSize = item.mCurrentSize;
            totalSize = item.mTotalSize;
            progress = item.mProgress;
        }
        if (currentSize >= 0 && totalSize > 0 && currentSize <= totalSize) {
            mDownButton.setText(getContext().getString(R.string.appara_feed_download_progress,
                    (int) (currentSize / (float) totalSize * 100)) + "%");
        } else if (progress > 0) {
            mDownButton.setText(getContext().getString(R.string.appara_feed_download_progress,
                    progress) + "%");
        } else {
            mDownButton.setText(R.string.araapp_feed_attach_title_download_pause_ex);
        }
    }

    public void changeButtonText() {
        if (adItem == null) {
            return;
        }
        BLLog.d("SmallVideoAdItemView changeButtonText");
        // The installed state takes priority over any download status.
        if (adItem.isInstalled()) {
            mDownButton.setText(R.string.araapp_feed_attach_download_installed);
            return;
        }
        final int status = adItem.getDownloadStatus();
        BLLog.d("SmallVideoAdItemView onDownloadStatusChanged:" + status);
        switch (status) {
            case -1:
            case 16:
                mDownButton.setText(R.string.araapp_feed_attach_download);
                break;
            case 4:
                mDownButton.setText(R.string.araapp_feed_attach_download_resume);
                break;
            case 1:
            case 2:
            case 100:
                changeButtonProgress(adItem.getDownloadItem());
                break;
            case 8:
                mDownButton.setText(R.string.araapp_feed_attach_download_install);
                break;
            // Unlisted statuses leave the current button text as it is.
            default:
                break;
        }
    }

    public void handleEvent(int eventId, int arg, int arg2, Object obj) {
        // obj is cast to the type each id expects; the first two ids both go to
        // onDownloadItemChanged.
        switch (eventId) {
            case 88801001:
                onDownloadItemChanged((DownloadItem) obj);
                break;
            case 88801000:
                onDownloadItemChanged((DownloadItem) obj);
                break;
            case 58000001:
                onPackageInstalled((String) obj);
                break;
            case 58000002:
                onPackageRemoved((String) obj);
                break;
            case 58000006:
                onFeedItemChanged((FeedItem) obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Removing first means a repeated attach never calls addListener for a handler that is
        // still registered.
        Messager.removeListener(messageHandler);
        Messager.addListener(messageHandler);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Events stop reaching this view while it is off the window.
        Messager.removeListener(messageHandler);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        // Items that are not AdItem leave adItem as it was.
        if (item instanceof AdItem) {
            adItem = (AdItem) item;
            // Default text is set first; an installed package then overrides it and skips the
            // stored download item.
            mDownButton.setText(R.string.araapp_feed_attach_download);
            if (BLPackageManager.isAppInstalled(getContext(), adItem.getPackageName())) {
                mDownButton.setText(R.string.araapp_feed_attach_download_installed);
                return;
            }

            if (adItem.getDownloadItem() != null) {
                // Replays the stored download item so the text matches its current state; it is
                // applied only if it matches the ad.
                onDownloadItemChanged(adItem.getDownloadItem());
            }
        }
    }
}
