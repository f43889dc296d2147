/*
 * Specialises FileBasePage for search results. In multi-select it shows the confirm title bar in
 * place of the search input, and it hides the keyboard when the selection resets. refreshBottomBar
 * keeps exactly one of the title bar and the input row visible. updateAdapter does not refresh the
 * adapter in place. It asks the host activity to run the search again.
 */
package com.melrara.browser.activity.filemanager;

import android.view.View;

import com.melrara.browser.utils.KeyboardUtils;

/**
 * 文件搜索结果页面
 */
public class FileSearchResultPage extends FileBasePage {

    @Override
    protected final void onSelectionReset() {
        super.onSelectionReset();
        // The keyboard is hidden on each selection reset so it does not cover the list.
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * 多选模式的时候显示在View
     */
    @Override
    protected final void onSelectModeEntered() {
        if (getActivity() instanceof FileSearchResultActivity) {
            ((FileSearchResultActivity) getActivity()).mTitleBarView.showTitleBarTexts();
        }

    }

    /**
     * 取消多选模式的时候隐藏View
     */
    @Override
    protected final void onSelectModeExited() {
        // Unlike the recent-txt page, the title bar is hidden entirely here. refreshBottomBar
        // brings back the search input.
        if (getActivity() instanceof FileSearchResultActivity) {
            ((FileSearchResultActivity) getActivity()).mTitleBarView.setVisibility(View.GONE);
        }
    }


    /**
     * 多选状态下改变全选/取消全选文本
     */
    @Override
    protected final void onSelectAllTextChanged(String selectAllText) {
        if (getActivity() instanceof FileSearchResultActivity) {
            ((FileSearchResultActivity) getActivity()).mTitleBarView.addBackTextView(selectAllText);
        }
    }

    /**
     * 根据选择模式切换显示标题栏或搜索框
     */
    @Override
    public final void refreshBottomBar() {
        super.refreshBottomBar();

        // The cast is unchecked, unlike the hooks above, so this page must be hosted by
        // FileSearchResultActivity or a ClassCastException follows.
        FileSearchResultActivity activity = (FileSearchResultActivity) getActivity();
        // selectMode comes from FileBasePage. True shows the title bar and hides the input, and
        // false does the opposite.
        boolean showConfirmTitle = selectMode;
        activity.mTitleBarView.setVisibility(showConfirmTitle ? View.VISIBLE : View.GONE);
        activity.tbv_file_search_input.setVisibility(showConfirmTitle ? View.GONE : View.VISIBLE);
    }

    @Override
    protected final void updateAdapter() {
        FileSearchResultActivity activity = (FileSearchResultActivity) getActivity();
        // Data changes re-run the search with the current keyword, bumping the generation, so any
        // older task's output is discarded.
        activity.searchFiles();
    }
}
