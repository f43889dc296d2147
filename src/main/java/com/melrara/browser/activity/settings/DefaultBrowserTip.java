/*
 * Shows a slide-up prompt asking the user to make this app the default browser, and offers static
 * helpers that detect the current default browser and open its system settings page. The
 * constructor schedules show() two minutes out unless the preferences say the default is already
 * set or the prompt was cancelled twice. show() inflates the stub, animates it in and wires three
 * dismissal paths (tap, cancel, ten-second timeout) that share the dismissed flag.
 * getDefaultBrowserPackage writes the static currentBrowserPackage, which openAppSettings then
 * reads, so it must run first.
 */
package com.melrara.browser.activity.settings;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.update.utils.RomUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class DefaultBrowserTip {

    private final ViewStub stub;
    private final Activity activity;
    private final SettingsPreferences prefs;
    /**
     * Created only when the constructor schedules the prompt; show() reuses it for the ten-second
     * auto-hide.
     */
    public Handler handler;
    /**
     * Set by whichever dismissal path runs first, so the slide-out animation and view removal
     * happen only once even if tap, cancel and timeout all fire.
     */
    private boolean dismissed;
    View promptView;
    /**
     * While true, show() records a pending request in deferred instead of inflating the prompt.
     */
    public boolean paused;
    public boolean deferred;
    /**
     * ROM names for which isRestrictedDevice reports true regardless of API level.
     */
    private static List<String> restrictedBrands = Arrays
            .asList("VIVO", "OPPO");
    /**
     * Shared across calls: reset and refilled by getDefaultBrowserPackage, read by
     * openAppSettings; holds "" when no default browser was found.
     */
    public static String currentBrowserPackage;

    public DefaultBrowserTip(Activity activity, ViewStub stub) {
        this.stub = stub;
        this.activity = activity;
        prefs = SettingsPreferences.peekInstance();
        // No prompt is ever scheduled once the preference records the default as set.
        if (SettingsPreferences.isDefaultBrowserSet()) {
            return;
        }
        // Each cancel tap increments this count, so after two cancels the prompt stops being
        // scheduled, e.g. count 2 fails the check.
        if (SettingsPreferences.getRemindDefaultBrowserCancelCount() < 2) {
            handler = new Handler();
            // 120000 ms delays the prompt by two minutes after construction.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DefaultBrowserTip.this.show();
                }
            }, 120000);
        }
    }

    public void show() {
        // Re-checks at show time because the user may have changed the default during the delay.
        if (DefaultBrowserTip.isDefaultBrowser(activity)) {
            return;
        }
        if (paused) {
            deferred = true;
            return;
        }
        deferred = false;
        // ViewStub.inflate replaces the stub in its parent, so this path can run only once per
        // stub.
        promptView = stub.inflate();
        stub.setVisibility(View.VISIBLE);

        // Slides the layout from a dp_100 offset below its resting place up to 0 over 150 ms.
        ObjectAnimator rootAnimator = ObjectAnimator.ofFloat(
                promptView.findViewById(R.id.root_default_browser_layout),
                "translationY",
                new float[]{activity.getResources().getDimension(
                        R.dimen.dp_100), 0});
        rootAnimator.setDuration(150);
        rootAnimator.start();
        Analytics.onEvent("lsbr_default_browser");
        // Tapping the prompt opens DefaultBrowserActivity and slides the prompt out without
        // counting as a cancel.
        promptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, DefaultBrowserActivity.class);
                activity.startActivity(intent);
                if (!dismissed) {
                    dismissed = true;
                    View rootView = promptView.findViewById(R.id.root_default_browser_layout);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rootView,
                            "translationY",
                            new float[]{0, rootView.getHeight()});
                    animator.setDuration(150);
                    animator.start();
                    // The 200 ms delay lets the 150 ms slide-out finish before the view is
                    // detached; the parent check covers a view already removed.
                    promptView.postDelayed(new Runnable() {
                        public void run() {
                            ViewParent parent = promptView.getParent();
                            if (parent != null) {
                                ((ViewGroup) parent).removeView(promptView);
                            }
                        }
                    }, 200);
                }
                Analytics.onEvent("lsbr_defaultbro_set");
            }
        });
        // Cancel dismisses the same way as a tap but also bumps the cancel count checked by the
        // constructor.
        promptView.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!dismissed) {
                            dismissed = true;
                            View rootView = promptView.findViewById(R.id.root_default_browser_layout);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(rootView,
                                    "translationY",
                                    new float[]{0, rootView.getHeight()});
                            animator.setDuration(150);
                            animator.start();
                            promptView.postDelayed(new Runnable() {
                                public void run() {
                                    ViewParent parent = promptView.getParent();
                                    if (parent != null) {
                                        ((ViewGroup) parent).removeView(promptView);
                                    }
                                }
                            }, 200);
                        }
                        SettingsPreferences.incrementRemindDefaultBrowserCancelCount();
                        Analytics.onEvent("lsbr_defaultbro_close");
                    }
                });
        // Auto-hides after 10000 ms if neither tap nor cancel ran first; this path does not touch
        // the cancel count.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!dismissed) {
                    dismissed = true;
                    View rootView = promptView.findViewById(R.id.root_default_browser_layout);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rootView,
                            "translationY",
                            new float[]{0, rootView.getHeight()});
                    animator.setDuration(150);
                    animator.start();
                    promptView.postDelayed(new Runnable() {
                        public void run() {
                            ViewParent parent = promptView.getParent();
                            if (parent != null) {
                                ((ViewGroup) parent).removeView(promptView);
                            }
                        }
                    }, 200);
                }
            }
        }, 10000);
    }

    /**
     * True when the ROM name is in restrictedBrands, or the ROM is MIUI on API 27 or later, or the
     * API is below 23 on any ROM other than EMUI; e.g. a non-EMUI device on API 22 is restricted.
     */
    public static boolean isRestrictedDevice() {
        String brand = RomUtils.getRomName();
        return ((!TextUtils.isEmpty(brand) && restrictedBrands
                .contains(brand)) || ((RomUtils.isRom("MIUI") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !RomUtils
                .isRom("EMUI")));
    }

    /**
     * Compares this app's package with the first resolved default-browser package; an empty result
     * never matches.
     */
    public static boolean isDefaultBrowser(Context context) {
        String pkgName = context.getPackageName();
        String action = DefaultBrowserTip.getDefaultBrowserPackage(context);
        return TextUtils.equals(pkgName, action);
    }

    /**
     * Returns activities that can open an http link; with several candidates, keeps only those
     * whose package has a preferred-activity filter for http or https with the BROWSABLE or
     * DEFAULT category.
     */
    private static List queryBrowsers(Context context) {
        List<ResolveInfo> matchedList = new ArrayList<ResolveInfo>();
        PackageManager pm = context.getPackageManager();
        // Builds the same VIEW, BROWSABLE, DEFAULT http intent as createBrowserIntent so both see
        // the same candidates.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addCategory("android.intent.category.BROWSABLE");
        String string = "http://www.browser.example/setting/error.html#set_default_browser";
        Uri data = Uri.parse(string);
        intent.setData(data);
        // Any exception from the package manager ends the scan and returns whatever was matched so
        // far.
        try {
            List<ResolveInfo> allList = pm
                    .queryIntentActivities(intent, 0);
            if (allList == null) {
                return matchedList;
            }
            // Zero or one handler means there is no choice to resolve, so the list is returned as
            // is.
            if (allList.size() <= 1) {
                matchedList = allList;
            } else {
                List<ComponentName> preferredList = new ArrayList<ComponentName>();
                List<IntentFilter> filters = new ArrayList<IntentFilter>();

                // For each candidate package, getPreferredActivities appends that package's
                // preferred filters; a match marks the package as a chosen default, e.g. three
                // browsers with one set as preferred for http yields that one.
                for (ResolveInfo resolveInfo : allList) {
                    pm.getPreferredActivities(filters, preferredList, resolveInfo
                            .activityInfo.packageName);
                    // A candidate is added once for every matching filter, so the same entry can
                    // appear more than once.
                    for (IntentFilter info : filters) {
                        if ((info.hasCategory("android.intent.category.BROWSABLE") || info.hasCategory("android.intent.category.DEFAULT"))
                                && (info.hasDataScheme("https") || info.hasDataScheme("http"))) {
                            matchedList.add(resolveInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // pass
        }
        return matchedList;
    }

    /**
     * Resets currentBrowserPackage to "" and then stores the first matched package, so a stale
     * value never outlives a call.
     */
    public static String getDefaultBrowserPackage(Context context) {
        String packageName = currentBrowserPackage = "";
        List<ResolveInfo> allList = queryBrowsers(context);
        // Only the first entry is used; the loop breaks after one pass and leaves "" when the list
        // is empty.
        for (ResolveInfo resolveInfo : allList) {
            currentBrowserPackage = resolveInfo != null ? resolveInfo.activityInfo.packageName : "";
            break;
        }
        packageName = currentBrowserPackage;
        return packageName;
    }

    /**
     * Builds the same http VIEW intent that queryBrowsers resolves, with no explicit MIME type.
     */
    public static Intent createBrowserIntent() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setDataAndType(
                Uri.parse("http://www.browser.example/setting/error.html#set_default_browser"),
                null);
        return intent;
    }

    /**
     * Opens the system app-details page for currentBrowserPackage, so getDefaultBrowserPackage
     * must have run first to fill it.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // API 9 and later use the public APPLICATION_DETAILS_SETTINGS action with a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", currentBrowserPackage, null));
        } else {
            // Older releases launch the settings app's InstalledAppDetails directly; API 8 expects
            // the package under the extra key "pkg" instead.
            String pkg = "com.android.settings.ApplicationPkgName";
            String cls = "com.android.settings.InstalledAppDetails";
            if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                pkg = "pkg";
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", cls);
            intent.putExtra(pkg, currentBrowserPackage);
        }
        // NEW_TASK is required because the context passed in need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Analytics.onEvent("lsbr_defaultbro_reset");
    }

}
