/*
 * A single browser tab: its MixedWebView, title, thumbnail, flags, and the way user settings reach
 * the WebView. The three-argument constructor builds a WebView at once and loads the url unless it
 * is empty or the "window_tag" marker. The two-argument constructor makes a placeholder holding
 * only an index and title, until restoreState creates a WebView from a saved Bundle. Both paths
 * end with applySettings, which pushes debugging, incognito, text zoom, Do Not Track,
 * multiple-window and image-loading preferences into the WebView. release destroys the WebView and
 * drops the read-mode entry kept under this tab's index.
 */
package com.melrara.browser.activity.tab;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.elbebex.webviewsdk.webview_compats.IWebSettings;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.readmode.ReadModeManager;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.CommonUtils;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.browser.webcore.ReadMode;

/**
 * tab页.
 */
public final class TabWindow {

    /**
     * Index of this window in the active windows list.
     */
    int index;

    /**
     * This window's WebView.
     */
    public MixedWebView webView = null;

    /**
     * Title of the window.
     */
    String title;

    /**
     * True if the tab window was opened with something other than the home page.
     */
    public boolean hasContent;

    /**
     * Thumbnail of the window.
     */
    public byte[] thumbnail;

    /**
     * True if the tab window was opened with the window tag instead of a URL.
     */
    public boolean windowTagged;

    private Context context;

    /**
     * hasContent becomes true for any url except the home asset and the window tag, including null
     * or empty. For example, a null url loads nothing yet still marks content.
     */
    public TabWindow(Context context, int index, String url) {
        hasContent = false;
        windowTagged = false;
        this.index = -1;

        this.context = context;
        this.index = index;
        webView = new MixedWebView(context);
        applySettings();
        if (!TextUtils.isEmpty(url)) {
            if (!"window_tag".equals(url)) {
                // The url is reported to ReadMode before loading starts.
                ReadMode.onReadModeUrlSeen(url);
                webView.loadUrl(url);
            }
        }
        if (!"file:///android_asset/page/home.html".equals(url) && !"window_tag".equals(url)) {
            hasContent = true;
        }
        if ("window_tag".equals(url)) {
            windowTagged = true;
        }
    }

    /**
     * Placeholder used on restore: the WebView stays null and hasContent false until restoreState
     * runs.
     */
    public TabWindow(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    public final boolean hasContent() {
        return hasContent;
    }

    public final boolean isWindowTagged() {
        return windowTagged;
    }

    public final MixedWebView getWebView() {
        return webView;
    }

    /**
     * A tab counts as home when it has no WebView, an empty real url, or a real url ending in the
     * home asset path.
     */
    public final boolean isHome() {
        return webView == null || TextUtils.isEmpty(webView.getRealUrl())
            || webView.getRealUrl().endsWith("file:///android_asset/page/home.html");
    }

    /**
     * Whether the tab's state is saved for the next start: a page, or a tab restored without a
     * WebView (not yet opened), whose saved file is still there.
     */
    public final boolean isCached() {
        return webView == null || !isHome();
    }

    public final boolean hasHistory() {
        return webView != null && webView.canGoBack();
    }

    /**
     * A tab with a WebView shows the localized home title on the home page, otherwise the page
     * title. Only a tab without a WebView falls back to the stored title. Anything else yields an
     * empty string.
     */
    public final String getDisplayTitle() {
        if (webView != null) {
            if (!TextUtils.isEmpty(webView.getUrl())
                && webView.getUrl().equals("file:///android_asset/page/home.html")) {
                return ResourceUtils.getResources().getString(R.string.tab_home_title);
            } else if (!TextUtils.isEmpty(webView.getTitle())) {
                return webView.getTitle();
            }
        } else if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return "";
    }

    /**
     * Always builds a new WebView, and restores the bundle into the inner view only when the
     * bundle has entries. It returns this so restoreTabs can chain it onto the constructor.
     */
    public final TabWindow restoreState(Bundle bundle) {
        if (bundle == null || bundle.size() == 0) {
            webView = new MixedWebView(context);
        } else {
            webView = new MixedWebView(context);
            if (webView.webView != null) {
                webView.webView.restoreState(bundle);
            }
        }
        applySettings();
        return this;
    }

    public final void release() {
        if (webView != null) {
            ReadModeManager manager = ReadModeManager.Companion.getInstance();
            if (manager.readModes.containsKey(index)) {
                manager.readModes.remove(Integer.valueOf(index));
            }
            // After destroy the field is nulled, so isHome and hasHistory treat the tab as having
            // no WebView and a second release does nothing.
            webView.destroy();
            webView = null;
        }
    }

    public final synchronized void applySettings() {
        if (webView != null) {
            if (webView.getPreferences().isInspect()) {
                webView.webView.setWebContentsDebuggingEnabled(true);
            } else {
                webView.webView.setWebContentsDebuggingEnabled(false);
            }
            IWebSettings webSettings = webView.getWebSettings();
            SettingsPreferences prefs = SettingsPreferences.peekInstance();

            // Incognito mode is switched only when it differs from the preference, which avoids
            // reapplying it on every settings pass.
            if (webView.incognito != prefs.isIncognito()) {
                webView.incognito = prefs.isIncognito();
                webView.setForIncognitoMode(webView.incognito);
            }

            // Text size levels 0 to 6 map to 50% plus 25% per step; for example, level 3 gives
            // 125. Any other value falls back to 100.
            switch (prefs.getTextSize()) {
                case 0:
                    webSettings.setTextZoom(50);
                    break;
                case 1:
                    webSettings.setTextZoom(75);
                    break;
                case 2:
                    webSettings.setTextZoom(100);
                    break;
                case 3:
                    webSettings.setTextZoom(125);
                    break;
                case 4:
                    webSettings.setTextZoom(150);
                    break;
                case 5:
                    webSettings.setTextZoom(175);
                    break;
                case 6:
                    webSettings.setTextZoom(200);
                    break;
                default:
                    webSettings.setTextZoom(100);
                    break;
            }

            // Security preferences
            if (prefs.isDoNotTrack()) {
                // The DNT header lives in the WebView's extraHeaders map.
                webView.extraHeaders.put("DNT", "1");
            } else {
                webView.extraHeaders.remove("DNT");
            }

            // Tab preferences
            if (prefs.getOpenMode() == 0) {
                webSettings.setSupportMultipleWindows(true);
            } else {
                webSettings.setSupportMultipleWindows(false);
            }

            if (CommonUtils.isImageLoadAllowed()) {
                webSettings.setLoadsImagesAutomatically(true);
            } else {
                webSettings.setLoadsImagesAutomatically(false);
            }
        }
    }

    /**
     * Rebuilds the user agent from the WebView's own buildUserAgent, and does nothing for a
     * placeholder tab.
     */
    public final synchronized void updateUserAgent() {
        if (webView != null) {
            webView.getWebSettings().setUserAgentString(webView.buildUserAgent());
        }
    }


    /**
     * Adapts the permission callback by forwarding a grant to handleGranted and a denial to
     * handleDenied, which subclasses implement.
     */
    public static abstract class SavePageCallback implements PermissionUtils.PermissionCallback {
        public abstract void handleGranted();

        public abstract void handleDenied();

        @Override
        public void onGranted() {
            handleGranted();
        }

        @Override
        public void onDenied() {
            handleDenied();
        }
    }
}
