/*
 * Lists recently read text files. loadRecentTxts reads every RecentTxt record from RecentTxtDao,
 * copies each one into a FileInfo and hands the list to the FileRecentTxtPage fragment. That
 * happens in initView and again on every onResume. The title bar's confirm text ends multi-select,
 * and its back text toggles select-all. The page changes those texts through its select-mode
 * hooks.
 */
package com.melrara.browser.activity.filemanager;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.RecentTxt;
import com.melrara.browser.cache.RecentTxtDao;
import com.melrara.browser.view.DownloadTitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近看过的txt（多选模式 / 单选模式）
 */
public class FileRecentTxtActivity extends BaseActivity {

    @Bind(R.id.file_manager_recent_txt_title)
    DownloadTitleBarView mTitleBarView;

    FileRecentTxtPage page;

    @Override
    public int getLayoutID() {
        return R.layout.activity_file_recent_txt;
    }

    @Override
    public void initView(View mView) {
        // page must be assigned before loadRecentTxts, which calls page.setFiles on it.
        page = (FileRecentTxtPage) getSupportFragmentManager().findFragmentById(R.id.file_manager_recent_txt_fragment);
        loadRecentTxts();

        // 确认按钮点击,退出多选模式
        mTitleBarView.setTitleBarConfirmTextListener(new DownloadTitleBarView.OnTitleBarConfirmTextListener() {
            @Override
            public void onConfirmTextClick(View v) {
                // Select mode is turned off first, and then any leftover selection is cleared.
                page.setSelectMode(false);
                page.deselectAll();
            }
        });

        // 点击全选和取消按钮
        mTitleBarView.setTitleBarBackTextListener(new DownloadTitleBarView.OnTitleBarBackTextListener() {
            @Override
            public void onBackTextClick(View v) {
                TextView textView = (TextView) v;
                // The action depends on the label's current text, which the page sets through
                // onSelectAllTextChanged. Any other text does nothing.
                if (textView.getText().equals(ResourceUtils.getResources().getString(R.string.base_select_all))) {
                    //全选
                    page.selectAll(true);
                } else if (textView.getText().equals(ResourceUtils.getResources().getString(R.string.base_select_all_cancel))) {
                    //取消全选
                    page.selectAll(false);
                }
            }
        });
    }

    @Override
    public void onNightMode() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded each time the screen returns, so changes made to the records
        // elsewhere show up.
        loadRecentTxts();
    }

    /**
     * Each record maps field by field to a FileInfo. The FileInfo id is the record's original id,
     * and the stored deleteSelected flag is carried over. The DAO's order is kept.
     */
    private void loadRecentTxts() {
        // 加载最近看过的txt
        ArrayList<FileInfo> files = new ArrayList<>();
        List<RecentTxt> recentTxts = RecentTxtDao.getInstance().getAll();
        for (RecentTxt txt : recentTxts) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setName(txt.getFileName());
            fileInfo.setExtension(txt.getExtension());
            fileInfo.setFilePath(txt.getFilePath());
            fileInfo.setCreateTime(txt.getCreateTime());
            fileInfo.setId(txt.getOriginalId());
            fileInfo.setDeleteSelected(txt.isDeleteSelected());
            fileInfo.setSize(txt.getSize());
            fileInfo.setType(txt.getType());
            files.add(fileInfo);
        }
        // The page's list is replaced as a whole, not merged.
        page.setFiles(files);
    }
}
