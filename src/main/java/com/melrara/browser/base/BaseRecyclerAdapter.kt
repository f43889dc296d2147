/*
 * Provides a RecyclerView adapter base that wraps a data list with an optional header view before
 * it and an optional footer view after it. When those views are set, getItemViewType marks
 * position 0 as the header and the last position as the footer. onCreateViewHolder wraps the
 * header and footer in plain holders, while subclasses build and bind the item holders.
 */
package com.melrara.browser.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @JvmField
    var headerView: View? = null
    @JvmField
    var footerView: View? = null
    private val headerType = 0
    private val footerType = 1
    private val itemType = 2
    @JvmField
    var dataList: ArrayList<T> = ArrayList()

    constructor(context: Context, data: List<T>) {
        // The list must be an ArrayList or this cast throws. The same list object is kept, not
        // copied.
        this.dataList = data as ArrayList<T>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (headerView != null && viewType == headerType) {
            BaseViewHolder(headerView)
        } else if (footerView != null && viewType == footerType) {
            BaseViewHolder(footerView)
        } else {
            createDefaultViewHolder()
        }

    }

    override fun getItemCount(): Int {
        return if (headerView == null && footerView == null) {
            dataList.size
        } else if (headerView == null && footerView != null) {
            dataList.size + 1
        } else if (headerView != null && footerView == null) {
            dataList.size + 1
        } else {
            // For example, 5 items with both a header and a footer give 7 positions.
            dataList.size + 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == itemType) {
            if (!dataList.isEmpty()) {
                // With a header, the item index is one less than the layout position, so position
                // 3 binds dataList[2].
                bindItem(holder as BaseViewHolder, dataList[holder.getLayoutPosition() - if (headerView == null) 0 else 1])
            }
        } else if (getItemViewType(position) == headerType) {
            return
        } else {
            return
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (headerView != null && position == 0) {
            headerType
        } else if (footerView != null && position == itemCount - 1) {
            footerType
        } else {
            itemType
        }
    }

    protected abstract fun createDefaultViewHolder(): BaseViewHolder

    protected abstract fun bindItem(holder: BaseViewHolder, item: T)
}
