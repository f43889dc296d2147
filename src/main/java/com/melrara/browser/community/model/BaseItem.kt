package com.melrara.browser.community.model

import java.io.Serializable

/**
 * Subclasses inherit Serializable, so their fields must also be serializable.
 */
open class BaseItem: Serializable {
    var loadMore = false //是否已经加载完成 -- 加载完成 无加载更多
}
