/*
 * Base fragment that lists FileInfo items in a RecyclerView and lets the user check some of them
 * to share, delete, rename or open more operations. The page and its CommonFileInfoAdapter share
 * one fileInfos list. The per-item checked flags drive the rest: countSelected and
 * getSelectedFiles read them, selectAll and deselectAll write them, and refreshBottomBar turns the
 * count into active or grey bottom-bar buttons. setSelectMode shows that bar and calls hooks that
 * subclasses override. Deletes run once a dialog is confirmed, and renames arrive as an EventBus
 * event on the main thread.
 */
package com.melrara.browser.activity.filemanager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bean.RecentTxt;
import com.melrara.browser.cache.RecentTxtDao;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.framework.download.mime.MimeCategory;
import com.melrara.framework.download.mime.sniffer.MimeCategoryRegistry;
import com.melrara.framework.util.IntentFactory;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.melrara.browser.constant.EventConstants;

public class FileBasePage extends BaseFragment {
    /**
     * The category class given to setMimeClass; mimeHandler holds the registry entry looked up for
     * it.
     */
    protected Class<? extends MimeCategory> mimeClass;
    /**
     * After initView, setFiles or updateAdapter the adapter holds this same list object, so
     * changes to it show once the adapter is notified.
     */
    protected ArrayList<FileInfo> fileInfos = new ArrayList<>();
    protected CommonFileInfoAdapter adapter = null;
    @Bind(R.id.file_manager_recyclerview)
    RecyclerView mFileInfoRecyclerView;

