/*
 * Saves a tab's page as a web archive in the default download folder once the permission request
 * is granted. onGranted first makes sure the download path exists as a directory. It then hands
 * the stored url and a result callback to the tab's inner WebView through saveWebArchive. The
 * callback receives the saved path: for an existing file it triggers a media scan, notifies
 * observers of external files, and shows a toast whose click opens the HTML file category; for
 * anything else it shows the failure toast. A denial produces no feedback.
 */
package com.melrara.browser.activity.tab;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.CategoryDetailActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.framework.download.DownloadSettings;
import com.melrara.framework.download.mime.Html;
import com.melrara.framework.util.ToastUtils;

import java.io.File;

/**
 * 保存网页到下载目录的权限回调.
 */
public final class SaveWebPageCallback implements PermissionUtils.PermissionCallback {
    /**
     * Tab whose WebView does the saving; it is read when permission is granted, not when this
     * callback is built.
     */
    final TabWindow window;

    /**
     * Used for toasts, string lookup and starting the file category screen.
     */
    final Context context;

    /**
     * Page address passed as the first argument to saveWebArchive.
     */
    final String url;

    public SaveWebPageCallback(TabWindow window, Context context, String url) {
        this.window = window;
        this.context = context;
        this.url = url;
    }

    @Override
    public final void onGranted() {
        // A plain file sitting on the download path is deleted so mkdirs can create the directory
        // there. The result of mkdirs is not used, because it also returns false when the
        // directory already exists; existence is checked afterwards instead.
        File file = new File(DownloadSettings.getDefaultDownloadPath(context));
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
        file.mkdirs();
        if (!file.exists()) {
            ToastUtils.showToast(context, R.string.web_menu_save_web_fail);
            return;
        }
        MixedWebView view = window.webView;
        String importance;
        importance = url;
        IValueCallback callback = new IValueCallback() {
            @Override
            public final void onReceiveValue(Object value) {
                // The callback value is cast to String; a null, empty or missing path falls
                // through to the failure toast at the end.
                String path = (String) value;
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    Intent intent;
                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(path)));

                    // The scan broadcast registers the new file with the media store, and
                    // notifyChange lets observers of the external files URI refresh their lists.
                    BrowserApp.getInstance().sendBroadcast(intent);
                    BrowserApp.getInstance().getContentResolver()
                        .notifyChange(MediaStore.Files.getContentUri("external"), null);

                    ToastUtils.showClickToast(context, context.getString(R.string.web_menu_save_web_success),
                        context.getString(R.string.app_click_to_view), new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Analytics.onEvent("lsbr_keeppagetoast_click");
                                Intent detailIntent = new Intent(context, CategoryDetailActivity.class);
                                // The Html class travels as a Serializable extra and selects which
                                // file category the detail screen lists.
                                detailIntent.putExtra("source", Html.class);
                                detailIntent.putExtra("fromOut", true);
                                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an
                                // Activity.
                                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(detailIntent);
                            }
                        });
                    // Returning here skips the failure toast below.
                    return;
                }
                ToastUtils.showToast(context, R.string.web_menu_save_web_fail);
            }
        };

        // With no inner WebView nothing is saved and no toast appears.
        if (view.webView != null) {
            view.webView.saveWebArchive(importance, false, callback);
        }
    }

    @Override
    public final void onDenied() {
    }
}
