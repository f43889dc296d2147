/*
 * Drives a browser address bar and reflects the state of a MixedWebView in it. The constructor
 * inflates the layout and lets the binder fill the view fields. Callers pass the web view through
 * setMixedWebView and feed load progress through setProgress, which flips one refresh/stop button
 * whose mode is kept as a tag on that button. onClick handles every bound view by id: it posts
 * EventBus events, opens dialogs or starts SearchActivity. On a search home page the plain address
 * row gives way to a search-engine row whose title shows the decoded "word" query parameter.
 */
package com.melrara.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.R;
import com.melrara.browser.activity.search.SearchActivity;
import com.melrara.browser.activity.search.SearchEngineSelector;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabWindow;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.service.AllConnectedService;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.UrlUtils;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.browser.view.dialog.MenuToolsPopupLikeQDialog;
import com.melrara.browser.view.share.ShareDialog;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.browser.webcore.UrlFilter;
import com.melrara.framework.util.ToastUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AddressBar extends LinearLayout {

    /**
     * Tag values for the refresh/stop button, stored under R.id.address_bar_refresh_stop. STOP
     * means a page is loading and a tap stops it; REFRESH means loading ended and a tap reloads.
     */
    private static final int STATUS_STOP = 1;
    private static final int STATUS_REFRESH = 2;
    @Bind(R.id.fl_vpn_indicator)
    View fl_vpn_indicator;

    @Bind(R.id.iv_default_loading)
    ImageView iv_default_loading;
    @Bind(R.id.tv_address_title)
    TextView tv_address_title;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;
    @Bind(R.id.iv_address_bar_refresh_stop)
    ImageView iv_address_bar_refresh_stop;
    @Bind(R.id.fl_address_bar_refresh_stop)
    View fl_address_bar_refresh_stop;
    @Bind(R.id.fl_address_bar_adblock)
    View fl_address_bar_adblock;
    @Bind(R.id.ll_address_bar)
    LinearLayout ll_address_bar;
    @Bind(R.id.ll_search_engine_bar)
    LinearLayout ll_search_engine_bar;
    @Bind(R.id.tv_search_category_title)
    TextView tv_search_category_title;
    @Bind(com.link.browser.app.R.id.red_dot)
    View red_dot;

    private ShareDialog mShareDialog;

    private PopupWindow mPopupWindow;

    /**
     * Set by setMixedWebView. updateAddressBar, updateSSLErrorIcon and the rl_address_root_view
     * click read it without a null check, so it must be set before they run.
     */
    private MixedWebView mixedWebView;

    private float progressStep = 5;

    private int currentViewProgress;

    private boolean isProgressFinished = false;

    public AddressBar(Context context) {
        this(context, null);
    }

    public AddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this view the parent, so the bind call that
        // follows finds the required views among its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_address_bar, this, true);
        ButterKnife.bind(this, this);
        // The tag must exist before any click, because onClick unboxes it straight to int.
        fl_address_bar_refresh_stop.setTag(R.id.address_bar_refresh_stop, STATUS_STOP);
        iv_default_loading.setImageResource(LoginState.isCustomUser() ? R.drawable.input_privacy_icon : R.drawable.app_web_browser);
        // The dot stays visible until showOverflowView has stored this flag once; the flag then
        // keeps it hidden in every later bar.
        final boolean menuToolsClicked = SpUtils2.getBoolean2("addressbar_menu_tools_clicked", false);
        red_dot.setVisibility(menuToolsClicked ? View.GONE : View.VISIBLE);

    }

    /**
     * The icon is first reset to the privacy or default image. updateAddressBar may then replace
     * it with the SSL-error or secure-page icon.
     */
    public void setMixedWebView(MixedWebView mixedWebView) {
        this.mixedWebView = mixedWebView;
        iv_default_loading.setImageResource(LoginState.isCustomUser() ? R.drawable.input_privacy_icon : R.drawable.app_web_browser);
        updateAddressBar();
    }

    /**
     * A null or empty url is ignored, so the last shown title stays.
     */
    public void setText(String url) {
        if (!TextUtils.isEmpty(url)) {
            tv_address_title.setText(url);
        }
    }


    public void updatePrivacyMode() {
        iv_default_loading.setImageResource(LoginState.isCustomUser() ? R.drawable.input_privacy_icon : R.drawable.app_web_browser);
    }

    public void updateVpnMode() {
        getContext();
        // the VPN indicator is always hidden
        fl_vpn_indicator.setVisibility(GONE);
    }

    /**
     * This can hide the ad-block icon but never shows it. The search title is refreshed only while
     * the search-engine row is visible and the page is a search home page.
     */
    public void updateAddressBar() {
        updateAdBlockIcon();
        updateSSLErrorIcon();
        if (isSearchEngineBarVisible() && !TextUtils.isEmpty(mixedWebView.getUrl()) && UrlFilter.isSearchHomePage(mixedWebView.getUrl())) {
            updateSearchEngineBarText(mixedWebView.getUrl());
        }
    }

    /**
     * For example, 40 shows the bar at 40 with the stop icon and tag STOP. A value of 100 or more
     * hides the bar and shows the refresh icon with tag REFRESH.
     */
    public void setProgress(int progress) {
        if (progress < 100) {
            progress_bar.setVisibility(VISIBLE);
            progress_bar.setProgress(progress);
            iv_address_bar_refresh_stop.setImageResource(R.drawable.address_bar_stop);
            fl_address_bar_refresh_stop.setTag(R.id.address_bar_refresh_stop, STATUS_STOP);
        } else {
            progress_bar.setVisibility(GONE);
            iv_address_bar_refresh_stop.setImageResource(R.drawable.address_bar_refresh);
            fl_address_bar_refresh_stop.setTag(R.id.address_bar_refresh_stop, STATUS_REFRESH);
        }
    }


    /**
     * url starts empty, and only the rl_address_root_view case fills it. So the address row opens
     * SearchActivity with the page URL, while the search-engine row passes an empty input_url.
     */
    @OnClick({R.id.fl_address_bar_refresh_stop, R.id.fl_address_bar_adblock, R.id.fl_address_bar_more, R.id.fl_msc_icon, R.id.tv_search_engine, com.link.browser.app.R.id.fl_search_engine, R.id.ll_search_engine_bar, R.id.rl_address_root_view, R.id.fl_vpn_indicator})
    public void onClick(View view) {
        String url = "";
        switch (view.getId()) {
            case R.id.fl_msc_icon:
                Analytics.onEvent("lsbr_mscicon_click");
                break;
            case R.id.fl_address_bar_refresh_stop:
                // The mode and icon flip at once. A later setProgress call overwrites both with
                // whatever the page reports.
                if ((int) fl_address_bar_refresh_stop.getTag(R.id.address_bar_refresh_stop) == STATUS_STOP) {
                    EventBusUtils.postEvent(EventConstants.EVT_PAGE_STOP);
                    fl_address_bar_refresh_stop.setTag(R.id.address_bar_refresh_stop, STATUS_REFRESH);
                    iv_address_bar_refresh_stop.setImageResource(R.drawable.address_bar_refresh);
                } else {
                    Analytics.onEvent("lsbr_searchbar_refresh");
                    EventBusUtils.postEvent(EventConstants.EVT_PAGE_RELOAD);
                    fl_address_bar_refresh_stop.setTag(R.id.address_bar_refresh_stop, STATUS_STOP);
                    iv_address_bar_refresh_stop.setImageResource(R.drawable.address_bar_stop);
                }
                break;
            case R.id.fl_address_bar_more:
                Analytics.onEvent("lsbr_searchbar_more");
                showOverflowView();
                break;
            case com.link.browser.app.R.id.fl_search_engine:
                SearchEngineSelector.showSearchEngineDialog(getContext());
                break;
            case R.id.fl_address_bar_adblock:
                Analytics.onEvent("lsbr_searchbar_ad");
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_ADV_POP);
                break;
            case R.id.rl_address_root_view:
                // There is no break here: control falls into the ll_search_engine_bar case with
                // url set to the current page address.
                url = mixedWebView.getUrl();
            case R.id.ll_search_engine_bar:
                if (mixedWebView != null) {
                    Intent searchIntent = new Intent(getContext(), SearchActivity.class);
                    if (isSearchEngineBarVisible() && !TextUtils.isEmpty(mixedWebView.getUrl()) && UrlFilter.isSearchHomePage(mixedWebView.getUrl())) {
                        // If the title is empty or matches the placeholder, ignoring case, the
                        // search opens with input_url. Otherwise the shown query goes as
                        // input_key; for example, the title "cats" becomes input_key "cats".
                        if (TextUtils.isEmpty(tv_search_category_title.getText().toString()) ||
                                tv_search_category_title.getText().toString().equalsIgnoreCase(ResourceUtils.getResources().getString(R.string.search_engine_text))) {
                            searchIntent.putExtra("input_url", url);
                        } else {
                            searchIntent.putExtra("input_key", tv_search_category_title.getText().toString());
                        }
                    } else {
                        searchIntent.putExtra("input_url", url);
                    }
                    // The cast on the next line requires the view's context to be an Activity.
                    // Passing 0, 0 turns off the transition animation.
                    getContext().startActivity(searchIntent);
                    ((Activity) getContext()).overridePendingTransition(0, 0);
                    Analytics.onEvent("lsbr_page_searchbar");
                }
                break;
            case R.id.tv_search_engine:
                // A reload is posted when the title is empty or differs from the placeholder text;
                // the comparison here is case-sensitive.
                if (TextUtils.isEmpty(tv_search_category_title.getText()) || !TextUtils.equals(tv_search_category_title.getText().toString(), ResourceUtils.getResources().getString(R.string.search_engine_text))) {
                    EventBusUtils.postEvent(EventConstants.EVT_PAGE_RELOAD);
                }
                break;
            case R.id.fl_vpn_indicator:
                Analytics.onEvent("lsbr_addressbar_vpnicon");
                // Confirming stops AllConnectedService. Cancel has no listener, and a touch
                // outside does not close the dialog.
                new CustomDialog.Builder(getContext())
                        .setTitle(R.string.web_dialog_vpn_exit_title)
                        .setMessage(R.string.web_dialog_vpn_exit_message)
                        .setCancleButton(R.string.base_cancel, null)
                        .setConfirmButton(R.string.base_ok, new CustomDialog.OnDialogConfirmClickListener() {
                            @Override
                            public void confirm(CustomDialog dialog) {
                                dialog.dismiss();
                                getContext().stopService(new Intent(getContext(), AllConnectedService.class));
                                Analytics.onEvent("lsbr_addressbar_closevpn");
                            }
                        })
                        .setGravity(Gravity.CENTER)
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
                break;
        }
    }

    /**
     * The flag is persisted so that every AddressBar built later keeps the red dot hidden. The
     * dialog gets the web view of the current tab, not mixedWebView.
     */
    private void showOverflowView() {
        red_dot.setVisibility(View.GONE);
        SpUtils2.putValue("addressbar_menu_tools_clicked", true);
        MenuToolsPopupLikeQDialog dialog = new MenuToolsPopupLikeQDialog();
        dialog.setWebView(TabManager.getInstance(getContext()).getCurrentTab().webView);
        dialog.show(getContext(), "MenuToolsPopupLikeQDialog");
    }

    /**
     * Returns early when there is no tab or web view, no title, the built-in home page is showing,
     * or no privacy user is set. The bookmark is saved only if that user has not bookmarked the
     * url yet, but the analytics event and the toast fire in both cases. The icon bytes come from
     * the user's history entry for the same url.
     */
    private void addPrivacyBookmark() {
        TabWindow currentTab = TabManager.getInstance(getContext()).getCurrentTab();
        if (currentTab == null || currentTab.webView == null) {
            return;
        }
        MixedWebView currentWebView = currentTab.webView;
        String url = currentWebView.getUrl();
        String title = currentWebView.getTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }

        if ("file:///android_asset/page/home.html".equals(url)) {
            return;
        }

        final String username = SettingsPreferences.peekInstance().getPrivacyUser();
        if (TextUtils.isEmpty(username)) {

            return;
        }
        if (!BookmarkDao.getInstance().isUrlBookmarkedForUser(url, username)) {
            BookmarkItem item = new BookmarkItem();
            item.setTitle(title);
            item.setUrl(url);
            item.setIconBytes(HistoryDao.getInstance().findByUrlForUser(url, username).getIconBytes());
            item.setCreateAt(System.currentTimeMillis());
            BookmarkDao.getInstance().saveItemForUser(item, username);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("url", url);
        Analytics.onEventWithParams("lsbr_searchbar_sendprivate", params);

        ToastUtils.showToast(getContext(), R.string.msg_bookmark_already_added);
    }

    public View getAdBlockIconView() {
        return fl_address_bar_adblock;
    }

    public void showAdBlockIcon(boolean show) {
        fl_address_bar_adblock.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * This only hides the icon; showing it again is left to showAdBlockIcon.
     */
    public void updateAdBlockIcon() {
        if (!SettingsPreferences.peekInstance().isAdBlockEnabled()) {
            showAdBlockIcon(false);
        }
    }

    /**
     * The icon is chosen in order: SSL error, then privacy user, then https with progress above
     * 60, then the default. For example, an https page at progress 50 shows the default icon and
     * at 61 the secure icon.
     */
    public void updateSSLErrorIcon() {
        if (mixedWebView.sslError) {
            iv_default_loading.setImageResource(R.drawable.address_bar_ssl_error);
        } else if (LoginState.isCustomUser()) {
            iv_default_loading.setImageResource(R.drawable.input_privacy_icon);
        } else if (!TextUtils.isEmpty(mixedWebView.getUrl()) && mixedWebView.getUrl().startsWith("https://") && mixedWebView.getProgress() > 60) {
            iv_default_loading.setImageResource(R.drawable.web_url_security);
        } else {
            iv_default_loading.setImageResource(R.drawable.app_web_browser);
        }

    }

    public boolean isSearchEngineBarVisible() {
        return ll_search_engine_bar.getVisibility() == VISIBLE;
    }

    /**
     * Exactly one of the two rows is visible after this call, chosen by whether url is a search
     * home page.
     */
    public void showSearchEngineBar(String url) {
        if (UrlFilter.isSearchHomePage(url)) {
            ll_search_engine_bar.setVisibility(VISIBLE);
            ll_address_bar.setVisibility(GONE);
        } else {
            ll_search_engine_bar.setVisibility(GONE);
            ll_address_bar.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns early while the search row is hidden. For example, a url with word=hello%20world
     * shows "hello world" in black. A missing or empty parameter shows the placeholder text in the
     * hint color.
     */
    public void updateSearchEngineBarText(String url) {
        if (!isSearchEngineBarVisible()) {
            return;
        }
        try {
            // The query parameter is read first and then decoded into readable text. A
            // malformed %-escape throws and is handled by the fallback below.
            String queryKey = UrlUtils.getQueryParam(url, "word");
            if (!TextUtils.isEmpty(queryKey)) {
                tv_search_category_title.setText(URLDecoder.decode(queryKey, "UTF-8"));
                tv_search_category_title.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.black));
            } else {
                tv_search_category_title.setText(ResourceUtils.getResources().getString(R.string.search_engine_text));
                tv_search_category_title.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_edit_hint_color));
            }
        } catch (Exception e) {
            tv_search_category_title.setText(ResourceUtils.getResources().getString(R.string.search_engine_text));
            tv_search_category_title.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_edit_hint_color));
        }
    }
}
