/*
 * Runs once storage permission is granted for a resource picked in SnifferCustomDialog. It
 * dismisses the dialog, maps the resource type to a MIME type and asks the download manager for
 * the URL's status. From that status it reopens finished audio or text, offers media actions for
 * video at status 2 or 1, or otherwise shows DownloadFromWebDialog with an unknown size. Any
 * failure is shown as a toast, and denial does nothing.
 */
package com.melrara.browser.sniffer;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.view.dialog.DownloadFromWebDialog;
import com.melrara.browser.view.dialog.OperateMediaDialog;
import com.melrara.browser.webcore.DownloadHandler;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.download.mime.MimeCategory;
import com.melrara.framework.download.mime.sniffer.MimeCategoryRegistry;
import com.melrara.framework.util.ToastUtils;

/**
 * The type Granted download callback.
 */
final class GrantedDownloadCallback implements PermissionUtils.PermissionCallback {
  /**
   * Instantiates a new Granted download callback.
   *
   * @param dialog   the dialog
   * @param resource the resource
   */
  GrantedDownloadCallback(final SnifferCustomDialog dialog, final SniffedResource resource) {
    this.dialog = dialog;
    this.resource = resource;
  }

  final SnifferCustomDialog dialog;
  final SniffedResource resource;

  @Override
  public void onGranted() {
    Analytics.onEvent("lsbr_sniff_download");
    dialog.dismiss();
    String mimeType = "video/*";
    if (resource.type == 1)
      mimeType = "video/*";
    else if (resource.type == 2)
      mimeType = "audio/*";
    else if (resource.type == 3)
      mimeType = "text/plain";

    try {
      String name = resource.name;
      String url = resource.url;
      int status = DownloadManager2.getInstance().getTaskStatus(url);
      // At status 2, audio and text show the finished-download dialog and video opens
      // OperateMediaDialog. Status 1 returns early only for video, so audio or text at status 1
      // falls through to a new download dialog.
      if (status == 2) {
        if (mimeType.startsWith("audio") || mimeType.startsWith("text/")) {
          DownloadHandler.showDownloadFinishDialog(dialog.context, url);
          return;
        } else if (mimeType.startsWith("video")) {
          // This local name hides the dialog field, which is why the next line uses this.dialog to
          // get the context.
          OperateMediaDialog dialog = new OperateMediaDialog(url, name, mimeType);
          dialog.show(this.dialog.getContext(), "FromSniffer");
          return;
        }
      } else if (status == 1) {
        if (mimeType.startsWith("video")) {
          OperateMediaDialog dialog = new OperateMediaDialog(url, name, mimeType);
          dialog.show(this.dialog.context, "FromSniffer");
          return;
        }

      }
      // Both registry lookups receive the MIME type chosen above together with the resource name.
      String resolvedMimeType = MimeCategoryRegistry.InstanceHolder.getInstance().resolveMimeType(mimeType, name);
      MimeCategory mimeCategory = MimeCategoryRegistry.InstanceHolder.getInstance().findByFileName(mimeType, name);
      DownloadFromWebDialog webDialog = new DownloadFromWebDialog(this.dialog.getContext(), name,
          name, ResourceUtils.getResources().getString(R.string.download_size_unknown),
          0L, mimeCategory, resolvedMimeType, url);
      // A false result from show is reported with the same failure toast as an exception.
      if (!webDialog.show(this.dialog.context, "DownloadFromWeb")) {
        ToastUtils.showToast(this.dialog.context, R.string.video_download_faile);
      }
    } catch (Exception e) {
      ToastUtils.showToast(this.dialog.context, R.string.video_download_faile);
    }
  }

  /**
   * Denial shows nothing; the sniffer dialog was already dismissed by the click that asked for
   * permission.
   */
  @Override
  public void onDenied() {
  }
}
