package com.zennora.data;

import android.app.Application;

import com.melrara.api.AppContext;
import com.melrara.stubs.server.AppServerStub;
import com.zennora.data.open.WKData;
import com.zennora.openapi.WKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WKDataTest {

    @Test
    public void eventsAreSentOnlyAsAFullBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().context = app;
        AppServerStub stub = AppServerStub.ensureStarted();
        WKConfig.build(app, "app1", "k", "i", "m", "ch").init();
        int before = stub.events.size();
        for (int i = 0; i < WKData.BATCH_SIZE - 1; i++) {
            WKData.onEvent("e" + i, Collections.singletonMap("n", String.valueOf(i)));
        }
        Thread.sleep(500);
        assertEquals(before, stub.events.size());

        WKData.onEvent("last", null);
        for (int i = 0; i < 50 && stub.events.size() == before; i++) {
            Thread.sleep(100);
        }
        assertEquals(before + WKData.BATCH_SIZE, stub.events.size());
        assertEquals("app1", stub.events.get(before).getString("appId"));
    }
}
