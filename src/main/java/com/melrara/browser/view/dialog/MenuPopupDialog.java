/*
 * Shows the browser's popup menu, which holds a grid of actions, a VPN banner, a user account area
 * and a line with the amount of data the ad filter has saved. initView fills the saved-data line
 * and subscribes to red-dot changes for the message icon, and onResume and a login-menu event
 * refresh the account area. VPN events re-read AllConnectedService.runState and redraw the banner.
 * While connected, the banner starts a one-second Timer that rewrites the connected duration on
 * the UI thread. Grid taps go to onItemClick, which dismisses the dialog after each action it
 * performs, and other taps go to onClick; onDestroyView and onDestroy remove the listener and stop
 * the timer.
 */
package com.melrara.browser.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.raltarel.core.msg.MsgApplication;
import com.bumptech.glide.Glide;
import com.elbebex.auth.openapi.WkLogin;
import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.bookmark.BookmarkActivity;
import com.melrara.browser.activity.download.DownloadActivity;
import com.melrara.browser.activity.privacy.PrivacyActivity;
import com.melrara.browser.activity.settings.SettingActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.user.RedDotManager;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.activity.user.UserLoginActivity;
import com.melrara.browser.activity.user.messagebox.UserMessageBoxActivity;
import com.melrara.browser.activity.vpn.VPNContainerActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseDialog;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.service.AllConnectedService;
import com.melrara.browser.utils.AdFilterUtils;
import com.melrara.browser.utils.DateUtils2;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.view.MenuGridView;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.framework.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog is itself the grid's item listener (registered in initView), so grid taps arrive in
 * onItemClick by position, while the other views reach onClick by id.
 */
public class MenuPopupDialog extends BaseDialog implements MenuGridView.OnItemClickListener {

    @Bind(R.id.mgv_gridview)
    MenuGridView mgv_gridview;
    @Bind(R.id.tv_vpn_start)
    TextView tv_vpn_start;
    @Bind(R.id.ll_vpn_container)
    LinearLayout ll_vpn_container;
    @Bind(R.id.ll_user_container)
    LinearLayout ll_user_container;

    @Bind(R.id.tv_fast_vpn_title)
    TextView tv_fast_vpn_title;
    @Bind(R.id.tv_fast_vpn_dec)
    TextView tv_fast_vpn_dec;
    @Bind(R.id.pb_vpn_loading)
    ProgressBar progressBar;
    @Bind(R.id.iv_vpn_new_icon)
    ImageView iv_vpn_new_icon;
    @Bind(R.id.saved_data_detail)
    TextView saved_data_detail;

    @Bind(R.id.iv_user_new_enter)
    ImageView iv_user_new_enter;
    @Bind(R.id.iv_user_head)
    ImageView iv_user_head;
    @Bind(R.id.user_before_login)
    LinearLayout user_before_login;
    @Bind(R.id.user_after_login)
    LinearLayout user_after_login;
    @Bind(R.id.tv_user_after_login)
    TextView tv_user_after_login;

    /**
     * Called from onDismiss with this dialog; when it is null, nobody is notified.
     */
    private OnDialogDismissListener onDialogDismissListener;
    public interface OnDialogDismissListener {
        void onDismiss(MenuPopupDialog dialog);
    }
    /**
     * Returns this so the listener can be set in a chain with other calls on the dialog.
     */
    public MenuPopupDialog setOnDialogDismissListener(OnDialogDismissListener listener) {
        onDialogDismissListener = listener;
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_menu_popup;
    }

    /**
     * mTimer runs only while the banner shows the connected state; updateVpnBanner cancels it for
     * every other state, and onDestroy cancels both the timer and its task.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added to
     * RedDotManager.
     */
    private RedDotManager.OnRedDotChangeListener mUserMessageRedDotManager = null;
    @Override
    public void initView(View view) {
        mgv_gridview.setOnItemClickListener(this);

        updateSavedDataInfo();

        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_HIDE_NEW_GUIDE, null, null, null);

