/*
 * A field-less BaseItem subtype, told apart from other items solely by type.
 */
package com.melrara.browser.community.model

class DetailListViewPagerType : BaseItem() {
}
