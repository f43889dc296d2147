/*
 * Background worker that refreshes cached content according to the AssistStatus carried in its
 * start intent. DEFAULT fetches hot words over HTTP plus the Weibo and Baike crawls; WEIBO runs
 * only the Weibo crawl, WIFI runs a Wi-Fi check, and WEATHER sends a weather request. HTTP results
 * arrive in callbacks that write them to LocalCacheManager. Crawls are posted to the main handler
 * as Runnables that queue CrawlRequests with WebSpiderManager, and their results are stored in
 * SpiderCacheManager. A successful hot-word save starts QuickSearchService, and a successful Weibo
 * crawl starts this service again.
 */
package com.melrara.browser.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.melrara.api.AppContext
import com.melrara.browser.BrowserApp
import com.melrara.browser.config.AppConfig
import com.melrara.browser.preference.LocalCacheManager
import com.melrara.browser.webcore.WebScriptInjector
import com.melrara.browser.webcore.spider.CrawlRequest
import com.melrara.browser.webcore.spider.SpiderCacheManager
import com.melrara.browser.webcore.spider.WebSpiderManager
import com.melrara.framework.util.Logger
import com.melrara.ssl.HttpManager
import com.melrara.ssl.HttpRequest

class AssistService : IntentService("assist_service") {
    private var logTag = "AssistService"

    private val autoIpKey = "auto_ip"

    private val helper = SpiderConfig()
    /**
     * Kept as a field, so an intent without an AssistStatus extra keeps whatever status this
     * instance last had, which is DEFAULT on a new instance.
     */
    private var status = AssistStatus.DEFAULT
    private val retryCount = 3

    companion object {
        /**
         * 解析热词
         */
        @JvmStatic
        fun getHotWords(): ArrayList<String> {
            // Reads the cached hot-word JSON and takes entries "1" to "20" of its data object. The
            // first missing entry or parse failure ends the loop, but the words gathered so far
            // are still returned, so the list can hold anywhere from 0 to 20 items.
            val hotWords = ArrayList<String>()
            try {
                val jsonObj = JSONObject.parseObject(LocalCacheManager.getValue2("key_search_hot_word"))
                val word = jsonObj.getJSONObject("data")
                for (i in 1..20) {
                    hotWords.add(word.getJSONObject(i.toString()).getString("word"))
                }
            } catch (e: Exception) {
                Logger.error("hotWord get error")
            }
            return hotWords
        }

        @JvmStatic
        fun startService(context: Context?, intent: Intent?) {
            // A failure to start the service is logged and swallowed, so callers never see an
            // exception from here, and a null context starts nothing.
            try {
                context?.startService(intent)
            } catch (e: Exception) {
                Logger.error("start AssistService error...")
            }
        }

        private fun fetchWeiboTopics() {
            // Nothing happens when spidering is disabled in AppConfig; otherwise the crawl runs
            // only if the Weibo record is absent or older than 30 * 60 * 1000 = 1,800,000 ms.
            if (!AppConfig.isSpiderEnabled()) {
                return
            }
            if (!LocalCacheManager.isWithin("web_crawler_weibo_cache", (30 * 60 * 1000).toLong())) {
                // The task is posted to the main handler rather than run here, so the crawl is
                // queued from the main thread instead of this service's worker thread.
                BrowserApp.getMainHandler().post(WeiboFetchTask)
            }
        }
    }

    enum class AssistStatus {
        DEFAULT, WEIBO, WIFI, WEATHER
    }

    override fun onCreate() {
        super.onCreate()
        Logger.debug("onCreate...")
    }

