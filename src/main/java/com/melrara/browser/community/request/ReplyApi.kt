/*
 * Posts a reply under a parent comment and reports only whether it succeeded. ReplyTask's
 * doInBackground calls postReply, which builds the request, posts it and parses the answer.
 * onPostExecute passes true to the callback only when a response arrived and its success flag is
 * set.
 */
package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.zennora.comment.proto.api.model.comment.ReplyRequestOuterClass.ReplyRequest
import com.zennora.comment.proto.api.model.comment.ReplyResponseOuterClass.ReplyResponse

class ReplyApi {

    class ReplyTask(
        private val api: ReplyApi,
        private val parentId: String?,
        private val userId: String?,
        private val contentId: String?,
        private val content: String?,
        private val callback: (Boolean) -> Unit
    ) : TaskCallback<Any?>() {
        /**
         * Every reply sent through this task is marked as written by the author, and the
         * constructor offers no way to change it.
         */
        private val isAuthor = true

        override fun doInBackground(): ReplyResponse? {
            return postReply(parentId, userId, contentId, content, isAuthor)
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            val response = result as ReplyResponse?
            callback(response != null && response.success)
        }
    }

    companion object {
        internal fun postReply(
            parentId: String?,
            userId: String?,
            contentId: String?,
            content: String?,
            isAuthor: Boolean
        ): ReplyResponse? {
            return try {
                // A null contentId skips the request and returns null, so the callback gets false;
                // an exception or an unsuccessful server answer ends the same way.
                contentId?.let {
                    val body = ReplyRequest.newBuilder()
                    body.setSource("bbs")
                    body.setContent(content)
                    // parentId, userId and content are set as given, and only contentId is checked
                    // before sending.
                    body.setParentId(parentId)
                    body.setUserId(userId)
                    body.setContentId(it)
                    body.setAuthor(isAuthor)
                    val res = PBUtils.getRequestForCommunity(
                        true, false,
                        "a", "66649102", body.build().toByteArray()
                    )
                    val resStr = WkHttp.post(
                        CommunityServerClient.serverUrl, res, 30 * 1000,
                        30 * 1000
                    )
                    val response = CommunityServerClient.parseResponse(resStr)
                    if (!response.isSuccess) null else ReplyResponse.parseFrom(response.serverData)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
