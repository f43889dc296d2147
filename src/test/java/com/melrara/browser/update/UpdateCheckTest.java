package com.melrara.browser.update;

import android.app.Application;

import com.belvodor.app.BaseApplication;
import com.melrara.api.AppContext;
import com.melrara.browser.update.bean.UpdateInfo;
import com.melrara.stubs.upgrade.UpgradeServerStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdateCheckTest {
    private static final UpgradeServerStub server = new UpgradeServerStub();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start(18381);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private Object[] check() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().context = app;
        final Object[] result = new Object[2];
        new UpdateCheckTask((code, msg, data) -> {
            result[0] = code;
            result[1] = data;
        }).execute();
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void newerVersionOnServerIsOffered() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        server.publish(pkg, 99, "9.9", "1", "http://127.0.0.1:18381/app.apk", "abc", "Faster pages");
        Object[] r = check();
        assertEquals(1, r[0]);
        UpdateInfo info = (UpdateInfo) r[1];
        assertEquals("9.9", info.versionName);
        assertEquals(99, info.versionCode);
        assertEquals("1", info.updateType);
    }

    @Test
    public void noNewerVersionOffersNothing() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        server.publish(pkg, 1, "1.0", "1", "http://127.0.0.1:18381/app.apk", "abc", "");
        Object[] r = check();
        assertEquals(1, r[0]);
        assertNull(r[1]);
    }
}
