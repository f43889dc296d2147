package com.melrara.browser.community.model

/**
 * 评论
 * cmtId: 评论 id<br/>
 * contentId: 对应的内容 id，动态则是 postId，回复则是 commentId<br/>
 * isReply: 是回复(2 级评论)还是点赞、评论(1 级评论)<br/>
 * weight: 评论的热度<br/>
 * authorReplies: 博主优先回复<br/>
 * hotReplies: 精彩回复<br/>
 * quoteReplies: 展开更多回复调用引用回复接口<br/>
 */
class CommentItem (
    var contentId: String? = null,
    var authorUserId: String? = null,  //文章作者id
    var cmtId: String? = null,
    var avatar: String? = null,
    var commentUserId: String? = null,
    var likeCnt: Int = 0,
    var replyCnt: Int = 0,  //1 级评论的回复数
    var isLiked: Boolean = false,
    var isReply: Boolean? = null,
    var isSelf: Boolean? = null,  //是否是我的评论
    var isHot: Boolean? = null,
    var isAuthor: Boolean? = null,  //是否是博主回复
    var isAuthorLike: Boolean? = null,
    var commentUserName: String? = null,
    var content: String? = null,
    var commentTime: String? = null,
    var authorReplies: List<CommentReplyItem>? = null,   //2 级评论，博主优先回复
    var hotReplies: List<CommentReplyItem>? = null,   //2 级评论，精彩回复
    var quoteReplies: List<CommentReplyItem>? = null,   //2 级评论
    var sequence: Long? = -1,  //评论列表的时间戳，调用展开更多接口用的
    var weight: Int? = -1,  //评论的热度
    var queryTime: Long? = null,  //交互协议通知到本地时，这个用来查库用
    var shareType: Int? = null
): BaseItem()
