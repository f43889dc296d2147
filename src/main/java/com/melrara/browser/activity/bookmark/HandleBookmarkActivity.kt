/*
 * An activity that hosts one bookmark screen in fl_handle_bookmark, picked from the "state" intent
 * extra, which defaults to ADD_FOLDER when missing. FOLDER_LIST passes folder_id and isMoveFolder
 * to SelectFolderFragment. EDIT_FOLDER passes the "bookmark" extra to AddFolderFragment.
 */
package com.melrara.browser.activity.bookmark

import android.os.Bundle
import android.view.View
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseActivity
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.bean.BookmarkItem

/**
 * Description: HandleBookmarkActivity
 */
class HandleBookmarkActivity : BaseActivity() {

    private var state = State.ADD_FOLDER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.getSerializableExtra("state") != null) {
            // A non-null extra of any type other than State makes this cast throw.
            state = intent.getSerializableExtra("state") as State
        }
        when (state) {
            State.ADD_FOLDER -> {
                addFragment(R.id.fl_handle_bookmark, AddFolderFragment(), "AddFolderFragment")
            }
            State.FOLDER_LIST -> {
                addFragment(R.id.fl_handle_bookmark, SelectFolderFragment().apply {
                    // The default is 0 when the extra is missing. SelectFolderFragment compares
                    // this value with each folder's uuid to place its check mark.
                    folderId = intent.getLongExtra("folder_id", 0)
                    isMoveFolder = intent.getBooleanExtra("isMoveFolder", false)
                }, "BookmarkFolderFragment")
                Analytics.logEvent("lsbr_folder_position")
            }
            State.EDIT_FOLDER -> {
                addFragment(R.id.fl_handle_bookmark, AddFolderFragment().apply {
                    // If the extra is missing or is not a BookmarkItem, bookmark stays null and
                    // the fragment opens in create mode even though the state is EDIT_FOLDER.
                    if (intent != null && intent.getSerializableExtra("bookmark") is BookmarkItem) {
                        bookmark = intent.getSerializableExtra("bookmark") as BookmarkItem
                    }
                }, "AddFolderFragment")
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_handle_bookmark
    }

    override fun initView(view: View?) {}

    override fun onNightMode() {}

    enum class State {
        ADD_FOLDER, EDIT_FOLDER, FOLDER_LIST
    }
}
