/*
 * Loads the file list for one category on a background task, hands it to the adapter on the UI
 * thread, and drives the selection counter bar and the title bar while in select mode. The
 * fileInfos field is replaced on the worker thread and is only given to the adapter inside
 * runOnUiThread runnables. For APKs and images, a second pass fills in version, install state,
 * icon or thumbnail for each entry. Each entry refreshes its own row as it finishes, then the
 * whole list is refreshed. Records whose files have vanished from disk are then purged.
 */
package com.melrara.browser.activity.filemanager;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.utils.ImageLoader;
import com.melrara.framework.download.mime.Apk;
import com.melrara.framework.download.mime.Image;
import com.melrara.framework.util.FileSizeUtils;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.PackageUtils;
import com.melrara.framework.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件分类详情页
 */
public class FileCategoryDetailPage extends FileBasePage {

    /**
     * Counter bar views belong to the activity layout rather than this page's view, and stay null
     * until onResume looks them up.
     */
    private TextView selectCountView;
    private RelativeLayout selectCountParent;

    @Override
    public void onResume() {
        super.onResume();
        // Searched in the window's decor view because the bar is part of the hosting activity's
        // layout, not this page's own view.
        selectCountParent = (RelativeLayout) getActivity().getWindow().getDecorView().findViewById(R.id.file_manager_select_count_parent);
        selectCountView = (TextView) selectCountParent.findViewById(R.id.file_manager_select_count);
    }

    @Override
    public final void refreshBottomBar() {
        super.refreshBottomBar();
        // Counted before the mode check but only used while selecting.
        int count = countSelected();
        if (selectMode) {
            if (selectCountParent != null) {
                // The bar shows only with at least one selection: 3 selected items fill the format
                // string with "3" and the formatted selectedSize, while 0 hides the bar.
                if (count > 0) {
                    selectCountParent.setVisibility(View.VISIBLE);
                    selectCountView.setText(String.format(getString(R.string.file_manager_select_file_show),
                            String.valueOf(count), FileSizeUtils.formatSize(selectedSize)));
                } else {
                    selectCountParent.setVisibility(View.GONE);
                }
            }
        } else {
            if (selectCountParent != null) {
                selectCountParent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void onSelectModeEntered() {
        // The instanceof check leaves other hosts untouched; in the category detail activity,
        // entering select mode switches the title bar to its text actions.
        if (getActivity() instanceof CategoryDetailActivity) {
            ((CategoryDetailActivity) getActivity()).mTitleBarView.showTitleBarTexts();
        }
    }

    @Override
    protected final void onSelectModeExited() {
        if (getActivity() instanceof CategoryDetailActivity) {
            ((CategoryDetailActivity) getActivity()).mTitleBarView.showTitleBarImages();
        }
    }

    /**
     * allSelected is the label handed to the title bar's back text view.
     */
    @Override
    protected final void onSelectAllTextChanged(String allSelected) {
        if (getActivity() instanceof CategoryDetailActivity) {
            ((CategoryDetailActivity) getActivity()).mTitleBarView.addBackTextView(allSelected);
        }
    }

    @Override
    protected final void updateAdapter() {

        // Read on the UI thread before the task starts; when true, HTML files are loaded before
        // the category query runs.
        final boolean fromOut = getActivity().getIntent().getBooleanExtra("fromOut", false);
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {

            @Override
            public Object doInBackground() {

                // The handler's runtime class picks the category; it is compared by simple name
                // below, so only Apk or Image trigger the extra passes.
                Class clazz = mimeHandler.getClass();

                if (fromOut) {
                    FileManagerUtils.loadHtmlFiles();
                }

                // 1、加载文件
                fileInfos = FileManagerUtils.getFilesByClass(clazz, false);

                // Computed on the worker thread and captured as a final so the UI runnable sees
                // this load's result.
                final boolean isEmpty = fileInfos.size() == 0;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty view appears only when the list is empty and a mimeClass is
                        // set.
                        emptyView.setVisibility(isEmpty && mimeClass != null ? View.VISIBLE : View.GONE);
                    }
                });

                if (clazz.getSimpleName().equals(Apk.class.getSimpleName())) {
                    for (int i = 0; i < fileInfos.size(); i++) {
                        final FileInfo fileInfo = fileInfos.get(i);
                        // Entries that already have a non-empty apkVersion are skipped, so work
                        // already done on a FileInfo is not repeated.
                        if (TextUtils.isEmpty(fileInfo.apkVersion)) {
                            // Package name, version label, install state and icon are all read
                            // from the APK file itself; the package name serves only the install
                            // check.
                            final String apkPackageName = PackageUtils.getApkPackageName(BrowserApp.getAppContext(), fileInfo.getFilePath());

                            String versionName = String.format(ResourceUtils.getFormattedString(R.string.file_manager_apk_version, PackageUtils.getApkVersionName(BrowserApp.getAppContext(), fileInfo.getFilePath())));
                            fileInfo.apkVersion = versionName;
                            fileInfo.isApkInstall = PackageUtils.isPackageInstalled(BrowserApp.getAppContext(), apkPackageName);
                            fileInfo.iconBytes = PackageUtils.getApkIconBytes(BrowserApp.getAppContext(), fileInfo.getFilePath());

                            // The captured index and the entry as payload let the adapter redraw
                            // just this row as each APK finishes, instead of waiting for the whole
                            // list.
                            final int finalI = i;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.fileInfos = fileInfos;
                                        adapter.notifyItemChanged(finalI, fileInfo);
                                    }
                                }
                            });
                        }
                    }
                }
                // 对于图片 添加二级图标
                else if (clazz.getSimpleName().equals(Image.class.getSimpleName())) {
                    for (int i = 0; i < fileInfos.size(); i++) {
                        final FileInfo fileInfo = fileInfos.get(i);
                        // Only missing thumbnails are built, each scaled to 40dp by 40dp.
                        if (fileInfo.bitmap == null) {

                            Bitmap bitmap = ImageLoader.createThumbnail(
                                    fileInfo.getFilePath(), ScreenUtils.dp2px(40.0F),
                                    ScreenUtils.dp2px(40.0F));
                            fileInfo.bitmap = bitmap;
                            final int finalI = i;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.fileInfos = fileInfos;
                                        adapter.notifyItemChanged(finalI, fileInfo);
                                    }
                                }
                            });
                        }
                    }
                }

                // After the per-item passes, one full refresh pushes the final list; for
                // categories with no extra pass this is the only refresh.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.fileInfos = fileInfos;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

                // 清理已不存在的文件记录
                try {
                    // Entries whose file no longer exists get their media record deleted but stay
                    // in the list already shown until the next load; any failure is logged and
                    // ends the cleanup.
                    ArrayList<FileInfo> trashFiles = new ArrayList<>();
                    for (FileInfo fi : fileInfos) {
                        File file = new File(fi.getFilePath());
                        if (!file.exists()) {
                            trashFiles.add(fi);
                        }
                    }
                    for (FileInfo trashFile : trashFiles) {
                        FileManagerUtils.deleteMediaById(trashFile.getId());
                    }
                } catch (Exception e) {
                    Logger.logMessage(e.toString());
                }
                // The task returns no result; every UI update goes through runOnUiThread.
                return null;
            }
        });
    }
}
