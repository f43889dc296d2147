/*
 * Answers WebView download requests by asking the user, in a non-cancelable dialog, whether to
 * download the file. On confirm it hands the URL to the app's download manager and shows either a
 * start message or a failure message. The dialog needs an Activity context; with any other context
 * the request is only logged and dropped.
 */
package com.raltarel.feed.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.raltarel.core.BLFile;
import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLNetwork;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.ui.AlertDialog;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.R;

public class WebDownloadListener implements DownloadListener {

    public Context context;

    public WebDownloadListener(Context ctx) {
        context = ctx;
    }

    /**
     * Holds nothing to release; SystemWebView.onDestroy calls it along with the other helpers.
     */
    public void onDestroy() {
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            BLLog.d("Context is not activity");
            return;
        }

        // The name is taken from the URL; if it has no extension, URLUtil.guessFileName derives
        // one from the URL, the Content-Disposition header and the MIME type instead.
        String filename = BLFile.getFileName(url);
        if (TextUtils.isEmpty(BLFile.getFileExtension(filename))) {
            filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.araapp_browser_download_tip_title);
        String msg = "";
        // The message is built in order: an optional mobile-network warning, the file name, then a
        // size line. The size line is left out when the length is not positive.
        if (BLNetwork.isMobileNetwork(context)) {
            msg += context.getString(R.string.araapp_browser_download_mobile_network) + "\n\n";
        }
        msg += filename + "\n";
        if (contentLength > 0) {
            msg += context.getString(R.string.araapp_browser_download_tip_size)
                    + Formatter.formatShortFileSize(context, contentLength);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.araapp_browser_download_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A result greater than zero counts as a started download; zero or a negative
                // result shows the failure message.
                if (FeedApp.getSingleton().getDownloadManager().start(url) > 0) {
                    BLUtils.show(context, R.string.araapp_browser_download_start);
                } else {
                    BLUtils.show(context, R.string.araapp_browser_download_fail_app);
                }
            }
        });
        // Cancel only closes the dialog; nothing is downloaded.
        builder.setNegativeButton(R.string.araapp_browser_download_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

}
