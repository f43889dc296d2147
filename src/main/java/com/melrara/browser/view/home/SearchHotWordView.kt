/*
 * Shows a block of trending search words below a divider and a bold title: three rows of two
 * tappable words. The words come from a cached JSON object whose "data" object is keyed by 1-based
 * position strings. Each construction moves a stored start index forward by one page and saves it,
 * so successive views show different words. Any failure while building makes the whole view GONE
 * instead of crashing. Tapping a word posts a SearchHotWordEvent with its text, closes the hosting
 * Activity and records an analytics event.
 */
package com.melrara.browser.view.home

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.preference.LocalCacheManager
import com.melrara.browser.utils.EventBusUtils
import com.melrara.framework.util.Logger
import java.io.Serializable

class SearchHotWordView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? =
            null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Carries the tapped word's text through EventBusUtils.
     */
    class SearchHotWordEvent(var value: String): Serializable

    companion object {
        /**
         * Lives in the companion, so every instance shares it. It cycles 1, 2, 3, 1 on each build.
         */
        var curPage = 1
        /**
         * Storage key for the start position of the last page shown.
         */
        const val HOT_WORD_INDEX = "hot_word_index"
        /**
         * Words per row. Three rows of two make one PAGE_NUM page of six.
         */
        const val ROW_NUM = 2
        const val PAGE_NUM = 6
        /**
         * Highest position the paging may reach.
         */
        const val MAX_COUNT = 20
    }

    init {
        // The catch covers the whole build. A missing cache, a bad stored index or an absent word
        // all end here.
        try {
            orientation = VERTICAL
            val statusView = View(context)
            statusView.setBackgroundColor(ResourceUtils.getColor(R.color.search_divider_view))
            addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(10f)))

            val findTitleTV = TextView(context)
            findTitleTV.setText(R.string.search_find_title)
            findTitleTV.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension2(R.dimen.text_size14))
            findTitleTV.setTextColor(ResourceUtils.getColor(R.color.search_recent_title_color))
            val titleParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            titleParams.marginStart = ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_16)
            titleParams.topMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_20)
            addView(findTitleTV, titleParams)

            val hotWorldView = getCurHotWordContent()
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(resources.getDimensionPixelOffset(R.dimen.dp_16),
                    resources.getDimensionPixelOffset(R.dimen.dp_16),
                    resources.getDimensionPixelOffset(R.dimen.dp_16),
                    resources.getDimensionPixelOffset(R.dimen.dp_6))
            addView(hotWorldView, layoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
            // Children added before the failure stay attached, but the whole block is hidden.
            visibility = View.GONE
        }
    }

    private fun getCurHotWordContent(): LinearLayout {
        // If the cached text does not yield an object with a "data" object, the later lookups
        // throw, and the init catch hides the view.
        val cacheHotData = JSONObject.parseObject(LocalCacheManager.getValue2("key_search_hot_word"))
        val jsonData = cacheHotData.getJSONObject("data")
        // The page start moves forward by PAGE_NUM on each build and wraps to 1 once the next page
        // would pass MAX_COUNT. With no fresh stored index, 1 becomes 7. Later builds give 13, and
        // then 1 again.
        var currentIndex = if (LocalCacheManager.isFresh(HOT_WORD_INDEX)) {
            // A stored value that is not a number throws here, which also hides the view.
            LocalCacheManager.getValue2(HOT_WORD_INDEX).toInt()
        } else 1
        // The test checks the page being moved to: its last key, currentIndex + 6 + 5, must not
        // exceed MAX_COUNT.
        currentIndex = if (currentIndex + PAGE_NUM * 2 - 1 > MAX_COUNT) {
            1
        } else {
            currentIndex + PAGE_NUM
        }
        Logger.log("!=!", "index...." + currentIndex)
        val layout = LinearLayout(context).apply {
            orientation = VERTICAL
        }
        // The row count is fixed at three, so three rows of ROW_NUM words fill exactly one
        // PAGE_NUM page.
        for (i in 0 until 3) {
            val rowLayout = LinearLayout(context).apply {
                orientation = HORIZONTAL
            }
            for (j in 0 until ROW_NUM) {
                // Position runs across and then down. Starting at 7, the rows read keys 7-8, 9-10
                // and 11-12. Starting at 13, keys up to 18 must exist.
                val position = (currentIndex + j) + (i * ROW_NUM)
                Logger.log("!=!", "=====" + position)
                // A missing key gives a null object, and reading its word throws, ending the build
                // through the init catch.
                val hotWord = jsonData.getJSONObject(position.toString())
                Logger.log("!=!", "hotWord===" + hotWord)
                rowLayout.addView(TextView(context).apply {
                    text = hotWord.getString("word")
                    height = ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_30)
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(0, 0, ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_15), 0)
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 1
                    setTextColor(ResourceUtils.getColor(R.color.base_text_color))
                    setOnClickListener {
                        // The event carries the displayed text. Closing assumes the view's context
                        // is an Activity.
                        EventBusUtils.postEvent(SearchHotWordEvent(text.toString()))
                        (this@SearchHotWordView.context as Activity).finish()
                        Analytics.onEvent("lsbr_search_discovery", "news", this.text.toString())
                    }
                }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    weight = 1F
                    setMargins(ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_8),
                            ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_1),
                            ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_8),
                            ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_1))
                })
            }
            layout.addView(rowLayout)
        }
        curPage = if (curPage < 3) {
            curPage.inc()
        } else {
            1
        }
        // The index is saved only after every word was found. After a failure, the next
        // construction starts from the previous saved index again.
        LocalCacheManager.saveValue(HOT_WORD_INDEX, currentIndex.toString())
        return layout
    }
}
