/*
 * Keeps a lazily created shared list of crawl requests and starts each valid new request as it is
 * added.
 */
package com.melrara.browser.webcore.spider

import com.melrara.framework.util.Logger

class WebSpiderManager {
    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WebSpiderManager()
        }

        val instance: WebSpiderManager
            get() {
                return lazyInstance.value
            }
    }

    @JvmField
    val requests = arrayListOf<CrawlRequest>()

    fun addRequest(request: CrawlRequest) {
        // Requests equal to one already listed are ignored and not restarted.
        if (requests.contains(request)) {
            return
        }

        if (!request.isValid()) {
            Logger.print("WebSpiderRequest require set url and parseJs...")
            return
        }

        requests.add(request)

        // Started right after it is listed, with its own target.
        request.start(request.target)
    }
}
