package com.melrara.browser.base

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 描述：RecyclerView.ViewHolder基类
 */
open class BaseViewHolder constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

}
