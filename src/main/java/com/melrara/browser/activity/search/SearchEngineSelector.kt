/*
 * Shows a list dialog of search engines read from the JSON array returned by
 * SearchEngineUtils.getEngineList. The engine whose "u" equals the current search URL is marked as
 * selected, and tapping an entry saves that entry's "n" value as the search engine setting.
 */
package com.melrara.browser.activity.search

import android.content.Context
import android.text.TextUtils

import com.melrara.browser.R
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.utils.SearchEngineUtils
import com.melrara.browser.view.dialog.CustomDialog
import com.melrara.browser.view.dialog.DialogListItem

import java.util.ArrayList

object SearchEngineSelector {

    @JvmStatic
    fun showSearchEngineDialog(context: Context) {
        val builder = CustomDialog.Builder(context)
        val engines = ArrayList<DialogListItem>()
        val array = SearchEngineUtils.getEngineList()
        val url = SearchEngineUtils.getCurrentSearchUrl()
        // A null engine list still shows the dialog, with no rows.
        if (array != null) {
            for (i in 0 until array.size) {
                val item = DialogListItem()
                item.id = array.getJSONObject(i).getIntValue("id")
                item.content = array.getJSONObject(i).getString("t")
                item.extra = array.getJSONObject(i).getString("n")
                val engineUrl = array.getJSONObject(i).getString("u")
                // Marks row i as selected when its URL matches the current one; every other row
                // gets -1.
                item.selectId = if (TextUtils.equals(url, engineUrl)) i else -1
                item.icon = SearchEngineUtils.getEngineIcon(item.extra)
                engines.add(item)
            }
        }
        builder.setMargin(0)
        builder.setRecyclerTitle(R.string.search_engine_dialog_title)
        builder.setRecyclerData(engines, EngineClickListener)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * One listener is shared by every dialog. It stores only item.extra, the engine's "n" field,
     * through SettingsPreferences.
     */
    private val EngineClickListener = object : CustomDialog.OnDialogItemClickListener {
        override fun OnDialogItemClick(item: DialogListItem) {
            SettingsPreferences.peekInstance().setSearchEngine(item.extra)
        }
    }

}
