package com.melrara.browser.activity.wifi;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.stub.KeyQueryServerStub;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.run.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * KW2 shared AP: a password typed on the WiFi page reaches the key server only once the connect has worked.
 * (A class of its own: the WiFi SDK keeps the key server's address for the whole JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class WifiPasswordTest {
    private final KeyQueryServerStub keys = new KeyQueryServerStub();
    private WifiManager wifi;
    private ActivityController<BrowserActivity> main;

    @After
    public void stop() throws Exception {
        keys.stop();
        if (main != null) main.destroy();
    }

    /** Taps the network, types the password into the page's prompt and confirms; waits until the radio is given it. */
    private void connectWithPassword(ListView list, String ssid, String password) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ssid.equals(((TextView) list.getChildAt(i).findViewById(R.id.ssid)).getText().toString())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(prompt).getView()).setText(password);
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(WifiPageTest.waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null && ("\"" + password + "\"").equals(
                shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).preSharedKey)));
    }

    @Test
    public void typedPasswordIsSharedOnlyOnceTheConnectWorks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        keys.addAccessPoint("Cafe", 2, "cafe-pass", 500);
        String host = keys.start();
        app.getSharedPreferences("wksdk_local_config", 0).edit().putString("host", host).putString("dc_host", host).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiPageTest.inRange(wifi);
        main = AppStart.browser();
        AppStart.find(main.get(), "rl_bottom_bar_home").performClick();
        AppStart.idle(500);
        final ListView home = (ListView) AppStart.find(main.get(), "list");
        assertTrue(WifiPageTest.waitFor(() -> "有钥匙".equals(WifiPageTest.state(home, "Cafe"))));

        // a wrong password for "Home", whose key the server lacks; the radio reports an authentication error
        connectWithPassword(home, "Home", "wrong-pass");
        Intent error = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        error.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING);
        app.sendBroadcast(error);
        AppStart.idle(1000);
        assertEquals("无钥匙", WifiPageTest.state(home, "Home"));
        assertEquals(null, keys.getKey("Home", 2));

        // the right one connects, and only then reaches the key server
        connectWithPassword(home, "Home", "home-pass");
        WifiPageTest.radioConnects(app, wifi, "Home");
        assertTrue(WifiPageTest.waitFor(() -> "home-pass".equals(keys.getKey("Home", 2))));
    }
}
