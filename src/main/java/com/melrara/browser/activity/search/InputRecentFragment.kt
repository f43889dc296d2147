/*
 * Shows a list of recent input items in a RecyclerView: saved search history when no search
 * category is set, or that category's list when one is. loadRecentItems reads the data on a
 * background task, then posts to the main handler to fill the adapter, set the title's visibility
 * and attach a "clear" footer. Both clear paths end by calling loadRecentItems again to refresh
 * the screen: the remind-delete button and the footer's confirm dialog. itemClickListener and
 * searchCategory are read in initView, so they must be set before the view is initialised.
 */
package com.melrara.browser.activity.search

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.Bind
import butterknife.OnClick

import com.melrara.api.AppContext
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ScreenUtils
import com.melrara.api.utils.SpUtils2
import com.melrara.browser.BrowserApp
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.bean.InputRecentItem
import com.melrara.browser.cache.InputRecentDao
import com.melrara.browser.config.AppConfig
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.service.AssistService
import com.melrara.browser.view.InputRecentLayout
import com.melrara.browser.view.RemindDeleteButton
import com.melrara.browser.view.dialog.CustomDialog
import com.melrara.browser.view.home.SearchCategoryView
import com.melrara.browser.view.home.SearchHotWordView

class InputRecentFragment : BaseFragment() {

    @Bind(R.id.rv_recent)
    lateinit var rv_recent: RecyclerView
    @Bind(R.id.layout_input_recent)
    lateinit var layout_input_recent: InputRecentLayout
    @Bind(R.id.input_history_delete)
    lateinit var input_history_delete: RemindDeleteButton
    @Bind(R.id.layout_recent_title)
    lateinit var layout_recent_title: View

    private lateinit var adapter: InputRecentAdapter
    /**
     * Replaced on the main thread after each load that returns data, and null until the first one
     * finishes.
     */
    var recentItems: List<InputRecentItem>? = null

    /**
     * Null selects history mode. A value selects the category list and changes what the footer's
     * clear action erases.
     */
    var searchCategory: SearchCategoryView.SearchCategoryItem? = null

    /**
     * Copied into the adapter only once, in initView, so assigning it later does not reach the
     * adapter.
     */
    var itemClickListener: InputRecentAdapter.OnRecentItemClickListener? = null

    /**
     * Built lazily by the first load and reused on every reload after that.
     */
    var footerView: View? = null

    override fun getLayoutID(): Int = R.layout.fragment_input_recent

    override fun initView(rootView: View) {
        rv_recent.layoutManager = LinearLayoutManager(context)
        // The adapter starts with an empty list, and loadRecentItems fills it in later.
        adapter = InputRecentAdapter(context, arrayListOf<InputRecentItem>())
        rv_recent.adapter = adapter

        adapter.apply {
            clickListener = itemClickListener
        }

        // Touches on the layout close the delete button if it was left open.
        layout_input_recent.setDispatchTouchEventListener{
            if(input_history_delete.isOpen()){
                input_history_delete.close()
            }
        }

        // This path always deletes the stored search history, even when a search category is set.
        input_history_delete.setOnRemindDeleteListener {
            // 清空历史记录
            Analytics.logEvent("lsbr_delete_shistory")
            InputRecentDao.getInstance().deleteAll()
            loadRecentItems()
        }

        loadRecentItems()

        // These views are added only in history mode. index keeps the hot-word view below the
        // category view: with both enabled, the category view goes to 0 and hot words to 1. With
        // only hot words, they go to 0.
        if(searchCategory == null){
            val isSearchHotWordEnable = SettingsPreferences.peekInstance().prefs.getBoolean("key_search_hot_word_enable", true)
            var index = 0
            AppConfig.getInstance()
            if(AppConfig.isSearchCategoryEnabled()){
                layout_input_recent.addView(SearchCategoryView(requireContext()), index++)
            }
            if(isSearchHotWordEnable) {
                if(AssistService.getHotWords().isNotEmpty()) {
                    layout_input_recent.addView(SearchHotWordView(requireContext()), index)
                }
            }
        }
    }

