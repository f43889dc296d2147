/*
 * Dynamic shortcuts are built from three parallel arrays read at the same index. Pinning a URL
 * shortcut splits by API level. Below 26, it looks up a same-titled entry in a launcher content
 * provider and broadcasts the legacy install intent. From 26, it asks ShortcutManager to pin. The
 * lsbr_send_desktop event logs result 0 once the request is sent, and 1 when there is no
 * ShortcutManager or an exception is thrown; an existing legacy shortcut returns without logging.
 */
package com.melrara.browser.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belvodor.util.DeviceUtils;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.settings.FeedbackActivity;
import com.melrara.browser.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets the app's dynamic shortcuts, and asks the home screen to add a shortcut that reopens the
 * calling activity with a URL in the "needgoto" extra.
 */
public final class ShortcutUtils {

    /**
     * The labels are resolved when the class is initialised, so they stay in the locale in effect
     * at that moment.
     */
    private static final String[] shortcutLabels = new String[]{
            ResourceUtils.getResources().getString(R.string.shortcut_wifi),
            ResourceUtils.getResources().getString(R.string.shortcut_search),
            ResourceUtils.getResources().getString(R.string.shortcut_feedback)};

    private static final int[] shortcutIcons = new int[]{R.drawable.shortcut_wifi,
            R.drawable.shortcut_search, R.drawable.shortcut_feedback};

    /**
     * Index i of the labels, icons, and actions arrays describes one shortcut, so all three must
     * keep the same length and order; index 2 is wired to FeedbackActivity below.
     */
    private static final String[] shortcutActions = new String[]{"wifi", "search", "feedback"};

    public static void createDynamicShortcuts(Context context) {
        // Dynamic shortcuts and ShortcutManager exist only from API level 25.
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> dynamicShortcuts = new ArrayList<>();
            for (int i = 0; i < shortcutLabels.length; i++) {
                Intent shortcutIntent;
                if (i == 2) {
                    shortcutIntent = new Intent(context, FeedbackActivity.class);
                } else {
                    shortcutIntent = new Intent(context, BrowserActivity.class);
                }
                shortcutIntent.setAction("schema_action_shortcut");
                shortcutIntent.putExtra("shortcut", shortcutActions[i]);
                // Ids are id_0 to id_2. setDynamicShortcuts replaces the whole dynamic set, so
                // repeated calls keep the same three.
                ShortcutInfo dynamicShortcut = new ShortcutInfo.Builder(context, "id_" + i)
                        .setShortLabel(shortcutLabels[i])
                        .setLongLabel(shortcutLabels[i])
                        .setIcon(Icon.createWithResource(context, shortcutIcons[i]))
                        .setIntent(shortcutIntent)
                        .build();
                dynamicShortcuts.add(dynamicShortcut);
            }

            shortcutManager.setDynamicShortcuts(dynamicShortcuts);
        }
    }

	/**
	 * create shortcut.
	 * 
	 * @param activity
	 *            activity
	 * @param title
	 *            shortcut title
	 * @param bitmap
	 *            shortcut icon
	 * @param url
	 *            passed as "needgoto" extra when the shortcut is opened */
	public static void createShortcut(Activity activity, String title, Bitmap bitmap, String url) {
		try {
			// The launch intent reopens the calling activity's own class as a launcher entry.
			Intent intent2 = new Intent(Intent.ACTION_MAIN);
			intent2.setClassName(activity, activity.getClass().getName());
			intent2.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent2.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER); 
			
			Bundle params = new Bundle();
			params.putString("needgoto", url);
			intent2.putExtras(params);
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				// The existence check runs only on this legacy path, and it matches by title only.
				if (isShortcutExist(activity, title)) {
					Log.w("ShortcutUtils", "shortcut already exist.");
					return;
				}
	
				Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				// Title
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
				// The false duplicate extra tells the launcher not to add a second copy.
				intent.putExtra("duplicate", false);
				// icon/bmp
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
				// Intent
				intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
	
				activity.sendBroadcast(intent);
			} else {
				ShortcutManager mShortCutManager = (ShortcutManager) activity.getSystemService(Context.SHORTCUT_SERVICE);
				if (mShortCutManager == null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("result", "1");
					map.put("device", DeviceUtils.getDeviceModel());
					Analytics.onEvent("lsbr_send_desktop", map);
					return;
				}

				// On this path, the pinned shortcut and the callback PendingIntent both use
				// ACTION_VIEW instead of ACTION_MAIN.
				intent2.setAction(Intent.ACTION_VIEW);
			    Icon icon = Icon.createWithBitmap(bitmap);
				// The title doubles as the shortcut id, so pinning the same title again reuses
				// that id.
				ShortcutInfo info = new ShortcutInfo.Builder(activity, title)
			            .setShortLabel(title)
			            .setIcon(icon)
			            .setIntent(intent2)
			            .setLongLabel(title)
			            .build();
				
		        // The intent sender fires once the launcher confirms the pin, launching the same
		        // activity intent.
		        PendingIntent pinnedShortcutCallbackPendingIntent = PendingIntent.getActivity(activity, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		        mShortCutManager.requestPinShortcut(info, pinnedShortcutCallbackPendingIntent.getIntentSender());
			}

			// Result 0 means the request was sent, not that the launcher accepted it.
			Map<String, String> map = new HashMap<String, String>();
			map.put("result", "0");
			map.put("device", DeviceUtils.getDeviceModel());
			Analytics.onEvent("lsbr_send_desktop", map);
		} catch (Exception e) {
		    Map<String, String> map = new HashMap<String, String>();
			map.put("result", "1");
			map.put("device", DeviceUtils.getDeviceModel());
			Analytics.onEvent("lsbr_send_desktop", map);
		}
	}

    /**
     * check whether shortcut exist.
     *
     * @param context
     *            Application Context
     * @param shortCut
     *            shortcut title
     * @return true/false */
    private static boolean isShortcutExist(Context context, String shortCut) {
        int sdkVersion = Build.VERSION.SDK_INT;
        String uriStr;
        // The provider authority is picked by SDK level: below 8 launcher, 8 to 19 launcher2, 20
        // and up launcher3. For example, API 19 queries launcher2.
        if (sdkVersion < 8) {
            uriStr = "content://com.android.launcher.settings/favorites?notify=true";
        } else if (sdkVersion <= 19) {
        		uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
        } else {
            uriStr = "content://com.android.launcher3.settings/favorites?notify=true";
        }
        // A null context or an empty title gives false without any query.
        if (context == null || TextUtils.isEmpty(shortCut) || TextUtils.isEmpty(uriStr)) {
            return false;
        }
        final Uri CONTENT_URI = Uri.parse(uriStr);
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Matches the trimmed title, so " News " finds an entry titled "News". Any query
            // failure, such as a missing provider, is logged and gives false.
            cursor = resolver.query(CONTENT_URI, new String[] {
                    "title", "iconResource"
            }, "title=?", new String[] {
                shortCut.trim()
            }, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Log.e("ShortcutUtils", "isShortCutExist:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }
}
