/*
 * Links FileBasePage's select-mode hooks to the title bar of FileRecentTxtActivity. Entering
 * multi-select shows the text buttons, leaving it restores the icons, and the select-all label
 * becomes the back text. The instanceof checks turn these hooks into no-ops under any other host.
 */
package com.melrara.browser.activity.filemanager;

/**
 * 最近看过的txt页面
 */
public class FileRecentTxtPage extends FileBasePage {

    @Override
    protected final void onSelectionReset() {
        super.onSelectionReset();
    }

    /**
     * 多选模式的时候显示在View
     */
    @Override
    protected final void onSelectModeEntered() {
        if (getActivity() instanceof FileRecentTxtActivity) {
            ((FileRecentTxtActivity) getActivity()).mTitleBarView.showTitleBarTexts();
        }

    }

    /**
     * 取消多选模式的时候恢复标题栏图标
     */
    @Override
    protected final void onSelectModeExited() {
        if (getActivity() instanceof FileRecentTxtActivity) {
            ((FileRecentTxtActivity) getActivity()).mTitleBarView.showTitleBarImages();
        }
    }

    /**
     * 多选状态下改变全选/取消全选文本
     */
    @Override
    protected final void onSelectAllTextChanged(String selectAllText) {
        // The activity's back-text listener compares this same text to decide between selecting
        // all and clearing the selection.
        if (getActivity() instanceof FileRecentTxtActivity) {
            ((FileRecentTxtActivity) getActivity()).mTitleBarView.addBackTextView(selectAllText);
        }
    }

    /**
     * 刷新底部栏
     */
    @Override
    public final void refreshBottomBar() {
        super.refreshBottomBar();
    }
}
