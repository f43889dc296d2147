/*
 * Confirmation dialog shown before a file from a web page is downloaded. It displays the name,
 * size and a type icon, and lets the user rename the file or start the download. Starting checks
 * the Wi-Fi-only setting. On a connected non-Wi-Fi network it asks first in a second CustomDialog;
 * otherwise it downloads at once. Each download that starts also opens DownloadActivity. The name
 * used is whatever download_name shows, which updateFileName can replace after a rename.
 */
package com.melrara.browser.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.browser.R;
import com.melrara.browser.activity.download.DownloadActivity;
import com.melrara.browser.activity.download.DownloadModifyNameActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseDialog;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.download.DownloadSettings;
import com.melrara.framework.download.mime.Apk;
import com.melrara.framework.download.mime.MimeCategory;
import com.melrara.framework.util.FileSizeUtils;
import com.melrara.framework.util.ToastUtils;
import com.melrara.framework.util.TouchAreaUtils;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.melrara.api.utils.NetworkUtils;

public class DownloadFromWebDialog extends BaseDialog {

    @Bind(R.id.download_from_web_parent)       RelativeLayout download_from_web_parent;
    @Bind(R.id.download_from_web_visual_area)  LinearLayout   download_from_web_visual_area;
    @Bind(R.id.download_default_icon)          ImageView      download_default_icon;
    @Bind(R.id.download_name)                  TextView       download_name;
    @Bind(R.id.download_size)                  TextView       download_size;
    @Bind(R.id.download_start_downloading)     Button         download_start_downloading;


    private Context mContext;
    private String mFileName;
    private String mFileNameShowText;
    private String mFileSize;
    private String mUrl;
    /**
     * Used only for the mobile-data prompt text. Zero or a negative value selects the message
     * without a size.
     */
    private long mContentLength;
    private MimeCategory mBaseMime;
    private String mCheckMime;

    /**
     * With this constructor every field stays null, so initView dismisses right away.
     */
    public DownloadFromWebDialog() {

    }

    @SuppressLint("ValidFragment")
    public DownloadFromWebDialog(Context mContext, String mFileName, String mFileNameShowText, String mFileSize, long contentLength,MimeCategory mBaseMime,String checkMime,String url) {
        this.mContext = mContext;
        this.mFileName = mFileName;
        this.mFileNameShowText = mFileNameShowText;
        this.mFileSize = mFileSize;
        this.mBaseMime = mBaseMime;
        this.mContentLength = contentLength;
        this.mCheckMime = checkMime;
        this.mUrl = url;
        isOnStopDismiss = false;
    }

    @Override
    public int getLayoutID() {
        return R.layout.download_from_web;
    }

    @Override
    public void initView(View root) {
        // A missing mime category or context closes the dialog before any view is filled.
        if (mBaseMime == null || mContext == null) {
            dismiss();
            return;
        }
        download_name.setText(mFileNameShowText);
        download_size.setText(mFileSize);
        // Checks run in this order and the first match wins: APK by class-name suffix, then video
        // (icon hidden), audio, text, and finally the generic file icon. mCheckMime is a fallback
        // only for video and audio. For example, a check mime of "video/mp4" hides the icon even
        // if the category name lacks "video".
        if (mBaseMime.getName().endsWith(Apk.class.getSimpleName())){
            download_default_icon.setImageResource(R.drawable.download_default_icon_apk);
        } else if (mBaseMime.getName().toLowerCase().contains("video")
                || !TextUtils.isEmpty(mCheckMime) && mCheckMime.toLowerCase().startsWith("video/")){
            download_default_icon.setVisibility(View.GONE);
        } else if (mBaseMime.getName().toLowerCase().contains("audio")
                || !TextUtils.isEmpty(mCheckMime) && mCheckMime.toLowerCase().startsWith("audio/")){
            download_default_icon.setImageResource(R.drawable.icon_music);
        } else if (mBaseMime.getName().toLowerCase().contains("text")){
            download_default_icon.setImageResource(R.drawable.file_manager_detail_txt);
        } else {
            download_default_icon.setImageResource(R.drawable.download_default_icon_file);
        }
    }

