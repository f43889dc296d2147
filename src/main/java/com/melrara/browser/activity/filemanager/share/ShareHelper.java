/*
 * Lists activities that accept a share of one or several items of a given MIME type, and launches
 * a chosen one with the files attached. A caller passes a key such as photo_global that MIME_TYPES
 * maps to the intent type. queryShareTargets returns ShareTarget entries with the listed packages
 * first, and share sends the intent to the chosen target's explicit component. For image types
 * each path becomes a MediaStore content URI, with a row inserted when none exists; other types go
 * through FileUriUtils.
 */
package com.melrara.browser.activity.filemanager.share;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melrara.browser.activity.filemanager.share.model.ShareTarget;
import com.melrara.browser.utils.FileUriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareHelper {

	/**
	 * Keys without an entry give a null type, so both the query and the share intent carry no MIME
	 * type.
	 */
	private static Map<String,String> MIME_TYPES = new HashMap<String, String>();
	private static List<String> PRIORITY_PACKAGES = Arrays.asList("com.zenmen.im", "com.tencent.mm", "com.sina.weibo",
			"com.taou.maimai", "com.eg.android.AlipayGphone");

	static {
		MIME_TYPES.put("photo_global", "image/*");
		MIME_TYPES.put("photo_album_detail", "image/*");
	}

	public static List<ShareTarget> queryShareTargets(Context context, int count, String mimeTypeKey) {
		PackageManager pm = context.getPackageManager();
		List<ShareTarget> targets = new ArrayList<ShareTarget>();

		String action;
		// count only picks single or multiple send: zero, and anything above one, query
		// ACTION_SEND_MULTIPLE.
		if (count == 1) {
			action = Intent.ACTION_SEND;
		} else {
			action = Intent.ACTION_SEND_MULTIPLE;
		}
		Intent intent = new Intent(action, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType(MIME_TYPES.get(mimeTypeKey));
		
		List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
		for (int i = 0; i < activities.size(); i++) {
			ShareTarget target = new ShareTarget();
			ResolveInfo resolveInfo = activities.get(i);
			target.label = resolveInfo.loadLabel(pm).toString();
			target.icon = resolveInfo.loadIcon(pm);
			target.packageName = resolveInfo.activityInfo.packageName;
			target.activityName = resolveInfo.activityInfo.name;
			
			// Each listed package is inserted at the front, so among them the one the package
			// manager returns last comes first.
			if (PRIORITY_PACKAGES.contains(target.packageName)) {
				targets.add(0, target);
			} else {
				targets.add(target);
			}
		}
		
		return targets;
	}

	public static void share(Context context, ShareTarget target, List<String> paths, String mimeTypeKey) {
		List<Uri> uris = new ArrayList<Uri>();
		
		
		for (String path : paths) {
			Uri uri = null;
			
			if ("image/*".equals(MIME_TYPES.get(mimeTypeKey))) {
				String absolutePath = new File(path).getAbsolutePath();
				Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
						"_data=? ", new String[]{absolutePath}, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex("_id"));
						Uri baseUri = Uri.parse("content://media/external/images/media");
						uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
					}
					cursor.close();
				}
				// 如果图片不在手机的共享图片数据库，就先把它插入手机共享图片数据库
                if (uri == null) {
                	// The inserted row sets only _data; whatever insert returns, null included, is
                	// added to the list.
                	ContentValues values = new ContentValues();
                	values.put("_data", absolutePath);
                    uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                
			} else {
				uri = FileUriUtils.getFileUri(context, path);
			}

			uris.add(uri);
		}
		
		
		String action;
		// The action follows the number of paths here, not the count given to queryShareTargets.
		if (uris.size() == 1) {
			action = Intent.ACTION_SEND;
		} else {
			action = Intent.ACTION_SEND_MULTIPLE;
		}

		Intent intent = new Intent();
		intent.setAction(action);
		intent.setType(MIME_TYPES.get(mimeTypeKey));

		// paths must be non-empty, since get(0) is read before the action is checked.
		Uri first = uris.get(0);
		if (TextUtils.equals(action, Intent.ACTION_SEND)) {
			intent.putExtra(Intent.EXTRA_STREAM, first);
		} else {
			// The cast holds because uris was created as an ArrayList, the type putExtra takes for
			// a parcelable list.
			ArrayList<Uri> arrayList = (ArrayList<Uri>) uris;
			intent.putExtra(Intent.EXTRA_STREAM, arrayList);
		}
		// Setting the class name sends the intent straight to the chosen activity instead of
		// showing a chooser.
		intent.setClassName(target.packageName, target.activityName);
		context.startActivity(intent);
	}
}
