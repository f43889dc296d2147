/*
 * Click action for the ad-block result toast: it opens SettingActivity from the client WebView's
 * context with the extra from=adv_invoke and records an analytics event.
 */
package com.melrara.browser.webcore;

import android.content.Intent;
import android.view.View;

import com.melrara.browser.activity.settings.SettingActivity;
import com.melrara.browser.analytics.Analytics;

final class OpenSettingsListener implements View.OnClickListener {
    final BrowserWebViewClient owner;

    OpenSettingsListener(BrowserWebViewClient client) {
        owner = client;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.webView.getContext(), SettingActivity.class);
        intent.putExtra("from", "adv_invoke");
        owner.webView.getContext().startActivity(intent);
        Analytics.onEvent("lsbr_addressbar_more");
    }
}
