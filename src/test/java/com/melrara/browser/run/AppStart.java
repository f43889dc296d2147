package com.melrara.browser.run;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * For the start command and the tests: the stand-in servers, the download service's bind, and the
 * program's start as a user goes through it (launcher, consent, main screen).
 */
public final class AppStart {

    private static boolean standInsStarted;
    /** The community server's stand-in; its switch (bbs_config) starts off. */
    public static com.melrara.browser.standin.CommunityStandIn community;

    private AppStart() {
    }

    /** Starts the stand-ins once: the feed server, the app servers, search, the upgrade server, web pages, community. */
    public static void standIns() throws Exception {
        if (standInsStarted) return;
        standInsStarted = true;
        Application app = RuntimeEnvironment.getApplication();
        String url = com.raltarel.core.android.BLConfigFactory.getAssetConfig(app, "feedsdk_config.dat").getString("feed_url", "");
        new com.raltarel.feed.standin.FeedStandInServer(Uri.parse(url).getPort());
        com.melrara.stubs.server.AppServerStub server = com.melrara.stubs.server.AppServerStub.ensureStarted();
        new com.melrara.browser.standin.BookmarkCloudStandIn().install(server);
        community = new com.melrara.browser.standin.CommunityStandIn();
        community.install(server);
        new com.melrara.browser.standin.SearchStandIn().start();
        String upgrade = new java.util.Properties() {{
            load(new java.io.FileInputStream(com.melrara.stubs.server.AppServerStub.SETTINGS));
        }}.getProperty("upgrade_host");
        new com.melrara.stubs.upgrade.UpgradeServerStub().start(Uri.parse(upgrade).getPort());
        com.melrara.browser.standin.PageStandIn.ensureStarted();
    }

    /** As the system would: the download engine's service answers its bind with its binder. */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends android.app.Service> type = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        android.app.Service service = Robolectric.setupService(type);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                service.onBind(new Intent(app, type)));
    }

    /** Lets the main looper run for about ms milliseconds of its clock. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the intent names, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            idle(1000);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The next activity that this one started, started in turn; null when it started none. */
    public static <T extends Activity> ActivityController<T> next(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : AppStart.<T>start(next);
    }

    /**
     * The program's start from the launcher on first open: splash, agree to the policy, then the
     * main screen. The stand-ins run and the download service binds, as in the start command.
     */
    public static ActivityController<BrowserActivity> browser() throws Exception {
        standIns();
        bindDownloadService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(500);
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog");
        consent.getDialog().findViewById(R.id.agree).performClick();
        idle(500);
        return next(splash);
    }

    /** The view with that id name: in the dialog on top when it shows one, else in the activity. */
    public static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View view = id == 0 ? null : dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null && id != 0) view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view with id " + name + " on " + activity);
        return view;
    }
}
