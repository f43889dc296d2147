/*
 * Function object that writes a boolean comment-like result through CommunityUtils.logError.
 */
package com.melrara.browser.community.adapter

import com.melrara.browser.community.util.CommunityUtils

object CommentLikedLogger : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        CommunityUtils.logError(
            "fxa",
            "comment liked->$result"
        )
    }

}
