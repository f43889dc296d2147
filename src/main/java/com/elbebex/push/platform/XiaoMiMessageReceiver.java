/*
 * Receives Xiaomi push broadcasts and forwards their content to MessageDispatcher. Pass-through
 * messages, clicked notifications and arrived notifications each use a different dispatch entry
 * point. Each of those three callbacks also calls PushStatistics.recordMessage with 1. Command
 * results update the receiver's cached registration id, alias, topic and accept-time fields only
 * when the result code is 0. A successful registration result also reports and records the token,
 * subscribes a fixed topic and reports the process id.
 */
package com.elbebex.push.platform;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.elbebex.push.b.MessageDispatcher;
import com.elbebex.push.d.PushLogger;
import com.elbebex.push.d.PushReporter;
import com.elbebex.push.d.PushStatistics;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/******
 * 功能描述：接收小米推送的广播
 *
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {
	/**
	 * Cached command results and message fields. They are overwritten by whichever callback ran
	 * last, so they describe only the latest event.
	 */
	private String regId;

	private String content;

	private String topic;

	private String alias;

	private String userAccount;

	private String acceptTimeStart;

	private String acceptTimeEnd;

	/**
	 * 接收服务器发送的透传消息
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		content = message.getContent();
		// Only the first non-empty value among topic, alias and user account is stored. The other
		// two fields keep whatever earlier callbacks left in them.
		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			userAccount = message.getUserAccount();
		}
		PushLogger.log("MessageContent : " + content);
		// Pass-through content is dispatched with code 2. Clicks go through dispatchClick with
		// code 3, and arrivals through dispatchNotification with no code.
		MessageDispatcher.getInstance().dispatch(context, content, 2);
		PushStatistics.recordMessage(context, 1);
	}

	/**
	 * 接收服务器发送的通知栏消息，用户点击通知栏时触发
	 */
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		content = message.getContent();
		topic = message.getTopic();
		alias = message.getAlias();
		userAccount = message.getUserAccount();
		PushLogger.log("click xiaomi message:" + content);
		MessageDispatcher.getInstance().dispatchClick(context, content, 3);
		PushStatistics.recordMessage(context, 1);
	}

	/**
	 * 接收服务器发送的通知栏消息，消息到达客户端时触发。
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		content = message.getContent();
		topic = message.getTopic();
		alias = message.getAlias();
		userAccount = message.getUserAccount();
		PushLogger.log("receive xiaomi message:" + content);
		MessageDispatcher.getInstance().dispatchNotification(context, content);
		PushStatistics.recordMessage(context, 1);
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// A missing or short argument list yields null instead of an index error. For
		// "accept-time", the first two arguments fill the start and end fields.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			// A non-zero result code leaves every cached field unchanged. The failure then appears
			// only in the log line at the end.
			if (message.getResultCode() == 0L) {
				regId = cmdArg1;
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				alias = cmdArg1;
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				alias = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				topic = cmdArg1;
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				topic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
				acceptTimeStart = cmdArg1;
				acceptTimeEnd = cmdArg2;
			}
		}
		PushLogger.log("onCommandResult : " + command + ", "
				+ message.getResultCode() + " : " + message.getReason());
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = (arguments != null && arguments.size() > 0 ? arguments.get(0) : null);
		String cmdArg2 = (arguments != null && arguments.size() > 1 ? arguments.get(1) : null);
		// Only a successful "register" command triggers the token work. The id is reported and
		// recorded under the code "2", and the fixed topic subscription is issued between those
		// two calls.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				regId = cmdArg1;
				PushReporter.reportToken(context, "2", regId);
				MiPushClient.subscribe(context, "WiFiKeyPush", null);
				PushStatistics.recordToken(context, "2", regId);
				PushLogger.log(regId);
				// Sends the id of the process this callback runs in, after the token has been
				// reported.
				PushReporter.reportPid(context, Process.myPid());
			}
		}
		PushLogger.log("onReceiveRegisterResult : " + command + ", " + message.getResultCode() + " : " + message.getReason());
	}
}