    @OnClick(R.id.input_history_delete)
    fun onClick(v: View?) {
        when (v!!.id) {
            R.id.input_history_delete -> {
                input_history_delete.click()
            }
        }
    }

    fun loadRecentItems() {
        // The query runs off the main thread, and only the UI work below is posted back.
        BrowserApp.executeTask{
            val items = when(searchCategory){
                null -> {
                    // 加载搜索记录
                    InputRecentDao.getInstance().queryAll()
                }
                else -> {
                    // 加载搜索分类list
                    SearchCategoryView.getSearchCategoryList(searchCategory!!)
                }
            }

            // A null result skips the whole update, so the previously shown list and footer stay
            // as they were.
            if(items == null){
                return@executeTask
            }

            // recentItems is assigned before the activity check, so the field is updated even when
            // the screen is finishing.
            BrowserApp.getMainHandler().post {
                recentItems = items
                if (activity == null || activity!!.isFinishing) {
                    return@post
                }

                // 搜索记录为空时隐藏标题
                layout_recent_title.visibility = if(recentItems!!.size == 0) View.GONE else View.VISIBLE

                // The list is cast to ArrayList, so the DAO or the category list must return one,
                // or the cast throws ClassCastException.
                recentItems?.let { recentItems ->
                    adapter.dataList = recentItems as ArrayList<InputRecentItem>
                    adapter.notifyDataSetChanged()
                }?: kotlin.run {
                    adapter.headerView = null
                    adapter.footerView = null
                }

                // The footer is created on the first load only, and later loads reuse the same
                // view and click handler.
                if(footerView == null) {
                    footerView = LinearLayout(context).apply {
                        gravity = Gravity.CENTER
                        addView(TextView(context).apply {
                            setText(R.string.search_history_clear)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getResources().getDimension(R.dimen.text_size14))
                            setGravity(Gravity.CENTER)
                            setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.search_btn_clear_color))
                        })
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(50f))

                        setOnClickListener{
                            Analytics.logEvent("lsbr_searchhistory_clear")
                            // The dialog is built from the fragment's current activity when the
                            // footer is clicked.
                            CustomDialog.Builder(activity)
                                .setTitle(R.string.search_history_dialog_clear_title)
                                .setConfirmButtonColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.red))
                                .setCancleButton(ResourceUtils.getResources().getString(R.string.base_cancel), null)
                                .setConfirmButton(ResourceUtils.getResources().getString(R.string.base_clear_all), object: CustomDialog.OnDialogConfirmClickListener{
                                    override fun confirm(dialog: CustomDialog) {
                                        dialog.dismiss()
                                        // History mode deletes every DAO row. Category mode stores
                                        // an empty string in SpUtils2 under the category's action
                                        // key.
                                        if (searchCategory == null) {
                                            // 清空历史记录
                                            Analytics.logEvent("lsbr_delete_shistory")
                                            InputRecentDao.getInstance().deleteAll()
                                        } else {
                                            SpUtils2.putValue(searchCategory!!.action, "")
                                        }
                                        // Reloading applies the emptied list, which hides the
                                        // title and drops the footer.
                                        loadRecentItems()
                                    }
                                })
                                .setCanceledOnTouchOutside(false)
                                .setGravity(Gravity.CENTER)
                                .create()
                                .show()
                        }
                    }
                }

                // The footer is attached only when there is data. An empty list sets it to null,
                // so no clear row is shown.
                adapter.apply {
                    if(dataList.size > 0) {
                        // Inside apply, a bare footerView means the adapter's property, so the
                        // qualified name is needed to read the fragment's field.
                        footerView = this@InputRecentFragment.footerView
                        // After the footer is assigned, an insertion is reported at the adapter's
                        // last position, itemCount minus one.
                        notifyItemInserted(itemCount-1)
                    } else {
                        footerView = null
                    }
                }
            }
        }
    }

    override fun onNightMode() {

    }
}
