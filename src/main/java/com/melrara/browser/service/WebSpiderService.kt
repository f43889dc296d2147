/*
 * Runs a background crawl job that loads a list page through WebSpiderManager, caches the JSON
 * array it returns, and then posts a notification built from one random cached item. onHandleWork
 * reads the crawl type from the "status" extra and queues a CrawlRequest on the main handler. The
 * request's callback stores the result under the cache key and then calls
 * showWebSpiderNotification. That method randomly picks either a plain NotificationHelper
 * notification or a custom RemoteViews layout. The custom path posts the notification first, then
 * hands it to NotificationUpdateTask on the main thread, which fills in text and image and
 * re-posts it under the same id 5.
 */
package com.melrara.browser.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.support.v4.app.JobIntentService
import android.widget.RemoteViews
import com.alibaba.fastjson.JSONArray
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import com.melrara.api.AppContext
import com.melrara.browser.BrowserApp
import com.melrara.browser.R
import com.melrara.browser.activity.BrowserActivity
import com.melrara.browser.bean.SpiderItem
import com.melrara.browser.notification.NotificationHelper
import com.melrara.browser.webcore.WebScriptInjector
import com.melrara.browser.webcore.spider.CrawlRequest
import com.melrara.browser.webcore.spider.SpiderCacheManager
import com.melrara.browser.webcore.spider.WebSpiderManager
import com.melrara.framework.util.Logger
import kotlin.jvm.internal.Ref

class WebSpiderService : JobIntentService() {
    companion object {
        /**
         * Starts at 1 and nothing in this class changes it, so getVersion returns 1.
         */
        private var version = 1

        fun getVersion(): Int {
            return version
        }
    }

    /**
     * Which of the two notification styles showWebSpiderNotification builds; it is chosen at
     * random on each call.
     */
    enum class NotificationState {
        DEFAULT, CUSTOM
    }

    /**
     * Kept between jobs handled by the same service instance; it only changes when an intent
     * carries a SpiderState "status" extra.
     */
    private var state: SpiderState = SpiderState.KUAIBAO
    /**
     * Set at the start of each showWebSpiderNotification call and read straight after by its when
     * branch.
     */
    private var notificationState: NotificationState = NotificationState.DEFAULT

    enum class SpiderState {
        KUAIBAO;
    }

