/*
 * Posts a reply that quotes an existing reply and reports the outcome as an (error, result) pair
 * of strings. submitQuoteReply rejects null or empty text immediately and otherwise queues a
 * QuoteReplyTask, whose doInBackground calls sendQuoteReply to build, post and parse the request.
 * onPostExecute applies the same mapping as comment submission. A missing response or blank result
 * gives "submit comment error", the result "W.TM.1014" is returned as the error, and any other
 * result goes to the second argument.
 */
package com.melrara.browser.community.request

import android.text.TextUtils
import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.zennora.comment.proto.api.model.comment.QuoteReplyResponseOuterClass.QuoteReplyResponse
import com.zennora.comment.proto.api.model.reply.QuoteReplyRequestOuterClass.QuoteReplyRequest

class QuoteReplyApi {

    class QuoteReplyTask(private val api: QuoteReplyApi,
                            private val replyId: String?,
                            private val contentId: String?,
                            private val userId: String?,
                            private val quoteUserId: String?,
                            private val content: String?,
                         private val isAuthor: Boolean,
                         private val callback: (String?, String?) -> Unit): TaskCallback<Any?>() {

        /**
         * These values are sent with every quote reply from this task: isSelf is always false and
         * no extras are added.
         */
        private val isSelf = false
        private val extras: HashMap<String, String>? = null

        override fun doInBackground(): QuoteReplyResponse? {
            return sendQuoteReply(replyId, contentId, userId, quoteUserId, content, isSelf, isAuthor, extras)
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            val response = result as QuoteReplyResponse?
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

        fun submitQuoteReply(
            api: QuoteReplyApi,
            replyId: String?,
            contentId: String?,
            userId: String?,
            content: String?,
            isAuthor: Boolean,
            callback: (String?, String?) -> Unit
        ) {
            if (!TextUtils.isEmpty(content)) {
                TaskExecutor.getInstance().execute(
                    QuoteReplyTask(api, replyId,
                        contentId, userId, "", content,
                        isAuthor, callback)
                )
            } else {
                // This rejection passes an empty string, not null, as the second argument, so the
                // result argument is non-null even in this error case.
                callback("content empty", "")
            }
        }

        internal fun sendQuoteReply(
            replyId: String?,
            contentId: String?,
            userId: String?,
            quoteUserId: String?,
            content: String?,
            isSelf: Boolean,
            isAuthor: Boolean,
            extras: HashMap<String, String>?
        ): QuoteReplyResponse? {
            return try {
                // A null contentId returns null without sending, which the task reports as the
                // generic error; exceptions and unsuccessful answers also become null.
                contentId?.let {
                    val body = QuoteReplyRequest.newBuilder()
                    body.setSource("bbs")
                    body.setUserId(userId)
                    body.setQuoteUserId(quoteUserId)
                    // contentId is the same non-null value as the let parameter here.
                    body.setContentId(contentId)
                    body.setReplyId(replyId)
                    body.setContent(content)
                    body.setSelf(isSelf)
                    body.setAuthor(isAuthor)
                    extras?.forEach { (k, v) -> body.putExtras(k, v) }
                    val res = PBUtils.getRequestForCommunity(true, false, "a",
                        "66649201", body.build().toByteArray()
                    )
                    val resStr = WkHttp.post(CommunityServerClient.serverUrl,
                        res, 30 * 1000, 30 * 1000)
                    val response = CommunityServerClient.parseResponse(resStr)
                    if (!response.isSuccess) null else QuoteReplyResponse.parseFrom(response.serverData)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    }
}
