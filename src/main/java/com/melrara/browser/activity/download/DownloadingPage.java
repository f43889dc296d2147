/*
 * Shows the browser's downloads as two stacked RecyclerViews, one for tasks still in progress and
 * one for finished ones, both filled from DownloadManager2 by refreshLists. A PageDownloadListener
 * registered in initView pushes progress into visible rows, and on completion drops the task from
 * the in-progress list and reloads both lists. A long press enters select mode, where each
 * DownloadTask's notified flag is its selection mark; countSelected turns those flags into
 * selectedItems and selectionState, which updateBottomBar, the delete dialog and the more popup
 * read. Outside select mode, tapping a row pauses or resumes a download, or opens, installs or
 * launches a finished file.
 */
package com.melrara.browser.activity.download;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.utils.DateUtils2;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FileBrowserActivity;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.FileManagerUtils;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bean.RecentTxt;
import com.melrara.browser.cache.RecentTxtDao;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.CommonUtils;
import com.melrara.browser.utils.ImageLoader;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.framework.download.DownloadListener2;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.download.DownloadSettings;
import com.melrara.framework.download.db.DownloadTask;
import com.melrara.framework.download.mime.sniffer.MimeCategoryRegistry;
import com.melrara.framework.util.FileSizeUtils;
import com.melrara.framework.util.IntentFactory;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.PackageUtils;
import com.melrara.framework.util.ThreadUtils;
import com.melrara.framework.util.ToastUtils;
import com.melrara.framework.util.TouchAreaUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.melrara.api.utils.NetworkUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.melrara.browser.constant.EventConstants;

public class DownloadingPage extends BaseFragment {
    @Override
    public void onNightMode() {

    }

    @Bind(R.id.downloading_recyclerview_parent)
    LinearLayout mDownloadingRecyclerViewParent;
    @Bind(R.id.downloading_scrollview_empty)
    LinearLayout downloading_scrollview_empty;
    @Bind(R.id.downloading_recyclerview)
    RecyclerView mDownloadingRecyclerView;
    @Bind(R.id.downloaded_recyclerview_parent)
    LinearLayout mDownloadedRecyclerViewParent;
    @Bind(R.id.downloaded_recyclerview)
    RecyclerView mDownloadedRecyclerView;
    @Bind(R.id.gap_between_downloading_downloaded)
    View gap_between_downloading_downloaded;
    @Bind(R.id.downloading_delete)
    LinearLayout mDownloadingDelete;
    @Bind(R.id.sdcard_size_container_sd)
    LinearLayout mSdSizeContainer;
    @Bind(R.id.delete_container)
    LinearLayout mDeleteContainer;
    @Bind(R.id.tv_sdcard_progress_bar)
    ProgressBar mSdProgressBar;
    @Bind(R.id.tv_sdcard_size)
    TextView mTvSdSize;
    @Bind(R.id.downloading_bottom_more)
    LinearLayout downloading_bottom_more;
    @Bind(R.id.downloading_share)
    LinearLayout downloading_share;

    /**
     * After refreshLists this is the same list object as downloadingAdapter.items, so an index
     * here is an adapter position and removals made by PageDownloadListener.completed change the
     * adapter's data directly.
     */
    List<DownloadTask> downloadingList;
    List<DownloadTask> downloadedList;
    /**
     * Rebuilt from scratch by every countSelected call, in-progress tasks first and then finished
     * ones, so get(0) is the first selected row in screen order.
     */
    private List<DownloadTask> selectedItems = new ArrayList<>();
    /**
     * Set by countSelected: 0 when nothing is selected, 1 when only in-progress tasks are, 2 when
     * only finished ones are, 3 when both kinds are.
     */
    private int selectionState = 0;
    boolean selectMode;

    /**
     * Registered with DownloadManager2 in initView and removed in onDestroy; it is also handed to
     * the download calls when a paused row is resumed.
     */
    DownloadListener2 downloadListener;
    private DownloadingAdapter downloadingAdapter;
    private DownloadedAdapter downloadedAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void initView(View view) {
        // Nested scrolling is off and auto-measure on for both lists, so each RecyclerView sizes
        // to its rows instead of scrolling by itself.
        mDownloadingRecyclerView.setFocusable(false);
        LinearLayoutManager llmDownloading = new LinearLayoutManager(getContext());
        llmDownloading.setSmoothScrollbarEnabled(true);
        llmDownloading.setAutoMeasureEnabled(true);
        mDownloadingRecyclerView.setLayoutManager(llmDownloading);
        mDownloadingRecyclerView.setHasFixedSize(true);
        mDownloadingRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llmDownloaded = new LinearLayoutManager(getContext());
        llmDownloaded.setSmoothScrollbarEnabled(true);
        llmDownloaded.setAutoMeasureEnabled(true);
        mDownloadedRecyclerView.setLayoutManager(llmDownloaded);
        mDownloadedRecyclerView.setHasFixedSize(true);
        mDownloadedRecyclerView.setNestedScrollingEnabled(false);
        // The listener is registered before the first refreshLists so progress arriving right
        // after the lists load reaches the rows.
        downloadListener = new PageDownloadListener(this);
        DownloadManager2.getInstance().addListener(downloadListener);
        refreshLists();
        updateDownloadingVisibility();
    }

    final void updateDownloadingVisibility() {
        // The flag is 1 for a non-empty list and 0 for a null or empty one; leaving select mode
        // when the in-progress list empties keeps the checkboxes and bottom bar from staying up
        // with nothing to act on.
        int visibility = (this.downloadingList != null && this.downloadingList.size() != 0) ? 1 : 0;
        this.mDownloadingRecyclerView.setVisibility(visibility != 0 ? View.VISIBLE : View.GONE);
        if (selectMode && visibility == 0) {
            setSelectMode(false);
        }
    }

