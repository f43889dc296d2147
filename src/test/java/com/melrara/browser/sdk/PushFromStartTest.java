package com.melrara.browser.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elbebex.push.Push;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.run.AppStart;
import com.melrara.stubs.server.AppServerStub;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push from the program's start: switched off, nothing registers; on, a message shows and opens its page. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushFromStartTest {

    private static List<Notification> shown() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @org.junit.Before
    public void installedTwoDaysAgo() {
        // Push waits a day after a fresh install; this device has had the app for two.
        com.melrara.api.utils.SpUtils2.putValue("install_interval_TIME", System.currentTimeMillis() - 2 * 86400000L);
    }

    @Test
    public void b_pushSwitchedOffInSettingsShowsNothing() throws Exception {
        AppServerStub stub = AppServerStub.ensureStarted();
        int clients = stub.pushQueues.size();
        SettingsPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean2("msg_push", false);
        AppStart.browser();
        Thread.sleep(500);
        assertEquals(clients, stub.pushQueues.size());
        assertTrue(shown().isEmpty());
    }

    @Test
    public void a_messageFromTheServerShowsANotificationThatOpensItsPage() throws Exception {
        AppServerStub stub = AppServerStub.ensureStarted();
        AppStart.browser();
        for (int i = 0; i < 50 && stub.pushQueues.isEmpty(); i++) Thread.sleep(100);
        stub.sendPush(new JSONObject().put("id", "m1").put("title", "News").put("content", "Body")
                .put("url", "http://127.0.0.1:8080/news.html"));
        Push.pull(RuntimeEnvironment.getApplication()); // the poll timer's turn
        AppStart.idle(200);
        assertEquals(1, shown().size());
        assertEquals("News", shown().get(0).extras.getString(Notification.EXTRA_TITLE));

        Intent tapped = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tapped, 0).activityInfo;
        // It finishes in onCreate, so the system goes no further with it.
        org.robolectric.Robolectric.buildActivity(com.melrara.browser.push.SchemaActivity.class,
                tapped.setClassName(info.packageName, info.name)).create();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/news.html", opened.getDataString());
    }
}
