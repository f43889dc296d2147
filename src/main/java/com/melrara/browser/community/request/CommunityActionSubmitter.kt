/*
 * Reports a user action on a piece of content or a reply to the community server and tells a
 * callback whether it was accepted. submitAction hands a SubmitActionTask to the TaskExecutor. Its
 * background step builds an ActionReportRequest with channel bbs, the fixed action type and status
 * "0", posts it and returns the decoded PBResponse for onPostExecute to check.
 */
package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBResponse
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.melrara.browser.community.request.CommunityServerClient.parseResponse
import com.melrara.browser.community.request.CommunityServerClient.serverUrl
import com.zennora.action.api.proto.user.event.report.ActionReportRequest

class CommunityActionSubmitter {

    class SubmitActionTask(private val contentId: String?, private val replyId: String?, private val userId: String?, private val action: String?, private val callback: (Boolean) -> Unit) : TaskCallback<Any?>() {
        /**
         * Sent as the request's action type; every task built here uses the same value.
         */
        private val type = 3

        override fun doInBackground(): Any? {
            return sendRequest()
        }

        /**
         * Reports true only when the server answered with result code 0; an error code or an
         * exception reports false.
         */
        override fun onPostExecute(result: Any?) {
            val resp = result as? PBResponse
            super.onPostExecute(resp)
            callback(resp != null && resp.isSuccess)
        }

        /**
         * Returns the PBResponse whatever its result code, so the success check happens in
         * onPostExecute; only an exception gives null.
         */
        private fun sendRequest(): PBResponse? {
            return try {
                val requestBuilder = ActionReportRequest.newBuilder()
                requestBuilder.setChannel("bbs")
                requestBuilder.setActionType(type)
                requestBuilder.setContentId(contentId)
                requestBuilder.setReplyId(replyId)
                requestBuilder.setUserId(userId)
                requestBuilder.setAction(action)
                requestBuilder.setStatus("0")
                val request = PBUtils.getRequestForCommunity(true, false, "a", "04401012", requestBuilder.build().toByteArray())
                val responseData = WkHttp.post(serverUrl, request, 30000, 30000)
                parseResponse(responseData)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    companion object {
        fun submitAction(contentId: String?, replyId: String?, userId: String?, action: String?, callback: (Boolean) -> Unit) {
            // Returns at once; the callback runs later from the task's post-execute step.
            TaskExecutor.getInstance().execute(SubmitActionTask(contentId, replyId, userId, action, callback))
        }
    }
}
