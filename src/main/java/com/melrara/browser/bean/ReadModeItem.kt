/*
 * Serializable pair of a page number and an ArrayList of chapters.
 */
package com.melrara.browser.bean

import java.io.Serializable

data class ReadModeItem(
        var pageNum: Int,
        var readChapterItems: ArrayList<ReadChapterItem>
) : Serializable {
}