    /**
     * Returns as soon as the request is posted; the crawl result arrives later through the
     * callback, not inside this method.
     */
    override fun onHandleWork(intent: Intent) {

        // Any other extra type, or no extra, leaves the previous state in place, which is KUAIBAO
        // by default.
        if (intent.getSerializableExtra("status") is SpiderState) {
            state = intent.getSerializableExtra("status") as SpiderState
        }
        if (state == SpiderState.KUAIBAO) {
            // The request is queued on the main thread through the app's main handler rather than
            // on this worker thread.
            BrowserApp.getMainHandler().post {
                WebSpiderManager.instance.addRequest(CrawlRequest().apply {
                    url = "https://kuaibao.qq.com/hotList?function=liulanqi_plt&refer=liulanqi_plt_topsite&kd_plan_id=LPH1-1&ch=1016"
                    script = WebScriptInjector.getKuaibaoScript()
                    callback = object : CrawlRequest.CrawlCallback {
                        override fun onResult(result: String) {
                            try {
                                Logger.logMessage("requestKuaiBao result===${result}")
                                // The callback expects the result to be a JSON array string; a
                                // parse failure throws and is caught below, so nothing is cached.
                                val jsonArray = JSONArray.parseArray(result)
                                // A null or empty array returns early, so the previous cache and
                                // any shown notification stay as they were.
                                if (jsonArray == null || jsonArray.size == 0) {
                                    return
                                }
                                Logger.logMessage("web crawler kuaibao content===${result}")
                                // The whole raw string is stored; showWebSpiderNotification later
                                // reads one random item back from this same key.
                                SpiderCacheManager.instance.putCache("web_crawler_kuaibao_cache", result)
                                showWebSpiderNotification()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
            }
        }

    }

    /**
     * Does nothing when the cache has no item to give.
     */
    fun showWebSpiderNotification() {
        Logger.logMessage("showWebSpiderNotification...")
        val item = SpiderCacheManager.instance.getRandomItem("web_crawler_kuaibao_cache") ?: return

        // The range is inclusive, so there are 11 values from 0 to 10; values 0, 1 and 2 give
        // DEFAULT, which is 3 chances in 11, and 3 to 10 give CUSTOM, which is 8 chances in 11.
        val random = (0..10).random()

        notificationState = if (random < 3) {
            NotificationState.DEFAULT
        } else {
            NotificationState.CUSTOM
        }

        when (notificationState) {
            NotificationState.DEFAULT -> {
                val title = item.title
                val desc = item.dec
                // Uses the item's title and dec as the notification's title and text.
                val builder = NotificationHelper.createNotification("channel_default_id", title, desc)
                val notificationIntent = Intent(applicationContext, BrowserActivity::class.java)
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val bundle = Bundle()
                bundle.putSerializable("info", item)
                notificationIntent.putExtras(bundle)
                // Clicking opens BrowserActivity with this action and the item in the "info"
                // extra.
                notificationIntent.setAction("schema_action_default_spider")
                // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent with
                // the same action and target and replaces its extras, so only the newest item is
                // delivered.
                val pendingIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                builder.contentIntent = pendingIntent
                val notificationManager = AppContext.getInstance().context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Id 5 is shared with the custom path, so each new notification replaces the one
                // before it whichever style it uses.
                notificationManager.notify(5, builder)
            }
            NotificationState.CUSTOM -> {
                /**
                 * Android O - 必须先注册通知渠道,否则无法收到通知
                 */
                val context = AppContext.getInstance().context
                // On Android O and later the channel is created before posting; it has no sound,
                // no lights and no vibration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channelId = "channel_default_id"
                    val notificationChannel = NotificationChannel(channelId, NotificationHelper.defaultChannelName, NotificationManager.IMPORTANCE_DEFAULT)
                    notificationChannel.description = NotificationHelper.defaultChannelDesc
                    notificationChannel.enableVibration(false)
                    notificationChannel.enableLights(false)
                    notificationChannel.vibrationPattern = longArrayOf(0)
                    notificationChannel.setSound(null, null)
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(notificationChannel)
                }
                /**
                 * 自定义通知栏
                 */
                val remoteViews = RemoteViews(applicationContext.packageName, R.layout.notification_web_spider_item)
                // The builder shows the notification_web_spider_item layout; its text and image
                // are filled in later by NotificationUpdateTask.
                val builder = NotificationCompat.Builder(applicationContext, "channel_default_id")
                        .setContent(remoteViews)
                        .setOnlyAlertOnce(true)
                        .setOngoing(false)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .build()
                // Posted before the text and image are set, so the layout first appears as it is
                // in the resource.
                NotificationHelper.notify2(5, builder)
                // Takes the content view from the built notification so the task can change the
                // same views that this notification shows.
                val contentView: RemoteViews = builder.contentView
                // A plain holder that carries the application context into the task.
                val ref = Ref.ObjectRef<Context>()
                ref.element = AppContext.getInstance().context

                try {
                    // The views are filled on the main thread after the first post; each change
                    // only shows once notify2 is called again.
                    BrowserApp.getMainHandler().post(NotificationUpdateTask(contentView, item, ref, builder))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Fills the custom notification's views with the item, starts the image load, attaches the
     * click intent and re-posts the notification.
     */
    class NotificationUpdateTask(private val views: RemoteViews, private val item: SpiderItem, private val ref: Ref.ObjectRef<Context>, private val notification: Notification) : Runnable {
        /**
         * Must match the id used in showWebSpiderNotification so each re-post updates that
         * notification and does not add a new one.
         */
        private val notificationId = 5

        override fun run() {
            views.setTextViewText(R.id.tv_notification_title, item.title)
            views.setTextViewText(R.id.tv_notification_dec, item.dec)
            // Glide loads the image asynchronously; NotificationTarget puts the bitmap into the
            // image view and re-notifies with id 5 once the image is ready.
            Glide.with(ref.element)
                    .load(item.img)
                    .asBitmap()
                    .into(NotificationTarget(ref.element, views, R.id.iv_notification_img, notification, notificationId))
            val notificationIntent = Intent(ref.element, BrowserActivity::class.java)
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            bundle.putSerializable("info", item)
            notificationIntent.putExtras(bundle)
            notificationIntent.setAction("schema_action_default_spider")
            // Same action, request code and flag as the DEFAULT path, so both paths share and
            // update a single PendingIntent.
            val pendingIntent = PendingIntent.getActivity(ref.element, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            notification.contentIntent = pendingIntent
            // Re-posts the notification with the new text and click intent, replacing the version
            // that was posted first.
            NotificationHelper.notify2(notificationId, notification)
        }

    }
}
