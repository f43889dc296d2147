/*
 * A screen for creating a new bookmark folder or renaming an existing one. If `bookmark` is null
 * when onActivityCreated runs, it creates a folder; otherwise it edits that folder and prefills
 * its name. A text watcher keeps the clear button and the save button in step with whether the
 * name field is empty. On save, the name is checked against BookmarkDao for duplicates, then a
 * cloud call runs through TaskExecutor. Its result reaches onPostExecute, which writes the local
 * DAO row only on success and then finishes the activity.
 */
package com.melrara.browser.activity.bookmark

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.melrara.api.task.TaskExecutor
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ViewUtils
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.bean.BookmarkItem
import com.melrara.browser.bookmarksync.BookmarkCloudApi
import com.melrara.browser.cache.BookmarkDao
import com.melrara.browser.utils.KeyboardUtils
import com.melrara.framework.util.ToastUtils
import com.melrara.proto.BookmarkEntities

/**
 * Description: AddFolderFragment
 */
class AddFolderFragment : BaseFragment(), View.OnClickListener {

    /**
     * The host assigns this before the fragment is added (HandleBookmarkActivity does it in
     * apply), because onActivityCreated reads it to choose edit mode; null means create mode.
     */
    var bookmark: BookmarkItem? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<EditText>(R.id.et_add_folder)!!.addTextChangedListener(
            object : TextWatcher {
                // An empty field hides the clear button, disables save and greys it; any other
                // text shows the button and enables save in blue. TextUtils.isEmpty only checks
                // length, so a name of spaces still counts as non-empty.
                override fun afterTextChanged(s: Editable?) {
                    if (TextUtils.isEmpty(s.toString())) {
                        view!!.findViewById<FrameLayout>(R.id.fl_folder_del)!!.visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tv_folder_save)!!.isEnabled = false
                        view!!.findViewById<TextView>(R.id.tv_folder_save)!!
                            .setTextColor(ResourceUtils.getColor(R.color.base_text_grey_color))
                    } else {
                        view!!.findViewById<FrameLayout>(R.id.fl_folder_del)!!.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_folder_save)!!.isEnabled = true
                        view!!.findViewById<TextView>(R.id.tv_folder_save)!!
                            .setTextColor(ResourceUtils.getColor(R.color.blue_0285F0))
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            }
        )

