/*
 * Submits comments or replies, and likes on replies, as background tasks against the community
 * server. submitCommentRequest builds a CommentRequest carrying the current user's key, posts it
 * and decodes only a successful reply into a CommentResponse. CommentSubmitTask2 runs it off the
 * calling thread and passes the response's success flag to its callback, and LikeTask does the
 * same with CommentLikeApi.sendLike and its LikeResponse.
 */
package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.melrara.browser.community.request.CommunityServerClient.parseResponse
import com.melrara.browser.community.request.CommunityServerClient.serverUrl
import com.melrara.browser.community.request.CommunityServerClient.userKey
import com.zennora.forum.api.proto.bbs.comment.create.CommentRequest
import com.zennora.forum.api.proto.bbs.comment.result.CommentResponse
import com.zennora.comment.proto.api.model.like.LikeResponseOuterClass.LikeResponse

object CommentRequester {

    fun submitCommentRequest(contentId: String?, replyId: String?, text: String?, postReply: Boolean, anonymous: Boolean): CommentResponse? {
        try {
            val requestBuilder = CommentRequest.newBuilder()
            requestBuilder.setContentId(contentId)
            requestBuilder.setReplyId(replyId)
            requestBuilder.setText(text)
            requestBuilder.setChannel("bbs")
            // userKey is looked up from UserAccount on every call rather than stored.
            requestBuilder.setUserKey(userKey)
            requestBuilder.setAnonymous(anonymous)
            // postReply only selects between two request codes; the body is the same
            // CommentRequest either way.
            val request = PBUtils.getRequestForCommunity(true, false, "a", if (postReply) "66649303" else "66649304", requestBuilder.build().toByteArray())
            val responseData = WkHttp.post(serverUrl, request, 30000, 30000)
            val pbResponse = parseResponse(responseData)
            // A nonzero result code and an exception both end in null, which CommentSubmitTask2
            // reports as false.
            return if (!pbResponse.isSuccess) null else CommentResponse.parseFrom(pbResponse.serverData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    class CommentSubmitTask2(private val contentId: String?, private val replyId: String?, private val text: String?, private val postReply: Boolean, private val anonymous: Boolean, private val callback: (Boolean) -> Unit) : TaskCallback<Any?>() {

        override fun doInBackground(): Any? {
            return submitCommentRequest(contentId, replyId, text, postReply, anonymous)
        }

        override fun onPostExecute(result: Any?) {
            val resp = result as? CommentResponse
            // The base class receives the cast response, so anything that is not a CommentResponse
            // reaches it as null.
            super.onPostExecute(resp)
            callback(resp?.success ?: false)
        }
    }

    /** Likes or unlikes a reply: the like request of a comment, sent for the reply's id. */
    class LikeTask(private val contentId: String?, private val cmtId: String?, private val replyId: String?, private val like: Boolean, private val isSelf: Boolean, private val callback: (Boolean) -> Unit) : TaskCallback<Any?>() {

        override fun doInBackground(): Any? {
            return CommentLikeApi.sendLike(contentId, replyId, like, isSelf)
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            // A null result from a failed call, or any result that is not a LikeResponse, reports
            // false.
            callback((result as? LikeResponse)?.success ?: false)
        }
    }
}
