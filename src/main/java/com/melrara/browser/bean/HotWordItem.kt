/*
 * Serializable holder for a single hot word's title text.
 */
package com.melrara.browser.bean

import java.io.Serializable

data class HotWordItem(
        var title: String
) : Serializable {

}
