/*
 * A search bar view that inflates its own layout and routes taps on its three children: the search
 * box opens the search screen, the scan icon runs a camera-permission flow before starting
 * capture, and the engine icon opens an engine picker. All clicks pass through onClick, which
 * matches the tapped view against the inflated children. The owner changes the bar's look through
 * the style and spring-margin methods and sets state, which picks the analytics event for a search
 * tap. Several paths cast context to Activity, so the bar must be built with an Activity context.
 */
package com.melrara.browser.view.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.util.AttributeSet
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONArray
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.activity.search.SearchActivity
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.config.AppConfig
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.utils.ImageLoader
import com.melrara.browser.utils.PermissionUtils
import com.melrara.browser.utils.SearchEngineUtils
import com.melrara.browser.view.dialog.CustomDialog
import com.melrara.browser.view.dialog.DialogListItem
import com.melrara.permission.PermissionHelper
import com.zbar.lib.CaptureActivity

class SearchBar @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null) : LinearLayout(mContext, attributeSet), View.OnClickListener {

    /**
     * 弹性属性动画，默认的开放值
     */
    var maxBottomMargin: Int = resources.getDimensionPixelOffset(R.dimen.home_searchbar_margin_bottom)
    /**
     * At ratio 1, setSpringMarginValue subtracts this and springTopValue from maxBottomMargin and
     * maxTopMargin.
     */
    var springBottomValue: Float = resources.getDimension(R.dimen.dp_4)
    var maxTopMargin: Int = resources.getDimensionPixelOffset(R.dimen.dp_10)
    var springTopValue: Int = resources.getDimensionPixelOffset(R.dimen.dp_5)
    /**
     * Height bounds in pixels: the larger comes from the bar height resource and the smaller is
     * 42dp converted with dp2px.
     */
    var maxHeight: Int = ResourceUtils.getDimensionPixelOffset2(R.dimen.home_search_bar_height)
    var minHeight: Int = ScreenUtils.dp2px(42f)

    /**
     * The owner sets this; onClick reads it to choose which analytics event a search-box tap logs.
     */
    var state: State = State.Home

    /**
     * The init block sets this from the attribute in getAttr and then assigns the AppConfig value,
     * so the config value is the one that remains.
     */
    private var isAutoRoll: Boolean = false
    /**
     * Gates the reload of the engine icon in changeSearchEngineIcon and after a pick in the engine
     * dialog.
     */
    var isSearchIconChanged: Boolean = false//是否修改搜索引擎图标

    /**
     * 是否启用搜索引擎
     */
    var isSearchEngineAble: Boolean = false

