/*
 * Shows and edits two download settings: the maximum number of concurrent download tasks and
 * whether a downloaded file is deleted once installed. initView wires the row click listeners and
 * fills the rows, and onResume fills them again so changes made elsewhere show up. The task row
 * opens a single-choice dialog. The pick is saved, copied to the download engine's preferences and
 * applied to its downloader at once. onDestroy compares the current values with those captured at
 * construction and reports only the settings that changed.
 */
package com.melrara.browser.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.browser.view.dialog.DialogListItem;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.download.DownloadSettings;
import com.melrara.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadSettingFragment extends BaseFragment {
    @Bind(R.id.download_task)
    LSettingItem mDownloadTask;
    @Bind(R.id.download_auto_delete)
    LSettingItem mAutoDelete;


    /**
     * The dialog offers counts 1 through this value; item ids run from 0 to 4 and the stored count
     * is id + 1.
     */
    private final int maxTaskCount = 5;
    /**
     * Captured when the fragment is constructed, these baselines let onDestroy tell whether the
     * user changed anything during the visit.
     */
    private int savedTaskCount = mPreferences.getDownloadTask();
    private boolean savedAutoDelete = SettingsPreferences.isAutoDeleteFileWhenInstalled();

    public DownloadSettingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSettings();
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
    }

    /**
     * Reads both values back from preferences rather than from the views, so the rows show what is
     * stored.
     */
    final void refreshSettings() {
        mAutoDelete.setCheckedState(SettingsPreferences.isAutoDeleteFileWhenInstalled());
        mDownloadTask.setRightText(String.valueOf(mPreferences.getDownloadTask()));
    }

    @Override
    public void onDestroy() {

        if (savedTaskCount != mPreferences.getDownloadTask()) {
            Analytics.trackEvent("lsbr_download_mission",
                    "value", Integer.toString(mPreferences.getDownloadTask()));
        }

        // The switch value is "0" when auto-delete is now on and "1" when it is now off.
        if (savedAutoDelete != SettingsPreferences.isAutoDeleteFileWhenInstalled()) {
            Analytics.trackEvent("lsbr_downloadsettings_delete",
                    "switch",
                    SettingsPreferences.isAutoDeleteFileWhenInstalled() ? "0" : "1");
        }

        super.onDestroy();
    }

    @Override
    public void initView(View rootView) {
        mAutoDelete.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean check) {
                SettingsPreferences.setAutoDeleteFileWhenInstalled(check);
            }
        });
        mDownloadTask.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean isChecked) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
                List<DialogListItem> dataList = new ArrayList<>();
                int downloadTask = mPreferences.getDownloadTask();
                // Builds one row per allowed count. Only the row matching the stored count gets a
                // selectId equal to its id; every other row gets -1. Example: a stored count of 3
                // marks the row with id 2.
                for (int i = 0; i < maxTaskCount; i++) {
                    DialogListItem itemBean = new DialogListItem();
                    itemBean.id = i;
                    itemBean.content = getString(R.string.download_task_count_setting, i + 1);
                    if (downloadTask == i + 1) {
                        itemBean.selectId = i;
                    } else {
                        itemBean.selectId = -1;
                    }
                    dataList.add(itemBean);
                }
                builder.setMargin(0);
                builder.setRecyclerTitle(R.string.download_max_task);
                builder.setRecyclerData(dataList, new CustomDialog.OnDialogItemClickListener() {
                    @Override
                    public void OnDialogItemClick(DialogListItem item) {
                        // Item id 2 stores 3. The count is written under "download_task", read
                        // back, copied as DOWNLOAD_THREAD_NUM into the "download_prefs" file, then
                        // read from there to set the downloader's network thread limit, so both
                        // stores agree before the limit changes.
                        SettingsPreferences.getInstance(getContext()).putInt2("download_task", item.id + 1);
                        refreshSettings();
                        int downloadNum = mPreferences.getDownloadTask();
                        BrowserApp.getAppContext().getSharedPreferences("download_prefs", Context.MODE_PRIVATE).edit().putInt("DOWNLOAD_THREAD_NUM", downloadNum).apply();
                        DownloadManager2 downloadManager = DownloadManager2.getInstance();
                        downloadManager.downloader.setMaxNetworkThreadCount(DownloadSettings.getIntPref(downloadManager.context, "DOWNLOAD_THREAD_NUM"));
                        ToastUtils.showToast(getContext(), ResourceUtils.getResources().getString(R.string.setting_set_download_thread_num_tips));
                    }
                });
                builder.setCanceledOnTouchOutside(true);
                CustomDialog recyclerDialog = builder.create();
                recyclerDialog.show();
            }
        });
        // This is the first fill of the rows; onResume repeats it on every return to the screen.
        refreshSettings();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_download_setting;
    }


    @Override
    public void onNightMode() {

    }
}
