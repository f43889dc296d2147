package com.elbebex.conn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.elbebex.conn.sdk.ui.fragment.WkSdkLSRootFrag;
import com.elbebex.conn.stub.KeyQueryServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * KW1 scan and key query, KW2 connect, KW3 connect screen, KW4 nearby-AP notification, against the key-query stand-in;
 * KW5's check of the downloaded companion app; KW6's event batches, sent only on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiConnectTest {
    private final KeyQueryServerStub server = new KeyQueryServerStub();
    private Application app;
    private WifiManager wifi;

    @Before
    public void setUp() throws Exception {
        // The SDK keeps process-wide singletons; each test starts them afresh.
        for (String c : new String[]{"core.base.ListenerRegistry:mInstance", "core.broadcast.ListenerRegistry:receiver",
                "config.ConfigManager:sInstance", "connect.query.cache.AccessPointKeyCache:instance",
                "nearby.ListenerRegistry:sInstance", "nearby.NearbyApConfig:instance", "notice.AppLifecycleMonitor:sInstance"}) {
            java.lang.reflect.Field f = Class.forName("com.elbebex.conn.sdk." + c.split(":")[0]).getDeclaredField(c.split(":")[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        server.addAccessPoint("Cafe", 2, "cafe-pass", 500);
        String host = server.start();
        app.getSharedPreferences("wksdk_local_config", 0).edit().putString("host", host).putString("dc_host", host).commit();
        app.getSharedPreferences("wksdk_online_config", 0).edit().putString("wksdk_nearbyappop", "{\"autoquery\":true}").commit();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -50, 2412),
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:66", "[WPA2-PSK-CCMP]", -60, 2437)));
        WkApplication.createWKAPI(app, "app-key");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private boolean waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    private String state(ListView list, String ssid) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ssid.equals(((TextView) list.getChildAt(i).findViewById(R.id.ssid)).getText().toString())) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.tv_state)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void wifiPageMarksKnownKeysAndConnects() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WkSdkLSRootFrag root = new WkSdkLSRootFrag();
        Bundle args = new Bundle();
        args.putBoolean(WkSdkLSRootFrag.KEY_SHOWBACK, true);
        root.setArguments(args);
        final boolean[] connected = {false};
        root.setSdkConnectListener(new WkSdkLSRootFrag.ISdkConnectListener() {
            public void onConnected() {
                connected[0] = true;
            }

            public void onBackClick() {
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, root).commitNow();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // KW1: both access points listed, only the one the server knows marked as having a key.
        assertTrue(waitFor(() -> { list.layout(0, 0, 480, 800); return "有钥匙".equals(state(list, "Cafe")); }));
        assertEquals("无钥匙", state(list, "Home"));
        assertEquals(1, server.getQueryCount());
        assertEquals("Cafe", com.elbebex.conn.sdk.manager.WkConnApi.getInstance().getMagicAp().getSSID());

        // KW2: a tap connects with the server's key; the radio's CONNECTED broadcast ends it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(waitFor(() -> { list.layout(0, 0, 480, 800); return "正在连接…".equals(state(list, "Cafe")); }));
        assertTrue(waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null));
        assertEquals("\"cafe-pass\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).preSharedKey);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Cafe");
        shadowOf(wifi).setConnectionInfo(info);
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(intent);
        assertTrue(waitFor(() -> { list.layout(0, 0, 480, 800); return "已连接".equals(state(list, "Cafe")); }));
        assertTrue(connected[0]);
    }

    @Test
    public void nearbyKnownApIsNotifiedOnScreenOn() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Outside the quiet hours (22:00-07:00): local noon.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((12 - hour) * 3600000, "noon"));
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(waitFor(() -> shadowOf(nm).getNotification(593) != null));
            assertNotNull(shadowOf(nm).getNotification(593).tickerText);
            assertTrue(shadowOf(nm).getNotification(593).tickerText.toString().contains("Cafe"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void notificationTapOpensConnectScreenThatConnectsToTheAp() throws Exception {
        Intent tap = new Intent(app, com.elbebex.conn.sdk.ui.WkSDKNotificationJumpActivity.class);
        tap.putExtra("extra_jump_connect_ap", new com.elbebex.conn.sdk.connect.query.model.AccessPoint("Cafe", "00:11:22:33:44:55", 2));
        Robolectric.buildActivity(com.elbebex.conn.sdk.ui.WkSDKNotificationJumpActivity.class, tap).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(com.elbebex.conn.sdk.ui.WkSDKConnectActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(com.elbebex.conn.sdk.ui.WkSDKConnectActivity.class, next).setup();
        // KW3: the connect screen queries the keys and connects to the notified access point.
        assertTrue(waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null));
        assertEquals("\"Cafe\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).SSID);
    }

    @Test
    public void downloadedAppThatFailsItsChecksIsDeletedAndReported() throws Exception {
        server.setConfig("wksdk_sdk_download_apk20", new org.json.JSONObject().put("apk_url", server.putFile("wifikey.apk", new byte[]{1}))
                .put("apk_md5", "00000000000000000000000000000000").put("apk_pkg_name", "com.snda.lantern.wifilocating"));
        com.elbebex.conn.sdk.config.ConfigManager.getInstance(app).load(true);
        assertTrue(waitFor(() -> com.elbebex.conn.sdk.config.ConfigManager.getInstance(app).getConfig("wksdk_sdk_download_apk20") != null));
        Robolectric.buildActivity(com.elbebex.conn.sdk.ui.WkSDKConnectActivity.class).setup();
        com.elbebex.conn.sdk.manager.ConnectDialogs.startDownload(app);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the system's download manager (the device) fetches the file and reports it done
        long id = com.elbebex.conn.sdk.manager.ApkDownloader.getDownloadId();
        android.app.DownloadManager dm = (android.app.DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        android.app.DownloadManager.Request request = shadowOf(dm).getRequest(id);
        java.io.File apk = new java.io.File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        java.nio.file.Files.write(apk.toPath(), new byte[]{1});
        request.setTitle(apk.getName());
        shadowOf(request).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // its MD5 is not the one the config names: deleted, and the user is told
        assertTrue(!apk.exists());
        assertEquals("下载失败，请重试。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectedTimesToastCountsOnFromTheStoredCount() throws Exception {
        // five connects made in earlier runs of the app
        app.getSharedPreferences("wksdk_connect_connect_count", 0).edit().putInt("LocalConnectedCnt", 5).commit();
        java.lang.reflect.Field count = com.elbebex.conn.sdk.connect.query.flow.ConnectCounter.class.getDeclaredField("localConnectedCount");
        count.setAccessible(true);
        count.set(null, com.elbebex.conn.sdk.connect.query.flow.ConnectCounter.NOT_LOADED);
        com.elbebex.conn.sdk.connect.query.flow.ConnectCounter.incrementLocalConnectedCount();
        com.elbebex.conn.sdk.manager.ConnectDialogs.showConnectedTimes(app);
        assertEquals("已帮你连接6次WiFi", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadTappedAgainWhileItRunsSaysSoAndAfterAFailureCanBeRetried() throws Exception {
        server.setConfig("wksdk_sdk_download_apk20", new org.json.JSONObject().put("apk_url", server.putFile("wifikey.apk", new byte[]{1}))
                .put("apk_md5", "00000000000000000000000000000000").put("apk_pkg_name", "com.snda.lantern.wifilocating"));
        com.elbebex.conn.sdk.config.ConfigManager.getInstance(app).load(true);
        assertTrue(waitFor(() -> com.elbebex.conn.sdk.config.ConfigManager.getInstance(app).getConfig("wksdk_sdk_download_apk20") != null));
        Robolectric.buildActivity(com.elbebex.conn.sdk.ui.WkSDKConnectActivity.class).setup();
        try {
            com.elbebex.conn.sdk.manager.ConnectDialogs.startDownload(app);
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            long id = com.elbebex.conn.sdk.manager.ApkDownloader.getDownloadId();
            int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
            // tapped again while the file is still downloading: told so, no second download offered
            com.elbebex.conn.sdk.manager.ConnectDialogs.startDownload(app);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("WiFi钥匙应用正在下载…", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
            assertEquals(id, com.elbebex.conn.sdk.manager.ApkDownloader.getDownloadId());
            // the device reports the download failed; the user is told to retry, and a retry is offered
            android.app.DownloadManager dm = (android.app.DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            android.app.DownloadManager.Request request = shadowOf(dm).getRequest(id);
            request.setTitle("wifikey.apk");
            shadowOf(request).setStatus(android.app.DownloadManager.STATUS_FAILED);
            app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("下载失败，请重试。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            com.elbebex.conn.sdk.manager.ConnectDialogs.startDownload(app);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(dialogs + 1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        } finally {
            com.elbebex.conn.sdk.manager.DownloadNotification.setDownloadState(0);
        }
    }

    @Test
    public void notificationTapWhileOnTheSettingsPageShowsTheConnectPageAndConnects() throws Exception {
        org.robolectric.android.controller.ActivityController<com.elbebex.conn.sdk.ui.WkSDKConnectActivity> screen =
                Robolectric.buildActivity(com.elbebex.conn.sdk.ui.WkSDKConnectActivity.class).setup();
        screen.get().showSettingsFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settingsPageShown(screen.get()));
        // the user leaves the screen on its settings page, then taps the nearby-AP notification
        screen.pause().saveInstanceState(new Bundle()).stop();
        Intent tap = new Intent(app, com.elbebex.conn.sdk.ui.WkSDKConnectActivity.class);
        tap.putExtra("extra_jump_connect_ap", new com.elbebex.conn.sdk.connect.query.model.AccessPoint("Cafe", "00:11:22:33:44:55", 2));
        screen.newIntent(tap).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!settingsPageShown(screen.get()));
        assertTrue(waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null));
        assertEquals("\"Cafe\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).SSID);
        // the settings entry opens its page again
        screen.get().showSettingsFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settingsPageShown(screen.get()));
    }

    private static boolean settingsPageShown(FragmentActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.elbebex.conn.sdk.ui.fragment.NotifySettingFragment && f.isAdded()) return true;
        }
        return false;
    }

    private boolean queued(String text) throws Exception {
        java.io.File[] files = new java.io.File(app.getFilesDir(), "wksdk_analytics").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (new String(java.nio.file.Files.readAllBytes(files[i].toPath()), "UTF-8").contains(text)) return true;
        }
        return false;
    }

    @Test
    public void fullEventBatchIsQueuedOffWifiAndSentOnWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        for (int i = 0; i < 50; i++) {
            com.elbebex.conn.sdk.analytics.AnalyticsAgent.getInstance().onEvent("kw6");
        }
        assertTrue(waitFor(() -> queued("kw6")));
        assertTrue(server.getRecords("005012").isEmpty());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(waitFor(() -> server.getRecords("005012").toString().contains("kw6")));
        assertTrue(!queued("kw6"));
    }
}
