/*
 * Runs the bookmark screen: a ViewPager with two fragments under a tab strip, a toolbar, a bottom
 * bar and a sync progress view. The fragments get this activity as their edit, item and confirm
 * listeners, and it reacts through onRefreshDone, onResult and onAction. The event bus delivers
 * sync results, folder opens and moves through onEvent. Most of the state sits in two places:
 * mode, which is 1 for the root list and 2 while a folder's fragment is shown, and the tag of
 * tv_bottom_right, which updateBottomBar reads to choose between the add-folder and delete
 * layouts. For logged-in users, onCreate starts a bookmark sync and initView runs a timed progress
 * loop that ends once onEvent reports the sync result.
 */
package com.melrara.browser.activity.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.bookmark.feed.FavoriteListFragment;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bookmarksync.BookmarkSyncer;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.BookMarkSyncView;
import com.melrara.browser.view.MultiToolBarView;
import com.melrara.browser.view.PagerSlidingTabStrip;
import com.melrara.framework.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹
 */
public class BookmarkActivity extends BaseActivity implements View.OnClickListener, BookmarkActionCallback, ActionListener, RefreshListener {

    @Bind(R.id.favorite_activity_sliding_tab)
    PagerSlidingTabStrip favorite_activity_sliding_tab;
    @Bind(R.id.favorite_activity_pager)
    ViewPager favorite_activity_pager;
    @Bind(R.id.favorite_activity_title)
    MultiToolBarView toolBarView;
    @Bind(R.id.rl_bottom)
    View rl_bottom;
    @Bind(R.id.tv_bottom_right)
    TextView tv_bottom_right;
    @Bind(R.id.tv_bottom_left)
    TextView tv_bottom_left;
    private FavoriteActvityViewPagerAdapter pagerAdapter;
    private FavoriteUrlFragment bookmarkFragment;
    private FavoriteListFragment listFragment;
    /**
     * Index of the selected pager page, kept by the page listener; the bottom-right button only
     * acts while it is 0.
     */
    private int currentPage;

    @Bind(R.id.fl_bookmark_container)
    ViewGroup fl_bookmark_container;

    @Bind(R.id.fl_bookmark_folder_container)
    ViewGroup fl_bookmark_folder_container;

    @Bind(R.id.bmv_bookmark_sync)
    BookMarkSyncView bookMarkSyncView;

    /**
     * Set to 2 when a folder is opened through EVT_BOOKMARK_FOLDER and back to 1 by onBackPressed;
     * onClick and onEvent use it to pick bookmarkFragment or folderFragment.
     */
    public int mode = 1;
    /**
     * Non-null only while a folder is open; onBackPressed clears it when returning to the root
     * list.
     */
    private FavoriteUrlFragment folderFragment = null;
    private Handler handler = new Handler();
    /**
     * Set by either sync result event; the progress loop holds at 90 until it turns true.
     */
    private boolean uploadDone;

