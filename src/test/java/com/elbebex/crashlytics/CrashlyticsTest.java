package com.elbebex.crashlytics;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elbebex.core.WkLocalConfig;
import com.melrara.api.AppContext;
import com.melrara.stubs.server.AppServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashlyticsTest {

    @Test
    public void uncaughtExceptionIsStoredThenUploadedOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().context = app;
        AppServerStub stub = AppServerStub.ensureStarted();
        Crashlytics crashlytics = Crashlytics.init(app, new TestVariable(app));
        crashlytics.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        crashlytics.uploadCrashLogs();
        for (int i = 0; i < 50 && stub.crashReports.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, stub.crashReports.size());
        JSONObject record = new JSONObject(stub.crashReports.get(0).getString("data"));
        assertEquals("java.lang.IllegalStateException", record.getString("exceptionClassName"));
        assertEquals("1", record.getString("type"));
        assertTrue(new java.io.File(app.getFilesDir(), "crashlytics").list().length == 0);
    }

    static class TestVariable extends CrashVariable {
        TestVariable(Context context) {
            super(context);
        }

        public String getCrashUrl() {
            return WkLocalConfig.getBuglyCrashUrl();
        }

        public String getMd5Key() { return ""; }
        public String getImei() { return ""; }
        public String getDhid() { return "d1"; }
        public String getUhid() { return ""; }
        public String getAppID() { return "app"; }
        public String getChannel() { return ""; }
        public String getOriginChannel() { return ""; }
        public String getLongitude() { return ""; }
        public String getLatitude() { return ""; }
        public String getUserToken() { return ""; }
        public String getMac() { return ""; }
        public String getAesKeySpec() { return ""; }
        public String getAesIvSpec() { return ""; }
    }
}
