/*
 * Keeps a foreground notification that shows a cached hot search word, and runs two timers while
 * the service lives. Every 20 seconds HotWordTask moves to the next word index, rebuilds the
 * foreground notification and rechecks the magic Wi-Fi prompt. When spidering is enabled at
 * creation, SpiderCheckTask runs every 60 seconds: it posts a crawled news notification, rechecks
 * Wi-Fi and may enqueue a crawl job on WebSpiderService. Notification IDs 2, 3 and 4 belong to the
 * quick search, spider and Wi-Fi notifications, and onDestroy cancels the timers and clears IDs 3
 * and 4.
 */
package com.melrara.browser.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.JobIntentService
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import android.widget.RemoteViews

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import com.elbebex.conn.sdk.manager.WkConnApi
import com.melrara.api.AppContext
import com.melrara.api.utils.NetworkUtils
import com.melrara.browser.BrowserApp
import com.melrara.browser.R
import com.melrara.browser.activity.BrowserActivity
import com.melrara.browser.bean.HotWordItem
import com.melrara.browser.bean.SpiderItem
import com.melrara.browser.config.AppConfig
import com.melrara.browser.notification.NotificationHelper as NotifyManager
import com.melrara.browser.preference.LocalCacheManager
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.utils.DateUtils2
import com.melrara.browser.webcore.spider.SpiderCacheManager
import com.melrara.framework.util.Logger

import java.util.Date
import java.util.Timer
import java.util.TimerTask

