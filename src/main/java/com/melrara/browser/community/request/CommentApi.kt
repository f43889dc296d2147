/*
 * Submits a new comment on a content item and reports the outcome through a callback of two
 * strings, (error, result). submitComment rejects null or empty text at once with "content empty".
 * Otherwise it queues a SubmitCommentTask, whose doInBackground calls postComment, which forwards
 * to sendComment to build the request, post it and parse the reply. onPostExecute then turns the
 * response, or null for any failure, into exactly one callback call. On this path isSelf is fixed
 * to false and no extras are sent.
 */
package com.melrara.browser.community.request

import android.text.TextUtils
import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.zennora.comment.proto.api.model.comment.SubmitCommentRequestOuterClass.SubmitCommentRequest
import com.zennora.comment.proto.api.model.comment.SubmitCommentResponseOuterClass.SubmitCommentResponse

class CommentApi {

    class SubmitCommentTask(private val api: CommentApi,
                            private val userId: String?,
                            private val contentId: String?,
                            private val content: String?,
                            private val isAuthor: Boolean,
                            private val callback: (String?, String?) -> Unit): TaskCallback<Any?>() {

        private val isSelf = false
        private val extras: HashMap<String, String>? = null

        override fun doInBackground(): SubmitCommentResponse? {
            return postComment(userId, contentId, content, isSelf, isAuthor, extras)
        }

        /**
         * Exactly one callback argument is non-null. A missing response or a blank result gives
         * the generic error, the result "W.TM.1014" is passed back as the error itself, and any
         * other result string is delivered as the second argument.
         */
        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            val response = result as SubmitCommentResponse?
            if (response == null || TextUtils.isEmpty(response.result)) {
                callback("submit comment error", null)
            } else {
                if ("W.TM.1014" == response.result) {
                    callback("W.TM.1014", null)
                } else {
                    callback(null, response.result)
                }
            }
        }
    }

    companion object {

        fun postComment(
            userId: String?,
            contentId: String?,
            content: String?,
            isSelf: Boolean,
            isAuthor: Boolean,
            extras: HashMap<String, String>?
        ): SubmitCommentResponse? {
            return sendComment(userId, contentId, content, isSelf, isAuthor, extras)
        }

        fun submitComment(api: CommentApi, userId: String?, contentId: String?, content: String?, isAuthor: Boolean, callback: (String?, String?) -> Unit) {
            if (!TextUtils.isEmpty(content)) {
                TaskExecutor.getInstance().execute(SubmitCommentTask(api, userId, contentId, content, isAuthor, callback))
            } else {
                callback("content empty", null)
            }
        }

        private fun sendComment(
            userId: String?,
            contentId: String?,
            content: String?,
            isSelf: Boolean,
            isAuthor: Boolean,
            extras: HashMap<String, String>?
        ): SubmitCommentResponse? {
            return try {
                // With a null contentId the let block is skipped and null is returned, which the
                // task reports as "submit comment error". A thrown exception or an unsuccessful
                // server answer also ends as null.
                contentId?.let {
                    val body = SubmitCommentRequest.newBuilder()
                    body.setSource("bbs")
                    body.setContentId(it)
                    body.setUserId(userId)
                    body.setContent(content)
                    body.setSelf(isSelf)
                    body.setAuthor(isAuthor)
                    // Extras are copied into the request map entry by entry, and a null map adds
                    // nothing.
                    extras?.forEach { (k, v) -> body.putExtras(k, v) }
                    val res = PBUtils.getRequestForCommunity(true, false,
                        "a", "66649101", body.build().toByteArray())
                    val resStr = WkHttp.post(CommunityServerClient.serverUrl, res, 30 * 1000,
                        30 * 1000)
                    val response = CommunityServerClient.parseResponse(resStr)
                    if (!response.isSuccess) null else SubmitCommentResponse.parseFrom(response.serverData)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    }
}
