/*
 * Hosts one or two editable file-list fragments in a pager and runs one shared edit mode for them;
 * the "page_type" extra decides which pages are built. Each editable fragment gets the activity as
 * its listeners: onResult reflects selection counts in the toolbar and bottom bar, onRefreshDone
 * switches the screen into edit mode, and onAction leaves it. Edit mode shows the bottom bar and
 * locks tab clicks and pager swiping, and exitEditMode undoes both and refreshes the current page.
 * Toolbar and bottom-bar taps all arrive in onClickChild, which acts on the current page's
 * selection. currentPosition tracks the page shown and changes only in onPageSelected.
 */
package com.melrara.browser.activity.filemanager.image.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.activity.bookmark.ActionListener;
import com.melrara.browser.activity.bookmark.BookmarkActionCallback;
import com.melrara.browser.activity.bookmark.RefreshListener;
import com.melrara.browser.activity.filemanager.FileManagerMoreOperationDialog;
import com.melrara.browser.activity.filemanager.share.ShareHelper;
import com.melrara.browser.activity.filemanager.share.model.ShareTarget;
import com.melrara.browser.activity.filemanager.image.loader.CachedImageLoader;
import com.melrara.browser.activity.filemanager.image.loader.FolderLoader;
import com.melrara.browser.activity.filemanager.image.loader.ImageLoader;
import com.melrara.browser.activity.filemanager.image.adapter.EditAbleListPagerAdapter;
import com.melrara.browser.activity.filemanager.image.listener.OnChildClickListener;
import com.melrara.browser.activity.filemanager.image.fragment.BaseEditAbleFragment;
import com.melrara.browser.activity.filemanager.image.fragment.PhotoAlbumFragment;
import com.melrara.browser.activity.filemanager.image.fragment.RecentImageFragment;
import com.melrara.browser.activity.filemanager.image.model.TitledFragment;
import com.melrara.browser.activity.filemanager.image.ui.CustomScrollViewPager;
import com.melrara.browser.activity.filemanager.image.ui.EditMultiBottomBar;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.view.MultiToolBarView;
import com.melrara.browser.view.PagerSlidingTabStrip;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.browser.view.dialog.ShareFileDialog;

import java.util.ArrayList;
import java.util.List;

