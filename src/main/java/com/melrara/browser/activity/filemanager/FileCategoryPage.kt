/*
 * Shows the download file categories in a paged grid with a file count for each, plus a strip of
 * up to four recently opened text files. On the first resume it builds one CategoryItem per
 * registered MimeCategory. A background task then fills each item's file list and starts a media
 * scan when needed. While that task runs, this fragment is FileManagerUtils.listener, so each scan
 * progress callback redraws the grid. The listener is cleared when the task posts its result.
 * Later resumes only redraw, rescan if needed and reload the recent-text strip. Grid taps either
 * open a dedicated screen or fall through to CategoryDetailActivity.
 */
package com.melrara.browser.activity.filemanager

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.Bind
import butterknife.OnClick
import com.bifan.txtreaderlib.ui.HwTxtPlayActivity
import com.melrara.api.task.TaskExecutor
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.activity.download.DownloadActivity
import com.melrara.browser.activity.download.DownloadingPage
import com.melrara.browser.activity.download.widget.PageGridView
import com.melrara.browser.activity.filemanager.image.activity.EditAbleListActivity
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.bean.RecentTxt
import com.melrara.browser.cache.RecentTxtDao
import com.melrara.framework.download.mime.Apk
import com.melrara.framework.download.mime.Html
import com.melrara.framework.download.mime.Image
import com.melrara.framework.download.mime.MimeCategory
import com.melrara.framework.download.mime.Music
import com.melrara.framework.download.mime.Other
import com.melrara.framework.download.mime.PhoneStorage
import com.melrara.framework.download.mime.Recent
import com.melrara.framework.download.mime.Text
import com.melrara.framework.download.mime.Video
import com.melrara.framework.download.mime.Zips
import com.melrara.framework.download.mime.sniffer.MimeCategoryRegistry
import java.lang.ref.WeakReference
import me.rosuh.filepicker.FilePickerActivity
import me.rosuh.filepicker.bean.FileItemBeanImpl
import me.rosuh.filepicker.config.AbstractFileFilter
import me.rosuh.filepicker.config.FilePickerConfig
import me.rosuh.filepicker.config.FilePickerManager

/**
 * Fragment listing the download file categories in a paged grid, plus up to four recently opened
 * text files; it also receives scan progress from FileManagerUtils.
 */
class FileCategoryPage : BaseFragment(), ScanListener {
    @JvmField
    @Bind(R.id.category_pagegridView)
    var pageGridView: PageGridView<CategoryItem>? = null
    /**
     * Whether this is initialized decides which branch onResume takes. The same list is handed to
     * pageGridView and indexed by the click position, so its order must match the grid's.
     */
    private lateinit var categories: ArrayList<CategoryItem>

    /**
     * Container for the whole recent-text section; it is hidden together with recent_txt_divider
     * when there are no entries.
     */
    @JvmField
    @Bind(R.id.recent_txt_file_all_parent)
    var recent_txt_file_all_parent: LinearLayout? = null
    @JvmField
    @Bind(R.id.recent_txt_divider)
    var recent_txt_divider: View? = null
    /**
     * Each of the four slots pairs a FrameLayout with its TextView, and onClick treats both ids of
     * a slot as the same entry.
     */
    @JvmField
    @Bind(R.id.recent_txt_file1_parent)
    var recent_txt_file1_parent: FrameLayout? = null
    @JvmField
    @Bind(R.id.recent_txt_file1)
    var recent_txt_file1: TextView? = null
    @JvmField
    @Bind(R.id.recent_txt_file2_parent)
    var recent_txt_file2_parent: FrameLayout? = null
    @JvmField
    @Bind(R.id.recent_txt_file2)
    var recent_txt_file2: TextView? = null
    @JvmField
    @Bind(R.id.recent_txt_file3_parent)
    var recent_txt_file3_parent: FrameLayout? = null
    @JvmField
    @Bind(R.id.recent_txt_file3)
    var recent_txt_file3: TextView? = null
    @JvmField
    @Bind(R.id.recent_txt_file4_parent)
    var recent_txt_file4_parent: FrameLayout? = null
    @JvmField
    @Bind(R.id.recent_txt_file4)
    var recent_txt_file4: TextView? = null

    /**
     * Snapshot of RecentTxtDao entries taken by loadRecentTxt. The slot clicks index into it with
     * !!, so it relies on loadRecentTxt having run during onResume.
     */
    private var recentTxts: ArrayList<RecentTxt>? = null

    override fun getLayoutID(): Int {
        return R.layout.downloaded_category_layout
    }

    override fun initView(view: View?) {
    }

    override fun onNightMode() {
    }

