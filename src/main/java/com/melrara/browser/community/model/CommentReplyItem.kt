/*
 * Holds one comment reply as mutable fields; quoteReply nests further replies of this same type.
 */
package com.melrara.browser.community.model

/**
 * All parameters have defaults, so the JVM class also gets a no-argument constructor.
 */
data class CommentReplyItem(
    var contentId: String? = null,
    var replyId: String? = null,
    var cmtId: String? = null,
    var content: String? = null,
    var userId: String? = null,
    var avatar: String? = null,
    var userName: String? = null,
    var likeCnt: Int = 0,
    var replyCnt: Int = 0,
    var isLike: Boolean = false,
    var isSelf: Boolean = false,
    var quoteReply: ArrayList<CommentReplyItem>? = null,
    var isAuthor: Boolean = false,
    var isAuthorLike: Boolean = false,
    var replyTime: String? = null,
    var sequence: Long? = null,
    var weight: Int? = null,
    var shareType: Int? = null
): BaseItem()