public class EditAbleListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BookmarkActionCallback
        , ActionListener, RefreshListener, OnChildClickListener {

    @Bind(R.id.tool_bar)
    MultiToolBarView mToolBar;
    @Bind(R.id.bottom_bar)
    EditMultiBottomBar mBottomBar;
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.view_pager)
    CustomScrollViewPager mViewPager;

    /**
     * Toolbar caption taken from the "title" intent extra; stays null when the intent has none.
     */
    private String title;
    /**
     * Chooses which tabs buildTabs creates and is passed on to both bars and to share-target
     * lookup.
     */
    private String pageType;
    /**
     * Index into tabs used by share, more, hasSelection and exitEditMode; with a single tab no
     * page listener is registered, so it stays 0, which is the only page.
     */
    private int currentPosition;
    /**
     * Previous page index, compared in onPageSelected so that re-selecting the same page does not
     * end edit mode.
     */
    private int lastPosition;
    private List<TitledFragment> tabs;

    @Override
    public int getLayoutID() {
        return R.layout.activity_editable_list;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this runs
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // Extras are read before delegating to super.onCreate so title and pageType are already
        // set for any setup that base creation triggers.
        if (intent != null) {
            title = intent.getStringExtra("title");
            pageType = intent.getStringExtra("page_type");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View root) {
        // Both bars get the page type first, then start in the non-edit state: original toolbar,
        // hidden bottom bar.
        mToolBar.setData(pageType, title);
        mBottomBar.setData(pageType);
        mToolBar.showOrigin();
        mBottomBar.setVisibility(View.GONE);
        mToolBar.setOnClickChildListener(this);
        mBottomBar.setOnClickChildListener(this);

        tabs = buildTabs(pageType);

        EditAbleListPagerAdapter adapter = new EditAbleListPagerAdapter(getSupportFragmentManager());
        // Pages are handed to the adapter before it is attached so the pager sees the full list at
        // once.
        adapter.pages = tabs;
        mViewPager.setAdapter(adapter);
        // Tabs and the page listener are used only with several pages; the single-page
        // "photo_album_detail" screen hides the strip entirely.
        if (tabs.size() > 1) {
            mTab.setViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(this);
        } else {
            mTab.setVisibility(View.GONE);
        }

        // Only BaseEditAbleFragment pages take part in edit mode, so only they are wired to this
        // activity's callbacks.
        for (TitledFragment page : tabs) {
            if (page.fragment instanceof BaseEditAbleFragment) {
                BaseEditAbleFragment fragment = (BaseEditAbleFragment) page.fragment;
                fragment.editListener = this;
                fragment.setBookmarkListener(this);
                fragment.listener = this;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the current page is editing, back leaves edit mode instead of closing the screen.
        if (hasSelection()) {
            exitEditMode();
        } else {
            finish();
        }
    }

    @Override
    public final void onResult(int checkedItems, String limit, String totalCount) {
        mToolBar.updateOnCheckDataChange(checkedItems);
        EditMultiBottomBar bottomBar = mBottomBar;
        if (TextUtils.isEmpty(limit)) {
            bottomBar.checkedStateView.setVisibility(View.GONE);
        } else {
            bottomBar.checkedStateView.setVisibility(View.VISIBLE);
            bottomBar.checkedStateView.setText("\u5df2\u9009\u4e2d" + limit + "\u9879(" + totalCount + ")");
        }
        // Actions are only available while something is selected
        boolean enabled = !TextUtils.isEmpty(limit);
        bottomBar.shareIconView.setEnabled(enabled);
        bottomBar.deleteIconView.setEnabled(enabled);
        int colorRes = enabled ? R.color.black_242424 : R.color.base_text_grey_color;
        bottomBar.shareTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, colorRes));
        bottomBar.deleteTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, colorRes));
        // Removing the click listeners as well as disabling the icons makes taps on share and
        // delete do nothing while nothing is selected.
        bottomBar.shareView.setOnClickListener(enabled ? bottomBar : null);
        bottomBar.deleteView.setOnClickListener(enabled ? bottomBar : null);
    }

    @Override
    public final void onAction() {
        exitEditMode();
    }

    @Override
    public final void onRefreshDone() {
        mToolBar.updateOnItemLongClick();
        mBottomBar.setVisibility(View.VISIBLE);
        mTab.setTabClickAble(false);
        mViewPager.setScrollable(false);
    }

    @Override
    public void onClickChild(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // Toggles select-all on the shown page: select state 2 clears the selection, and any
            // other state selects everything.
            case R.id.tv_left: {
                int currentItem = mViewPager.getCurrentItem();
                TitledFragment page = tabs.get(currentItem);
                if (page.fragment instanceof BaseEditAbleFragment) {
                    BaseEditAbleFragment baseEditAbleFragment = (BaseEditAbleFragment) page.fragment;
                    if (baseEditAbleFragment.adapter.getSelectState() == 2) {
                        baseEditAbleFragment.adapter.clearSelection();
                    } else {
                        baseEditAbleFragment.adapter.selectAll();
                    }
                }
            }
            break;
            case R.id.tv_right: {
                // The right text button only ends edit mode; outside edit mode it does nothing.
                if (hasSelection()) {
                    exitEditMode();
                }
                break;
            }
            case R.id.iv_right:
                break;
            case R.id.ll_share: {
                // The share dialog opens only when the current page returns at least one selected
                // file; the analytics event is logged either way.
                TitledFragment item = tabs.get(currentPosition);
                if (item.fragment instanceof BaseEditAbleFragment) {
                    BaseEditAbleFragment photoAlbumFragment = (BaseEditAbleFragment) item.fragment;
                    List sharedFiles = photoAlbumFragment.adapter.getSelectedFiles();
                    if (sharedFiles != null && sharedFiles.size() > 0) {
                        List<ShareTarget> list = ShareHelper.queryShareTargets(this, sharedFiles.size(), pageType);
                        new ShareFileDialog(this, list, false, sharedFiles, pageType).show();
                    }
                }
                Analytics.logEvent("lsbr_fileitem_share");
                break;
            }
            case R.id.ll_delete: {
                int currentItem = mViewPager.getCurrentItem();
                TitledFragment item = tabs.get(currentItem);
                if (item.fragment instanceof BaseEditAbleFragment) {
                    final BaseEditAbleFragment fragment = (BaseEditAbleFragment) item.fragment;
                    // A confirmation is asked when the page is not in edit mode or has at least
                    // one selected item; a page in edit mode with an empty selection gets no
                    // dialog.
                    if (!fragment.adapter.editMode || fragment.adapter.selectedItems.size() > 0) {
                        // The returned ids are used in order as title, message and confirm label.
                        int[] dialogStringIds = BaseEditAbleFragment.getDeleteTipResIds();
                        new CustomDialog.Builder(fragment.getContext())
                                .setTitle(dialogStringIds[0])
                                .setMessage(dialogStringIds[1])
                                .setConfirmButtonColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.red))
                                .setConfirmButton(dialogStringIds[2], new CustomDialog.OnDialogConfirmClickListener() {
                                    @Override
                                    public void confirm(CustomDialog dialog) {
                                        // Deletion runs only on confirm; cancel has no listener,
                                        // and touches outside the dialog cannot dismiss it.
                                        fragment.deleteCheckedItems();
                                        dialog.dismiss();
                                    }
                                })
                                .setGravity(Gravity.CENTER)
                                .setCanceledOnTouchOutside(false)
                                .setCancleButton(R.string.base_cancel, null)
                                .create()
                                .show();
                    }
                }
                Analytics.logEvent("lsbr_fileitem_delete");
                break;
            }
            case R.id.ll_more: {
                Analytics.logEvent("lsbr_fileitem_more");
                TitledFragment item = tabs.get(currentPosition);
                if (item.fragment instanceof BaseEditAbleFragment) {
                    BaseEditAbleFragment photoAlbumFragment = (BaseEditAbleFragment) item.fragment;
                    List sharedFiles = photoAlbumFragment.adapter.getSelectedFiles();
                    FileManagerMoreOperationDialog operationDialog = new FileManagerMoreOperationDialog();
                    operationDialog.files = sharedFiles;
                    // Rename is offered on every editable page except the album page.
                    operationDialog.renameEnabled = !(item.fragment instanceof PhotoAlbumFragment);
                    operationDialog.show(this, "FileManagerMoreOperationDialog");
                }
                break;
            }
            case R.id.ll_privacy:
                break;
        }
    }

    private void exitEditMode() {
        mToolBar.showOrigin();
        mBottomBar.setVisibility(View.GONE);
        mTab.setTabClickAble(true);
        mViewPager.setScrollable(true);
        // After the bars and pager are restored, the current page is refreshed; pages that are not
        // editable are left alone.
        TitledFragment item = tabs.get(currentPosition);
        if (item.fragment instanceof BaseEditAbleFragment) {
            BaseEditAbleFragment editAbleFragment = (BaseEditAbleFragment) item.fragment;
            editAbleFragment.refresh();
        }
    }

    /**
     * Returns the current page's isEditing() result, not whether any item is checked; non-editable
     * pages give false.
     */
    private boolean hasSelection() {
        TitledFragment item = tabs.get(currentPosition);
        if (item.fragment instanceof BaseEditAbleFragment) {
            BaseEditAbleFragment fragment = (BaseEditAbleFragment) item.fragment;
            return fragment.isEditing();
        }
        return false;
    }

    private List<TitledFragment> buildTabs(String pageType) {
        List<TitledFragment> pages = new ArrayList<>();
        // "photo_global" builds two pages, recent images on an ImageLoader and albums on a
        // FolderLoader; "photo_album_detail" builds one untitled recent-images page on a
        // CachedImageLoader. Any other value yields an empty list.
        switch (pageType) {
            case "photo_global": {
                RecentImageFragment recentFragment = new RecentImageFragment();
                recentFragment.dataLoader = new ImageLoader();
                PhotoAlbumFragment albumFragment = new PhotoAlbumFragment();
                albumFragment.dataLoader = new FolderLoader();
                pages.add(new TitledFragment("\u6700\u8fd1", recentFragment));
                pages.add(new TitledFragment("\u76f8\u518c", albumFragment));
                break;
            }
            case "photo_album_detail": {
                RecentImageFragment recentFragment = new RecentImageFragment();
                recentFragment.dataLoader = new CachedImageLoader();
                pages.add(new TitledFragment("", recentFragment));
                break;
            }
        }
        return pages;
    }

    @Override
    public void onPageSelected(int position) {
        // The edit-mode check runs before currentPosition is updated, so it ends editing on the
        // page being left, not on the new one.
        if (lastPosition != position) {
            if (hasSelection()) {
                exitEditMode();
            }
        }
        currentPosition = position;
        lastPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
