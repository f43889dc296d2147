/*
 * Shows the state of one download and lets the user open the download list, resume it or pause it
 * from a single progress button. initView looks up the task by URL, wires the click handlers and
 * registers a TaskDownloadListener with DownloadManager2. That listener holds the dialog weakly
 * and forwards progress, pause, completion and error events for the same task id to the UI update
 * methods. The button picks its action from the task status at click time. onDestroy removes the
 * listener and clears the self-reference.
 */
package com.melrara.browser.view.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.activity.download.DownloadActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseDialog;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.view.ProgressButton;
import com.melrara.framework.download.DownloadListener2;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.download.DownloadSettings;
import com.melrara.framework.download.db.DownloadTask;
import com.melrara.framework.util.ToastUtils;
import com.melrara.framework.util.TouchAreaUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.melrara.api.utils.NetworkUtils;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.ref.WeakReference;

public class OperateMediaDialog extends BaseDialog {

    @Bind(R.id.check_downloaded_file_button)
    ProgressButton mButton;
    @Bind(R.id.download_state)
    TextView mTextDownloadState;
    @Bind(R.id.click_to_check)
    TextView mTextClickToCheck;

    /**
     * Set only by the three-argument constructor; with the no-argument constructor both stay null.
     */
    private String mUrl = null;
    private String mMime = null;

    /**
     * Task found by URL in initView; downloadPaused reads its downloadId to query the byte
     * counters.
     */
    private DownloadTask downloadInfo = null;
    /**
     * Id of that task, used to fetch fresh task state on each click, to pause, and to filter
     * listener events; -1 until initView finds the task.
     */
    private int mTaskId = -1;

    @SuppressLint("ValidFragment")
    public OperateMediaDialog(String url, String name, String mimetype) {
        mUrl = url;
        mMime = mimetype;
        dialog = this;
    }

    public OperateMediaDialog() {
        dialog = this;
    }

