package com.melrara.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;

import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.bottombar.BottomBarExtFragment;
import com.melrara.browser.activity.fragment.WebFragment;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabWindow;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.SearchEngineUtils;
import com.melrara.browser.utils.UrlUtils;
import com.melrara.browser.view.home.CompositorLayout;
import com.melrara.browser.view.home.HomePageInterceptor;
import com.melrara.browser.webcore.FileChooser;
import com.melrara.browser.webcore.HomeController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: home, web page, tab lists and the bottom bar. HomeController does the work;
 * this activity hands it the intents, the back key, the life cycle and the events it owns.
 */
public class BrowserActivity extends BaseActivity {

    public static BrowserActivity instance;
    private HomeController homeController;

    @Override
    public int getLayoutID() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView(View view) {
        if (SettingsPreferences.isFirstOpen()) { // first open from outside: the launcher's consent first, then the link
            startActivity(new Intent(this, SplashActivity.class).putExtra("link", getIntent()));
            finish();
            return;
        }
        instance = this;
        // the first Context that TabManager gets: the web views' context is this activity
        homeController = new HomeController(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_bottombar_ext_container, new BottomBarExtFragment())
                .commitAllowingStateLoss();
        CompositorLayout compositor = findViewById(R.id.compositor_layout);
        compositor.setInterceptor(new HomePageInterceptor(this, homeController,
                findViewById(R.id.indicator_back), findViewById(R.id.indicator_forward)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the web fragment comes up after the home fragment (4001), so the intent waits for it
        BrowserApp.getMainHandler().postDelayed(() -> {
            if (!isActivityDestroyed() && homeController != null) {
                homeController.handleIntent(getIntent());
            }
        }, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        homeController.handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        homeController.handleBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // page turning by the volume keys (scrollpageby 0): down and up turn the open page as WebFragment's arrows do
        WebFragment web = (WebFragment) getFragment(WebFragment.class);
        boolean volume = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
        if (volume && mPreferences.isScrollPageSwitch() && mPreferences.getScrollPageBy() == 0
                && web != null && !web.isHidden() && web.webView != null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                web.webView.pageDown(false);
            } else {
                web.webView.pageUp(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeController != null) homeController.resumeBackgroundTabs();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeController == null) return; // handed to the splash
        homeController.saveTabState();
        homeController.pauseBackgroundTabs();
    }

    @Override
    public void onDestroy() {
        if (homeController != null) homeController.destroy();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            FileChooser.onActivityResult(this, resultCode, data);
        } else if (requestCode == 200 && resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("result"))) {
            // the scanned text, as the search screen takes typed input: a URL opens, other text is searched
            String text = data.getStringExtra("result");
            EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, UrlUtils.isSearchUrl(text)
                    ? URLUtil.composeSearchUrl(text, SearchEngineUtils.getCurrentSearchUrl(), "%s") : URLUtil.guessUrl(text));
        }
    }

    @Override
    public void onNightMode() {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo event) {
        super.onEvent(event);
        switch (event.getId()) {
            case EventConstants.EVT_GLOBAL_EXIT:
                homeController.exit();
                break;
            case EventConstants.EVT_GLOBAL_EXIT_PRIVACY:
                LoginState.logout();
                break;
            case EventConstants.EVT_MAIN_HOME_INIT:
                homeController.initWebFragment();
                break;
            case EventConstants.EVT_HOME_STYLE_CHANGED:
                homeController.resetHomeFragment();
                break;
            case EventConstants.EVT_HOME_SHOW_VIDEO:
                homeController.switchHomeState(TabManager.HomeState.VIDEO);
                break;
            case EventConstants.EVT_HOME_SHOW_FEED_LIST:
                homeController.switchHomeState(TabManager.HomeState.FEEDS);
                break;
            case EventConstants.EVT_HOME_SHOW_HOME:
                homeController.switchHomeState(TabManager.HomeState.DEFAULT);
                break;
            case EventConstants.EVT_HOME_VIEW_CHANGED:
                if (event.getObj() instanceof TabManager.HomeState) {
                    homeController.switchHomeState((TabManager.HomeState) event.getObj());
                }
                break;
            case EventConstants.EVT_FUNCTION_IMAGELOAD_CHANGE:
            case EventConstants.EVT_FUNCTION_FONT_SIZE:
            case EventConstants.EVT_FUNCTION_INCOGNITO:
            case EventConstants.EVT_FUNCTION_REMOTING_DEBUG_CHANGE:
                for (TabWindow tab : TabManager.getInstance(this).tabs) {
                    tab.applySettings();
                }
                break;
            case EventConstants.EVT_FUNCTION_CHANGE_UA:
                for (TabWindow tab : TabManager.getInstance(this).tabs) {
                    tab.updateUserAgent();
                }
                break;
        }
    }
}
