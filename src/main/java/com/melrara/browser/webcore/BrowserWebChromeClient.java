/*
 * Connects one browser tab's web view to the rest of the app by answering the engine's page
 * callbacks. Requests for new windows open tabs through the tab manager, and location requests go
 * through an in-app dialog and then the runtime permission flow. Fullscreen video is laid over the
 * activity's root layout. Titles, icons and load progress become bus events when the tab is in
 * front and history saves when it is not incognito. The show and hide custom-view callbacks share
 * the three fullscreen fields, and the location prompt shares the geoDialog field with its own
 * listeners.
 */
package com.melrara.browser.webcore;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elbebex.webviewsdk.webview_compats.IConsoleMessage;
import com.elbebex.webviewsdk.webview_compats.IGeolocationPermissions;
import com.elbebex.webviewsdk.webview_compats.IJsPromptResult;
import com.elbebex.webviewsdk.webview_compats.IJsResult;
import com.elbebex.webviewsdk.webview_compats.IURLUtil;
import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.elbebex.webviewsdk.webview_compats.IWebChromeClient;
import com.elbebex.webviewsdk.webview_compats.IWebView;
import com.melrara.api.AppContext;
import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabWindow;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.utils.WebColorUtils;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.framework.util.Logger;
import com.melrara.permission.PermissionHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance serves one MixedWebView and reads its tab's state, such as incognito and whether it
 * is the current tab, on each callback.
 */
public final class BrowserWebChromeClient extends IWebChromeClient {

    /**
     * Non-null exactly while a fullscreen view is attached; the show and hide callbacks use it as
     * their state flag.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    /**
     * Kept from the show call so the hide call can tell the engine that the view has gone.
     */
    private CustomViewCallback customViewCallback;

    private Activity activity;

    /**
     * The prompt that is currently open, or null; while it is set, no second location prompt is
     * built.
     */
    private CustomDialog geoDialog;
    private MixedWebView webView;
    private TabManager tabManager;

    /**
     * The view's context is cast to Activity, so the web view must be created with an activity
     * context or this throws ClassCastException.
     */
    public BrowserWebChromeClient(MixedWebView webView) {
        this.webView = webView;
        activity = (Activity) webView.getContext();
        tabManager = TabManager.getInstance(activity);
    }