    /**
     * Logs a visibility event only when the page becomes visible; hiding logs nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            Analytics.onEvent("lsbr_dl_file")
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * ScanListener callback: redraws the grid so counts reflect the current item file lists while
     * a scan runs.
     */
    override fun onProgress() {
        pageGridView?.notifyAdapters()
    }

    /**
     * Adapts a MimeCategory to a grid cell. showName and icon come from the category as resource
     * ids, and the count is simply files.size, so replacing files and calling notifyAdapters
     * updates the badge.
     */
    class CategoryItem(var mimeType: MimeCategory, private val name: String, private val iconRes: Int) : PageGridView.GridItem {
        /**
         * Starts empty, so every cell shows 0 until the background task in onResume assigns a real
         * list.
         */
        var files: MutableList<FileInfo> = ArrayList()
        override fun getTitle(): String {
            return name
        }

        override fun loadIcon(v: ImageView?) {
            v!!.setImageResource(iconRes)
        }

        override fun getItemCount(): Int {
            return files.size
        }
    }

    /**
     * Reads the DAO before checking the views, so recentTxts is refreshed even when the layout is
     * not bound and the method returns early. Each name is cut at its last dot, e.g. "notes.txt"
     * becomes "notes" and "a.b.txt" becomes "a.b".
     */
    fun loadRecentTxt() {
        recentTxts = RecentTxtDao.getInstance().all
        if (recent_txt_file_all_parent == null || recent_txt_divider == null) {
            return
        }
        val recentTxts = recentTxts!!
        // With no entries the section and divider are hidden and no analytics event is sent.
        if (recentTxts.size == 0) {
            recent_txt_file_all_parent?.visibility = View.GONE
            recent_txt_divider?.visibility = View.GONE
            return
        } else {
            Analytics.onEvent("lsbr_recent_txt")
        }
        recent_txt_file_all_parent?.visibility = View.VISIBLE
        recent_txt_divider?.visibility = View.VISIBLE

        // Always true here, because the empty case has already returned; slot 1 is therefore never
        // hidden by this method.
        if (recentTxts.size > 0) {
            recent_txt_file1_parent?.visibility = View.VISIBLE
            recent_txt_file1?.text = recentTxts[0].fileName.substring(0, recentTxts[0].fileName.lastIndexOf('.'))
        }
        if (recentTxts.size >= 2) {
            recent_txt_file2_parent?.visibility = View.VISIBLE
            recent_txt_file2?.text = recentTxts[1].fileName.substring(0, recentTxts[1].fileName.lastIndexOf('.'))
        }
        if (recentTxts.size >= 3) {
            recent_txt_file3_parent?.visibility = View.VISIBLE
            recent_txt_file3?.text = recentTxts[2].fileName.substring(0, recentTxts[2].fileName.lastIndexOf('.'))
        }
        if (recentTxts.size >= 4) {
            recent_txt_file4_parent?.visibility = View.VISIBLE
            recent_txt_file4?.text = recentTxts[3].fileName.substring(0, recentTxts[3].fileName.lastIndexOf('.'))
        }
        // Hides the slots beyond the entry count. With two entries, slots 1 and 2 are filled and
        // shown, while slots 3 and 4 are set to GONE.
        if (recentTxts.size < 4) {
            recent_txt_file4_parent?.visibility = View.GONE
        }

        if (recentTxts.size < 3) {
            recent_txt_file3_parent?.visibility = View.GONE
        }

        if (recentTxts.size < 2) {
            recent_txt_file2_parent?.visibility = View.GONE
        }
    }

