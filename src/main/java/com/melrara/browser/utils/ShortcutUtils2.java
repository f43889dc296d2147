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
import com.melrara.browser.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the home screen to add a shortcut that reopens the calling activity with a URL in the
 * "needgoto" extra.
 */
public final class ShortcutUtils2 {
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
		// Every path that gets past the early return reports "lsbr_send_desktop". The result is
		// "0" after the request is sent and "1" when the shortcut service is missing or any step
		// throws. The "already exist" return reports nothing.
		try {
			Intent intent2 = new Intent(Intent.ACTION_MAIN);
			intent2.setClassName(activity, activity.getClass().getName());
			intent2.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent2.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER); 
			
			Bundle params = new Bundle();
			params.putString("needgoto", url);
			intent2.putExtras(params);
			
			// Before Android O the shortcut goes through the launcher install broadcast. From O on
			// it is a pin request to ShortcutManager.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				// Only the broadcast path looks up the launcher's favorites by title first. A
				// match skips the request.
				if (isShortcutExist(activity, title)) {
					Log.w("ShortcutUtils", "shortcut already exist.");
					return;
				}
	
				Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				// Title
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
				// Asks the launcher not to add a second shortcut under the same name.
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

				// The pinned shortcut opens with ACTION_VIEW instead of ACTION_MAIN. The flags,
				// category and "needgoto" extra stay as set above.
				intent2.setAction(Intent.ACTION_VIEW);
			    Icon icon = Icon.createWithBitmap(bitmap);
				// The title is also the shortcut id, so a second request with the same title names
				// the same id.
				ShortcutInfo info = new ShortcutInfo.Builder(activity, title)
			            .setShortLabel(title)
			            .setIcon(icon)
			            .setIntent(intent2)
			            .setLongLabel(title)
			            .build();
				
		        // The system sends this intent back once the pin succeeds, reopening the activity.
		        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent carry the new
		        // extras.
		        PendingIntent pinnedShortcutCallbackPendingIntent = PendingIntent.getActivity(activity, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		        mShortCutManager.requestPinShortcut(info, pinnedShortcutCallbackPendingIntent.getIntentSender());
			}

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
        // The favorites authority is picked by SDK level: below 8, 8 to 19, and above 19. A
        // launcher without this provider makes the query throw or return null, and that counts as
        // not found.
        int sdkVersion = Build.VERSION.SDK_INT;
        String uriStr;
        if (sdkVersion < 8) {
            uriStr = "content://com.android.launcher.settings/favorites?notify=true";
        } else if (sdkVersion <= 19) {
        		uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
        } else {
            uriStr = "content://com.android.launcher3.settings/favorites?notify=true";
        }
        // A null context or a blank title returns false without querying.
        if (context == null || TextUtils.isEmpty(shortCut) || TextUtils.isEmpty(uriStr)) {
            return false;
        }
        final Uri CONTENT_URI = Uri.parse(uriStr);
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The trimmed title must equal the stored title exactly, so " News " finds "News".
            cursor = resolver.query(CONTENT_URI, new String[] {
                    "title", "iconResource"
            }, "title=?", new String[] {
                shortCut.trim()
            }, null);
            // Returning from inside try still runs finally, so the cursor is always closed.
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
