/*
 * Shows the details of one download task and offers rename and open-location actions. onResume
 * looks the task up by the "taskId" intent extra and fills the text views, and both action rows
 * are hidden unless the task status is -3. onClick reads the same downloadTask field, so onResume
 * must run first. Rename opens DownloadModifyNameActivity with the task's name and id, and
 * open-location starts a file picker in the file's folder.
 */
package com.melrara.browser.activity.download;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.utils.DateUtils2;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.download.db.DownloadTask;
import com.melrara.framework.util.FileSizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerConfig;
import me.rosuh.filepicker.config.FilePickerManager;

public class DownloadDetailActivity extends BaseActivity {

    @Bind(R.id.download_detail_name) TextView download_detail_name;
    @Bind(R.id.download_detail_type_value) TextView download_detail_type_value;
    @Bind(R.id.download_detail_size_value) TextView download_detail_size_value;
    @Bind(R.id.download_detail_date_value) TextView download_detail_date_value;
    @Bind(R.id.download_detail_directory_value) TextView download_detail_directory_value;
    @Bind(R.id.download_detail_download_url_value) TextView download_detail_download_url_value;
    @Bind(R.id.download_detail_download_rename) LinearLayout download_detail_download_rename;
    @Bind(R.id.download_detail_download_open_location_parent) LinearLayout download_detail_download_open_location_parent;

    private DownloadTask downloadTask;

    @Override
    public int getLayoutID() {
        return R.layout.activity_download_detail;
    }

    @Override
    public void initView(View view) {

    }

    @OnClick({R.id.download_detail_download_open_location_parent, R.id.download_detail_download_rename})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_detail_download_rename:
                Analytics.logEvent("lsbr_download_rename");
                Intent intent = new Intent(DownloadDetailActivity.this, DownloadModifyNameActivity.class);
                // DB_ID together with TYPE_NAME "modify_db_name" makes the rename screen update
                // the stored task instead of only posting the new name.
                intent.putExtra("ORIGIN_NAME_TAG", downloadTask.name);
                intent.putExtra("DB_ID", downloadTask.downloadId);
                intent.putExtra("TYPE_NAME", "modify_db_name");
                startActivity(intent);
                break;
            case R.id.download_detail_download_open_location_parent:
                FilePickerConfig pickerConfig = FilePickerManager.INSTANCE.from(DownloadDetailActivity.this);
                pickerConfig.maxSelectable(1);
                pickerConfig.filter(new AbstractFileFilter() {
                    @Override
                    public ArrayList<FileItemBeanImpl> doFilter(ArrayList<FileItemBeanImpl>
                        fileList) {
                        // Copies every entry into a new list, so the picker sees the same files; a
                        // null or empty list is returned as given.
                        if ((fileList != null) && (fileList.size() != 0)) {
                            ArrayList<FileItemBeanImpl> result = new ArrayList();
                            Iterator iterator = fileList.iterator();
                            while (iterator.hasNext()) {
                                FileItemBeanImpl file = (FileItemBeanImpl) iterator.next();
                                result.add(file);
                            }
                            return result;

                        }
                        return fileList;
                    }
                }).showCheckBox(false);
                // The picker root is the parent folder of the task's file, and 1 is the request
                // code passed to forResult.
                pickerConfig.setCustomRootPath(new File(downloadTask.getFilePath()).getParent()).forResult(1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume so that a name changed on the rename screen shows when
        // returning; a missing extra means id 0.
        int taskId = getIntent().getIntExtra("taskId",0);
        downloadTask = DownloadManager2.getInstance().getTaskById(taskId);
        download_detail_name.setText(downloadTask.name);
        download_detail_type_value.setText(downloadTask.mimeType);
        download_detail_size_value.setText(FileSizeUtils.formatSize(downloadTask.totalSize));
        // createTime is treated as seconds. Multiplying by 1000L makes the product a long, so
        // 3,000,000 seconds becomes 3,000,000,000 ms, which would not fit in an int.
        download_detail_date_value.setText(DateUtils2.formatTimestamp(downloadTask.createTime * 1000L));
        // Keeps the path up to the last slash, so "/sdcard/Download/a.apk" is shown as
        // "/sdcard/Download".
        download_detail_directory_value.setText(downloadTask.path.substring(0, downloadTask.path.lastIndexOf("/")));
        download_detail_download_url_value.setText(downloadTask.url);
        if (downloadTask.status != -3) {
            download_detail_download_rename.setVisibility(View.GONE);
            download_detail_download_open_location_parent.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNightMode() {
    }
}
