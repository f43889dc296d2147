package com.melrara.browser.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrara.browser.ChangeLanguageHelper;

/**
 * A change of the system language resets the resources' locale: the app's own language is put
 * back on the application context.
 */
public final class LocaleChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            ChangeLanguageHelper.updateLanguage(context.getApplicationContext());
        }
    }
}
