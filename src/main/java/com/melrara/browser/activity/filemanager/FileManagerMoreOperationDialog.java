/*
 * Shows a menu of rename, open-with and details actions for the files the caller puts in files.
 * initView enables the rows and colours their labels according to how many files there are and
 * whether renameEnabled is set. onClick then checks the same conditions again before it starts the
 * matching activity or the system viewer, and it always dismisses the dialog afterwards.
 */
package com.melrara.browser.activity.filemanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseDialog;
import com.melrara.framework.util.MimeTypes;
import com.melrara.framework.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 文件的更多操作对话框
 */
public class FileManagerMoreOperationDialog extends BaseDialog {

    /**
     * Filled in by the generated ViewBinder. Each image view is paired with a label whose colour
     * goes grey or black to match the row's enabled state.
     */
    @Bind(R.id.file_manager_more_operation_rename_imageview)
    View renameImageView;
    @Bind(R.id.file_manager_more_operation_rename_textview)
    TextView renameTextView;
    @Bind(R.id.file_manager_more_operation_open_other_imageview)
    View otherImageView;
    @Bind(R.id.file_manager_more_operation_open_other_textview)
    TextView otherTextView;
    @Bind(R.id.file_manager_more_operation_detail_imageview)
    View detailImageView;
    @Bind(R.id.file_manager_more_operation_detail_textview)
    TextView detailTextView;

    /**
     * When false, rename stays greyed even for a single file, and onClick's rename branch also
     * refuses to act.
     */
    public boolean renameEnabled = true;
    /**
     * Must be set before initView runs, because initView reads it once to pick mFile and the row
     * states. onClick reads its size again later.
     */
    public List<FileInfo> files;
    /**
     * The first entry of files. It stays null when files was null or empty, and every onClick
     * branch checks it for null.
     */
    private FileInfo mFile;

    @Override
    public void initView(View view) {
        // There are three states. With no files every row is disabled. With several files only
        // details is enabled. With exactly one file all three rows are enabled. For example, three
        // selected files grey out rename and open-with.
        if (files != null && files.size() > 0) {
            mFile = files.get(0);
            // 多选状态对应View的状态
            if (files.size() > 1) {
                renameImageView.setEnabled(false);
                otherImageView.setEnabled(false);
                detailImageView.setEnabled(true);

                renameTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_grey_color));
                otherTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_grey_color));
                detailTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.black_242424));
            } else {
                renameImageView.setEnabled(true);
                otherImageView.setEnabled(true);
                detailImageView.setEnabled(true);

                renameTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.black_242424));
                otherTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.black_242424));
                detailTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.black_242424));
            }
        } else {
            renameImageView.setEnabled(false);
            otherImageView.setEnabled(false);
            detailImageView.setEnabled(false);

            renameTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_grey_color));
            otherTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_grey_color));
            detailTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_grey_color));
        }
        // This runs after the count-based state on purpose, so it overrides the rename row being
        // enabled for a single file.
        if (!renameEnabled) {
            renameImageView.setEnabled(false);
            renameTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_grey_color));
        }
    }

    @OnClick({R.id.file_manager_more_operation_rename_parent,
            R.id.file_manager_more_operation_open_other_parent,
            R.id.file_manager_more_operation_detail_parent})
    public void onClick(View view) {
        // Each branch breaks to the shared dismiss(), so tapping a greyed row still closes the
        // dialog without doing anything.
        switch (view.getId()) {
            case R.id.file_manager_more_operation_rename_parent:
                // 重命名
                if (renameEnabled && mFile != null && files.size() == 1) {
                    Analytics.logEvent("lsbr_fileitem_rename");
                    Intent intent = new Intent(getContext(), FileModifyNameActivity.class);
                    // Only the original name is passed. FileModifyNameActivity returns any new
                    // name through an event bus post, not as an activity result.
                    intent.putExtra("ORIGIN_NAME_TAG", mFile.getName());
                    intent.putExtra("TYPE_NAME",
                            "modify_file_name");
                    startActivity(intent);
                }
                break;
            case R.id.file_manager_more_operation_open_other_parent:
                // 使用其它方式打开
                if (mFile != null && files.size() == 1) {
                    Analytics.logEvent("lsbr_fileitem_openstyle");
                    // The extension is the text after the last dot, so "notes.v2.txt" gives "txt".
                    // For a name without a dot, lastIndexOf returns -1, so the whole name is
                    // passed.
                    String mimeType = MimeTypes.getMimeType(mFile.getName().substring(mFile.getName().lastIndexOf('.') + 1));
                    Intent intentOpen = new Intent();
                    intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentOpen.setAction(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                        intentOpen.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(mFile.getFilePath()));
                        intentOpen.setDataAndType(contentUri, mimeType);
                    } else {//否则使用Uri.fromFile(file)方法获取Uri
                        intentOpen.setDataAndType(Uri.fromFile(new File(mFile.getFilePath())), mimeType);
                    }
                    // When no app handles the type, startActivity throws. The user sees a toast
                    // instead of a crash.
                    try {
                        startActivity(intentOpen);
                    } catch (Exception e) {
                        ToastUtils.showToast(getContext().getApplicationContext(), ResourceUtils.getResources().getString(R.string.file_manager_no_activity_open));
                    }
                }
                break;
            case R.id.file_manager_more_operation_detail_parent:
                // 详情
                if (mFile != null && files.size() > 0) {
                    Analytics.logEvent("lsbr_fileitem_detail");
                    Intent intent = new Intent(getContext(), FileDetailActivity.class);
                    intent.putExtra("file", (Serializable) files);
                    startActivity(intent);
                }
                break;
        }

        // Reached after every row click, whether or not an action ran.
        dismiss();
    }

    @Override
    public int getLayoutID() {
        return R.layout.file_more_operation;
    }
}
