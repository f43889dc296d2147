/*
 * Wraps a single engine web view, created through a factory, inside a FrameLayout and configures
 * it from user preferences. It attaches chrome and page clients, a download handler and a
 * JavaScript bridge. Navigation calls (loadUrl, reload, goBack, goForward) reset the per-page
 * counters, hide the error page and resume timers before delegating. They also record pendingUrl,
 * so getUrl can report the real target while the bundled home page is showing. A long press asks
 * the web view for the touched link through a main-thread Handler; the handler builds the menu and
 * showContextMenu acts on the chosen entry. destroy() must come last, since afterwards webView is
 * null and several methods dereference it unchecked.
 */
package com.melrara.browser.webcore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.elbebex.webviewsdk.BrowserWebViewFactory;
import com.elbebex.webviewsdk.webview_compats.IURLUtil;
import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.elbebex.webviewsdk.webview_compats.IWebHistoryItem;
import com.elbebex.webviewsdk.webview_compats.IWebSettings;
import com.elbebex.webviewsdk.webview_compats.IWebView;
import com.melrara.api.AppContext;
import com.melrara.api.utils.ClipboardUtils;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.image.activity.ImageScanActivity;
import com.melrara.browser.activity.settings.SettingActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.AdvManualRule;
import com.melrara.browser.cache.AdvManualRuleDao;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.AdFilterUtils;
import com.melrara.browser.utils.CommonUtils;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.UrlUtils;
import com.melrara.browser.view.ErrorPageView;
import com.melrara.browser.view.dialog.MenuDialog;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixedWebView extends FrameLayout implements View.OnLongClickListener {
	public static final String TAG = "MixedWebView";

	/**
	 * Created lazily by showErrorPage and then reused; it is laid over the web view inside this
	 * frame rather than replacing it.
	 */
	private View errorPage = null;

	/**
	 * Extra request headers; loadUrl sends them only when the map is non-empty, and
	 * getRequestHeaders hands out this same instance.
	 */
	public Map<String, String> extraHeaders = new HashMap<>();
	public IWebView webView = null;
	/**
	 * Last touch position of any event, kept so the long-press dropdown in showContextMenu opens
	 * where the finger was.
	 */
	private int touchX = 0;
	private int touchY = 0;
	private int touchSlop;
	// 上下滑动触发事件阈值
	private int scrollThreshold;

	public boolean incognito = false;
	/**
	 * Target of the latest loadUrl or history move; getUrl and reload use it while the home asset
	 * page is the current URL.
	 */
	public String pendingUrl = null;

	/**
	 * Stays -1 until the first ACTION_DOWN arrives, so a first UP or CANCEL without a DOWN
	 * measures from -1.
	 */
	int downY = -1;
	int downX = -1;
	/**
	 * Raised by addBlockedAdv and zeroed by resetCounters on every navigation, so it counts blocks
	 * for the current page only.
	 */
	int blockedAdvCount = 0;
	int mediaResourceCount = 0;
	public boolean sslError = false;

	/**
	 * Kept as a field so dispatchTouchEvent can write its lastOverrideTime on finger up.
	 */
	private BrowserWebViewClient webViewClient = null;
	private final String jsInterfaceName = "wifikeybrowser";
	private Handler handler;
	private DownloadHandler downloadListener;
	/**
	 * Read-mode address that getUrl reports in place of the injector's read-mode page URL.
	 */
	private String readModeUrl;

	public int getBlockedAdvCounts() {
		return blockedAdvCount;
	}

	public int getMediaResourceCounts() {
		return mediaResourceCount;
	}

	public void setMediaResourceCounts(int count) {
		this.mediaResourceCount = count;
	}

	/**
	 * Reset the blocked ad count
	 */
	private void resetCounters() {
		blockedAdvCount = 0;
		// Posting the address-bar event lets listeners re-read the counts after the reset.
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_UPDATE_ADDRESSBAR, null, this, null);
	}

	public void setSSLError(boolean sslError) {
		// Returning early on an unchanged value avoids posting a redundant address-bar update.
		if (this.sslError == sslError) {
			return;
		}
		this.sslError = sslError;
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_UPDATE_ADDRESSBAR, null, this, null);
	}

	public synchronized final void addBlockedAdv() {
		blockedAdvCount++;
	}

	public MixedWebView(Context context) {
		this(context, null);
	}

	public MixedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The slop is the system's scaled drag distance; the scroll threshold is 20dp converted to
		// pixels, e.g. 60px at 3x density.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		scrollThreshold = ScreenUtils.dp2px(20.0F);

		// Receives the reply to requestFocusNodeHref sent from onLongClick: data holds "url" and
		// "src", and obj holds the boxed hit-test type.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public final void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The view may have been destroyed, or the hit test cleared, between the long
				// press and this asynchronous reply.
				if (webView == null || getHitTestResult() == null) {
					return;
				}
				List<String> items = new ArrayList<>();
				if (msg.what == 100) {
					String url = (String) msg.getData().get("url");
					String src = (String) msg.getData().get("src");
					Logger.debug("web menu url=" + url);
					Logger.debug("web menu src=" + src);
					// A plain image has no link, so its src stands in for the url; with both empty
					// no menu is shown.
					if (TextUtils.isEmpty(url)) {
						url = src;
					}
					if (TextUtils.isEmpty(url)) {
						return;
					}
					if (msg.obj instanceof Integer) {
						int type = (int) msg.obj;
						switch (type) {
						case IWebView.HitTestResult.SRC_ANCHOR_TYPE:
							items.addAll(Arrays.asList(
									ResourceUtils.getResources().getStringArray(R.array.web_menu_anchor)));
							// Anchors pass a null src, so the image entries in showContextMenu,
							// which require a non-empty src, do nothing here.
							showContextMenu(type, items, getHitTestResult().getExtra(), null);
							break;
						case IWebView.HitTestResult.IMAGE_TYPE:
							items.addAll(Arrays
									.asList(getContext().getResources().getStringArray(R.array.web_menu_image)));
							// For a bare image the hit-test extra is the image address, so it
							// serves as both url and src.
							showContextMenu(type, items, getHitTestResult().getExtra(),
									getHitTestResult().getExtra());
							break;
						case IWebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
							items.addAll(Arrays
									.asList(getContext().getResources().getStringArray(R.array.web_menu_anchor_image)));
							// The block-as-ad entry is removed by matching its localized text, so
							// it only appears while ad blocking is enabled.
							if (!SettingsPreferences.peekInstance().isAdBlockEnabled()) {
								items.remove(getContext().getResources().getString(R.string.web_menu_block_as_ad));
							}
							// Image links use the url and src from the message because here the
							// hit-test extra alone cannot supply both.
							showContextMenu(type, items, url, src);
							break;
						default:
							break;
						}
					}
				}
			}
		};

		// The factory may return null; then every setup step below is skipped and only the
		// background is set.
		webView = new BrowserWebViewFactory(getContext()).createWebView();

		if (webView != null) {
			if (getPreferences().isInspect()) {
				webView.setWebContentsDebuggingEnabled(true);
			} else {
				webView.setWebContentsDebuggingEnabled(false);
			}

			// Incognito is read once at construction; later preference changes need an explicit
			// setForIncognitoMode call.
			incognito = getPreferences().isIncognito();
			IWebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);// 如果访问的页面中有Javascript，则WebView必须设置支持Javascript
			webSettings.setUseWideViewPort(true);// 设置webview推荐使用的窗口，使html界面自适应屏幕
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setNeedInitialFocus(true);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			// Open mode 0 lets pages request new windows; any other mode disables multiple
			// windows.
			if (getPreferences().getOpenMode() == 0) { // 可以支持多窗体
				webSettings.setSupportMultipleWindows(true);
			} else {
				webSettings.setSupportMultipleWindows(false);
			}
			webSettings.setEnableSmoothTransition(true);
			webSettings.setPluginState(IWebSettings.PluginState.ON);
			webSettings.setDefaultZoom(IWebSettings.ZoomDensity.MEDIUM);
			webSettings.setRenderPriority(IWebSettings.RenderPriority.HIGH);
			webSettings.setDisplayZoomControls(false);
			webSettings.setAllowContentAccess(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setSafeBrowsingEnabled(false);
			// Mixed-content mode exists only from API 21, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}

			// This runs after webView is assigned because setForIncognitoMode reads settings
			// through getWebSettings, which dereferences webView.
			setForIncognitoMode(incognito);

			// Cache and database paths are private app directories named "cache" and "db"; the
			// cache limit 5242880 equals 5 × 1024 × 1024 bytes.
			webSettings.setAppCachePath(webView.getCurrentWebView().getContext().getDir("cache", 0).getPath());
			webSettings.setAppCacheMaxSize(5242880L);
			webSettings.setDatabasePath(webView.getCurrentWebView().getContext().getDir("db", 0).getPath());
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			// buildUserAgent first clears the agent to read the engine default, so it has to run
			// once settings are available.
			webSettings.setUserAgentString(buildUserAgent());

			webView.getCookieManager().setAcceptCookie(true);
			webView.getCookieManager().setAcceptThirdPartyCookies(true);
			if (CommonUtils.isImageLoadAllowed()) {
				webSettings.setLoadsImagesAutomatically(true);
			} else {
				webSettings.setLoadsImagesAutomatically(false);
			}
			webView.getCurrentWebView().setFocusable(true);
			webView.getCurrentWebView().setFocusableInTouchMode(true);
			webView.getCurrentWebView().setClickable(true);
			webView.getCurrentWebView().setLongClickable(true);
			webView.setWebChromeClient(new BrowserWebChromeClient(this));

			webViewClient = new BrowserWebViewClient(this);
			webView.setWebViewClient(webViewClient);
			// The inner web view fills the frame; showErrorPage later adds its view above it in
			// the same frame.
			addView(webView.getCurrentWebView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));

			// Long presses on the inner view come back to onLongClick in this class.
			webView.getCurrentWebView().setOnLongClickListener(this);
			downloadListener = new DownloadHandler(getContext());
			webView.setDownloadListener(downloadListener);
			// The bridge is registered under jsInterfaceName, and destroy removes it by the same
			// name.
			webView.addJavascriptInterface(new WebScriptInjector(getContext(), this), jsInterfaceName);
		}

		setBackgroundColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Coordinates are stored for every event, not only DOWN, so the menu anchor follows the
		// latest touch.
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (webViewClient != null) {
				// Finger up sets the client's lastOverrideTime to Long.MAX_VALUE, then falls
				// through to the same swipe handling as CANCEL.
				webViewClient.lastOverrideTime = Long.MAX_VALUE;
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			float xx = ev.getX();
			float yy = ev.getY();
			// Positive diffY means the finger moved down; e.g. DOWN at 100 and UP at 200 with a
			// 60px threshold gives 100 > 60, posting EVT_PAGE_TOUCH_DOWN.
			float diffY = yy - downY;
			if (diffY > scrollThreshold) {
				EventBusUtils.postEvent(EventConstants.EVT_PAGE_TOUCH_DOWN, null, null, null);
			} else if (diffY < -scrollThreshold) {
				EventBusUtils.postEvent(EventConstants.EVT_PAGE_TOUCH_UP, null, null, null);
			}
			// This check ignores direction: any vertical travel beyond the system slop posts the
			// fullscreen event while fullscreen is enabled.
			if (Math.abs(diffY) > touchSlop) {
				if (SettingsPreferences.peekInstance().isFullscreen()) {
					EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_FULLSCREEN, null, null, null);
				}
			}
			break;
		}
		// The event always goes on to the children, so this method only observes gestures and
		// never consumes them.
		return super.dispatchTouchEvent(ev);
	}

	public final void onResume() {
		// Exceptions, including a null webView after destroy, are logged and swallowed so
		// lifecycle callbacks never throw.
		try {
			webView.onResume();
			resumeTimers();
		} catch (Exception e) {
			Logger.error("web on resume error");
		}
	}

	private void resumeTimers() {
		if (webView != null)
			webView.resumeTimers();
	}

	public final void onPause() {
		try {
			webView.onPause();
			pauseTimers();
		} catch (Exception e) {
			Logger.error("web on onPause error");
		}
	}

	private void pauseTimers() {
		if (webView != null)
			webView.pauseTimers();
	}

	public final void reload() {
		// Order matters: stopPage pauses timers, so resumeTimers must follow it before the new
		// load starts.
		resetMediaState();

		stopPage();

		showErrorPage(false, 0);
		resumeTimers();
		// When the current URL is Home, reload page.
		// If there is pending URL, load it first.
		if ("file:///android_asset/page/home.html".equals(webView.getUrl()) && !TextUtils.isEmpty(pendingUrl)) {
			webView.loadUrl(pendingUrl);
		} else {
			webView.reload();
		}
	}

	public final void stopPage() {
		if (webView != null) {
			webView.stopLoading();
			webView.pauseTimers();
		}
	}

	public String getRealUrl() {
		if (webView != null)
			return webView.getUrl();
		return null;
	}

	public String getUrl() {
		if (webView != null) {
			String url = webView.getUrl();
			if ("file:///android_asset/page/home.html".equals(url) && !TextUtils.isEmpty(pendingUrl)) { // loading
				                                                                                     // url
				return pendingUrl;
			} else if (TextUtils.equals(url, WebScriptInjector.readModeUrl)) { // read
				                                                                 // mode
				return readModeUrl;
			} else {
				return webView.getUrl();
			}
		}
		return null;
	}

	public String getResponseUrl() {
		// Uses the current history entry, which can differ from getUrl when getUrl substitutes
		// pendingUrl or readModeUrl.
		if (webView != null && webView.copyBackForwardList().getSize() > 0
				&& webView.copyBackForwardList().getCurrentItem() != null) {
			return webView.copyBackForwardList().getCurrentItem().getUrl();
		}
		return null;
	}

	public String getTitle() {
		if (webView != null)
			return webView.getTitle();
		// Returns an empty string rather than null when there is no web view.
		return "";
	}

	public Bitmap getFavicon() {
		if (webView != null)
			return webView.getFavicon();
		return null;
	}

	public int getProgress() {
		if (webView != null)
			return webView.getProgress();
		return 0;
	}

	public final void loadUrl(String url) {
		// An empty url is ignored silently, leaving the current page and counters untouched.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		resetMediaState();

		if (!BroConstants.isHomePage(url)) {
			// Only non-home addresses go through guessUrl, so the home asset URL is loaded exactly
			// as given.
			url = IURLUtil.guessUrl(url);
		}

		// pendingUrl is set before loading so getUrl reports the target while the home page is
		// still current.
		pendingUrl = url;
		stopPage();
		showErrorPage(false, 0);
		resumeTimers();
		if (extraHeaders.size() <= 0) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(url, extraHeaders);
		}
		if (BroConstants.isHomePage(url)) {
			// The home page body is emptied 100ms after the load call by running a script through
			// evaluateScript.
			postDelayed(this::clearPageBody, 100);
		}
	}

	private void clearPageBody() {
		evaluateScript("if(document.body){document.body.innerHTML=\"\"}", null);
	}

	public void setTextZoom(int textZoom) {
		// Only stores the "textsize" preference and posts the font event; listeners of that event
		// apply the size.
		BrowserApp.getInstance().preferences.putInt2("textsize", textZoom);
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_FONT_SIZE, null, null, null);
	}

	public final boolean canGoBack() {
		if (webView != null)
			return webView.canGoBack();
		return false;
	}

	public final IWebHistoryItem goBack() {
		try {
			if (webView != null) {
				// clear the pending URL
				pendingUrl = null;
				resetMediaState();
				showErrorPage(false, 0);
				webView.goBack();
				IWebHistoryItem item = webView.copyBackForwardList().getCurrentItem();
				// After goBack, pendingUrl becomes the current history entry's URL; a null entry
				// raises an exception that is printed, and null is returned.
				pendingUrl = item.getUrl();
				return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Back forward
	 */
	public final boolean canGoForward() {
		if (webView != null)
			return webView.canGoForward();
		return false;
	}

	public final IWebHistoryItem goForward() {
		try {
			if (webView != null) {
				resetMediaState();
				showErrorPage(false, 0);
				webView.goForward();
				IWebHistoryItem item = webView.copyBackForwardList().getCurrentItem();
				// Unlike goBack, pendingUrl is not cleared first, so on failure it keeps its
				// previous value.
				pendingUrl = item.getUrl();
				return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Release WebView when exit.
	 */
	public final void destroy() {
		// Teardown order: stop work, disable scripts, drop the bridge and every callback, then
		// remove and destroy the inner view.
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.pauseTimers();
				webView.stopLoading();
			}
			webView.getSettings().setJavaScriptEnabled(false);
			webView.removeJavascriptInterface(jsInterfaceName);
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.setDownloadListener(null);

			// The download handler is released after it has been unset from the web view.
			downloadListener.release();

			removeView(webView.getCurrentWebView());
			webView.destroy();
			webView = null;

			// The frame also detaches itself from its parent, so callers need not remove it.
			if (getParent() != null) {
				((ViewGroup) getParent()).removeView(this);
			}
		}
	}

	public IWebSettings getWebSettings() {
		// Dereferences webView unchecked; callers must not use it after destroy or when the
		// factory returned null.
		return webView.getSettings();
	}

	@Override
	public boolean onLongClick(View v) {
		try {
			IWebView.HitTestResult hitTestResult = getHitTestResult();
			if (hitTestResult == null)
				return false;

			final int type = hitTestResult.getType();
			if (type == IWebView.HitTestResult.UNKNOWN_TYPE) {
				// Unknown targets return false so the long press goes on to default handling.
				return false;
			}
			if (type == IWebView.HitTestResult.EDIT_TEXT_TYPE) {
				Map<String, String> params = new HashMap<>();
				params.put("type", "1");
				// Edit fields only log analytics and return true, consuming the long press; no
				// menu is built.
				Analytics.onEvent("lsbr_element_longpress", params);
				return true;
			}

			if (webView == null)
				return false;

			// Image, link and image-link presses request the focused node's address; the reply
			// reaches the main-thread handler as message 100 with the type in obj.
			Message msg = null;
			switch (type) {
			case IWebView.HitTestResult.IMAGE_TYPE:
				msg = handler.obtainMessage(100, IWebView.HitTestResult.IMAGE_TYPE);
				webView.requestFocusNodeHref(msg);
				break;
			case IWebView.HitTestResult.SRC_ANCHOR_TYPE:
				msg = handler.obtainMessage(100, IWebView.HitTestResult.SRC_ANCHOR_TYPE);
				webView.requestFocusNodeHref(msg);
				break;
			case IWebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
				msg = handler.obtainMessage(100, IWebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
				webView.requestFocusNodeHref(msg);
				break;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		// Every path except the edit-field one returns false, so the menu is shown asynchronously
		// by the handler, not here.
		return false;
	}

	public IWebView.HitTestResult getHitTestResult() {
		if (webView != null)
			return webView.getHitTestResult();
		return null;
	}

	public final void showContextMenu(final int type, List<String> items, final String url, final String src) {

		// The dropdown opens at the last recorded touch point; each picked entry is matched by its
		// localized text.
		final MenuDialog dialog = new MenuDialog(this.getContext());
		dialog.showAsDropDown(this, touchX, touchY, items, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				String item = items.get(position);
				// Open image needs a non-empty src; on an http page an injected script handles it,
				// otherwise the viewer opens with src alone.
				if (item.equals(ResourceUtils.getResources().getString(R.string.web_menu_open_image))
						&& !TextUtils.isEmpty(src)) {
					if (UrlUtils.isHttpUrl(getUrl())) {
						evaluateScript(WebScriptInjector.getImageScript(src), null);
					} else {
						openImageViewer(src, (List<String>) null);
					}
					Map<String, String> params = new HashMap<>();
					// Element codes for analytics: edit 1, link 2, image 3, image link 4,
					// otherwise 0; e.g. SRC_IMAGE_ANCHOR_TYPE logs type "4" with option "3".
					int elementType = 0;
					switch (type) {
					case IWebView.HitTestResult.EDIT_TEXT_TYPE:
						elementType = 1;
						break;
					case IWebView.HitTestResult.ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_ANCHOR_TYPE:
						elementType = 2;
						break;
					case IWebView.HitTestResult.IMAGE_TYPE:
						elementType = 3;
						break;
					case IWebView.HitTestResult.IMAGE_ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
						elementType = 4;
						break;
					default:
						elementType = 0;
						break;
					}
					params.put("type", String.valueOf(elementType));
					params.put("option", "3");
					Analytics.onEvent("lsbr_element_longpress", params);
				} else if (item.equals(ResourceUtils.getResources().getString(R.string.web_menu_save_image))
						&& !TextUtils.isEmpty(src)) {
					Map<String, String> params = new HashMap<>();
					int elementType = 0;
					switch (type) {
					case IWebView.HitTestResult.EDIT_TEXT_TYPE:
						elementType = 1;
						break;
					case IWebView.HitTestResult.ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_ANCHOR_TYPE:
						elementType = 2;
						break;
					case IWebView.HitTestResult.IMAGE_TYPE:
						elementType = 3;
						break;
					case IWebView.HitTestResult.IMAGE_ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
						elementType = 4;
						break;
					default:
						elementType = 0;
						break;
					}
					params.put("type", String.valueOf(elementType));
					params.put("option", "4");
					Analytics.onEvent("lsbr_element_longpress", params);
					// Saving is delegated through an event carrying the image src.
					EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_SAVE_IMAGE, src);
				} else if (item.equals(ResourceUtils.getResources().getString(R.string.web_menu_share_image))
						&& !TextUtils.isEmpty(src)) {
					// Sharing sends the image address as plain text with an empty subject.
					CommonUtils.shareText(getContext(), "", src);
				} else if (item.equals(getContext().getString(R.string.web_menu_open_new_window))
						&& !TextUtils.isEmpty(url)) {
					Map<String, String> params = new HashMap<>();
					int elementType = 0;
					switch (type) {
					case IWebView.HitTestResult.EDIT_TEXT_TYPE:
						elementType = 1;
						break;
					case IWebView.HitTestResult.ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_ANCHOR_TYPE:
						elementType = 2;
						break;
					case IWebView.HitTestResult.IMAGE_TYPE:
						elementType = 3;
						break;
					case IWebView.HitTestResult.IMAGE_ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
						elementType = 4;
						break;
					default:
						elementType = 0;
						break;
					}
					params.put("type", String.valueOf(elementType));
					params.put("option", "2");
					Analytics.onEvent("lsbr_element_longpress", params);

					// The tab-capture event is posted before the new tab is added.
					EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_CAPTURE);

					TabManager.getInstance(getContext()).addTab(url);
				} else if (item.equals(getContext().getString(R.string.web_menu_open_in_background))
						&& !TextUtils.isEmpty(url)) {
					Map<String, String> params = new HashMap<>();
					int elementType = 0;
					switch (type) {
					case IWebView.HitTestResult.EDIT_TEXT_TYPE:
						elementType = 1;
						break;
					case IWebView.HitTestResult.ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_ANCHOR_TYPE:
						elementType = 2;
						break;
					case IWebView.HitTestResult.IMAGE_TYPE:
						elementType = 3;
						break;
					case IWebView.HitTestResult.IMAGE_ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
						elementType = 4;
						break;
					default:
						elementType = 0;
						break;
					}
					params.put("type", String.valueOf(elementType));
					params.put("option", "1");
					Analytics.onEvent("lsbr_element_longpress", params);

					// Background opening inserts the tab after the current one.
					TabManager.getInstance(getContext()).addTabAfterCurrent(url);
				} else if (item.equals(getContext().getString(R.string.web_menu_copy_link)) && !TextUtils.isEmpty(url)) {
					Map<String, String> params = new HashMap<>();
					int elementType = 0;
					switch (type) {
					case IWebView.HitTestResult.EDIT_TEXT_TYPE:
						elementType = 1;
						break;
					case IWebView.HitTestResult.ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_ANCHOR_TYPE:
						elementType = 2;
						break;
					case IWebView.HitTestResult.IMAGE_TYPE:
						elementType = 3;
						break;
					case IWebView.HitTestResult.IMAGE_ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
						elementType = 4;
						break;
					default:
						elementType = 0;
						break;
					}
					params.put("type", String.valueOf(elementType));
					params.put("option", "6");
					Analytics.onEvent("lsbr_element_longpress", params);

					// A final copy is needed for the toast's click listener, which opens the
					// copied link in a new tab.
					final String copiedUrl = url;
					ClipboardUtils.copyToClipboard(copiedUrl);
					ToastUtils.showClickToast(getContext(), getContext().getString(R.string.msg_copy_success),
							getContext().getString(R.string.click_to_open), new OnClickListener() {
								@Override
								public void onClick(View v) {
									TabManager.getInstance(getContext()).addTab(copiedUrl);
								}
							});
				} else if (item.equals(getContext().getString(R.string.web_menu_save_web))) {
					// Saving the page needs no url, so this entry has no emptiness check.
					EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_SAVE_PAGE);
				} else if (item.equalsIgnoreCase(getContext().getString(R.string.web_menu_block_as_ad))
						&& !TextUtils.isEmpty(url)) {
					Map<String, String> params = new HashMap<>();
					int elementType = 0;
					switch (type) {
					case IWebView.HitTestResult.EDIT_TEXT_TYPE:
						elementType = 1;
						break;
					case IWebView.HitTestResult.ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_ANCHOR_TYPE:
						elementType = 2;
						break;
					case IWebView.HitTestResult.IMAGE_TYPE:
						elementType = 3;
						break;
					case IWebView.HitTestResult.IMAGE_ANCHOR_TYPE:
					case IWebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
						elementType = 4;
						break;
					default:
						elementType = 0;
						break;
					}
					params.put("type", String.valueOf(elementType));
					params.put("option", "5");
					Analytics.onEvent("lsbr_element_longpress", params);

					// Errors while building or storing the rule are swallowed so a menu click
					// never throws.
					try {
						String host = "";
						Map<String, String> analytics = new HashMap<>();
						analytics.put("url", !TextUtils.isEmpty(url) ? url : "");
						Analytics.onEvent("lsbr_ad_longpress", analytics);
						// A rule needs a url starting with "http" and a non-empty host; otherwise
						// it returns quietly after logging analytics.
						if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
							Uri uri = Uri.parse(url);
							host = uri.getHost();
							if (TextUtils.isEmpty(host)) {
								return;
							}
						} else {
							return;
						}
						AdvManualRule rule = new AdvManualRule();
						rule.setUrl(url);
						rule.setHostName(host);
						// A create result of zero or more counts as stored; only then are matching
						// elements hidden and a toast linking to settings shown.
						if (AdvManualRuleDao.getInstance().create(rule) >= 0) {
							AdFilterUtils.hideAdElements(MixedWebView.this, url);
							ToastUtils.showClickToast(getContext(), getContext().getString(R.string.adblock_manual_ok),
									getContext().getString(R.string.app_click_to_view), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(getContext(), SettingActivity.class);
											intent.putExtra("from", "adv_invoke");
											getContext().startActivity(intent);
										}
									});
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		// The listener goes to the inner web view, not to this frame, so it sees raw page touches;
		// webView must be non-null.
		webView.getCurrentWebView().setOnTouchListener(l);
	}

	public final void pageDown(boolean bottom) {
		webView.pageDown(bottom);
	}

	public final void pageUp(boolean top) {
		webView.pageUp(top);
	}

	/**
	 * Clear all cache
	 */
	public final void clearCache() {
		webView.clearCache(true);
	}

	Map<String, String> getRequestHeaders() {
		// Returns the live map, so entries callers add here are sent with later loadUrl calls.
		return extraHeaders;
	}

	public final String buildUserAgent() {
		// Resetting the agent to null restores the engine default, which the final branch reads.
		getWebSettings().setUserAgentString(null);
		String agChoice = "";
		// Choices 1, 2 and 3 return fixed agent strings; any other value gives the default plus "
		// lsbrowser ", e.g. "<default> lsbrowser ".
		if (SettingsPreferences.peekInstance().getAgentChoice() == 1) {
			agChoice = "Mozilla/5.0 (iPhone; CPU iPhone OS 12_0_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0 Mobile/15E148 Safari/604.1";
		} else if (SettingsPreferences.peekInstance().getAgentChoice() == 2) {
			agChoice = "Mozilla/5.0 (iPad; CPU OS 11_0 like Mac OS X) AppleWebKit/604.1.32 (KHTML, like Gecko) Version/11.0 Mobile/15A337 Safari/604.1";
		} else if (SettingsPreferences.peekInstance().getAgentChoice() == 3) {
			agChoice = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.80 Safari/537.36";
		} else {
			agChoice = getWebSettings().getUserAgentString() + " lsbrowser ";
		}
		return agChoice;
	}

	public SettingsPreferences getPreferences() {
		return BrowserApp.getInstance().preferences;
	}

	/**
	 * Set web view incognito mode
	 */
	public void setForIncognitoMode(boolean incognito) {
		// Incognito disables geolocation, app cache, caching and form saving; the normal branch
		// enables them.
		IWebSettings webSettings = getWebSettings();
		if (incognito) {
			webSettings.setGeolocationEnabled(false);
			webSettings.setAppCacheEnabled(false);
			webSettings.setCacheMode(IWebSettings.LOAD_NO_CACHE);
			// Saving passwords is switched off before API 18 in both modes.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				webSettings.setSavePassword(false);
			}
			webSettings.setSaveFormData(false);
		} else {
			webSettings.setGeolocationEnabled(true);
			webSettings.setAppCacheEnabled(true);
			webSettings.setCacheMode(IWebSettings.LOAD_DEFAULT);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				webSettings.setSavePassword(false);
			}
			webSettings.setSaveFormData(true);
		}
	}

	public final void evaluateScript(String script, IValueCallback<String> cb) {
		if (webView != null)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.evaluateJavascript(script, cb);
			} else {
				webView.loadUrl("javascript:" + script);
			}
	}

	public void setCacheEnabled(boolean enabled) {
		IWebSettings settings = getWebSettings();
		if (settings != null) {
			// Only the cache mode changes here; the other incognito settings are left as they
			// were.
			settings.setCacheMode(enabled ? -1 : 2);
		}
	}

	public final void showErrorPage(boolean show, int errorType) {
		// The view is created once with the first errorType it receives; later show calls update
		// the type through setErrorType.
		if (errorPage == null) {
			errorPage = new ErrorPageView(getContext(), errorType);
		}

		if (show) {
			((ErrorPageView) errorPage).setErrorType(errorType);

			// The failed page's body is emptied 100ms later so its content is gone when the error
			// page is hidden again.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					evaluateScript("if(document.body){document.body.innerHTML=\"\"}", null);
				}
			}, 100);

			webView.getCurrentWebView().setVisibility(View.GONE);
			// The parent check keeps the error view from being added twice on repeated show calls.
			if (errorPage.getParent() == null)
				addView(errorPage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		} else {
			// Hiding removes the error view and shows the web view again; navigation methods call
			// this path on every load.
			removeView(errorPage);
			webView.getCurrentWebView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clear webView match results
	 */
	public final void clearFindMatches() {
		if (webView != null)
			webView.clearMatches();
	}

	/**
	 * Set web view find result listener
	 * 
	 * @param listener
	 *            the web view find listener.
	 */
	public void setFindListener(IWebView.FindListener listener) {
		if (webView != null)
			webView.setFindListener(listener);
	}

	public void saveWebArchive(String filename) {
		if (webView != null)
			webView.saveWebArchive(filename);
	}

	public final void resetMediaState() {
		resetCounters();
		setMediaResourceCounts(0);
	}

	/**
	 * Open image.
	 * 
	 * @param src
	 *            the image src.
	 * @param imageList
	 *            the other images sources.
	 */
	public final void openImageViewer(String src, List<String> imageList) {
		Intent intent = new Intent(getContext(), ImageScanActivity.class);
		List<FileInfo> files = new ArrayList<>();

		// Other images are kept only when they are http URLs not ending in ".webp", and duplicates
		// are dropped by FileInfo equality.
		if (imageList != null && imageList.size() > 0) {
			for (String im : imageList) {
				if (UrlUtils.isHttpUrl(im) && !im.endsWith(".webp")) {
					FileInfo fi = new FileInfo();
					fi.setFilePath(im);
					if (!files.contains(fi)) {
						files.add(fi);
					}
				}
			}
		}

		FileInfo cFile = new FileInfo();
		cFile.setFilePath(src);
		// If src is absent it is put at the front and index -1 becomes 0; e.g. [a, b] with src b
		// gives index 1, with src c gives [c, a, b] and index 0.
		int currentPosition = files.indexOf(cFile);
		// add it to header if not exists.
		if (currentPosition < 0)
			files.add(0, cFile);

		intent.putExtra("data", (Serializable) files);
		intent.putExtra("current_index", Math.max(0, currentPosition));
		intent.putExtra("from", "web");

		getContext().startActivity(intent);
	}

	public void setReadModeUrl(String readModeUrl) {
		if (TextUtils.isEmpty(readModeUrl) || ReadMode.isReadModeUrl(readModeUrl)) {
			this.readModeUrl = readModeUrl;
		} else {
			this.readModeUrl = readModeUrl + "?wkbrm=1";
		}
	}

	public String getReadModeUrl() {
		return readModeUrl;
	}
}
