package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.melrara.browser.community.model.LikeItem
import com.melrara.browser.community.request.CommunityServerClient.parseResponse
import com.melrara.browser.community.request.CommunityServerClient.serverUrl
import com.zennora.community.api.like.request.LikeListRequest
import com.zennora.community.api.like.response.LikeListResponse

class LikeFetcher {

    companion object {
        fun fetchLikes(contentId: String?, sequence: Int): LikeListResponse? {
            return requestLikes(contentId, sequence)
        }

        /**
         * A null contentId returns null without a network call, and the task then reports failure;
         * so does a nonzero result code.
         */
        private fun requestLikes(contentId: String?, sequence: Int): LikeListResponse? {
            contentId ?: return null
            return try {
                val postBuilder = LikeListRequest.newBuilder()
                postBuilder.setContentId(contentId)
                // Page size is cleared to its protobuf default, so only contentId and sequence
                // steer paging.
                postBuilder.clearPageSize()
                postBuilder.setSequence(sequence)
                val postRequest = PBUtils.getRequestForCommunity(true, false, "a", "66650053", postBuilder.build().toByteArray())
                val responseData = WkHttp.post(serverUrl, postRequest, 30000, 30000)
                val pbResponse = parseResponse(responseData)
                if (!pbResponse.isSuccess) null else LikeListResponse.parseFrom(pbResponse.serverData)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    class LikeListTask(private val contentId: String?, private val sequence: Int, private val callback: (Boolean, ArrayList<LikeItem>?) -> Unit) : TaskCallback<Any?>() {

        override fun doInBackground(): Any? {
            return fetchLikes(contentId, sequence)
        }

        /**
         * The Boolean is true whenever a response with result code 0 arrived, so true with an
         * empty list means no likes. Null entries in itemList still add a LikeItem whose fields
         * are null.
         */
        override fun onPostExecute(result: Any?) {
            val resp = result as? LikeListResponse
            super.onPostExecute(resp)
            if (resp == null) {
                callback(false, null)
                return
            }
            val list = ArrayList<LikeItem>()
            resp.itemList?.forEach {
                list.add(LikeItem(it?.avatar, it?.userId))
            }
            callback(true, list)
        }
    }
}
