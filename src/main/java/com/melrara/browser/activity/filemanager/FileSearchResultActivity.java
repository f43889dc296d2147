/*
 * Searches device files by name while the user types. Each non-empty edit, and each IME search
 * action, starts a TaskExecutor task that lists candidate files, keeps those whose name contains
 * the keyword and that still exist on disk, and posts a growing snapshot to the UI after every
 * match. The final list follows in onPostExecute. A generation counter shared by the UI and the
 * tasks discards output from any search that a newer search or a cleared box has replaced.
 */
package com.melrara.browser.activity.filemanager;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.DateUtils2;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.utils.KeyboardUtils;
import com.melrara.browser.view.DownloadTitleBarView;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ThreadUtils;
import com.melrara.framework.util.TouchAreaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件搜索结果（单选/多选模式）
 */
public class FileSearchResultActivity extends BaseActivity {

    @Bind(R.id.tbv_file_search_title)
    DownloadTitleBarView mTitleBarView;
    @Bind(R.id.tbv_file_search_input)
    LinearLayout tbv_file_search_input;
    @Bind(R.id.file_search_title_input_back)
    ImageView file_search_title_input_back;
    @Bind(R.id.file_search_input_edittext)
    EditText file_search_input_edittext;
    @Bind(R.id.file_manager_search_result)
    TextView file_manager_search_result;
    @Bind(R.id.file_manager_search_result_parent)
    LinearLayout file_manager_search_result_parent;

    /**
     * Resolved in initView. The watcher, the title bar listeners and every search callback call
     * into it.
     */
    FileSearchResultPage resultPage;
    /**
     * 关键字
     */
    private String keyword = "";

    /**
     * Bumped by each search and by clearing the box. For example, typing "ab" then "abc" starts
     * tasks 1 and 2, and task 1's posts and result are then dropped because the value is 2.
     */
    private int searchGeneration;

    /**
     * Looked up by id rather than bound. Its text stays blank until a search finds nothing.
     */
    TextView emptyView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_file_search;
    }

    @Override
    public void initView(View mView) {
        file_search_input_edittext.addTextChangedListener(searchTextWatcher);
        file_search_input_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId 0, which is IME_ACTION_UNSPECIFIED, also arrives for an Enter key
                // press, so hardware Enter searches too. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    searchFiles();
                    KeyboardUtils.hideKeyboard(FileSearchResultActivity.this);
                    return true;
                }
                return false;
            }
        });
        // The count row stays hidden until a search produces matches.
        file_manager_search_result_parent.setVisibility(View.GONE);
        resultPage = (FileSearchResultPage) getSupportFragmentManager().findFragmentById(R.id.detail_category_fragment);
        // 点击返回按钮关闭页面
        file_search_title_input_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TouchAreaUtils.expandTouchArea(file_search_title_input_back);
        // 确认按钮点击,退出多选模式
        mTitleBarView.setTitleBarConfirmTextListener(new DownloadTitleBarView.OnTitleBarConfirmTextListener() {
            @Override
            public void onConfirmTextClick(View v) {
                resultPage.setSelectMode(false);
                resultPage.deselectAll();
            }
        });
        // 点击全选和取消按钮
        mTitleBarView.setTitleBarBackTextListener(new DownloadTitleBarView.OnTitleBarBackTextListener() {
            @Override
            public void onBackTextClick(View v) {
                TextView textView = (TextView) v;
                if (textView.getText().equals(ResourceUtils.getResources().getString(R.string.base_select_all))) {
                    //全选
                    resultPage.selectAll(true);
                } else if (textView.getText().equals(ResourceUtils.getResources().getString(R.string.base_select_all_cancel))) {
                    //取消全选
                    resultPage.selectAll(false);
                }
            }
        });
        // Blanked so no "no results" message shows before the first search.
        emptyView = (TextView) findViewById(R.id.file_manager_empty_view_textview);

        emptyView.setText("");
    }

    @Override
    public void onNightMode() {
    }

    /**
     * 搜索框的文本监听器
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String temp = s.toString().trim();
                // An empty box bumps the generation so any running task's posts are dropped. It
                // then clears the list and hides the count, and keyword keeps its previous value.
                if (TextUtils.isEmpty(temp)) {
                    searchGeneration++;
                    resultPage.clearFiles();
                    file_manager_search_result_parent.setVisibility(View.GONE);
                    return;
                }
                keyword = temp;
                searchFiles();
            } catch (Exception e) {
                // Errors while filtering are logged, and the typing session continues.
                Logger.logError(e);
            }
        }
    };

    /**
     * 关键字搜索
     */
    public final void searchFiles() {
        // Each call starts a new task; results of an earlier one are ignored once a newer one starts.
        final int generation = ++searchGeneration;
        // Captured so the scan uses the keyword as it was at start, even if the user keeps typing.
        final String query = keyword;
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {
            @Override
            public java.lang.Object doInBackground() {
                return queryMatches();
            }

            @Override
            public void onPostExecute(Object result) {
                // The result is the list returned by queryMatches in doInBackground.
                ArrayList<FileInfo> files = (ArrayList<FileInfo>) result;
                super.onPostExecute(files);
                // A newer search or a cleared box has replaced this task, so its final result must
                // not overwrite the screen.
                if (generation != searchGeneration) {
                    return;
                }
                // A positive count fills the result label. Zero hides the row and shows the empty
                // tips text in emptyView.
                if (files.size() > 0) {
                    file_manager_search_result.setText(String.format(getString(R.string.file_manager_search_activity_result_txt), files.size()));
                    file_manager_search_result_parent.setVisibility(View.VISIBLE);
                } else {
                    file_manager_search_result_parent.setVisibility(View.GONE);
                    emptyView.setText(R.string.file_manager_search_activity_result_tips);
                }
                // The final list replaces the last progressive snapshot.
                resultPage.setFiles(files);
            }

            private ArrayList<FileInfo> queryMatches() {
                final ArrayList<FileInfo> temp = new ArrayList<>();
                try {
                    List<FileInfo> tempU = FileManagerUtils.getFilesByType(0);
                    for (FileInfo mFileInfo : tempU) {
                        // String.contains is case-sensitive, so the query "report" does not match
                        // "Report.pdf".
                        if (mFileInfo.getName().contains(query)) {
                            // 避免出现获取到文件但系统已删除的情况
                            File file = new File(mFileInfo.getFilePath());
                            // A file listed but already deleted from storage is skipped.
                            if (file.exists()) {
                                temp.add(mFileInfo);
                                // Posts progress per match, passing a copy of the list as it
                                // stands at the time of posting.
                                final ArrayList<FileInfo> snapshot = new ArrayList<>(temp);
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each progress post checks the generation again, because
                                        // it runs later on the UI thread.
                                        if (generation != searchGeneration) {
                                            return;
                                        }
                                        file_manager_search_result_parent.setVisibility(View.VISIBLE);
                                        file_manager_search_result.setText(String.format(getString(R.string.file_manager_search_activity_result_txt_doing), snapshot.size()));
                                        resultPage.setFiles(snapshot);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    DateUtils2.init();
                }

                // If an exception stops the scan, the matches collected so far are still returned.
                return temp;
            }
        });
    }
}
