/*
 * Hosts the settings pages in one activity. Each page is a fragment added into the settingmain
 * container, and the title bar shows the title of the page on top. A launch with no "from" extra
 * opens the main list, whose settingsNavigator is fragmentSwitchListener; that listener turns a
 * string code into a new page fragment, stores it in the matching field and in currentFragment,
 * and adds it. A "from" extra of "adv_invoke" or "download_setting" is read on create and on each
 * new intent, and opens ad blocking or downloads directly. Back presses and the
 * EVT_FUNCTION_HIDE_DEBUG_MENU event both go through onBackPressed, which resets the title from
 * the page left on top.
 */
package com.melrara.browser.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.view.TitleBarView;
import com.melrara.browser.constant.EventConstants;

public class SettingActivity extends BaseActivity {


    /**
     * Each page field holds the latest instance built for that page. Every path that assigns one
     * creates a fresh fragment rather than reusing the old one.
     */
    MainSettingFragment mainSettingFragment = null;
    DownloadSettingFragment downloadSettingFragment = null;
    PrivacySettingFragment privacySettingFragment = null;
    AdBlockSettingFragment adBlockSettingFragment = null;
    AboutFragment aboutFragment = null;
    DeveloperModeFragment developerModeFragment = null;
    SearchEngineSettingFragment searchEngineSettingFragment = null;
    ImageModeSettingFragment imageModeSettingFragment = null;
    UASettingFragment uaSettingFragment = null;
    ScrollpageSettingFragment scrollpageSettingFragment = null;
    HomePageSettingFragment homePageSettingFragment = null;
    FontSettingFragment fontSettingFragment = null;
    TabStyleSettingFragment tabStyleSettingFragment = null;

    MessageNotificationFragment messageNotificationFragment = null;
    ExtensionSettingFragment extensionSettingFragment = null;
    NotificationBarSettingFragment notificationBarSettingFragment = null;
    SniffNotifyFragment sniffNotifyFragment = null;
    PrivacyFragment privacyFragment = null;
    AppSettingsFragment appSettingsFragment = null;
    /**
     * Set only by fragmentSwitchListener, to the page it just added. handleIntentFrom, the first
     * main page and back navigation leave it untouched.
     */
    BaseFragment currentFragment = null;

    @Bind(R.id.tbv_setting)
    TitleBarView tbv_setting;

    @Override
    public void initView(View view) {

        // An empty or missing "from" means a plain launch, so the main list is added as the first
        // page. Any non-empty value adds nothing here and leaves the choice to handleIntentFrom,
        // which adds no page for values it does not know.
        String from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            mainSettingFragment = createMainSettingFragment();
            mainSettingFragment.setFragmentTitle(getString(R.string.setting));
            // Hands the main list the switch listener, so codes it sends reach onResult below.
            mainSettingFragment.settingsNavigator = fragmentSwitchListener;
            // The simple class name is used as the fragment tag, for example
            // "MainSettingFragment".
            addFragment(R.id.settingmain, mainSettingFragment, mainSettingFragment.getClass().getSimpleName());
        }

