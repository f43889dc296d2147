/*
 * Serializable chapter record holding a title, content text and web URL.
 */
package com.melrara.browser.bean

import java.io.Serializable

data class ReadChapterItem(
        var title: String,
        var content: String,
        var webUrl: String
) : Serializable {

}
