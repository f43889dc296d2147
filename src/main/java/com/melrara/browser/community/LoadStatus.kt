package com.melrara.browser.community

/**
 * Footer state of the list. load() sets START or NOMORE on the LoadMoreItem.
 */
enum class LoadStatus {
    //空的
    NONE,
    //开始
    START,
    //加载中
    ING,
    //已经全部加载了
    NOMORE,
    //加载失败
    FAILED,
    //隐藏
    HIDDEN,
    //上次拉取数据没有，但是还有更多记录
    EMPTY_BUT_HAS_MORE
}
