/*
 * Recommends a nearby access point with registered key data, through a status-bar notification and
 * a floating popup, while the device is online but not on Wi-Fi. Certain application bus messages
 * run handleScreenOn, which schedules a delayed entry check on the handler. That check applies
 * gating rules, then starts a background key query or runs matchAndNotify on a worker thread,
 * which posts the chosen scan result back to the handler. The handler shows the notification and
 * popup, then rechecks every ten seconds until the AP is gone, the round limit is hit, or a Wi-Fi
 * or cancel event calls dismiss. Handler messages, queryPending and checkCount are the state
 * shared between threads; release unregisters the listener and receiver.
 */
package com.elbebex.conn.sdk.nearby;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.analytics.AnalyticsAgent;
import com.elbebex.conn.sdk.connect.query.task.QueryApTask;
import com.elbebex.conn.sdk.connect.query.model.AccessPointKey;
import com.elbebex.conn.sdk.connect.query.model.KeyQueryResult;
import com.elbebex.conn.sdk.core.message.MessageHandler;
import com.elbebex.conn.sdk.core.common.BLCallback;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.NetworkUtils;
import com.elbebex.conn.sdk.core.common.ToastUtils;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;
import com.elbebex.conn.sdk.core.wifi.WifiUtils;
import com.elbebex.conn.sdk.ui.WkSDKNotificationJumpActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NearbyApNotifier {

    /**
     * Scan results must be strictly above this level in dBm to be recommended: -74 passes, -75
     * does not.
     */
    private static int minRssi = -75;
    private static int minScore = 18;
    /**
     * Initial recheck limit only; the constructor overwrites maxCheckCount with notifyShowTime
     * from NearbyApConfig.
     */
    private static int defaultCheckCount = 30;
    // 窗口
    private View popupView;
    private WindowManager windowManager;
    /**
     * Private message codes for handler: the delayed entry check, showing a recommendation, the
     * ten-second recheck, and popup removal.
     */
    private final int msgFoundCheck = 100;
    private final int msgNotice = 101;
    private final int msgCheckAp = 102;
    private final int msgDismiss = 103;
    private NotificationManager notificationManager = null;
    private BroadcastReceiver cancelReceiver = null;
    /**
     * One id is used to post, refresh and cancel, so each recommendation replaces the previous one
     * instead of stacking.
     */
    private int notificationId = 593;
    private AtomicInteger pendingRequestCode = null;
    /**
     * Saved networks keyed by SSID, rebuilt by each worker thread just before its loop; classifyAp
     * reads it, so it must be loaded before any classification.
     */
    private Map<String, WkAccessPoint> configuredAps;
    /**
     * Recheck round counter; handleScreenOn resets it to 1 and each msgCheckAp adds one before
     * comparing with maxCheckCount.
     */
    private AtomicInteger checkCount = new AtomicInteger(0);
    private AtomicInteger maxCheckCount = new AtomicInteger(defaultCheckCount);
    /**
     * True while a follow-up query from matchAndNotify is outstanding; cleared by its callback,
     * dismiss, the cancel receiver and handleScreenOn, and clearing it early stops that callback
     * from notifying.
     */
    private AtomicBoolean queryPending = new AtomicBoolean(false);
    private AtomicBoolean active = new AtomicBoolean(false);

    private Context context;
    private WifiManager wifiManager;
    private Handler handler;

    /**
     * Codes this instance subscribes to on the application bus; handleMessage has cases for only
     * some of them, the rest arrive and are ignored.
     */
    private int[] messageWhats = {100007, 128205, 128005, 128001, 128030, 128100, 128204, 206};

    /**
     * Maps bus messages onto the notifier: network changes and two stop codes withdraw the
     * recommendation, and two codes start a new check cycle.
     */
    private MessageHandler eventHandler = new MessageHandler(messageWhats) {

        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            BLLog.i("handle what:" + what);
            switch (what) {
                case 128005:
                    // The message object is an Intent carrying network info; the recommendation is
                    // withdrawn when Wi-Fi is switched off after a failure or disconnect, or when
                    // a Wi-Fi connection is made.
                    NetworkInfo info = ((Intent) message.obj)
                            .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.DetailedState state = info.getDetailedState();
                    if (state == NetworkInfo.DetailedState.FAILED
                            || state == NetworkInfo.DetailedState.DISCONNECTED) {
                        if (wifiManager.isWifiEnabled() == false) {
                            BLLog.d("nearby !mWifiManager.isWifiEnabled()");
                            dismiss();
                        }
                    } else if (state == NetworkInfo.DetailedState.CONNECTED) {
                        if (NetworkUtils.isWifiNetwork(context)) {
                            BLLog.d("nearby BLNetwork.isWifiNetwork(mContext)");
                            dismiss();
                        }
                    }
                    break;
                // Also sent by startApCheck when no registered AP is in range any more.
                case 128204:
                    dismiss();
                    break;
                case 100007:
                    dismiss();
                    break;
                case 206:
                    handleScreenOn();
                    break;
                case 128205:
                    handleScreenOn();
                    break;
            }
        }
    };
    /**
     * Completion of the query started by the entry check when the registry was empty; code 1 means
     * success. Each key is stored under its SSID, so a repeated SSID keeps the last key, and
     * matching runs with flag false so a miss cannot start another query.
     */
    private BLCallback backgroundQueryCallback = new BLCallback() {

        @Override
        public void run(int code, String msg, Object obj) {
            if (code == 1) {
                if (obj instanceof KeyQueryResult) {
                    BLLog.d("nearby mNoApAutoQueryCallBack  auto query success ");
                    KeyQueryResult result = (KeyQueryResult) obj;
                    List<AccessPointKey> keys = result.getKeys();
                    for (AccessPointKey apk : keys) {
                        BLLog.d("nearby auto query:" + apk);
                        ListenerRegistry.getInstance().put(apk.getSSID(), apk);
                    }
                    if (ListenerRegistry.getInstance().size() > 0) {
                        matchAndNotify(false);
                    }
                }
            } else {
                BLLog.d("nearby mNoApAutoQueryCallBack  auto query not success ");
            }
        }
    };
    /**
     * Completion of the follow-up query from matchAndNotify. Matching reruns only if keys came
     * back and queryPending is still set, meaning nothing dismissed or cancelled the cycle
     * meanwhile; queryPending is cleared on every outcome.
     */
    private BLCallback notifyQueryCallback = new BLCallback() {

        @Override
        public void run(int code, String msg, Object obj) {

            if (code == 1) {
                if (obj instanceof KeyQueryResult) {
                    BLLog.d("nearby mNoApAutoQueryCallBack  auto query success ");

                    KeyQueryResult result = (KeyQueryResult) obj;
                    ArrayList<AccessPointKey> keys = result.getKeys();
                    for (AccessPointKey apk : keys) {
                        ListenerRegistry.getInstance().put(apk.getSSID(), apk);
                    }
                    if (keys.size() > 0) {
                        if (queryPending.get()) {
                            matchAndNotify(false);
                        }
                    }
                }
            } else {
                BLLog.d("nearby mNoApAutoQueryCallBack  auto query not success ");
            }
            queryPending.set(false);
        }
    };

    /**
     * Must run on a thread with a Looper: the Handler built below binds to the current thread's
     * looper, and all notification and window work happens in its handleMessage. The bus listener
     * and receiver registered here are removed by release.
     */
    public NearbyApNotifier(Context context) {
        this.context = context;
        WkApplication.addListener(eventHandler);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fired by the notification's delete intent when the user swipes it away; dropping all
        // handler messages ends the recheck loop and any pending popup timeout.
        cancelReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                BLLog.d("nearby cancel notif ---");
                queryPending.set(false);
                handler.removeCallbacksAndMessages(null);
            }
        };
        // Must match the action of the delete intent built in showNotification.
        IntentFilter cancel_filter = new IntentFilter("NOTIFICATION_CANCEL_NEARBY");
        WkApplication.getAppContext().registerReceiver(cancelReceiver, cancel_filter);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        maxCheckCount.set(NearbyApConfig.getInstance().notifyShowTime);

        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Entry check, five seconds after handleScreenOn. It returns early when the
                    // gate blocks, the device is on Wi-Fi or offline, it is quiet hours, or the
                    // last attempt lies within frequencyInterval milliseconds.
                    case msgFoundCheck:
                        BLLog.d("nearby MSG_20SEC_FOUND  ");
                        boolean isSkipped = NotifyGate.getInstance().isBlocked();
                        if (context == null || NetworkUtils.isWifiNetwork(context) == true || NetworkUtils.isNetworkAvailable(context) == false || isSkipped) {
                            return;
                        }
                        BLLog.d("nearby MSG_20SEC_FOUND  foundaplogic");
                        if (isQuietHours()) {
                            return;
                        }
                        // The time is stored before the scan is inspected, so an attempt that
                        // finds no AP still starts the interval; with frequencyInterval 3600000,
                        // another attempt 30 minutes later returns at the check above.
                        long time = System.currentTimeMillis();
                        long lastTime = NearbyApPrefs.getLastViewShowTime(context);
                        if (time - lastTime < NearbyApConfig.getInstance().frequencyInterval) {
                            BLLog.d("freInterval return");
                            return;
                        }
                        AnalyticsAgent.getInstance().onEvent("nearby_needpush");
                        NearbyApPrefs.setLastViewShowTime(context, time);

                        ArrayList<WkAccessPoint> apCache = WifiUtils.getAccessPoints(context);
                        if (apCache == null || apCache.size() == 0) {
                            AnalyticsAgent.getInstance().onEvent("nearby_noap");
                            BLLog.d("nearby MSG_20SEC_FOUND  return2 ");
                            return;
                        } else {
                            AnalyticsAgent.getInstance().onEvent("nearby_hasap");
                        }

                        // With no registered keys, a background query for the scanned APs may fill
                        // the registry and then match; otherwise matching runs at once with flag
                        // true, allowing one follow-up query on a miss.
                        if (ListenerRegistry.getInstance().size() == 0) {
                            BLLog.d("nearby MSG_20SEC_FOUND  auto query ");
                            if (NearbyApConfig.getInstance().autoQuery) {
                                BLLog.d("nearby MSG_20SEC_FOUND  auto query true");
                                new QueryApTask(apCache, "201", backgroundQueryCallback)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        } else {
                            BLLog.d("nearby MSG_20SEC_FOUND  foundApLogic ");
                            matchAndNotify(true);
                        }
                        break;
                    // Posted by matchAndNotify with the chosen scan result as obj.
                    case msgNotice:
                        final WkAccessPoint ap = (WkAccessPoint) msg.obj;
                        BLLog.d("nearby MSG_NOTICE ssid is " + ap.getSSID());
                        // Shows the tappable notification and the popup, then schedules the first
                        // recheck in ten seconds with the percent in arg1 and the AP in obj; older
                        // rechecks are removed so only one loop runs.
                        int percent = rssiToPercent(ap);

                        AnalyticsAgent.getInstance().onEvent("nnshow");
                        showNotification(ap, true, percent);
                        showPopupView(ap, percent);


                        handler.removeMessages(msgCheckAp);
                        Message checkMsg = Message.obtain();
                        checkMsg.what = msgCheckAp;
                        checkMsg.arg1 = percent;
                        checkMsg.obj = ap;
                        handler.removeMessages(msgCheckAp);
                        handler.sendMessageDelayed(checkMsg, 10 * 1000);

                        break;

                    // Recheck round. Under the limit and with the AP still scanned, the
                    // notification is refreshed as ongoing and the round rescheduled with the same
                    // arguments. Example with limit 30: after handleScreenOn sets 1, counts 2 to
                    // 30 pass and 31 dismisses.
                    case msgCheckAp:
                        WkAccessPoint apSsid = (WkAccessPoint) msg.obj;

                        checkCount.addAndGet(1);
                        if (checkCount.get() <= maxCheckCount.get()) {
                            if(isKnownAp(apSsid)) {
                                BLLog.d("nearby MSG_CHECKAP true apSsid " + apSsid.getSSID() + " defaultCount " + maxCheckCount.get());
                                showNotification(apSsid, false, msg.arg1);

                                Message mMsg = Message.obtain();
                                mMsg.copyFrom(msg);
                                mMsg.what = msgCheckAp;
                                handler.removeMessages(msgCheckAp);
                                handler.sendMessageDelayed(mMsg, 10 * 1000);

                            } else {
                                // The AP left the scan results: off Wi-Fi, startApCheck looks for
                                // another registered AP in range; on Wi-Fi the recommendation is
                                // withdrawn.
                                BLLog.d("nearby MSG_CHECKAP false  ");
                                handler.removeCallbacksAndMessages(null);
                                if (context != null && NetworkUtils.isWifiNetwork(context) != true) {
                                    startApCheck(msg.arg1);
                                } else {
                                    dismiss();
                                }
                            }
                        } else {
                            BLLog.d("nearby MSG_CHECKAP remove notify");
                            dismiss();
                        }

                        break;
                    // Timeout set by showPopupView; removes only the popup, the notification
                    // stays.
                    case msgDismiss:
                        removePopup();
                        break;

                }
            }

            ;
        };
    }

    /**
     * Synchronized with removePopup. If the user setting allows, every pending message is dropped,
     * queryPending and checkCount reset, and the entry check delayed five seconds; if not, pending
     * messages are just dropped.
     */
    private synchronized void handleScreenOn() {
        BLLog.d("nearby MSG_WIFIKEY_SCREEN_ON  ");
        AnalyticsAgent.getInstance().onEvent("nearby_keysurvl");

        boolean nearby = NearbyApPrefs.isNearbyNotifyEnabled(context);
        if (nearby) {
            BLLog.d("nearby MSG_WIFIKEY_SCREEN_ON  nearby true");
            handler.removeCallbacksAndMessages(null);
            Message msg = Message.obtain();
            msg.what = msgFoundCheck;
            queryPending.set(false);
            checkCount.set(1);
            handler.sendMessageDelayed(msg, 5 * 1000);
        } else {
            BLLog.d("nearby MSG_WIFIKEY_SCREEN_ON  nearby false");
            handler.removeCallbacksAndMessages(null);
            ;
        }

    }

    /**
     * Worker-thread search used when the recommended AP vanished. It walks the registry like
     * matchAndNotify, but a hit goes straight into a recheck round with the old percent and no new
     * popup, and a miss sends 128204 to eventHandler, which dismisses.
     */
    private void startApCheck(final int percent) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                if (context == null) {
                    return;
                }
                // Loaded here because classifyAp in the loop below reads it.
                configuredAps = loadConfiguredAps();
                ArrayList<WkAccessPoint> apCache = WifiUtils.getAccessPoints(context);

                List<ApMatcher> apCacheList = ListenerRegistry.getInstance()
                        .getEntries();
                BLLog.d("nearby aps size is " + apCache.size());

                for (int i = 0; i < apCacheList.size(); i++) {
                    final ApMatcher ap = apCacheList.get(i);
                    ApScore as = ListenerRegistry.getInstance()
                            .toScore(ap);
                    BLLog.d("AP : " + as.getKey());

                    // The loop ends at the first entry whose score is below maxApCount, so entries
                    // after it are never checked.
                    if (as.getScore() < NearbyApConfig.getInstance().maxApCount) {
                        BLLog.d("分数过少");
                        break;
                    }
                    /**
                     * 1 无config 2 有config 3 无密码
                     */
                    if (classifyAp(as) == 1 && !NearbyApConfig.getInstance().noConfigRecommend) {
                        BLLog.d("无config热点配置false不推荐");
                        continue;
                    }
                    else if (classifyAp(as) == 2 && !NearbyApConfig.getInstance().hasConfig) {
                        BLLog.d("有config热点配置false不推荐");
                        continue;
                    }

                    // Only the first matching scan result above minRssi is used; the return ends
                    // the thread, so later entries are not tried.
                    for (int k = 0; k < apCache.size(); k++) {
                        WkAccessPoint target = apCache.get(k);
                        if (ap.matches(target)) {
                            if (target.getRssi() > minRssi) {
                                AnalyticsAgent.getInstance().onEvent("nearby_aprssi");
                                BLLog.d("nearby foundApLogic apCache ap ssid  " + ap.toString());
                                handler
                                        .obtainMessage(msgCheckAp, percent,
                                                0, target).sendToTarget();
                                return;
                            }
                            ;
                        }
                        ;
                    }
                    ;
                }
                ;
                BLLog.d("nearby not match ");
                eventHandler.sendEmptyMessage(128204);

            }
            ;

        }).start();
    }

    /**
     * Drops all handler messages, ending the recheck loop and popup timeout, then removes the
     * popup and cancels notificationId. A repeated call finds nothing left to remove. queryPending
     * is reset only when cancel does not throw.
     */
    private void dismiss() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        removePopup();

        if (notificationManager != null) {
            BLLog.d("nearby removeNotify");
            try {
                notificationManager.cancel(notificationId);
                queryPending.set(false);
            } catch (Exception e) {
                BLLog.e(e);
            }
        }

    }

    /**
     * isJump is true on the first show and false on refreshes; refreshes get FLAG_ONGOING_EVENT so
     * they cannot be swiped away. Swiping the first one fires the delete broadcast handled by
     * cancelReceiver.
     */
    private void showNotification(WkAccessPoint ap, boolean isJump, int percent) {
        BLLog.d("showNotificationLogic");
        // The counter is recreated from notificationId on each call, so the request code is always
        // 594 and FLAG_UPDATE_CURRENT updates the same PendingIntent to the current AP.
        pendingRequestCode = new AtomicInteger(notificationId);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, pendingRequestCode.incrementAndGet(),
                buildJumpIntent(ap, "notify"), PendingIntent.FLAG_UPDATE_CURRENT);
        Intent cancel_intent = new Intent("NOTIFICATION_CANCEL_NEARBY");

        PendingIntent cancel_pending_intent = PendingIntent.getBroadcast(context, 0, cancel_intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notifyBuilder = new Notification.Builder(context);

        notifyBuilder.setSmallIcon(context.getApplicationInfo().icon);
        notifyBuilder.setAutoCancel(true);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.wksdk_connect_notifiy_ap);
        remoteViews.setImageViewResource(
                R.id.connect_image, R.drawable.wksdk_ap_noti_large_icon);
        remoteViews.setTextViewText(R.id.connect_text1, context.getString(R.string.wksdk_connect_notify_nearby_ap_tip1));
        remoteViews.setTextViewText(R.id.connect_text2,
                String.format(context.getString(R.string.wksdk_connect_notify_nearby_ap_can_connect1), ap.getSSID()));

        // Text colour follows the detected notification theme so the custom layout stays readable.
        if (!isDarkNotificationTheme(context)) {
            remoteViews.setTextColor(R.id.connect_text1, context.getResources().getColor(R.color.wksdk_neu_333333));
            remoteViews.setTextColor(R.id.connect_text2, context.getResources().getColor(R.color.wksdk_neu_333333));

        } else {
            remoteViews.setTextColor(R.id.connect_text1, context.getResources().getColor(R.color.wksdk_neu_cccccc));
            remoteViews.setTextColor(R.id.connect_text2, context.getResources().getColor(R.color.wksdk_neu_cccccc));
        }


        remoteViews.setOnClickPendingIntent(R.id.linear_layout, pendingIntent);

        // Chooses between two small icons by platform level, replacing the icon set earlier from
        // the application info.
        boolean largeIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        notifyBuilder
                .setContent(remoteViews)
                .setTicker(String.format(context.getString(R.string.wksdk_connect_notify_nearby_ap_tip), ap.getSSID()))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(largeIcon ? R.drawable.wksdk_ap_noti_small_icon_2 : R.drawable.wksdk_ap_noti_small_icon_1)
                .setDeleteIntent(cancel_pending_intent);
        Notification notice = notifyBuilder.getNotification();

        if (!isJump) {
            notice.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        notice.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notice);


    }

    /**
     * Adds a non-focusable view at the top of the screen showing the SSID and signal percent; its
     * button removes the popup and opens the jump activity. Any exception while building or adding
     * the view is logged and the popup skipped.
     */
    private void showPopupView(final WkAccessPoint ap, int percent) {
        BLLog.d("showNotificView11");
        if (context == null) {
            return;
        }
        try {
            View view = View.inflate(context, R.layout.wksdk_connect_notifiy_ap_pop2,
                    null);
            ((TextView) view.findViewById(R.id.connect_text1)).setText(String.format(context.getString(R.string.wksdk_connect_notify_nearby_ap_tip), ap.getSSID()));
            ((TextView) view.findViewById(R.id.connect_text2)).setText(String.format(context.getString(R.string.wksdk_connect_notify_nearby_ap_can_connect), percent + "%"));
            popupView = view;
            popupView.findViewById(R.id.push_layout_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        removePopup();

                        Intent intent = buildJumpIntent(ap, "view");
                        ToastUtils.jumpTo(context, intent);
                    } catch (Exception e) {
                        BLLog.e(e);
                    }
                }
            });

            int version = Build.VERSION.SDK_INT;
            int type;
            if (version >= 19) {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSPARENT);
            params.gravity = Gravity.TOP;

            params.windowAnimations = R.style.ap_notice_top;

            windowManager.addView(popupView, params);
            BLLog.d("nearby windowmanger add view ");

            AnalyticsAgent.getInstance().onEvent("nvvshow");
            // viewShowTime is a delay in milliseconds, after which msgDismiss removes the popup.
            int showTime = NearbyApConfig.getInstance().viewShowTime;
            handler.sendEmptyMessageDelayed(msgDismiss, showTime);

        } catch (Exception e) {
            BLLog.e(e);
        }

    }

    /**
     * Synchronized with handleScreenOn. Nulling popupView after removal makes a second call do
     * nothing; if removeView throws, the error is logged and the reference kept.
     */
    private synchronized void removePopup() {
        try {
            if (popupView != null) {
                popupView.setOnClickListener(null);
            }
            if (popupView != null) {
                windowManager.removeView(popupView);
                popupView = null;
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
    }

    /**
     * Reports whether the given AP is still in a fresh scan list, compared with
     * WkAccessPoint.equals.
     */
    private boolean isKnownAp(WkAccessPoint ssid) {
        ArrayList<WkAccessPoint> apCache = WifiUtils.getAccessPoints(context);
        boolean isMatch = false;
        for (int k = 0; k < apCache.size(); k++) {
            WkAccessPoint target = apCache.get(k);
            if (ssid.equals(target)) {
                isMatch = true;
                break;
            }
        }
        return isMatch;
    }

    /**
     * Runs on a new thread because it reads scan results and saved networks. It posts as msgNotice
     * the first registry entry, in registry order, that passes score and configuration rules and
     * has a matching scan result above minRssi. On a miss with flag true, network available and
     * autoQuery on, one follow-up query is launched with queryPending set.
     */
    private void matchAndNotify(final boolean flag) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (context == null) {
                    return;
                }
                ArrayList<WkAccessPoint> apCache = WifiUtils.getAccessPoints(context);
                if (apCache == null || apCache.size() == 0) {
                    BLLog.d("nearby aps size is " + (apCache == null ? 0 : apCache.size()));
                    AnalyticsAgent.getInstance().onEvent("nearby_noap");
                    return;
                }
                configuredAps = loadConfiguredAps();

                List<ApMatcher> apCacheList = ListenerRegistry.getInstance()
                        .getEntries();
                BLLog.d("nearby aps size is " + apCache.size());

                for (int i = 0; i < apCacheList.size(); i++) {

                    final ApMatcher ap = apCacheList.get(i);
                    ApScore as = ListenerRegistry.getInstance()
                            .toScore(ap);
                    BLLog.d("AP : " + as.getKey());

                    // Entries of type 1 or 2 are skipped when their config switch is off; type 3
                    // entries always pass this step.
                    if (as.getScore() < NearbyApConfig.getInstance().maxApCount) {
                        BLLog.d("分数过少");
                        break;
                    }
                    /**
                     * 1 无config 2 有config 3 无密码
                     */
                    if (classifyAp(as) == 1 && !NearbyApConfig.getInstance().noConfigRecommend) {
                        BLLog.d("无config热点配置false不推荐");
                        continue;
                    }
                    else if (classifyAp(as) == 2 && !NearbyApConfig.getInstance().hasConfig) {
                        BLLog.d("有config热点配置false不推荐");
                        continue;
                    }

                    for (int k = 0; k < apCache.size(); k++) {
                        WkAccessPoint target = apCache.get(k);
                        if (ap.matches(target)) {
                            if (target.getRssi() > minRssi) {
                                AnalyticsAgent.getInstance().onEvent("nearby_aprssi");
                                // The keyed-AP event is counted only for entries that carry keys,
                                // not type 3.
                                if (classifyAp(as) != 3) {
                                    AnalyticsAgent.getInstance().onEvent("nearby_aphaskey");
                                }
                                BLLog.d("nearby foundApLogic apCache ap ssid  " + ap.toString());
                                handler
                                        .obtainMessage(msgNotice, 0,
                                                0, target).sendToTarget();
                                return;
                            }
                            ;
                        }
                        ;
                    }
                    ;
                }
                ;
                BLLog.d("nearby not match ");

                // flag is false when called from a query callback, which keeps query and match
                // from calling each other in a loop.
                if (NetworkUtils.isNetworkAvailable(context) && flag && NearbyApConfig.getInstance().autoQuery) {
                    queryPending.set(true);
                    new QueryApTask(
                            apCache, "202",
                            notifyQueryCallback)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }


            }

        }).start();

    }

    /**
     * Maps the device's saved networks by SSID; duplicate SSIDs keep the last one and a null list
     * gives an empty map.
     */
    private Map<String, WkAccessPoint> loadConfiguredAps() {
        List<WifiConfiguration> cfgs = WifiConfigHelper.getConfiguredNetworks(wifiManager);
        Map<String, WkAccessPoint> aps = new HashMap<String, WkAccessPoint>();
        if (cfgs != null) {
            for (WifiConfiguration cfg : cfgs) {
                WkAccessPoint ap = new WkAccessPoint(cfg);
                aps.put(ap.getSSID(), ap);
            }
        }
        return aps;
    }

    /**
     * 1 无config 2 有config 3 无密码
     */
    private int classifyAp(ApScore as) {
        int result = 0;
        // Key count is checked first, so an entry without keys is 3 even if its network is saved;
        // otherwise 2 when configuredAps has its key, else 1.
        if (as.getKeyCount() == 0) {
            result = 3;
            return result;
        }

        if (configuredAps.get(as.getKey()) != null) {
            result = 2;
        } else {
            result = 1;
        }

        return result;
    }

    /**
     * Withdraws the recommendation and unregisters the bus listener and the receiver. Call it
     * once: a second unregisterReceiver with the same receiver throws IllegalArgumentException.
     */
    public void release() {
        dismiss();
        queryPending.set(false);
        WkApplication.removeListener(eventHandler);
        WkApplication.getAppContext().unregisterReceiver(cancelReceiver);
    }

    /**
     * Quiet from 22:00 up to 06:59 local time: hour 21 gives false, 22 and 6 give true, 7 gives
     * false.
     */
    private boolean isQuietHours() {
        Calendar cal = Calendar.getInstance();
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        BLLog.d("nearby hour of day " + hourOfDay);
        if (hourOfDay < 7 || hourOfDay >= 22) {
            return true;
        }
        return false;
    }

    /**
     * Percent is 99 minus the squared RSSI magnitude over 562.5. Example: -50 gives 2500 / 562.5 =
     * 4.44, so 94; -75 gives 10, so 89. Magnitudes of 0 or above 75 give 99, and 1 to 75 give 89
     * to 98.
     */
    private int rssiToPercent(WkAccessPoint ssid) {
        int percent;

        int rssi = ssid.getRssi();
        int signLevel = Math.abs(rssi);
        if (signLevel <= 0 || signLevel > 75) {
            percent = 99;
        } else {
            percent = (int) (99 - ((signLevel * signLevel) / 562.5));
        }
        return percent;
    }

    /**
     * Opens the jump activity on its Connect tab with the AP and a source tag, notify or view.
     * FLAG_ACTIVITY_NEW_TASK is required because the context need not be an Activity.
     */
    private Intent buildJumpIntent(WkAccessPoint ap, String from) {
        Intent intent = new Intent(context, WkSDKNotificationJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_jump_tab", "Connect");
        intent.putExtra("extra_jump_connect_ap", ap);
        intent.putExtra("source", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 通知栏文字颜色与黑色不相近时视为深色通知栏
     */
    public static boolean isDarkNotificationTheme(Context context) {
        // With the fallbacks below, black or 0 both count as a light bar, so errors lead to dark
        // text.
        return !isColorSimilar(Color.BLACK, getNotificationTextColor(context));
    }

    /**
     * Inflates the default content layout of an empty notification and reads its title colour;
     * without a title it searches with findTextColor. Any exception yields black. A null
     * contentView leaves the layout null, findTextColor returns 0, and isColorSimilar treats 0 as
     * black.
     */
    public static int getNotificationTextColor(Context context) {
        try {
            // Gives the calling thread a Looper if it has none before building the probe
            // notification.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            Notification.Builder builder = new Notification.Builder(context);
            Notification notification = builder.getNotification();
            ViewGroup layout = null;
            if (notification.contentView != null) {
                int layoutId = notification.contentView.getLayoutId();
                if (layoutId != 0) {
                    layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
                }

                if (layout != null && layout.findViewById(android.R.id.title) != null) {
                    return ((TextView) layout.findViewById(android.R.id.title)).getCurrentTextColor();
                }
            }
            return findTextColor(layout);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /**
     * Breadth-first walk over nested ViewGroups; among TextViews the last one visited whose colour
     * is not pure white wins. Returns 0 for a null group or when no such TextView exists.
     */
    private static int findTextColor(ViewGroup group) {

        int color = 0;

        LinkedList<ViewGroup> viewqueue = new LinkedList<ViewGroup>();
        if (group != null) {
            viewqueue.add(group);
        }
        while (viewqueue.size() > 0) {
            ViewGroup current = viewqueue.getFirst();
            for (int i = 0; i < current.getChildCount(); i++) {
                if (current.getChildAt(i) instanceof ViewGroup) {
                    viewqueue.add((ViewGroup) current.getChildAt(i));
                } else if (current.getChildAt(i) instanceof TextView) {
                    // 如果找到了颜色值为白色的，就忽略它
                    if (((TextView) current.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                        color = ((TextView) current.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }

            viewqueue.remove(current);
        }
        return color;
    }

    /**
     * 比较两个颜色相近程度.
     */
    private static boolean isColorSimilar(int color1, int color2) {
        // Alpha is forced opaque, then the Euclidean RGB distance is tested against 180. Example:
        // black against 0xFF999999 is 153 times the square root of 3, about 265, so not similar;
        // against 0xFF333333 it is about 88, so similar.
        int simThreshold = 180;
        int red1 = Color.red(color1 | 0xFF000000);
        int red2 = Color.red(color2 | 0xFF000000);
        int r = red1 - red2;
        int g = Color.green(color1 | 0xFF000000) - Color.green(color2 | 0xFF000000);
        int b = Color.blue(color1 | 0xFF000000) - Color.blue(color2 | 0xFF000000);
        double dis = Math.sqrt(r * r + g * g + b * b);
        return dis < simThreshold;
    }
}
