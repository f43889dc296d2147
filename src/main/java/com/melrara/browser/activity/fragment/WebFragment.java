/*
 * Shows the current tab's web view under a sliding address bar and acts on app-wide events
 * delivered to onEvent: navigation, tab switches, fullscreen, read mode, ad blocking, VPN prompts,
 * saving, media sniffing and screenshots. bindCurrentTab takes the TabManager's current web view,
 * moves it into frameLayout and points the address bar and touch handling at it. Most handlers
 * then work on the shared webView field, so a tab must be bound before they run. Many handlers
 * post further events (GO_BACK, GO_HOME, TAB_SWITCH, RECEIVED_TITLE, RELOAD) that the same switch
 * also handles. Lifecycle callbacks pause and resume the web view, rebuild the page-scroll arrows
 * and close popups and dialogs.
 */
package com.melrara.browser.activity.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.elbebex.webviewsdk.webview_compats.IWebHistoryItem;
import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.api.utils.SystemInfoUtils;
import com.melrara.api.utils.ViewUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.image.activity.EditAbleListActivity;
import com.melrara.browser.activity.home.BaseHomeFragment;
import com.melrara.browser.activity.home.MoreWebSiteActivity;
import com.melrara.browser.activity.settings.SettingActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabWindow;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.AdvBlockWhite;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.cache.AdvBlockWhiteDao;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.service.AllConnectedService;
import com.melrara.browser.sniffer.SniffedResource;
import com.melrara.browser.sniffer.SnifferCustomDialog;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.ImageSaver;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.utils.UrlUtils;
import com.melrara.browser.utils.WebColorUtils;
import com.melrara.browser.view.AddressBar;
import com.melrara.browser.view.dialog.AdBlockPopupDialog;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.browser.view.dialog.HistoryStackPopup;
import com.melrara.browser.view.dialog.MenuToolsPop;
import com.melrara.browser.view.dialog.WebPageCollectionPop;
import com.melrara.browser.view.findinpage.FindToolbarManager;
import com.melrara.browser.view.screenshot.ScreenShotActivity;
import com.melrara.browser.webcore.BroConstants;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.browser.webcore.ReadMode;
import com.melrara.browser.webcore.UrlFilter;
import com.melrara.browser.webcore.WebScriptInjector;
import com.melrara.framework.download.DownloadSettings;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ToastUtils;
import com.melrara.framework.util.TouchAreaUtils;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.melrara.api.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WebFragment extends BaseFragment {
    /**
     * Tag marking the tips view placed in frameLayout. onHiddenChanged finds the view by this tag
     * to remove it.
     */
    private final String autoVpnTipsTag = "autoVpnTips";

    @Bind(R.id.address_bar)
    AddressBar address_bar;

    /**
     * Web view currently shown, replaced by bindCurrentTab when the current tab changes. Most
     * event handlers use it without a null check, so it must be bound before their events arrive.
     */
    public MixedWebView webView = null;

    @Bind(R.id.layout_webview_container)
    FrameLayout frameLayout;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private TabManager tabManager;

    /**
     * Non-null while the VPN permission dialog is open. The delayed show checks it so that
     * repeated REQUIRE_VPN events open one dialog. Its dismiss listener and onHiddenChanged set it
     * back to null.
     */
    CustomDialog requireDialog = null;

    /**
     * Animator for the tips view. onHiddenChanged cancels it when it removes that view.
     */
    private ObjectAnimator tipsAnimator = null;

    @Bind(R.id.iv_web_fullscreen)
    ImageView iv_web_fullscreen;

    @Bind(R.id.find_toolbar_stub)
    ViewStub find_toolbar_stub;

    /**
     * Created on the first FIND_IN_PAGE event and reused after that. Event 1000 hides its toolbar.
     */
    private FindToolbarManager findToolbarManager;

    @Bind(R.id.rl_root)
    RelativeLayout rl_root;

    /**
     * Page-scroll arrow overlay. It is inflated once and attached to rl_root again in each
     * onResume.
     */
    private View scrollArrowView;

    @Bind(R.id.rl_web_container)
    RelativeLayout rl_web_container;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_web;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void initView(View rootView) {
        // Swipe refresh starts enabled only if the preference is on. The gesture detector later
        // narrows it to drags near the left edge.
        tabManager = TabManager.getInstance(getActivity());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Analytics.report("lsbr_pullmenu_refresh");
                webView.reload();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_color);
        swipeRefreshLayout.setEnabled(mPreferences.isSwipeRefresh());
    }

    @Override
    public void hideMe() {
        // Besides the base hide, this hides the ad-block icon and closes the collection and tools
        // popups, so none stay over the hidden page.
        super.hideMe();
        if (address_bar != null) {
            address_bar.showAdBlockIcon(false);
        }
        dismissCollectionPop();
        dismissMenuToolsPop();
    }

    private void bindCurrentTab() {
        TabWindow tabWindow = tabManager.getCurrentTab();
        // When there is no current tab, or the tab has no web view, the previous binding is left
        // untouched.
        if (tabWindow == null || tabWindow.webView == null)
            return;
        final MixedWebView _webView = tabWindow.webView;
        // The view is only moved into frameLayout when the tab's view differs from the bound one.
        // Rebinding the same tab, as after PAGE_FINISHED, therefore does not detach and re-add it.
        if (_webView != webView) {
            webView = _webView;
            if (tabManager.getCurrentTab() != null && !TextUtils.isEmpty(tabManager.getCurrentTab().getDisplayTitle())) {
                address_bar.setText(tabManager.getCurrentTab().getDisplayTitle());
            }
            frameLayout.removeAllViews();
            frameLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // The touch listener is set on every bind, even for an unchanged view, replacing the
        // previous one. Every touch is fed to gestureDetector, which enables or disables swipe
        // refresh.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                return gestureDetector.onTouchEvent(event);
            }
        });

        address_bar.setMixedWebView(_webView);
        address_bar.setText(tabManager.getCurrentTab().getDisplayTitle());
        address_bar.showSearchEngineBar(_webView.getUrl());
        // Copies the tab's current progress. A tab that finished loading in the background then
        // clears the refresh spinner at once.
        address_bar.setProgress(webView.getProgress());
        if (webView.getProgress() == 100) {
            stopRefresh();
        }
    }

    // Pull-to-refresh is only enabled for a downward drag that starts and stays in the left fifth of the page
    GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
        // When the preference is off, every scroll keeps the layout disabled. distanceY is the
        // previous y minus the current y, so a positive value is an upward drag and leaves the
        // state unchanged. Example: if frameLayout is 1080 px wide the limit is 216. A drag from x
        // 100 to x 180 enables refresh; one starting at 100 but reaching x 300 disables it.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mPreferences.isSwipeRefresh()) {
                swipeRefreshLayout.setEnabled(false);
                return false;
            }
            if (distanceY > 0)
                return false;
            if (e1.getX() < frameLayout.getWidth() / 5 && e2.getX() < frameLayout.getWidth() / 5) {
                swipeRefreshLayout.setEnabled(true);
                return true;
            } else {
                swipeRefreshLayout.setEnabled(false);
                return false;
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Disables refresh as soon as a press lands outside the left fifth, before any scroll
            // is reported.
            if (e.getX() >= frameLayout.getWidth() / 5) {
                swipeRefreshLayout.setEnabled(false);
            }
            return super.onDown(e);
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Popup that offers to bookmark the page. It is null unless one was created, and
     * dismissCollectionPop clears it.
     */
    WebPageCollectionPop collectionPop = null;

    @Override
    public void onEvent(EventInfo info) {
        super.onEvent(info);
        // The message is a URL or a title depending on the event id, and may be empty.
        String content = info.getMsg();
        switch (info.getId()) {
            case 1000: // refresh address bar for the current page
                if (address_bar != null) {
                    address_bar.updateAddressBar();
                    // On pages whose title UrlFilter hides, the bar stays slid away after each
                    // refresh.
                    if (isFullscreenPage()) {
                        hideAddressBar();
                    }
                    // On a search home page with the search engine bar open, the bar's text is
                    // synced to the message.
                    if (!TextUtils.isEmpty(content)
                            && UrlFilter.isSearchHomePage(content) && address_bar.isSearchEngineBarVisible()) {
                        address_bar.updateSearchEngineBarText(content);
                    }
                }
                if (findToolbarManager != null) {
                    findToolbarManager.hideToolBar();
                }
                break;
            case EventConstants.EVT_PAGE_LOAD_URL: // load url
                ReadMode.onReadModeUrlSeen(content);
                if (!TextUtils.isEmpty(content)) {
                    if (BroConstants.isHomePage(content)) {
                        // The inner isHomePage check repeats the outer one, so only the suffix
                        // decides here. A home URL ending in /novel only logs, one ending in /more
                        // opens MoreWebSiteActivity, and any other home URL does nothing.
                        BroConstants.PageStatus status = BroConstants.isHomePage(content) ? content.endsWith("/novel") ? BroConstants.PageStatus.NOVEL
                                : content.endsWith("/more") ? BroConstants.PageStatus.MORE : BroConstants.PageStatus.NONE : BroConstants.PageStatus.NONE;
                        switch (status) {
                            case NOVEL:
                                Logger.logMessage("show novel fragment...");
                                break;
                            case MORE:
                                startActivity(new Intent(getContext(), MoreWebSiteActivity.class));
                                break;
                        }
                    } else {
                        // Other URLs are shown in the bar and loaded into the bound web view, and
                        // the fragment is shown.
                        address_bar.setText(content);
                        webView.loadUrl(content);

                        showMe();
                    }
                }
                // Runs for every message, including empty ones and home page ones.
                address_bar.showSearchEngineBar(info.getMsg());
                break;
            case EventConstants.EVT_PAGE_RECEIVED_TITLE: // update title
                if (!TextUtils.isEmpty(content)) {
                    address_bar.setText(content);
                }
                break;
            case EventConstants.EVT_FUNCTION_GO_BACK: // go back
                if (webView == null)
                    return;
                // URL before stepping back, compared below with the entry landed on.
                String toUrl = webView.getUrl();
                if (webView.canGoBack()) {
                    IWebHistoryItem item = webView.goBack();
                    address_bar.showSearchEngineBar(item.getUrl());
                    // Landing on the built-in home page is handed to GO_HOME with that URL as the
                    // message. Because the message already equals the home URL, GO_HOME only hides
                    // the fragment and does not load the page again.
                    if ("file:///android_asset/page/home.html".equals(item.getUrl())) {
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_HOME, "file:///android_asset/page/home.html", null, null);
                    } else {
                        EventBusUtils.postEvent(EventConstants.EVT_PAGE_RECEIVED_TITLE, TextUtils.isEmpty(item.getTitle()) ? item.getUrl() : item.getTitle(), null, null);
                        showMe();
                    }
                    // An entry with no URL, the read-mode page, or the same read-mode URL as
                    // before is skipped by posting another GO_BACK. One press can therefore step
                    // back several entries.
                    if (TextUtils.isEmpty(item.getUrl()) || TextUtils.equals(WebScriptInjector.readModeUrl, item.getUrl())
                            || (item.getUrl().equals(toUrl) && ReadMode.isReadModeUrl(item.getUrl()))) {
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_BACK, null, null, null);
                    }
                } else {
                    // With no history left, a tab marked windowTagged or hasContent is closed and
                    // the next tab is bound through TAB_SWITCH. Otherwise the tab goes home,
                    // unless it is already on the home page.
                    TabWindow tab = tabManager.getCurrentTab();
                    if (tab != null && (tab.windowTagged || tab.hasContent)) {
                        tabManager.closeCurrentTab();
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH, null, null, null);
                    } else if (!"file:///android_asset/page/home.html".equals(webView.getUrl())) {
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_HOME, null, null, null);
                    }
                }
                break;
            case EventConstants.EVT_FUNCTION_GO_FORWARD: // go forward
                // Works like go back for the entry landed on, but no entries are skipped, and
                // nothing happens at the end of the history.
                if (webView.canGoForward()) {
                    IWebHistoryItem item = webView.goForward();
                    address_bar.showSearchEngineBar(item.getUrl());
                    if ("file:///android_asset/page/home.html".equals(item.getUrl())) {
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_HOME, "file:///android_asset/page/home.html", null, null);
                    } else {
                        EventBusUtils.postEvent(EventConstants.EVT_PAGE_RECEIVED_TITLE, TextUtils.isEmpty(item.getTitle()) ? item.getUrl() : item.getTitle(), null, null);
                        showMe();
                    }

                }
                break;
            case EventConstants.EVT_PAGE_STOP: // stop loading
                webView.stopPage();
                stopRefresh();
                break;
            case EventConstants.EVT_PAGE_RELOAD: // reload
                webView.reload();
                break;
            case EventConstants.EVT_PAGE_PROGRESS_CHANGED: // loading progress
                // The object must be a boxed Integer, which the cast unboxes. At 100 the
                // pull-to-refresh spinner is stopped.
                int progress = (int) info.getObj();
                address_bar.setProgress(progress);
                if (progress == 100) {
                    stopRefresh();
                }
                break;

            case EventConstants.EVT_FUNCTION_LONG_GO_BACK: // back history popup
                // The object is the view the popup anchors to.
                View anchor = (View) info.getObj();
                showHistoryStackPopup(webView, anchor, 0);
                break;
            case EventConstants.EVT_FUNCTION_LONG_GO_FORWARD: // forward history popup
                anchor = (View) info.getObj();
                showHistoryStackPopup(webView, anchor, 1);
                break;
            case EventConstants.EVT_FUNCTION_QUICK_BACKORFORWARD: // history item chosen
                // The chosen entry is only announced here. The home page goes through GO_HOME; any
                // other entry posts its title, or its URL when the title is empty.
                IWebHistoryItem item = (IWebHistoryItem) info.getObj();
                if ("file:///android_asset/page/home.html".equals(item.getUrl())) {
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_HOME, "file:///android_asset/page/home.html", null, null);
                } else {
                    EventBusUtils.postEvent(EventConstants.EVT_PAGE_RECEIVED_TITLE, TextUtils.isEmpty(item.getTitle()) ? item.getUrl() : item.getTitle(), null, null);
                    showMe();
                }
                break;
            case EventConstants.EVT_PAGE_FINISHED: // refresh address bar and rebind the current tab
                if (address_bar != null) {
                    address_bar.updateAddressBar();
                }
                // After a load finishes the current tab is rebound, which picks up a web view that
                // changed during the load.
                stopRefresh();
                bindCurrentTab();
                break;
            case EventConstants.EVT_FUNCTION_TAB_SWITCH: // tab changed
                bindCurrentTab();

                // getRealUrl, not getUrl, decides between showing the page and the home screen.
                if (BroConstants.isHomePage(webView.getRealUrl())) {
                    hideMe();
                } else {
                    showMe();
                }
                // The same rule as in go-back: a tab that is empty or sits on the read-mode page
                // steps back at once. A pop-up's tab is empty until the engine hands it the page.
                if (tabManager.getCurrentTab() != null && tabManager.getCurrentTab().webView != null) {
                    // The empty-URL rule does not apply to a tab marked windowTagged, but the
                    // read-mode rule does. Example: an untagged tab with an empty URL posts
                    // GO_BACK; a tagged one waits.
                    toUrl = tabManager.getCurrentTab().webView.getUrl();
                    if ((TextUtils.isEmpty(toUrl) && !tabManager.getCurrentTab().windowTagged) || TextUtils.equals(WebScriptInjector.readModeUrl, toUrl)) {
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_BACK, null, null, null);
                    }
                }
                break;

            case EventConstants.EVT_GLOBAL_SWITCH_PRIVACY: // close all tabs and open the home page
                // All tabs are closed before a single home tab is added, so the switch starts from
                // a one-tab list.
                tabManager.closeAllTabs();
                tabManager.addTab("file:///android_asset/page/home.html");
                if (address_bar != null) {
                    address_bar.updatePrivacyMode();
                }
                break;

            case EventConstants.EVT_FUNCTION_SHOW_COLLECTION_POP: // show the collection popup unless the page is bookmarked
                // The URL comes from the TabManager's current tab, while the popup is given the
                // bound webView.
                String url = TabManager.getInstance(getActivity()).getCurrentTab().webView.getUrl();
                // Nothing happens while a popup is already showing or while the page is already
                // bookmarked.
                if (collectionPop == null || !collectionPop.isShowing()) {
                    if (!BookmarkDao.getInstance().isUrlBookmarked(url)) {
                        try {
                            collectionPop = new WebPageCollectionPop(getActivity());
                            collectionPop.setWebView(webView);
                            // Dismissal clears collectionPop so a later event can open a new
                            // popup.
                            collectionPop.setOnDismissListener(() -> onCollectionDismissed());
                            collectionPop.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;

            case EventConstants.EVT_PAGE_READ_MODE: // read mode
                ReadMode.startReadMode(webView);
                break;
            case EventConstants.EVT_PAGE_FIRST_SAVE_IMAGE: // first saved image dialog
                if (ViewUtils.isContextAlive(getActivity())) {
                    // Shown only while the activity is alive. Confirm opens the global image list,
                    // and the dialog's close icon dismisses it as well.
                    View view = ResourceUtils.inflateView(R.layout.dialog_first_save_image);
                    CustomDialog dialog = new CustomDialog.Builder(getActivity())
                            .setView(view)
                            .setConfirmButton(R.string.go_to_look, new CustomDialog.OnDialogConfirmClickListener() {
                                @Override
                                public void confirm(CustomDialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), EditAbleListActivity.class);
                                    intent.putExtra("title", ResourceUtils.getResources().getString(R.string.type_image));
                                    intent.putExtra("page_type", "photo_global");
                                    startActivity(intent);
                                }
                            })
                            .setCancleButton(R.string.base_cancel, new CustomDialog.OnDialogCancelClickListener() {
                                @Override
                                public void cancle(CustomDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).setGravity(Gravity.CENTER)
                            .setCanceledOnTouchOutside(true)
                            .setOnDialogDismissListener(new CustomDialog.OnDialogDismissListener() {
                                @Override
                                public void onDismiss(CustomDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.show();
                    view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case EventConstants.EVT_FUNCTION_GO_HOME: // go home
                // When a message is present it is compared instead of the current URL. The home
                // page is loaded only when that value is not the home URL, and the fragment is
                // hidden either way.
                if (!"file:///android_asset/page/home.html".equals(TextUtils.isEmpty(info.getMsg()) ? webView.getUrl() : info.getMsg()))
                    webView.loadUrl("file:///android_asset/page/home.html");
                hideMe();
                break;
            case EventConstants.EVT_FUNCTION_ADD_BACKGROUND_TAB: // link opened in background
                ToastUtils.showToast(getContext(),
                        getString(R.string.open_link_in_background));
                break;
            case EventConstants.EVT_FUNCTION_SAVE_IMAGE: // save image
                ImageSaver.saveImage(getActivity(), content, null, null);
                break;
            case EventConstants.EVT_FUNCTION_SAVE_PAGE: // save page as .mht
                TabWindow tab = tabManager.getCurrentTab();
                if (tab == null)
                    return;
                if (tab.webView != null) {
                    final Context context = tab.webView.getContext();
                    // The file is named after the tab title plus .mht, inside the default download
                    // folder. isInsideFolder rejects a name whose path resolves outside that
                    // folder, and the save then stops without a message. Example: folder
                    // /sdcard/Download with title a/../../x resolves to /sdcard/x.mht.
                    final String fileName = tab.getDisplayTitle() + ".mht";
                    final String downloadPath = DownloadSettings.getDefaultDownloadPath(context);
                    final String filePath = downloadPath + File.separator + fileName;
                    if (!isInsideFolder(downloadPath, filePath))
                        return;
                    tab.webView.getUrl();
                    // This cast needs the web view's context to be an Activity. The archive is
                    // written only after storage permission is granted; denial does nothing.
                    PermissionUtils.requestPermissionsWithCallback((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new TabWindow.SavePageCallback() {
                        @Override
                        public void handleGranted() {
                            tab.webView.saveWebArchive(filePath);
                        }

                        @Override
                        public void handleDenied() {

                        }
                    });
                }
                break;
            case EventConstants.EVT_FUNCTION_SNIFF_VIDEO: // sniff media, asking first when on mobile data
                getActivity();
                // Sniffing starts at once when Wi-Fi is not required, when there is no connection,
                // or when the connection is Wi-Fi. Only a Wi-Fi requirement on a non-Wi-Fi
                // connection shows the prompt below.
                boolean checkWifiNet = DownloadSettings.isWifiRequired();

                if (!checkWifiNet || !NetworkUtils.isConnected()
                        || !FileDownloadUtils.isNetworkNotOnWifiType()) {
                    sniffMedia();
                    return;
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.download_data_network_dialog,
                        null, false);
                TextView textView = (TextView) view.findViewById(R.id.message);
                textView.setText(getActivity().getString(R.string.tips_data_network_message_without_size));
                final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_not_alert);
                TouchAreaUtils.expandTouchArea(cb);
                // Tapping the label toggles the checkbox as well.
                view.findViewById(R.id.tv_not_alert).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cb.setChecked(!cb.isChecked());
                    }
                });
                // Both buttons end in sniffMedia. Confirming with the box ticked also turns off
                // the Wi-Fi requirement for later.
                CustomDialog dialog = new CustomDialog.Builder(getContext())
                        .setView(view)
                        .setCanceledOnTouchOutside(true)
                        .setCancleButton(R.string.base_cancel, new CustomDialog.OnDialogCancelClickListener() {
                            @Override
                            public void cancle(CustomDialog dialog) {
                                dialog.dismiss();
                                sniffMedia();
                            }
                        }).setGravity(Gravity.CENTER)
                        .setConfirmButton(R.string.base_ok, new CustomDialog.OnDialogConfirmClickListener() {
                            @Override
                            public void confirm(CustomDialog dialog) {
                                dialog.dismiss();
                                if (cb.isChecked()) {
                                    getContext();
                                    DownloadSettings.disableWifiRequired();
                                }
                                sniffMedia();
                            }
                        })
                        .create();
                dialog.show();

                break;
            case EventConstants.EVT_FUNCTION_VPN_AUTO_CONNECTED: // pause and resume the current page with cache disabled, then reload
                final MixedWebView currentWebView = TabManager.getInstance(getActivity()).getCurrentTab().webView;
                if (currentWebView != null) {
                    // The cache is disabled and the view paused. After 1000 ms the view resumes
                    // and RELOAD is posted, but only if the activity still exists and is not
                    // finishing.
                    currentWebView.setCacheEnabled(false);
                    currentWebView.onPause();
                    BrowserApp.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                currentWebView.onResume();
                                EventBusUtils.postEvent(EventConstants.EVT_PAGE_RELOAD, null, null, null);
                            }
                        }
                    }, 1000);
                }
                break;
            case EventConstants.EVT_FUNCTION_VPN_AUTO_TIPS:
                if (tabManager != null && tabManager.getCurrentTab() != null) {
                    getActivity();
                }
                break;
            case EventConstants.EVT_PAGE_TOUCH_UP: // hide address bar
                // Touch-driven hiding and showing apply only when the fullscreen setting is off.
                // Showing here animates, unlike the instant show done by showMe.
                if (!SettingsPreferences.peekInstance().isFullscreen())
                    hideAddressBar();
                break;
            case EventConstants.EVT_PAGE_TOUCH_DOWN: // show address bar
                if (!SettingsPreferences.peekInstance().isFullscreen())
                    showAddressBar(true);
                break;

            case EventConstants.EVT_PAGE_REQUIRE_VPN: // start the VPN service, asking for permission first if needed
                // VpnService.prepare returns a non-null intent while the user has not yet granted
                // VPN consent. In that case a dialog is shown after 100 ms instead of starting the
                // service.
                if (VpnService.prepare(AppContext.getInstance().context) != null) {
                    BrowserApp.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped once the activity is gone, or while a dialog is already
                            // open.
                            if (getActivity() == null || getActivity().isFinishing() || requireDialog != null) {
                                return;
                            }
                            requireDialog = new CustomDialog.Builder(getContext())
                                    .setView(ResourceUtils.inflateView(R.layout.dialog_webpage_require_view))
                                    .setConfirmButton(R.string.web_dialog_confirm_text, new CustomDialog.OnDialogConfirmClickListener() {
                                        @Override
                                        public void confirm(CustomDialog dialog) {
                                            dialog.dismiss();
                                            Intent serviceIntent = new Intent(getActivity(), AllConnectedService.class);
                                            // The same extra, from = 3, is sent here and in the
                                            // direct start below.
                                            serviceIntent.putExtra("from", 3);
                                            getActivity().startService(serviceIntent);
                                            Analytics.report("lsbr_whitevpn_permissionok");
                                        }
                                    })
                                    .setCancleButton(R.string.base_cancel, null)
                                    .setGravity(Gravity.CENTER)
                                    .setCanceledOnTouchOutside(false)
                                    .setOnDialogDismissListener(new CustomDialog.OnDialogDismissListener() {
                                        @Override
                                        public void onDismiss(CustomDialog dialog) {
                                            requireDialog = null;
                                        }
                                    })
                                    .create();
                            requireDialog.show();
                            Analytics.report("lsbr_whitevpn_permission");
                        }
                    }, 100);
                    return;
                }
                // With consent already given, the service is started only if it is not running.
                // The running check uses a name built from the package plus the simple class name.
                if (!SystemInfoUtils.isServiceRunning(AllConnectedService.class.getPackage().getName() + "." + AllConnectedService.class.getSimpleName())) {
                    Intent intent = new Intent(getActivity(), AllConnectedService.class);
                    intent.putExtra("from", 3);
                    getActivity().startService(intent);
                }
                break;
            case EventConstants.EVT_FUNCTION_FULLSCREEN: // apply fullscreen setting; an explicit false leaves fullscreen
                // Defaults to true, so events with no Boolean object, such as the one from showMe,
                // apply fullscreen. Only the Boolean.FALSE sent by the exit icon leaves it.
                boolean status = true;
                if (info.getObj() != null && info.getObj() instanceof Boolean) {
                    status = (boolean) info.getObj();
                }
                // Fullscreen removes the bar and the container's top padding, and shows the exit
                // icon.
                if (SettingsPreferences.peekInstance().isFullscreen() && status) {
                    address_bar.setVisibility(View.GONE);
                    iv_web_fullscreen.setVisibility(View.VISIBLE);
                    rl_web_container.setPadding(0, 0, 0, 0);
                } else {
                    iv_web_fullscreen.setVisibility(View.GONE);
                    // On a title-hidden page the bar stays hidden. Otherwise it is reset to its
                    // resting place and the container is padded by the bar height.
                    if (isFullscreenPage())
                        return;
                    address_bar.setTranslationY(0);
                    address_bar.setVisibility(View.VISIBLE);
                    rl_web_container.setPadding(0, ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.address_bar_height), 0, 0);
                }
                break;
            case EventConstants.EVT_FUNCTION_SETBACKGROUND: // apply background color to tabs
                String rgb;
                // An empty message falls back to the stored white color.
                if (TextUtils.isEmpty(info.getMsg())) {
                    rgb = SettingsPreferences.peekInstance().getWhiteColorHex();
                } else {
                    rgb = info.getMsg();
                }
                WebColorUtils.applyBackgroundColorToTabs(tabManager, rgb);
                break;
            case EventConstants.EVT_FUNCTION_RESETBACKGROUND: // reset background color on tabs
                SettingsPreferences.peekInstance().getWhiteColorHex();
                WebColorUtils.resetBackgroundColorOnTabs(tabManager);
                break;
            case EventConstants.EVT_FUNCTION_UPDATE_ADDRESSBAR: // web view state changed
                if (address_bar != null) {
                    Object obj = info.getObj();
                    // The address bar refreshes only for events about the current tab's web view;
                    // changes in other tabs are ignored.
                    if (obj instanceof MixedWebView && tabManager.isCurrentWebView((MixedWebView) obj)) {
                        address_bar.updateAddressBar();
                    }
                    // The message adblock_off, in any letter case, also refreshes the ad-block
                    // icon.
                    if (!TextUtils.isEmpty(content) && content.equalsIgnoreCase("adblock_off")) {
                        address_bar.updateAdBlockIcon();
                    }
                }
                break;
            case EventConstants.EVT_FUNCTION_UPDATEADBLOCKINFO: // show ad block icon
                if (address_bar != null) {
                    address_bar.showAdBlockIcon(true);
                }
                break;
            case EventConstants.EVT_FUNCTION_ADV_POP: // ad block popup
                final AdBlockPopupDialog adBlockDialog = new AdBlockPopupDialog(getActivity(), webView);
                adBlockDialog.setOnAdBlockPopupItemListener(new AdBlockPopupDialog.OnAdBlockPopupItemListener() {
                    @Override
                    public void onAdBlockPopupItem(int id) {
                        switch (id) {
                            // Item 3 adds the page's host to the ad-block white list if it is
                            // absent, or removes it if it is present. The page is then reloaded so
                            // the change applies.
                            case 3: // toggle the current host in the ad block white list
                                final MixedWebView wb = TabManager.getInstance(getActivity()).getCurrentTab().webView;
                                Uri url = Uri.parse(wb.getUrl());
                                String host = url.getHost();
                                AdvBlockWhite white = AdvBlockWhiteDao.getInstance().findByHostName(host);
                                adBlockDialog.dismiss();
                                if (white == null) {
                                    Analytics.report("lsbr_addressbar_adnomore", "status", "1");
                                    white = new AdvBlockWhite();
                                    white.setHostName(host);
                                    AdvBlockWhiteDao.getInstance().create(white);
                                    ToastUtils.showToast(AppContext.getInstance().context, R.string.adv_white_list_add_one_success);
                                    wb.reload();
                                } else {
                                    Analytics.report("lsbr_addressbar_adnomore", "status", "2");
                                    AdvBlockWhiteDao.getInstance().deleteById(white.getId());
                                    ToastUtils.showToast(AppContext.getInstance().context, R.string.adv_white_list_remove_one_success);
                                    wb.reload();
                                }
                                break;
                            case 4: // open ad block settings
                                // Item 4 opens settings with from set to adv_invoke; other item
                                // ids do nothing here.
                                Intent settingsIntent = new Intent(getContext(), SettingActivity.class);
                                settingsIntent.putExtra("from", "adv_invoke");
                                startActivity(settingsIntent);
                                Analytics.report("lsbr_addressbar_more");
                                break;
                        }
                    }
                });
                adBlockDialog.show(address_bar);
                Analytics.report("lsbr_addressbar_ad");
                break;

            case EventConstants.EVT_FUNCTION_VPN_CONNECTED:
            case EventConstants.EVT_FUNCTION_VPN_DISCONNECT: // VPN mode changed
                if (address_bar != null) {
                    address_bar.updateVpnMode();
                }
                break;

            case EventConstants.EVT_PAGE_UPDATE_HISTORY: // show search engine bar
                if (address_bar != null) {
                    address_bar.showSearchEngineBar(info.getMsg());
                }
                break;
            case EventConstants.EVT_FUNCTION_FIND_IN_PAGE: // find in page
                // Created on first use and reused after that; the stub is passed in every time.
                if (findToolbarManager == null)
                    findToolbarManager = new FindToolbarManager();
                findToolbarManager.showToolBar(find_toolbar_stub);
                break;
            case EventConstants.EVT_FUNCTION_PAGE_SCREENSHOT: // screenshot
                TabWindow tabWindow = tabManager.getCurrentTab();
                if (null == tabWindow || null == tabWindow.webView) {
                    break;
                }
                final MixedWebView mixedWebView = tabWindow.webView;
                // The bitmap is handed over through ScreenShotActivity's static field rather than
                // through the intent.
                final Bitmap bitmap = TabManager.captureBitmap(mixedWebView);
                Intent screenshotIntent = new Intent(getContext(), ScreenShotActivity.class);
                ScreenShotActivity.bitmap = bitmap;
                getContext().startActivity(screenshotIntent);
                break;
        }
    }

    /**
     * Asks the current tab rather than the bound webView. Returns false when there is no tab or no
     * web view.
     */
    public final boolean canGoForward() {
        TabWindow tab = tabManager.getCurrentTab();
        if (tab != null && tab.webView != null) {
            return tab.webView.canGoForward();
        }
        return false;
    }

    /**
     * Runs a script in the current tab's page that reports media as a JSON array, then lists the
     * items found in a dialog.
     */
    final void sniffMedia() {
        final MixedWebView tabWindow = TabManager.getInstance(getActivity()).getCurrentTab().webView;
        try {
            // Pages on a youtube.com domain get a refusal toast. If the domain cannot be worked
            // out, the method returns without any message.
            String domain = UrlUtils.getBaseDomain(tabWindow.getUrl());
            if (domain != null && !TextUtils.isEmpty(domain) && domain.contains("youtube.com")) {
                ToastUtils.showToast(AppContext.getInstance().context, com.melrara.browser.R.string.resource_detected_disallow_download);
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Posted with a delay of 0, so the script runs from the web view's message queue after the
        // current work.
        tabWindow.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String script = WebScriptInjector.getCrScript();
                    // On KitKat and later the script's result comes back to the callback. Earlier
                    // versions only load the script as a URL, and nothing here reads a result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        tabWindow.evaluateScript(script, new IValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                String result = (String) value;
                                // An empty result, or the JSON text "", means nothing was found.
                                if (TextUtils.isEmpty(result) || result.equals("\"\"")) {
                                    ToastUtils.showToast(AppContext.getInstance().context, R.string.resource_detected_no_video_retry);
                                    return;
                                }
                                JSONArray array = JSON.parseArray(result);
                                if (array == null || array.size() == 0) {
                                    ToastUtils.showToast(AppContext.getInstance().context, R.string.resource_detected_no_video_retry);
                                    return;
                                }
                                List<SniffedResource> sniffList = new ArrayList<SniffedResource>();
                                // bit flags: 1 video, 2 audio, 4 text
                                int type = 0;
                                for (int i = 0; i < array.size(); i++) {
                                    SniffedResource res = new SniffedResource();
                                    JSONObject obj = (JSONObject) array.get(i);
                                    // Items without a url are skipped before anything else.
                                    String url = obj.getString("url");
                                    if (TextUtils.isEmpty(url)) continue;
                                    res.url = url;
                                    // The display name is the file name guessed from the URL, else
                                    // the title, else the current time in milliseconds.
                                    obj.put("fileName", UrlUtils.guessFileName(url));
                                    String fileName = obj.getString("fileName");
                                    if (TextUtils.isEmpty(fileName)) {
                                        if (TextUtils.isEmpty(obj.getString("title")))
                                            res.name = System.currentTimeMillis() + "";
                                        else
                                            res.name = obj.getString("title");
                                    } else {
                                        res.name = fileName;
                                    }
                                    // Items with an empty or unknown type are dropped. Videos go
                                    // to the front of the list, audio and text to the end, so
                                    // videos are listed first.
                                    String t = obj.getString("type");
                                    if (TextUtils.isEmpty(t)) continue;
                                    if (t.equalsIgnoreCase("audio")) {
                                        type |= 2;
                                        res.type = 2;
                                        sniffList.add(res);
                                    } else if (t.equalsIgnoreCase("video")) {
                                        type |= 1;
                                        res.type = 1;
                                        sniffList.add(0, res);
                                    } else if (t.equalsIgnoreCase("text")) {
                                        type |= 4;
                                        // Text items carry res.type 3, while their bit in type is
                                        // 4.
                                        res.type = 3;
                                        sniffList.add(res);
                                    }
                                }
                                // The list can be empty even for a non-empty array, when every
                                // item was skipped.
                                if (sniffList.size() > 0) {
                                    SnifferCustomDialog.Builder builder = new SnifferCustomDialog.Builder(getActivity());
                                    // type holds one bit per kind seen. Only video (1), only audio
                                    // (2) or only text (4) gets its own title, and any mix gets
                                    // the mixed one. Example: one video and two audio items give 1
                                    // | 2 = 3, so the mixed title with count 3.
                                    if (type == 1) {
                                        builder.setTitle(ResourceUtils.getFormattedString(R.string.resource_detected_pop_title_video, sniffList.size()));
                                    } else if (type == 2) {
                                        builder.setTitle(ResourceUtils.getFormattedString(R.string.resource_detected_pop_title_audio, sniffList.size()));
                                    } else if (type == 4) {
                                        builder.setTitle(ResourceUtils.getFormattedString(R.string.resource_detected_pop_title_txt, sniffList.size()));
                                    } else {
                                        builder.setTitle(ResourceUtils.getFormattedString(R.string.resource_detected_pop_title_mixed,
                                                sniffList.size()));
                                    }
                                    SnifferCustomDialog.setItems(builder.dialog, sniffList);
                                    SnifferCustomDialog.clearCallback(builder.dialog);
                                    SnifferCustomDialog.resetMargin(builder.dialog);
                                    builder.dialog.show(builder.dialog.context, builder.dialog.context.getClass().getName());
                                } else {
                                    ToastUtils.showToast(AppContext.getInstance().context, R.string.resource_detected_no_video_retry);
                                }
                            }
                        });
                    } else {
                        tabWindow.loadUrl(script);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, users who are not custom users get the web status bar color.
        if (hidden == false && !LoginState.isCustomUser()) {
            int color = ContextCompat.getColor(AppContext.getInstance().context, R.color.web_statusbar_color);
            setActivityStatusBar(color);
        }
        if (hidden) {
            // When hidden, the tips view is removed from frameLayout and its animator cancelled.
            if (frameLayout.findViewWithTag(autoVpnTipsTag) != null) {
                View view = frameLayout.findViewWithTag(autoVpnTipsTag);
                frameLayout.removeView(view);
                tipsAnimator.cancel();
            }
        }
        // An open VPN dialog is dismissed on every change, whether the fragment is being shown or
        // hidden.
        if (requireDialog != null) {
            requireDialog.dismiss();
            requireDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // The arrow view is detached first, so re-adding it below never puts it into rl_root
        // twice. It also stays removed when the setting is off.
        if (scrollArrowView != null) {
            rl_root.removeView(scrollArrowView);
        }
        // A ScrollPageBy of 1 places the arrows at the start edge and 2 at the end edge, both
        // centred vertically with a 15 dp margin. Any other non-zero value adds them with no
        // alignment rules.
        if (mPreferences.isScrollPageSwitch() && mPreferences.getScrollPageBy() != 0) {
            if (scrollArrowView == null)
                scrollArrowView = LayoutInflater.from(getContext()).inflate(R.layout.layout_scrollpage_arrow, null, false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mPreferences.getScrollPageBy() == 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_15);
            } else if (mPreferences.getScrollPageBy() == 2) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_15);
            }
            rl_root.addView(scrollArrowView, layoutParams);
            // The buttons are looked up through rl_root, so they are found inside the arrow view
            // just added. They page the bound web view when there is one.
            rl_root.findViewById(R.id.iv_page_down).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.pageDown(false);
                    }
                }
            });
            rl_root.findViewById(R.id.iv_page_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.pageUp(false);
                    }
                }
            });
        }
        // Swipe refresh is read again from the preferences, which may have changed while the
        // fragment was paused.
        swipeRefreshLayout.setEnabled(mPreferences.isSwipeRefresh());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Going back is done by posting GO_BACK, so its skipping rules apply. isBackPress ends up
        // true only when there is no history and no tab to close. The return value comes from the
        // base class.
        if (webView == null) {
            Logger.logMessage("onBackPressed  webview  is null");
            return false;
        }
        if (webView.canGoBack()) {
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_BACK, null, null, null);
            isBackPress = false;
        } else {
            TabWindow tab = tabManager.getCurrentTab();
            if (tab != null && (tab.windowTagged || tab.hasContent)) {
                tabManager.closeCurrentTab();
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH, null, null, null);
                isBackPress = false;
            } else
                isBackPress = true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMe() {
        super.showMe();
        if (SettingsPreferences.peekInstance().isFullscreen()) {
            // The posted event carries no object, so FULLSCREEN treats it as true.
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_FULLSCREEN, null, null, null);
        }
        // Title-hidden pages keep the bar hidden. Otherwise, when the fullscreen setting is off,
        // the bar is shown at once without animation.
        if (isFullscreenPage()) {
            hideAddressBar();
        } else if (!SettingsPreferences.peekInstance().isFullscreen()) {
            showAddressBar(false);
        }
        // Every home fragment the activity holds is hidden, so none covers the page.
        if (getActivity() != null) {
            List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
            for (Fragment f : fragmentList) {
                if (f instanceof BaseHomeFragment) {
                    hideTarget(f.getClass().getName());
                }
            }
        }

        if (SpUtils2.getBoolean2("menu_first_tools_pop", true)) {
            SettingsPreferences.peekInstance();
        }
    }

    @OnClick({R.id.iv_web_fullscreen})
    public void onClick(View view) {
        // The exit icon posts Boolean.FALSE, the only value that makes FULLSCREEN leave
        // fullscreen.
        switch (view.getId()) {
            case R.id.iv_web_fullscreen:
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_FULLSCREEN, null, Boolean.FALSE, null);
                break;
        }
    }

    private void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private static boolean isInsideFolder(String folder, String path) {
        try {
            // Both paths are made canonical, which resolves . and .. parts. The target must then
            // start with the folder followed by a separator, so a sibling such as
            // /sdcard/Download2/x does not pass for /sdcard/Download. An IOException during
            // canonicalizing counts as outside.
            String base = new File(folder == null ? "" : folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void hideAddressBar() {
        // Stays put while the search engine bar is open.
        if (address_bar.isSearchEngineBarVisible())
            return;
        // Starts only from the resting position, so repeated touch-up events do not restart the
        // slide.
        if (address_bar.getTranslationY() == 0) {
            // Slides up over 250 ms by the bar height minus 2 dp, which leaves a 2 dp strip
            // visible.
            ValueAnimator animator = ValueAnimator.ofFloat(0, -(ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.address_bar_height) - ScreenUtils.dp2px(2)));
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Updates are dropped once the fragment is no longer alive or the bar is
                    // unbound.
                    if (isAlive() && address_bar != null) {
                        float value = (float) animation.getAnimatedValue();
                        address_bar.setTranslationY(value);
                        // Top padding follows the bar. Example: with a 144 px bar and 2 dp = 6 px,
                        // the final translation is -138 and the padding is 144 - 138 = 6.
                        int paddingTop = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.address_bar_height) + (int) value;
                        rl_web_container.setPadding(0, paddingTop, 0, 0);
                    }
                }
            });
            animator.start();
        }
    }

    private void showAddressBar(boolean anim) {
        if (isFullscreenPage())
            return;
        int height = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.address_bar_height) - ScreenUtils.dp2px(2);
        // Runs only when the bar sits exactly at the hidden offset that hideAddressBar leaves.
        // With anim false the animation has zero length, so the bar jumps straight back.
        if (address_bar.getTranslationY() == -height) {
            ValueAnimator animator = ValueAnimator.ofFloat(-height, 0);
            animator.setDuration(anim ? 250 : 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isAlive() && address_bar != null) {
                        float value = (float) animation.getAnimatedValue();
                        address_bar.setTranslationY(value);
                        int paddingTop = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.address_bar_height) + (int) value;
                        rl_web_container.setPadding(0, paddingTop, 0, 0);
                    }
                }
            });
            animator.start();
        }
    }


    // type 0 shows the back history, type 1 the forward history
    private void showHistoryStackPopup(MixedWebView webView, View anchor, int type) {

        // A long press marks the back guide as seen before the popup is shown.
        SpUtils2.putValue("key_longpress_back_guide", Boolean.TRUE);
        HistoryStackPopup popup = new HistoryStackPopup(getContext(), webView, type);
        popup.show(anchor);
        if (type == 0) {
            Analytics.report("lsbr_longpress_back");
            return;
        }
        if (type == 1) {
            Analytics.report("lsbr_longpress_foward");
        }
    }

    private boolean isFullscreenPage() {
        // A page counts as title-hidden if either its response URL or its current URL matches.
        // Returns false when no web view is bound.
        return webView != null && (UrlFilter.isTitleHidden(webView.getResponseUrl()) || UrlFilter.isTitleHidden(webView.getUrl()));
    }

    private void onCollectionDismissed() {
        dismissCollectionPop();
    }

    private void dismissCollectionPop() {
        // collectionPop is cleared even when the popup was not showing.
        if (collectionPop != null && collectionPop.isShowing()) {
            collectionPop.dismiss();
        }
        collectionPop = null;
    }

    private MenuToolsPop menuToolsPop = null;

    public final void dismissMenuToolsPop() {
        // menuToolsPop is cleared only when the popup was showing.
        if (menuToolsPop != null && menuToolsPop.isShowing()) {
            menuToolsPop.dismiss();
            menuToolsPop = null;
        }
    }

}
