/*
 * Loads the main item of one piece of content and converts it into a CommunityMainItem for
 * display. fetchMainItem posts a MainItemRequest and parses a successful reply into a
 * MainItemResponse. MainItemTask runs that in the background, then maps the item's user, link and
 * collect parts into the model. It calls back with null when the response or its item is missing.
 */
package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.melrara.browser.community.model.CollectItem
import com.melrara.browser.community.model.CommunityMainItem
import com.melrara.browser.community.model.LinkItem
import com.melrara.browser.community.request.CommunityServerClient.parseResponse
import com.melrara.browser.community.request.CommunityServerClient.serverUrl
import com.melrara.browser.community.util.CommunityUtils
import com.zennora.community.api.main.request.MainItemRequest
import com.zennora.community.api.main.response.MainItemResponse

object MainItemFetcher {

    /**
     * Returns null on an unsuccessful result code or on any exception thrown while building,
     * posting or parsing.
     */
    fun fetchMainItem(contentId: String?): MainItemResponse? {
        return try {
            val requestBuilder = MainItemRequest.newBuilder()
            requestBuilder.setContentId(contentId)
            val request = PBUtils.getRequestForCommunity(true, false, "a", "66650011", requestBuilder.build().toByteArray())
            val responseData = WkHttp.post(serverUrl, request, 30000, 30000)
            val pbResponse = parseResponse(responseData)
            // parseResponse always returns a PBResponse; on error codes serverData is null or
            // holds the raw error body, and neither is parsed.
            if (!pbResponse.isSuccess) null else MainItemResponse.parseFrom(pbResponse.serverData)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    class MainItemTask(private val contentId: String?, private val callback: (CommunityMainItem?) -> Unit) : TaskCallback<Any?>() {
        override fun doInBackground(): Any? {
            return fetchMainItem(contentId)
        }
        override fun onPostExecute(result: Any?) {
            // The base class gets the cast value, so anything that is not a MainItemResponse
            // reaches it as null.
            val resp = result as? MainItemResponse
            super.onPostExecute(resp)
            if (resp == null) {
                callback(null)
                return
            }
            val model = resp.item
            if (model == null) {
                callback(null)
                return
            }
            model.let {
                // Optional parts map to null: a missing user leaves its three fields null, a
                // missing link or collect becomes null, and the image and cover urls get their own
                // null checks.
                callback(CommunityMainItem(
                    it.contentId,
                    it.user?.userId,
                    it.user?.nickname,
                    it.user?.avatar,
                    CommunityUtils.formatTime(it.publishTime),
                    it.content,
                    it.category,
                    it.link?.let { link -> LinkItem(link.image?.url, link.title, link.url) },
                    it.collect?.let { collect -> CollectItem(collect.cover?.url, collect.title, collect.dirCnt, collect.collectCnt, collect.collectId, collect.shareKey) },
                    it.likeCount,
                    it.liked,
                    it.commentCount
                ))
            }
        }
    }
}
