/*
 * Like-row model holding an optional avatar and name, both defaulting to empty.
 */
package com.melrara.browser.community.model

data class LikeItem(val avatar: String? = "", val name: String? = "") : BaseItem()
