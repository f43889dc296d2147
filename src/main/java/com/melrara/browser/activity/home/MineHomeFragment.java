/*
 * Builds the personal home screen from three parts: a grid of four tool entries, a header that
 * shows login state and counters, and a reorderable four-column grid of quick-URL tiles.
 * onActivityCreated wires the tool grid, starts loadQuickUrls on a background task and installs
 * QuickUrlAdapter. onResume, showMe and bus events then refresh the header through refreshHeader
 * and the server-side counters through checkWifiPermission. Each load puts two fixed tiles in
 * front of the quick-URL list and an add tile at its end. Edit mode is entered from the add tile
 * or a long-press popup; it drops the add tile, shows delete badges and reuses one
 * MineHomeEditView, and back presses or hiding the fragment close it.
 */
package com.melrara.browser.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.raltarel.core.android.BLPackageManager;
import com.raltarel.core.msg.MsgApplication;
import com.belvodor.net.TaskCallback;
import com.bumptech.glide.Glide;
import com.elbebex.auth.openapi.WkLogin;
import com.melrara.api.AppContext;
import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ViewUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.bookmark.BookmarkActivity;
import com.melrara.browser.activity.bookmark.HistoryActivity;
import com.melrara.browser.activity.download.DownloadActivity;
import com.melrara.browser.activity.filemanager.FileBrowserActivity;
import com.melrara.browser.activity.privacy.PrivacyActivity;
import com.melrara.browser.activity.recommend.RecommendUtils;
import com.melrara.browser.activity.search.SearchActivity;
import com.melrara.browser.activity.settings.SettingActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.activity.user.RedDotManager;
import com.melrara.browser.activity.user.UserLoginActivity;
import com.melrara.browser.activity.user.messagebox.UserMessageBoxActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.community.emoji.CommunitySwitch;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.service.ConfigFetcher;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.view.RoundedImageView;
import com.melrara.browser.view.home.ItemTouchHelperAdapter;
import com.melrara.browser.view.home.ItemTouchHelperViewHolder;
import com.melrara.browser.view.home.MineHomeEditView;
import com.melrara.browser.view.home.RecommendImageView;
import com.melrara.browser.view.share.ShareDialog;
import com.melrara.browser.view.share.ShareModel;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.util.PackageUtils;
import com.melrara.framework.util.ToastUtils;
import com.melrara.proto.ConfigResponses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineHomeFragment extends BaseHomeFragment {
    @Bind(R.id.grid_view)
    GridView gridView;
    @Bind(R.id.gv_quick_url)
    RecyclerView mQuickUrlRv;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.iv_user_head)
    RoundedImageView ivUserHead;
    @Bind(R.id.edit_view_stub)
    ViewStub mViewStub;
    @Bind(R.id.fl_container)
    FrameLayout fl_container;
    @Bind(R.id.fl_login)
    FrameLayout fl_login;
    @Bind(R.id.fl_user)
    FrameLayout flUser;
    @Bind(R.id.tv_favorite_num)
    TextView tvFavoriteNum;
    @Bind(R.id.tv_history_num)
    TextView tvHistoryNum;
    @Bind(R.id.tv_download_num)
    TextView tvDownloadNum;
    @Bind(R.id.tv_message_num)
    TextView tvMessageNum;
    @Bind(com.link.browser.app.R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_cmt)
    TextView tvCmt;
    @Bind(R.id.tv_approval)
    TextView tvApproval;
    @Bind(R.id.iv_public)
    View iv_public;

    /**
     * Created on the first share tap and reused afterwards, so the share model is built once per
     * fragment instance.
     */
    ShareDialog shareDialog;
    TopAdapter topAdapter;
    QuickUrlAdapter quickUrlAdapter;
    /**
     * Stays null until the ViewStub is inflated for the first time; a stub can be inflated only
     * once, so later edit sessions reuse this view and toggle its visibility.
     */
    MineHomeEditView editView;

    /**
     * The three fixed tiles are single instances kept for the fragment's lifetime; loadQuickUrls
     * puts these same objects into each new list, and setEditMode finds the add tile again with
     * remove and contains.
     */
    private RecommendItem addItem = new RecommendItem();
    private RecommendItem netNavItem = new RecommendItem();
    private RecommendItem searchItem = new RecommendItem();

    /**
     * Return the fragment's own fixed item instances, the same objects that appear in the
     * adapter's list.
     */
    public static RecommendItem getAddItem(MineHomeFragment fragment) {
        return fragment.addItem;
    }

    public static RecommendItem getNetNavItem(MineHomeFragment fragment) {
        return fragment.netNavItem;
    }

    public static RecommendItem getSearchItem(MineHomeFragment fragment) {
        return fragment.searchItem;
    }
    // 顶部工具栏图标
    private int[] topIconIds = new int[]{
            R.drawable.mine_file_manage,
            R.drawable.mine_ignore,
            R.drawable.mine_privacy,
            R.drawable.mine_share_app,
    };
    // 顶部工具栏标题
    private int[] topTitleIds = new int[]{
            R.string.file_activity_title,
            R.string.scan_without_history,
            R.string.privacy_login_title,
            R.string.share_app,
    };

    /**
     * Ensures checkWifiPermission runs only on the first onResume; later counter refreshes come
     * from the events handled in onEvent.
     */
    private boolean firstResume = true;
    @Override
    public int getLayoutID() {
        return R.layout.fragment_mine_home;
    }

    /**
     * 顶部工具栏的条目
     * */
    public final class TopItem {
        public int titleResId;
        public int iconResId;

        TopItem(int titleId, int icon) {
            titleResId = titleId;
            iconResId = icon;
        }
    }

    /**
     * Drives the quick-URL RecyclerView and also serves as the ItemTouchHelperAdapter for drag and
     * swipe callbacks; it reads and writes the fragment's editView, mViewStub and fixed items
     * directly.
     */
    public class QuickUrlAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

        /**
         * Stays null until loadQuickUrls delivers a list, which getItemCount treats as zero items;
         * order is net-nav, search, user entries, then the add tile outside edit mode.
         */
        public List<RecommendItem> items;
        boolean editMode;
        public final MineHomeFragment owner = MineHomeFragment.this;

        /**
         * Entering edit mode removes the add tile; leaving it re-labels the tile and appends it
         * only when it is absent, so repeated calls never add a second copy. Example: [netNav,
         * search, A, B, add] becomes [netNav, search, A, B] and returns to the first list on exit.
         * The full refresh redraws every tile's delete badge.
         */
        public final void setEditMode(boolean mode) {
            editMode = mode;
            if (editMode) {
                items.remove(addItem);
            } else if (!items.contains(addItem)) {
                addItem.setId(R.drawable.mine_add_url);
                addItem.setTitle(getResources().getString(R.string.mine_add));
                items.add(addItem);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuickUrlViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mine_bottom_item, null, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Binds title, icon, badge, tag and listeners on every call, because recycled holders
            // keep whatever state the previous item gave them.
            final RecommendItem item = items.get(position);
            final QuickUrlViewHolder vh = (QuickUrlViewHolder) holder;
            String title = item.getTitle();
            // Titles are cut to their first four characters to fit the tile; for example "Weather"
            // is shown as "Weat", while null or short titles pass through unchanged.
            if (title != null && title.length() > 4) {
                title = title.substring(0, 4);
            }
            vh.title.setText(title);
            vh.icon.loadUrl(item);
            // The badge shows only in edit mode and never on the three fixed tiles (search,
            // net-nav, add), which cannot be deleted.
            if (!editMode || item.getId() == R.drawable.mine_search ||
                    item.getId() == R.drawable.mine_net_nav || item.getId() == R.drawable.mine_add_url) {
                vh.deleteView.setVisibility(View.GONE);
            } else {
                vh.deleteView.setVisibility(View.VISIBLE);
            }
            // Fixed tiles are tagged "extraView" and all others get an empty tag; the reset
            // matters because a recycled view would otherwise keep the previous item's tag.
            if (item.getId() == R.drawable.mine_search ||
                    item.getId() == R.drawable.mine_net_nav || item.getId() == R.drawable.mine_add_url) {
                vh.itemView.setTag("extraView");
            } else {
                vh.itemView.setTag("");
            }
            // In edit mode a tap deletes a user tile and fixed tiles ignore it. Outside edit mode
            // the add tile opens the editor, search opens SearchActivity, and any other tile logs
            // its click and posts its URL on the event bus to load it.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        if (item.getId() == R.drawable.mine_search ||
                                item.getId() == R.drawable.mine_net_nav || item.getId() == R.drawable.mine_add_url) {
                            return;
                        }
                        // The holder's current adapter position is used instead of the captured
                        // position, which goes stale once earlier tiles have been removed or
                        // moved; removeItem rejects a negative or out-of-range result.
                        removeItem(vh.getAdapterPosition());
                        editView.doWhenDeleteItem();
                    } else {
                        if (item.getId() == R.drawable.mine_add_url) {
                            // The stub is inflated only on first use, and later taps just make the
                            // existing editor visible again before it is attached to the container
                            // and RecyclerView.
                            if (null == editView) {
                                editView = (MineHomeEditView) mViewStub.inflate();
                                mViewStub.setVisibility(View.VISIBLE);
                            } else {
                                editView.setVisibility(View.VISIBLE);
                            }
                            editView.setView(fl_container, mQuickUrlRv);
                            quickUrlAdapter.setEditMode(true);
                            editView.show();
                            Analytics.logEvent("lsbr_mine_addfasturl");
                        } else if (item.getId() == R.drawable.mine_search) {
                            Analytics.logEvent("lsbr_mine_search");
                            startActivity(new Intent(getContext(), SearchActivity.class));
                        } else {
                            // 统计
                            HashMap<String, String> params = new HashMap<>();
                            // Location is reported 1-based, so the first tile, net-nav at index 0,
                            // is logged as "1".
                            params.put("location", String.valueOf(position + 1));
                            params.put("url", item.getUrl());
                            params.put("name", item.getTitle());
                            Analytics.logEventWithParams("lsbr_fasturl_click", params);
                            // 打开URL
                            EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, item.getUrl(), null, null);
                        }
                    }
                }
            });
            // Only user tiles outside edit mode get the long-press popup; the else branch clears
            // the listener so a recycled view cannot keep one from an earlier item.
            if (!editMode
                    && item.getId() != R.drawable.mine_add_url
                    && item.getId() != R.drawable.mine_net_nav
                    && item.getId() != R.drawable.mine_search) {
                vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        Analytics.logEvent("lsbr_mine_editfasturl");
                        // measure(0, 0) passes unspecified measure specs, so the popup's natural
                        // width and height are known before it is shown and sized to fit its
                        // content.
                        final View containerView = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_mine_item_pop, null);
                        containerView.measure(0, 0);
                        final PopupWindow popupWindow = new PopupWindow(containerView,
                                containerView.getMeasuredWidth(), containerView.getMeasuredHeight(), false);
                        // The delete option enters edit mode in the same way the add tile does and
                        // then closes the popup.
                        containerView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (null == editView) {
                                    editView = (MineHomeEditView) mViewStub.inflate();
                                    mViewStub.setVisibility(View.VISIBLE);
                                } else {
                                    editView.setVisibility(View.VISIBLE);
                                }
                                editView.setView(fl_container, mQuickUrlRv);
                                quickUrlAdapter.setEditMode(true);
                                editView.show();
                                popupWindow.dismiss();
                            }
                        });
                        containerView.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The open option adds a tab after the current one only when the
                                // item has a non-empty URL; the popup is dismissed in either case.
                                if (null != item && !TextUtils.isEmpty(item.getUrl())) {
                                    TabManager.getInstance(v.getContext()).addTabAfterCurrent(item.getUrl());
                                    // 给出提示
                                    ToastUtils.showToast(getContext(), getString(R.string.open_link_in_background));
                                }
                                popupWindow.dismiss();
                            }
                        });
                        // The arrow's width is known only after layout, so the margin is set in a
                        // one-shot global layout callback that removes itself after the first run.
                        containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                View downArrow = containerView.findViewById(R.id.down_arrow);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downArrow
                                        .getLayoutParams();
                                // For positions where position % 4 == 3 (3, 7, …) the arrow is
                                // anchored to the right edge, otherwise to the left. With a 100px
                                // tile and a 20px arrow, the margin is 50 − 10 = 40px, which
                                // centres the arrow under the tile.
                                if (position % 4 == 3) {
                                    layoutParams.rightMargin = v.getWidth() / 2 - downArrow.getWidth() / 2;
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                                } else {
                                    layoutParams.leftMargin = v.getWidth() / 2 - downArrow.getWidth() / 2;
                                }
                                downArrow.setLayoutParams(layoutParams);
                                containerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });
                        // A background drawable is set so that setOutsideTouchable can dismiss the
                        // popup when the user touches outside it.
                        popupWindow.setBackgroundDrawable(new ColorDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setTouchable(true);
                        popupWindow.setFocusable(false);
                        // Returning false means the interceptor never consumes a touch, so touches
                        // reach the popup's own views as usual.
                        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        // NO_GRAVITY places the popup at window coordinates: the tile's left edge,
                        // raised dp_30 above the tile's top.
                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                                (int) (location[1] - getResources().getDimension(R.dimen.dp_30)));
                        // Returning true consumes the long press, so the tile's click listener
                        // does not also fire when the finger lifts.
                        return true;
                    }
                });
            } else {
                vh.itemView.setOnLongClickListener(null);
            }
        }

        @Override
        public void onItemDismiss(int position) {
            removeItem(position);
        }

        /**
         * Bounds are checked because the position can be RecyclerView's NO_POSITION (-1) or can
         * refer to a tile that is already gone. The item is read before removal so its URL and
         * title can be logged with the 1-based location.
         */
        private void removeItem(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            RecommendItem item = items.get(position);
            items.remove(position);
            notifyItemRemoved(position);

            HashMap<String, String> params = new HashMap<>();
            params.put("location", String.valueOf(position + 1));
            params.put("url", item.getUrl());
            params.put("name", item.getTitle());
            Analytics.logEventWithParams("lsbr_mineedit_delete", params);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            RecommendItem item = items.get(fromPosition);
            items.remove(item);
            items.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        /**
         * The id is just the position, so an item's id changes whenever it moves.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tool grid's entries come from the parallel icon and title arrays, in array order.
        topAdapter = new TopAdapter(buildTopItems());
        gridView.setAdapter(topAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order built in buildTopItems, with 0 for file manager, 1
                // for incognito, 2 for privacy and 3 for share.
                switch (position) {
                    case 0:// 【文件管理】
                        // 文件管理
                        // 获取存储权限
                        PermissionUtils.showPermissionRationale(getActivity(), PermissionUtils.storagePermissions, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The permission callback can arrive after the activity is gone,
                                // so the activity is started only while its context is still
                                // alive.
                                if (ViewUtils.isContextAlive((Context) getActivity())) {
                                    Analytics.logEvent("lsbr_mine_tools", "tools", "file");
                                    startActivity(new Intent(getContext(), FileBrowserActivity.class));
                                }
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showClickToast(MineHomeFragment.this.getContext(),
                                        ResourceUtils.getResources().getString(R.string.file_manager_double_check_sdcard),
                                        ResourceUtils.getResources().getString(R.string.file_manager_double_check_setting),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // On denial the toast's action first tries a
                                                // platform-specific permission-details intent; if
                                                // starting it throws, it falls back to the standard
                                                // application details settings page for this
                                                // package.
                                                try {
                                                    Intent intent = new Intent("com.android.setting" +
                                                            ".ACTION_GET_PERMISSION_DETAILS");
                                                    intent.putExtra("packagename", MineHomeFragment.this.getContext().getPackageName());
                                                    MineHomeFragment.this.getContext().startActivity(intent);
                                                } catch (Exception e) {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    intent.setData(Uri.fromParts("package"
                                                            , MineHomeFragment.this.getContext().getPackageName(), null));
                                                    MineHomeFragment.this.getContext().startActivity(intent);
                                                }
                                            }
                                        });
                            }
                        });


                        break;
                    case 1:
                        // 忽略历史
                        boolean incognito = BrowserApp.getInstance().preferences.isIncognito();
                        Analytics.logEvent("lsbr_mine_tools", "tools", (incognito ? "quiteghost" : "ghost"));
                        BrowserApp.getInstance().preferences.setIncognito(!incognito);
                        // Redrawing the tool grid makes getView re-read the preference, which
                        // swaps the entry's label and its reminder icon.
                        topAdapter.notifyDataSetChanged();

                        break;
                    case 2:
                        // 隐私模式
                        if (LoginState.isCustomUser()) {
                            EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_EXIT_PRIVACY, null, null, null);
                            Analytics.logEvent("lsbr_mine_tools", "tools", "quiteprivate");
                        } else {
                            startActivity(new Intent(getContext(), PrivacyActivity.class));
                            Analytics.logEvent("lsbr_mine_tools", "tools", "private");
                        }

                        break;
                    case 3:
                        // 分享应用
                        Analytics.logEvent("lsbr_mine_tools", "tools", "shareapp");
                        // The share model, built from the app name and icon of this package, is
                        // made once and the same dialog is reused on later taps.
                        if (null == shareDialog) {
                            ShareModel shareModel = new ShareModel();
                            shareModel.source = "about";
                            shareModel.url = "http://a.browser.example/index.html";
                            shareModel.title = (String) BLPackageManager.getAppName(MsgApplication.getAppContext(),
                                    MsgApplication.getAppContext().getPackageName());
                            shareModel.describle = shareModel.title;
                            shareModel.icon = PackageUtils.getAppIcon(getContext(), getContext().getPackageName());
                            shareDialog = new ShareDialog(getContext(), shareModel);
                        }
                        shareDialog.show();

                        break;
                    case 7:
                        // 从预置ＨＯＭＥ切换到简洁ＨＯＭＥ
                        Analytics.logEvent("lsbr_mine_simplehome");
                        SettingsPreferences.peekInstance().setHomeShowStyle(1);
                        break;
                    case 8:
                        // 退出应用
                        Analytics.logEvent("lsbr_mine_quiteapp");
                        EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_EXIT, null, null,null);
                        break;
                }
            }
        });
        // The load runs in the background; its result is assigned to quickUrlAdapter.items in
        // onPostExecute, and that callback also reads quickUrlAdapter.editMode.
        loadQuickUrls();

        quickUrlAdapter = new QuickUrlAdapter();
        // Four columns, which is why the popup arrow treats position % 4 == 3 as the right-most
        // column.
        mQuickUrlRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mQuickUrlRv.setAdapter(quickUrlAdapter);

        setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.mine_status_bar));

        // The iv_public entry is hidden while the community feature is off.
        if (!CommunitySwitch.isEnabled()) {
            iv_public.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed on every resume, while the server counters are fetched only on
        // the first one.
        refreshHeader();
        if (firstResume) {
            firstResume = false;
            checkWifiPermission();
        }
    }

    public final class TopAdapter extends BaseAdapter {
        /**
         * Supplies the four tool entries; a null list counts as empty.
         */
        private List<TopItem> items;

        public TopAdapter(List<TopItem> items) {
            this.items = items;
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position) {
            return getItemAt(position);
        }

        private TopItem getItemAt(int position) {
            return items.get(position);
        }


        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new item view for each position and sets its icon as background and its
            // title, then adjusts the incognito entry.
            TopItem item = getItemAt(position);

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View contentView = inflater.inflate(R.layout.layout_mine_top_item, null);
            ImageView iconView = (ImageView) contentView.findViewById(R.id.iv_item);
            TextView textView = (TextView) contentView.findViewById(R.id.tv_item);
            ImageView remidView = (ImageView) contentView.findViewById(R.id.iv_remind);

            iconView.setBackgroundResource(item.iconResId);
            textView.setText(item.titleResId);
            // The incognito entry shows the exit label and its reminder icon only while incognito
            // is on, so toggling it and then calling notifyDataSetChanged updates it.
            if (R.string.scan_without_history == item.titleResId) {
                boolean incognito = BrowserApp.getInstance().preferences.isIncognito();
                textView.setText(incognito ? R.string.exit_ignore : R.string.scan_without_history);
                // 未进入无痕浏览模式，不显示该按钮
                remidView.setVisibility(incognito ? View.VISIBLE : View.GONE);
            }

            return contentView;
        }
    }

    final class QuickUrlViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView title;
        public View deleteView;
        public RecommendImageView icon;

        /**
         * Resolves the title, delete badge and icon views once, so onBindViewHolder can reuse them
         * without another lookup.
         */
        public QuickUrlViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_item);
            deleteView = itemView.findViewById(R.id.iv_delete);
            icon = (RecommendImageView) itemView.findViewById(R.id.iv_item);
        }

        @Override
        public final void onItemSelected() {
            // Enlarges the tile to 1.2 times its size over 100 ms while it is picked up;
            // onItemClear returns it to normal size.
            ViewCompat.animate(itemView).setDuration(100L).scaleX(1.2f).start();
            ViewCompat.animate(itemView).setDuration(100L).scaleY(1.2f).start();
        }

        @Override
        public final void onItemClear() {
            ViewCompat.animate(itemView).setDuration(100L).scaleX(1f).start();
            ViewCompat.animate(itemView).setDuration(100L).scaleY(1f).start();
        }
    }

    /**
     * Pairs the two arrays by index, so both must have the same length and matching order.
     */
    private List<TopItem> buildTopItems() {
        List<TopItem> items = new ArrayList<>();
        for (int i = 0; i < topIconIds.length; i++) {
            items.add(new TopItem(topTitleIds[i], topIconIds[i]));
        }

        return items;
    }

    private void loadQuickUrls() {
        // doInBackground fetches the items off the main thread; onPostExecute builds the full tile
        // list and replaces the adapter's list. Each call sets the fixed items up again, so it can
        // be repeated after the speed dial changes.
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback<List<RecommendItem>>() {

            @Override
            public void onPostExecute(List<RecommendItem> result) {
                super.onPostExecute(result);
                // The fragment may be detached by the time the result arrives; without this check
                // getResources would fail.
                if (!ViewUtils.isContextAlive(getContext())) {
                    return;
                }

                netNavItem.setTitle(getResources().getString(R.string.net_nav));
                netNavItem.setId(R.drawable.mine_net_nav);
                netNavItem.setUrl("http://a.browser.example/navigation/index.html?wkhideTitle=");
                searchItem.setTitle(getResources().getString(R.string.base_search));
                searchItem.setId(R.drawable.mine_search);
                // A null result becomes [netNav, search]. Otherwise search and then netNav are
                // each inserted at index 0, so [A, B] becomes [netNav, search, A, B]; the returned
                // list therefore has to be mutable.
                if (null == result) {
                    result = new ArrayList<RecommendItem>();
                    result.add(netNavItem);
                    result.add(searchItem);
                } else {
                    result.add(0, searchItem);
                    result.add(0, netNavItem);
                }
                addItem.setId(R.drawable.mine_add_url);
                addItem.setTitle(getResources().getString(R.string.mine_add));
                result.add(addItem);

                // If an edit session is open when a reload lands, the add tile is removed again so
                // the list matches what setEditMode(true) produced.
                if (quickUrlAdapter.editMode && null != result) {
                    result.remove(addItem);
                }

                quickUrlAdapter.items = result;
                quickUrlAdapter.notifyDataSetChanged();
            }

            @Override
            public List<RecommendItem> doInBackground() {
                return RecommendUtils.getSystemItems();
            }
        });
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
        switch (event.getId()) {
            case EventConstants.EVT_FUNCTION_UPDATE_LOGIN_MENU_UI:
            case EventConstants.EVT_FUNCTION_USER_CENTER_LOGIN_OUT:
            case EventConstants.EVT_BOOKMARK_NUM_UPDATE:
            case EventConstants.EVT_COMMUNITY_NUM_UPDATE:
                refreshHeader();
                checkWifiPermission();
                break;
            case EventConstants.EVT_HOME_SPEEDDIAL_CHANGED:
                loadQuickUrls();
                break;
            default:
                break;
        }
    }

    /**
     * When logged in, fetches the config asynchronously and fills the comment, content, approval
     * and favorite counts from the response. When logged out, only the favorite count is reset to
     * "0".
     */
    private void checkWifiPermission() {
        if (UserAccount.isLoggedIn()) {
            ConfigFetcher.fetchConfig(new TaskCallback() {
                @Override
                public void run(int retcode, String retmsg, Object data) {
                    // The callback can arrive after unbind has nulled the views, so it exits early
                    // instead of touching them.
                    if (tvFavoriteNum == null) {
                        return;
                    }
                    // Any other data type, including a failed fetch, leaves the counters
                    // unchanged.
                    if (data instanceof ConfigResponses.ConfigResponse) {
                        ConfigResponses.ConfigResponse response = (ConfigResponses.ConfigResponse) data;
                        //评论数量
                        int commentCount = response.commentCount;
                        //文章点赞
                        int approvalCount = response.approvalCount;
                        //内容数量
                        int contentCount = response.contentCount;
                        tvCmt.setText(String.format(getString(R.string.mine_num_cmt), commentCount));
                        tvContent.setText(String.format(getString(R.string.mine_num_content), contentCount));
                        tvApproval.setText(String.format(getString(R.string.mine_num_approval), approvalCount));
                        tvFavoriteNum.setText(String.valueOf(((ConfigResponses.ConfigResponse) data).favoriteCount));
                    }
                }
            });
        } else {
            tvFavoriteNum.setText("0");
        }
    }

    /**
     * Switches between the login frame and the user frame and fills in the user's name, avatar and
     * message count. The download and history counts are updated in both states, and the avatar
     * view is resized to match.
     */
    private void refreshHeader() {
        if (UserAccount.isLoggedIn()) {
            String userName = UserAccount.getNickName(getContext());
            // An empty nickname falls back to a title derived from the login id.
            if (TextUtils.isEmpty(userName)) {
                userName = UserAccount.getCommentTitle(UserAccount.getLoginId(getContext()));
            }
            tvUserName.setText(userName);


            fl_login.setVisibility(View.GONE);
            flUser.setVisibility(View.VISIBLE);
            String imgUrl = UserAccount.getAvatar(getContext());
            if (!TextUtils.isEmpty(imgUrl)) {
                // The avatar is loaded through the application context at a dp_60 square, with a
                // grey placeholder until the image arrives; an empty URL shows the default header
                // drawable instead.
                Glide.with(MsgApplication.getAppContext())
                        .load(imgUrl)
                        .override(getResources().getDimensionPixelSize(R.dimen.dp_60), getResources().getDimensionPixelSize(R.dimen.dp_60))
                        .placeholder(R.color.grey_D3D2D2)
                        .into(ivUserHead);
            } else {
                ivUserHead.setImageResource(R.drawable.mine_default_user_header);
            }
            // The message count is the sum of the red-dot counts stored under keys "2" and "1".
            int msgCount = RedDotManager.getInstance().getCount(getContext(), "2");
            msgCount += RedDotManager.getInstance().getCount(getContext(), "1");
            tvMessageNum.setText(String.valueOf(msgCount));
        } else {
            fl_login.setVisibility(View.VISIBLE);
            flUser.setVisibility(View.GONE);
        }
        int downloadSize = (DownloadManager2.getInstance()).countCompletedTasks();
        tvDownloadNum.setText(String.valueOf(downloadSize));
        long historyNum = HistoryDao.getInstance().count2();
        tvHistoryNum.setText(String.valueOf(historyNum));

        // The layout params are changed in place, making the avatar dp_65 square when logged in
        // and dp_43 square when logged out.
        ViewGroup.LayoutParams layoutParams = ivUserHead.getLayoutParams();
        if (UserAccount.isLoggedIn()) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.dp_65);
            layoutParams.width = (int) getResources().getDimension(R.dimen.dp_65);
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.dp_43);
            layoutParams.width = (int) getResources().getDimension(R.dimen.dp_43);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While an edit session is open, back closes the editor and is consumed instead of being
        // passed to the base fragment.
        if (quickUrlAdapter != null && editView != null && quickUrlAdapter.editMode) {
            editView.hideEditView();
            return true;
        }
        return super.onBackPressed();
    }

    @OnClick({R.id.ll_favorite_container, R.id.ll_history_container, R.id.ll_download_container,
            R.id.ll_message_container, R.id.ll_account, R.id.fl_login, R.id.fl_user, R.id.iv_public, R.id.rl_setting})
    public void onClick(View view) {
        // One handler serves all nine views bound in the view binder and dispatches on the view
        // id.
        switch (view.getId()) {
            case R.id.rl_setting:
                Analytics.logEvent("lsbr_mine_settings");
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.ll_message_container:
                if (UserAccount.isLoggedIn()) {
                    Analytics.logEvent("lsbr_mine_message");
                    startActivity(new Intent(getContext(), UserMessageBoxActivity.class));
                } else {
                    // Messages and bookmarks require login; logged-out users are sent to the login
                    // flow, and the "src" value records which entry point started it.
                    WkLogin.login(getActivity());
                    Analytics.logEvent("lsbr_action_login", "src", "9");
                }
                break;
            case R.id.ll_account:
                Analytics.logEvent("lsbr_mine_account");
                startActivity(new Intent(getContext(), UserLoginActivity.class));
                break;
            case R.id.ll_favorite_container:
                if (UserAccount.isLoggedIn()) {
                    Analytics.logEvent("lsbr_mine_bookmarks");
                    startActivity(new Intent(getContext(), BookmarkActivity.class));
                } else {
                    WkLogin.login(getActivity());
                    Analytics.logEvent("lsbr_action_login", "src", "2");
                }
                break;
            case R.id.ll_history_container:
                Analytics.logEvent("lsbr_mine_history");
                Intent intent = new Intent(getContext(), HistoryActivity.class);
                // Asks HistoryActivity to open with the item at index 1 selected.
                intent.putExtra("select_item_index", 1);
                startActivity(intent);
                break;
            case R.id.ll_download_container:
                // Downloads use the same storage-permission flow as the file manager entry,
                // including the liveness check and the settings fallback on denial.
                PermissionUtils.showPermissionRationale(getActivity(), PermissionUtils.storagePermissions, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (ViewUtils.isContextAlive((Context) getActivity())) {
                            Analytics.logEvent("lsbr_mine_download");
                            startActivity(new Intent(getContext(), DownloadActivity.class));
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showClickToast(MineHomeFragment.this.getContext(),
                                ResourceUtils.getResources().getString(R.string.file_manager_double_check_sdcard),
                                ResourceUtils.getResources().getString(R.string.file_manager_double_check_setting),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            Intent intent = new Intent("com.android.setting.ACTION_GET_PERMISSION_DETAILS");
                                            intent.putExtra("packagename", MineHomeFragment.this.getContext().getPackageName());
                                            MineHomeFragment.this.getContext().startActivity(intent);
                                        } catch (Exception e) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.fromParts("package", MineHomeFragment.this.getContext().getPackageName(), null));
                                            MineHomeFragment.this.getContext().startActivity(intent);
                                        }
                                    }
                                });
                    }
                });
                break;
            case R.id.fl_login:
                WkLogin.login(getActivity());
                Analytics.logEvent("lsbr_action_login", "src", "1");
                break;
            case R.id.iv_public:
                Analytics.logEvent("lsbr_mine_republic");
                ToastUtils.showToast(getContext(), R.string.republic_tips);
                break;
        }
    }


    @Override
    public void showMe() {
        // Only shows and refreshes the header when the tab manager is in the MINE home state;
        // otherwise the call does nothing.
        if(null != tabManager){
            if(tabManager.homeState == TabManager.HomeState.MINE){
                super.showMe();
                refreshHeader();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment during an edit session closes the editor; showing it again reapplies
        // the status-bar color set in onActivityCreated.
        if (hidden && null != editView && null != quickUrlAdapter && quickUrlAdapter.editMode) {
            editView.hideEditView();
        } else if (!hidden) {
            setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.mine_status_bar));
        }
    }

    @Override
    public void onNightMode() {

    }
}
