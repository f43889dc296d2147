/*
 * Link-row model with icon, title and url, all mutable and null by default.
 */
package com.melrara.browser.community.model

data class LinkItem(
    var icon: String? = null,
    var title: String? = null,
    var url: String? = null,
) : BaseItem()
