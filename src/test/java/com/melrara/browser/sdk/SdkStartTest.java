package com.melrara.browser.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrara.browser.config.AppConfig;
import com.melrara.browser.config.ConfigManager;
import com.melrara.browser.run.AppStart;
import com.melrara.stubs.server.AppServerStub;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The SDKs that the start joins: crash reporting, cloud config, remote experiments. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkStartTest {

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            AppStart.idle(100);
        }
    }

    @Test
    public void a_crashAfterTheStartIsRecordedAndUploadedOnWifiWhenTheScreenGoesOff() throws Exception {
        AppServerStub stub = AppServerStub.ensureStarted();
        AppStart.browser();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        java.io.File store = new java.io.File(app.getFilesDir(), "crashlytics");
        waitFor(() -> !stub.crashReports.isEmpty() && store.list().length == 0);
        assertEquals(1, stub.crashReports.size());
        assertEquals(0, store.list().length);
        assertEquals("java.lang.IllegalStateException",
                new JSONObject(stub.crashReports.get(0).getString("data")).getString("exceptionClassName"));
    }

    @Test
    public void b_cloudConfigFromTheServerChangesTheSearchHint() throws Exception {
        AppServerStub stub = AppServerStub.ensureStarted();
        stub.configs.put("search", new JSONObject().put("version", 2)
                .put("search_hint", "{\"index\":\"1\",\"content\":{\"1\":\"天气预报\"}}"));
        AppStart.browser();
        waitFor(() -> "天气预报".equals(AppConfig.getSearchHint()));
        assertEquals("天气预报", AppConfig.getSearchHint());
    }

    @Test
    public void c_experimentValuesFromTheServerReachTheConfigManager() throws Exception {
        AppServerStub stub = AppServerStub.ensureStarted();
        stub.setTaichi("home_style", "2");
        AppStart.browser();
        waitFor(() -> "2".equals(ConfigManager.getInstance().getString("home_style", null)));
        assertEquals("2", ConfigManager.getInstance().getString("home_style", null));
    }
}