    @OnClick(R.id.recent_txt_file1,R.id.recent_txt_file1_parent, R.id.recent_txt_file2_parent, R.id.recent_txt_file2,
            R.id.recent_txt_file3_parent, R.id.recent_txt_file3,
            R.id.recent_txt_file4_parent, R.id.recent_txt_file4, R.id.recent_txt_file_more)
    /**
     * For a slot tap, stamps that entry's lastAccessTime with the current time and persists it via
     * saveOrUpdate before opening its path in the text reader. Slot 1 logs its event before the
     * size check; slots 2–4 log only when the entry exists.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.recent_txt_file1, R.id.recent_txt_file1_parent -> {
                Analytics.onEvent("lsbr_recent_txtclick")
                if (recentTxts!!.size > 0) {
                    recentTxts!![0].lastAccessTime = System.currentTimeMillis()
                    RecentTxtDao.getInstance().saveOrUpdate(recentTxts!![0])
                    // 打开txt
                    HwTxtPlayActivity.loadTxtFile(context, recentTxts!![0].filePath)
                }
            }
            R.id.recent_txt_file2, R.id.recent_txt_file2_parent -> {
                if (recentTxts!!.size >= 2) {
                    Analytics.onEvent("lsbr_recent_txtclick")
                    recentTxts!![1].lastAccessTime = System.currentTimeMillis()
                    RecentTxtDao.getInstance().saveOrUpdate(recentTxts!![1])
                    // 打开txt
                    HwTxtPlayActivity.loadTxtFile(context, recentTxts!![1].filePath)
                }
            }
            R.id.recent_txt_file3, R.id.recent_txt_file3_parent -> {
                if (recentTxts!!.size >= 3) {
                    Analytics.onEvent("lsbr_recent_txtclick")
                    recentTxts!![2].lastAccessTime = System.currentTimeMillis()
                    RecentTxtDao.getInstance().saveOrUpdate(recentTxts!![2])
                    // 打开txt
                    HwTxtPlayActivity.loadTxtFile(context, recentTxts!![2].filePath)
                }
            }
            R.id.recent_txt_file4, R.id.recent_txt_file4_parent -> {
                if (recentTxts!!.size >= 4) {
                    Analytics.onEvent("lsbr_recent_txtclick")
                    recentTxts!![3].lastAccessTime = System.currentTimeMillis()
                    RecentTxtDao.getInstance().saveOrUpdate(recentTxts!![3])
                    // 打开txt
                    HwTxtPlayActivity.loadTxtFile(context, recentTxts!![3].filePath)
                }
            }
            // The "more" link opens the full recent-text list regardless of how many entries
            // exist.
            R.id.recent_txt_file_more -> {
                Analytics.onEvent("lsbr_recenttxt_more")
                val intent = Intent(context, FileRecentTxtActivity::class.java)
                context!!.startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The first resume builds the grid, wires clicks and starts a loading task. Every later resume
     * only redraws and rescans if needed. Both paths end by reloading the recent-text strip.
     */
    override fun onResume() {
        super.onResume()
        if (!::categories.isInitialized) {
            val cats = MimeCategoryRegistry.InstanceHolder.getInstance().categories
            categories = ArrayList()
            for (cat in cats) {
                // showName is a string resource id resolved here; icon is passed on as a drawable
                // resource id.
                categories.add(CategoryItem(cat, context!!.getString(cat.showName), cat.icon))
            }
            pageGridView!!.setData(categories)
            pageGridView!!.setOnItemClickListener(object : PageGridView.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val item = categories[position]
                    // Categories are matched by comparing class simple names, not by instance or
                    // type check, so any two category classes sharing a simple name would take the
                    // same branch.
                    if (item.mimeType::class.java.simpleName == Recent::class.java.simpleName) {
                        Analytics.onEvent("lsbr_file_download")
                        startActivity(Intent(context, DownloadActivity::class.java))
                        return
                    } else if (item.mimeType::class.java.simpleName == PhoneStorage::class.java.simpleName) {
                        // Phone storage opens the external file picker instead of a category list.
                        // It stores weak references to this fragment and its activity in the
                        // picker's singleton, configures single selection without checkboxes, and
                        // starts the picker for result with request code 1.
                        Analytics.onEvent("lsbr_file_sdcard")
                        // Register this fragment with the file picker, configure it and open the picker
                        val manager = FilePickerManager.INSTANCE
                        val fragment: Fragment = this@FileCategoryPage
                        manager.fragmentRef = WeakReference(fragment)
                        val hostActivity: FragmentActivity = fragment.activity!!
                        manager.contextRef = WeakReference<Activity>(hostActivity)
                        val config = FilePickerConfig(manager)
                        manager.config = config
                        config.maxSelectable(1)
                        config.filter(object : AbstractFileFilter() {
                            // Null or empty input is returned as is; otherwise a new list with the
                            // same items in the same order is returned, so no file is removed.
                            override fun doFilter(files: ArrayList<FileItemBeanImpl>?): ArrayList<FileItemBeanImpl>? {
                                if (files == null || files.size == 0) {
                                    return files
                                }
                                val selectedFiles = ArrayList<FileItemBeanImpl>()
                                for (file in files) {
                                    selectedFiles.add(file)
                                }
                                return selectedFiles
                            }
                        }).showCheckBox(false)
                        // Reads back the references just stored. While this fragment is alive the
                        // fragment reference is present, so the result is delivered to the
                        // fragment; the activity path is only the fallback.
                        val pickerActivity: Activity = manager.contextRef?.get()!!
                        val pickerFragment: Fragment? = manager.fragmentRef?.get()
                        val intent = Intent(pickerActivity, FilePickerActivity::class.java)
                        if (pickerFragment == null) {
                            pickerActivity.startActivityForResult(intent, 1)
                            return
                        }
                        pickerFragment.startActivityForResult(intent, 1)
                        return
                    } else if (item.mimeType::class.java.simpleName == Apk::class.java.simpleName) {
                        // Apk, Video, Text, Zips, Music, Html and Other, plus any unmatched
                        // category, only log an event here and then continue to the shared
                        // CategoryDetailActivity launch below.
                        Analytics.onEvent("lsbr_file_apk")
                    } else if (item.mimeType::class.java.simpleName == Image::class.java.simpleName) {
                        Analytics.onEvent("lsbr_file_pic")
                        // Images use their own list screen, identified by the title and page_type
                        // extras, and return before the generic launch.
                        val intent = Intent(context, EditAbleListActivity::class.java)
                        intent.putExtra("title", ResourceUtils.getResources().getString(R.string.type_image))
                        intent.putExtra("page_type", "photo_global")
                        startActivity(intent)

                        return
                    } else if (item.mimeType::class.java.simpleName == Video::class.java.simpleName) {
                        Analytics.onEvent("lsbr_file_video")
                    } else if (item.mimeType::class.java.simpleName == Text::class.java.simpleName) {
                        Analytics.onEvent("lsbr_file_doc")
                    } else if (item.mimeType::class.java.simpleName == Zips::class.java.simpleName) {
                        Analytics.onEvent("lsbr_file_rar")
                    } else if (item.mimeType::class.java.simpleName == Music::class.java.simpleName) {
                        Analytics.onEvent("lsbr_file_music")
                    } else if (item.mimeType::class.java.simpleName == Html::class.java.simpleName) {
                        Analytics.onEvent("lsbr_file_webpage")
                    } else if (item.mimeType::class.java.simpleName == Other::class.java.simpleName) {
                        Analytics.onEvent("lsbr_file_other")
                    }

                    val intent = Intent(context, CategoryDetailActivity::class.java)
                    // The category's Class object is passed as the "source" extra; this works
                    // because Class is Serializable.
                    intent.putExtra("source", item.mimeType::class.java)
                    context!!.startActivity(intent)
                }
            })
            // Registered before the task starts so that progress from scanMediaFiles reaches
            // onProgress. It is cleared in onPostExecute only when the grid view still exists.
            FileManagerUtils.listener = this
            TaskExecutor.getInstance().execute(object : TaskExecutor.TaskCallback<Any?>() {
                override fun onPostExecute(result: Any?) {
                    // doInBackground always returns null, so the cast passes null on to the
                    // superclass.
                    super.onPostExecute(result as Boolean?)
                    if (pageGridView != null) {
                        pageGridView!!.notifyAdapters()
                        FileManagerUtils.clearListener()
                    }
                    // Reloads the strip after the task; onResume has already loaded it once
                    // synchronously, so on the first resume it runs twice.
                    loadRecentTxt()
                }

                // Replaces each item's file list: Recent uses DownloadingPage's list, PhoneStorage
                // calls getFilesByClass with true, and every other category with false. These
                // lists are taken before any rescan in this task, so counts reflect what
                // FileManagerUtils already holds at that moment.
                override fun doInBackground(): Any? {
                    val items = pageGridView!!.getDatas()
                    for (item in items) {
                        val cls = item.mimeType::class.java
                        if (cls.simpleName == Recent::class.java.simpleName) {
                            item.files = DownloadingPage.getFileInfos()
                        } else if (cls.simpleName == PhoneStorage::class.java.simpleName) {
                            item.files = FileManagerUtils.getFilesByClass(cls, true)
                        } else {
                            item.files = FileManagerUtils.getFilesByClass(cls, false)
                        }
                    }
                    // A full media scan runs only when nothing has been collected yet or the file
                    // observer reports a change.
                    if (FileManagerUtils.allFiles.isEmpty() || FileChangeObserver.hasChanged) {
                        FileManagerUtils.scanMediaFiles()
                    }
                    return null
                }
            })
        } else {
            // Later resumes redraw at once, since item file lists are not reassigned on this path,
            // then rescan under the same condition as the first load.
            pageGridView!!.notifyAdapters()
            FileManagerUtils.listener = this
            TaskExecutor.getInstance().execute(object : TaskExecutor.TaskCallback<Any?>() {
                override fun onPostExecute(result: Any?) {
                    super.onPostExecute(result as Boolean?)
                    if (pageGridView != null) {
                        pageGridView!!.notifyAdapters()
                        FileManagerUtils.clearListener()
                    }
                }

                override fun doInBackground(): Any? {
                    if (FileManagerUtils.allFiles.isEmpty() || FileChangeObserver.hasChanged) {
                        FileManagerUtils.scanMediaFiles()
                    }
                    return null
                }
            })
        }
        // Runs on the main thread on every resume, before the background task has finished.
        loadRecentTxt()
    }

}
