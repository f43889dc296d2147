/*
 * Load-more row item: init flags loadMore on BaseItem, and loadStatus starts at START.
 */
package com.melrara.browser.community.model

import com.melrara.browser.community.LoadStatus

class LoadMoreItem(var loadStatus: LoadStatus = LoadStatus.START) : BaseItem() {
    init {
        this.loadMore = true
    }
}