    @Override
    public void initView(View view) {
        // The custom manager catches an IndexOutOfBoundsException during layout; see
        // CustomLinearLayoutManager.
        mFileInfoRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        // The adapter is built only once, over the fileInfos list current at that time; later
        // calls keep the existing adapter.
        if (adapter == null) {
            adapter = new CommonFileInfoAdapter(this, fileInfos);
            mFileInfoRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * True while items can be checked; it is changed through setSelectMode so that the bar and the
     * hooks follow the new value.
     */
    protected boolean selectMode;

    protected MimeCategory mimeHandler;
    /**
     * Total size of the checked items, recomputed from zero by each call to countSelected.
     */
    protected long selectedSize = 0;

    public final boolean isSelectMode() {
        return selectMode;
    }

    /**
     * After clear() the list is always empty, so the empty view is always shown here. Needs
     * initView to have run, since it uses adapter and emptyView.
     */
    public final void clearFiles() {
        this.fileInfos.clear();
        adapter.notifyDataSetChanged();
        boolean hasData = this.fileInfos.size() != 0;
        emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    public final void setFiles(ArrayList<FileInfo> files) {
        // Replaces the list reference instead of copying into it, then points the adapter at the
        // same object; the empty view shows when the new list has no items.
        this.fileInfos = files;
        boolean hasData = this.fileInfos.size() != 0;
        emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        adapter.fileInfos = this.fileInfos;
        adapter.notifyDataSetChanged();
    }

    public final void setMimeClass(Class<? extends MimeCategory> mimeClass) {
        this.mimeClass = mimeClass;
        // Resolves the handler for the category from the registry singleton. The adapter must
        // already exist, because updateAdapter uses it.
        this.mimeHandler = MimeCategoryRegistry.InstanceHolder.getInstance().findByClass(mimeClass);
        updateAdapter();
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
 
    protected void updateAdapter() {
        // Points the adapter at fileInfos again in case the field was replaced, then redraws every
        // row.
        adapter.fileInfos = fileInfos;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        // In select mode, back leaves that mode and clears every checked flag, then returns true
        // so the press is consumed; otherwise the base class decides.
        if (selectMode) {
            setSelectMode(false);
            this.deselectAll();
            return true;
        }
        return super.onBackPressed();
    }

    private RelativeLayout moreContainer;
    @Bind(R.id.empty_view)
    LinearLayout emptyView;

    @Override
    public void onResume() {
        super.onResume();
        // The bottom bar belongs to the activity's window, not to this fragment's view, so it is
        // looked up from the decor view. It stays null until the first onResume, and the bar code
        // skips its work until then.
        moreContainer = (RelativeLayout) getActivity().getWindow().getDecorView().findViewById(R.id.file_manager_more_container);
    }

    public final void selectAll(boolean isSelected) {
        // Sets every item's flag, then refreshes the bar counts and the rows.
        for (FileInfo fileInfo : fileInfos) {
            fileInfo.setDeleteSelected(isSelected);
        }
        refreshBottomBar();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void setSelectMode(boolean mode) {
        this.selectMode = mode;
        // When the bar is still null only its visibility is skipped; the hooks, the refresh and
        // the notify still run.
        if (moreContainer != null) {
            moreContainer.setVisibility(this.selectMode ? View.VISIBLE : View.GONE);
        }
        if (selectMode) {
            onSelectModeEntered();
        } else {
            onSelectModeExited();
        }
        // The refresh comes after the hooks, so the bar and the select-all label match the mode
        // just set.
        refreshBottomBar();
        adapter.notifyDataSetChanged();
    }

    protected void onSelectModeEntered() {

    }

    protected void onSelectModeExited() {

    }

    /**
     * 统计选中的文件数量，并累计选中文件的大小
     * @return 选中的文件数量
     */
    protected final int countSelected() {
        // Both the count and the running total start at zero on each call. Example: checked items
        // of size 100 and 250 return 2 and leave selectedSize at 350; null entries are skipped.
        int val = 0;
        selectedSize = 0;
        if (fileInfos != null) {
            for (FileInfo fileInfo : fileInfos) {
                if (fileInfo != null && fileInfo.isDeleteSelected()) {
                    selectedSize += fileInfo.getSize();
                    val++;
                }
            }
        }

        return val;
    }

    public void refreshBottomBar() {
        if (moreContainer == null) {
            return;
        }

        // Share and more need exactly one checked item; delete needs at least one. With 3 checked,
        // share and more turn grey and stop taking clicks, while delete stays active.
        final int filesSelected = countSelected();

        // 仅选中一个文件时可分享和更多操作
        if (filesSelected == 0 || filesSelected >= 2) {
            ((ImageView) moreContainer.findViewById(R.id.file_manager_share_imageview)).setImageResource(R.drawable.download_more_share_grey);
            ((TextView) moreContainer.findViewById(R.id.file_manager_share_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom_grey));
            moreContainer.findViewById(R.id.file_manager_share).setClickable(false);

            ((ImageView) moreContainer.findViewById(R.id.file_manager_bottom_more_imageview)).setImageResource(R.drawable.download_more_more_grey);
            ((TextView) moreContainer.findViewById(R.id.file_manager_bottom_more_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom_grey));
            moreContainer.findViewById(R.id.file_manager_bottom_more).setClickable(false);
        } else {
            ((ImageView) moreContainer.findViewById(R.id.file_manager_share_imageview)).setImageResource(R.drawable.download_more_share);
            ((TextView) moreContainer.findViewById(R.id.file_manager_share_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom));
            moreContainer.findViewById(R.id.file_manager_share).setClickable(true);

            ((ImageView) moreContainer.findViewById(R.id.file_manager_bottom_more_imageview)).setImageResource(R.drawable.download_more_more);
            ((TextView) moreContainer.findViewById(R.id.file_manager_bottom_more_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom));
            moreContainer.findViewById(R.id.file_manager_bottom_more).setClickable(true);
        }

        if (filesSelected == 0) {
            ((ImageView) moreContainer.findViewById(R.id.file_manager_delete_imageview)).setImageResource(R.drawable.download_more_delete_grey);
            ((TextView) moreContainer.findViewById(R.id.file_manager_delete_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom_grey));
            moreContainer.findViewById(R.id.file_manager_delete).setClickable(false);
        } else {
            ((ImageView) moreContainer.findViewById(R.id.file_manager_delete_imageview)).setImageResource(R.drawable.download_more_delete);
            ((TextView) moreContainer.findViewById(R.id.file_manager_delete_textview)).setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.download_more_bottom));
            moreContainer.findViewById(R.id.file_manager_delete).setClickable(true);
        }

        // The label is set only in select mode. When every item is checked it offers cancel,
        // otherwise select all, and the text goes to the onSelectAllTextChanged hook.
        if (selectMode) {
            if (filesSelected == fileInfos.size()) {
                onSelectAllTextChanged(ResourceUtils.getResources().getString(R.string.base_select_all_cancel));
            } else {
                onSelectAllTextChanged(ResourceUtils.getResources().getString(R.string.base_select_all));
            }
        }
    }

    /**
     * Empty hook; a subclass shows the label that refreshBottomBar passes in.
     */
    protected void onSelectAllTextChanged(String text) {
    }

    private List<FileInfo> getSelectedFiles() {
        // Builds a new list of the checked items in list order, so a caller can keep it after
        // fileInfos changes.
        List<FileInfo> files = new ArrayList<>();
        for (FileInfo fileInfo : fileInfos) {
            if (fileInfo.isDeleteSelected()) {
                files.add(fileInfo);
            }
        }

        return files;
    }

    protected void onSelectionReset() {
    }

    @Override
    public int getLayoutID() {
        return R.layout.file_category_detail_layout;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo eventInfo) {
        // 重命名第一个选中的文件
        if (eventInfo.getId() == EventConstants.EVT_FUNCTION_FILE_MANAGER_MODIFY_FILE_NAME) {
            // Select mode ends first. setSelectMode does not clear the flags, so the loop below
            // still finds the checked file.
            this.setSelectMode(false);
            // Only the first checked item is handled, because every path through the body ends at
            // a break.
            for (FileInfo fileInfo: fileInfos) {
                if (fileInfo.isDeleteSelected()) {
                    try {
                        File oldFile = new File(fileInfo.getFilePath());
                        // The event message becomes the new name in the same parent directory; for
                        // example /sdcard/a.txt with message b.txt becomes /sdcard/b.txt.
                        File newFile = new File(oldFile.getParent() + File.separator + eventInfo.getMsg());
                        // If the rename on disk fails, nothing else is updated, so every store
                        // keeps the old name and path.
                        if (!oldFile.renameTo(newFile)) {
                            break;
                        }
                        // After a successful rename, the media record, this item, the recent
                        // record and the matching per-type cache entry (found by id) are updated
                        // in that order.
                        FileManagerUtils.updateMediaPath(fileInfo.getId(), eventInfo.getMsg(), newFile.getPath());
                        fileInfo.setName(eventInfo.getMsg());
                        fileInfo.setFilePath(newFile.getPath());

                        RecentTxtDao.getInstance().updateFile(fileInfo.getId(), eventInfo.getMsg(), newFile.getPath());

                        for (FileInfo cachedFile: FileManagerUtils.getFilesByType(fileInfo.getType())) {
                            if (cachedFile.getId().equals(fileInfo.getId())) {
                                cachedFile.setName(eventInfo.getMsg());
                                cachedFile.setFilePath(newFile.getPath());
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // An error in any of these updates is only logged; updates already done
                        // are not undone.
                        Logger.logError(e.toString());
                    }

                    break;
                }
            }
        }
    }


    // 重设选取
    public final void deselectAll() {
        // Only clears the flags; it does not notify the adapter or refresh the bar.
        for (FileInfo fileInfo : fileInfos) {
            if (fileInfo != null) {
                fileInfo.setDeleteSelected(false);
            }
        }
    }

    /**
     * Layout manager that catches an IndexOutOfBoundsException thrown while laying out children
     * and logs it instead of letting it crash the app; that layout pass ends early.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Logger.logError(e.toString());
            }
        }
    }

    @OnClick({R.id.file_manager_share, R.id.file_manager_delete, R.id.file_manager_bottom_more})
    public void onClick(View view) {
        switch (view.getId()) {
            // Delete first asks for confirmation in a dialog; nothing is removed unless the
            // confirm button is pressed.
            case R.id.file_manager_delete:
                Analytics.trackEvent("lsbr_fileitem_delete");
                Analytics.trackEvent("lsbr_dl_dfile");
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View confirmView = layoutInflater.inflate(R.layout.file_manager_delete_confirm_dialog, null, false);
                CustomDialog confirmDialog = new CustomDialog.Builder(getContext())
                        .setView(confirmView)
                        .setCanceledOnTouchOutside(true)
                        .setCancleButton(R.string.base_cancel, null)
                        .setGravity(Gravity.CENTER)
                        .setConfirmButtonColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.red))
                        .setConfirmButton(R.string.file_manager_delete_files_tips_confirm_button, new CustomDialog.OnDialogConfirmClickListener() {
                            // Gathers the deleted items so they can be removed from fileInfos
                            // after the loop; removing them inside the for-each over fileInfos
                            // would throw ConcurrentModificationException.
                            private ArrayList<FileInfo> toDelete = new ArrayList<>();
                            @Override
                            public void confirm(final CustomDialog dialog) {
                                // A loading popup is shown while the files are removed. All the
                                // work below runs on the calling thread, and the popup is
                                // dismissed at the end.
                                View loadingPage = LayoutInflater.from(getContext()).inflate(R.layout.file_manager_delete_loading, null, false);
                                PopupWindow popupWindow = new PopupWindow(loadingPage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                                popupWindow.showAtLocation(new LinearLayout(getContext()), Gravity.CENTER, 0, 0);
                                for (FileInfo file : fileInfos) {
                                    if (file.isDeleteSelected()) {
                                        toDelete.add(file);
                                        // Files are deleted from storage in the first pass. The
                                        // result of deleteFile is not checked here, so every
                                        // checked item is also dropped from the lists.
                                        FileManagerUtils.deleteFile(file.getFilePath());
                                    }
                                }

                                for (FileInfo sfile : toDelete) {
                                    fileInfos.remove(sfile);
                                    FileManagerUtils.allFiles.remove(sfile);
                                    // Each item is removed from the page list, the global list and
                                    // its per-type cache. Then the first recent record for the
                                    // current user is deleted; if the query fails, the error is
                                    // logged and the loop goes on.
                                    FileManagerUtils.getFilesByType(sfile.getType()).remove(sfile);

                                    RecentTxtDao recentTxtDao = RecentTxtDao.getInstance();
                                    String id = sfile.getId();
                                    try {
                                        List<RecentTxt> recentTxtList = recentTxtDao.dao.queryBuilder().where().eq("originalId", id).and()
                                                .eq("user", LoginState.currentUser).query();
                                        if (recentTxtList != null && recentTxtList.size() > 0) {
                                            recentTxtDao.delete(recentTxtList.get(0));
                                        }
                                    } catch (Exception e) {
                                        Logger.logException(e);
                                    }
                                }
                                // Cleared so the listener's list starts empty if confirm runs
                                // again.
                                toDelete.clear();
                                popupWindow.dismiss();
                                ToastUtils.showToast(getContext(), R.string.app_download_delete_success);
                                // The adapter redraws from the shorter list, then select mode
                                // ends, which also refreshes the bar.
                                updateAdapter();
                                setSelectMode(false);
                                dialog.dismiss();
                            }
                        }).create();
                confirmDialog.show();
                break;
            case R.id.file_manager_bottom_more:
                Analytics.trackEvent("lsbr_fileitem_more");
                FileManagerMoreOperationDialog moreOperationDialog = new FileManagerMoreOperationDialog();
                // The dialog gets a new list holding the checked items.
                moreOperationDialog.files = getSelectedFiles();
                moreOperationDialog.show(getContext(), null);
                break;
            case R.id.file_manager_share:
                Analytics.trackEvent("lsbr_fileitem_share");
                try {
                    // Uses the first checked item, since the share button is clickable only when
                    // exactly one item is checked. With none checked, get(0) throws and the error
                    // is only logged.
                    FileInfo fileInfo = getSelectedFiles().get(0);
                    File file = new File(fileInfo.getFilePath());
                    // The file is shared only if it still exists on disk; otherwise a failure
                    // toast is shown.
                    if (file.exists()) {
                        startActivity(IntentFactory.createShareFileIntent(getContext(), fileInfo.getFilePath()));
                    } else {
                        ToastUtils.showToast(getActivity().getApplicationContext(), ResourceUtils.getResources().getString(R.string.file_manager_share_fail_tips));
                    }
                } catch (Exception e) {
                    Logger.logError(e.toString());
                }
                break;
            default:
                break;
        }
    }
}