    @Override
    public void initView(View view) {
        bookmarkFragment = new FavoriteUrlFragment();
        listFragment = new FavoriteListFragment();
        // The activity receives this fragment's edit, item and confirm callbacks; folder fragments
        // created in onEvent are wired the same way.
        bookmarkFragment.editListener = this;
        bookmarkFragment.itemListener = this;
        bookmarkFragment.confirmListener = this;
        pagerAdapter = new FavoriteActvityViewPagerAdapter(getApplicationContext(), getSupportFragmentManager(), listFragment, bookmarkFragment);
        favorite_activity_pager.setAdapter(pagerAdapter);
        favorite_activity_sliding_tab.setViewPager(favorite_activity_pager);
        favorite_activity_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public final void onPageSelected(int position) {
                currentPage = position;
                // Moving to page 1 drops any edit session, and the bottom bar is only shown on
                // page 0.
                if (position == 1) {
                    exitEditMode();
                }
                rl_bottom.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        toolBarView.tvTitle.setText(R.string.favorite_history_favorite);
        toolBarView.tvLeft.setVisibility(View.GONE);
        toolBarView.tvRight.setVisibility(View.GONE);
        toolBarView.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        // The tag must be set before updateBottomBar, which reads it with getTag().toString().
        // ADD_FOLDER and DELETE are the only values this class writes.
        tv_bottom_right.setTag("ADD_FOLDER");
        updateBottomBar();
        tv_bottom_right.setOnClickListener(this);
        tv_bottom_left.setOnClickListener(this);

        // 模拟同步进度，直到书签上传结束
        Runnable syncTask = new Runnable() {
            @Override
            public final void run() {
                // The task reposts itself first so the loop keeps ticking every 100 ms, and the
                // removeCallbacksAndMessages below cancels that repost once the sync is done.
                // Starting from 0, nine ticks reach 90 after about 900 ms; progress then waits for
                // uploadDone before jumping to 99.
                handler.postDelayed(this, 100);
                int progress = bookMarkSyncView.getProgress();
                if (progress < 90) {
                    bookMarkSyncView.setProgress(progress + 10);
                } else if (uploadDone) {
                    bookMarkSyncView.setProgress(99);
                    bookMarkSyncView.syncFinish();
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };
        // The loop only runs for logged-in users, matching the sync started in onCreate; otherwise
        // the sync view is hidden.
        if (UserAccount.isLoggedIn()) {
            handler.post(syncTask);
        } else {
            bookMarkSyncView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(EventInfo event) {
        switch (event.getId()) {
            case EventConstants.EVT_PAGE_LOAD_URL:
                finish();
                break;
            case EventConstants.EVT_BOOKMARK_MOVE_FOLDER:
                // The event object is unboxed to a long, so it must be a Long. The move goes to
                // whichever fragment mode selects, then EVT_BOOKMARK_CHANGED is posted.
                if (mode == 1) {
                    bookmarkFragment.moveSelected((long) event.getObj());
                } else {
                    folderFragment.moveSelected((long) event.getObj());
                }
                EventBusUtils.postEvent(EventConstants.EVT_BOOKMARK_CHANGED, null, null, null);
                Analytics.onEvent("lsbr_bookmarkmove_sucess");
                break;
            case EventConstants.EVT_SYNC_PAGE_FINISH:
                // Unchecked cast: the event is expected to carry the synced bookmark list, which
                // replaces the root fragment's list.
                List<BookmarkItem> bookmarkItems = (List<BookmarkItem>) event.getObj();
                bookmarkFragment.updateList(bookmarkItems);
                uploadDone = true;
                // 发送埋点，书签同步成功
                Analytics.onEvent("lsbr_bookmarks_autoupload_done");
                break;
            case EventConstants.EVT_SYNC_PAGE_FAIL:
                // 发送埋点，书签同步失败
                Analytics.onEvent("lsbr_bookmarks_autoupload_fail");
                // Failure also sets uploadDone, so the progress loop finishes instead of holding
                // at 90.
                uploadDone = true;
                break;
            case EventConstants.EVT_BOOKMARK_FOLDER:
                BookmarkItem item = (BookmarkItem) event.getObj();
                // A null item is ignored. Otherwise a new folder fragment is built each time,
                // wired to this activity and swapped into the folder container, and the root
                // container and bottom bar are hidden.
                if (item != null) {
                    mode = 2;
                    toolBarView.tvTitle.setText(item.getTitle());
                    folderFragment = new FavoriteUrlFragment();
                    folderFragment.editListener = BookmarkActivity.this;
                    folderFragment.itemListener = BookmarkActivity.this;
                    folderFragment.confirmListener = BookmarkActivity.this;
                    folderFragment.parentFolder = item;
                    // commitAllowingStateLoss lets the swap go through even after the activity
                    // state is saved, at the cost of the transaction not being restored.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_bookmark_folder_container, folderFragment).commitAllowingStateLoss();
                    rl_bottom.setVisibility(View.GONE);
                    fl_bookmark_folder_container.setVisibility(View.VISIBLE);
                    fl_bookmark_container.setVisibility(View.GONE);

                    Analytics.onEvent("lsbr_bookmarkfolder_expo");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: leave edit mode inside a folder, then close the open folder
        // back to the root list, then leave edit mode on the root list, and only then finish.
        if (null != folderFragment && folderFragment.isEditing()) {
            exitEditMode();
        } else if (null != folderFragment) {
            // Closing a folder resets mode, drops the fragment reference and restores the root
            // container, bottom bar and title. The fragment itself stays in the folder container,
            // which is hidden.
            mode = 1;
            folderFragment = null;
            fl_bookmark_container.setVisibility(View.VISIBLE);
            fl_bookmark_folder_container.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);
            toolBarView.tvTitle.setText(R.string.favorite_history_favorite);
        } else if (bookmarkFragment.isEditing()) {
            exitEditMode();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground, for example from HandleBookmarkActivity, starts without
        // an edit session.
        exitEditMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results always reach the root fragment. For request code 21 with RESULT_OK while it is
        // editing, edit mode is also left.
        bookmarkFragment.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21 && resultCode == RESULT_OK && bookmarkFragment.isEditing()) {
            exitEditMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (UserAccount.isLoggedIn()) {
            // 发送埋点，开始同步书签
            Analytics.onEvent("lsbr_bookmarks_autoupload");

            // Starts the sync whose finish or fail event sets uploadDone for the progress loop in
            // initView.
            BookmarkSyncer.syncBookmarks(BookmarkActivity.this);
        }
        Analytics.onEvent("lsbr_favorite_expo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting progress task so it does not run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_bookmark;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public final void onRefreshDone() {
        // Switches the toolbar into edit mode: Done on the right, select-all on the left, back
        // icon hidden. The sync view is hidden and the bottom bar becomes the delete layout.
        toolBarView.tvRight.setText(R.string.base_done);
        toolBarView.ivRight.setVisibility(View.GONE);
        toolBarView.tvRight.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.blue_0285F0));
        toolBarView.tvLeft.setText(R.string.base_select_all);
        toolBarView.tvRight.setVisibility(View.VISIBLE);
        toolBarView.tvLeft.setVisibility(View.VISIBLE);
        toolBarView.ivLeft.setVisibility(View.GONE);
        toolBarView.tvRight.setOnClickListener(this);
        toolBarView.tvLeft.setOnClickListener(this);

        bookMarkSyncView.setVisibility(View.GONE);

        tv_bottom_right.setTag("DELETE");
        updateBottomBar();
    }

    @Override
    public void onClick(View v) {
        // existFolder and folderId stay false and 0 when mode is 2 but no folder fragment exists.
        boolean existFolder = false;
        long folderId = 0;
        switch (v.getId()) {
            case R.id.tv_bottom_left:
                if (mode == 1) {
                    existFolder = bookmarkFragment.hasFolderSelected();
                    folderId = bookmarkFragment.getParentUuid();
                } else if (folderFragment != null) {
                    existFolder = folderFragment.hasFolderSelected();
                    folderId = folderFragment.getParentUuid();
                }

                // Moving is refused while any folder is selected. Otherwise HandleBookmarkActivity
                // opens in FOLDER_LIST state with the current parent id and isMoveFolder set.
                if (existFolder) {
                    ToastUtils.showToast(this, ResourceUtils.getResources().getString(R.string.msg_bookmark_move_folder_error));
                } else {
                    Intent intent = new Intent(this, HandleBookmarkActivity.class);
                    intent.putExtra("state", HandleBookmarkActivity.State.FOLDER_LIST);
                    intent.putExtra("folder_id", folderId);
                    intent.putExtra("isMoveFolder", true);
                    startActivity(intent);

                    Analytics.onEvent("lsbr_favorite_newfolder");
                }
                break;
            case R.id.tv_right:
                // On the root list both branches return, so the folder handling and the break
                // below are only reached in mode 2.
                if (mode == 1) {
                    if (bookmarkFragment.isEditing()) {
                        exitEditMode();
                        // 发送埋点，收藏夹列表，编辑状态，完成
                        Analytics.onEvent("lsbr_favoritelist_complete");
                        return;
                    }
                    return;
                }
                if (null == folderFragment) return;
                if (folderFragment.isEditing()) {
                    exitEditMode();

                    Analytics.onEvent("lsbr_favoritelist_complete");
                }
                break;
            case R.id.tv_left:
                if (mode == 1) {
                    String state = "0";
                    // Toggle: when the adapter reports edit state 2, the selection is cleared, the
                    // label goes back to select-all and state 1 is logged. Any other state starts
                    // selection, switches the label to cancel and logs state 0.
                    if (bookmarkFragment.adapter.getEditState() != 2) {
                        bookmarkFragment.adapter.onEditStarted();
                        toolBarView.tvLeft.setText(R.string.base_select_all_cancel);
                    } else {
                        bookmarkFragment.adapter.clearSelection();
                        toolBarView.tvLeft.setText(R.string.base_select_all);
                        state = "1";
                    }
                    toolBarView.tvLeft.setVisibility(View.VISIBLE);
                    // 发送埋点，统计书签夹列表，全选/取消全选
                    Map<String, String> param = new HashMap<>();
                    param.put("state", state);
                    Analytics.onEventWithParams("lsbr_favoritelist_select", param);
                } else if (folderFragment != null) {
                    String state = "0";
                    // Same toggle as above, applied to the open folder's adapter.
                    if (folderFragment.adapter.getEditState() != 2) {
                        folderFragment.adapter.onEditStarted();
                        toolBarView.tvLeft.setText(R.string.base_select_all_cancel);
                    } else {
                        folderFragment.adapter.clearSelection();
                        toolBarView.tvLeft.setText(R.string.base_select_all);
                        state = "1";
                    }
                    toolBarView.tvLeft.setVisibility(View.VISIBLE);
                    // 发送埋点，统计书签夹列表，全选/取消全选
                    Map<String, String> param = new HashMap<>();
                    param.put("state", state);
                    Analytics.onEventWithParams("lsbr_favoritelist_select", param);
                }
                break;
            case R.id.tv_bottom_right:
                // Only acts on page 0; the tag chooses between the delete confirmation and opening
                // HandleBookmarkActivity in ADD_FOLDER state.
                if (currentPage == 0) {
                    if (TextUtils.equals(tv_bottom_right.getTag().toString(), "DELETE")) {
                        if (mode == 1) {
                            bookmarkFragment.showConfirmDialog(R.string.delete_favorite_item_tips, R.string.favorite_delete_message, R.string.base_delete);
                        } else if (folderFragment == null) {
                            // In mode 2 without a folder fragment it returns before logging the
                            // delete event.
                            return;
                        } else {
                            folderFragment.showConfirmDialog(R.string.delete_favorite_item_tips, R.string.favorite_delete_message, R.string.base_delete);
                        }
                        // 发送埋点，收藏夹列表，编辑状态，删除
                        Analytics.onEvent("lsbr_favoritelist_delete");
                    } else {
                        Intent intent = new Intent(this, HandleBookmarkActivity.class);
                        intent.putExtra("state", HandleBookmarkActivity.State.ADD_FOLDER);
                        startActivity(intent);

                        Analytics.onEvent("lsbr_favorite_newfolder");
                    }
                }
                break;
        }
    }

    private void exitEditMode() {
        // Leaves edit mode on both fragments, restores the normal toolbar with the back icon, and
        // resets the bottom bar to its add-folder layout.
        bookmarkFragment.exitEditMode();
        if (null != folderFragment) {
            folderFragment.exitEditMode();
        }
        toolBarView.tvRight.setVisibility(View.GONE);
        toolBarView.ivRight.setVisibility(View.GONE);
        toolBarView.tvLeft.setVisibility(View.GONE);
        toolBarView.ivLeft.setVisibility(View.VISIBLE);

        tv_bottom_right.setTag("ADD_FOLDER");
        updateBottomBar();
    }

    @Override
    public final void onResult(int selectState, String firstValue, String secondValue) {
        // The delete text starts red and turns grey only for selectState 0, while state 2 shows
        // the cancel label. For example, selectState 1 gives red text with the select-all label.
        tv_bottom_right.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.red));
        toolBarView.tvLeft.setVisibility(View.VISIBLE);

        if (selectState == 2) {
            toolBarView.tvLeft.setText(R.string.base_select_all_cancel);
        } else {
            toolBarView.tvLeft.setText(R.string.base_select_all);
            if (selectState == 0) {
                tv_bottom_right.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.grey_b2b2b2));
            }
        }
    }

    @Override
    public final void onAction() {
        // Reached through the listener role handed to the fragments; it ends the edit session.
        exitEditMode();
    }

    private void updateBottomBar() {
        // The tag decides the layout. DELETE shows the bar and the left move button with a red
        // Delete label. Otherwise the label becomes add-folder, the move button is hidden, and in
        // mode 2 the whole bar is hidden. That branch never makes the bar visible, so on the root
        // list it keeps whatever visibility it already had.
        if (TextUtils.equals(tv_bottom_right.getTag().toString(), "DELETE")) {
            rl_bottom.setVisibility(View.VISIBLE);
            tv_bottom_left.setVisibility(View.VISIBLE);
            tv_bottom_right.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.red));
            tv_bottom_right.setText(R.string.base_delete);
        } else {
            tv_bottom_right.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_edit_text_color));
            tv_bottom_right.setText(R.string.favorite_add_folder);
            tv_bottom_left.setVisibility(View.GONE);
            if (mode == 2) {
                rl_bottom.setVisibility(View.GONE);
            }
        }
    }
}