        // Swaps the message icon whenever the unread count changes: a count of 1 or more shows the
        // red-dot drawable, and 0 or below shows the plain one.
        mUserMessageRedDotManager = new RedDotManager.OnRedDotChangeListener() {
            @Override
            public void onChange(int count) {
                if (count > 0) {
                    iv_user_new_enter.setImageDrawable(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.user_messagebox_hightlight_red_dot));
                }else {
                    iv_user_new_enter.setImageDrawable(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.user_messagebox_highlight));
                }
            }
        };
        RedDotManager.getInstance().addListener(mUserMessageRedDotManager);
    }

    @Override
    public void switchChannelMode() {
        super.switchChannelMode();
        // Forces the account area visible after the base class has handled the mode switch.
        ll_user_container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the account area on every resume, so coming back from the login or message
        // screens shows the current state.
        updateLoginInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RedDotManager.getInstance().removeListener(mUserMessageRedDotManager);
    }

    /**
     * Switches between the logged-out and logged-in layouts, fills in the nickname and message
     * icon when logged in, and then sets the avatar for either state.
     */
    private void updateLoginInfo() {
        if (UserAccount.isLoggedIn()) {
            user_before_login.setVisibility(View.GONE);
            user_after_login.setVisibility(View.VISIBLE);
            String nickname = UserAccount.getNickName(getContext());
            if (TextUtils.isEmpty(nickname)) {
                // No nickname: show a title derived from the login id
                nickname = UserAccount.getCommentTitle(UserAccount.getLoginId(getContext()));
                tv_user_after_login.setText(nickname);
            } else {
                tv_user_after_login.setText(nickname);
            }
            // Sets the icon from the current red-dot state, using the same two drawables as the
            // change listener in initView.
            if (RedDotManager.getInstance().hasRedDot(getContext())) {
                iv_user_new_enter.setImageDrawable(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.user_messagebox_hightlight_red_dot));
            }else {
                iv_user_new_enter.setImageDrawable(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.user_messagebox_highlight));
            }
        } else {
            user_before_login.setVisibility(View.VISIBLE);
            user_after_login.setVisibility(View.GONE);
        }

        // Loads the avatar only when logged in, the URL is non-empty and the image view already
        // holds a drawable; override sizes the loaded image to that drawable's minimum width and
        // height. Every other case, including logged out, restores the default head image.
        String userHead = UserAccount.getAvatar(getContext());
        if (UserAccount.isLoggedIn() && !TextUtils.isEmpty(userHead) && iv_user_head.getDrawable() != null) {
            Glide.with(MsgApplication.getAppContext())
                    .load(userHead).override(iv_user_head.getDrawable().getMinimumWidth(), iv_user_head.getDrawable().getMinimumHeight())
                    .into(iv_user_head);
        }else {
            iv_user_head.setImageResource(R.mipmap.menu_user_head);
        }
    }

    /**
     * Picks the largest unit the cached size reaches, stepping by 1024, and formats it with no
     * decimals. For example, 3,500,000 bytes is at least 1024*1024 but below 1024*1024*1024, so it
     * becomes 3500000 / 1048576.0 = 3.34, shown as "3" and "MB".
     */
    private void updateSavedDataInfo() {
        long cachedFileSize = AdFilterUtils.getCachedFileSize();
        // The "#" pattern keeps only the integer part, rounded by DecimalFormat's default
        // half-even mode, so 1536 bytes (1.5 KB) shows as "2".
        DecimalFormat format = new DecimalFormat("#");
        String[] savedData = {"0", "B"};
        if (cachedFileSize == 0) {
            savedData[0] = "0";
            savedData[1] = "B";
        }else if (cachedFileSize < 1024) {
            // Bytes
            savedData[0] = format.format(cachedFileSize);
            savedData[1] = "B";
        }else if (cachedFileSize < 1024*1024) {
            // KB
            savedData[0] = format.format(cachedFileSize/1024.0);
            savedData[1] = "KB";
        }else if (cachedFileSize < 1024*1024*1024) {
            // MB
            savedData[0] = format.format(cachedFileSize/(1024*1024.0));
            savedData[1] = "MB";
        }else {
            // GB
            savedData[0] = format.format(cachedFileSize/(1024*1024*1024.0));
            savedData[1] = "GB";
        }
        // The saved_data_detail string takes the number and the unit as its two format arguments
        // and is parsed as HTML, so markup in the resource can style them.
        String savedDetail = getString(R.string.saved_data_detail, savedData[0], savedData[1]);
        saved_data_detail.setText(Html.fromHtml(savedDetail));
    }

    /**
     * status follows AllConnectedService.runState: 0 connecting, 1 connected, 2 error, -1 not
     * connected; any other value leaves the banner unchanged. The timer is stopped for every
     * listed state except 1, so only the connected banner keeps a ticking duration.
     */
    private void updateVpnBanner(int status) {
        try {
            if ((status == 0 || status == 2 || status == -1) && mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            switch (status) {
                case 0: // connecting
                    tv_vpn_start.setText(R.string.menu_vpn_button_connecting);
                    progressBar.setVisibility(View.VISIBLE);
                    tv_fast_vpn_title.setText(R.string.vpn_connect_connecting);
                    tv_fast_vpn_title.setCompoundDrawablePadding(ScreenUtils.dp2px(0));
                    tv_fast_vpn_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    String autoConnect = ResourceUtils.getResources().getString(R.string.menu_vpn_connect_auto_dec);
                    tv_fast_vpn_dec.setText(ResourceUtils.getFormattedString(R.string.menu_vpn_connecting_dec, autoConnect));
                    break;
                case 1: // connected
                    tv_vpn_start.setText(R.string.menu_vpn_button_connect_text);
                    tv_fast_vpn_title.setText(R.string.menu_vpn_connect_title);
                    tv_fast_vpn_title.setCompoundDrawablePadding(ScreenUtils.dp2px(6));
                    tv_fast_vpn_title.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AppContext.getInstance().context, R.mipmap.vpn_menu_connect_dot), null);
                    progressBar.setVisibility(View.GONE);
                    // The connected state does not set tv_fast_vpn_dec here; startTimer fills it
                    // at once because its first run has no delay.
                    startTimer();
                    break;
                case 2: // connection error
                    tv_vpn_start.setText(R.string.menu_vpn_button_connect_text);
                    progressBar.setVisibility(View.GONE);
                    tv_fast_vpn_title.setText(R.string.menu_vpn_connect_error_title);
                    tv_fast_vpn_title.setCompoundDrawablePadding(ScreenUtils.dp2px(6));
                    tv_fast_vpn_title.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AppContext.getInstance().context, R.mipmap.vpn_menu_connect_error_dot), null);
                    tv_fast_vpn_dec.setText(ResourceUtils.getResources().getString(R.string.menu_vpn_connect_error_dec));
                    break;
                case -1: // not connected
                    tv_vpn_start.setText(R.string.menu_vpn_button_text);
                    progressBar.setVisibility(View.GONE);
                    tv_fast_vpn_title.setText(R.string.menu_fast_vpn_title);
                    tv_fast_vpn_title.setCompoundDrawablePadding(ScreenUtils.dp2px(0));
                    tv_fast_vpn_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_fast_vpn_dec.setText(ResourceUtils.getResources().getString(R.string.menu_fast_vpn_dec));
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the connect start time once, replaces any running timer, and ticks every 1000 ms
     * starting immediately. Each tick shows the time since that start; for example, a start 65,000
     * ms ago passes 65000 to DateUtils2.formatDuration.
     */
    private void startTimer() {
        final long start = SpUtils2.getLong2("start_connect_time");
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so the text is set through runOnUiThread; the
                // check skips ticks once the host activity is gone or finishing.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            String dateStr = DateUtils2.formatDuration(System.currentTimeMillis() - start);
                            String autoConnect = ResourceUtils.getResources().getString(R.string.menu_vpn_connect_auto_dec);
                            String connected = ResourceUtils.getFormattedString(R.string.menu_vpn_connect_dec, autoConnect, dateStr);
                            tv_fast_vpn_dec.setText(connected);
                        }
                    });
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
        switch (event.getId()) {
            case EventConstants.EVT_FUNCTION_VPN_AUTH_ERROR:
                updateVpnBanner(AllConnectedService.runState);
                break;
            case EventConstants.EVT_FUNCTION_VPN_CONNECTING:
                updateVpnBanner(AllConnectedService.runState);
                break;
            case EventConstants.EVT_FUNCTION_VPN_CONNECTED:
                updateVpnBanner(AllConnectedService.runState);
                break;
            case EventConstants.EVT_FUNCTION_VPN_CONNECT_ERROR:
                updateVpnBanner(AllConnectedService.runState);
                break;
            case EventConstants.EVT_FUNCTION_UPDATE_LOGIN_MENU_UI:
                updateLoginInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the background, VPN banner, ad-block row and account views; the account branches
     * that do not return break out of the switch and reach WkLogin.login at the end.
     */
    @OnClick({R.id.layout_menu_popup_root,
            R.id.ll_vpn_start,
            R.id.ll_menu_adblock,
            R.id.ll_vpn_container,R.id.ll_user_container,
            R.id.iv_user_new_enter_parent})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_menu_popup_root:
                dismiss();
                return;
            case R.id.ll_vpn_start:
                // The button's current text decides the action: the idle label set by
                // updateVpnBanner(-1) starts the VPN service with "from" set to 1, and any other
                // label opens the VPN screen.
                if (tv_vpn_start.getText().toString().equals(ResourceUtils.getResources().getString(R.string.menu_vpn_button_text))) {
                    Intent service = new Intent(getActivity(), AllConnectedService.class);
                    service.putExtra("from", 1);
                    Objects.requireNonNull(getActivity()).startService(service);
                    Analytics.logEvent("lsbr_vpnbanner_open");
                }else {
                    startActivity(new Intent(getActivity(), VPNContainerActivity.class));
                    Analytics.logEvent("lsbr_vpnbanner_detail");
                }
                // 记录点击过vpn按键
                SpUtils2.putValue("key_vpn_banner_first_click", false);
                iv_vpn_new_icon.setVisibility(View.GONE);
                return;
            case R.id.ll_menu_adblock:
                Intent intent = new Intent(getContext(), SettingActivity.class);
                intent.putExtra("from", "adv_invoke");
                startActivity(intent);
                Analytics.logEvent("lsbr_fucpop_adpop");
                return;
            case R.id.ll_vpn_container:
                startActivity(new Intent(getContext(), VPNContainerActivity.class));
                // 记录点击过vpn按键
                SpUtils2.putValue("key_vpn_banner_first_click", false);
                iv_vpn_new_icon.setVisibility(View.GONE);
                Analytics.logEvent("lsbr_fucpop_vpnbannerarea");
                return;
            case R.id.ll_user_container:
                // When logged out, this logs the event and breaks to the login call below; when
                // logged in, it opens UserLoginActivity and returns.
                if (!UserAccount.isLoggedIn()) {
                    Analytics.logEvent("lsbr_account_login");
                }else {
                    Analytics.logEvent("lsbr_account_detail");
                    startActivity(new Intent(getContext(), UserLoginActivity.class));
                    return;
                }
                break;
            case R.id.iv_user_new_enter_parent:
                // The message icon only acts when logged in; otherwise it also falls through to
                // the login call.
                if (UserAccount.isLoggedIn()) {
                    Analytics.logEvent("lsbr_fucpop_message");
                    startActivity(new Intent(getContext(), UserMessageBoxActivity.class));
                    return;
                }
                break;
            default:
                return;
        }
        // 否则弹出登陆页
        WkLogin.login(getActivity());
    }

    @Override
    public void onDestroy() {
        // Cancels the timer and its task so no ticks run after the dialog is destroyed; mTimer is
        // already null when the banner was not left in the connected state.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Notifies the registered listener after the base class has handled the dismissal.
        super.onDismiss(dialog);
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDismiss(this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case 0:
                if (view.isEnabled()) {
                    addBookmark();
                } else {
                    return;
                }
                break;

            case 1:
                Analytics.logEvent("lsbr_fucpop_mh");
                startActivity(new Intent(getContext(), BookmarkActivity.class));
                break;

            case 2:
                // A custom user posts the exit-privacy event; otherwise PrivacyActivity opens.
                if (LoginState.isCustomUser()) {
                    Analytics.logEvent("lsbr_fucpop_privateout");
                    EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_EXIT_PRIVACY);
                }else {
                    Analytics.logEvent("lsbr_fucpop_private");
                    startActivity(new Intent(getContext(), PrivacyActivity.class));
                }
                break;

            case 3:
                // The activity is held in a final local so the permission callback, which may run
                // later, uses the activity from the time of the tap and checks that it is still
                // alive.
                final Activity activity = getActivity();
                PermissionUtils.requestPermissions(activity, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                }, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (activity != null && !activity.isFinishing()) {
                            Analytics.logEvent("lsbr_fucpop_download");
                            activity.startActivity(new Intent(activity, DownloadActivity.class));
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;

            case 4:
                Analytics.logEvent("lsbr_fucpop_settings");
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;

            case 6:
                if (view.isEnabled()) {
                    Analytics.logEvent("lsbr_fucpop_refresh");
                    EventBusUtils.postEvent(EventConstants.EVT_PAGE_RELOAD);
                } else {
                    return;
                }
                break;

            case 7:
                Analytics.logEvent("lsbr_fucpop_closeapp");
                EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_EXIT);
                break;

            case 5:
                // The toggle runs 200 ms later on the main handler, after dismiss() below has been
                // called. It reads the current fullscreen flag, logs which way the switch goes and
                // stores the opposite value.
                BrowserApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SettingsPreferences.peekInstance().isFullscreen()) {
                            Analytics.logEvent("lsbr_fucpop_quitefull");
                        } else {
                            Analytics.logEvent("lsbr_fucpop_fullscreen");
                        }
                        SettingsPreferences.peekInstance()
                                .setFullscreen(!SettingsPreferences.peekInstance().isFullscreen());
                    }
                }, 200);
                break;

            default:
                break;
        }
        dismiss();
    }

    /**
     * Toggles a bookmark for the current tab: an existing bookmark for the URL is deleted,
     * otherwise a new one is saved with the title, the icon from the history entry for that URL
     * and the current time. Pages with an empty title and the built-in home page are skipped.
     */
    private void addBookmark() {
        MixedWebView webView = TabManager.getInstance(getActivity()).getCurrentTab().webView;
        String url = webView.getUrl();
        String title = webView.getTitle();
        if (TextUtils.isEmpty(title) || "file:///android_asset/page/home.html".equals(url)) {
            return;
        }

        if (BookmarkDao.getInstance().isUrlBookmarked(url)) {
            Analytics.logEvent("lsbr_fucpop_marked");
            BookmarkItem bookmark = BookmarkDao.getInstance().findByUrl(url);
            // The toast appears only when the delete reports exactly one affected item, and the
            // save branch below follows the same rule.
            if (BookmarkDao.getInstance().deleteItem(bookmark) == 1) {
                ToastUtils.showToast(getContext(), R.string.msg_bookmark_cancel);
            }
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("url", url);
            Analytics.logEventWithParams("lsbr_fucpop_bookmarks", map);

            BookmarkItem bookmark = new BookmarkItem();
            bookmark.setTitle(title);
            bookmark.setUrl(url);
            bookmark.setIconBytes(HistoryDao.getInstance().findByUrl(url).getIconBytes());
            bookmark.setCreateAt(System.currentTimeMillis());
            if (BookmarkDao.getInstance().saveItem(bookmark) == 1) {
                Analytics.logEvent("lsbr_bookmarks_added");
                ToastUtils.showToast(getContext(), R.string.msg_bookmark_already_added);
            }
        }
    }
}
