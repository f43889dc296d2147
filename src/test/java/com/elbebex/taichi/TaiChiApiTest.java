package com.elbebex.taichi;

import android.app.Application;

import com.melrara.api.AppContext;
import com.melrara.stubs.server.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaiChiApiTest {

    @Test
    public void fetchedConfigChangesTheValueAndTellsTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().context = app;
        AppServerStub stub = AppServerStub.ensureStarted();
        stub.setTaichi("search_hint", "find it");
        Map<String, String> heard = new HashMap<>();
        TaiChiApi.init(app, "app", "k", "i", "d", "c", "1", (changed, expId) -> heard.putAll(changed), null, null);

        assertTrue(TaiChiApi.fetch(""));
        assertEquals("find it", TaiChiApi.getString("search_hint", "none"));
        assertEquals("find it", heard.get("search_hint"));
    }
}
