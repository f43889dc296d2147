/*
 * Shows another user's shared bookmarks, read through BookmarkCloudApi, and lets a logged-in
 * viewer save them with saveUserData. initView reads the sharer's details from the intent and adds
 * a remote FavoriteUrlFragment. onCreate, when a share key is present, queries the shared list in
 * the background and hands the built items to that fragment. A folder event pushes a new fragment
 * onto the back stack and swaps the sharer header for a toolbar, and onBackPressed pops it and
 * restores the header. Saving runs in the background, guarded by an atomic flag.
 */
package com.melrara.browser.activity.bookmark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.task.TaskExecutor;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bookmarksync.BookmarkCloudApi;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.ImageLoader;
import com.melrara.browser.view.CircleImageView;
import com.melrara.browser.view.MultiToolBarView;
import com.melrara.browser.view.dialog.BookmarkLoginTipsDialog;
import com.melrara.framework.util.ToastUtils;
import com.melrara.proto.BookmarkEntities;
import com.melrara.proto.BookmarkSyncResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareBookmarkActivity extends BaseActivity {
    Context context;

    @Bind(R.id.share_b_title)
    MultiToolBarView toolBarView;
    @Bind(R.id.rl_share_b_head_layout)
    RelativeLayout headLayout;
    @Bind(R.id.iv_share_b_head)
    CircleImageView headView;
    @Bind(R.id.tv_share_b_name)
    TextView userName;
    @Bind(R.id.iv_share_b_close)
    ImageView closeView;
    @Bind(R.id.tv_share_b_save)
    TextView saveView;
    @Bind(R.id.tv_share_b_divide)
    View divideView;

    /**
     * All three come from intent extras and stay null when the intent or the extra is missing.
     */
    private String portraitUrl, nickname, shareUhid;
    String shareKey, dirName;
    /**
     * True while a save request is in flight, so repeat taps on save start no second request.
     */
    AtomicBoolean savingInProgress = new AtomicBoolean(false);
    /**
     * Root list fragment, added in initView; onCreate's query result is delivered to it.
     */
    FavoriteUrlFragment favoriteFragment;

    @Override
    public void initView(View view) {
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            portraitUrl = intent.getStringExtra("portrait_url");
            nickname = intent.getStringExtra("nickname");
            shareKey = intent.getStringExtra("share_key");
            shareUhid = intent.getStringExtra("share_uhid");
            dirName = intent.getStringExtra("dir_name");
        }

        favoriteFragment = new FavoriteUrlFragment();
        // Marks the fragment as showing remote data rather than the viewer's own bookmarks.
        favoriteFragment.isRemote = true;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_bookmark_share_container, favoriteFragment).commit();
        // Only the left icon is used as navigation, so the toolbar's text buttons are hidden.
        toolBarView.tvLeft.setVisibility(View.GONE);
        toolBarView.tvRight.setVisibility(View.GONE);

        // Routed through onBackPressed, so inside a folder the icon pops one level instead of
        // closing the screen.
        toolBarView.ivLeft.setOnClickListener(v -> ShareBookmarkActivity.this.onBackPressed());
        // With no portrait URL the avatar view is left as laid out.
        if (!TextUtils.isEmpty(portraitUrl)) {
            ImageLoader.loadImage(headView, portraitUrl, R.color.base_image_placeholder_color);
        }
        if (!TextUtils.isEmpty(nickname)) {
            userName.setText(nickname);
        }
    }

    @OnClick({R.id.iv_share_b_close, R.id.tv_share_b_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share_b_close:
                finish();
                break;
            case R.id.tv_share_b_save: {
                // A guest gets a login prompt and no request is made.
                if (!UserAccount.isLoggedIn()) {
                    BookmarkLoginTipsDialog dialog = new BookmarkLoginTipsDialog();
                    dialog.setType(BookmarkLoginTipsDialog.FROM_SHARE);
                    dialog.show(ShareBookmarkActivity.this, "bookMarkLoginTipsDialog");
                } else {
                    // Only the tap that flips the flag from false to true starts a save; taps made
                    // while one is pending do nothing.
                    if (savingInProgress.compareAndSet(false, true)) {
                        Map<String, String> map = new HashMap<>();
                        // HashMap accepts a null shareUhid, so the event is logged even when that
                        // extra was absent.
                        map.put("uid", shareUhid);
                        map.put("sharekey", shareKey);
                        Analytics.logEventWithParams("lsbr_others_bookmarks_keep", map);
                        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {
                            @Override
                            public Object doInBackground() {
                                return BookmarkCloudApi.saveUserData(shareKey, dirName);
                            }

                            @Override
                            public void onPostExecute(Object data) {
                                Boolean result = (Boolean) data;
                                super.onPostExecute(result);

                                // A finishing or destroyed activity skips every view update, and
                                // the flag reset below is skipped with them.
                                if (isActive()) {
                                    if (result) {
                                        Analytics.logEvent("lsbr_others_bookmarks_done");
                                        saveView.setText(R.string.share_bookmark_save_succ);
                                        saveView.setBackgroundResource(R.drawable.shape_share_bookmark_save_succ_bg);
                                        saveView.setTextColor(ContextCompat.getColor(ShareBookmarkActivity.this, R.color.blue_0285F0));
                                        // Tapping the toast opens BookmarkActivity and closes this
                                        // screen.
                                        ToastUtils.showClickToast(context, String.format(context.getString(R.string.msg_save_success)),
                                                String.format(context.getString(R.string.app_click_to_view)),

                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Analytics.logEvent("lsbr_others_bookmarks_check");
                                                        // 查看
                                                        Intent intent = new Intent(context,
                                                                BookmarkActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                        // Posts a bookmark-count update with no payload for other
                                        // screens listening on the event bus.
                                        EventBusUtils.postEvent(EventConstants.EVT_BOOKMARK_NUM_UPDATE,
                                                null,
                                                null,
                                                null);
                                    } else {
                                        Analytics.logEvent("lsbr_others_bookmarks_fail");
                                        ToastUtils.showToast(ShareBookmarkActivity.this, R.string.msg_save_error);
                                    }

                                    // The flag is reset after success as well as after failure, so
                                    // the save button stays usable for another attempt.
                                    savingInProgress.compareAndSet(true, false);
                                }

                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_share_bookmark;
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
        // Loading a URL from the shared list closes this screen.
        switch (event.getId()) {
            case EventConstants.EVT_PAGE_LOAD_URL:
                finish();
                break;
            case EventConstants.EVT_BOOKMARK_FOLDER:
                // A null item is ignored, leaving the current list and toolbar unchanged.
                BookmarkItem item = (BookmarkItem) event.getObj();
                if (item != null) {
                    // 进入二级文件夹
                    setToolBarMode(true);
                    // 赋予标题文件夹名
                    toolBarView.tvTitle.setText(item.getTitle());
                    // The child list shows the folder's contents under the share key, again in
                    // remote mode.
                    FavoriteUrlFragment fragment = new FavoriteUrlFragment();
                    fragment.parentFolder = item;
                    fragment.userId = shareKey;
                    fragment.isRemote = true;
                    // Each folder level is a back-stack entry, which onBackPressed relies on when
                    // counting depth.
                    getSupportFragmentManager().beginTransaction()
                            .addToBackStack((String) null)
                            .replace(R.id.fl_bookmark_share_container, fragment)
                            .commit();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The depth is read before popping. Example with two entries (root, then A, then B):
        // inFolder is true, so after the pop the toolbar stays and shows A's title. With one
        // entry, inFolder is false and the sharer header returns. With none, the activity
        // finishes.
        if (fm.getBackStackEntryCount() > 0) {
            boolean inFolder = fm.getBackStackEntryCount() > 1;
            // The immediate pop makes findFragmentById return the new top fragment on the very
            // next line.
            fm.popBackStackImmediate();
            setToolBarMode(inFolder);
            Fragment current = fm.findFragmentById(R.id.fl_bookmark_share_container);
            if (inFolder && current instanceof FavoriteUrlFragment
                    && ((FavoriteUrlFragment) current).parentFolder != null) {
                toolBarView.tvTitle.setText(((FavoriteUrlFragment) current).parentFolder.getTitle());
            }
        } else {
            finish();
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shareKey is only assigned in initView, so the query runs only if initView has already
        // executed during super.onCreate.
        if (!TextUtils.isEmpty(shareKey)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", shareUhid);
            map.put("sharekey", shareKey);
            Analytics.logEventWithParams("lsbr_others_bookmarks", map);
            TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {

                // Stays null if the query returned null, and that null is then passed on to the
                // fragment.
                private ArrayList bookmarkItems;

                @Override
                public Object doInBackground() {
                    // Any time the screen opens, the shared folders and bookmarks are fetched for
                    // shareKey.
                    return BookmarkCloudApi.queryBookmarks(
                            0, shareKey);
                }

                @Override
                public void onPostExecute(Object data) {
                    BookmarkSyncResponse.SyncResult result = (BookmarkSyncResponse.SyncResult) data;
                    super.onPostExecute(result);
                    if (isActive()) {
                        if (result != null) {
                            if (result.status == 1) {  // 说明已经保存过
                                // The button gets the same saved look as after a successful save,
                                // but the in-flight flag is not set, so tapping still triggers a
                                // save.
                                saveView.setText(R.string.share_bookmark_save_succ);
                                saveView.setBackgroundResource(R.drawable.shape_share_bookmark_save_succ_bg);
                                saveView.setTextColor(ContextCompat.getColor(ShareBookmarkActivity.this, R.color.blue_0285F0));
                            }

                            // Folders are listed first and bookmarks after them, each in the order
                            // the response gives.
                            bookmarkItems = new ArrayList<>();

                            // 文件夹
                            List<BookmarkEntities.FolderEntry> folderEntries = result.folders;
                            if (folderEntries != null) {
                                for (int i =0;i<folderEntries.size();i++) {
                                    BookmarkEntities.FolderEntry queryFolderEntry = folderEntries.get(i);
                                    BookmarkItem item = new BookmarkItem();
                                    item.setTitle(queryFolderEntry.title);
                                    item.setUuid(queryFolderEntry.uuid);
                                    // Folder items carry a title, uuid and folder flag 1 but no
                                    // URL; bookmark items carry a title and URL but no uuid.
                                    item.setFolder(1);
                                    bookmarkItems.add(item);
                                }
                            }

                            // 书签
                            List<BookmarkEntities.BookmarkEntry> bookmarkEntries = result.bookmarks;
                            if (bookmarkEntries != null) {
                                for (int i = 0; i < bookmarkEntries.size(); i++) {
                                    BookmarkEntities.BookmarkEntry bookmarkEntry = bookmarkEntries.get(i);
                                    BookmarkItem item = new BookmarkItem();
                                    item.setTitle(bookmarkEntry.title);
                                    item.setUrl(bookmarkEntry.url);
                                    bookmarkItems.add(item);
                                }
                            }
                        }
                        // The same list is stored as cachedItems and also displayed.
                        if (favoriteFragment != null) {
                            favoriteFragment.cachedItems = bookmarkItems;
                            favoriteFragment.updateList(bookmarkItems);
                        }
                    }
                }
            });
        }
    }

    /**
     * true hides the sharer header, save button and divider and shows the toolbar; false restores
     * the header and hides the toolbar.
     */
    private void setToolBarMode(boolean enterDir) {
        if (enterDir) {
            headLayout.setVisibility(View.GONE);
            saveView.setVisibility(View.GONE);
            divideView.setVisibility(View.GONE);
            toolBarView.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.VISIBLE);
            saveView.setVisibility(View.VISIBLE);
            divideView.setVisibility(View.VISIBLE);
            toolBarView.setVisibility(View.GONE);
        }
    }

    public final boolean isActive() {
        // Finishing and destroyed activities both count as inactive, so callbacks stop touching
        // views from the moment finish is called.
        return !isDestroyed() && !isFinishing();
    }
}