    override fun onHandleIntent(intent: Intent?) {
        Logger.debug("onHandleIntent...")

        val status = intent?.getSerializableExtra("status")
        // A missing extra, or one that is not an AssistStatus, leaves the stored status unchanged.
        if (status is AssistStatus) {
            this.status = status
        }

        if (this.status == AssistStatus.DEFAULT) {
            // 获取热词
             HttpManager.getInstance().submit(
                 HttpRequest.Builder()
                     .setUrl("http://top.baidu.com/gen_json?b=1")
                     .setCallback(HotWordCallback())
                     .build()
             )
            fetchWeiboTopics()

            // 获取百科日历内容
            if (!LocalCacheManager.isFresh("web_crawler_baike_cache")) {
                BrowserApp.getMainHandler().post(BaikeFetchTask)
            }
        } else if (this.status == AssistStatus.WEIBO) {
            fetchWeiboTopics()
        } else if (this.status == AssistStatus.WIFI) {
            QuickSearchService.NotificationHelper.checkMagicWifi()
        } else if (this.status == AssistStatus.WEATHER) {
            // The city picked last is kept in the cache; without one the server picks by address.
            val cid = intent?.getStringExtra("cid") ?: (JSONObject.parseObject(LocalCacheManager.getValue2("key_home_weather_cache"))?.getString("cid") ?: "")
            HttpManager.getInstance().submit(
                HttpRequest.Builder()
                    .setUrl("http://static.weather.example/api/weather?cid=$cid")
                    .setCallback(WeatherCallback)
                    .build()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("onDestroy...")
    }

    /**
     * Declared as an inner class so it can use this@AssistService as the Context for the
     * QuickSearchService intent.
     */
    inner class HotWordCallback: HttpRequest.Callback() {
        override fun onResult(isSuccess: Boolean, data: String) {
            // 保存内容
            if (isSuccess && !TextUtils.isEmpty(data)) {
                LocalCacheManager.saveValue("key_search_hot_word", data)
                QuickSearchService.NotificationHelper.startServiceIfEnabled(BrowserApp.getAppContext(), Intent(this@AssistService, QuickSearchService::class.java))
            }
        }
    }

    object WeatherCallback: HttpRequest.Callback() {
        override fun onResult(isSuccess: Boolean, data: String?) {
            // Saved only when it holds a city, as WeatherHeaderView reads it back.
            try {
                // Data that is not JSON throws in parseObject and is only logged, which leaves the
                // earlier weather record in place.
                if (isSuccess && !TextUtils.isEmpty(data) && JSONObject.parseObject(data).containsKey("cid")) {
                    LocalCacheManager.saveValue("key_home_weather_cache", data!!)
                }
            } catch (e: Exception) {
                Logger.error("weather parse error")
            }
        }
    }

    /**
     * Builds a crawl of the Weibo topic page with an injected extraction script, and the extracted
     * result is delivered to WeiboCallback.
     */
    object WeiboFetchTask: Runnable {
        override fun run() {
            val spider = WebSpiderManager.instance
            val spiderRequest = CrawlRequest()
            spiderRequest.url = "https://s.weibo.com/top/summary?cate=topicband"
            spiderRequest.script = WebScriptInjector.getWeiboRealtimeHotScript()
            spiderRequest.callback = WeiboCallback
            spider.addRequest(spiderRequest)
        }

        object WeiboCallback: CrawlRequest.CrawlCallback {
            override fun onResult(parseResult: String) {
                try {
                    Logger.debug("!=!", "requestWeiBoTopic...result===$parseResult")
                    val jsonObj = JSONArray.parseArray(parseResult)
                    // A null or empty array is treated as a failed crawl, so the previous cache is
                    // kept.
                    if (jsonObj == null || jsonObj.size == 0) {
                        return
                    }

                    // 保存内容
                    Logger.debug("web crawler weibo content===$parseResult")
                    val manager = SpiderCacheManager.instance
                    manager.putCache("web_crawler_weibo_cache", parseResult)

                    val apiManager = AppContext.getInstance()
                    // Starts AssistService again with a plain intent that carries no status extra,
                    // and only when AppContext currently holds a context.
                    apiManager.getContext()?.let {
                        startService(BrowserApp.getAppContext(), Intent(it, AssistService::class.java))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Follows the same flow as WeiboFetchTask but for the Baike calendar page, except that its
     * callback only caches the result and starts nothing.
     */
    object BaikeFetchTask: Runnable {
        override fun run() {
            val spider = WebSpiderManager.instance
            val spiderRequest = CrawlRequest()
            spiderRequest.url = "https://baike.baidu.com/calendar/"
            spiderRequest.script = WebScriptInjector.getBaikeCalendarScript()
            spiderRequest.callback = BaikeCallback
            spider.addRequest(spiderRequest)
        }

        object BaikeCallback: CrawlRequest.CrawlCallback {
            override fun onResult(parseResult: String) {
                try {
                    Logger.debug("!=!", "requestBaikeCalendar....result===$parseResult")
                    val jsonObj = JSONArray.parseArray(parseResult)
                    if (jsonObj == null || jsonObj.size == 0) {
                        return
                    }

                    // 保存内容
                    Logger.debug("web crawler baike content===$parseResult")
                    val manager = SpiderCacheManager.instance
                    manager.putCache("web_crawler_baike_cache", parseResult)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}