    @Override
    public final boolean onCreateWindow(IWebView view, boolean isDialog,
                                        boolean isUserGesture, Message resultMsg) {
        BrowserApp app = BrowserApp.getInstance();
        SettingsPreferences preferences = app.preferences;

        // With new windows turned off, dialog windows are refused: returning true here reports the
        // request as handled, but no tab is made and resultMsg is never used.
        if (isDialog) {
            if (!preferences.isNewWindows()) {
                return true;
            }
        }

        // Example: a script popup with no user gesture and new windows off gets false, so the
        // engine opens nothing.
        if (isUserGesture || preferences.isNewWindows()) {
            Context context = webView.getContext();
            TabWindow tabWindow =
                    TabManager.getInstance(context).addTab("window_tag");
            if (tabWindow != null && tabWindow.webView != null) {
                MixedWebView newTabWebView = tabWindow.webView;
                IWebView childView = newTabWebView.webView;
                // Hands the engine's message to the new tab's view, so the page that asked for a
                // window loads in that tab.
                childView.onCreateWindow(resultMsg);
            }
            // True is returned even when addTab gives no usable tab.
            return true;
        }
        return false;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin,
                                                         final IGeolocationPermissions.Callback callback) {
        // While a prompt is already showing, further requests return here without a dialog and
        // without calling their callback.
        if (geoDialog != null) {
            return;
        }
        if (!PermissionHelper.getInstance().arePermissionsGranted(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            final CustomDialog.Builder builder = new CustomDialog.Builder(webView.getContext());
            String tempOrigin = origin;
            // Long origins are cut for display: a 70-character origin shows its first 50
            // characters followed by "...".
            int originLength = 50;
            if (origin.length() > originLength) {
                tempOrigin = origin.subSequence(0, originLength) + "...";
            }
            builder.setTitle(ResourceUtils.getResources().getString(R.string.web_permission_gps_location_title))
                    .setMessage(tempOrigin + ResourceUtils.getResources().getString(R.string.web_permission_gps_location_message))
                    .setConfirmButton(R.string.web_permission_action_allow, new CustomDialog.OnDialogConfirmClickListener() {
                                @Override
                                public void confirm(CustomDialog dialog) {
                                    // Allow starts the runtime permission request, and the page
                                    // gets its answer later from onGranted or onDenied; true is
                                    // passed as the third argument in every branch.
                                    PermissionUtils.requestPermissionsWithCallback((Activity) webView.getContext(),
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionUtils.PermissionCallback() {
                                                @Override
                                                public void onGranted() {
                                                    callback.invoke(origin, true, true);
                                                }

                                                @Override
                                                public void onDenied() {
                                                    callback.invoke(origin, false, true);
                                                }
                                            });
                                    // The dialog closes right away rather than waiting for the
                                    // system permission result.
                                    dialog.dismiss();
                                    geoDialog = null;
                                }
                            }
                    ).setCancleButton(R.string.web_permission_action_dont_allow, new CustomDialog.OnDialogCancelClickListener() {
                                @Override
                                public void cancle(CustomDialog dialog) {
                                    callback.invoke(origin, false, true);
                                    dialog.dismiss();
                                    geoDialog = null;
                                }
                            }
                    ).setOnDialogDismissListener(new CustomDialog.OnDialogDismissListener() {
                                @Override
                                public void onDismiss(CustomDialog dialog) {
                                    // Back, a touch outside or leaving the screen also closes it.
                                    if (geoDialog == dialog) {
                                        geoDialog = null;
                                    }
                                }
                            }
                    ).setGravity(Gravity.CENTER);
            geoDialog = builder.create();
            geoDialog.show();
        } else {
            // The app already holds the location permission: the page is answered at once.
            callback.invoke(origin, true, true);
        }
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        try {
            // A second show request while one is active is refused: the new callback is told at
            // once, by looking up onCustomViewHidden by name, that its view is hidden, and the
            // current fullscreen view stays.
            if (this.customView != null) {
                try {
                    callback.getClass().getMethod("onCustomViewHidden").invoke(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.customViewCallback = callback;
                // The activity layout must contain root_layout; if it does not, the exception is
                // logged by the outer catch.
                ViewGroup rootLayout = (ViewGroup) activity.findViewById(R.id.root_layout);
                fullscreenContainer = new FullscreenHolder(webView.getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                fullscreenContainer.addView(view, layoutParams);
                rootLayout.addView(fullscreenContainer, layoutParams);
                // Set only after both views are attached, so onHideCustomView acts only when the
                // overlay is really in the layout.
                this.customView = view;
                // Landscape is forced here, and the hide callback sets portrait, not the
                // orientation that was in use before.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public final void onHideCustomView() {
        try {
            if (this.customView == null) {
                return;
            }
            ViewGroup rootLayout = (ViewGroup) activity.findViewById(R.id.root_layout);
            // Removing the holder also takes the page's view off screen, because the holder is its
            // parent.
            rootLayout.removeView(fullscreenContainer);
            this.fullscreenContainer = null;
            this.customView = null;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The engine is told last, after the layout, orientation and window flags are back in
            // their normal state.
            this.customViewCallback.onCustomViewHidden();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public final boolean onShowFileChooser(IWebView webView, final IValueCallback<Uri[]> filePathCallback,
                                           final FileChooserParams fileChooserParams) {
        final String defaultType = "*/*";
        try {
            String type = defaultType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] fileTypes = fileChooserParams.getAcceptTypes();
                if (fileTypes != null && fileTypes.length > 0) {
                    type = fileTypes[0];
                }
            }
            FileChooser.openFileChooser(activity, filePathCallback, type, fileChooserParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True means this client has taken the callback, even if opening the chooser threw.
        return true;
    }

    @Override
    public final void openFileChooser(final IValueCallback<Uri> filePathCallback,
                                      String acceptType, final String capture) {
        // This form of the call carries no chooser parameters, so null is passed on in their
        // place.
        super.openFileChooser(filePathCallback, acceptType, capture);
        try {
            FileChooser.openFileChooser(activity, filePathCallback, acceptType, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This override and the others below that only call super keep the base class's behavior while
     * marking the method final.
     */
    @Override
    public final Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public final boolean onConsoleMessage(IConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final void onReceivedTitle(IWebView view, String title) {
        super.onReceivedTitle(view, title);
        // The bundled home page sends no title events and adds no history.
        String homeUrl = "file:///android_asset/page/home.html";
        if (homeUrl.equals(view.getUrl())) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            if (tabManager.isCurrentWebView(webView)) {
                // Only the tab in front posts the title, so tabs in the background do not change
                // the shared toolbar.
                EventBusUtils.postEvent(EventConstants.EVT_PAGE_RECEIVED_TITLE, title, null, null);
            }

            if (!webView.incognito) {
                // The saved title is read again from the view, not taken from the title argument.
                TaskExecutor.getInstance().execute(
                        new HistorySaveTask(view.getUrl(), view.getTitle(), null, true));
            }
        }
    }

    @Override
    public final void onReceivedIcon(IWebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        // A null icon stops everything, so no event and no history save happen.
        if (icon == null) {
            return;
        }
        String homeUrl = "file:///android_asset/page/home.html";
        if (homeUrl.equals(view.getUrl())) {
            return;
        }
        if (tabManager.isCurrentWebView(webView)) {
            EventBusUtils.postEvent(EventConstants.EVT_PAGE_RECEIVED_FAVICON, null, icon, null);
        }
        if (!webView.incognito) {
            TaskExecutor.getInstance().execute(
                    new HistorySaveTask(view.getUrl(), view.getTitle(),
                            getBytes(icon), true));
        }
    }

    /**
     * Turns the icon into PNG bytes for the history row; a null or recycled bitmap gives null
     * instead of throwing.
     */
    private byte[] getBytes(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            return output.toByteArray();
        } else {
            return null;
        }
    }

    @Override
    public final void onProgressChanged(final IWebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (tabManager.isCurrentWebView(webView)) {
            EventBusUtils.postEvent(EventConstants.EVT_PAGE_PROGRESS_CHANGED, null, newProgress, null);
        }
        // Work at full progress runs only once the load is complete: the eye-protection color, the
        // history save and the script update.
        if (newProgress == 100) {
            // 设置背景色
            int mCurrentModeIndex = SettingsPreferences.peekInstance().getWebProtectEyeModeIndex();
            // Mode 0 leaves the page's own background alone.
            if (mCurrentModeIndex != 0) {
                SettingsPreferences plist = SettingsPreferences.peekInstance();
                int defModeIndex = SettingsPreferences.peekInstance().getWebProtectEyeModeIndex();
                List<String> colorList = new ArrayList<>(Arrays.asList(ResourceUtils.getResources()
                        .getStringArray(R.array.protect_eye_mode_color_array)));
                // Indexes past the end of the color array fall back to 0: with three colors, index
                // 3 becomes 0 and gives "#ffffff".
                int checkedIndex = defModeIndex < 0 ? plist.getWebProtectEyeModeIndex() : defModeIndex;
                if (checkedIndex >= colorList.size()) {
                    checkedIndex = 0;
                }
                String protectColor = checkedIndex == 0 ? "#ffffff" : colorList.get(checkedIndex);
                WebColorUtils.applyBackgroundColor(webView, protectColor);
            }

            // Only network URLs are recorded here, which leaves out file and asset pages.
            if (IURLUtil.isNetworkUrl(view.getUrl())) {
                if (!webView.incognito) {
                    Logger.log("webview", "current newProgress===" + newProgress);
                    TaskExecutor.getInstance().execute(new HistorySaveTask(
                            view.getUrl(), view.getTitle(), null, false));
                }
            }
        }

        if (newProgress == 100) {
            if (webView != null) {
                // A zero delay still puts the script update in the view's message queue, so it
                // runs after this callback has returned.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebScriptInjector.updateReadContent(view);
                    }
                }, 0);
            }

        }
    }

    @Override
    public final void onCloseWindow(IWebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public final boolean onJsAlert(IWebView view, String url, String message, IJsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(IWebView view, String url, String message, IJsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(IWebView view, String url, String message,
                                    String defaultValue, IJsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final boolean onJsBeforeUnload(IWebView view, String url, String message, IJsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    /**
     * The holder that the fullscreen view is placed in; its black background fills any space the
     * video does not cover.
     */
    final class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(AppContext.getInstance().context, android.R.color.black));
        }
    }

}
