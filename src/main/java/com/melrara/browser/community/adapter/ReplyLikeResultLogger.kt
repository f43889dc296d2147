/*
 * Function object used as the reply-like callback; it writes the boolean result through
 * CommunityUtils.logError.
 */
package com.melrara.browser.community.adapter

import com.melrara.browser.community.util.CommunityUtils

object ReplyLikeResultLogger : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        CommunityUtils.logError(
            "fxa",
            "reply likeclk result ->$result"
        )
    }

}
