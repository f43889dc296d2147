/*
 * Loads one page of replies under a comment and turns them into CommentReplyItem models.
 * loadReplies runs fetchReplies in the background with the companion's lastWeight and lastSequence
 * as the paging cursor, and onPostExecute passes the response to parseReplies, which maps each
 * ReplyInfo and recurses into quoted replies. While mapping, parseReplies copies the response's
 * sequence, weight and flag into the companion fields, so the next loadReplies continues from the
 * page just received. These fields are static and shared by every loader instance, and resetState
 * puts them back to their starting values.
 */
package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.melrara.browser.community.model.CommentReplyItem
import com.melrara.browser.community.request.CommunityServerClient.parseResponse
import com.melrara.browser.community.request.CommunityServerClient.serverUrl
import com.melrara.browser.community.util.CommunityUtils
import com.zennora.forum.api.proto.bbs.content.list.ReplyListResponse
import com.zennora.forum.api.proto.bbs.content.query.ReplyListRequest
import com.zennora.forum.api.proto.bbs.content.reply.ReplyInfo

class CommentReplyLoader {

    fun loadReplies(contentId: String?, replyId: String?, callback: (ArrayList<CommentReplyItem>?) -> Unit) {
        TaskExecutor.getInstance().execute(object : TaskCallback<Any?>() {
            override fun doInBackground(): Any? {
                // The cursor is read when the background step runs; before any page and after
                // resetState both values are -1, and because they are non-null they are still set
                // on the request.
                return fetchReplies(contentId, replyId, lastWeight, lastSequence)
            }

            override fun onPostExecute(result: Any?) {
                val resp = result as? ReplyListResponse
                super.onPostExecute(resp)
                // Null covers a missing content id, a nonzero result code and any exception in
                // requestReplies.
                if (resp == null) {
                    callback(null)
                    return
                } else {
                    CommunityUtils.logError("fxa", "ReplyRequest size->" + resp.replyList.size)
                    callback(parseRepliesFor(this@CommentReplyLoader, contentId, resp, resp.replyList))
                }
            }
        })
    }

    /**
     * Returns null only for a null list; an empty list gives an empty result and leaves the cursor
     * unchanged.
     */
    private fun parseReplies(contentId: String?, response: ReplyListResponse, items: MutableList<ReplyInfo>?): ArrayList<CommentReplyItem>? {
        if (items == null) {
            return null
        }
        val replyItems = ArrayList<CommentReplyItem>()
        items.forEach {
            val replyItem = CommentReplyItem()
            replyItem.contentId = contentId
            replyItem.replyId = it.replyId
            replyItem.cmtId = it.cmtId
            replyItem.avatar = it.user?.avatar
            replyItem.userId = it.user?.userId
            replyItem.userName = it.user?.userName
            replyItem.replyTime = CommunityUtils.formatTime(it.replyTime)
            replyItem.content = it.content
            replyItem.isAuthor = it.author
            replyItem.isLike = it.like
            replyItem.isSelf = it.self
            replyItem.isAuthorLike = it.authorLike
            replyItem.likeCnt = it.likeCnt
            replyItem.replyCnt = it.replyCnt
            // Quoted replies go through the same mapping, so each nested item carries the same
            // contentId, sequence and weight as its parent.
            replyItem.quoteReply = parseReplies(contentId, response, it.quoteReplyList)
            replyItem.sequence = response.sequence
            replyItem.weight = response.weight
            // Every item writes the cursor from the same response, so after the loop it holds that
            // response's values, whether the page had one item or twenty.
            lastSequence = response.sequence
            lastWeight = response.weight
            lastFlag = response.flag
            replyItems.add(replyItem)
        }
        return replyItems
    }

    companion object {
        // Paging cursor taken from the last reply list response
        var lastSequence: Long = -1
        var lastWeight: Int = -1
        @JvmStatic
        fun fetchReplies(contentId: String?, replyId: String?, weight: Int?, sequence: Long?): ReplyListResponse? {
            return requestReplies(contentId, replyId, weight, sequence)
        }
        @JvmStatic
        fun parseRepliesFor(loader: CommentReplyLoader, contentId: String?, response: ReplyListResponse, items: MutableList<ReplyInfo>?): ArrayList<CommentReplyItem>? {
            return loader.parseReplies(contentId, response, items)
        }

        fun resetSequence() {
            lastSequence = -1
        }
        fun resetWeight() {
            lastWeight = -1
        }
        var lastFlag = 0
        /**
         * Clears the cursor and flag, so the next loadReplies sends -1 for both weight and
         * sequence again.
         */
        fun resetState() {
            resetSequence()
            resetWeight()
            lastFlag = 0
        }
        private fun requestReplies(contentId: String?, replyId: String?, weight: Int?, sequence: Long?): ReplyListResponse? {
            contentId ?: return null
            return try {
                val requestBuilder = ReplyListRequest.newBuilder()
                requestBuilder.setChannel("bbs")
                requestBuilder.setContentId(contentId)
                requestBuilder.clearPageSize()
                requestBuilder.setReplyId(replyId)
                // A null weight or sequence leaves its field unset, but loadReplies always passes
                // the non-null companion values, so on that path both are set.
                weight?.let { requestBuilder.setWeight(it) }
                sequence?.let { requestBuilder.setSequence(it) }
                val request = PBUtils.getRequestForCommunity(true, false, "a", "66649204", requestBuilder.build().toByteArray())
                val responseData = WkHttp.post(serverUrl, request, 30000, 30000)
                val pbResponse = parseResponse(responseData)
                // Only a successful PBResponse is parsed as a ReplyListResponse; otherwise
                // serverData is null or an error body and is not read.
                if (!pbResponse.isSuccess) null else ReplyListResponse.parseFrom(pbResponse.serverData)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
