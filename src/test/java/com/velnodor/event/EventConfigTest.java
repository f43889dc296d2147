package com.velnodor.event;

import android.app.Application;

import com.elbebex.core.WkLocalConfig;
import com.melrara.api.AppContext;
import com.melrara.stubs.server.AppServerStub;
import com.velnodor.event.configuration.ConfigCallback;
import com.velnodor.event.configuration.ConfigFetcher;
import com.velnodor.event.configuration.EventCache;
import com.velnodor.event.configuration.EventEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventConfigTest {

    @Test
    public void fetchedEventLevelsAreStoredThenNothingNewComes() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().context = app;
        AppServerStub.ensureStarted().setEventLevel("lsbr_use_time", 2, 99L);
        String url = WkLocalConfig.getInstance().getString("config_host", null) + "/alps/fcompb.pgs";
        final int[] version = {0};
        final boolean[] finished = {false};
        ConfigCallback callback = new ConfigCallback() {
            public void onEventsReady(int ver, boolean all, List<EventEntry> entries) {
                version[0] = ver;
                EventCache.getInstance(app).insertAll(entries);
            }

            public void onFinished() {
                finished[0] = true;
            }
        };
        ConfigFetcher.fetch(0, callback, url);
        assertTrue(version[0] > 0);
        assertEquals(2, EventCache.getInstance(app).get("lsbr_use_time").getLevel());

        ConfigFetcher.fetch(version[0], callback, url);
        assertTrue(finished[0]);
    }

    @Test
    public void savedEventLevelReplacesTheCachedOne() {
        Application app = RuntimeEnvironment.getApplication();
        EventCache.instance = null;
        try {
            EventCache.getInstance(app).saveAll(Arrays.asList(entry("lsbr_open_url", 1, 5L)));
            EventCache.getInstance(app).saveAll(Arrays.asList(entry("lsbr_open_url", 3, 7L)));
            assertEquals(3, EventCache.getInstance(app).get("lsbr_open_url").getLevel());
        } finally {
            EventCache.instance = null;
        }
    }

    private static EventEntry entry(String eventId, int level, long availableTime) {
        EventEntry entry = new EventEntry();
        entry.setEventId(eventId);
        entry.setLevel(level);
        entry.setAvailableTime(availableTime);
        return entry;
    }
}
