/*
 * A process-wide singleton that keeps read-mode items keyed by integer id. addChapter appends a
 * chapter to an item's chapter list unless a chapter with the same webUrl and title is already
 * there.
 */
package com.melrara.browser.activity.readmode

import com.melrara.browser.bean.ReadChapterItem
import com.melrara.browser.bean.ReadModeItem

/**
 * Description: ReadModeManager
 */
class ReadModeManager private constructor(){

    @JvmField
    var readModes = HashMap<Int, ReadModeItem>()

    /**
     * Returns false for an unknown id, a null item, or an empty chapter list, so an item must
     * already hold a chapter before any can be added here. Example: if a chapter with url u and
     * title t exists, adding u/t returns false, while u with title t2 is appended.
     */
    fun addChapter(readModeId: Int, chapterItem: ReadChapterItem): Boolean{
        var readModeItem: ReadModeItem? = null
        if (readModes.containsKey(readModeId)){
            readModeItem = readModes[readModeId]
        }
        if (readModeItem == null || readModeItem.readChapterItems.isEmpty()){
            return false
        }
        for (item in readModeItem.readChapterItems){
            if (item.webUrl == chapterItem.webUrl && item.title == chapterItem.title){
                return false
            }
        }
        return readModeItem.readChapterItems.add(chapterItem)
    }

    companion object{
        /**
         * Built on first access under a lock, so concurrent first calls share one instance.
         */
        val instance: ReadModeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ReadModeManager() }
    }
}
