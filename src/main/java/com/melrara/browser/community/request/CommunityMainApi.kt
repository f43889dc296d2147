/*
 * Fetches one page of the community feed and turns each feed item into a CommunityMainItem with
 * optional link and collect details. CommunityMainTask calls fetchCommunityMain, which forwards to
 * requestCommunityMain with a command id supplied by the caller. The request carries the page
 * number and the companion cursor. When the response arrives, the task walks the items and writes
 * each item's cursor into that same companion field, so the next request sends the cursor of the
 * previous page's last item. That cursor is shared by every task of this class.
 */
package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.melrara.browser.community.model.CollectItem
import com.melrara.browser.community.model.CommunityMainItem
import com.melrara.browser.community.model.LinkItem
import com.melrara.browser.community.util.CommunityUtils
import com.zennora.feed.proto.api.FeedRequestOuterClass.FeedRequest
import com.zennora.feed.proto.api.FeedResponseOuterClass.FeedResponse
import com.zennora.feed.proto.model.PaginationOuterClass.Pagination

class CommunityMainApi {

    /**
     * Loads one feed page. The callback gets (0, items) on success, possibly an empty list, and
     * (-1, null) when no response arrived or the server answered with an error code.
     */
    class CommunityMainTask(
        private val api: CommunityMainApi,
        private val page: Int,
        private val cmdId: String?,
        private val callback: (Int, ArrayList<CommunityMainItem>?) -> Unit
    ) : TaskCallback<Any?>() {
        override fun doInBackground(): FeedResponse? {
            return fetchCommunityMain(page, cmdId)
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            val items = ArrayList<CommunityMainItem>()
            val response = result as FeedResponse?
            if (response == null) {
                callback(-1, null)
                return
            }
            response.itemList?. let { feedItems ->
                for (item in feedItems) {
                    // The cursor is assigned before the item is converted, so after the loop it
                    // holds the last item's cursor, and an empty page leaves the previous value in
                    // place. For example, items with cursors 11, 12 and 13 leave 13 for the next
                    // request.
                    cursor = item.cursor
                    val contentId = item.contentId
                    var userId: String? = null
                    var avatar: String? = null
                    var userName: String? = null
                    // Without a user block the three user fields stay null in the item.
                    item.user?. let {
                        userId = it.userId
                        avatar = it.avatar
                        userName = it.userName
                    }
                    val postTime = CommunityUtils.formatTime(item.postTime)
                    val content = item.content
                    val type = item.type
                    var link: LinkItem? = null
                    // The image is optional within the link, so a link without an image still
                    // produces a LinkItem with a null image URL; the same holds for collect below.
                    item.link?. let {
                        link = LinkItem(it.image?.url, it.title, it.url)
                    }
                    var collect: CollectItem? = null
                    item.collect?.let {
                        collect = CollectItem(it.image?.url, it.title, it.dirCnt, it.collectCnt,
                            it.collectId, it.shareKey)
                    }
                    val likeCnt = item.likeCnt
                    val liked = item.liked
                    val replyCnt = item.replyCnt
                    items.add(CommunityMainItem(
                        id = contentId, userId = userId, avatar = avatar,
                        userName = userName, publishTime = postTime, content = content,
                        shareType = type, link = link, collect = collect,
                        likeNum = likeCnt, liked = liked, commentCnt = replyCnt))
                }
            }
            callback(0, items)
        }
    }

    companion object {

        // Paging cursor taken from the last loaded item
        var cursor = 0L

        fun fetchCommunityMain(page: Int, cmdId: String?): FeedResponse? {
            return requestCommunityMain(page, cmdId)
        }

        /**
         * Sends both the page number and the shared cursor. Any exception is printed and becomes
         * null, which the task reports as -1; a nonzero result code also gives null.
         */
        private fun requestCommunityMain(page: Int, cmdId: String?): FeedResponse? {
            return try {
                val body = FeedRequest.newBuilder()
                val pagination = Pagination.newBuilder()
                pagination.setPage(page)
                pagination.setDefaultPageSize()
                // The cursor starts at 0, so the first request sends 0 alongside the page number.
                pagination.setCursor(cursor)
                body.setPagination(pagination)
                val bodyData = body.build().toByteArray()
                val res = PBUtils.getRequestForCommunity(true, false,
                    "a",
                    cmdId,
                    bodyData
                )
                val resStr = WkHttp.post(CommunityServerClient.serverUrl, res, 30 * 1000,
                    30 * 1000)
                val response = CommunityServerClient.parseResponse(resStr)
                if (!response.isSuccess) null else FeedResponse.parseFrom(response.serverData)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
