/*
 * Runs the search and address input screen. Each edit of et_search goes through textWatcher, which
 * updates the action button and icons, switches between the suggestion list and the recent-input
 * fragment, and may request suggestions over HTTP. Every request is tagged with the class name, so
 * a new request cancels the pending one and onDestroy cancels whatever is left. Every way of
 * searching ends in performSearch: action button, keyboard, suggestion tap, history tap, hot-word
 * event, clipboard item or intent extra. performSearch records history, builds a URL, and then
 * either posts a load event and closes or opens BrowserActivity when a category is set.
 */
package com.melrara.browser.activity.search

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.Bind
import butterknife.OnClick

import com.melrara.api.AppContext
import com.melrara.api.utils.ClipboardUtils
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ScreenUtils
import com.melrara.api.utils.ViewUtils
import com.melrara.browser.R
import com.melrara.browser.activity.BrowserActivity
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseActivity
import com.melrara.browser.bean.HotWordItem
import com.melrara.browser.bean.InputRecentItem
import com.melrara.browser.cache.InputRecentDao
import com.melrara.browser.config.AppConfig
import com.melrara.browser.config.LoginState
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.utils.ClipboardManager
import com.melrara.browser.utils.EventBusUtils
import com.melrara.browser.utils.KeyboardObserver
import com.melrara.browser.utils.KeyboardUtils
import com.melrara.browser.utils.SearchEngineUtils
import com.melrara.browser.utils.UrlUtils
import com.melrara.browser.view.home.SearchCategoryView
import com.melrara.browser.view.home.SearchHotWordView
import com.melrara.browser.view.search.InputHelperView
import com.melrara.framework.util.Logger
import com.melrara.framework.util.StatusBarHelper
import com.melrara.ssl.HttpManager
import com.melrara.ssl.HttpRequest

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the editor-action and suggestion-click callbacks itself, so the keyboard's send key
 * and suggestion taps arrive at onEditorAction, onItemClick and onFillClick below.
 */
class SearchActivity : BaseActivity(), TextView.OnEditorActionListener, SuggestionsAdapter.OnSuggestionClickListener {
    private lateinit var suggestionsAdapter: SuggestionsAdapter

    @Bind(R.id.et_search)
    lateinit var et_search: EditText

    private var inputRecentFragment: InputRecentFragment? = null

    @Bind(R.id.fl_msc_icon)
    lateinit var fl_msc_icon: View

    @Bind(R.id.fl_search_back)
    lateinit var fl_search_back: View

    @Bind(R.id.fl_search_icon)
    lateinit var fl_search_icon: View

    private var mscIconEnabled: Boolean = false

    @Bind(R.id.iv_search_icon)
    lateinit var iv_search_icon: ImageView

    @Bind(R.id.layout_input_recent)
    lateinit var layout_input_recent: FrameLayout

    @Bind(R.id.layout_search_del)
    lateinit var layout_search_del: View

    @Bind(R.id.ll_search_copy_item)
    lateinit var ll_search_copy_item: LinearLayout

    private var inputHelperView: InputHelperView? = null

    @Bind(R.id.rl_root_view)
    lateinit var rootView: ViewGroup

    @Bind(R.id.rv_search_suggest)
    lateinit var rv_search_suggest: RecyclerView

    @Bind(R.id.tv_input_copy_url)
    lateinit var tv_input_copy_url: TextView

    @Bind(R.id.tv_search_action)
    lateinit var tv_search_action: TextView

    @Bind(R.id.tv_search_category_title)
    lateinit var tv_search_category_title: TextView

    /**
     * Category search URL; empty unless performSearch ran with a category. While non-empty,
     * suggestions are not fetched and it replaces the current engine's URL.
     */
    private var searchUrl: String = ""
    private var fromClipboard: Boolean = false

    /**
     * Prefilled text from the input_url extra. It is kept only while the typed text stays a prefix
     * of it; once the text diverges it becomes empty.
     */
    private var inputUrl: String? = ""
    private var inputKey: String? = ""
    /**
     * Turned off when the screen opens with input_url, so the prefilled text does not request
     * suggestions, and turned back on by the watcher once the text changes away.
     */
    private var shouldFetchSuggestions = true

