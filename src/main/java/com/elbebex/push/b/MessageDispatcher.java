package com.elbebex.push.b;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.elbebex.push.d.PushLogger;
import com.elbebex.push.d.PushStatistics;

import org.json.JSONObject;

/**
 * Hands a push message ({id, title, content, url}) to the app: a TRANSFER broadcast (extra
 * push_msg) and, for messages that arrive as data, a notification whose tap opens
 * wkbpush://open?url=URL in this package. src says where the message came from (1 own channel,
 * 2 Xiaomi, 3 a vendor notification click, 6 Meizu).
 */
public class MessageDispatcher {
    public static final String ACTION_TRANSFER = "com.elbebex.push.action.TRANSFER";
    public static final String EXTRA_MSG = "push_msg";
    public static final String CHANNEL_ID = "push";

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Context context, String content, int src) {
        JSONObject msg = PushStatistics.parseJson(content);
        if (msg == null) {
            return;
        }
        PushLogger.log("dispatch src " + src + ": " + content);
        transfer(context, content);
        showNotification(context, msg);
    }

    public void dispatchClick(Context context, String content, int src) {
        JSONObject msg = PushStatistics.parseJson(content);
        if (msg == null || TextUtils.isEmpty(msg.optString("url"))) {
            return;
        }
        Intent intent = openIntent(context, msg.optString("url"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            PushLogger.log("no activity for " + intent);
        }
    }

    public void dispatchNotification(Context context, String content) {
        transfer(context, content);
    }

    private void transfer(Context context, String content) {
        Intent intent = new Intent(ACTION_TRANSFER);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MSG, content);
        context.sendBroadcast(intent);
    }

    private static Intent openIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wkbpush://open?url=" + Uri.encode(url)));
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private void showNotification(Context context, JSONObject msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.optString("title"))
                .setContentText(msg.optString("content"))
                .setAutoCancel(true);
        String url = msg.optString("url");
        if (!TextUtils.isEmpty(url)) {
            builder.setContentIntent(PendingIntent.getActivity(context, url.hashCode(),
                    openIntent(context, url), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(msg.optString("id", url).hashCode(), builder.build());
    }
}
