/*
 * Builds a home-screen grid of search categories, three to a row with thin vertical dividers
 * between them. Tapping a category whose action is a valid URL posts a page-load event and closes
 * the hosting activity. Any other category opens SearchActivity with the category passed along.
 * The companion holds the fixed category list and the helpers shared with search: a hint per
 * action, a search URL template, and a recent-query history kept per category as a JSON array
 * string stored under the action. saveSearchCategory moves a repeated query to the end, so
 * getSearchCategoryList returns entries with the newest last.
 */
package com.melrara.browser.view.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.SpUtils2
import com.melrara.browser.R
import com.melrara.browser.activity.search.SearchActivity
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.bean.InputRecentItem
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.utils.EventBusUtils
import java.io.Serializable

class SearchCategoryView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The action is either a URL or a category code. It also serves as the storage key for that
     * category's history and as the pd parameter of the search URL. It is Serializable so it can
     * travel as an Intent extra.
     */
    data class SearchCategoryItem(val action: String, val value: String): Serializable

    companion object {
        /**
         * Six entries give two full rows at three per row. Only the first entry has a URL action,
         * so only it opens a page directly instead of going to search.
         */
        val array = arrayOf(SearchCategoryItem("https://tophub.today/", "热榜"),
                SearchCategoryItem("video", "视频"),
                SearchCategoryItem("xsp", "小视频"),
                SearchCategoryItem("tieba", "贴吧"),
                SearchCategoryItem("novel", "小说"),
                SearchCategoryItem("app", "应用"))

        @JvmStatic
        fun getSearchHint(item: SearchCategoryItem): String {
            // Any action not listed here, including the URL entry, falls back to the generic
            // website hint.
            return when (item.action) {
                "video" -> ResourceUtils.getString2(R.string.search_hint_video)
                "xsp" -> ResourceUtils.getString2(R.string.search_hint_xsp)
                "tieba" -> ResourceUtils.getString2(R.string.search_hint_tieba)
                "novel" -> ResourceUtils.getString2(R.string.search_hint_novel)
                "app" -> ResourceUtils.getString2(R.string.search_hint_app)
                else -> ResourceUtils.getString2(R.string.input_search_website)
            }
        }

        @JvmStatic
        fun getSearchCategoryUrl(item: SearchCategoryItem): String {
            // The "%s" is passed in as an argument, so the result still holds a literal %s for a
            // later format call with the query. For "video" the result has pd=video and word=%s.
            return String.format("https://m.baidu.com/sf/vsearch?pd=%s&atn=index&tn=vsearch&word=%s&key=TGFudGVybkJyb3dzZXI=", item.action, "%s")
        }

        @JvmStatic
        fun saveSearchCategory(searchCategoryItem: SearchCategoryItem, key: String?) {
            // Any read, parse or write failure is swallowed, and the stored history is left as it
            // was.
            try {

                val arrayStr = SpUtils2.getString3(searchCategoryItem.action)
                val jsonArray = if (!TextUtils.isEmpty(arrayStr)) {
                    JSONArray.parseArray(arrayStr)
                } else {
                    JSONArray()
                }
                var index = -1
                // The scan keeps the last match. Each save removes the earlier copy of its key, so
                // entries written here stay unique.
                for (idx in 0 until jsonArray.size) {
                    if(jsonArray.getString(idx).equals(key)) {
                        index = idx
                    }
                }
                // For a history of ["a","b"] and key "a", the result is ["b","a"]. The list is not
                // capped in length.
                if (index != -1) {
                    jsonArray.removeAt(index)
                }
                jsonArray.add(key)
                SpUtils2.putValue(searchCategoryItem.action, jsonArray.toJSONString())
            } catch (e: Exception) {

            }
        }

        @JvmStatic
        fun getSearchCategoryList(searchCategoryItem: SearchCategoryItem): ArrayList<InputRecentItem> {
            val list = ArrayList<InputRecentItem>()
            try {
                // If reading or parsing fails, the exception is swallowed and the caller gets
                // whatever was added before the failure, often an empty list.
                val jsonArray = JSONArray.parseArray(SpUtils2.getString3(searchCategoryItem.action))
                for (idx in 0 until jsonArray.size) {
                    list.add(InputRecentItem().apply {
                        content = jsonArray.getString(idx)
                    })
                }
            } catch (e: Exception) {

            }
            return list
        }

        /**
         * Number of categories per row in getCategoryView.
         */
        val column = 3
    }

    /**
     * The grid is built once at construction, with side margins of 20dp, and is not rebuilt later.
     */
    init {
        orientation = VERTICAL
        val categoryView = getCategoryView()
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(resources.getDimensionPixelOffset(R.dimen.dp_20),
                resources.getDimensionPixelOffset(R.dimen.dp_15),
                resources.getDimensionPixelOffset(R.dimen.dp_20),
                resources.getDimensionPixelOffset(R.dimen.dp_10))
        addView(categoryView, layoutParams)
    }

    fun getCategoryView(): View {
        val linearLayout = LinearLayout(context).apply {
            orientation = VERTICAL
        }
        var itemLayout: LinearLayout? = null
        // For six items, indices 0 and 3 open a new horizontal row. Indices 1, 2, 4 and 5 get a
        // 1px-wide, 20dp-tall divider before their label.
        for (idx in array.indices) {
            if (idx % column == 0) {
                itemLayout = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                }
                linearLayout.addView(itemLayout)
            }
            // itemLayout is always set at index 0, so the null checks only satisfy the nullable
            // type.
            if (idx % column != 0 && itemLayout != null) {
                val view = View(context).apply {
                    setBackgroundColor(ResourceUtils.getColor(R.color.base_line_color))
                }
                itemLayout.addView(view, LayoutParams(1, ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_20)))
            }
            if (itemLayout != null) {
                val item = getCategoryItemView(array[idx])
                // Equal weights split the row's spare width among the labels, while the dividers
                // keep their fixed 1px.
                itemLayout.addView(item, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { weight = 1F })
            }
        }
        return linearLayout
    }

    fun getCategoryItemView(item: SearchCategoryItem): View {
        return TextView(context).apply {
            text = item.value
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension2(R.dimen.text_size16))
            setTextColor(ResourceUtils.getColor(R.color.search_category_title_color))
            height = ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_48)
            gravity = Gravity.CENTER
            setPadding(ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_15), 0, ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_15), 0)
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            setOnClickListener {
                // The direct-URL branch casts context to Activity to close it, so this view must
                // live in an Activity.
                if (URLUtil.isValidUrl(item.action)) {
                    EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, item.action)
                    (context as Activity).finish()
                } else {
                    context.startActivity(
                            Intent(context, SearchActivity::class.java).apply {
                                // The whole item is sent as a Serializable extra under "category".
                                putExtra("category", item)
                            }
                    )
                }
                // The analytics event is recorded for both branches, after navigation has been
                // started.
                Analytics.onEvent("lsbr_search_kind", "kind", item.value)
            }
        }
    }
}
