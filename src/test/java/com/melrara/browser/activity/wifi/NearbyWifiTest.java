package com.melrara.browser.activity.wifi;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.elbebex.conn.stub.KeyQueryServerStub;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.run.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S17/KW4: a known access point in range is notified when the screen comes on while the app is in the background;
 * KW7: the connect-dialog pictures named by the SDK's remote config are fetched at start.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyWifiTest {
    private final KeyQueryServerStub keys = new KeyQueryServerStub();
    private Application app;
    private WifiManager wifi;
    private ActivityController<BrowserActivity> main;

    @Before
    public void radioAndKeyServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        keys.addAccessPoint("Cafe", 2, "cafe-pass", 500);
        String host = keys.start();
        app.getSharedPreferences("wksdk_local_config", 0).edit().putString("host", host).putString("dc_host", host).commit();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiPageTest.inRange(wifi);
    }

    @After
    public void stop() throws Exception {
        keys.stop();
        // the app's screens leave the process-wide event bus
        if (main != null) main.destroy();
    }

    @Test
    public void knownApInRangeIsNotifiedWhenTheScreenComesOn() throws Exception {
        // the prompt's config section as an earlier run's fetch stored it (the prompt reads it once, at start)
        app.getSharedPreferences("wksdk_online_config", 0).edit().putString("wksdk_nearbyappop", "{\"autoquery\":true}").commit();
        // KW7: the SDK's remote config, fetched from its server at start, lists the connect-dialog pictures
        keys.setConfig("wksdk_connect_advert", new org.json.JSONObject().put("picture",
                new org.json.JSONArray().put(keys.putFile("ad1.png", new byte[]{7, 8, 9}))));
        TimeZone zone = TimeZone.getDefault();
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((12 - hour) * 3600000, "noon")); // outside the quiet hours
        try {
            main = AppStart.browser();
            java.io.File picture = new java.io.File(app.getFilesDir(), "Download/connect_advert/ad1.png");
            assertTrue(WifiPageTest.waitFor(picture::exists));
            assertEquals(3, picture.length());
            // the prompt waits until the user has left the app
            main.pause().stop();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(WifiPageTest.waitFor(() -> shadowOf(nm).getNotification(593) != null));
            assertTrue(shadowOf(nm).getNotification(593).tickerText.toString().contains("Cafe"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