    @OnClick({R.id.download_from_web_parent, R.id.download_from_web_visual_area, R.id.download_start_downloading,R.id.modify_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_from_web_parent:
                Analytics.trackEvent("lsbr_dlpop_cancel");
                dismiss();
                break;
            // Taps inside the card do nothing, which keeps the dialog open.
            case R.id.download_from_web_visual_area:
                break;
            case R.id.download_start_downloading:
                Analytics.trackEvent("lsbr_dlpop_download");
                dismiss();
                //开启下载任务
                DownloadManager2 engine = DownloadManager2.getInstance();
                // Asks only when Wi-Fi is required, a network is connected, and it is not Wi-Fi.
                // With no connection at all, the download is queued directly.
                if (DownloadSettings.isWifiRequired() && NetworkUtils.isConnected() && FileDownloadUtils.isNetworkNotOnWifiType()){
                    // The name comes from the text view, so a name set through updateFileName is
                    // the one downloaded.
                    showDataNetworkDialog(mUrl, download_name.getText().toString(), DownloadSettings.getDefaultDownloadPath(engine.context), mCheckMime, mContentLength);
                    return;
                }else {
                    realDownload(mUrl, download_name.getText().toString(), DownloadSettings.getDefaultDownloadPath(engine.context),mCheckMime, false);
                }
                break;
            case R.id.modify_name:
                Analytics.trackEvent("lsbr_dl_editname");
                //跳转到修改名称
                Intent modifyIntent = new Intent(mContext, DownloadModifyNameActivity.class);
                // Passes the currently shown name and the localized type name to the rename
                // screen.
                modifyIntent.putExtra("ORIGIN_NAME_TAG", download_name.getText());
                modifyIntent.putExtra("TYPE_NAME",mContext.getString(mBaseMime.getShowName()));
                mContext.startActivity(modifyIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the mobile-data prompt. The cancel button still downloads, with isWithoutWifi true,
     * and shows a task-added toast. The OK button downloads with false, turns the Wi-Fi
     * requirement off for good if the checkbox is ticked, and shows a clickable toast.
     */
    private void showDataNetworkDialog(final String url, final String name, final String path, final String mime, long contentLength) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.download_data_network_dialog, null, false);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        // A positive length is formatted into the message, for example as a readable size like
        // megabytes.
        tvMessage.setText(contentLength > 0 ? mContext.getString(R.string.tips_data_network_message_with_size, FileSizeUtils.formatSize(contentLength)) : mContext.getString(R.string.tips_data_network_message_without_size));
        final CheckBox cbAlert = (CheckBox) view.findViewById(R.id.cb_not_alert);
        TouchAreaUtils.expandTouchArea(cbAlert);
        // The label toggles the checkbox, which enlarges the effective tap target together with
        // expandTouchArea.
        view.findViewById(R.id.tv_not_alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAlert.setChecked(!cbAlert.isChecked());
            }
        });

        CustomDialog dialog = new CustomDialog.Builder(mContext)
                .setView(view)
                .setCanceledOnTouchOutside(false)
                .setCancleButton(R.string.base_cancel, new CustomDialog.OnDialogCancelClickListener() {
                    @Override
                    public void cancle(CustomDialog customDialog) {
                        customDialog.dismiss();
                        realDownload(url, name, path, mime, true);
                        ToastUtils.showToast(mContext, mContext.getString(R.string.app_video_add_task, name));
                    }
                }).setGravity(Gravity.CENTER)
                .setConfirmButton(R.string.base_ok, new CustomDialog.OnDialogConfirmClickListener() {
                    @Override
                    public void confirm(CustomDialog customDialog) {
                        customDialog.dismiss();
                        if (cbAlert.isChecked()) {
                            DownloadSettings.disableWifiRequired();
                        }
                        realDownload(url, name, path, mime, false);
                        checkJump2DownloadActivity(mime);
                    }
                }).create();
        dialog.show();
    }

    /**
     * Queues the download in the default download directory taken from DownloadSettings, then
     * opens DownloadActivity whatever the network choice was.
     */
    private void realDownload(final String url, final String name, final String path, final String mime, boolean isWithoutWifi) {
        //开启下载任务
        DownloadManager2 engine = DownloadManager2.getInstance();
        engine.downloadToDirectory(url, name,DownloadSettings.getDefaultDownloadPath(engine.context),mime,isWithoutWifi);

        mContext.startActivity(new Intent(mContext, DownloadActivity.class));
    }

    private void checkJump2DownloadActivity(final String mime) {
        // The toast carries a tap action that opens DownloadActivity.
        ToastUtils.showClickToast(mContext, String.format(mContext.getString(R.string.app_file_downloading)), mContext.getString(R.string.app_click_to_view), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, DownloadActivity.class));
            }
        });
    }

    /**
     * Works only while the views are bound; before binding or after unbind, download_name is null.
     */
    public void updateFileName(String fileName){
        download_name.setText(fileName);
    }
}
