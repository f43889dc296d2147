/*
 * Lists all bookmark folders from BookmarkDao and hands back the one the user taps. With
 * isMoveFolder true, it posts EVT_BOOKMARK_MOVE_FOLDER with the tapped folder's uuid and finishes.
 * Otherwise it sets RESULT_OK with the tapped BookmarkItem in the "folder" extra. initView starts
 * the load, and onActivityCreated creates the adapter. onPostExecute reads the lateinit adapter,
 * so it must run after onActivityCreated has assigned it.
 */
package com.melrara.browser.activity.bookmark

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.melrara.api.task.TaskExecutor
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.bean.BookmarkItem
import com.melrara.browser.cache.BookmarkDao
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.utils.EventBusUtils

/**
 * Description: SelectFolderFragment
 */
class SelectFolderFragment : BaseFragment() {

    private lateinit var adapter: FolderAdapter
    /**
     * Shared by the adapter and the click listener; a list position indexes straight into this
     * list.
     */
    val bookmarkFolders = ArrayList<BookmarkItem>()
    /**
     * The uuid of the folder to mark as current; the row whose uuid equals it shows the check
     * icon.
     */
    var folderId: Long = 0
    var isMoveFolder: Boolean = false

    override fun initView(view: View?) {
        TaskExecutor.getInstance().execute(object : TaskExecutor.TaskCallback<Any?>() {
            override fun onPostExecute(result: Any?) {
                val bookmarkItems = result as List<BookmarkItem>?
                super.onPostExecute(bookmarkItems)
                val folderAdapter = adapter
                // A null or empty load leaves the list as it was rather than clearing it.
                if (bookmarkItems == null || bookmarkItems.isEmpty()) {
                    return
                }
                // The contents are replaced in place, because the adapter reads this same list and
                // must be notified afterwards.
                bookmarkFolders.clear()
                bookmarkFolders.addAll(bookmarkItems)
                folderAdapter.notifyDataSetChanged()
            }

            override fun doInBackground(): Any {
                return BookmarkDao.getInstance().allFolders
            }

        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        adapter = FolderAdapter()
        view!!.findViewById<ListView>(R.id.lv_bookmark_folder)!!.adapter = adapter
        view!!.findViewById<ListView>(R.id.lv_bookmark_folder)!!
            .onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (isMoveFolder) {
                    // This local folderId shadows the field and holds the tapped folder's uuid,
                    // not the current folder's.
                    val folderId: Long = bookmarkFolders[position].uuid
                    // event 2052 carries the uuid of the folder chosen as move target
                    EventBusUtils.postEvent(
                        EventConstants.EVT_BOOKMARK_MOVE_FOLDER,
                        folderId
                    )
                    activity?.finish()
                    return
                }
                // The caller receives the whole tapped BookmarkItem under the "folder" key.
                activity?.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("folder", bookmarkFolders[position])
                )
                activity?.finish()
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_select_bookmark
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onNightMode() {}

    /**
     * Caches a row's child views on its tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        var iconView: ImageView? = null
        var titleView: TextView? = null
        var checkView: ImageView? = null
    }

    inner class FolderAdapter : BaseAdapter() {
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var holder: ViewHolder
            val view: View
            // A fresh row is inflated and gets a new holder; a recycled convertView reuses the
            // holder on its tag.
            if (convertView == null) {
                holder = ViewHolder()
                view = ResourceUtils.inflateView(R.layout.layout_select_folder_item)
                holder.iconView = view.findViewById(R.id.iv_folder_icon)
                holder.titleView = view.findViewById(R.id.tv_select_folder_item)
                holder.checkView = view.findViewById(R.id.iv_select_folder)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }
            holder.titleView?.text = getFolderAt(position).title
            if (folderId == getFolderAt(position).uuid) {
                holder.checkView?.visibility = View.VISIBLE
            } else {
                holder.checkView?.visibility = View.GONE
            }
            // Folders with parent_uuid 0 get a 16dp icon inset and all others get 32dp, so a child
            // row sits 16dp further right. Deeper levels are not indented further.
            if (getFolderAt(position).parent_uuid == 0L) {
                (holder.iconView?.layoutParams as LinearLayout.LayoutParams).marginStart = ScreenUtils.dp2px(16f)
            } else {
                (holder.iconView?.layoutParams as LinearLayout.LayoutParams).marginStart = ScreenUtils.dp2px(32f)
            }
            return view
        }

        override fun getItem(position: Int): Any {
            return getFolderAt(position)
        }

        /**
         * The id is simply the list position.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return bookmarkFolders.size
        }

        private fun getFolderAt(position: Int): BookmarkItem {
            return bookmarkFolders[position]
        }
    }
}
