/*
 * RecyclerView subclass adding no behaviour; only the context and attribute-set constructors
 * exist.
 */
package com.melrara.browser.community.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class NestedRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)
}
