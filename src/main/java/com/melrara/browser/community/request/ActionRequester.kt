/*
 * Sends a like or unlike for one content id to the community server and reports the outcome to a
 * listener. sendAction runs requestAction in the TaskExecutor's background step, which builds a
 * LikeActionRequest, posts it and decodes the reply with CommunityServerClient.parseResponse;
 * onPostExecute then turns that PBResponse into a Boolean.
 */
package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBResponse
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.melrara.browser.community.request.CommunityServerClient.parseResponse
import com.melrara.browser.community.request.CommunityServerClient.serverUrl
import com.zennora.community.api.like.action.LikeActionRequest

class ActionRequester {

    fun sendAction(action: String?, isLike: Boolean, listener: (Boolean) -> Unit) {
        // A null action reports false at once on the calling thread and starts no background task.
        action ?: run {
            listener(false)
            return
        }
        TaskExecutor.getInstance().execute(object : TaskCallback<Any?>() {
            override fun doInBackground(): Any? {
                return requestAction(action, isLike)
            }

            override fun onPostExecute(result: Any?) {
                super.onPostExecute(result)
                // Only a response with result code 0 counts as success; an error code or an
                // exception gives false.
                listener((result as? PBResponse)?.isSuccess == true)
            }
        })
    }

    companion object {
        fun requestAction(action: String?, isLike: Boolean): PBResponse? {
            try {
                val requestBuilder = LikeActionRequest.newBuilder()
                requestBuilder.setContentId(action)
                // isLike only selects which of two request codes wraps the same LikeActionRequest
                // body.
                var request = PBUtils.getRequestForCommunity(true, false, "a", if (isLike) "66650051" else "66650052", requestBuilder.build().toByteArray())
                val responseData = WkHttp.post(serverUrl, request, 30000, 30000)
                // The PBResponse is returned whatever its result code; only an exception from
                // building, posting or parsing yields null.
                return parseResponse(responseData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
