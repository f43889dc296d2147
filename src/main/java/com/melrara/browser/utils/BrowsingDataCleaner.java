/*
 * Wipes browser data for a MixedWebView. Each clear method first tells the wrapped web view to
 * drop the data it manages, then runs shell rm commands through the shared Runtime against files
 * under the app's data directory. History also empties the stored history table. Every method that
 * takes a view returns at once for null, and shell failures are only printed. clearAll only
 * empties the recent-input store.
 */
package com.melrara.browser.utils;

import com.melrara.browser.BrowserApp;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.cache.InputRecentDao;
import com.melrara.browser.webcore.MixedWebView;

import java.io.IOException;

public final class BrowsingDataCleaner {
	/**
	 * Shared Runtime used to start the rm processes. exec does not wait for them, so the files may
	 * still exist when a method returns.
	 */
	static Runtime runtime = Runtime.getRuntime();

	/**
	 * Clear cookies within {@link MixedWebView}.
	 */
	public static void clearCookies(final MixedWebView webView) {
		if (webView == null) {
			return;
		}
		// Also delete the cookie files on disk.
		webView.webView.getCookieManager().removeAllCookies(null);
		try {
			runtime.exec("rm -f " + BrowserApp.getInstance().getApplicationInfo().dataDir + "/app_webview/Cookies");
			runtime.exec("rm -f " + BrowserApp.getInstance().getApplicationInfo().dataDir + "/app_webview/Cookies-journal");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clear WebStorage within {@link MixedWebView}.
	 */
	public static void clearWebStorage(final MixedWebView webView) {
		if (webView == null) {
			return;
		}
		webView.webView.getWebStorage().deleteAllData();

		webView.webView.clearWebViewDatabase();
		try {
			// This path contains a space, so it is passed as an argument array; the single-string
			// exec form splits the command on whitespace.
			runtime.exec(new String[]{"rm", "-rf", BrowserApp.getInstance().getApplicationInfo().dataDir + "/app_webview/Local Storage"});
			runtime.exec("rm -rf " + BrowserApp.getInstance().getApplicationInfo().dataDir + "/app_webview/IndexedDB");
			runtime.exec("rm -f " + BrowserApp.getInstance().getApplicationInfo().dataDir + "/app_webview/QuotaManager");
			runtime.exec("rm -f " + BrowserApp.getInstance().getApplicationInfo().dataDir + "/app_webview/QuotaManager-journal");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clear history within {@link MixedWebView}.
	 */
	public static void clearHistory(final MixedWebView webView) {
		if (webView == null) {
			return;
		}
		webView.webView.clearHistory();

		// Besides the view's back/forward list cleared above, this removes the persisted history
		// records.
		HistoryDao.getInstance().deleteAll();
	}

	/**
	 * Clear cache within {@link MixedWebView}.
	 */
	public static void clearCache(final MixedWebView webView) {
		if (webView == null) {
			return;
		}
		webView.clearCache();
		try {
			runtime.exec("rm -rf " + BrowserApp.getInstance().getApplicationInfo().dataDir + "/cache");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void clearAll() {
		InputRecentDao.getInstance().deleteAll();
	}
}
