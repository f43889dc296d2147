package com.melrara.browser.community

/**
 * FIRST_LOAD and REFRESH reset paging to the first page, and LOAD_MORE advances it.
 */
enum class LoadType {
    //首次加载
    FIRST_LOAD,
    //下拉刷新
    REFRESH,
    //加载更多
    LOAD_MORE
}
