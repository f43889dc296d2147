package com.elbebex.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.melrara.api.AppContext;
import com.melrara.stubs.server.AppServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {

    @Test
    public void messageFromServerShowsNotificationThatOpensItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().context = app;
        AppServerStub stub = AppServerStub.ensureStarted();
        Push.start(app, new PushOption());
        Push.pull(app);
        stub.sendPush(new JSONObject().put("id", "m1").put("title", "Hello").put("content", "Body")
                .put("url", "http://127.0.0.1:8080/p?a=1"));
        Push.pull(app);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hello", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        String data = shadowOf(shown.get(0).contentIntent).getSavedIntent().getData().toString();
        assertTrue(data, data.startsWith("wkbpush://open?url=http"));
    }
}