    /**
     * 搜索事件处理类
     */
    var onSearchListener: OnSearchListener? = null

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this bar
     * and the findViewById calls below can resolve them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_search_bar, this, true)
        findViewById<LinearLayout>(R.id.layout_search).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.iv_zbar_icon).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_search_engine).setOnClickListener(this)
        getAttr(attributeSet)

        isAutoRoll = AppConfig.isHotWordEnabled()
        findViewById<SearchRollTextView>(R.id.srtv_search).setDefaultValue(AppConfig.getSearchHint())
    }

    /**
     * 读取自定义属性
     */
    fun getAttr(attributeSet: AttributeSet?) {
        // Index 0 is the first attribute of the SearchBar styleable. The default is the current
        // isAutoRoll, which is still false here. recycle returns the array to the framework pool,
        // so it must not be read after that.
        val typedArray: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SearchBar)
        isAutoRoll = typedArray.getBoolean(0, isAutoRoll)
        typedArray.recycle()
    }

    fun setHomeDefaultStyle() {
        // A view's findViewById checks the view itself first, so the chained lookup returns
        // layout_search. Start and left, and end and right, are both set to 5dp so the margin
        // holds in both layout directions.
        findViewById<LinearLayout>(R.id.layout_search).findViewById<LinearLayout>(R.id.layout_search)
                .apply { (layoutParams as LinearLayout.LayoutParams).marginStart = ScreenUtils.dp2px(5f) }
        findViewById<LinearLayout>(R.id.layout_search).findViewById<LinearLayout>(R.id.layout_search)
                .apply { (layoutParams as LinearLayout.LayoutParams).leftMargin = ScreenUtils.dp2px(5f) }
        findViewById<LinearLayout>(R.id.layout_search).findViewById<LinearLayout>(R.id.layout_search)
                .apply { (layoutParams as LinearLayout.LayoutParams).marginEnd = ScreenUtils.dp2px(5f) }
        findViewById<LinearLayout>(R.id.layout_search).findViewById<LinearLayout>(R.id.layout_search)
                .apply { (layoutParams as LinearLayout.LayoutParams).rightMargin = ScreenUtils.dp2px(5f) }
        findViewById<LinearLayout>(R.id.layout_search).setBackgroundResource(R.drawable.shape_home_input_bg)
    }

    /**
     * Same pattern as setHomeDefaultStyle, with 15dp margins, the compact background and a 16dp
     * text size converted to pixels.
     */
    fun setHomeMinStyle() {
        findViewById<LinearLayout>(R.id.layout_search).findViewById<LinearLayout>(R.id.layout_search)
                .apply { (layoutParams as LinearLayout.LayoutParams).marginStart = ScreenUtils.dp2px(15f) }
        findViewById<LinearLayout>(R.id.layout_search).findViewById<LinearLayout>(R.id.layout_search)
                .apply { (layoutParams as LinearLayout.LayoutParams).leftMargin = ScreenUtils.dp2px(15f) }
        findViewById<LinearLayout>(R.id.layout_search).findViewById<LinearLayout>(R.id.layout_search)
                .apply { (layoutParams as LinearLayout.LayoutParams).marginEnd = ScreenUtils.dp2px(15f) }
        findViewById<LinearLayout>(R.id.layout_search).findViewById<LinearLayout>(R.id.layout_search)
                .apply { (layoutParams as LinearLayout.LayoutParams).rightMargin = ScreenUtils.dp2px(15f) }
        findViewById<LinearLayout>(R.id.layout_search).setBackgroundResource(R.drawable.shape_min_home_input_bg)
        findViewById<SearchRollTextView>(R.id.srtv_search).setTextSize(ScreenUtils.dp2px(16f) * 1.0f)
    }

    /**
     * Reloads the icon of the engine currently selected in SearchEngineUtils, only when
     * engine-icon changes are enabled.
     */
    fun changeSearchEngineIcon() {
        if (isSearchIconChanged) {
            ImageLoader.loadImage(findViewById<ImageView>(R.id.iv_search_engine), SearchEngineUtils.getCurrentEngineIcon())
        }
    }

    /**
     * Replaces the default text of the rolling hint view, skipping the call when the view is not
     * in the layout.
     */
    fun setTextValue(text: String) {
        if (findViewById<SearchRollTextView>(R.id.srtv_search) != null) {
            findViewById<SearchRollTextView>(R.id.srtv_search).setDefaultValue(text)
        }
    }

    /**
     * 弹性属性动画
     */
    fun setSpringMarginValue(ratio: Float) {
        // Margins shrink linearly with ratio: with maxBottomMargin 20px, springBottomValue 8px and
        // ratio 0.5, the bottom margin is 20 - 4 = 16px. At ratio 0 both margins are at their
        // maximum. toInt truncates, so 15.6 becomes 15.
        val params: LinearLayout.LayoutParams = findViewById<LinearLayout>(R.id.layout_search).layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = (maxBottomMargin - springBottomValue * ratio).toInt()
        params.topMargin = (maxTopMargin - springTopValue * ratio).toInt()

        // Assigning layoutParams back is what makes the view lay itself out again with the new
        // margins.
        findViewById<LinearLayout>(R.id.layout_search).layoutParams = params
    }

    /**
     * Views are matched by identity (===) against the inflated children, so a view that is not one
     * of these three is ignored.
     */
    override fun onClick(v: View?) {

        if (v === findViewById<LinearLayout>(R.id.layout_search)) {
            // The "clipboard" extra is passed to SearchActivity. Passing 0 as the enter animation
            // means the new screen has no enter animation, while the current one fades out.
            context.startActivity(Intent(context, SearchActivity::class.java).apply { putExtra("clipboard", true) })
            (context as Activity).overridePendingTransition(0, R.anim.fade_out)
            // Every state logs its own event; a state outside these three logs none.
            if (state === State.Home) {
                Analytics.logEvent("lsbr_homepage_searchbar")
            } else if (state === State.Video) {
                Analytics.logEvent("lsbr_videopage_searchbar")
            } else if (state === State.Feed) {
                Analytics.logEvent("lsbr_feedpage_searchbar")
            }

        } else if (v === findViewById<RelativeLayout>(R.id.iv_zbar_icon)) {
            checkPermission()
        } else if (v === findViewById<FrameLayout>(R.id.fl_search_engine)) {
            if (isSearchEngineAble) {
                Analytics.logEvent("lsbr_homepage_selectengine")
                showSearchEngineDialog()
            } else {
                // With engine choice off, the icon opens the search screen like the rest of the box.
                onClick(findViewById<LinearLayout>(R.id.layout_search))
            }
        }
    }

    /**
     * When the camera permission is already granted, capture starts at once. Otherwise an
     * explanatory dialog is shown first. The system request runs from the dismiss listener, so
     * closing the dialog by any route leads to the request. Outside taps cannot close the dialog.
     */
    private fun checkPermission() {
        if (!PermissionHelper.getInstance().arePermissionsGranted(context, arrayOf(Manifest.permission.CAMERA))) {

            CustomDialog.Builder(context).setTitle(R.string.request_camera_permission_title)
                    .setMessage(R.string.request_camera_permission_message)
                    .setConfirmButton(R.string.base_got_it, object : CustomDialog.OnDialogConfirmClickListener {
                        override fun confirm(dialog: CustomDialog) {
                            dialog.dismiss()
                        }
                    }).setGravity(Gravity.CENTER).setCanceledOnTouchOutside(false)
                    .setOnDialogDismissListener(object : CustomDialog.OnDialogDismissListener {
                        override fun onDismiss(dialog: CustomDialog) {
                            dialog.dismiss()
                            PermissionUtils.requestPermissionsInternal(context as Activity, arrayOf(Manifest.permission.CAMERA),
                                    true, object : PermissionUtils.PermissionCallback {
                                override fun onGranted() {
                                    skipToCapture()
                                }

                                override fun onDenied() {

                                }

                            })
                        }
                    }).create().show()
        } else {
            skipToCapture()
        }
    }

    /**
     * The capture result comes back to the hosting Activity's onActivityResult under
     * REQUEST_CODE_SCAN. Transitions are turned off both ways.
     */
    internal fun skipToCapture() {
        Analytics.logEvent("lsbr_homepage_scan")
        val intent = Intent(context, CaptureActivity::class.java)
        (context as Activity).startActivityForResult(intent, REQUEST_CODE_SCAN)
        (context as Activity).overridePendingTransition(0, 0)
    }

    fun showHotContentView() {
    }

    /**
     * 搜索引擎列表DIALOG
     */
    private fun showSearchEngineDialog() {
        // Showing a dialog on an Activity that is finishing fails with a window token error, so
        // the picker is skipped in that case.
        if (context != null && !(context as Activity).isFinishing) {

            val builder: CustomDialog.Builder = CustomDialog.Builder(context)

            val list: MutableList<DialogListItem> = ArrayList()
            // A null engine list still shows the dialog, with only its title and an empty list.
            val engineList: JSONArray? = SearchEngineUtils.getEngineList()
            val searchUrl = SearchEngineUtils.getCurrentSearchUrl()

            if (engineList != null) {
                for (i in 0 until engineList.size) {
                    val dialogListItem = DialogListItem()
                    // Each engine object gives a numeric id, the display text "t", the engine key
                    // "n" (also used to look up the icon) and the search URL "u".
                    dialogListItem.id = engineList.getJSONObject(i).getIntValue("id")//唯一字段id
                    dialogListItem.content = engineList.getJSONObject(i).getString("t")
                    dialogListItem.extra = engineList.getJSONObject(i).getString("n")
                    val url = engineList.getJSONObject(i).getString("u")
                    // Only entries whose URL equals the current search URL carry their own index.
                    // For example, if entry 2 matches, that item gets selectId 2 and the others
                    // get -1. Duplicate URLs would each be marked.
                    dialogListItem.selectId = if (TextUtils.equals(searchUrl, url)) i else -1
                    dialogListItem.icon = SearchEngineUtils.getEngineIcon(dialogListItem.extra)//图标
                    list.add(dialogListItem)
                }
            }

            builder.setMargin(0)
            builder.setRecyclerTitle(R.string.search_engine_dialog_title)
            builder.setRecyclerData(list, object : CustomDialog.OnDialogItemClickListener {
                        // The chosen engine's "n" key is saved as the search engine, and the icon
                        // is then reloaded from the new selection when the icon flag is set.
                        override fun OnDialogItemClick(con: DialogListItem) {
                            //settings engine
                            SettingsPreferences.peekInstance().setSearchEngine(con.extra)
                            if (isSearchIconChanged) {
                                ImageLoader.loadImage(findViewById<ImageView>(R.id.iv_search_engine), SearchEngineUtils.getCurrentEngineIcon())
                            }
                        }
                    })

            builder.create().show()
        }
    }


    /**
     * 搜索样式状态扭转
     */
    enum class State {
        /**
         * Each value maps to one analytics event for a tap on the search box.
         */
        Home, Video, Feed
    }

    /**
     * 搜索事件监听
     */
    fun interface OnSearchListener {
        /**
         * Declared as a fun interface so a Kotlin lambda can be assigned to onSearchListener.
         */
        fun onSearch()
    }

    companion object {
        /**
         * Request code 200 identifies the scan result, and only this object can reassign it.
         */
        var REQUEST_CODE_SCAN = 200
            private set

        /**
         * whole height
         * searchbar height + 2 * margin - interval
         */
        @JvmStatic
        fun getSearchBarHeight(): Int? {
            // The bar height plus two 10dp margins, minus 8dp. For a 48dp bar this gives 48 + 10 +
            // 10 - 8 = 60dp in pixels. The declared type is nullable, but this expression always
            // produces a value.
            return ResourceUtils.getDimensionPixelOffset2(R.dimen.home_search_bar_height) + ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_10) + ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_10) - ScreenUtils.dp2px(8f)
        }
    }
}
