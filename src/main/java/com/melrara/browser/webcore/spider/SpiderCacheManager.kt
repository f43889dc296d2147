/*
 * Stores crawled items as one JSON array string per key in LocalCacheManager and reads them back.
 * putCache writes the raw strings, loadCache parses them or falls back to an empty array, and
 * removeItem and getRandomItem build on loadCache. The single instance is created lazily under a
 * lock.
 */
package com.melrara.browser.webcore.spider

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.melrara.browser.bean.SpiderItem
import com.melrara.browser.preference.LocalCacheManager
import com.melrara.browser.service.QuickSearchService
import com.melrara.framework.util.Logger

class SpiderCacheManager private constructor() {

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SpiderCacheManager()
        }

        val instance: SpiderCacheManager
            get() {
                return lazyInstance.value
            }
    }

    fun putCache(key: String, cache: String) {
        // Empty strings are skipped and leave any stored cache as is; an emptied array is still
        // saved, because toJSONString gives "[]".
        if (!TextUtils.isEmpty(cache)) {
            LocalCacheManager.saveValue(key, cache)
        }
    }

    private fun loadCache(key: String): JSONArray {
        val string = LocalCacheManager.getValue2(key)
        // A missing or empty stored value yields an empty array without parsing.
        if (!TextUtils.isEmpty(string)) {
            return JSON.parseArray(string)
        }
        return JSONArray()
    }

    // Drops the first cached item with the given url and refreshes the notification.
    fun removeItem(key: String, url: String) {
        try {
            val array = loadCache(key)
            val size = array.size
            for (i in 0 until size) {
                val jsonObject = array.getJSONObject(i)
                if (jsonObject.getString("url") == url) {
                    // Breaking right after the removal keeps the loop from reading past the shrunk
                    // array; only the first match is removed and later duplicates stay.
                    array.remove(jsonObject)
                    break
                }
            }
            putCache(key, array.toJSONString())

            QuickSearchService.NotificationHelper.showWebSpiderNotification()
        } catch (e: Exception) {
            // Parse and lookup failures are logged here, not thrown to the caller.
            Logger.logMessage("removeItem error===$e")
        }
    }

    // Builds an item from a random entry of the cache stored under the given key.
    fun getRandomItem(key: String): SpiderItem? {
        val array = loadCache(key)

        if (array.isNotEmpty()) {
            // Picks a uniform index, e.g. a size of 3 gives 0, 1 or 2.
            val index = (0 until array.size).random()
            val jsonObject = array.getJSONObject(index)
            // Each key reads different fields: weibo fills img, dec and amount as ext, kuaibao
            // fills img and dec, and baike fills year as ext; null fields become empty strings and
            // extJson keeps the whole entry.
            when (key) {
                "web_crawler_weibo_cache" -> {
                    val i = SpiderItem(jsonObject.getString("title") ?: "", jsonObject.getString("url") ?: "")
                    i.img = jsonObject.getString("img") ?: ""
                    i.dec = jsonObject.getString("dec") ?: ""
                    i.ext = jsonObject.getString("amount") ?: ""
                    i.extJson = jsonObject.toJSONString()
                    return i
                }
                "web_crawler_kuaibao_cache" -> {
                    val i = SpiderItem(jsonObject.getString("title") ?: "", jsonObject.getString("url") ?: "")
                    i.img = jsonObject.getString("img") ?: ""
                    i.dec = jsonObject.getString("dec") ?: ""
                    i.extJson = jsonObject.toJSONString()
                    return i
                }
                "web_crawler_baike_cache" -> {
                    val i = SpiderItem(jsonObject.getString("title") ?: "", jsonObject.getString("url") ?: "")
                    i.ext = jsonObject.getString("year") ?: ""
                    i.extJson = jsonObject.toJSONString()
                    return i
                }
            }
        }

        // Reached for an empty cache or a key not matched above.
        return null
    }
}