    /**
     * Builds a FileInfo for each task DownloadManager2.getAllInfos returns, copying only name,
     * file path and creation time; it reads no state of a page.
     */
    public static ArrayList<FileInfo> getFileInfos() {
        ArrayList<FileInfo> fileInfoList = new ArrayList<>();
        List<DownloadTask> allInfos = DownloadManager2.getInstance().getAllInfos();
        for (DownloadTask item : allInfos) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setName(item.name);
            fileInfo.setFilePath(item.getFilePath());
            fileInfo.setCreateTime(item.createTime);
            fileInfoList.add(fileInfo);
        }
        return fileInfoList;
    }

    /**
     * Adapters are created once and reused; on later calls only their items are replaced with the
     * freshly fetched lists before a full redraw, so view holders and the listener's list lookups
     * stay in step.
     */
    final void refreshLists() {
        this.downloadingList = DownloadManager2.getInstance().getAllTasks();
        if (this.downloadingAdapter == null) {
            this.downloadingAdapter = new DownloadingAdapter(this.downloadingList);
        }
        this.mDownloadingRecyclerView.setAdapter(this.downloadingAdapter);
        this.downloadingAdapter.items = this.downloadingList;
        this.downloadingAdapter.notifyDataSetChanged();

        this.downloadedList = DownloadManager2.getInstance().getCompletedTasks();
        if (this.downloadedAdapter == null) {
            this.downloadedAdapter = new DownloadedAdapter(getContext(), this.downloadedList);
        }
        this.mDownloadedRecyclerView.setAdapter(this.downloadedAdapter);
        this.downloadedAdapter.items = this.downloadedList;
        this.downloadedAdapter.notifyDataSetChanged();

        // Each section shows only when it has rows, the gap only when both do, and the empty view
        // only when neither does; for example 2 in progress and 0 finished shows the in-progress
        // section alone with no gap.
        this.mDownloadingRecyclerViewParent.setVisibility(this.downloadingList.size() == 0 ? View.GONE : View.VISIBLE);
        this.mDownloadedRecyclerViewParent.setVisibility(this.downloadedList.size() == 0 ? View.GONE : View.VISIBLE);
        if (this.downloadingList.size() > 0 && this.downloadedList.size() > 0) {
            this.gap_between_downloading_downloaded.setVisibility(View.VISIBLE);
        } else {
            this.gap_between_downloading_downloaded.setVisibility(View.GONE);
        }
        if (this.downloadedList.size() == 0 && this.downloadingList.size() == 0) {
            this.downloading_scrollview_empty.setVisibility(View.VISIBLE);
        } else {
            this.downloading_scrollview_empty.setVisibility(View.GONE);
        }
        final int downloadedVisibility = (this.downloadedList != null && this.downloadedList.size() != 0) ? View.VISIBLE : View.GONE;
        this.mDownloadedRecyclerView.setVisibility(downloadedVisibility);

        final int downloadingVisibility = (this.downloadingList != null && this.downloadingList.size() != 0) ? View.VISIBLE : View.GONE;
        this.mDownloadingRecyclerView.setVisibility(downloadingVisibility);

    }

    @Override
    public void onResume() {
        super.onResume();
        showTitleImages();
        // Re-running updateBottomBar refreshes the selection count and the select-all text after
        // returning to the page in select mode.
        if (this.selectMode) {
            updateBottomBar();
        }
        this.mDeleteContainer.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Without mounted external storage the free-space bar is hidden and the storage query
        // below is skipped.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            this.mSdSizeContainer.setVisibility(View.GONE);
            return;
        }
        if (!selectMode) {
            this.mSdSizeContainer.setVisibility(View.VISIBLE);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs stat = new StatFs(path);
            stat.restat(path);
            long availSize;
            // getAvailableBytes exists from JELLY_BEAN_MR2; earlier versions multiply block count
            // by block size, cast to long first so the product cannot overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availSize = stat.getAvailableBytes();
            } else {
                availSize = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            }
            long totalSize = Environment.getExternalStorageDirectory().getTotalSpace();
            // The bar shows the used share of storage: with 25 GB free of 100 GB, 25*100/100 is
            // 25, so progress is 100-25 = 75.
            int percent = 100 - (int) (availSize * 100 / totalSize);
            mSdProgressBar.setProgress(percent);
            mTvSdSize.setText(String.format(getString(R.string.media_sd_free_total_size),
                    FileSizeUtils.formatSize(availSize), FileSizeUtils.formatSize(totalSize)));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Analytics.trackEvent("lsbr_dl_download");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager2.getInstance().removeListener(this.downloadListener);
    }

    @Override
    public int getLayoutID() {
        return R.layout.downloading_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * One handler serves the four bound buttons, dispatching on view id; the bottom-bar buttons
     * are made non-clickable by updateBottomBar when their action does not apply.
     */
    @OnClick({R.id.downloading_share, R.id.downloading_delete, R.id.downloading_bottom_more, R.id.tv_sdcard_open_file_manager})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.downloading_bottom_more:
                Analytics.trackEvent("lsbr_download_more");
                // Both kinds selected shows the short popup with rename left enabled; only
                // in-progress tasks shows the full popup with rename greyed (disableOpt 1); only
                // finished tasks shows the full popup with all entries active. With nothing
                // selected no popup opens.
                if (this.selectionState == 3) {
                    showMorePopup(v, 1, -1);
                } else if (this.selectionState == 1) {
                    showMorePopup(v, 3, 1);
                } else if (this.selectionState == 2) {
                    showMorePopup(v, 3, -1);
                }

                break;
            case R.id.downloading_delete:
                final CheckBox checkBox;
                Analytics.trackEvent("lsbr_download_delete");
                // countSelected also refreshes selectedItems and selectionState as a side effect.
                int count = countSelected();
                if (count == 0) {
                    ToastUtils.showToast(getContext(), R.string.app_download_delete_empty);
                    break;
                } else {
                    Analytics.trackEvent("lsbr_dl_ddownload");
                }
                // The dialog's checkbox can be toggled by tapping its label too, and its state is
                // read only when the user confirms.
                final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.download_delete_confirm_dialog, null, false);
                checkBox = (CheckBox) dialogView.findViewById(R.id.cb_delete_select);
                TouchAreaUtils.expandTouchArea(checkBox);
                dialogView.findViewById(R.id.tv_delete_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
                ((TextView) dialogView.findViewById(R.id.delete_title)).setText(getString(R.string.tips_body_delete_select_dialog_title, Integer.valueOf(count)));
                new CustomDialog.Builder(getContext()).setView(dialogView).setCanceledOnTouchOutside(true)
                        .setCancleButton(R.string.base_cancel, null)
                        .setGravity(Gravity.CENTER)
                        .setConfirmButton(R.string.base_ok, new CustomDialog.OnDialogConfirmClickListener() {
                            @Override
                            public void confirm(CustomDialog mCustomDialog) {
                                // The checkbox is read at confirm time, not when the dialog opens,
                                // and is passed unchanged as clear's third argument for every
                                // task.
                                final boolean checked = ((CheckBox) dialogView.findViewById(R.id.cb_delete_select)).isChecked();
                                final DownloadManager2 manager = DownloadManager2.getInstance();
                                // updated stays false, so each loop clears exactly the tasks whose
                                // notified flag is set, logging an analytics event with their name
                                // and url first.
                                boolean updated = false;
                                for (DownloadTask item : DownloadingPage.this.downloadingList) {
                                    if (updated || item.notified) {
                                        Map<String, String> eventParams = new HashMap<>();
                                        eventParams.put("name", item.name);
                                        eventParams.put("url", item.url);
                                        Analytics.trackEventParams("lsbr_dldelete_confirm", eventParams);
                                        manager.clear(item.downloadId, item.path, checked);
                                    }
                                }
                                for (DownloadTask item : DownloadingPage.this.downloadedList) {
                                    if (updated || item.notified) {
                                        Map<String, String> eventParams = new HashMap<>();
                                        eventParams.put("name", item.name);
                                        eventParams.put("url", item.url);
                                        Analytics.trackEventParams("lsbr_dldelete_confirm", eventParams);
                                        manager.clear(item.downloadId, item.path, checked);
                                    }
                                }
                                ToastUtils.showToast(DownloadingPage.this.getContext(), R.string.app_download_delete_success);
                                // The lists are refetched after clearing so the cleared tasks
                                // disappear, then select mode ends, which resets all remaining
                                // flags and the title bar.
                                refreshLists();
                                updateDownloadingVisibility();
                                setSelectMode(false);
                                mCustomDialog.dismiss();
                                showTitleImages();
                            }
                        }).create().show();
                break;
            case R.id.downloading_share:
                Analytics.trackEvent("lsbr_download_share");
                try {
                    // The share button is clickable only when exactly one finished task is
                    // selected, so the first selected item is that task; a missing file gets a
                    // toast, and any exception, including an empty selection, is only logged.
                    DownloadTask item = selectedItems.get(0);
                    File target = new File(item.getFilePath());
                    if (target.exists()) {
                        startActivity(IntentFactory.createShareFileIntent(getContext(), item.getFilePath()));
                    } else {
                        ToastUtils.showToast(getActivity().getApplicationContext(), ResourceUtils.getResources().getString(R.string.file_manager_share_fail_tips));
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                break;
            case R.id.tv_sdcard_open_file_manager:
                Analytics.trackEvent("lsbr_download_allfile");
                final Intent activityIntent = new Intent(getContext(), FileBrowserActivity.class);
                startActivity(activityIntent);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo infoEvent) {
        // Runs on the main thread through EventBus, so adapter updates here need no thread hop.
        switch (infoEvent.getId()) {
            case EventConstants.EVT_FUNCTION_MODIFY_DOWNLOADED_NAME:
                this.refreshLists();
                break;
            case EventConstants.EVT_FUNCTION_PACKAGE_REMOVE:
                // Matching is on each finished task's packageName, which must be non-null for
                // equals to run.
                String packageName = infoEvent.getMsg();
                // EVT_FUNCTION_PACKAGE_REMOVE and EVT_FUNCTION_PACKAGE_ADD carry a package name in getMsg. Only the first downloaded task
                // with that package is redrawn.
                for (DownloadTask apkItem : downloadedList) {
                    if (apkItem.packageName.equals(packageName)) {
                        this.downloadedAdapter.notifyItemChanged(this.downloadedList.indexOf(apkItem));
                        break;
                    }
                }
                break;
            case EventConstants.EVT_FUNCTION_PACKAGE_ADD:
                String packageNameF = infoEvent.getMsg();
                for (DownloadTask apkItem : downloadedList) {
                    if (apkItem.packageName.equals(packageNameF)) {
                        this.downloadedAdapter.notifyItemChanged(this.downloadedList.indexOf(apkItem));
                        // The row is redrawn first so its status and button reflect the new
                        // install; then installed and downloaded version codes are compared.
                        int currentVersionCode = PackageUtils.getInstalledVersionCode(getContext(), apkItem.packageName);
                        int downloadedVersion = PackageUtils.getApkVersionCode(getContext(), apkItem.getFilePath());
                        final boolean updateAvailable = downloadedVersion > currentVersionCode;
                        // Only when the APK is not newer than the installed app and the
                        // auto-delete setting is on is the file removed; e.g. installed 12 and
                        // file 12 deletes it, file 13 keeps it for a later update.
                        if (!updateAvailable && SettingsPreferences.peekInstance().isAutoDeleteFileWhenInstalled()) {
                            try {
                                new File(apkItem.getFilePath()).delete();
                                ToastUtils.showToast(BrowserApp.getAppContext(), ResourceUtils.getResources().getString(R.string.app_name) + ResourceUtils.getResources().getString(R.string.download_file_delete_auto));
                            } catch (Exception e) {
                                Logger.error(e.toString());
                            }
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Holds the row views of a finished download; lookups happen once per inflated row.
     */
    static final class DownloadedViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;
        public TextView size;
        public TextView status;
        public CheckBox checkBox;
        public Button installOrOpenButton;

        public DownloadedViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.download_icon);
            this.name = (TextView) itemView.findViewById(R.id.download_name);
            this.size = (TextView) itemView.findViewById(R.id.download_size);
            this.status = (TextView) itemView.findViewById(R.id.download_status);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_delete_select);

            this.installOrOpenButton = (Button) itemView.findViewById(R.id.downloaded_item_install_or_open);
        }
    }

    /**
     * Holds the page through a WeakReference, so DownloadManager2 keeping the listener does not
     * keep the fragment alive; every callback checks for a cleared reference or unbound list view
     * before touching the page.
     */
    static final class PageDownloadListener extends DownloadListener2 {
        private WeakReference<DownloadingPage> pageRef;

        public PageDownloadListener(DownloadingPage page) {
            pageRef = new WeakReference<>(page);
        }

        /**
         * Locates the visible row of a running task by matching its URL in downloadingList; since
         * that list is the adapter's items, the index is the adapter position. It returns null
         * when the URL is not listed or the row is not currently laid out.
         */
        private DownloadingViewHolder findViewHolder(final com.liulishuo.filedownloader.BaseDownloadTask task) {

            if (pageRef.get() == null || pageRef.get().mDownloadingRecyclerView == null) {
                return null;
            }

            final String url = task.getUrl();
            int adapterPosition = -1;
            int index = 0;
            for (DownloadTask item : pageRef.get().downloadingList) {
                if (TextUtils.equals(item.url, url)) {
                    adapterPosition = index;
                    break;
                }
                ++index;
            }
            if (adapterPosition < 0) {
                return null;
            }
            return (DownloadingViewHolder) pageRef.get().mDownloadingRecyclerView.findViewHolderForAdapterPosition(adapterPosition);
        }

        @Override
        public final void started(com.liulishuo.filedownloader.BaseDownloadTask task) {
            if (task != null) {
                Analytics.trackEventValue("lsbr_download_new", "value", task.getFilename());
            }
        }

        @Override
        public final void pending(final com.liulishuo.filedownloader.BaseDownloadTask task, final int soFar, final int total) {
            Logger.debug("pending", new Object[0]);
            final DownloadingViewHolder viewHolder = findViewHolder(task);
            if (viewHolder == null) return;
            // Pending rows show the waiting state with the byte counts so far; -1 speed marks
            // speed as unknown.
            viewHolder.bindStatus(1, soFar, total, -1);


        }

        @Override
        public final void progress(final com.liulishuo.filedownloader.BaseDownloadTask task, final int soFar, final int total) {
            Logger.debug("progress soFar " + soFar, new Object[0]);
            Log.e("AAA", "url" + task.getUrl() + ", " + "progress id " + task.getId() + " path " + task.getPath());
            final DownloadingViewHolder viewHolder = findViewHolder(task);

            if (viewHolder == null) return;
            Logger.debug("progress holder is not null ", new Object[0]);

            // Only this callback passes the task's live speed, so only progress updates the speed
            // text with a real value.
            viewHolder.bindStatus(3, soFar, total, task.getSpeed());
        }

        @Override
        public final void completed(final com.liulishuo.filedownloader.BaseDownloadTask task) {
            Logger.debug("completed", new Object[0]);
            final DownloadingViewHolder viewHolder = findViewHolder(task);
            if (viewHolder != null) {
                viewHolder.bindStatus(3, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes(), -1);
            }
            if (pageRef.get() == null || pageRef.get().mDownloadingRecyclerView == null) return;

            final String url = task.getUrl();
            DownloadTask removeTask = null;
            // Removes every entry with the finished URL through the iterator, which avoids a
            // ConcurrentModificationException; since the list is also the adapter's, the refresh
            // below must follow.
            for (Iterator<DownloadTask> it = pageRef.get().downloadingList.iterator(); it.hasNext(); ) {
                DownloadTask item = it.next();
                if (TextUtils.equals(item.url, url)) {
                    it.remove();
                    removeTask = item;
                }
            }

            // Only refresh when a task was removed.
            if (removeTask != null) {
                pageRef.get().refreshLists();
            }

            // Recounts the selection, since a selected task may just have left the in-progress
            // list.
            pageRef.get().updateBottomBar();

            // Select mode ends once at most one in-progress task remains, clearing any selection.
            if (pageRef.get().downloadingList == null || pageRef.get().downloadingList.size() <= 1) {
                if (pageRef.get().selectMode) {
                    pageRef.get().setSelectMode(false);
                }
            }

            pageRef.get().updateDownloadingVisibility();
            // After one second, a completed .txt download is looked up in the file system and
            // saved as a recent text file; the delay leaves time for the file to be in place.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (task != null) {
                        // The extension is the text after the last dot, lowercased: "Notes.TXT"
                        // gives "txt"; a name without a dot gives the whole name, since
                        // lastIndexOf returns -1 and the substring starts at 0.
                        String fileExtension = task.getFilename().substring(task.getFilename().lastIndexOf(".") + 1).toLowerCase();
                        if (fileExtension.equals("txt")) {
                            FileInfo fileInfo = FileManagerUtils.queryFileInfo(task.getPath());
                            if (fileInfo != null) {
                                RecentTxt recentTxt = new RecentTxt(fileInfo);
                                RecentTxtDao.getInstance().saveOrUpdate(recentTxt);
                            }
                        }
                    }
                }
            }, 1000);
        }

        @Override
        public final void paused(final com.liulishuo.filedownloader.BaseDownloadTask task, final int soFar, final int total) {
            Logger.debug("paused", new Object[0]);
            final DownloadingViewHolder viewHolder = findViewHolder(task);
            if (viewHolder == null) return;
            // Shows the resume button and paused style with the counts reached.
            viewHolder.bindStatus(-2, soFar, total, -1);

        }

        @Override
        public final void error(final com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
            Logger.debug("error", new Object[0]);

            final DownloadingViewHolder viewHolder = findViewHolder(task);
            if (viewHolder == null) return;
            // Errors are drawn with the same code path as pause, using the large-file byte
            // counters.
            viewHolder.bindStatus(-1, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes(), -1);

        }

        @Override
        public final void warn(final com.liulishuo.filedownloader.BaseDownloadTask task) {
            Logger.debug("warn", new Object[0]);

            final DownloadingViewHolder viewHolder = findViewHolder(task);
            if (viewHolder == null) return;
            // A warn callback redraws the row with code 3, the same state progress uses.
            viewHolder.bindStatus(3, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes(), -1);

        }

    }

    /**
     * Lists finished downloads; a row either opens a file or, for an APK with a package name,
     * installs or launches the app depending on what is installed.
     */
    final class DownloadedAdapter extends RecyclerView.Adapter<DownloadingPage.DownloadedViewHolder> {
        Context context;
        List<DownloadTask> items;
        /**
         * A long press marks the pressed task selected before entering select mode, so the pressed
         * row starts checked.
         */
        private OnItemLongClickListener longPressListener = new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                Analytics.trackEvent("lsbr_download_longpress");
                CommonUtils.vibrate();
                DownloadTask apkItem = items.get(position);
                if (apkItem == null) return;
                apkItem.notified = true;
                setSelectMode(true);
                showSelectTitle();
            }
        };

        @Override
        public final int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public final void onBindViewHolder(DownloadingPage.DownloadedViewHolder viewHolder, final int position) {
            final DownloadTask task = this.items.get(position);
            viewHolder.name.setText(task.name);

            // A recorded totalSize of 0 falls back to measuring the file on disk.
            final String downloadedSize = task.totalSize != 0 ? FileSizeUtils.formatSize(task.totalSize) : FileSizeUtils.getFormattedFileSize(task.getFilePath());
            viewHolder.size.setText(downloadedSize);

            // The checkbox carries its task as tag, which checkModeClickListener reads to flip
            // that task's notified flag.
            viewHolder.checkBox.setTag(task);
            final int selectFlag;
            // In select mode the checkbox replaces the install/open button, and the checked state
            // always comes from notified so recycled rows show the right mark.
            selectFlag = selectMode ? View.VISIBLE : View.GONE;

            viewHolder.checkBox.setVisibility(selectFlag);
            viewHolder.installOrOpenButton.setVisibility(selectFlag == View.VISIBLE ? View.GONE : View.VISIBLE);

            boolean isSelect = task.notified;
            viewHolder.checkBox.setChecked(isSelect);
            Logger.debug("model name " + task.name + " select " + isSelect, new Object[0]);
            viewHolder.checkBox.setOnClickListener(this.checkModeClickListener);
            if (selectMode) {
                TouchAreaUtils.expandTouchArea(viewHolder.checkBox);
            }

            // The long-press and click listeners capture position from this bind, so they act on
            // the row at that index when bound.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DownloadedAdapter.this.longPressListener.onItemLongClick(position);
                    return true;
                }
            });


            Logger.debug("createTime " + task.createTime, new Object[0]);


            String packageName = task.packageName;

            Logger.debug("packageName " + packageName, new Object[0]);
            // Plain files get the downloaded status and no button; images get a 40dp thumbnail
            // from the file, other types the icon registered for their MIME type.
            if (TextUtils.isEmpty(packageName)) {
                viewHolder.installOrOpenButton.setVisibility(View.GONE);
                viewHolder.status.setText(this.context.getString(R.string.downloaded));

                if (task.mimeType.startsWith("image")) {
                    final Bitmap bitmap = ImageLoader.createThumbnail(task.path, ScreenUtils.dp2px(40f), ScreenUtils.dp2px(40f));
                    viewHolder.icon.setImageBitmap(bitmap);
                } else {
                    viewHolder.icon.setImageResource(getFileIconRes(task));
                }

            } else {
                // APKs not yet installed show the install button and an icon read from the APK
                // file.
                boolean packageInstalled = PackageUtils.isPackageInstalled(this.context, packageName);

                if (!packageInstalled) {
                    viewHolder.installOrOpenButton.setVisibility(selectMode ? View.GONE : View.VISIBLE);
                    viewHolder.status.setText(this.context.getString(R.string.download_not_installed));
                    viewHolder.installOrOpenButton.setText(this.context.getString(R.string.install));
                    // The icon bytes are cached on the task, so the APK or app icon is extracted
                    // once and later binds reuse them.
                    if (task.extraBytes == null) {
                        task.extraBytes = PackageUtils.getApkIconBytes(getContext(), task.getFilePath());
                    }
                    ImageLoader.loadBytes(viewHolder.icon, task.extraBytes, getFileIconRes(task));

                } else {
                    viewHolder.installOrOpenButton.setVisibility(selectMode ? View.GONE : View.VISIBLE);
                    int versionCode = PackageUtils.getInstalledVersionCode(this.context, packageName);
                    // An installed app whose downloaded APK has a higher version code is shown as
                    // not installed with an install button; an equal or lower one shows installed
                    // with an open button.
                    final boolean updateAvailable = PackageUtils.getApkVersionCode(this.context, task.getFilePath()) > versionCode;
                    viewHolder.status.setText(this.context.getString(updateAvailable ? R.string.download_not_installed : R.string.download_installed));
                    viewHolder.installOrOpenButton.setText(this.context.getString(updateAvailable ? R.string.install : R.string.download_open));
                    if (task.extraBytes == null) {
                        final Bitmap bitmap = PackageUtils.getAppIcon(getContext(), packageName);
                        task.extraBytes = bitmap == null ? null : PackageUtils.bitmapToPngBytes(bitmap);
                    }
                    ImageLoader.loadBytes(viewHolder.icon, task.extraBytes, getFileIconRes(task));
                }
            }

            final DownloadedViewHolder downloadedViewHolder = viewHolder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Context context = DownloadedAdapter.this.context;
                    if (items == null) {
                        return;
                    }
                    final DownloadTask model = DownloadedAdapter.this.items.get(position);
                    // In select mode a tap only toggles the checkbox and mirrors it into notified,
                    // then recounts.
                    if (DownloadingPage.this.selectMode) {
                        downloadedViewHolder.checkBox.setChecked(!downloadedViewHolder.checkBox.isChecked());
                        model.notified = downloadedViewHolder.checkBox.isChecked();
                        DownloadingPage.this.updateBottomBar();
                        return;
                    }
                    final String packageName = model.packageName;
                    // Files with no package name are opened with an intent built from the path and
                    // MIME type; a missing file offers a redownload through restartTask instead.
                    if (TextUtils.isEmpty(packageName)) {
                        //Open File
                        File target = new File(model.getFilePath());
                        if (!target.exists()) {
                            final CustomDialog dialog = new CustomDialog.Builder(getContext())
                                    .setTitle(R.string.download_file_delete_redownload_title)
                                    .setConfirmButton(R.string.download_more_redownload,
                                            new CustomDialog.OnDialogConfirmClickListener() {
                                                @Override
                                                public void confirm(CustomDialog confirmedDialog) {
                                                    confirmedDialog.dismiss();
                                                    restartTask(model);
                                                }
                                            })
                                    .setGravity(Gravity.CENTER)
                                    .setCanceledOnTouchOutside(false)
                                    .setCancleButton(R.string.base_cancel, null)
                                    .create();
                            dialog.show();
                            return;
                        }

                        try {
                            context.startActivity(IntentFactory.createOpenFileIntent(context, model.getFilePath(), model.mimeType, items));

                        } catch (Exception e) {
                            Logger.logException(e);
                            ToastUtils.showToast(context, R.string.app_open_fail);
                        }
                        return;
                    }
                    // Install versus open is chosen by comparing the status text set during bind,
                    // so the strings used there and here must match.
                    if (downloadedViewHolder.status.getText().equals(context.getString(R.string.download_not_installed))) {
                        Analytics.trackEvent("lsbr_download_install");
                        File target = new File(model.getFilePath());
                        if (!target.exists()) {
                            final CustomDialog dialog = new CustomDialog.Builder(getContext())
                                    .setTitle(R.string.download_file_delete_redownload_title)
                                    .setConfirmButton(R.string.download_more_redownload,
                                            new CustomDialog.OnDialogConfirmClickListener() {
                                                @Override
                                                public void confirm(CustomDialog confirmedDialog) {
                                                    confirmedDialog.dismiss();
                                                    restartTask(model);
                                                }
                                            })
                                    .setGravity(Gravity.CENTER)
                                    .setCanceledOnTouchOutside(false)
                                    .setCancleButton(R.string.base_cancel, null)
                                    .create();
                            dialog.show();
                            return;
                        }
                        PackageUtils.installApk(context, model.getFilePath());
                        return;
                    }
                    Analytics.trackEvent("lsbr_installed_apkopoen");
                    // Launching needs the package still installed and a launch intent; any missing
                    // piece makes the tap do nothing.
                    if (context == null) {
                        return;
                    }
                    //Open package
                    if (TextUtils.isEmpty(packageName) || !PackageUtils.isPackageInstalled(context, packageName)) {
                        return;
                    }

                    final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent == null) {
                        return;
                    }
                    // NEW_TASK is added because the intent is started from the adapter's stored
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        public DownloadedAdapter(Context context, List<DownloadTask> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public final DownloadingPage.DownloadedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DownloadedViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.downloaded_item, parent, false));
        }

        /**
         * Flips the tagged task's notified flag; the checkbox has already toggled itself by the
         * click, so the two stay in step.
         */
        private View.OnClickListener checkModeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v == null && v.getTag() == null) {
                    return;
                }
                final DownloadTask model = (DownloadTask) v.getTag();
                if (model == null) {
                    return;
                }

                Logger.debug("mDeleteCheckedChangeListener model name " + model.name + " select " + model.notified, new Object[0]);

                model.notified = !model.notified;
                DownloadingPage.this.updateBottomBar();
            }
        };

        /**
         * The icon comes from the category matched by MIME type alone, with no extension passed.
         */
        private int getFileIconRes(DownloadTask task) {
            return MimeCategoryRegistry.InstanceHolder.getInstance().findByMimeOrExtension(task.mimeType, null).getIcon();
        }

    }

    /**
     * Holds a running download's row; id, position and path are filled by onBindViewHolder and
     * read by bindStatus and the click listener.
     */
    static final class DownloadingViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        private TextView sizeText;
        private ProgressBar progressBar;
        Button actionButton;
        private TextView speedText;
        CheckBox checkBox;
        RelativeLayout itemContainer;

        /**
         * path holds the task's display name, not a file path, and bindStatus requires it to be
         * set first.
         */
        int id;
        int position;
        String path;

        public DownloadingViewHolder(final View itemView) {
            super(itemView);
            this.icon = (ImageView) this.findView(R.id.download_icon);
            this.name = (TextView) this.findView(R.id.download_name);
            this.sizeText = (TextView) this.findView(R.id.download_size);
            this.progressBar = (ProgressBar) this.findView(R.id.downloading_progress_bar);
            this.actionButton = (Button) this.findView(R.id.downloading_action);
            this.speedText = (TextView) this.findView(R.id.download_speed_or_status);
            this.checkBox = (CheckBox) this.findView(R.id.cb_delete_select);
            this.itemContainer = (RelativeLayout) this.findView(R.id.downloading_item_parent);
        }

        /**
         * Draws byte counts, percentage, speed and the button and status text for one status code;
         * codes 1, 2, 6, 10 and 11 show a pause button with waiting, 3 a pause button alone, 4
         * install, 5 retrying, and 0, -1 and -2 a resume button with paused.
         */
        public final void bindStatus(final int statusCode, long soFar, long sizeTotal, final long speed) {
            this.sizeText.setText(String.format("%s", FileSizeUtils.formatSize(sizeTotal)));
            if (soFar <= 0 || sizeTotal <= 0) {
                this.progressBar.setProgress(0);
            } else {
                // Progress is soFar over total as a percentage: 512 of 2048 bytes gives 25; zero
                // or negative counts show 0.
                this.progressBar.setProgress((int) (soFar / (float) sizeTotal * 100f));
            }

            // Percent signs in the name become underscores because the name is part of the format
            // string below, where a stray % would be read as a format specifier.
            path = path.replace("%", "_");

            // The name is shown with the percent in full-width parentheses, e.g. "file.zip（25%）".
            this.name.setText(String.format(path + "\uff08%s\uff09",
                    progressBar.getProgress() + "%"));

            Logger.debug("statusCode " + statusCode, new Object[0]);
            this.showSpeed(speed);
            switch (statusCode) {
                case 6:
                case 10:
                case 11:
                case 1:
                case 2: {
                    this.actionButton.setText(R.string.pause);
                    this.setActionStyle(0);
                    this.setStatusText(R.string.waiting);
                    return;
                }
                case 4: {
                    this.actionButton.setText(R.string.install);
                    this.setActionStyle(0);
                    this.setStatusText(R.string.downloaded);
                    break;
                }
                case 3: {
                    this.actionButton.setText(R.string.pause);
                    this.setActionStyle(0);
                    return;
                }
                case 5: {
                    this.actionButton.setText(R.string.pause);
                    this.setActionStyle(0);
                    this.setStatusText(R.string.retrying);
                    break;
                }
                // Codes 0 and -1 log and fall through to the paused branch, so they show the
                // resume button.
                case 0: {
                    Logger.error("downloading INVALID_STATUS");
                    // falls through
                }
                case -1: {
                    Logger.error("downloading error");
                    // falls through: shown as paused
                }
                case -2: {
                    Logger.error("downloading paused");
                    this.actionButton.setText(R.string.resume);
                    this.setActionStyle(1);
                    this.setStatusText(R.string.download_paused);
                    return;
                }
                default: {
                    this.actionButton.setText(R.string.pause);
                    this.setActionStyle(0);
                    this.setStatusText(R.string.waiting);
                    break;
                }
            }
        }

        /**
         * The speed is formatted as kilobytes and shown on every status change, including -1 when
         * no speed is known.
         */
        private void showSpeed(final long spd) {
            this.speedText.setVisibility(View.VISIBLE);
            this.speedText.setText(speedText.getResources().getString(R.string.download_speed, FileSizeUtils.formatSizeFromKb(spd)));
        }

        /**
         * Style 0 uses the running progress drawable with the pause button background; style 1 the
         * paused drawable with the action background.
         */
        private void setActionStyle(final int actionStyle) {
            switch (actionStyle) {
                case 0: {
                    DownloadingPage.setProgressStyle(actionStyle, this.progressBar);
                    this.actionButton.setBackgroundResource(R.drawable.download_pause);
                    break;
                }
                case 1: {
                    DownloadingPage.setProgressStyle(actionStyle, this.progressBar);
                    this.actionButton.setBackgroundResource(R.drawable.download_action);
                    break;
                }
            }
        }

        private void setStatusText(final int statusTextId) {
            final Context context = this.speedText.getContext();
            this.speedText.setVisibility(View.VISIBLE);
            this.speedText.setText(context.getString(R.string.download_status, context.getString(statusTextId)));
            if (statusTextId == R.string.download_error) {
                SpannableString spannableStringBuilder = new SpannableString(context.getString(R.string.download_status, context.getString(statusTextId)));
                // The error colour starts at the fourth character of the text and runs to its end;
                // other statuses reset the whole text to the normal status colour.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.download_error)), 3, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                this.speedText.setText(spannableStringBuilder);
            } else {
                this.speedText.setTextColor(context.getResources().getColor(R.color.download_item_status));
            }
        }

        private View findView(int id) {
            return this.itemView.findViewById(id);
        }
    }

    /**
     * Types other than 0 and 1 leave the progress drawable unchanged.
     */
    protected static void setProgressStyle(int type, ProgressBar progressBar) {
        Resources resources = BrowserApp.getAppContext().getResources();
        if (type == 0) {
            progressBar.setProgressDrawable(resources.getDrawable(R.drawable.downloading_running_item_progress));
        } else if (type == 1) {
            progressBar.setProgressDrawable(resources.getDrawable(R.drawable.downloading_pause_item_progress));
        }
    }

    public interface OnItemLongClickListener {
        /**
         * Called when the item at the given position is long-pressed.
         *
         * @param position position
         */
        void onItemLongClick(final int position);
    }

    /**
     * Lists in-progress downloads; the whole row pauses or resumes its task, or toggles its
     * selection in select mode.
     */
    final class DownloadingAdapter extends RecyclerView.Adapter<DownloadingPage.DownloadingViewHolder> {
        List<DownloadTask> items;
        private OnItemLongClickListener longPressListener;

        public DownloadingAdapter(final List<DownloadTask> items) {
            this.longPressListener = new OnItemLongClickListener() {
                @Override
                public void onItemLongClick(final int position) {
                    Analytics.trackEvent("lsbr_download_longpress");
                    CommonUtils.vibrate();
                    final DownloadTask apkItem = DownloadingAdapter.this.items.get(position);
                    if (apkItem == null) {
                        return;
                    }
                    apkItem.notified = true;
                    DownloadingPage.this.setSelectMode(true);
                    DownloadingPage.this.showSelectTitle();
                }
            };

            this.items = items;
        }

        @Override
        public final int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public final DownloadingPage.DownloadingViewHolder onCreateViewHolder(final ViewGroup parentView, int i) {
            // The row container's click listener is set once per inflated holder; the task it acts
            // on is read from the tag onBindViewHolder sets.
            final DownloadingViewHolder commonViewHolder = new DownloadingViewHolder(
                    LayoutInflater.from(parentView.getContext()).inflate(R.layout.downloading_item, parentView, false));
            commonViewHolder.itemContainer.setOnClickListener(this.itemClickListener);
            return commonViewHolder;
        }

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (view.getTag() == null) {
                    return;
                }

                // Resuming or pausing needs a network connection, but toggling selection does not.
                if (!DownloadingPage.this.selectMode) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showToast(BrowserApp.getAppContext(), ResourceUtils.getResources().getString(R.string.download_netbroken_tips));
                        return;
                    }
                }

                try {
                    DownloadingViewHolder downloadingViewHolder = (DownloadingViewHolder) view.getTag();
                    // The tag's position field picks the task, so it depends on the last bind of
                    // that holder.
                    final DownloadTask task = items.get(downloadingViewHolder.position);

                    if (selectMode) {
                        downloadingViewHolder.checkBox.setChecked(!downloadingViewHolder.checkBox.isChecked());
                        task.notified = downloadingViewHolder.checkBox.isChecked();
                        DownloadingPage.this.updateBottomBar();
                    } else {
                        String action = view.getResources().getString(R.string.pause);
                        // Pause versus resume is decided by the button text bindStatus set: pause
                        // text means running, so the task is paused by id.
                        if (downloadingViewHolder.actionButton.getText().equals(action)) {
                            DownloadManager2.getInstance().pause(downloadingViewHolder.id);

                            Analytics.trackEvent("lsbr_dl_pause");
                        } else {

                            Context context = getContext();
                            // When downloads are limited to Wi-Fi and the device is on another
                            // network, the user confirms first; the dialog's do-not-ask box turns
                            // the Wi-Fi limit off.
                            if (DownloadSettings.isWifiRequired()
                                    && NetworkUtils.isConnected()
                                    && com.liulishuo.filedownloader.util.FileDownloadUtils.isNetworkNotOnWifiType()) {
                                View dialogView = LayoutInflater.from(context).inflate(R.layout.download_data_network_dialog, null, false);
                                TextView messageTextView = (TextView) dialogView.findViewById(R.id.message);
                                String message = context.getString(R.string.tips_data_network_message_without_size);
                                messageTextView.setText(message);

                                final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.cb_not_alert);
                                TouchAreaUtils.expandTouchArea(checkBox);

                                dialogView.findViewById(R.id.tv_not_alert).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkBox.setChecked(!checkBox.isChecked());
                                    }
                                });

                                CustomDialog dialog = new CustomDialog.Builder(context).setView(dialogView).setCanceledOnTouchOutside(true)
                                        .setCancleButton(R.string.base_cancel, null).setGravity(Gravity.CENTER)
                                        .setConfirmButton(R.string.base_ok, new CustomDialog.OnDialogConfirmClickListener() {
                                            @Override
                                            public void confirm(CustomDialog confirmedDialog) {
                                                confirmedDialog.dismiss();
                                                if (checkBox.isChecked()) {
                                                    DownloadSettings.disableWifiRequired();
                                                }
                                                // Tasks saved to a directory restart into the
                                                // default directory by name; others resume into
                                                // their exact path.
                                                if (task.isDirectory) {
                                                    DownloadManager2.getInstance().downloadToDefaultDirectory(task.url, task.name, task.mimeType, downloadListener);
                                                } else {
                                                    DownloadManager2.getInstance().downloadToFile(task.url, task.path, task.mimeType, false, downloadListener);
                                                }
                                                Analytics.trackEvent("lsbr_dl_continue");
                                            }
                                        }).create();
                                dialog.show();
                            } else {
                                if (task.isDirectory) {
                                    DownloadManager2.getInstance().downloadToDefaultDirectory(task.url, task.name, task.mimeType, downloadListener);
                                } else {
                                    DownloadManager2.getInstance().downloadToFile(task.url, task.path, task.mimeType, false, downloadListener);
                                }
                                Analytics.trackEvent("lsbr_dl_continue");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the click handling is caught here, so a stale tag or position
                    // does not crash the page.
                    DateUtils2.init();
                }

            }
        };

        /**
         * Flips the tagged task's notified flag after the checkbox toggles itself, then recounts
         * the selection.
         */
        private View.OnClickListener checkModeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (view.getTag() == null) {
                    return;
                }
                final DownloadTask model = (DownloadTask) view.getTag();
                if (model == null) {
                    return;
                }

                Logger.debug("mDeleteCheckedChangeListener model name " + model.name + " select " + model.notified, new Object[0]);


                model.notified = !model.notified;
                DownloadingPage.this.updateBottomBar();
            }
        };



        @Override
        public final void onBindViewHolder(DownloadingPage.DownloadingViewHolder downloadingViewHolder, final int position) {
            final DownloadTask task = this.items.get(position);
            downloadingViewHolder.id = task.downloadId;
            downloadingViewHolder.position = position;
            // Both the action button and the row container carry the holder as tag for
            // itemClickListener.
            downloadingViewHolder.actionButton.setTag(downloadingViewHolder);

            downloadingViewHolder.itemContainer.setTag(downloadingViewHolder);

            downloadingViewHolder.icon.setImageResource(MimeCategoryRegistry.InstanceHolder.getInstance().findByMimeOrExtension(task.mimeType, null).getIcon());
            downloadingViewHolder.name.setText(task.name);
            // path must be set before bindStatus runs below, since bindStatus reads it to build
            // the name text.
            downloadingViewHolder.path = task.name;
            downloadingViewHolder.actionButton.setEnabled(true);
            downloadingViewHolder.checkBox.setOnClickListener(this.checkModeClickListener);
            downloadingViewHolder.checkBox.setTag(task);

            boolean isSelect = task.notified;
            downloadingViewHolder.checkBox.setChecked(isSelect);

            final int selectFlag;
            selectFlag = selectMode ? View.VISIBLE : View.GONE;
            downloadingViewHolder.checkBox.setVisibility(selectFlag);
            downloadingViewHolder.actionButton.setVisibility(selectFlag == View.VISIBLE ? View.GONE : View.VISIBLE);


            downloadingViewHolder.itemContainer.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            DownloadingAdapter.this.longPressListener.onItemLongClick(position);
                            return true;
                        }
                    }
            );

            DownloadManager2.getInstance();
            // The status comes from FileDownloader for the task's id and path; codes 1, 6 and 2
            // draw with the library's current byte counts.
            byte statusCode = FileDownloader.getImpl().getStatus(task.downloadId, task.path);
            switch (statusCode) {
                case 1:
                case 6:
                case 2: {
                    downloadingViewHolder.bindStatus(statusCode, FileDownloader.getImpl().getSoFar(task.downloadId), FileDownloader.getImpl().getTotal(task.downloadId), -1);
                    break;
                }
                default: {
                    // For other codes the counts are shown only if the file or its temp file
                    // exists, with speed 0 for code 3; otherwise the row shows zeros.
                    if (new File(task.path).exists() || new File(com.liulishuo.filedownloader.util.FileDownloadUtils.getTempPath(task.path)).exists()) {
                        final boolean onComplete = statusCode == 3;
                        if (onComplete) {
                            downloadingViewHolder.bindStatus(statusCode, FileDownloader.getImpl().getSoFar(task.downloadId), FileDownloader.getImpl().getTotal(task.downloadId), 0);
                        } else {
                            downloadingViewHolder.bindStatus(statusCode, FileDownloader.getImpl().getSoFar(task.downloadId), FileDownloader.getImpl().getTotal(task.downloadId), -1);
                        }
                        break;
                    }
                    downloadingViewHolder.bindStatus(statusCode, 0, 0, -1);
                    break;
                }
            }

            final DownloadingViewHolder downloadingViewHolderFinal = downloadingViewHolder;
            final DownloadTask downloadTask = task;
            // This listener acts only in select mode; outside it, taps on the row reach the
            // container's own listener.
            downloadingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectMode) {
                        return;
                    }

                    downloadingViewHolderFinal.checkBox.setChecked(!downloadingViewHolderFinal.checkBox.isChecked());
                    downloadTask.notified = downloadingViewHolderFinal.checkBox.isChecked();
                    DownloadingPage.this.updateBottomBar();
                }
            });
        }

    }

    /**
     * Clears the task's record and file, starts a new download to the default directory, then
     * reloads both lists; any exception is only logged.
     */
    public final void restartTask(final DownloadTask downloadTask) {
        try {
            DownloadManager2.getInstance().clear(downloadTask.downloadId, downloadTask.path, true);
            DownloadManager2.getInstance().downloadToDirectory(downloadTask.url, downloadTask.name, DownloadSettings.getDefaultDownloadPath(DownloadManager2.getInstance().context), downloadTask.mimeType, false);
            refreshLists();
            final boolean downloadedVisible = (this.downloadedList != null && this.downloadedList.size() != 0) ? true : false;
            this.mDownloadedRecyclerView.setVisibility(downloadedVisible ? View.VISIBLE : View.GONE);

            final boolean downloadingVisible = (this.downloadingList != null && this.downloadingList.size() != 0) ? true : false;
            this.mDownloadingRecyclerView.setVisibility(downloadingVisible ? View.VISIBLE : View.GONE);

            downloadingAdapter.notifyDataSetChanged();
            downloadedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * Asks the window to lay out into short-edge cutouts and returns the status bar height; on
     * platform versions without the cutout field the NoSuchFieldError is caught and 0 is returned.
     */
    private int getCutoutHeight() {
        try {
            getActivity().getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            return ScreenUtils.getStatusBarHeight();
        } catch (Exception e) {
            Logger.error(e.toString());
        } catch (NoSuchFieldError e) {
            Logger.error(e.toString());
        }
        return 0;
    }

    /**
     * Shows the more popup at the anchor's screen position; totalCount 1 gives the short layout
     * and any other value the full one, and disableOpt 1 greys rename and leaves it without a
     * click handler.
     */
    private void showMorePopup(View anchor, int totalCount, final int disableOpt) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        final int MORE_BAR_HEIGHT = ScreenUtils.dp2px(56f);
        final int MORE_POP_HEIGHT_2 = ScreenUtils.dp2px(164f);
        final int MORE_POP_HEIGHT_1 = ScreenUtils.dp2px(64f);
        int xPos = location[0];
        int yPos = location[1];
        final View moreContainer = LayoutInflater.from(getContext()).inflate(R.layout.file_manager_edit_more_popup, null, false);
        final PopupWindow popup = new PopupWindow(moreContainer, -2, -2);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        if (disableOpt == 1) {
            ((TextView) moreContainer.findViewById(R.id.download_more_rename)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_grey_color));
        }

        // More than one selected item forces the short layout, since rename and detail act on a
        // single task.
        totalCount = this.countSelected() > 1 ? 1 : totalCount;
        int popupHeight = 0;

        if (totalCount == 1) {
            moreContainer.findViewById(R.id.download_more_rename).setVisibility(View.GONE);
            moreContainer.findViewById(R.id.download_more_detail).setVisibility(View.GONE);
            popupHeight = MORE_POP_HEIGHT_1;
        } else {
            popupHeight = MORE_POP_HEIGHT_2;

        }

        // Height includes the bar; if the popup would reach the screen bottom it is moved up, e.g.
        // screen 2000px, y 1900px, height 220px: 2120 ≥ 2000 so y becomes 1780.
        popupHeight = popupHeight + MORE_BAR_HEIGHT;
        final int screenHeight = ScreenUtils.getScreenHeight();
        if (yPos + popupHeight >= screenHeight) {
            yPos = screenHeight - popupHeight;
        }
        // The status bar height is then added, so the popup lands below it when the window draws
        // into the cutout area.
        final int statusBarHeight = getCutoutHeight();
        if (statusBarHeight != 0) {
            yPos += statusBarHeight;
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        // Redownload restarts every selected task, then leaves select mode.
        moreContainer.findViewById(R.id.download_more_redownload).setOnClickListener((v) -> {
            Analytics.trackEvent("lsbr_download_redownload");
            popup.dismiss();
            for (final DownloadTask task : this.selectedItems) {
                this.restartTask(task);
            }
            this.showTitleImages();
            this.setSelectMode(false);
        });
        if (disableOpt != 1) {
            moreContainer.findViewById(R.id.download_more_rename).setOnClickListener((v) -> {
                Analytics.trackEvent("lsbr_download_rename");
                popup.dismiss();
                DownloadTask item = this.selectedItems.get(0);
                // Rename opens the rename screen for the first selected task only if it is still
                // marked selected.
                if (item.notified) {
                    Intent modifyActivityIntent = new Intent(getContext(), DownloadModifyNameActivity.class);
                    modifyActivityIntent.putExtra("ORIGIN_NAME_TAG", item.name);
                    modifyActivityIntent.putExtra("DB_ID", item.downloadId);
                    modifyActivityIntent.putExtra("TYPE_NAME", "modify_db_name");
                    modifyActivityIntent.putExtra("FILE_TYPE", item.name.endsWith(".apk") ? "apk" : "");
                    startActivity(modifyActivityIntent);

                    showTitleImages();
                    setSelectMode(false);
                }
            });
        }
        // Detail opens the detail screen for the first selected task by its download id.
        moreContainer.findViewById(R.id.download_more_detail).setOnClickListener((v) -> {
            Analytics.trackEvent("lsbr_download_detail");
            popup.dismiss();
            DownloadTask task = this.selectedItems.get(0);
            Intent downloadDetailActivity = new Intent(getContext(), DownloadDetailActivity.class);
            downloadDetailActivity.putExtra("taskId", task.downloadId);
            getContext().startActivity(downloadDetailActivity);

            showTitleImages();
            setSelectMode(false);
        });
    }


    /**
     * These title helpers cast the host activity to DownloadActivity, so the page must live in
     * one.
     */
    public final void showTitleImages() {
        ((DownloadActivity) getActivity()).download_activity_title.showTitleBarImages();

    }

    public final void showSelectTitle() {
        ((DownloadActivity) getActivity()).download_activity_title.showTitleBarTexts();
    }

    private void addBackText(final String selectAllText) {
        ((DownloadActivity) getActivity()).download_activity_title.addBackTextView(selectAllText);
    }

    /**
     * Switches the bottom area between the delete bar and the storage bar; leaving select mode
     * clears every task's notified flag so the next select mode starts empty.
     */
    public final void setSelectMode(boolean enabled) {
        this.selectMode = enabled;
        this.mDeleteContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        this.mSdSizeContainer.setVisibility(enabled ? View.GONE : View.VISIBLE);
        if (!enabled) {
            Iterator<DownloadTask> iterator = downloadingList.iterator();
            while (iterator.hasNext()) {
                iterator.next().notified = false;
            }

            iterator = downloadedList.iterator();
            while (iterator.hasNext()) {
                iterator.next().notified = false;
            }
        }
        // The adapters are redrawn so every row shows or hides its checkbox and action button.
        this.updateBottomBar();
        this.downloadingAdapter.notifyDataSetChanged();
        this.downloadedAdapter.notifyDataSetChanged();
    }

    /**
     * Marks or unmarks every task in both lists, then recounts and redraws the rows.
     */
    public final void setAllSelected(boolean enabled) {
        for (Iterator<DownloadTask> it = downloadingList.iterator(); it.hasNext(); ) {
            it.next().notified = enabled;
        }
        for (Iterator<DownloadTask> it = downloadedList.iterator(); it.hasNext(); ) {
            it.next().notified = enabled;
        }
        this.updateBottomBar();
        this.downloadingAdapter.notifyDataSetChanged();
        this.downloadedAdapter.notifyDataSetChanged();
    }

    /**
     * Counts marked tasks across both lists, refills selectedItems and sets selectionState from
     * which lists contributed.
     */
    private int countSelected() {
        this.selectedItems.clear();
        int count = 0;
        boolean containsDownloadingItem = false;
        boolean containsDownloadedItem = false;
        for (DownloadTask item : this.downloadingList) {
            if (item.notified) {
                this.selectedItems.add(item);
                ++count;
                containsDownloadingItem = true;
            }
        }
        for (DownloadTask item : this.downloadedList) {
            if (item.notified) {
                this.selectedItems.add(item);
                ++count;
                containsDownloadedItem = true;
            }
        }
        if (!containsDownloadingItem && !containsDownloadedItem) {
            this.selectionState = 0;
        } else if (containsDownloadingItem && !containsDownloadedItem) {
            this.selectionState = 1;
        } else if (!containsDownloadingItem && containsDownloadedItem) {
            this.selectionState = 2;
        } else if (containsDownloadingItem && containsDownloadedItem) {
            this.selectionState = 3;
        }
        return count;
    }

    /**
     * Greys and disables delete and more when nothing is selected; share is active only for
     * exactly one finished task.
     */
    final void updateBottomBar() {
        final int count = this.countSelected();
        if (count == 0) {
            ((ImageView) this.mDownloadingDelete.findViewById(R.id.downloading_delete_imageview)).setImageResource(R.drawable.download_more_delete_grey);
            ((TextView) this.mDownloadingDelete.findViewById(R.id.downloading_delete_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom_grey));
            this.mDownloadingDelete.setClickable(false);
            ((ImageView) this.downloading_bottom_more.findViewById(R.id.downloading_bottom_more_imageview)).setImageResource(R.drawable.download_more_more_grey);
            ((TextView) this.downloading_bottom_more.findViewById(R.id.downloading_bottom_more_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom_grey));
            this.downloading_bottom_more.setClickable(false);
        } else {
            ((ImageView) this.mDownloadingDelete.findViewById(R.id.downloading_delete_imageview)).setImageResource(R.drawable.download_more_delete);
            ((TextView) this.mDownloadingDelete.findViewById(R.id.downloading_delete_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom));
            this.mDownloadingDelete.setClickable(true);
            ((ImageView) this.downloading_bottom_more.findViewById(R.id.downloading_bottom_more_imageview)).setImageResource(R.drawable.download_more_more);
            ((TextView) this.downloading_bottom_more.findViewById(R.id.downloading_bottom_more_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom));
            this.downloading_bottom_more.setClickable(true);
        }

        if (count == 1 && this.selectionState == 2) {
            ((ImageView) this.downloading_share.findViewById(R.id.downloading_share_imageview)).setImageResource(R.drawable.download_more_share);
            ((TextView) this.downloading_share.findViewById(R.id.downloading_share_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom));
            this.downloading_share.setClickable(true);
        } else {
            ((ImageView) this.downloading_share.findViewById(R.id.downloading_share_imageview)).setImageResource(R.drawable.download_more_share_grey);
            ((TextView) this.downloading_share.findViewById(R.id.downloading_share_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom_grey));
            this.downloading_share.setClickable(false);
        }
        // The back text becomes cancel-select-all when every task is marked: with 2 in progress
        // and 3 finished, a count of 5 shows cancel, 4 shows select-all.
        if (this.selectMode) {
            if (count == this.downloadingList.size() + this.downloadedList.size()) {
                this.addBackText(ResourceUtils.getResources().getString(R.string.base_select_all_cancel));
            } else {
                this.addBackText(ResourceUtils.getResources().getString(R.string.base_select_all));
            }
        }
    }



    @Override
    public boolean onBackPressed() {
        if (selectMode) {
            showTitleImages();
            setSelectMode(false);
            return true;
        }
        return super.onBackPressed();
    }
}
