/*
 * Serializable feed entry with mutable title, image and url strings.
 */
package com.melrara.browser.bean

import java.io.Serializable

data class FeedItem(var title: String, var image: String, var url: String) : Serializable