    /**
     * Self-reference used by the permission callback to dismiss; nulled in onDestroy and after the
     * dismissals in the click and permission handlers.
     */
    private OperateMediaDialog dialog = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops further events for this dialog, and nulling the field lets a
        // later initView register a new one.
        if (taskDownloadListener != null) {
            DownloadManager2.getInstance().removeListener(taskDownloadListener);
            taskDownloadListener = null;
        }
        dialog = null;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_position_or_resume_download;
    }

    @Override
    public void initView(View rootView) {

        // If no task exists for mUrl, for example after the dialog is recreated without its
        // arguments, the dialog closes.
        downloadInfo = DownloadManager2.getInstance().getInfoByUrl(mUrl);
        if (downloadInfo == null) {
            dismiss();
            return;
        }
        mTaskId = downloadInfo.downloadId;

        // 监听按钮
        // Status -3 or 4: finished; -2 or -1: paused or failed; 3, 6, 2, 1, -4: in progress
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is fetched again by id on each click instead of reusing the copy from
                // initView, so the action matches the task's current status; a task that has
                // vanished shows an error toast and closes the dialog.
                DownloadTask downloadInfo = DownloadManager2.getInstance().getTaskById(mTaskId);
                if (downloadInfo == null) {
                    ToastUtils.showToast(getContext(), R.string.sniffer_error);
                    dismiss();
                    dialog = null;
                    return;
                }

                if (downloadInfo.status == -3
                        || downloadInfo.status == 4) {
                    Analytics.logEvent("lsbr_sniff_open");
                    startDownloadManager();
                } else if (downloadInfo.status == -2
                        || downloadInfo.status == -1) {
                    Analytics.logEvent("lsbr_sniff_continue");
                    Context context = getContext();
                    // If the settings demand Wi-Fi and the device is connected but not on Wi-Fi,
                    // the user is asked first; otherwise the download restarts at once, either
                    // into the default directory under its name or to its stored file path.
                    if (DownloadSettings.isWifiRequired() && NetworkUtils.isConnected() && FileDownloadUtils.isNetworkNotOnWifiType()) {
                        showDataNetworkDialog(downloadInfo, context);

                    } else if (downloadInfo.isDirectory) {
                        DownloadManager2.getInstance().downloadToDefaultDirectory(downloadInfo.url, downloadInfo.name,
                                downloadInfo.mimeType, taskDownloadListener);
                    } else {
                        DownloadManager2.getInstance().downloadToFile(downloadInfo.url, downloadInfo.path,
                                downloadInfo.mimeType, false, taskDownloadListener);
                    }
                } else if (downloadInfo.status == 3
                        || downloadInfo.status == 6
                        || downloadInfo.status == 2
                        || downloadInfo.status == 1
                        || downloadInfo.status == -4) {
                    Analytics.logEvent("lsbr_sniff_pause");
                    // Only the pause request is made here; the button label changes later, when
                    // the listener's paused callback calls downloadPaused.
                    DownloadManager2.getInstance().pause(mTaskId);
                }
            }
        });

        // The link opens the download list whatever the task state.
        mTextClickToCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloadManager();
            }
        });

        // The click handler above reads this field only when clicked, so resumed downloads report
        // to this same listener; the null check stops a second initView from registering a
        // duplicate.
        if (null == taskDownloadListener) {
            taskDownloadListener = new TaskDownloadListener(this, mTaskId);
            DownloadManager2.getInstance().addListener(taskDownloadListener);
        }

        // Only video tasks get their initial state drawn here; for other types the layout's
        // default text stays until a listener callback updates it.
        if (mMime.toLowerCase().startsWith("video")) {
            if (downloadInfo.status == -3
                    || downloadInfo.status == 4) {
                downloadCompleted();
            } else if (downloadInfo.status == 3
                    || downloadInfo.status == 6
                    || downloadInfo.status == 2
                    || downloadInfo.status == 1
                    || downloadInfo.status == -4) {
                DownloadManager2.getInstance();
                long sofar = FileDownloader.getImpl().getSoFar(downloadInfo.downloadId);
                DownloadManager2.getInstance();
                long total = FileDownloader.getImpl().getTotal(downloadInfo.downloadId);
                // Percent from FileDownloader's byte counters: 50 of 200 bytes gives 25; a zero or
                // unknown total leaves 0, and values above 100 are capped.
                int progress = 0;
                if (total > 0) {
                    progress = (int) (sofar * 100 / total);
                    if (progress > 100) progress = 100;
                }
                downloadProgressing(progress);
            } else if (downloadInfo.status == -2
                    || downloadInfo.status == -1) {
                downloadPaused();
            }
        }
    }

    /**
     * Asks before resuming over a non-Wi-Fi connection; the text label beside the checkbox also
     * toggles it, and the checkbox's hit area is enlarged.
     */
    private void showDataNetworkDialog(final DownloadTask model, Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.download_data_network_dialog, null, false);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        tvMessage.setText(mContext.getString(R.string.tips_data_network_message_without_size));
        final CheckBox cbAlert = (CheckBox) view.findViewById(R.id.cb_not_alert);
        TouchAreaUtils.expandTouchArea(cbAlert);
        view.findViewById(R.id.tv_not_alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAlert.setChecked(!cbAlert.isChecked());
            }
        });
        // Cancel has no handler, so no download is started from this dialog.
        new CustomDialog.Builder(mContext)
                .setView(view)
                .setCanceledOnTouchOutside(true)
                .setCancleButton(R.string.base_cancel, null)
                .setGravity(Gravity.CENTER)
                .setConfirmButton(R.string.base_ok, new CustomDialog.OnDialogConfirmClickListener() {
                    @Override
                    public void confirm(CustomDialog dialog) {
                        dialog.dismiss();
                        // Ticking the box turns off the Wi-Fi requirement, so the check in the
                        // button handler no longer sends later resumes through this prompt.
                        if (cbAlert.isChecked()) {
                            DownloadSettings.disableWifiRequired();
                        }
                        // Same restart choice as the direct path in the button handler.
                        if (model.isDirectory) {
                            DownloadManager2.getInstance().downloadToDefaultDirectory(model.url, model.name, model.mimeType, taskDownloadListener);
                        } else {
                            DownloadManager2.getInstance().downloadToFile(model.url, model.path, model.mimeType, false, taskDownloadListener);
                        }
                    }
                })
                .create().show();
    }

    private void startDownloadManager() {
        // Storage permissions are requested before the download list opens; if they are denied
        // nothing happens and this dialog stays open.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(getActivity(), permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // The grant can arrive after the host activity has gone, and startActivity on a
                // fragment that is no longer attached throws, so the callback just returns.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Intent intent = new Intent(getContext(), DownloadActivity.class);
                startActivity(intent);
                dialog.dismiss();
                dialog = null;
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Assigned once in initView and removed in onDestroy; each restart is also given it, so the
     * new transfer reports here.
     */
    private DownloadListener2 taskDownloadListener = null;

    /**
     * Static, so it keeps no implicit reference to the dialog; the WeakReference lets the dialog
     * be collected while DownloadManager2 still holds this listener. Each forwarding callback
     * ignores other task ids and does nothing once the dialog is gone.
     */
    static class TaskDownloadListener extends DownloadListener2 {

        private WeakReference<OperateMediaDialog> reference;
        private int taskId = -1;

        public TaskDownloadListener(OperateMediaDialog dialog,
                                    int taskId) {
            reference = new WeakReference<OperateMediaDialog>(dialog);
            this.taskId = taskId;
        }

        /**
         * Pending and warn events leave the UI unchanged.
         */
        @Override
        public void pending(BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
        }

        @Override
        public void progress(BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            if (task.getId() == taskId && reference != null && reference.get() != null) {
                reference.get().updateProgress(soFarBytes, totalBytes);
            }
        }

        @Override
        public void paused(BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            if (task.getId() == taskId && reference != null && reference.get() != null) {
                reference.get().downloadPaused();
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            if (task.getId() == taskId && reference != null && reference.get() != null) {
                reference.get().downloadCompleted();
            }
        }

        /**
         * Errors are drawn as a pause, so the button offers to resume.
         */
        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            if (task.getId() == taskId && reference != null && reference.get() != null) {
                reference.get().downloadError();
            }
        }

        @Override
        public void warn(BaseDownloadTask task) {
        }
    }

    /**
     * 100L makes the product long: 30,000,000 bytes times 100 is 3,000,000,000, past int's
     * 2,147,483,647. Reports with a zero total are dropped, leaving the previous progress on
     * screen.
     */
    private void updateProgress(int soFarBytes, int totalBytes) {
        if (totalBytes > 0) {
            int progress = (int) (soFarBytes * 100L / totalBytes);
            if (progress > 100) progress = 100;
            downloadProgressing(progress);
        }
    }

    /**
     * Like the other update methods, this catches any exception, such as getString throwing once
     * the fragment is detached, prints it and skips the rest of the update.
     */
    private void downloadProgressing(int progress) {
        try {
            mTextClickToCheck.setVisibility(View.VISIBLE);
            mTextDownloadState.setText(R.string.media_downloading);
            String progressText = getString(R.string.media_downloading_progress, progress);
            mButton.setText(progressText);
            mButton.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.blue_0285F0));
            mButton.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadCompleted() {
        try {
            // Once the task is done the button itself opens the download list, so the separate
            // link is hidden and the bar drawn full.
            mTextClickToCheck.setVisibility(View.GONE);
            mTextDownloadState.setText(R.string.media_download_finished);
            mButton.setText(R.string.media_downloaded_check);
            mButton.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
            mButton.setProgress(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadPaused() {
        try {
            mTextClickToCheck.setVisibility(View.VISIBLE);
            mTextDownloadState.setText(R.string.media_downloading);
            mButton.setText(R.string.media_resume_downloading);
            mButton.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.blue_0285F0));
            // Redraws the bar from FileDownloader's current counters, with 0 when the total is not
            // positive.
            DownloadManager2.getInstance();
            long sofar = FileDownloader.getImpl().getSoFar(downloadInfo.downloadId);
            DownloadManager2.getInstance();
            long total = FileDownloader.getImpl().getTotal(downloadInfo.downloadId);
            int progress = 0;
            if (total > 0) {
                progress = (int) (sofar * 100 / total);
            }
            mButton.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadError() {
        // 只做暂停处理
        downloadPaused();
    }
}
