package com.melrara.browser.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.run.AppStart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Steps the search and bookmark tests share: what the screens hand on, and waiting for work. */
public final class Steps {

    /** The URLs handed to the main screen to load (event 1001), while registered. */
    public static class Loads {
        public final List<String> urls = new ArrayList<>();

        @Subscribe
        public void on(EventInfo event) {
            if (event.getId() == 1001) urls.add(event.getMsg());
        }

        public Loads listen() {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
            return this;
        }

        public String last() {
            EventBus.getDefault().unregister(this);
            return urls.isEmpty() ? null : urls.get(urls.size() - 1);
        }
    }

    private Steps() {
    }

    /** Lets background tasks (database, stand-in calls) finish and their results post. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(40);
            AppStart.idle(100);
        }
    }

    /** The view showing that text under root, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next start of that service the app asked for, or null. */
    public static Intent started(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    /** Runs an IntentService's work for that intent, as the system's worker thread would. */
    public static void handle(Class<? extends IntentService> type, Intent intent) throws Exception {
        IntentService service = Robolectric.buildIntentService(type, intent).create().get();
        java.lang.reflect.Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(service, intent);
    }
}