    protected var category: SearchCategoryView.SearchCategoryItem? = null

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            try {
                // Trimming with it <= ' ' strips control characters as well as spaces, the same
                // rule as Java's String.trim.
                val input = s.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(input)) {
                    // The button reads search or enter depending on how UrlUtils.isSearchUrl
                    // classifies the text.
                    if (UrlUtils.isSearchUrl(input)) {
                        tv_search_action.setText(R.string.search_button_search)
                    } else {
                        tv_search_action.setText(R.string.search_button_enter)
                    }
                    layout_search_del.setVisibility(View.VISIBLE)
                    fl_msc_icon.setVisibility(View.GONE)
                    tv_search_action.setTextColor(ContextCompat.getColor(AppContext.getInstance().context,
                            R.color.base_theme_color))
                } else {
                    layout_search_del.setVisibility(View.GONE)
                    tv_search_action.setText(R.string.base_cancel)
                    tv_search_action.setTextColor(ContextCompat.getColor(AppContext.getInstance().context,
                            R.color.base_text_grey_color))
                    if (mscIconEnabled) {
                        fl_msc_icon.setVisibility(View.VISIBLE)
                    }
                }
                val url = inputUrl
                // True while the user is still editing within the prefilled URL. For example,
                // inputUrl "news.com" with text "news.c" keeps the recent icon, while "news.com/a"
                // falls to the else branch and resets it. A null inputUrl (no extra) always takes
                // this branch, but an empty inputUrl never does.
                if (!TextUtils.isEmpty(s.toString().trim { it <= ' ' }) && (url == null || url.startsWith(s.toString()))) {
                    // Inside this branch the text is non-empty, so only a non-empty inputKey
                    // clears the key and re-enables fetching.
                    if (TextUtils.isEmpty(s.toString().trim { it <= ' ' }) || !TextUtils.isEmpty(inputKey)) {
                        inputKey = ""
                        shouldFetchSuggestions = true
                    }
                } else {
                    inputUrl = ""
                    iv_search_icon.setImageResource(R.drawable.search_input_icon)
                    shouldFetchSuggestions = true
                }
                updateSuggestionVisibility(input)
                // The searchSuggestions preference defaults to true when it was never set.
                if (shouldFetchSuggestions && mPreferences.prefs.getBoolean("searchSuggestions", true)
                        && TextUtils.isEmpty(searchUrl)) {
                    val adapter = suggestionsAdapter
                    val activity: BaseActivity = this@SearchActivity
                    val suggestionUrl = SearchEngineUtils.getSuggestUrl()
                    if (activity.isFinishing) {
                        return
                    }
                    // Blank input clears the list instead of sending a request.
                    if (TextUtils.isEmpty(input) || input.trim { it <= ' ' }.length == 0) {
                        adapter.items.clear()
                        adapter.notifyDataSetChanged()
                        return
                    }
                    // drop any suggestion request still pending for this screen
                    HttpManager.getInstance().cancel(activity.javaClass.name)
                    // The raw input is substituted into the engine's suggestion URL template with
                    // String.format.
                    val requestUrl = String.format(suggestionUrl, input)
                    val manager = HttpManager.getInstance()
                    val builder = HttpRequest.Builder()
                    builder.url = requestUrl
                    // This tag must match the one passed to cancel above and in onDestroy, or
                    // stale responses could still reach the adapter.
                    builder.tag = activity.javaClass.name
                    builder.callback = SuggestionsCallback(adapter, activity)
                    manager.submit(builder.build())
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }

        }
    }

    override fun initView(view: View) {
        // With a category extra, the screen shows the category title and hint, hides the action
        // button and shows the back button.
        if (intent.getSerializableExtra("category") is SearchCategoryView.SearchCategoryItem)
            category = intent.getSerializableExtra("category") as SearchCategoryView.SearchCategoryItem
        category?.let {
            tv_search_category_title.visibility = View.VISIBLE
            tv_search_category_title.text = it.value
            et_search.hint = SearchCategoryView.getSearchHint(it)
            tv_search_action.visibility = View.GONE
            fl_search_back.visibility = View.VISIBLE
        }
        // The watcher is attached before the setText calls below, so prefilled text goes through
        // the same logic as typed text.
        et_search.addTextChangedListener(textWatcher)
        et_search.setOnEditorActionListener(this)

        iv_search_icon.setImageResource(if (LoginState.isCustomUser()) R.drawable.input_privacy_icon else R.drawable.search_input_icon)

        rv_search_suggest.layoutManager = LinearLayoutManager(this)
        suggestionsAdapter = SuggestionsAdapter()
        rv_search_suggest.adapter = suggestionsAdapter
        suggestionsAdapter.clickListener = this
        // Dragging the list hides the keyboard only when there are more than five suggestions.
        // Returning false leaves scrolling to the RecyclerView.
        rv_search_suggest.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_MOVE && suggestionsAdapter.getItemCount() > 5) {
                    KeyboardUtils.hideKeyboardForView(et_search)
                }
                return false
            }
        })
        //从其他页面添加的输入地址
        inputUrl = intent.getStringExtra("input_url")
        if (!TextUtils.isEmpty(inputUrl)) {
            iv_search_icon.setImageResource(R.drawable.search_input_recent_icon)
            //从用户输入点击进来的时候，不需要提示联想
            shouldFetchSuggestions = false
            et_search.setText(inputUrl)
            et_search.selectAll()
        }

        //搜索模块的输入选中关键字
        inputKey = intent.getStringExtra("input_key")
        // inputKey is set before its setText, so that watcher run sees a non-empty key, clears it
        // and turns fetching on. A prefilled key therefore does request suggestions.
        if (!TextUtils.isEmpty(inputKey)) {
            iv_search_icon.setImageResource(R.drawable.search_input_icon)
            et_search.setText(inputKey)
            et_search.setSelection(et_search.getText().toString().length)
        }
        // This uses the field text. An empty value shows the recent-input
        // list.
        updateSuggestionVisibility(et_search.text.toString().trim { it <= ' ' })
        // Shown after 200 ms; showKeyboard checks that the activity is still alive by then.
        et_search.postDelayed(Runnable { showKeyboard() }, 200)
        // A hot-word item passed in the intent is searched at once, without waiting for input.
        if (intent != null && intent.getSerializableExtra("item") is HotWordItem) {
            val item = intent.getSerializableExtra("item") as HotWordItem
            if (!TextUtils.isEmpty(item.title)) {
                performSearch(item.title)
            }
        }

        AppConfig.getInstance()
        // A 38 dp helper bar is pinned to the bottom of the root view and is visible only while
        // the keyboard observer reports the keyboard as shown.
        if (AppConfig.isInputHelperEnabled()) {
            inputHelperView = InputHelperView(this)
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(38f))
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            rootView.addView(inputHelperView, params)
            inputHelperView!!.editText = et_search

            KeyboardObserver.attachListener(this, object : KeyboardObserver.KeyboardListener {
                override fun onKeyboardShown(i: Int) {
                    inputHelperView?.setVisibility(View.VISIBLE)
                }

                override fun onKeyboardHidden(i: Int) {
                    inputHelperView?.setVisibility(View.GONE)
                }
            })
        }
    }

    /**
     * 输入框获取焦点，弹出软键盘
     */
    private fun showKeyboard() {
        if (ViewUtils.isViewActivityAlive(et_search)) {
            KeyboardUtils.focusAndShowKeyboard(et_search)
        }
    }

    var touchStartY = 0f
    var touchInHelper = false

    /**
     * Watches touches on the whole screen. A vertical move of more than 16 px while the
     * recent-input fragment is showing hides the keyboard, unless the gesture began inside the
     * helper bar. The event is always passed on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = ev.y
                inputHelperView?.let {
                    if (ViewUtils.isPointInView(it, ev.x.toInt(), ev.y.toInt())) {
                        touchInHelper = true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                touchStartY = 0f
                touchInHelper = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!touchInHelper && ev.action == MotionEvent.ACTION_MOVE) {
                    inputRecentFragment?.let {
                        if (!it.isHidden && Math.abs(ev.y - touchStartY) > 16) {
                            KeyboardUtils.hideKeyboardForView(et_search)
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_search
    }

    override fun onNightMode() {

    }

    /**
     * The status bar colour depends on the login state: custom users get a plain colour from
     * Lollipop on, others get the colour with alpha 0 from Marshmallow on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!LoginState.isCustomUser()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                StatusBarHelper.setColorWithAlpha(this, resources.getColor(R.color.address_bar_input_bg), 0)
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                StatusBarHelper.setColor(this, resources.getColor(R.color.address_bar_input_bg))
            }
        }
        StatusBarHelper.applyStatusBarStyle(this)

        fromClipboard = intent != null && intent.getBooleanExtra("clipboard", false)

        if (fromClipboard) {
            val clipboardManager = ClipboardManager.instance
            // Clipboard text counts only when it is not blank after trimming; otherwise url is
            // empty.
            val url = if (!TextUtils.isEmpty(ClipboardUtils.getClipboardText()) && !TextUtils.isEmpty(ClipboardUtils.getClipboardText().toString().trim())) ClipboardUtils.getClipboardText().toString() else ""
            // copyUrl stays empty when the text is classified as search text, in which case
            // saveIfAbsent is never called, or when saveIfAbsent returns true. Only otherwise are
            // the copy item and prefilled text shown.
            val copyUrl = if (!TextUtils.isEmpty(url) && (UrlUtils.isSearchUrl(url) || clipboardManager.saveIfAbsent(url))) "" else url
            if (!TextUtils.isEmpty(copyUrl)) {
                ll_search_copy_item.setVisibility(View.VISIBLE)
                tv_input_copy_url.text = copyUrl
                et_search.setText(copyUrl)
                et_search.selectAll()
            }
        }
    }

    /**
     * Delivered on the main thread. searchUrl is cleared first, and performSearch fills it again
     * only when a category is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchHotWordView.SearchHotWordEvent?) {
        if (event != null && !TextUtils.isEmpty(event.value)) {
            searchUrl = ""
            performSearch(event.value)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Zero animation ids turn off the exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        HttpManager.getInstance().cancel(this.javaClass.getName())
    }

    @OnClick(R.id.tv_search_action, R.id.layout_search_del, R.id.fl_msc_icon, R.id.ll_search_copy_item, R.id.tv_input_copy_open, R.id.fl_search_back, R.id.fl_search_icon)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_search_action -> {
                // The watcher sets this label to cancel whenever the field is blank, so the label
                // alone decides between closing and searching.
                if (TextUtils.equals(tv_search_action.text.toString(), ResourceUtils.getResources().getString(R.string.base_cancel))) {
                    Analytics.logEvent("lsbr_searchbar_cancel")
                    onBackPressed()
                } else {
                    val input = et_search.text.toString()
                    performSearch(input)
                    trackSearch("1", input)
                }
            }
            R.id.layout_search_del -> {
                Analytics.logEvent("lsbr_delete_input")
                et_search.setText("")
            }
            R.id.fl_msc_icon -> Analytics.logEvent("lsbr_mscicon_click")
            // Searches the clipboard text shown in the copy item, not the field contents.
            R.id.ll_search_copy_item, R.id.tv_input_copy_open -> performSearch(tv_input_copy_url.text.toString())

            R.id.fl_search_back -> {
                finish()
            }
            R.id.fl_search_icon -> {
                Analytics.logEvent("lsbr_searchbar_selectengine")
                SearchEngineSelector.showSearchEngineDialog(this)
            }
        }
    }

    /**
     * Does nothing for null or empty input. History is saved only outside incognito mode and
     * outside category mode, and the home asset page is never saved.
     */
    protected fun performSearch(input: String?) {
        if (!TextUtils.isEmpty(input)) {
            var urlToLoad: String?
            val currentCategory = category
            if (currentCategory != null) {
                searchUrl = SearchCategoryView.getSearchCategoryUrl(currentCategory)
                SearchCategoryView.saveSearchCategory(currentCategory, input!!)
            }
            if ("file:///android_asset/page/home.html" != input) {
                val item = InputRecentItem()
                item.content = input
                item.createAt = System.currentTimeMillis()
                if (!mPreferences.isIncognito && category == null)
                    InputRecentDao.getInstance().create(item)
            }
            // Search text is placed into the template at "%s" by URLUtil.composeSearchUrl, which
            // URL-encodes it, so "cats dogs" becomes "cats+dogs". Other input goes to
            // URLUtil.guessUrl, which fills in missing parts such as the scheme.
            if (UrlUtils.isSearchUrl(input)) {
                val search = SearchEngineUtils.getCurrentSearchUrl()
                if (!TextUtils.isEmpty(searchUrl)) {
                    urlToLoad = URLUtil.composeSearchUrl(input, searchUrl, "%s")
                } else {
                    urlToLoad = URLUtil.composeSearchUrl(input, search, "%s")
                }
            } else {
                urlToLoad = URLUtil.guessUrl(input!!)
            }
            // Without a category, the URL goes out on the event bus and this screen closes. With a
            // category, BrowserActivity is started and this screen stays open, and nothing happens
            // if the URL is empty.
            if (category == null) {
                EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, urlToLoad, null, null)
                onBackPressed()
            } else if (!TextUtils.isEmpty(urlToLoad)) {
                val intent = Intent(this, BrowserActivity::class.java)
                intent.setData(Uri.parse(urlToLoad))
                intent.action = "schema_action_load_url"
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
        }
    }

    /**
     * Blank input shows recent inputs. Each call builds a new InputRecentFragment and replaces the
     * old one, and that fragment's item taps run performSearch.
     */
    protected fun updateSuggestionVisibility(input: String?) {
        if (TextUtils.isEmpty(input)) {
            rv_search_suggest.setVisibility(View.GONE)
            layout_input_recent.setVisibility(View.VISIBLE)
            val fragment = InputRecentFragment()
            inputRecentFragment = fragment
            category?.let { fragment.searchCategory = it }
            fragment.itemClickListener = object : InputRecentAdapter.OnRecentItemClickListener {
                override fun onItemClick(item: InputRecentItem?) {
                    item?.let {
                        performSearch(item.content)
                        Analytics.logEventWithParam("lsbr_search_history", "history", item.content)
                    }
                }
            }
            supportFragmentManager.beginTransaction().replace(R.id.layout_input_recent, fragment).commit()
        } else {
            rv_search_suggest.setVisibility(View.VISIBLE)
            layout_input_recent.setVisibility(View.GONE)
        }
    }

    override fun onItemClick(item: SuggestionsAdapter.SuggestionItem?) {
        if (item != null) {
            performSearch(item.text)
            trackSearch("3", item.text)
        }
    }

    override fun onFillClick(item: SuggestionsAdapter.SuggestionItem?) {
        if (item != null) {
            // The suggestion replaces the current text, which runs
            // the watcher again.
            et_search.setText(item.text)
            // Puts the cursor after the filled text so the user can keep typing.
            et_search.setSelection(et_search.text.length)
        }
    }

    /**
     * Handles the send action or an Enter key. Key events act only on ACTION_UP, but both down and
     * up return true, so neither reaches other handlers.
     */
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND
                || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                ) {
            if (event == null || event.action == KeyEvent.ACTION_UP) {
                var input = view.text.toString().trim { it <= ' ' }
                // Blank input falls back to the hint unless the hint is the generic
                // input_search_website text. In category mode, for example, the category hint
                // itself is searched.
                if (TextUtils.isEmpty(input)
                        && !TextUtils.equals(view.hint.toString(),
                        ResourceUtils.getResources().getString(R.string.input_search_website)
                )) {
                    input = view.hint.toString()
                }
                performSearch(input)
                trackSearch("2", input)
            }
            return true
        }
        return false
    }


    /**
     * The from value names the entry point: "1" is the action button, "2" the keyboard and "3" a
     * suggestion tap.
     */
    private fun trackSearch(from: String, keyword: String) {
        Analytics.logEventWithMap("lsbr_searchbar_search", object : HashMap<String, String>() {
            init {
                put("from", from)
                put("keword", keyword)
            }
        })
    }
}
