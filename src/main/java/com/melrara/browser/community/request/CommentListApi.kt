/*
 * Loads one page of comments for a content item and converts the protobuf comments, with their
 * nested reply lists, into CommentItem objects. CommentListTask2 fetches with the companion's
 * weight and sequence. After a non-empty page it copies the response's weight and sequence back
 * into those same companion fields, so each load continues from where the previous one stopped.
 * This paging position is shared by every task and every content id, and reset puts both values
 * back to -1, their state before any page has loaded. Replies are converted by the private,
 * recursive toReplyItems, reached through convertComments with a CommentListApi instance.
 */
package com.melrara.browser.community.request

import com.elbebex.core.WkHttp
import com.elbebex.core.protobuf.PBUtils
import com.melrara.api.task.TaskExecutor.TaskCallback
import com.melrara.browser.community.model.CommentItem
import com.melrara.browser.community.model.CommentReplyItem
import com.melrara.browser.community.util.CommunityUtils
import com.zennora.comment.proto.api.model.comment.CommentListRequestOuterClass.CommentListRequest
import com.zennora.comment.proto.api.model.comment.CommentListResponseOuterClass.CommentListResponse
import com.zennora.comment.proto.api.model.reply.ReplyDataOuterClass.ReplyData

class CommentListApi {
    class CommentListTask2(
        private val api: CommentListApi,
        private val contentId: String?,
        private val callback: (Boolean, ArrayList<CommentItem>?) -> Unit,
        private val shareType: Int?,
        private val authorUserId: String?
        ) :
        TaskCallback<Any?>() {

        override fun doInBackground(): CommentListResponse? {
            // weight and sequence here are the companion fields, not task properties, so they are
            // read when the task runs rather than when it is built.
            return fetchComments(contentId, weight, sequence)
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            val response = result as CommentListResponse?
            if (response == null) {
                callback(false, null)
                return
            }
            // An empty page reports success with an empty list and leaves the paging position
            // unchanged.
            if (response.commentList.isNullOrEmpty()) {
                callback(true, ArrayList<CommentItem>())
                return
            }
            val list = ArrayList<CommentItem>()
            response.commentList?. let { listComments ->
                for (item in listComments) {
                    val commentItem = CommentItem()
                    commentItem.run {
                        likeCnt = item.likeCnt
                        // Inside run the bare names resolve to CommentItem's own properties first,
                        // so the label this@CommentListTask2 is needed to read the task's values,
                        // while this. on the left makes the item's property explicit.
                        this.shareType = this@CommentListTask2.shareType
                        this.contentId = this@CommentListTask2.contentId
                        authorUserId = this@CommentListTask2.authorUserId
                        cmtId = item.cmtId
                        item.user?.let { user ->
                            avatar = user.headUrl
                            commentUserId = user.userId
                            commentUserName = user.userName
                        }
                        content = item.content
                        isAuthor = item.author
                        isSelf = item.self
                        isAuthorLike = item.authorLike
                        isLiked = item.liked
                        isHot = item.hot
                        replyCnt = item.replyCnt
                        commentTime = CommunityUtils.formatTime(item.commentTime)
                        hotReplies = convertComments(api, item.hotRepliesList)
                        authorReplies = convertComments(api, item.authorRepliesList)
                        quoteReplies = convertComments(api, item.quoteRepliesList)
                        // Every item of a page carries the same response-level sequence, weight
                        // and query time.
                        this.sequence = response.sequence
                        this.weight = response.weight
                        this.queryTime = response.queryTime
                    }
                    // Outside run these names resolve to the companion fields. The same values are
                    // written on every iteration, so after the loop the companion holds the
                    // position of the latest response.
                    weight = response.weight
                    sequence = response.sequence
                    list.add(commentItem)
                }
            }
            callback(true, list)
        }
    }

    /**
     * Returns null for a null list and otherwise a list of the same size, possibly empty. Each
     * reply's quoteReplyList is converted by this same method, so nested quotes become nested
     * CommentReplyItem lists as deep as the data goes.
     */
    private fun toReplyItems(replies: List<ReplyData>?): ArrayList<CommentReplyItem>? {
        var listReplies: ArrayList<CommentReplyItem>? = null
        replies?.let {
            listReplies = ArrayList()
            for (item in replies) {
                val comment = CommentReplyItem()
                with(comment) {
                    cmtId = item.cmtId
                    avatar = item.user?.avatar
                    userId = item.user?.userId
                    userName = item.user?.userName
                    content = item.content
                    isAuthor = item.author
                    isLike = item.like
                    isSelf = item.self
                    isAuthorLike = item.authorLike
                    likeCnt = item.likeCnt
                    replyCnt = item.replyCnt
                    quoteReply = toReplyItems(item.quoteReplyList)
                }
                listReplies?.add(comment)
            }
        }
        return listReplies
    }

    companion object {
        // Paging position of the last loaded comment page
        var sequence = -1L
        var weight= -1

        fun fetchComments(contentId: String?, weight: Int, sequence: Long): CommentListResponse? {
            return requestComments(contentId, weight, sequence)
        }

        fun convertComments(api: CommentListApi, replies: List<ReplyData>?): ArrayList<CommentReplyItem>? {
            return api.toReplyItems(replies)
        }

        fun reset() {
            sequence = -1
            weight = -1
        }

        private fun requestComments(contentId: String?, weight: Int, sequence: Long): CommentListResponse? {
            return try {
                // A null content id skips the request and yields null, which the task reports as
                // (false, null); any exception or unsuccessful answer does the same.
                contentId?.let {
                    val body = CommentListRequest.newBuilder()
                    body.setSource("bbs")
                    body.setUserKey(CommunityServerClient.userKey)
                    body.setContentId(it)
                    body.setDefaultPageSize()
                    body.setWeight(weight)
                    body.setSequence(sequence)
                    val bodyData = body.build().toByteArray()
                    val res = PBUtils.getRequestForCommunity(true, false,
                        "a",
                        "66649105",
                        bodyData
                    )
                    val resStr = WkHttp.post(CommunityServerClient.serverUrl, res, 30 * 1000,
                        30 * 1000)
                    val response = CommunityServerClient.parseResponse(resStr)
                    if (!response.isSuccess) null else CommentListResponse.parseFrom(response.serverData)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
