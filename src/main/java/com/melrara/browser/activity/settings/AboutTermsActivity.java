/*
 * Shows one agreement page in a web view created in code, chosen by the "target" intent extra:
 * software, sdk, userinfo_collect_explain or privacy. Each of these sets its own title and URL.
 * Any other or missing value sets no title and loads nothing, though the blank web view is still
 * added. The web view is destroyed and released when the activity is destroyed.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.view.TitleBarView;
import com.melrara.browser.webcore.MixedWebView;

public class AboutTermsActivity extends BaseActivity {
	@Bind(R.id.tbv_about_terms)
	TitleBarView tbv_about_terms;

	@Bind(R.id.terms_content)
	FrameLayout terms_content;

	private MixedWebView webView = null;
	private String targetPage = null;

	private TitleBarView.OnTitleBarBackListener backClickListener = new TitleBarView.OnTitleBarBackListener() {
		@Override
		public void onBackClick() {
			onBackPressed();
		}
	};

	@Override
	public int getLayoutID() {
		return R.layout.activity_about_terms;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so targetPage is already set for anything the base class runs
		// during onCreate.
		targetPage = getIntent().getStringExtra("target");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView(View view) {
		tbv_about_terms.setTitleBarBackListener(backClickListener);
		webView = new MixedWebView(this);
		webView.setVisibility(View.VISIBLE);
		// Matching is exact and case-sensitive, so "Software" falls to the no-page case.
		if (targetPage != null && targetPage.equals("software")) {
			tbv_about_terms.setTitle(getString(R.string.software_service_terms));
			webView.loadUrl("https://a.browser.example/agreement/agreement/cn.html");
		} else if (targetPage != null && targetPage.equals("sdk")) {
			tbv_about_terms.setTitle(getString(R.string.sdk_service_terms));
			webView.loadUrl("https://a.browser.example/agreement/sdk/cn.html");
		} else if (targetPage != null && targetPage.equals("userinfo_collect_explain")) {
			tbv_about_terms.setTitle(getString(R.string.user_info_collect_explain));
			webView.loadUrl("https://a.browser.example/agreement/explain/list.html");
		} else if (targetPage != null && targetPage.equals("privacy")) {
			tbv_about_terms.setTitle(getString(R.string.privacy_guide_terms));
			webView.loadUrl("https://a.browser.example/agreement/privacy/cn.html");

			// After one second a script removes the element with id permission_description if the
			// page has it; a page that loads more slowly keeps it. The null check skips the script
			// when the activity was destroyed first, since onDestroy clears the field.
			webView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						webView.evaluateScript("(function(){var h = document.getElementById('permission_description');if(h){h.remove();}})();", (IValueCallback) null);
					}
				}
			}, 1000);
		}
		terms_content.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onDestroy() {
		webView.destroy();
		webView = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onNightMode() {

	}

	@Override
	public void onEvent(EventInfo event) {

	}
}
