/*
 * Creates forum posts and deletes the user's own replies through background tasks.
 * submitBbsRequest builds a CreatePostRequest on channel bbs, posts it and returns a
 * CreatePostResponse only when the reply is successful. PostSubmitTask always sends it as not
 * anonymous and reports the response's success flag. DeleteTask hands its ids to
 * ReplyApi.postReply with the last argument set to true and reports the ReplyResponse success
 * flag.
 */
package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.melrara.browser.community.request.CommunityServerClient.parseResponse
import com.melrara.browser.community.request.CommunityServerClient.serverUrl
import com.zennora.forum.api.proto.bbs.content.create.CreatePostRequest
import com.zennora.forum.api.proto.bbs.content.result.CreatePostResponse
import com.zennora.comment.proto.api.model.comment.ReplyResponseOuterClass.ReplyResponse

object PostRequester {

    fun submitBbsRequest(bizId: String?, title: String?, content: String?, url: String?, imgs: String?, anonymous: Boolean): CreatePostResponse? {
        return try {
            val requestBuilder = CreatePostRequest.newBuilder()
            requestBuilder.setChannel("bbs")
            requestBuilder.setContent(content)
            requestBuilder.setUrl(url)
            requestBuilder.setBizId(bizId)
            requestBuilder.setImgs(imgs)
            requestBuilder.setAnonymous(anonymous)
            requestBuilder.setTitle(title)
            val request = PBUtils.getRequestForCommunity(true, false, "a", "66649202", requestBuilder.build().toByteArray())
            val responseData = WkHttp.post(serverUrl, request, 30000, 30000)
            val pbResponse = parseResponse(responseData)
            // An unsuccessful result code and an exception both become null, which PostSubmitTask
            // reports as false.
            if (!pbResponse.isSuccess) null else CreatePostResponse.parseFrom(pbResponse.serverData)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    class PostSubmitTask(private val bizId: String?, private val title: String?, private val content: String?, private val url: String?, private val imgs: String?, private val callback: (Boolean) -> Unit) : TaskCallback<Any?>() {

        /**
         * Fixed for every PostSubmitTask; the constructor takes no anonymous flag, so posts sent
         * through this task are never anonymous.
         */
        private val anonymous = false

        override fun doInBackground(): Any? {
            return submitBbsRequest(bizId, title, content, url, imgs, anonymous)
        }

        override fun onPostExecute(result: Any?) {
            val resp = result as? CreatePostResponse
            super.onPostExecute(resp)
            callback(resp?.success ?: false)
        }
    }

    /** Deletes the user's own reply: the delete request of a comment, naming the reply. */
    class DeleteTask(private val userKey: String?, private val userId: String?, private val contentId: String?, private val cmtId: String?, private val replyId: String?, private val callback: (Boolean) -> Unit) : TaskCallback<Any?>() {

        override fun doInBackground(): Any? {
            return ReplyApi.postReply(userKey, userId, contentId, replyId, true)
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            // A null result from a failed call, or any result that is not a ReplyResponse, reports
            // false.
            callback((result as? ReplyResponse)?.success ?: false)
        }
    }
}