        tbv_setting.setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_settings;
    }


    /**
     * Each code from "1" to "19" has its own branch, which builds a new page fragment and gives it
     * a title. For example, "7" builds a SearchEngineSettingFragment titled with
     * R.string.search_engine. After the branch, that title goes to the title bar and the fragment
     * is added. A code outside these leaves currentFragment as it was before the title and add
     * steps run.
     */
    DefaultBrowserCallback fragmentSwitchListener = new DefaultBrowserCallback() {

        @Override
        public void onResult(String result) {
            // Code "1" builds a new main list and replaces mainSettingFragment. Unlike initView,
            // this path sets no settingsNavigator on it.
            if (result == "1") {
                currentFragment = createMainSettingFragment();
            } else if (result == "2") {
                currentFragment = createDownloadSettingFragment();
            } else if (result == "3") {
                if (null != privacySettingFragment) {
                    privacySettingFragment = null;
                }
                privacySettingFragment = new PrivacySettingFragment();
                privacySettingFragment.setFragmentTitle(getString(R.string.privacy_setting));
                currentFragment = privacySettingFragment;
            } else if (result == "4") {
                currentFragment = createAdBlockSettingFragment();
            } else if (result == "5") {
                currentFragment = createAboutFragment();
            } else if (result == "6") {
                if (null != developerModeFragment) {
                    developerModeFragment = null;
                }
                developerModeFragment = new DeveloperModeFragment();
                developerModeFragment.setFragmentTitle(getString(R.string.dev_mode));
                currentFragment = developerModeFragment;
            } else if (result == "7") {
                if (null != searchEngineSettingFragment) {
                    searchEngineSettingFragment = null;
                }
                searchEngineSettingFragment = new SearchEngineSettingFragment();
                searchEngineSettingFragment.setFragmentTitle(getString(R.string.search_engine));
                currentFragment = searchEngineSettingFragment;
            } else if (result == "8") {
                if (null != imageModeSettingFragment) {
                    imageModeSettingFragment = null;
                }
                imageModeSettingFragment = new ImageModeSettingFragment();
                imageModeSettingFragment.setFragmentTitle(getString(R.string.imagemode));
                currentFragment = imageModeSettingFragment;
            } else if (result == "9") {
                if (null != uaSettingFragment) {
                    uaSettingFragment = null;
                }
                uaSettingFragment = new UASettingFragment();
                uaSettingFragment.setFragmentTitle(getString(R.string.uaswitch));
                currentFragment = uaSettingFragment;
            } else if (result == "10") {
                if (null != scrollpageSettingFragment) {
                    scrollpageSettingFragment = null;
                }
                scrollpageSettingFragment = new ScrollpageSettingFragment();
                scrollpageSettingFragment.setFragmentTitle(getString(R.string.gesture_scrollbyvolume));
                currentFragment = scrollpageSettingFragment;
            } else if (result == "11") {
                if (null != homePageSettingFragment) {
                    homePageSettingFragment = null;
                }
                homePageSettingFragment = new HomePageSettingFragment();
                homePageSettingFragment.setFragmentTitle(getString(R.string.settings_home));
                currentFragment = homePageSettingFragment;
            } else if (result == "12") {
                if (null != fontSettingFragment) {
                    fontSettingFragment = null;
                }
                fontSettingFragment = new FontSettingFragment();
                fontSettingFragment.setFragmentTitle(getString(R.string.fontsize));
                currentFragment = fontSettingFragment;
            } else if (result == "13") {
                if (null != tabStyleSettingFragment) {
                    tabStyleSettingFragment = null;
                }
                tabStyleSettingFragment = new TabStyleSettingFragment();
                tabStyleSettingFragment.setFragmentTitle(getString(R.string.tab_style));
                currentFragment = tabStyleSettingFragment;
            } else if (result == "14") {
                if (null != messageNotificationFragment) {
                    messageNotificationFragment = null;
                }
                messageNotificationFragment = new MessageNotificationFragment();
                messageNotificationFragment.setFragmentTitle(getString(R.string.settings_message_notify));
                currentFragment = messageNotificationFragment;
            } else if (result == "15") {
                if (null != extensionSettingFragment) {
                    extensionSettingFragment = null;
                }
                extensionSettingFragment = new ExtensionSettingFragment();
                extensionSettingFragment.setFragmentTitle(getString(R.string.settings_extension));
                // The extension page gets the same listener as its reporter, so it too can feed
                // codes into onResult.
                extensionSettingFragment.reporter = fragmentSwitchListener;
                currentFragment = extensionSettingFragment;
            } else if (result == "16") {
                if (null != notificationBarSettingFragment) {
                    notificationBarSettingFragment = null;
                }
                notificationBarSettingFragment = new NotificationBarSettingFragment();
                notificationBarSettingFragment.setFragmentTitle(getString(R.string.setting_notification_bar));
                currentFragment = notificationBarSettingFragment;
            } else if (result == "17") {
                if (null != sniffNotifyFragment) {
                    sniffNotifyFragment = null;
                }
                sniffNotifyFragment = new SniffNotifyFragment();
                sniffNotifyFragment.setFragmentTitle(getString(R.string.resource_sniffing));
                currentFragment = sniffNotifyFragment;
            } else if (result == "18") {
                if (null != privacyFragment) {
                    privacyFragment = null;
                }
                privacyFragment = new PrivacyFragment();
                privacyFragment.setFragmentTitle(getString(R.string.settings_privacy));
                currentFragment = privacyFragment;
            } else if (result == "19") {
                if (null != appSettingsFragment) {
                    appSettingsFragment = null;
                }
                appSettingsFragment = new AppSettingsFragment();
                appSettingsFragment.setFragmentTitle(getString(R.string.settings_app));
                currentFragment = appSettingsFragment;
            }

            // The title bar is updated before the add, using the title the chosen branch assigned.
            tbv_setting.setTitle(currentFragment.getFragmentTitle());
            addFragment(R.id.settingmain, currentFragment, currentFragment.getClass().getSimpleName());
        }
    };

    @Override
    public void onEvent(EventInfo event) {
        // Event id EVT_FUNCTION_HIDE_DEBUG_MENU closes the top page the same way the back button does. super still runs
        // afterwards, so base handling is not skipped.
        if (event.getId() == EventConstants.EVT_FUNCTION_HIDE_DEBUG_MENU) {
            onBackPressed();
        }
        super.onEvent(event);
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // handleIntentFrom calls tbv_setting.setTitle, so the title bar must already be bound when
        // this runs. Together with initView, at most one first page is added for a given "from"
        // value.
        handleIntentFrom();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy, any later read of this field in the activity sees null. Fragments that
        // were handed the listener still hold it in their own fields.
        fragmentSwitchListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs the back step first, so getCurrentFragment sees the page that is now on top,
        // and the title bar is copied from it. If no fragment remains, the title is left
        // unchanged.
        BaseFragment nowFragment = getCurrentFragment();
        if (nowFragment != null) {
            tbv_setting.setTitle(nowFragment.getFragmentTitle());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before handleIntentFrom. Otherwise the old launch intent's "from"
        // would be handled a second time instead of the new one.
        setIntent(intent);
        handleIntentFrom();
    }

    /**
     * Reads "from" from getIntent(), which onNewIntent sets to the new intent. "adv_invoke" opens
     * ad blocking and "download_setting" opens downloads; any other value, or none, adds nothing.
     */
    private void handleIntentFrom() {
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // 是否需要指定页面
        if (TextUtils.equals(from, "adv_invoke")) {
            // 使用广告拦截功能
            Analytics.trackEvent("lsbr_ad_toast");
            BaseFragment fragment = createAdBlockSettingFragment();
            // The fragment title is set again after the add. It is the same string
            // createAdBlockSettingFragment already set, and it is the title that back navigation
            // restores.
            addFragment(R.id.settingmain, fragment, fragment.getClass().getSimpleName());
            tbv_setting.setTitle(getString(R.string.adblock));
            fragment.setFragmentTitle(getString(R.string.adblock));
        } else if (TextUtils.equals(from, "download_setting")) {
            BaseFragment fragment = createDownloadSettingFragment();
            addFragment(R.id.settingmain, fragment, fragment.getClass().getSimpleName());
            tbv_setting.setTitle(getString(R.string.download_setting));
            fragment.setFragmentTitle(getString(R.string.download_setting));
        }
    }

    /**
     * Always replaces mainSettingFragment with a new instance titled R.string.setting. Callers
     * that need navigation must attach settingsNavigator themselves.
     */
    private MainSettingFragment createMainSettingFragment() {
        if (null != mainSettingFragment) {
            mainSettingFragment = null;
        }
        mainSettingFragment = new MainSettingFragment();
        mainSettingFragment.setFragmentTitle(getString(R.string.setting));
        return mainSettingFragment;
    }

    /**
     * Always replaces downloadSettingFragment with a new instance titled
     * R.string.download_setting.
     */
    private DownloadSettingFragment createDownloadSettingFragment() {
        if (null != downloadSettingFragment) {
            downloadSettingFragment = null;
        }
        downloadSettingFragment = new DownloadSettingFragment();
        downloadSettingFragment.setFragmentTitle(getString(R.string.download_setting));
        return downloadSettingFragment;
    }

    /**
     * Always replaces adBlockSettingFragment with a new instance. This helper is shared by code
     * "4" and the "adv_invoke" launch.
     */
    private AdBlockSettingFragment createAdBlockSettingFragment() {
        if (null != adBlockSettingFragment) {
            adBlockSettingFragment = null;
        }
        adBlockSettingFragment = new AdBlockSettingFragment();
        adBlockSettingFragment.setFragmentTitle(getString(R.string.adblock));
        return adBlockSettingFragment;
    }

    /**
     * Measures the title bar's parent and hands that height to the new fragment before it is
     * shown. The parent must be a View for the cast to succeed. If the parent has not been laid
     * out yet, getHeight returns 0.
     */
    private AboutFragment createAboutFragment() {
        if (null != aboutFragment) {
            aboutFragment = null;
        }
        aboutFragment = new AboutFragment();
        int containerHeight = ((View) tbv_setting.getParent()).getHeight();
        aboutFragment.availableHeight = containerHeight;
        // The height has to be stored before updateLayoutHeight reads it.
        aboutFragment.updateLayoutHeight();
        aboutFragment.setFragmentTitle(getString(R.string.about));
        return aboutFragment;
    }
}