class QuickSearchService : Service() {
    companion object {
        @Suppress("MemberVisibilityCanBePrivate")
        fun startQuickService(context: Context?, intent: Intent?) {
            // Delegates to the nested NotificationHelper object, not to the imported NotifyManager
            // alias, so the start is skipped when the notification bar setting is off.
            NotificationHelper.startServiceIfEnabled(context, intent)
        }

        @Suppress("unused")
        fun stopQuickService(context: Context?, intent: Intent?) {
            // Exceptions from stopService are printed and swallowed, so callers get no failure
            // signal.
            try {
                context?.stopService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Enqueues at most one KUAIBAO crawl per call, and only when feed push is enabled; each
         * entry in the spider config is treated as an hour of day that may trigger a crawl.
         */
        private fun checkAndSpiderContent(service: QuickSearchService) {
            val default = SettingsPreferences.peekInstance()
            if (default.isFeedPush) {
                try {
                    val config = AppConfig.getSpiderConfig()
                    
                    // Compares day of month and hour of day of the cache timestamp against the
                    // current time, and passes them to hasNewKuaibaoCache.
                    val currentDay = DateUtils2.getDayOfMonth(Date())
                    val cacheDay = DateUtils2.getDayOfMonthMillis(LocalCacheManager.getTimeStamp2("web_crawler_kuaibao_cache"))
                    
                    val currentHour = DateUtils2.getHourOfDay(Date())
                    val cacheHour = DateUtils2.getHourOfDayMillis(LocalCacheManager.getTimeStamp2("web_crawler_kuaibao_cache"))
                    
                    val value = LocalCacheManager.getValue2("web_crawler_kuaibao_cache")

                    for (item in config) {
                        val flag = service.hasNewKuaibaoCache(value, cacheDay, cacheHour, currentDay, currentHour,item)
                        if (!flag) {
                            continue
                        }
                        val intent = Intent(service, WebSpiderService::class.java)
                        intent.putExtra("status", WebSpiderService.SpiderState.KUAIBAO)
                        // The loop breaks right after enqueueing, so a config with several due
                        // hours still yields a single job per check.
                        JobIntentService.enqueueWork(service, WebSpiderService::class.java, WebSpiderService.getVersion(), intent)
                        Logger.d("!=!", "checkAndSpiderContent....push")
                        break
                    }
                    
                } catch (ex: Exception) {
                    Logger.d("checkAndSpiderContent error===$ex")
                }
            }
        }

        private fun refreshForeground(service: QuickSearchService) {
            service.showQuickNotification()
        }
    }

    /**
     * Timer fields stay null until onCreate and are nulled again in onDestroy; the null checks in
     * onCreate keep a second pair of timers from being scheduled.
     */
    private var hotWordTimer: Timer? = null
    private var hotWordTask: TimerTask? = null
    private var spiderTimer: Timer? = null
    private var spiderTask: TimerTask? = null
    /**
     * One-based key into the cached hot word JSON; HotWordTask cycles it through 1 to 20.
     */
    private var hotwordIndex = 1

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        showQuickNotification()
        if (hotWordTimer == null || hotWordTask == null) {

            hotWordTimer = Timer()
            hotWordTask = HotWordTask()
            // First run after 20 seconds, then every 20 seconds, on the Timer's own background
            // thread.
            hotWordTimer?.schedule(hotWordTask, 20000, 20000)
        }

        // Checked only once, at creation, so turning spidering on later has no effect until the
        // service is created again.
        if (AppConfig.isSpiderEnabled()) {
            if (spiderTimer == null || spiderTask == null) {
                spiderTimer = Timer()
                spiderTask = SpiderCheckTask()
                spiderTimer?.schedule(spiderTask, (60 * 1000).toLong(), (60 * 1000).toLong())
            }
        }
    }

    /**
     * Re-posts the foreground notification on every start request so the service stays in the
     * foreground; START_STICKY asks the system to restart it after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showQuickNotification()
        return Service.START_STICKY
    }

    private fun showQuickNotification() {
        try {
            // ID 2 is the quick search notification; calling startForeground again with the same
            // ID replaces its content, which is how the hot word refresh shows up.
            startForeground(2, buildQuickNotification())
        } catch (e: Exception) {
            Logger.w("showQuickNotification===$e")
            // If building or posting fails, the service leaves the foreground state and removes
            // its notification instead of crashing.
            stopForeground(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hotWordTimer?.cancel()
        hotWordTimer = null
        hotWordTask?.cancel()
        hotWordTask = null
        spiderTimer?.cancel()
        spiderTimer = null
        spiderTask?.cancel()
        spiderTask = null

        stopForeground(true)

        // Removes the spider notification (3) and the Wi-Fi notification (4) posted through the
        // nested helper, since their timers no longer run.
        NotifyManager.cancel2(3)
        NotifyManager.cancel2(4)
    }

    private fun buildQuickNotification(): Notification {
        val context = applicationContext
        // Channels only exist from API 26; the channel is registered before the builder refers to
        // its ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("channel_quick_search_id",
                    NotifyManager.searchChannelName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = NotifyManager.searchChannelDesc
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.vibrationPattern = longArrayOf(0L)
            channel.setSound(null, null)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val views = RemoteViews(context.packageName, R.layout.notification_quick_search)
        // Fills the RemoteViews before the builder takes them; if the lookup fails, the layout is
        // shown without a word or click action.
        updateHotWord(views)

        return NotificationCompat.Builder(applicationContext, "channel_quick_search_id")
                .setContent(views)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build()
    }

    private fun updateHotWord(views: RemoteViews) {
        try {
            // Reads data.<index>.word from the cached JSON; a missing cache entry, key or index
            // throws and is caught below. For example, with hotwordIndex 3 the word comes from
            // data["3"]["word"].
            val hotWord = JSONObject.parseObject(LocalCacheManager.getValue2("key_search_hot_word"))
                    .getJSONObject("data")
                    .getJSONObject(hotwordIndex.toString())
                    .getString("word")
            views.setTextViewText(R.id.tv_quick_search, hotWord)

            val intent = Intent(this, BrowserActivity::class.java).putExtras(Bundle().apply { putSerializable("info", HotWordItem(hotWord)) })
            intent.action = "schema_action_quick_search_search"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so a tap always searches the word currently shown.
            val pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.tv_quick_search, pendingIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.w("update hot word error===$e")
        }
    }

    /**
     * Returns true when the current hour has reached the threshold item, unless a non-empty cache
     * was already written today at or after that hour. For example, with item 8: cache from today
     * at 9 and now 14 gives false; cache from today at 7 and now 9 gives true; now 6 gives false
     * whatever the cache.
     */
    private fun hasNewKuaibaoCache(value: String?, cacheDay: Int, cacheHour: Int,
                                   currentDay: Int, currentHour: Int, item: Int): Boolean {
        if (!TextUtils.isEmpty(value)) {
            if (cacheHour >= item && cacheDay == currentDay) {
                return false
            }
        }
        if (currentHour >= item) {
            return true
        }
        return false
    }

    object NotificationHelper {
        fun startServiceIfEnabled(context: Context?, intent: Intent?) {
            try {
                val default = SettingsPreferences.peekInstance()
                // The service is started only when the notification bar preference is on.
                if (!default.isNotificationBar) {
                    return
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 a background start must use startForegroundService, and the
                    // service must then call startForeground, which it does in onCreate and
                    // onStartCommand.
                    context?.startForegroundService(intent)
                } else {
                    context?.startService(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Posts or replaces notification 4 with the SSID; tapping opens BrowserActivity with the
         * Wi-Fi connect action.
         */
        private fun showWifiConnectNotification(ssid: String) {
            val context = AppContext.getInstance().context

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val channel = NotificationChannel("channel_wifi_connect_id",
                        NotifyManager.wifiTitle, NotificationManager.IMPORTANCE_DEFAULT)
                channel.description = NotifyManager.wifiDesc
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                channel.enableVibration(false)
                channel.enableLights(false)
                channel.vibrationPattern = longArrayOf(0L)
                channel.setSound(null, null)

                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }

            val views = RemoteViews(context.packageName, R.layout.notification_wifi_connect_item)
            views.setTextViewText(R.id.tv_wifi_ssid, ssid)

            val intent = Intent(context, BrowserActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = "schema_action_wifi_connect"
            // Request code 0 is also used by the spider notification, but the actions differ, so
            // the two PendingIntents stay separate.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.ll_notification_wifi_item, pendingIntent)

            val notification = NotificationCompat.Builder(context, "channel_wifi_connect_id")
                    .setContent(views)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .build()
            NotifyManager.notify2(4, notification)
        }

        /**
         * 展示魔术wifi连接的提示
         */
        fun checkMagicWifi() {
            if (!AppConfig.isWifiNotifyEnabled()) {
                return
            }

            try {
                // Clears any earlier Wi-Fi prompt when there is no connection or when
                // getNetworkType returns 1, so a stale prompt is not left behind.
                if (!NetworkUtils.isConnected() || NetworkUtils.getNetworkType() == 1) {
                    NotifyManager.cancel2(4)
                    return
                }

                // Returns quietly when no magic access point is available or it has an empty SSID,
                // leaving any existing notification as it is.
                val magicAp = WkConnApi.getInstance().magicAp ?: return
                if (TextUtils.isEmpty(magicAp.ssid)) {
                    return
                }
                Logger.d("require show wifi==%s", magicAp.toJSON())
                showWifiConnectNotification(magicAp.ssid)
            } catch (e: Exception) {
                Logger.exception(e)
            }

        }

        /**
         * Does nothing when the Weibo spider cache yields no random item.
         */
        fun showWebSpiderNotification() {
            Logger.d("showWebSpiderNotification...")

            val item = SpiderCacheManager.instance.getRandomItem("web_crawler_weibo_cache")
            item?.run {
                val context = AppContext.getInstance().context

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    val channel = NotificationChannel("channel_local_news_id",
                            NotifyManager.newsChannelName, NotificationManager.IMPORTANCE_DEFAULT)
                    channel.description = NotifyManager.newsChannelDesc
                    channel.enableVibration(false)
                    channel.enableLights(false)
                    channel.vibrationPattern = longArrayOf(0L)
                    channel.setSound(null, null)

                    // Register the channel with the system; you can't change the importance
                    // or other notification behaviors after this
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                }

                val views = RemoteViews(context.packageName, R.layout.notification_web_spider_item)

                val notification = NotificationCompat.Builder(context, "channel_local_news_id")
                        .setContent(views)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .build()
                // Posts an empty layout first under ID 3; the text, image and tap action are added
                // afterwards by SpiderNotificationTask, which posts again under the same ID.
                NotifyManager.notify2(3, notification)

                // contentView is the same RemoteViews passed to setContent, so the task edits the
                // views that this notification displays.
                val contentView = notification.contentView
                val spiderContext = AppContext.getInstance().context

                try {
                    // Glide loading and view updates are handed to the main thread, because this
                    // method runs on the spider Timer thread.
                    BrowserApp.getMainHandler().post(SpiderNotificationTask(contentView, item, spiderContext, notification))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        class SpiderNotificationTask(private val views: RemoteViews, private val item: SpiderItem,
                                     private val context: Context, private val notification: Notification) : Runnable {
            /**
             * Must match the ID used in showWebSpiderNotification so that both the re-post and
             * Glide's NotificationTarget update the same notification.
             */
            private val notificationId = 3

            override fun run() {
                views.setTextViewText(R.id.tv_notification_title, item.title)
                views.setTextViewText(R.id.tv_notification_dec, item.ext)
                // NotificationTarget re-notifies ID 3 when the bitmap arrives, so the image can
                // appear after the text.
                Glide.with(context).load(item.img).asBitmap().into(NotificationTarget(context, views, R.id.iv_notification_img, notification, notificationId))

                val intent = Intent(context, BrowserActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtras(Bundle().apply { putSerializable("info", item) })
                intent.action = "schema_action_local_spider"
                val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                views.setOnClickPendingIntent(R.id.ll_notification_spider_item, pendingIntent)
                // Re-posts right away with the title, description and click intent, without
                // waiting for the image.
                NotifyManager.notify2(notificationId, notification)
            }
        }
    }

    /**
     * Runs on the spider Timer thread in a fixed order: news notification, Wi-Fi check, then the
     * crawl check.
     */
    inner class SpiderCheckTask : TimerTask() {
        override fun run() {
            NotificationHelper.showWebSpiderNotification()
            NotificationHelper.checkMagicWifi()
            checkAndSpiderContent(this@QuickSearchService)
        }
    }

    inner class HotWordTask : TimerTask() {
        override fun run() {
            // Advances the index before rebuilding, so the word with index 1 shows only at
            // creation and after 20 wraps back to 1.
            hotwordIndex = if (hotwordIndex < 20) hotwordIndex + 1 else 1
            // Rebuilding the foreground notification rereads the hot word cache with the new
            // index.
            refreshForeground(this@QuickSearchService)
            NotificationHelper.checkMagicWifi()
            Logger.d("initHotWordsTimer....")
        }
    }
}
