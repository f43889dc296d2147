/*
 * Sends a like or unlike for a content item through the task executor and reports a single Boolean
 * to the listener. toggleLike checks the content id first. The task's doInBackground then calls
 * sendLike, and onPostExecute reduces the response to true only when one arrived and its success
 * flag is set.
 */
package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.zennora.comment.proto.api.model.like.LikeRequestOuterClass.LikeRequest
import com.zennora.comment.proto.api.model.like.LikeResponseOuterClass.LikeResponse

class CommentLikeApi {

    fun toggleLike(contentId: String?, userId: String?, isLiked: Boolean, isAuthor: Boolean, listener: (Boolean) -> Unit) {
        if (contentId != null) {
            TaskExecutor.getInstance().execute(object : TaskCallback<Any?>() {
                override fun doInBackground(): LikeResponse? {
                    return sendLike(contentId, userId, isLiked, isAuthor)
                }

                override fun onPostExecute(result: Any?) {
                    super.onPostExecute(result)
                    val response = result as LikeResponse?
                    listener(response != null && response.success)
                }
            })
        } else {
            // A null content id fails at once, on the calling thread, without queuing a task.
            listener(false)
        }
    }

    companion object {

        internal fun sendLike(contentId: String?, userId: String?, isLiked: Boolean, isAuthor: Boolean): LikeResponse? {
            return try {
                val body = LikeRequest.newBuilder()
                body.setContentId(contentId)
                body.setUserId(userId)
                body.setSource("bbs")
                body.setUserKey(CommunityServerClient.userKey)
                body.setAuthor(isAuthor)
                // isLiked chooses between two command strings, so the same request body serves
                // both directions. Any exception or unsuccessful answer returns null, which the
                // listener sees as false.
                val res = PBUtils.getRequestForCommunity(true, false,
                    "a",
                    if(isLiked) "66649301" else "66649302", body.build().toByteArray())
                val resStr = WkHttp.post(CommunityServerClient.serverUrl,
                    res, 30 * 1000, 30 * 1000)
                val response = CommunityServerClient.parseResponse(resStr)
                if (!response.isSuccess) null else LikeResponse.parseFrom(response.serverData)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
