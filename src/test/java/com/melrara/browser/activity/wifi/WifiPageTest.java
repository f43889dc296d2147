package com.melrara.browser.activity.wifi;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;

import com.elbebex.conn.sdk.R;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P12 WiFi page (bottom bar) and M26 WiFi-connect screen (error page): KW1 scan and key query, KW2 connect, KW3 the SDK's
 * screen, KW5 the companion-app download prompt, KW6 the SDK's query stats.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiPageTest {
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
        // the SDK's remote config names the companion app to offer
        keys.setConfig("wksdk_sdk_download_apk20", new org.json.JSONObject().put("apk_url", keys.putFile("wifikey.apk", new byte[]{1, 2}))
                .put("apk_md5", "C4E8A9ABEA21E4B0F0B0E1A0D0A9B2D4").put("apk_pkg_name", "com.snda.lantern.wifilocating").put("apk_ver", 181219));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        inRange(wifi);
    }

    @After
    public void stop() throws Exception {
        keys.stop();
        // the app's screens leave the process-wide event bus
        if (main != null) main.destroy();
    }

    static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (done.call()) return true;
            Thread.sleep(50);
            AppStart.idle(100);
        }
        return false;
    }

    /** Two networks in the radio's scan: "Cafe", whose key the key server holds, and "Home". */
    static void inRange(WifiManager wifi) {
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -50, 2412),
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:66", "[WPA2-PSK-CCMP]", -60, 2437)));
    }

    /** The radio's CONNECTED broadcast for that network. */
    static void radioConnects(Application app, WifiManager wifi, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(connected);
    }

    static String state(ListView list, String ssid) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.ssid);
            if (name != null && ssid.equals(name.getText().toString())) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.tv_state)).getText().toString();
            }
        }
        return null;
    }

    private static android.webkit.WebView webView(android.view.View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static android.view.View overflow(android.view.View view) {
        if (view.getTag() instanceof android.view.Menu) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = overflow(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void wifiPagesListTheScanWithKnownKeysAndConnect() throws Exception {
        // P12: the bottom bar's WiFi button opens the WiFi page on the home screen
        main = AppStart.browser();
        AppStart.find(main.get(), "rl_bottom_bar_home").performClick();
        AppStart.idle(500);
        final ListView home = (ListView) AppStart.find(main.get(), "list");
        assertTrue(waitFor(() -> "有钥匙".equals(state(home, "Cafe"))));
        assertEquals("无钥匙", state(home, "Home"));

        // KW6: the query's stats reach the SDK's analytics server
        assertTrue(waitFor(() -> !keys.getRecords("005014").isEmpty()));
        org.json.JSONObject stats = (org.json.JSONObject) keys.getRecords("005014").get(0);
        assertEquals(1, stats.getInt("keyCount"));
        assertEquals("S", stats.getString("result"));

        // KW5: the top bar's overflow menu offers the companion app; confirming hands its download to the system
        // (whose ids start above 0: the shadow's first id, 0, is what the app's update download takes for "none")
        android.app.DownloadManager dm = (android.app.DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new android.app.DownloadManager.Request(android.net.Uri.parse(keys.putFile("other", new byte[0]))));
        android.view.ViewGroup bar = (android.view.ViewGroup) AppStart.find(main.get(), "actiontopbar");
        overflow(bar).performClick();
        android.widget.ListView menu = (android.widget.ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        int at = 0;
        while (((android.view.MenuItem) menu.getAdapter().getItem(at)).getItemId() != 1006) at++;
        assertEquals("下载WiFi钥匙应用", ((android.view.MenuItem) menu.getAdapter().getItem(at)).getTitle().toString());
        menu.performItemClick(null, at, at);
        android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle(100);
        android.app.DownloadManager.Request request = shadowOf(dm).getRequest(com.elbebex.conn.sdk.manager.ApkDownloader.getDownloadId());
        assertEquals(keys.putFile("wifikey.apk", new byte[]{1, 2}), shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/temp/wifikey/wifikey.apk"));
        // the system's download manager (the device) fetches the file and reports it done; its MD5 is not the config's
        java.io.File apk = new java.io.File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        java.nio.file.Files.write(apk.toPath(), new byte[]{1, 2});
        request.setTitle(apk.getName()).setDescription("");
        shadowOf(request).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, com.elbebex.conn.sdk.manager.ApkDownloader.getDownloadId()));
        AppStart.idle(100);
        assertTrue(!apk.exists());
        assertEquals("下载失败，请重试。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // M26: a page that fails to load (the WebView engine, the device, reports it) offers "connect WiFi"
        com.melrara.browser.utils.EventBusUtils.postEvent(1001, "http://unreachable.example/");
        AppStart.idle(1000);
        android.webkit.WebView engine = webView(main.get().getWindow().getDecorView());
        shadowOf(engine).getWebViewClient().onReceivedError(engine, android.webkit.WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", engine.getUrl());
        AppStart.idle(500);
        AppStart.find(main.get(), "tv_connect_wifi").performClick();
        android.app.Activity screen = AppStart.next(main.get()).get();
        assertEquals(WiFiConnectActivity.class, screen.getClass());
        final ListView list = (ListView) AppStart.find(screen, "list");
        assertTrue(waitFor(() -> "有钥匙".equals(state(list, "Cafe"))));

        // KW2: a tap connects with the server's key; the radio's CONNECTED broadcast ends it
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null));
        assertEquals("\"cafe-pass\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).preSharedKey);
        radioConnects(app, wifi, "Cafe");
        waitFor(() -> "已连接".equals(state(list, "Cafe")));
        assertEquals("已连接", state(list, "Cafe"));
    }
}
