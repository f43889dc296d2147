/*
 * Receives callbacks from the Meizu push SDK and passes what matters to the app's push pipeline. A
 * registration status with a push id goes through onRegister. That method reports and records the
 * token, then subscribes the device to a fixed tag using the keys from
 * ThirdPushSupport.getMeizuPushKey. Pass-through messages are parsed as JSON, and only their
 * "WkPushData" field is handed to MessageDispatcher. The remaining callbacks only write to the
 * Android log.
 */
package com.elbebex.push.platform;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbebex.push.b.MessageDispatcher;
import com.elbebex.push.d.PushLogger;
import com.elbebex.push.d.PushReporter;
import com.elbebex.push.d.PushStatistics;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.json.JSONObject;

public class MeizuMessageReceiver extends MzPushMessageReceiver {

	/**
	 * Reached from onRegisterStatus with a non-empty push id. The token is reported and recorded
	 * under the code "4" before any tag subscription, so it is stored even when no Meizu keys are
	 * configured.
	 */
	@Override
	@Deprecated
	public void onRegister(Context context, String pushId) {
		PushReporter.reportToken(context, "4", pushId);
		PushStatistics.recordToken(context, "4", pushId);
		PushLogger.log("MeiZu PushId : " + pushId);
		String[] keys = ThirdPushSupport.getMeizuPushKey(context);
		String appId = keys[0];
		String appKey = keys[1];
		// Both keys come from manifest metadata and may be null or empty. Without both, the tag
		// subscription is skipped instead of being sent with missing credentials.
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
			PushManager.subScribeTags(context, appId, appKey, pushId, "WiFiKeyPush");
		}
	}

	@Override
	@Deprecated
	public void onUnRegister(Context context, boolean unregistered) {
	}

	@Override
	public void onMessage(Context context, String message) {
		PushLogger.log("MeiZu onMessage : " + message);
		// Any Throwable is caught and printed, including a payload that is not JSON or a failure
		// inside dispatch, so the SDK callback returns normally.
		try {
			JSONObject json = PushStatistics.parseJson(message);
			if (json != null) {
				// optString yields an empty string when the field is absent, so such messages are
				// logged but never dispatched; a present field is dispatched with code 6.
				String msg = json.optString("WkPushData");
				PushLogger.log(message);
				if (!TextUtils.isEmpty(msg)) {
					MessageDispatcher.getInstance().dispatch(context, msg, 6);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
		Log.i("MzPushMessageReceiver", "onUpdateNotificationBuilder " + builder);
	}

	@Override
	public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
		Log.i("MzPushMessageReceiver", "onPushStatus " + pushSwitchStatus);
	}

	@Override
	public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
		String pushId = registerStatus.getPushId();

		Log.e("MzPushMessageReceiver", "1: " + registerStatus.getPushId());
		Log.e("MzPushMessageReceiver", "2: " + registerStatus.getCode());
		Log.e("MzPushMessageReceiver", "3: " + registerStatus.getMessage());
		// A null or empty push id skips onRegister. The id, code and message are logged in either
		// case, so a failed registration still shows up in the log.
		if (!TextUtils.isEmpty(pushId)) {
			onRegister(context, pushId);
		}
	}

	@Override
	public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
		Log.i("MzPushMessageReceiver", "onUnRegisterStatus " + unRegisterStatus);
	}

	@Override
	public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
		Log.i("MzPushMessageReceiver", "onSubTagsStatus " + subTagsStatus);
	}

	@Override
	public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
		Log.i("MzPushMessageReceiver", "onSubAliasStatus " + subAliasStatus);
	}

	@Override
	public void onNotificationArrived(Context context, String title, String content, String pushData) {
		Log.i("MzPushMessageReceiver", "receive notification ");
	}

	@Override
	public void onNotificationClicked(Context context, String title, String content, String pushData) {
		Log.i("MzPushMessageReceiver", "click notification ");
	}

	@Override
	public void onNotificationDeleted(Context context, String title, String content, String pushData) {
		Log.i("MzPushMessageReceiver", "delete notification ");
	}
}
