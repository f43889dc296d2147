/*
 * Drives page-level browser behaviour for one MixedWebView by reacting to WebView lifecycle
 * callbacks. Page start and finish fire analytics and event-bus events, inject site scripts and
 * toggle image blocking. On finish the page also runs the optional timing, media-sniff and
 * read-mode steps. URL overrides send special pages, app intents and store links away from the
 * WebView. Resource interception blocks ads with EasyList rules, which a background task loads
 * into filterRules on demand, and judges each request against currentUrl, which page start sets
 * and overrides clear. SSL errors either proceed, cancel, or open a dialog whose listener classes
 * settle the handler and may add the host to the shared sslWhiteHosts list.
 */
package com.melrara.browser.webcore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elbebex.webviewsdk.webview_compats.IHttpAuthHandler;
import com.elbebex.webviewsdk.webview_compats.ISslErrorHandler;
import com.elbebex.webviewsdk.webview_compats.IURLUtil;
import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.elbebex.webviewsdk.webview_compats.IWebResourceRequest;
import com.elbebex.webviewsdk.webview_compats.IWebResourceResponse;
import com.elbebex.webviewsdk.webview_compats.IWebView;
import com.elbebex.webviewsdk.webview_compats.IWebViewClient;
import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.ChangeLanguageHelper;
import com.melrara.browser.R;
import com.melrara.browser.adblock.AdFilterEngine;
import com.melrara.browser.activity.settings.AboutTermsActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.AdvBlockWhite;
import com.melrara.browser.cache.AdvBlockWhiteDao;
import com.melrara.browser.cache.AdvManualRuleDao;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.AdFilterUtils;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.NetworkUtils;
import com.melrara.browser.utils.UrlUtils;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ToastUtils;
import com.melrara.framework.util.TouchAreaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BrowserWebViewClient extends IWebViewClient {
	/**
	 * One task instance per client, so its synchronized block serialises every rule load this
	 * client starts.
	 */
	private AdFilterLoader filterLoadTask;

	MixedWebView webView;
	/**
	 * Page URL the ad filter judges requests against. It is set on page start and finish, and
	 * emptied on each override, which pauses blocking until the next page start.
	 */
	public String currentUrl;

	// 存入白名单Host
	static ArrayList<String> sslWhiteHosts = new ArrayList<String>();

	private AdFilterEngine adFilter = new AdFilterEngine();
	/**
	 * Parsed rule sets. The field is volatile because the loader task replaces the whole list off
	 * the main thread while shouldInterceptRequest reads it. An empty list means the rules are not
	 * loaded yet or the list file was absent.
	 */
	private volatile ArrayList<List<String[]>> filterRules = new ArrayList<List<String[]>>();

	/**
	 * Time of the last override that came from a hit element. Starting at Long.MAX_VALUE makes the
	 * first difference negative, so the first tap is never throttled.
	 */
	long lastOverrideTime = Long.MAX_VALUE;
	private TabManager tabManager;

	public BrowserWebViewClient(MixedWebView view) {
		this.webView = view;
		this.tabManager = TabManager.getInstance(view.getContext());
		this.filterLoadTask = new AdFilterLoader();
	}

	/**
	 * 页面开始加载逻辑
	 * @param view webView
	 * @param url 页面url
	 * @param favicon 页面图标
	 */
	@Override
	public final void onPageStarted(IWebView view, String url, Bitmap favicon) {
		Logger.debug("webview", "onPageStarted..");
		currentUrl = url;
		WebScriptInjector.injectScripts(WebScriptInjector.ScriptType.SITE_HOT, webView, url);
		if(url != null && !url.equals("file:///android_asset/page/home.html")) {
			Map<String, String> params = new HashMap<>();
			params.put("url", url);
			Analytics.onEventWithParams("lsbr_search_loading", params);
		}
		// Starts the rule load only while nothing has been parsed; a missing list file leaves the
		// list empty, so the load is retried on each later page start.
		if (SettingsPreferences.peekInstance().isAdBlockEnabled() && filterRules.size() == 0) {
			TaskExecutor.getInstance().execute(filterLoadTask);
		}
		super.onPageStarted(view, url, favicon);
		EventBusUtils.postEvent(1000, url);

		// Images are held back during the load for any signal level except 0 and 1; onPageFinished
		// lifts the block for pages other than the home page.
		if (NetworkUtils.getSignalLevel() != 0 && NetworkUtils.getSignalLevel() != 1) {
			webView.getWebSettings().setBlockNetworkImage(true);
		}

		webView.resetMediaState();

		// Clears the flag so a previous page's accepted certificate error does not carry over;
		// onReceivedSslError sets it again when it proceeds.
		webView.setSSLError(false);

	}

	/**
	 * 页面结束加载逻辑
	 * @param view webView
	 * @param url 页面url
	 */
	@Override
	public final void onPageFinished(IWebView view, String url) {
		Logger.debug("webview", "onPageFinished...");
		ReadMode.enterReadMode(webView, url);
		WebScriptInjector.injectScripts(WebScriptInjector.ScriptType.SITE_BAIKE, webView, url);
		if(url != null && !url.equals("file:///android_asset/page/home.html")) {
			Map<String, String> params = new HashMap<>();
			params.put("url", url);
			Analytics.onEventWithParams("lsbr_search_success", params);
		}
		// Takes the WebView's own URL, which can differ from the finished url after redirects, so
		// ad filtering uses the final page.
		currentUrl = view.getUrl();
		EventBusUtils.postEvent(EventConstants.EVT_PAGE_FINISHED);
		// The home page stops here, skipping the incognito cache clearing, image unblocking,
		// scripts and ad toast below.
		if ("file:///android_asset/page/home.html".equals(webView.getUrl())) {
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH);
			return;
		}
		if(webView.incognito){
			webView.clearCache();
		}

		if (webView.getWebSettings().getBlockNetworkImage()) {
			webView.getWebSettings().setBlockNetworkImage(false);
		}

		if (SettingsPreferences.peekInstance().isLoadTime()) {
			// Posting with zero delay queues the script to run after this callback returns instead
			// of running it inside it.
			webView.postDelayed(new Runnable() {

				@Override
				public void run() {

					String getPerformanceScript = WebScriptInjector.getPerformanceTimingScript();

					// Below KitKat the script goes through loadUrl instead, with no result
					// returned.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
						webView.evaluateScript(getPerformanceScript, null);
					} else {
						webView.loadUrl(getPerformanceScript);
					}
				}
			}, 0);
		}

		if (SettingsPreferences.peekInstance().isSniffNotify()) {
			webView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					try {
						String getMediaScript = WebScriptInjector.getCrScript();
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							webView.evaluateScript(getMediaScript, new IValueCallback() {
								@Override
								public void onReceiveValue(Object value) {
									// 处理得到的结果
									String resValues = (String) value;
									// The result arrives JSON-encoded, so an empty JavaScript
									// string shows up as the two characters ""; only a parsed
									// array sets the media count.
									if (!TextUtils.isEmpty(resValues) && !resValues.equals("\"\"")) {
										JSONArray array = JSON.parseArray(resValues);
										if (array != null) {
											webView.setMediaResourceCounts(array.size());
										}
									}
								}
							});
						} else {
							webView.loadUrl(getMediaScript);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}, 0);
		}

		// Shows the blocked-ad count for this page as a clickable toast whose action opens the
		// settings through OpenSettingsListener.
		if (SettingsPreferences.peekInstance().isAdBlockEnabled() && SettingsPreferences.peekInstance().isAdResultShow()) {
			MixedWebView webPage = webView;
			if (webPage != null && webPage.getBlockedAdvCounts() > 0) {
				String tips = ResourceUtils.getFormattedString(R.string.adblock_toast_text, webView.getBlockedAdvCounts());
				ToastUtils.showClickToast(webView.getContext(), tips, ResourceUtils.getResources().getString(R.string.adblock_toask_click_text), new OpenSettingsListener(this));
			}	
		}

		if (SettingsPreferences.peekInstance().isAdBlockEnabled()) {
			AdFilterUtils.hideAdsForRules(this.webView);
		}
	}

	/**
	 * 页面视图可见的时候调用
	 * @param view webView
	 * @param url
	 */
	@Override
	public final void onPageCommitVisible(IWebView view, String url) {
		super.onPageCommitVisible(view, url);
	}

	/**
	 * 开始加载页面资源的时候调用
	 * @param view webView
	 * @param url 资源url
	 */
	@Override
	public final void onLoadResource(IWebView view, String url) {
		super.onLoadResource(view, url);

		try {
			URL url2 = new URL(url);
			if (url2.getPath().endsWith(".jpg") || url2.getPath().endsWith(".jpeg") || url2.getPath().endsWith(".png")
				|| url2.getPath().endsWith(".bmp") || url2.getPath().endsWith(".gif") || url2.getPath().endsWith(".webp")) {
				// 图片资源目前不做额外处理
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Only failures of the main page URL count; errors for other resources are ignored here.
		if (failingUrl.equals(webView.getUrl())) {
			// The error page is shown only for the visible tab, but the analytics below are
			// recorded for background tabs too. Each case maps to one page type: disconnected 4,
			// host lookup 1, refused 2, timeout 3, anything else 5. The description string is
			// checked as well as the code.
			if(tabManager.isCurrentWebView(webView)){
				if (!TextUtils.isEmpty(description) && description.equalsIgnoreCase("net::ERR_INTERNET_DISCONNECTED")) {
					webView.showErrorPage(true, 4);
				}
				else if ((errorCode == WebViewClient.ERROR_HOST_LOOKUP) || (!TextUtils.isEmpty(description) && description.equalsIgnoreCase("net::ERR_NAME_NOT_RESOLVED"))) {
					webView.showErrorPage(true, 1);
				}
				else if ((errorCode == WebViewClient.ERROR_CONNECT) || (!TextUtils.isEmpty(description) && description.equalsIgnoreCase("net::ERR_CONNECTION_REFUSED"))) {
					webView.showErrorPage(true, 2);
				}
				else if ((errorCode == WebViewClient.ERROR_TIMEOUT) || (!TextUtils.isEmpty(description) && description.equalsIgnoreCase("net::ERR_CONNECTION_TIMED_OUT"))) {
					webView.showErrorPage(true, 3);
				}
				else {
					webView.showErrorPage(true, 5);
				}
				EventBusUtils.postEvent(EventConstants.EVT_PAGE_ERROR, null, null, null);
			}
            if(!com.melrara.api.utils.NetworkUtils.isConnected()){
                //no net
                Analytics.onEvent("lsbr_nonetwork");
            } else {
				Map<String, String> params = new HashMap<>();
				params.put("url", view.getUrl());
				params.put("errorcode", String.valueOf(errorCode));
				params.put("description", TextUtils.isEmpty(description) ? "" : description);
				Analytics.onEventWithParams("lsbr_search_fail", params);
			}
		}
	}

	/**
	 * Ssl证书有问题的时候调用
	 * @param view webView
	 * @param handler
	 * @param error
	 */
	@Override
	public final void onReceivedSslError(IWebView view, ISslErrorHandler handler, SslError error) {

		Map<String, String> params = new HashMap<>();
		// The error may be null, so the event falls back to the page URL and code 0.
		params.put("url", error != null ? error.getUrl() : view.getUrl());
		params.put("errorcode", error != null ? String.valueOf(error.getPrimaryError()) : "0");
		params.put("description", "sslerror");
		Analytics.onEventWithParams("lsbr_search_fail", params);
		// With alerts on and the host not whitelisted, an error on a plain-http page or on another
		// domain is cancelled silently, and only same-domain HTTPS errors get the dialog. The
		// handler is settled once: here by cancel or proceed, or later by SslCancelListener or
		// SslConfirmListener.
		if (SettingsPreferences.peekInstance().isSslErrAlert() && !isSslWhiteListed(error.getUrl())) {
			if (view.getUrl().toLowerCase().startsWith("http://")
					|| !UrlUtils.isSameDomain(view.getUrl(), error.getUrl())) {
				handler.cancel();
				return;
			}
			LayoutInflater inflate = LayoutInflater.from(webView.getContext());
			View dialogView = inflate.inflate(R.layout.ssl_certificate_error_dialog, null, false);
			final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.cb_not_alert);
			TouchAreaUtils.expandTouchArea(checkBox);
			View title = dialogView.findViewById(R.id.tv_not_alert);
			// Tapping the label toggles the checkbox too.
			title.setOnClickListener(new CheckToggleListener(this, checkBox));
			new CustomDialog.Builder(webView.getContext()).setView(dialogView).setCanceledOnTouchOutside(false).setOnStopDismiss(false).
                setCancleButton(R.string.base_cancel, new SslCancelListener(this, handler)).setGravity(Gravity.CENTER).
                setConfirmButton(R.string.base_ok, new SslConfirmListener(this, checkBox, view, handler)).create().show();
			Analytics.onEvent("lsbr_ssl_error");
		} else {
			// Marks the page as loaded despite the SSL error before proceeding.
			webView.setSSLError(true);
			handler.proceed();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(IWebView view, IWebResourceRequest request) {
		// Falls back to the base decision only when the string overload returns false.
		return shouldOverrideUrlLoading(view, request.getUrl().toString())
				|| super.shouldOverrideUrlLoading(view, request);
	}

	/**
	 * 即将跳转到，Url Loading的时候调用
	 * @param view webView
	 * @param url 即将跳转到的 resource url
	 * @return
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(IWebView view, String url) {

		// Returning false lets the WebView load the home page itself; the SDK terms page instead
		// opens AboutTermsActivity and the navigation is consumed.
		if("file:///android_asset/page/home.html".equals(url)){
			return false;
		}
		if (url.equals("file:///android_asset/sdk/cn.html")) {
			Context context = view.getCurrentWebView().getContext();
			Intent i = new Intent(context, AboutTermsActivity.class);
			i.putExtra("target", "sdk");
			context.startActivity(i);
			return true;
		}
		currentUrl = "";
		EventBusUtils.postEvent(EventConstants.EVT_PAGE_OVERRIDE_URL);

		try {
			if (UrlFilter.hasBlockedPrefix(url)) {
				return true;
			}

			Context context = view.getCurrentWebView().getContext();
			Intent intent = null;

			// Every URL is parsed as an intent; if an installed activity can handle it and
			// UrlFilter lists it, the navigation is dropped.
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if ((list != null) && (list.size() > 0)) {
				if (UrlFilter.isBlockedUrl(url)) {
					return true;
				}
			}
			
			// URLs that are not valid web URLs, such as custom schemes, never load in the WebView.
			// With external apps enabled, the intent is made browsable, its explicit component and
			// selector are removed, and it is started if something resolves it. Otherwise, if it
			// names a package, the market page for that package opens.
			boolean valid = IURLUtil.isValidUrl(url);
			if (!valid) {
				if (SettingsPreferences.peekInstance().isExternalApp()) {
					try {
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
						if (list != null && list.size() > 0) {
							context.startActivity(intent);
						} else {
							String pkg = intent.getPackage();
							if (!TextUtils.isEmpty(pkg)) {
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" + "?id=" + pkg)));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 对于不支持的Scheme，直接丢弃掉。
				return true;
			}
			// A null or unknown hit-test result goes straight to the base behaviour without
			// throttling.
			IWebView.HitTestResult result = view.getHitTestResult();
			if (result == null || result.getType() == IWebView.HitTestResult.UNKNOWN_TYPE) {
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				// An override within one second of the last one returns false and loads in the
				// WebView. For example, taps at 10,000 ms and 10,400 ms differ by 400, so the
				// second one is let through. Only overrides outside that window update
				// lastOverrideTime.
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastOverrideTime > 0
						&& currentTime - lastOverrideTime < 1000L) {
					return false;
				}
				lastOverrideTime = System.currentTimeMillis();
			}

			if (url.startsWith("file")) {
				return false;
			} else if (url.startsWith(
					"https://play.google.com/store/apps/")) {
				String replaceurl = url.replaceAll("https://play.google.com/store/apps/", "market://");
				Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(replaceurl));
				mIntent.setPackage("com.android.vending");
				context.startActivity(mIntent);
				return true;
			}
		} catch (Exception e) {
			// Parse or launch failures fall through to the base decision.
			e.printStackTrace();
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * 即将加载资源的时候调用
	 * @param view webView
	 * @param request 资源请求
	 * @return
	 */
	@Override
	public final IWebResourceResponse shouldInterceptRequest(IWebView view, IWebResourceRequest request) {
		return shouldInterceptRequest(view, request.getUrl().toString());
	}

	/**
	 * 即将加载资源的时候调用
	 * @param view webView
	 * @param url 资源url
	 * @return
	 */
	@Override
	public final IWebResourceResponse shouldInterceptRequest(IWebView view, String url) {
		if (SettingsPreferences.peekInstance().isAdBlockEnabled() ) {
			// Blocking needs both parsed rules and a current page. Hosts in the ad-block whitelist
			// skip rule matching but are still checked against manual rules.
			if (filterRules.size() > 0 && !TextUtils.isEmpty(currentUrl)) {
				String pageDomain = Uri.parse(currentUrl).getHost();
				AdvBlockWhite white = AdvBlockWhiteDao.getInstance().findByHostName(pageDomain);
				boolean blocked = false;
				if (!(white != null && white.getHostName() != null) && filterRules.size() > 0) {
					boolean thirdparty = false;
					String pageHost = "";
					if (currentUrl != null && url != null) {
						Uri pageUri = Uri.parse(currentUrl);
						Uri resourceUri = Uri.parse(url);
						pageHost = pageUri.getHost();
						String resourceDomain = resourceUri.getHost();
						if (pageHost != null && resourceDomain != null) {
							// Both hosts are cut down to their last two labels, so
							// ads.cdn.example.com becomes cdn.example.com and then example.com. A
							// resource is third party when the two results differ.
							String pageBaseDomain = pageHost;
							while (pageBaseDomain.indexOf('.', pageBaseDomain.indexOf('.') + 1) > 0) {
								pageBaseDomain = pageBaseDomain.substring(pageBaseDomain.indexOf('.') + 1);
							}
							while (resourceDomain.indexOf('.', resourceDomain.indexOf('.') + 1) > 0) {
								resourceDomain = resourceDomain.substring(resourceDomain.indexOf('.') + 1);
							}
							thirdparty = !pageBaseDomain.equals(resourceDomain);
						}
					}
					if (AdFilterEngine.matches(pageHost, url, thirdparty, filterRules)) {
						blocked = true;
					}
				}
				if (!blocked) {
					// Manual rules are consulted whenever the filter rules did not block,
					// including for whitelisted pages.
					blocked = AdvManualRuleDao.getInstance().findByUrl(url) != null;
				}
				if (blocked) {
					// Each blocked request bumps the persistent total and this page's count, then
					// gets an empty response instead of the network one.
					int counts = SettingsPreferences.peekInstance().getAdBlockCount();
					counts = counts + 1;
					SettingsPreferences.peekInstance().setAdBlockCount(counts);
					AdFilterUtils.fetchContentLength(url);
                    webView.addBlockedAdv();
					return view.getEmptyWebResourceResource();
				}
			}
		}
		return super.shouldInterceptRequest(view, url);
	}

	/**
	 * 应该在什么时候处理授权请求
	 * @param view
	 * @param handler
	 * @param host
	 * @param realm
	 */
	@Override
	public final void onReceivedHttpAuthRequest(IWebView view, IHttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}


	@Override
	public final void doUpdateVisitedHistory(IWebView view, String url, boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);

		// Every history update is broadcast, and landing on the home page also switches back to
		// the function tab.
		EventBusUtils.postEvent(EventConstants.EVT_PAGE_UPDATE_HISTORY, url, null, null);
		if (!TextUtils.isEmpty(url) &&
				"file:///android_asset/page/home.html".equals(url)) {
			EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH, null, null, null);
		}
		WebScriptInjector.injectScripts(WebScriptInjector.ScriptType.SITE_NEWS, webView, url);
	}

	/**
	 * 加的证书，是否在白名单中
	 * @param url 请求的url
	 * @return
	 */
	private static boolean isSslWhiteListed(String url) {
		// Returns true only on a case-insensitive host match; a null or malformed URL throws,
		// which leaves the result false.
		boolean isWhite = false;
		try {
			String hostToCheck = new URL(url).getHost();

			if (!sslWhiteHosts.isEmpty()) {
				for (String host : sslWhiteHosts) {
					if (host.equalsIgnoreCase(hostToCheck)) {
						Logger.debugf("isInWhiteListForSSLError() matched host = " + hostToCheck + " url = " + url);
						isWhite = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			// not valid url, just return false
		}
		return isWhite;
	}

    /**
     * Loads the EasyList file for the current language from app storage into filterRules on a
     * TaskExecutor thread.
     */
    public final class AdFilterLoader extends TaskExecutor.TaskCallback {
        @Override
        public Object doInBackground() {
			synchronized (this) {
				try {
					// Re-checked inside the lock, so a second queued run does nothing once the
					// first has parsed the rules.
					if (filterRules.size() > 0) {
						return null;
					} else {
						String listFileName = "easylist.txt";
						// The Simplified Chinese locale selects the Chinese list and every other
						// locale uses the default one. The file must already exist under
						// files/easylist_easylistchina/, otherwise nothing is parsed.
						if (ChangeLanguageHelper.getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
							listFileName = "easylistchina.txt";
						}

						String workpath = webView.getContext().getFilesDir() + "/";
						String listPath = workpath + "easylist_easylistchina/" + listFileName;
						if (new File(listPath).exists()) {
							InputStream is = new FileInputStream(listPath);

							try {
								// The list is swapped in whole, so readers see either the old
								// rules or the fully parsed ones; the stream is closed even if
								// parsing throws.
								filterRules = adFilter.parseRules(is);
							} finally {
								is.close();
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

    }
}