        view!!.findViewById<TextView>(R.id.tv_folder_cancel)!!.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_folder_save)!!.setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.fl_folder_del)!!.setOnClickListener(this)

        // The watcher only fires on later edits, so the starting enabled state is set here once.
        // Only isEnabled is set here, so the save text colour stays as laid out until the first
        // edit.
        view!!.findViewById<TextView>(R.id.tv_folder_save)!!.isEnabled =
            !TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.et_add_folder)!!.text.toString())

        // Waits 200 ms before showing the keyboard. The lambda uses the nullable view rather than
        // view!!, because the view may already be destroyed when it runs.
        view!!.findViewById<EditText>(R.id.et_add_folder)!!.postDelayed({
            if (ViewUtils.isViewActivityAlive(view?.findViewById<EditText>(R.id.et_add_folder))) {
                KeyboardUtils.showSoftInputWithRetry(view?.findViewById<EditText>(R.id.et_add_folder))
            }
        }, 200)

        // Edit mode swaps the title string and prefills the current folder name.
        if (bookmark != null) {
            view!!.findViewById<TextView>(R.id.tv_folder_title)!!.text =
                ResourceUtils.getResources().getString(R.string.bookmark_edit_folder)
            // setText fires afterTextChanged, so a non-empty existing title turns save on and
            // shows the clear button.
            view!!.findViewById<EditText>(R.id.et_add_folder)!!.setText(bookmark!!.title)
            // The whole name is selected, so typing replaces the old name instead of appending to
            // it.
            view!!.findViewById<EditText>(R.id.et_add_folder)!!.selectAll()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_add_folder
    }

    override fun initView(view: View?) {}

    override fun onNightMode() {}

    override fun onClick(v: View?) {
        when (v?.id) {
            // Cancel finishes the host activity only when the fragment is attached; with no
            // activity the click does nothing.
            com.link.browser.app.R.id.tv_folder_cancel -> {
                if (activity != null) {
                    activity!!.finish()
                    return
                }
            }
            com.link.browser.app.R.id.tv_folder_save -> {
                val folderName = view!!.findViewById<EditText>(R.id.et_add_folder)!!.text.toString()
                val bookmarkDao = BookmarkDao.getInstance()
                // Runs before both the create and the rename paths. Any name for which hasTitle is
                // true, other than the edited folder's own title, is rejected with a toast and
                // nothing is sent.
                if ((bookmark == null || folderName != bookmark!!.title) && bookmarkDao.hasTitle(folderName)) {
                    ToastUtils.showToast(activity, R.string.favorite_add_folder)
                    return
                }

                val folderItem = BookmarkItem()
                folderItem.setFolder(1)
                folderItem.title = folderName
                // createAt is the wall-clock time in milliseconds at the moment save is tapped.
                folderItem.createAt = System.currentTimeMillis()

                if (bookmark == null) {
                    // A one-item list, so entry 0 of the server reply maps back to this item.
                    val folderItems = listOf(folderItem)
                    TaskExecutor.getInstance().execute(
                        object :
                            TaskExecutor.TaskCallback<Any?>() {
                            // The result is read as a list of FolderEntry. A null or empty list
                            // counts as failure: an error toast is shown and the screen stays
                            // open. On success, the uuid from entry 0 is copied onto the local
                            // item before saveItem, so the stored row carries the id returned by
                            // the cloud call.
                            override fun onPostExecute(result: Any?) {
                                val entries = result as List<BookmarkEntities.FolderEntry>?
                                super.onPostExecute(entries)
                                if (entries != null && entries.isNotEmpty()) {
                                    // 更新uuid
                                    folderItems[0].uuid = entries[0].uuid
                                    // 保存成功
                                    BookmarkDao.getInstance().saveItem(folderItems[0])
                                    ToastUtils.showToast(
                                        activity,
                                        R.string.msg_save_success
                                    )
                                    activity?.finish()
                                } else {
                                    ToastUtils.showToast(
                                        activity,
                                        R.string.msg_save_error
                                    )
                                }
                            }

                            // The value returned by fetchFolders is what onPostExecute casts to a
                            // FolderEntry list.
                            override fun doInBackground(): Any {
                                return BookmarkCloudApi.fetchFolders(folderItems)
                            }

                        }
                    )
                    // This is logged right after the task is queued, before its result is known,
                    // so it fires on failed saves as well.
                    Analytics.logEvent("lsbr_newfolder_complete")
                } else {
                    // The new title is written onto the passed-in item itself before the upload.
                    // That same object is later passed to updateItem.
                    bookmark!!.title = folderName
                    val folderItems = listOf(bookmark!!)
                    TaskExecutor.getInstance().execute(
                        object :
                            TaskExecutor.TaskCallback<Any?>() {
                            // The upload result is read as a Boolean. True updates the local row
                            // and closes the screen with no toast; false shows the error toast and
                            // leaves the screen open.
                            override fun onPostExecute(result: Any?) {
                                val bundle = result as Boolean
                                super.onPostExecute(bundle)
                                if (bundle) {
                                    // 保存成功
                                    BookmarkDao.getInstance().updateItem(bookmark)
                                    activity?.finish()
                                } else {
                                    ToastUtils.showToast(
                                        activity,
                                        R.string.msg_save_error
                                    )
                                }
                            }

                            override fun doInBackground(): Any {
                                return BookmarkCloudApi.uploadBookmarks(folderItems)
                            }

                        }
                    )
                    return
                }
            }
            com.link.browser.app.R.id.fl_folder_del -> {
                // Clearing the text fires the watcher, which hides this clear button and disables
                // save.
                view!!.findViewById<EditText>(R.id.et_add_folder)!!.setText("")
                return
            }
            else -> return
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
