package com.melrara.browser.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.settings.FeedbackActivity;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutUtils {

    /**
     * Labels resolve when the class first loads, so they stay in the locale active at that moment.
     */
    private static final String[] shortcutLabels = new String[]{
            ResourceUtils.getResources().getString(R.string.shortcut_wifi),
            ResourceUtils.getResources().getString(R.string.shortcut_search),
            ResourceUtils.getResources().getString(R.string.shortcut_feedback)};

    /**
     * The three arrays are index-aligned: index i supplies the label, icon and action for shortcut
     * "id_" + i.
     */
    private static final int[] shortcutIcons = new int[]{R.drawable.shortcut_wifi,
            R.drawable.shortcut_search, R.drawable.shortcut_feedback};

    private static final String[] shortcutActions = new String[]{"wifi", "search", "feedback"};

    public static void createDynamicShortcuts(Context context) {
        // Dynamic shortcuts exist from API 25 on. Below that this does nothing.
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> dynamicShortcuts = new ArrayList<>();
            for (int i = 0; i < shortcutLabels.length; i++) {
                Intent shortcutIntent;
                // Index 2, the feedback entry, opens FeedbackActivity. The others open
                // BrowserActivity with the same action and a "shortcut" extra.
                if (i == 2) {
                    shortcutIntent = new Intent(context, FeedbackActivity.class);
                } else {
                    shortcutIntent = new Intent(context, BrowserActivity.class);
                }
                shortcutIntent.setAction("schema_action_shortcut");
                shortcutIntent.putExtra("shortcut", shortcutActions[i]);
                ShortcutInfo dynamicShortcut = new ShortcutInfo.Builder(context, "id_" + i)
                        .setShortLabel(shortcutLabels[i])
                        .setLongLabel(shortcutLabels[i])
                        .setIcon(Icon.createWithResource(context, shortcutIcons[i]))
                        .setIntent(shortcutIntent)
                        .build();
                dynamicShortcuts.add(dynamicShortcut);
            }

            // Replaces the whole dynamic set on each call, so repeated calls leave the same three
            // shortcuts.
            shortcutManager.setDynamicShortcuts(dynamicShortcuts);
        }
    }
}
