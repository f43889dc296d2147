/*
 * Builds the browser's bottom menu dialog. initView fills a GridView through MenuAdapter from the
 * list of name and icon resources that getData returns, and onItemClick maps each grid position to
 * an action such as bookmarks, history, downloads, settings, share, reload or exit. Positions in
 * onItemClick must match the order built in getData, including the privacy item inserted for
 * custom users. Adding a bookmark runs a background cloud call and then bookmarkSaveToDB on its
 * result. A hint label is shown by showWebCollectionPop and removed by closeWebCollectionPop,
 * which also records that it has been seen.
 */
package com.melrara.browser.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.api.utils.ViewUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.bookmark.BookmarkActivity;
import com.melrara.browser.activity.bookmark.EditBookmarkActivity;
import com.melrara.browser.activity.bookmark.HistoryActivity;
import com.melrara.browser.activity.download.DownloadActivity;
import com.melrara.browser.activity.settings.SettingActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabWindow;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseDialog;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bookmarksync.BookmarkCloudApi;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.view.share.ShareDialog;
import com.melrara.browser.view.share.ShareModel;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.proto.BookmarkEntities;
import com.melrara.framework.util.RedDotManager;
import com.melrara.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields annotated with Bind are filled by the view binder before initView uses them.
 */
public class MenuPopupLikeQDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private com.melrara.browser.activity.user.RedDotManager.OnRedDotChangeListener mUserMessageRedDotManager = null;

    @Bind(R.id.grid_view)
    GridView gridView;

    @Bind(R.id.rl_menu_popup)
    RelativeLayout rl_menu_popup;

    @Bind(R.id.ll_switch_home_style)
    LinearLayout ll_switch_home_style;

    /**
     * Optional callback run after dismissal; it may stay null, and onDismiss checks for that.
     */
    private OnDialogDismissListener onDialogDismissListener;

    /**
     * Returns this so the setter can be chained before the dialog is shown.
     */
    public MenuPopupLikeQDialog setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_menu_popup_likeq;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initView(View view) {
        gridView.setOnItemClickListener(this);
        MenuAdapter mAdapter = new MenuAdapter(getContext(), getData());
        gridView.setAdapter(mAdapter);

        // The default true means the hint label appears until closeWebCollectionPop stores false
        // under menu_first_collection_pop.
        if (SettingsPreferences.peekInstance().prefs.getBoolean("menu_first_collection_pop", true)) {
            showWebCollectionPop();
        }
        ll_switch_home_style.setVisibility(View.GONE);
    }


    /**
     * Builds nine items from the parallel name and icon arrays, whose order must match the cases
     * of onItemClick. For a custom user the privacy-exit item is inserted at index 8, which pushes
     * exit to index 9. A custom user therefore gets ten items with privacy at 8 and exit at 9;
     * everyone else gets nine, with exit at 8.
     */
    private ArrayList<MenuItem> getData() {
        int[] menuName = new int[]{R.string.favorite_history_favorite, R.string.favorite_history_history, R.string.download_manager, R.string.more_tools,
                R.string.menu_setting, R.string.add_bookmark, R.string.menu_share, R.string.menu_refresh, R.string.menu_exit};
        int[] menuIcon = new int[]{R.drawable.menu_favorite, R.drawable.menu_history, R.drawable.menu_download_manage, R.drawable.menu_more_tools
                , R.drawable.menu_setting, R.drawable.menu_add_bookmark, R.drawable.menu_share, R.drawable.menu_refresh, R.drawable.menu_exit};
        ArrayList<MenuItem> items = new ArrayList<>();
        // The bound 9 must not exceed the length of either array, or indexing throws.
        for (int i = 0; i < 9; i++) {
            items.add(new MenuItem(menuName[i], menuIcon[i]));
        }
        if (LoginState.isCustomUser()) {
            items.add(8, new MenuItem(R.string.menu_privacy_on, R.drawable.menu_exit_privacy));
        }
        return items;
    }

    @Override
    public void switchChannelMode() {
        super.switchChannelMode();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener field from the user red-dot manager when the dialog's view is
        // torn down.
        com.melrara.browser.activity.user.RedDotManager.getInstance().removeListener(mUserMessageRedDotManager);
    }


    @OnClick({R.id.ll_arrow_down, R.id.ll_switch_home_style})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_arrow_down:
                dismiss();
                break;
            case R.id.ll_switch_home_style:
                // Home style 0 is stored before closing, so the choice persists after the dialog
                // goes away.
                SettingsPreferences.peekInstance().setHomeShowStyle(0);
                dismiss();
                Analytics.onEvent("lsbr_homepagesyle_switchback");
                break;
        }
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removing the hint label first also marks it as seen, so closing the dialog by any route
     * stops it from returning; after that the outer listener is told.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        closeWebCollectionPop();
        super.onDismiss(dialog);
        if (null != onDialogDismissListener) {
            onDialogDismissListener.onDismiss(MenuPopupLikeQDialog.this);
        }
    }

    /**
     * Positions follow getData: 0 bookmarks, 1 history, 2 downloads, 3 more tools, 4 settings, 5
     * add bookmark, 6 share and 7 refresh. Position 8 is privacy exit for custom users and app
     * exit for everyone else, and 9 is app exit for custom users. Every branch that breaks reaches
     * the final dismiss. The downloads branch returns early instead and leaves dismissal to its
     * permission callback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // Without a login the bookmark list is not opened; a login tips dialog of the
                // bookmark type is shown and the menu still closes.
                if (!UserAccount.isLoggedIn()) {
                    BookmarkLoginTipsDialog dialog = new BookmarkLoginTipsDialog();
                    dialog.setType(BookmarkLoginTipsDialog.FROM_BOOKMARK);
                    dialog.show(getContext(), BookmarkLoginTipsDialog.TAG);
                    break;
                }

                Analytics.onEvent("lsbr_fucpop_mymarks");
                startActivity(new Intent(getContext(), BookmarkActivity.class));
                break;
            case 1:

                Analytics.onEvent("lsbr_fucpop_history");
                Intent hiIntent = new Intent(getContext(), HistoryActivity.class);
                // Index 1 is passed under select_item_index for HistoryActivity to read.
                hiIntent.putExtra("select_item_index", 1);
                startActivity(hiIntent);
                break;
            case 2:

                // Storage permission is checked first. The download screen opens only when it is
                // granted, and a denial shows a toast that leads to system settings.
                PermissionUtils.showPermissionRationale(getActivity(), PermissionUtils.storagePermissions, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The grant may arrive after the host activity has finished, in which case
                        // nothing is started.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        Analytics.onEvent("lsbr_fucpop_download");

                        startActivity(new Intent(getContext(), DownloadActivity.class));
                        dismiss();
                    }

                    @Override
                    public void onDenied() {
                        doubleCheckSdcard();
                    }
                });
                return;
            case 3:
                Analytics.onEvent("lsbr_fucpop_more");
                MenuToolsPopupLikeQDialog toolsPopupLikeQDialog = new MenuToolsPopupLikeQDialog();
                // Hands the current tab's web view to the tools dialog before showing it.
                toolsPopupLikeQDialog.setWebView(TabManager.getInstance(getActivity()).getCurrentTab().webView);
                toolsPopupLikeQDialog.show(getContext(), "MenuToolsPopupLikeQDialog");
                break;
            case 4:
                Analytics.onEvent("lsbr_fucpop_settings");
                Intent settingIntent = new Intent(getContext(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            case 5:
                addBookmark();
                break;
            case 6:
                share();
                break;
            case 7:
                // A disabled refresh cell does nothing and leaves the menu open.
                if (!view.isEnabled()) {
                    return;
                }
                Analytics.onEvent("lsbr_fucpop_refresh");
                //刷新
                EventBusUtils.postEvent(EventConstants.EVT_PAGE_RELOAD);
                break;
            case 8:
                //私密退出
                if (LoginState.isCustomUser()) {
                    Analytics.onEvent("lsbr_fucpop_privateout");
                    EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_EXIT_PRIVACY);

                    break;
                }
                Analytics.onEvent("lsbr_fucpop_closeapp");
                //退出
                EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_EXIT);
                break;
            case 9:
                Analytics.onEvent("lsbr_fucpop_closeapp");
                //退出
                EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_EXIT);
                break;

        }

        dismiss();
    }

    /**
     * Shows a clickable toast. Its click first tries a permission-details intent carrying the
     * package name; if starting that throws, it opens the standard app details settings page for
     * this package. The menu is closed either way.
     */
    private void doubleCheckSdcard() {
        ToastUtils.showClickToast(getContext(),
                ResourceUtils.getResources().getString(R.string.file_manager_double_check_sdcard), ResourceUtils.getResources().getString(R.string.file_manager_double_check_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent localIntent = new Intent("com.android.setting.ACTION_GET_PERMISSION_DETAILS");
                            localIntent.putExtra("packagename", getContext().getPackageName());
                            getContext().startActivity(localIntent);
                        } catch (Exception e) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            getContext().startActivity(intent);
                        }
                        dismiss();
                    }
                });

    }

    /**
     * Returns with no dialog when there is no current tab or web view. The page URL and title fill
     * a ShareModel, with the title also used as the description. A single ShareDialog is created
     * on first use and is later only given the new model.
     */
    private void share() {
        Analytics.onEvent("lsbr_fucpop_share");
        TabWindow tab = TabManager.getInstance(getActivity()).getCurrentTab();
        if (tab == null || tab.webView == null) {
            return;
        }

        MixedWebView currentTabWebView = tab.webView;
        ShareModel shareModel = new ShareModel();
        shareModel.source = "website";
        shareModel.url = currentTabWebView.getUrl();
        shareModel.title = currentTabWebView.getTitle();
        shareModel.describle = shareModel.title;
        shareModel.icon = null;
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(getContext(), shareModel);
        } else {
            mShareDialog.updateModel(shareModel);
        }
        mShareDialog.show();
    }

    /**
     * Kept across calls so that share reuses one dialog instance.
     */
    private ShareDialog mShareDialog;

    // add a bookmark
    private void addBookmark() {
        // A login is required; without one, a login tips dialog of the website type is shown and
        // nothing is saved.
        if (!UserAccount.isLoggedIn()) {
            BookmarkLoginTipsDialog dialog = new BookmarkLoginTipsDialog();
            dialog.setType(BookmarkLoginTipsDialog.FROM_WEBSITE);
            dialog.show(getContext(), BookmarkLoginTipsDialog.TAG);
            return;
        }
        MixedWebView currentTabWebView = TabManager.getInstance(getActivity()).getCurrentTab().webView;
        String url = currentTabWebView.getUrl();
        String title = currentTabWebView.getTitle();
        // Pages with an empty title and the built-in home page are not bookmarked, so a blank tab
        // leaves with nothing saved.
        if (TextUtils.isEmpty(title) || "file:///android_asset/page/home.html".equals(url)) {
            return;
        }

        // The activity is captured now because the result arrives later, in the callback.
        final Activity ctx = getActivity();
        final BookmarkItem bookmarkItem = new BookmarkItem();
        bookmarkItem.setUrl(url);
        bookmarkItem.setTitle(title);
        // The cloud call runs in doInBackground. onPostExecute saves locally only when the server
        // returned an entry, and shows a save-error toast otherwise.
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback<BookmarkEntities.BookmarkEntry>() {

            @Override
            public BookmarkEntities.BookmarkEntry doInBackground() {
                return BookmarkCloudApi.addBookmark(bookmarkItem);
            }

            @Override
            public void onPostExecute(BookmarkEntities.BookmarkEntry entry) {
                super.onPostExecute(entry);
                if (entry != null) {
                    bookmarkSaveToDB(ctx, bookmarkItem, entry);
                    // Tells event listeners that the bookmark count has changed.
                    EventBusUtils.postEvent(EventConstants.EVT_BOOKMARK_NUM_UPDATE, null, null, null);
                } else {
                    ToastUtils.showToast(ctx, R.string.msg_save_error);
                }
            }
        });

    }

    /**
     * Saves the bookmark;
     * Caution: runnable in UI thread.
     *
     * @param ctx  task context
     * @param item bookmark item
     */
    private void bookmarkSaveToDB(Activity ctx, BookmarkItem item, BookmarkEntities.BookmarkEntry entry) {


        // Logs the bookmarked URL as an event parameter before anything is saved.
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("url", item.getUrl());
        Analytics.onEventWithParams("lsbr_fucpop_bookmarks", eventMap);

        // Stays -1 unless an existing row is found or a new save succeeds; the edit screen
        // receives this value as id.
        int bookmarkId = -1;
        // A URL that is already bookmarked keeps its row and id, and only its title is replaced
        // with the page's current title.
        if (BookmarkDao.getInstance().isUrlBookmarked(item.getUrl())) {
            BookmarkItem oldBook = BookmarkDao.getInstance().findByUrl(item.getUrl());
            if (oldBook != null) {
                bookmarkId = oldBook.getId();
                oldBook.setTitle(item.getTitle());
                BookmarkDao.getInstance().updateItem(oldBook);
            }
        } else {
            // A new row takes the cloud entry's uuid and, when the URL exists in history, that
            // record's icon bytes.
            BookmarkItem bookmark = new BookmarkItem();
            bookmark.setTitle(item.getTitle());
            bookmark.setUrl(item.getUrl());
            bookmark.setUuid(entry.uuid);
            if (HistoryDao.getInstance().findByUrl(item.getUrl()) != null) {
                bookmark.setIconBytes(HistoryDao.getInstance().findByUrl(item.getUrl()).getIconBytes());
            }
            bookmark.setCreateAt(System.currentTimeMillis());

            // Only a return of 1 counts as saved. Then the id is read from the item after saving,
            // and the first-add dialog may be shown.
            if (BookmarkDao.getInstance().saveItem(bookmark) == 1) {
                Analytics.onEvent("lsbr_bookmarks_added");
                bookmarkId = bookmark.getId();
                if (SpUtils2.getBoolean2("first_add_favorite", true)) {
                    showAddFavoriteDialog(ctx);
                }
                // The flag is cleared after the first successful save, so the first-add dialog
                // shows at most once.
                SpUtils2.putValue("first_add_favorite", false);
            }
        }
        // Makes the toast clickable
        final int id = bookmarkId;
        // The id is copied into a final local so the listener can use it. Clicking the toast opens
        // the edit screen with title, URL, id and a fresh copy of the item, using request code 22,
        // so the result returns to ctx.
        ToastUtils.showClickToast(
                ctx,
                ctx.getString(R.string.favorite_added_ok),
                ctx.getString(R.string.favorite_added_ok_click),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ctx, EditBookmarkActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("id", id);
                        intent.putExtra("from", "from_toast");
                        BookmarkItem bookmark = new BookmarkItem();
                        bookmark.setTitle(item.getTitle());
                        bookmark.setUrl(item.getUrl());
                        intent.putExtra("data", bookmark);

                        ctx.startActivityForResult(intent, 22);
                    }
                }
        );
        // Saving a bookmark also removes the hint label and records it as seen.
        closeWebCollectionPop();

    }

    /**
     * Inflates the first-add layout into a centred custom dialog that touches outside it cannot
     * close. Confirm opens the bookmark list, and the cancel icon closes the dialog.
     */
    private void showAddFavoriteDialog(Activity ctx) {
        View contentView = ResourceUtils.inflateView(R.layout.dialog_first_add_favorite);
        final CustomDialog dialog = new CustomDialog.Builder(ctx).setView(contentView).setConfirmButton(R.string.go_to_look, new CustomDialog.OnDialogConfirmClickListener() {
            @Override
            public void confirm(CustomDialog dialog) {
                // The application context is used, so FLAG_ACTIVITY_NEW_TASK is needed to start an
                // activity from it.
                Context context = BrowserApp.getAppContext();
                Analytics.onEvent("lsbr_fucpop_mh");
                Intent intent = new Intent(context, BookmarkActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        }).setGravity(Gravity.CENTER).setCanceledOnTouchOutside(false).setOnDialogDismissListener(new CustomDialog.OnDialogDismissListener() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();

        // The cancel icon belongs to the inflated content, so it is wired by hand after the dialog
        // is shown.
        View iv_cancel = contentView.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts to the layout so its height is measured before use, and does nothing if the activity
     * is gone. The tag check stops a second label from being added. The label sits 12dp from the
     * start edge and half the layout height down; for example, a 400px layout puts it 200px from
     * the top.
     */
    public void showWebCollectionPop() {
        rl_menu_popup.post(()->{
            if (!ViewUtils.isContextAlive((Context) getActivity())) {
                return;
            }
            int height = rl_menu_popup.getHeight();
            if (rl_menu_popup.findViewWithTag("collection_pop") == null) {
                TextView view = new TextView(getContext());
                view.setTag("collection_pop");
                view.setText(R.string.web_pop_menu_txt);
                view.setBackgroundResource(R.drawable.menu_pop_left_bg);
                view.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(ScreenUtils.dp2px(12.0F));
                params.topMargin = height / 2;
                rl_menu_popup.addView(view, params);
            }
        });

    }

    /**
     * The label is removed and the seen flag stored only when the label is present, so a repeated
     * call does nothing.
     */
    public void closeWebCollectionPop() {
        if (rl_menu_popup.findViewWithTag("collection_pop") != null) {
            rl_menu_popup.removeView(rl_menu_popup.findViewWithTag("collection_pop"));
            SettingsPreferences.peekInstance().putBoolean2("menu_first_collection_pop", false);
        }

    }

    /**
     * Pairs a string resource id with a drawable resource id; the adapter also compares name
     * against R.string.download_manager.
     */
    public class MenuItem {
        public int name;
        public int icon;

        public MenuItem(int name, int icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    /**
     * getView inflates a fresh row on each call without reusing convertView and sets its icon and
     * text. It shows the red dot only on the download item, and only when RedDotManager reports
     * one.
     */
    public class MenuAdapter extends BaseAdapter {
        private final Context context;
        private final List<MenuItem> data;

        public MenuAdapter(Context context, List<MenuItem> mData) {
            this.context = context;
            this.data = mData;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return data == null ? 0 : data.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItem item = getItem(position);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu_popup_likeq_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_menu_item);
            TextView nameView = (TextView) view.findViewById(R.id.tv_menu_item);
            ImageView mRedDot = (ImageView) view.findViewById(com.link.browser.app.R.id.red_dot);
            imageView.setImageResource(item.icon);
            nameView.setText(item.name);
            mRedDot.setVisibility(View.GONE);
            if (item.name == R.string.download_manager) {
                boolean hasNewDownload = RedDotManager.InstanceHolder.getInstance().hasRedDots(getContext());
                if (hasNewDownload) {
                    mRedDot.setVisibility(View.VISIBLE);
                } else {
                    mRedDot.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    /**
     * Implemented by callers that need to know when this dialog has closed; it receives the dialog
     * itself.
     */
    public interface OnDialogDismissListener {
        void onDismiss(MenuPopupLikeQDialog dialog);
    }
}
