/*
 * Data holder for one collection entry, with counts, ids and the inherited loadMore flag.
 */
package com.melrara.browser.community.model

data class CollectItem(
    var icon: String? = null,
    var title: String? = null,
    var dirCnt: Int = 0,
    var collectCnt: Int = 0,
    var collectId: Long = 0,
    var shareKey: String? = null
) : BaseItem()
