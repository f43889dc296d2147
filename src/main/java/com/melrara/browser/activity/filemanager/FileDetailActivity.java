/*
 * Shows details for files passed from a list in the "file" intent extra. One file gets its name,
 * type label, size, creation time and folder, while several get a count and total size with the
 * per-file rows hidden. The view binder fills the bound fields, onCreate fills the views once, and
 * fileInfo is kept only in the single-file case. Tapping open location launches a file picker
 * rooted at that file's folder.
 */
package com.melrara.browser.activity.filemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.utils.DateUtils2;
import com.melrara.framework.util.FileSizeUtils;

import java.io.Serializable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerConfig;
import me.rosuh.filepicker.config.FilePickerManager;

/**
 * 文件详情页
 *
 */
public class FileDetailActivity extends BaseActivity {

    @Bind(R.id.file_manager_file_detail_name)
    TextView download_detail_name;
    @Bind(R.id.file_manager_file_detail_type_title)
    TextView typeTextView;
    @Bind(R.id.file_manager_file_detail_directory_title)
    TextView directoryTextView;
    @Bind(R.id.file_manager_file_detail_type_value)
    TextView download_detail_type_value;
    @Bind(R.id.file_manager_file_detail_size_value)
    TextView download_detail_size_value;
    @Bind(R.id.file_manager_file_detail_date_value)
    TextView download_detail_date_value;
    @Bind(R.id.file_manager_file_detail_directory_value)
    TextView download_detail_directory_value;
    @Bind(R.id.file_manager_file_detail_download_url_value)
    TextView download_detail_download_url_value;
    /**
     * Whole rows rather than value views, so the multi-file summary can hide them completely.
     */
    @Bind(R.id.file_manager_file_detail_date)
    LinearLayout file_manager_file_detail_date;
    @Bind(R.id.file_manager_file_detail_size)
    LinearLayout file_manager_file_detail_size;
    /**
     * Hidden for several files, since there is then no single folder to open.
     */
    @Bind(R.id.file_manager_file_detail_download_open_location)
    View file_manager_file_detail_download_open_location;

    /**
     * Set only when exactly one file was passed; otherwise it stays null and open location does
     * nothing.
     */
    private FileInfo fileInfo = null;

    @Override
    public int getLayoutID() {
        return R.layout.activity_file_detail;
    }

    @Override
    public void initView(View contentView) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything below writes to the bound view fields, which must already be set once this
        // returns.
        super.onCreate(savedInstanceState);

        // 列表项传过来的要显示的文件
        Serializable file = getIntent().getSerializableExtra("file");
        // Anything other than a List leaves the page showing its layout defaults.
        if (file instanceof List) {
            List<FileInfo> files = (List<FileInfo>) file;

            // Exactly one entry gets full details; any other count takes the summary branch, so an
            // empty list shows a count of 0 and a formatted total of 0.
            if (files.size() == 1) {
                FileInfo fileInfo = files.get(0);
                this.fileInfo = fileInfo;
                download_detail_name.setText(fileInfo.getName());
                String typeString;
                // Maps the FileInfo type codes to labels; any code not listed shows as unknown.
                switch (fileInfo.getType()) {
                    case FileInfo.FILE_TYPE_IMAGE:
                        typeString = ResourceUtils.getResources().getString(R.string.type_image);
                        break;
                    case FileInfo.FILE_TYPE_VIDEO:
                        typeString = ResourceUtils.getResources().getString(R.string.type_video);
                        break;
                    case FileInfo.FILE_TYPE_DOCUMENT:
                        typeString = ResourceUtils.getResources().getString(R.string.type_text);
                        break;
                    case FileInfo.FILE_TYPE_APK:
                        typeString = ResourceUtils.getResources().getString(R.string.type_apk);
                        break;
                    case FileInfo.FILE_TYPE_ZIPS:
                        typeString = ResourceUtils.getResources().getString(R.string.type_zip);
                        break;
                    case FileInfo.FILE_TYPE_AUDIO:
                        typeString = ResourceUtils.getResources().getString(R.string.type_music);
                        break;
                    case FileInfo.FILE_TYPE_WEB_OFFLINE:
                        typeString = ResourceUtils.getResources().getString(R.string.type_html);
                        break;
                    case FileInfo.FILE_TYPE_OTHERS:
                        typeString = ResourceUtils.getResources().getString(R.string.type_other);
                        break;
                    default:
                        typeString = ResourceUtils.getResources().getString(R.string.type_unknown);
                        break;
                }
                download_detail_type_value.setText(typeString);
                download_detail_size_value.setText(
                        FileSizeUtils.formatSize(fileInfo.getSize()));
                // getCreateTime yields milliseconds, rescaling a seconds-based value first.
                download_detail_date_value.setText(
                        DateUtils2.formatTimestamp(fileInfo.getCreateTime()));
                // The folder is the path up to its last '/', e.g. /sdcard/Download/a.txt gives
                // /sdcard/Download; the path is expected to contain a slash.
                download_detail_directory_value.setText(fileInfo.getFilePath()
                        .substring(0, fileInfo.getFilePath().lastIndexOf("/")));
            } else {
                // Summed as a long like getSize; two files of 1000 and 500 bytes give 1500 before
                // formatting.
                long totalSize = 0;
                for (FileInfo fileInfo : files) {
                    totalSize += fileInfo.getSize();
                }
                download_detail_name.setText(R.string.multi_files);
                // The type and directory rows are reused for the summary: the type value shows the
                // count, the directory value the total size, and their titles are relabelled to
                // match.
                download_detail_type_value.setText(String.valueOf(files.size()));
                typeTextView.setText(R.string.file_manager_detail_activity_file_number);
                directoryTextView.setText(R.string.file_manager_detail_activity_size);
                download_detail_directory_value.setText(FileSizeUtils.formatSize(totalSize));
                file_manager_file_detail_date.setVisibility(View.GONE);
                file_manager_file_detail_size.setVisibility(View.GONE);
                file_manager_file_detail_download_open_location.setVisibility(View.GONE);
            }

        }

    }

    @OnClick({R.id.file_manager_file_detail_download_open_location, R.id.file_manager_file_detail_download_rename})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_manager_file_detail_download_open_location:
                // Only the single-file case sets fileInfo, so this ignores taps on a multi-file
                // summary.
                if (fileInfo == null) {
                    return;
                }
                // The picker allows one selection and hides checkboxes; the filter copies every
                // item into a new list and returns null or empty input as it came.
                FilePickerConfig config = FilePickerManager.INSTANCE.from(this);
                config.maxSelectable(1);
                config.filter(new AbstractFileFilter() {
                    @Override
                    public ArrayList<FileItemBeanImpl> doFilter(ArrayList<FileItemBeanImpl> files) {
                        if (files != null && files.size() != 0) {
                            ArrayList<FileItemBeanImpl> imageList = new ArrayList<>();
                            for (FileItemBeanImpl lFile : files) {
                                imageList.add(lFile);
                            }
                            files = imageList;
                        }
                        return files;
                    }
                }).showCheckBox(false);
                // The root is the file's parent folder, and 1 is the request code the picker's
                // result will carry.
                config.setCustomRootPath(new File(fileInfo.getFilePath()).getParent()).forResult(1);
                break;
            case R.id.download_detail_download_rename:

                break;
        }
    }
}
