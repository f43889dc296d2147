/*
 * Keeps a small JSON array of URLs in LocalCacheManager so a URL is reported only once while the
 * cache stays fresh.
 */
package com.melrara.browser.utils

import com.alibaba.fastjson.JSONArray
import com.melrara.browser.preference.LocalCacheManager
import kotlin.LazyThreadSafetyMode

class ClipboardManager private constructor() {

    /**
     * 使用缓存，按照url保存
     *
     * @return url已在缓存中时返回true
     */
    fun saveIfAbsent(url: String): Boolean {
        // If the cache is not fresh, the URL is saved at once and reported as new.
        if (LocalCacheManager.isFresh(clipboardKey)) {
            try {
                // A parse error is caught and ignored, so the code falls through and overwrites
                // the stored value.
                val jsonArray = JSONArray.parseArray(LocalCacheManager.getValue2(clipboardKey))
                if (jsonArray != null) {
                    if (jsonArray.size > 0) {
                        val size = jsonArray.size
                        var i = 0
                        while (i < size) {
                            // Uses Kotlin ==, so a stored string matches the URL by content.
                            if (jsonArray.get(i) == url) {
                                return true
                            }
                            i++
                        }
                    }
                }
            } catch (e: Exception) {

            }

        }
        // Replaces the stored value instead of adding to it. For example, if ["a"] is stored,
        // saveIfAbsent("b") stores ["b"], and a later saveIfAbsent("a") returns false again.
        LocalCacheManager.saveValue(clipboardKey, JSONArray().apply {
            add(url)
        }.toJSONString())
        return false
    }

    companion object {
        private const val clipboardKey = "clipboard_key"

        /**
         * The single instance is created on first access, under a lock.
         */
        private val instanceLazy: Lazy<ClipboardManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ClipboardManager() }

        val instance: ClipboardManager
            get() = instanceLazy.value
    }

}
