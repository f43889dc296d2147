package com.melrara.browser.network;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "en-rUS")
public class LocaleChangedReceiverTest {

    @Test
    public void systemLanguageChangePutsTheAppLanguageBack() {
        Application app = RuntimeEnvironment.getApplication();
        new LocaleChangedReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        Configuration config = app.getResources().getConfiguration();
        assertEquals(Locale.SIMPLIFIED_CHINESE, config.getLocales().get(0));
    }
}
