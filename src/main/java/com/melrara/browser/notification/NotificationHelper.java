/*
 * Builds, posts and clears app notifications through the system NotificationManager, using the
 * application context from AppContext. createNotification first makes sure the channel exists on
 * Android O and later. It then builds a notification whose tap opens VPNContainerActivity, with
 * the launcher icon as both the small and the large icon. notify2, cancel2 and cancelAll2 each
 * look up NotificationManager and post or remove notifications by id. The static channel and Wi-Fi
 * strings are read from resources once, when the class is first loaded.
 */
package com.melrara.browser.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.vpn.VPNContainerActivity;

public final class NotificationHelper {

    /**
     * Resolved during class initialisation, so ResourceUtils must already return resources before
     * any member of this class is first used.
     */
    public static final String searchChannelName = ResourceUtils.getResources()
            .getString(R.string.notification_search_channel_name);
    public static final String searchChannelDesc = ResourceUtils.getResources()
            .getString(R.string.notification_search_channel_dec);
    public static final String newsChannelName = ResourceUtils.getResources()
            .getString(R.string.notification_news_channel_name);
    public static final String newsChannelDesc = ResourceUtils.getResources()
            .getString(R.string.notification_news_channel_dec);
    public static final String wifiTitle = ResourceUtils.getResources()
            .getString(R.string.notification_wifi_title);
    public static final String wifiDesc = ResourceUtils.getResources()
            .getString(R.string.notification_wifi_dec);
    public static final String defaultChannelName = ResourceUtils.getResources()
            .getString(R.string.notification_default_channel_name);
    public static final String defaultChannelDesc = ResourceUtils.getResources()
            .getString(R.string.notification_default_channel_dec);

    /**
     * The channel is always named with the VPN channel name, whatever channelId is passed, at low
     * importance. Creating a channel whose id already exists does not reset its importance, so
     * this method can run before every notification.
     */
    public static Notification createNotification(String channelId,
                                            String title,
                                            String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = ResourceUtils.getResources().getString(R.string.notification_vpn_channel_name);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
            String description = null;
            if (!TextUtils.isEmpty(description)) {
                notificationChannel.setDescription(description);
            }
            NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Context mContext = AppContext.getInstance().context;
        Intent intent = new Intent(mContext, VPNContainerActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification built here shares one
        // PendingIntent, which is refreshed on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                .setContentTitle(title)
                .setContentText(content);
        builder.setWhen(System.currentTimeMillis());
        builder = builder.setSmallIcon(R.mipmap.ic_launcher);
        Bitmap bitmap = BitmapFactory.decodeResource(ResourceUtils.getResources(), R.mipmap.ic_launcher);
        // Below O_MR1 the large icon is scaled down to the compat maximum size
        if (bitmap != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            final Resources resources = mContext.getResources();
            int width = resources.getDimensionPixelSize(
                    android.support.compat.R.dimen.compat_notification_large_icon_max_width);
            int height = resources.getDimensionPixelSize(
                    android.support.compat.R.dimen.compat_notification_large_icon_max_height);
            if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
                // Example: with a 64x64 limit, a 128x96 bitmap gives scale min(64/128, 64/96) =
                // 0.5, so the output is 64x48 and keeps its aspect ratio. Math.max(1, ...) avoids
                // dividing by zero for a zero-sized bitmap.
                double scale = Math.min((double) width / Math.max(1,
                        bitmap.getWidth()), (double) height / Math.max(1, bitmap.getHeight()));
                int outWidth = (int) Math.ceil(scale * bitmap.getWidth());
                int outHeight = (int) Math.ceil(scale * bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
            }
        }
        // If decoding failed, the bitmap is null and the notification is built without a large
        // icon.
        builder.setLargeIcon(bitmap);
        builder.setContentIntent(pendingIntent);
        // clear the ongoing flag
        builder.setOngoing(false);
        return builder.build();
    }

    /**
     * Posting again with the same notifyId replaces the notification already shown under that id.
     */
    public static void notify2(int notifyId, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, notification);
    }

    public static void cancel2(int notifyId) {
        NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

    /**
     * Removes every notification this app has posted, not only those built by createNotification.
     */
    public static void cancelAll2() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
