/*
 * Recolours page backgrounds in web views by running JavaScript. A check script from
 * WebScriptInjector runs first. Only when it reports "true" does a second script call
 * changeBgColor or resetDefault on window.wkchangeBackground, if that object exists. One method
 * targets a single view; the other two walk every tab of a TabManager, skipping null tabs and
 * views. Each run is posted with zero delay and does anything only on KitKat or later.
 */
package com.melrara.browser.utils;

import android.os.Build;
import android.text.TextUtils;

import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabWindow;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.browser.webcore.WebScriptInjector;

import java.util.List;

public final class WebColorUtils {

	/**
	 * Read once when the class initialises and shared by every call.
	 */
	private static final String colorScriptTag = WebScriptInjector.getBgColorScript();

	public static void applyBackgroundColor(final MixedWebView webView, final String bgColor) {
		if (webView == null || TextUtils.isEmpty(bgColor)) {
			return;
		}

		webView.postDelayed(new Runnable() {
			@Override public void run() {
				if (webView == null) {
					return;
				}
				// Below KitKat the posted task does nothing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					webView.evaluateScript(colorScriptTag, new IValueCallback() {
						@Override public void onReceiveValue(Object value) {
							final String result = (String) value;
							// The second script runs only when the check result is the text true,
							// compared ignoring case; null or any other result leaves the page
							// unchanged.
							if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("true")) {
								// bgColor is placed between double quotes as given: "#000000"
								// produces changeBgColor("#000000").
								String setBgColor = String
										.format(
												"var funChangecolor = window.wkchangeBackground;"
														+ "if(funChangecolor != undefined && funChangecolor != null){"
														+ "funChangecolor.changeBgColor(\"%s\");}",
												bgColor);
								webView.evaluateScript(setBgColor, (IValueCallback) null);
							}
						}
					});
				}
			}
		}, 0);
	}

	public static void applyBackgroundColorToTabs(final TabManager tabManager, final String bgColor) {
		if (tabManager == null || TextUtils.isEmpty(bgColor)) {
			return;
		}
		// Reads the manager's tab list directly. Each view gets its own posted task, held in a
		// final local so the anonymous classes can capture it.
		List<TabWindow> tabs = tabManager.tabs;
		for (int i = 0; i < tabs.size(); i++) {
			TabWindow tab = tabs.get(i);
			if (tab == null || tab.webView == null) {
				continue;
			}

			final MixedWebView webView = tab.webView;
			webView.postDelayed(new Runnable() {
				@Override public void run() {
					if (webView == null) {
						return;
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						webView.evaluateScript(colorScriptTag, new IValueCallback() {
							@Override public void onReceiveValue(Object value) {
								final String result = (String) value;
								if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("true")) {
									String setBgColor = String
											.format(
													"var funChangecolor = window.wkchangeBackground;"
															+ "if(funChangecolor != undefined && funChangecolor != null){"
															+ "funChangecolor.changeBgColor(\"%s\");}",
													bgColor);
									webView.evaluateScript(setBgColor, (IValueCallback) null);
								}
							}
						});
					}
				}
			}, 0);
		}
	}

	public static void resetBackgroundColorOnTabs(final TabManager tabManager) {
		if (tabManager == null) {
			return;
		}

		List<TabWindow> tabs = tabManager.tabs;
		for (int i = 0; i < tabs.size(); i++) {
			TabWindow tab = tabs.get(i);
			if (tab == null || tab.webView == null) {
				continue;
			}
			final MixedWebView webView = tab.webView;
			webView.postDelayed(new Runnable() {
				@Override public void run() {
					if (webView == null) {
						return;
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						webView.evaluateScript(colorScriptTag, new IValueCallback() {
							@Override public void onReceiveValue(Object value) {
								final String result = (String) value;
								if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("true")) {
									// Same check-then-call flow as applyBackgroundColor, but it
									// calls resetDefault and needs no colour.
									String setBgColor = "var funChangecolor = window.wkchangeBackground;"
											+ "if(funChangecolor != undefined && funChangecolor != null){"
											+ "funChangecolor.resetDefault();}";
									webView.evaluateScript(setBgColor, (IValueCallback) null);
								}
							}
						});
					}
				}
			}, 0);
		}
	}
}
