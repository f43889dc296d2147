/*
 * Reacts to downloads started in a web page. onDownloadStart asks for storage permissions, and
 * once they are granted, downloadFile works out a file name. It then either offers the download
 * screen for a URL the download manager already tracks or opens a DownloadFromWebDialog. The
 * constructor registers the handler on the default EventBus, and release() unregisters it and
 * drops the context; after release, onDownloadStart returns at once. Rename events from the bus go
 * to the dialog most recently created by downloadFile.
 */
package com.melrara.browser.webcore;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.elbebex.webviewsdk.webview_compats.IDownloadListener;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.download.DownloadActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.browser.view.dialog.DownloadFromWebDialog;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.download.DownloadSettings;
import com.melrara.framework.download.mime.MimeCategory;
import com.melrara.framework.download.mime.sniffer.MimeCategoryRegistry;
import com.melrara.framework.util.FileSizeUtils;
import com.melrara.framework.util.IntentFactory;
import com.melrara.framework.util.Logger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DownloadHandler implements IDownloadListener {

    /**
     * Treated as an Activity: onDownloadStart casts it for the finishing check and the permission
     * request.
     */
    private Context context;
    private String fileName;
    /**
     * Last dialog opened by downloadFile; onEvent writes rename results into it.
     */
    private DownloadFromWebDialog downloadDialog;

    public DownloadHandler(Context context) {
        this.context = context;

        EventBus.getDefault().register(DownloadHandler.this);
    }

    public void release() {
        EventBus.getDefault().unregister(DownloadHandler.this);
        this.context = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo info) {
        // The subscription is on the whole EventInfo type, so events with other ids also arrive
        // here and are ignored.
        if (info.getId() == EventConstants.EVT_FUNCTION_DOWNLOAD_MODIFY_NAME) {
            downloadDialog.updateFileName(info.getMsg());
        }
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        // The context is null after release(), and a finishing activity must not show prompts, so
        // neither case starts a permission request or dialog.
        if(context == null || ((Activity)context).isFinishing()){
            return;
        }
        Logger.logMessage(url);
        Logger.logMessage(userAgent);
        Logger.logMessage(contentDisposition);
        Logger.logMessage(mimeType);
        Logger.logMessage("contentLength " + contentLength);

        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The download continues from the permission callback, not from this call; on denial
        // nothing happens and no message is shown.
        PermissionUtils.requestPermissionsWithCallback((Activity) context, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                downloadFile(url, contentDisposition, contentLength, mimeType);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Both buttons open DownloadActivity. Confirm also passes the URL under the redownload_url
     * extra, while cancel dismisses the dialog first. Touches outside do not close the dialog.
     */
    public static void showDownloadFinishDialog(Context context, String url) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(R.string.app_download_finish_download);
        builder.setGravity(Gravity.CENTER);
        builder.setCanceledOnTouchOutside(false);
        builder.setConfirmButton(R.string.app_download_finish_redownload_go_activity, new CustomDialog.OnDialogConfirmClickListener() {
            @Override
            public void confirm(CustomDialog dialog) {
                Intent intent = new Intent(context, DownloadActivity.class);
                intent.putExtra("redownload_url", url);
                context.startActivity(intent);
            }
        });
        builder.setCancleButton(R.string.app_download_finish_download_go_activity, new CustomDialog.OnDialogCancelClickListener() {
            @Override
            public void cancle(CustomDialog dialog) {
                dialog.dismiss();
                context.startActivity(new Intent(context, DownloadActivity.class));
            }
        });
        builder.create().show();
    }


    private void downloadFile(String url, String contentDisposition, long contentLength, String mimeType) {
        DownloadManager2.getInstance();
        String cdFileName = DownloadManager2.toSafeFileName(contentDisposition);
        String filePath = "";
        if(TextUtils.isEmpty(cdFileName)){
            Uri uri = Uri.parse(url);
            String urlPath = uri.getPath();
            // A path ending in a separator gives an empty segment, which the empty check below
            // sends to the fallback.
            if (!TextUtils.isEmpty(urlPath) && urlPath.lastIndexOf(File.separator) != -1) {
                filePath = urlPath.substring(urlPath.lastIndexOf(File.separator) + 1);
            }
        }else {
            filePath = cdFileName;
        }
        if(TextUtils.isEmpty(filePath)){
            filePath = DownloadManager2.getFilePath(url, contentDisposition);
        }
        fileName = filePath;
        // Keeps the name from before de-duplication, so the dialog receives both the unique name
        // and the proposed one.
        String originalFileName = fileName;
        // The URL is already known to the download manager: offer to re-download instead.
        if(DownloadManager2.getInstance().getTaskStatus(url) != 0){
            showDownloadFinishDialog(context, url);
            return;
        }
        // getUniqueName is given the default download directory, so a clash with an existing file
        // yields a different name. The MIME lookups below then use this final name.
        fileName = IntentFactory.getUniqueName(DownloadSettings.getDefaultDownloadPath(DownloadManager2.getInstance().context) + File.separator, fileName);
        String mimeStr = MimeCategoryRegistry.InstanceHolder.getInstance().resolveMimeType(mimeType, fileName);
        MimeCategory mime = MimeCategoryRegistry.InstanceHolder.getInstance().findByFileName(mimeType, fileName);
        Logger.logMessage("origin mime " + mimeType);
        Logger.logMessage("file   name " + fileName);
        Logger.logMessage("parse  mime " + mimeStr);
        String contentSize = FileSizeUtils.formatSize(contentLength);
        // A zero or negative length means no size is known, so a localized "unknown" label
        // replaces the formatted size. The raw length still goes to the dialog.
        if(contentLength <= 0){
            contentSize = ResourceUtils.getResources().getString(R.string.download_size_unknown);
        }
        Analytics.logEvent("lsbr_dl_pop");
        downloadDialog = new DownloadFromWebDialog(context, fileName, originalFileName, contentSize, contentLength, mime, mimeStr, url);
        downloadDialog.show(context,"DownloadFromWeb");
    }
}
