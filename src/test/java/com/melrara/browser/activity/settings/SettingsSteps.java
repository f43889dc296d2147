package com.melrara.browser.activity.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.run.AppStart;


/** The user's steps on the settings screens, shared by this part's tests. */
public final class SettingsSteps {
    private SettingsSteps() {
    }

    /** From the program's start: the main menu, then its settings cell. */
    public static SettingActivity openSettings(BrowserActivity browser) {
        AppStart.find(browser, "rl_bottom_bar_menu").performClick();
        AppStart.idle(500);
        GridView grid = (GridView) AppStart.find(browser, "grid_view");
        grid.performItemClick(null, 4, 4);
        AppStart.idle(500);
        return AppStart.<SettingActivity>next(browser).get();
    }

    /** Taps a settings row (an LSettingItem) by its id name. */
    public static void tapRow(Activity activity, String id) {
        AppStart.find(activity, id).findViewById(R.id.rootLayout).performClick();
        AppStart.idle(500);
    }

    /** Taps the right-hand button of a title bar (text or image). */
    public static void tapTitleRight(ViewGroup titleBar) {
        titleBar.getChildAt(titleBar.getChildCount() - 2).performClick();
        AppStart.idle(300);
    }

    /** A view by id name in any window (popups included), the newest window first. */
    @SuppressWarnings("unchecked")
    public static View inWindows(Activity activity, String id) throws Exception {
        java.lang.reflect.Field field = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
        field.setAccessible(true);
        java.util.List<View> views = (java.util.List<View>) field.get(android.view.WindowManagerGlobal.getInstance());
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(res);
            if (v != null && v.isShown()) return v;
        }
        throw new IllegalArgumentException("no view " + id);
    }

    /** Confirms the app's dialog shown over this activity (CustomDialog is tagged with its activity's class). */
    public static void confirmDialog(android.support.v4.app.FragmentActivity a) {
        dialogView(a, R.id.tv_dialog_confirm).performClick();
        AppStart.idle(300);
    }

    public static View dialogView(android.support.v4.app.FragmentActivity a, int id) {
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment)
                a.getSupportFragmentManager().findFragmentByTag(a.getClass().getName());
        return d.getDialog().findViewById(id);
    }

    public static String rightText(Activity activity, String rowId) {
        return ((android.widget.TextView) AppStart.find(activity, rowId).findViewById(R.id.tv_righttext)).getText().toString();
    }
}
