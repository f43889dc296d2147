/*
 * Holds one community feed post with its author, content, share link or collection, and like and
 * comment counts.
 */
package com.melrara.browser.community.model

data class CommunityMainItem(
    var id: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var avatar: String? = null,
    var publishTime: String? = null,
    var content: String? = null,
    var shareType: Int? = null,
    var link: LinkItem? = null,
    var collect: CollectItem? = null,
    var likeNum: Int = 0,
    var liked: Boolean = false,
    var commentCnt: Int = 0,
    var listType: Int = 0
) : BaseItem() {
    /**
     * These are the only named shareType values; no other codes are defined here.
     */
    companion object {
        const val TYPE_SHARE_FAVORITE = 5
        const val TYPE_SHARE_WEBSITE = 4
    }
}
