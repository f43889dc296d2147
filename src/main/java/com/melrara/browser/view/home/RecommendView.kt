/*
 * A LinearLayout that wraps a grid RecyclerView of home-page shortcut cards, drawn straight from
 * recommendItems, where a null entry is drawn as an "add" card. New lists come in through the two
 * show methods, and every adapter call reads the list by position, so the list and the adapter
 * notifications must change together. A long press either switches every card into delete mode
 * through the shared isDrag flags, which binding, the edit-status check and the ViewPager event
 * all read, or opens a menu at the last raw touch point. Drag reordering changes the list in
 * place, while deletion goes to RecommendDao and posts a change event.
 */
package com.melrara.browser.view.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvodor.util.ToastHelper
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ScreenUtils
import com.melrara.api.utils.ViewUtils
import com.melrara.browser.R
import com.melrara.browser.activity.home.ItemDragHelperCallback
import com.melrara.browser.activity.recommend.AddRecommendActivity
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.bean.RecommendItem
import com.melrara.browser.cache.RecommendDao
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.utils.EventBusUtils
import com.melrara.browser.utils.ShortcutUtils
import com.melrara.browser.view.dialog.MenuDialog
import com.melrara.framework.util.Logger
import com.melrara.framework.util.ToastUtils

/**
 * The constructor runs getAttr before initView, so the column count, icon size and drag flag from
 * XML are already set when the grid, the decoration and the ItemTouchHelper are built.
 */
class RecommendView : LinearLayout {

    companion object {
        /**
         * View types returned by getItemViewType: a non-null entry is DEFAULT and a null entry is
         * ADD.
         */
        const val ITEM_TYPE_DEFAULT = 0
        const val ITEM_TYPE_ADD = 1
    }

    lateinit var recyclerView: RecyclerView
    /**
     * The show methods replace this with the caller's own list object, because a cast makes no
     * copy, so later appends and drag moves also change the caller's list.
     */
    var recommendItems: MutableList<RecommendItem?> = ArrayList()
    private var recommendAdapter: RecommendAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var margin = ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_16)
    private var defaultNumColumns = 5
    private var defaultIconSize = ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_36)
    /**
     * Fallback used by getAttr when the XML attribute is missing; it overwrites the initial true
     * of isItemDragEnable.
     */
    private var defaultItemDragEnable = false
    var curMode = Mode.ADD
    internal var isItemDragEnable = true

    constructor(mContext: Context) : this(mContext, null)

    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs) {
        getAttr(attrs)
        initView()
    }

    /**
     * recyclerView is created in the constructor, so this is only safe after construction; both
     * side margins get the same value.
     */
    fun setMargin(margin: Int) {
        this.margin = margin
        val layoutParams = recyclerView.layoutParams as LayoutParams
        layoutParams.rightMargin = margin
        layoutParams.leftMargin = layoutParams.rightMargin
        recyclerView.requestLayout()
    }

    /**
     * With null attrs every read returns its default; the typed array must be recycled once all
     * three values are read.
     */
    fun getAttr(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecommendView)
        defaultNumColumns = typedArray.getInt(R.styleable.RecommendView_numColumn, defaultNumColumns)
        defaultIconSize = typedArray.getDimensionPixelSize(R.styleable.RecommendView_iconSize, defaultIconSize)
        isItemDragEnable = typedArray.getBoolean(R.styleable.RecommendView_item_drag_enable, defaultItemDragEnable)
        typedArray.recycle()
    }

    fun initView() {
        recyclerView = RecyclerView(context)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // The span count is fixed here; a later change to defaultNumColumns does not reach this
        // layout manager or the decoration.
        val layoutManager = GridLayoutManager(context, defaultNumColumns)
        recyclerView.layoutManager = layoutManager
        val space = ScreenUtils.dp2px(6f)
        // The decoration gets the same column count so it can tell which positions sit in the
        // first row.
        recyclerView.addItemDecoration(SpaceItemDecoration(space, defaultNumColumns))
        recommendAdapter = RecommendAdapter()
        recyclerView.adapter = recommendAdapter
        recyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(recyclerView) {
            override fun onItemClick(holder: RecyclerView.ViewHolder) {
            }

            // Dragging only starts when itemTouchHelper exists, which is when drag was enabled at
            // construction; otherwise a long press here does nothing.
            override fun onLongClick(holder: RecyclerView.ViewHolder) {
                // The "add" card cannot be dragged
                if (recommendAdapter != null && itemTouchHelper != null) {
                    val itemPosition = holder.layoutPosition
                    if (recommendAdapter!!.getItemViewType(itemPosition) != ITEM_TYPE_ADD) {
                        itemTouchHelper!!.startDrag(holder)

                        EventBusUtils.postEvent(EventConstants.EVT_HOME_BUTTONBAR_EDIT, true)
                    }
                }
            }
        })
        val linearLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        linearLayoutParams.rightMargin = margin
        linearLayoutParams.leftMargin = margin
        addView(recyclerView, linearLayoutParams)

        // When drag is disabled, itemTouchHelper stays null and long presses fall through to the
        // per-card menu instead.
        if (isItemDragEnable) {
            val callback = object : ItemDragHelperCallback() {
                // The move works on the list object: with [A, B, C] and a move from 0 to 2,
                // removing A gives [B, C] and inserting at 2 gives [B, C, A]; no adapter
                // notification is sent here.
                override fun onMoveView(fromPosition: Int, toPosition: Int) {
                    val item = recommendItems[fromPosition]
                    recommendItems.remove(item)
                    recommendItems.add(toPosition, item)
                    Logger.info("ItemTouchHelper...")
                }
            }

            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper?.attachToRecyclerView(recyclerView)
        }
    }

    /**
     * Returns the laid-out height, which is 0 before the first layout pass.
     */
    fun getRecommendViewHeight(): Int {
        return recyclerView.height
    }

    /**
     * 更新RecommendView内容
     *
     * @param items
     */
    fun showAndUpdateContentViewInViewPager(items: List<RecommendItem>) {
        // Unlike showAndUpdateContentView, this adds no trailing add card.
        @Suppress("UNCHECKED_CAST")
        recommendItems = items as MutableList<RecommendItem?>
        recommendAdapter?.notifyDataSetChanged()
    }

    /**
     * 更新RecommendView内容
     *
     * @param items
     */
    fun showAndUpdateContentView(items: List<RecommendItem>) {
        @Suppress("UNCHECKED_CAST")
        recommendItems = items as MutableList<RecommendItem?>
        // A null entry stands for the "add" card
        if (recommendItems.size < 40 && curMode == Mode.ADD) {
            // The cap counts the add card too: 39 items become 40 with the add card, while 40
            // items get none.
            recommendItems.add(null)
        }
        recommendAdapter?.notifyDataSetChanged()
    }

    /**
     * The first entry stands for the whole list, since showDelStatus sets every non-null entry at
     * once; an empty list gives false, and a null first entry throws on !!, which is caught and
     * gives false.
     */
    val isRecommendEditStatus: Boolean
        get() = try {
            if (recommendItems.size > 0 && recommendItems[0]!!.isDrag) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }


    /**
     * Only ADD makes showAndUpdateContentView append the add card.
     */
    enum class Mode {
        DEFAULT, ADD
    }

    inner class RecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Raw screen coordinates of the last touch on any card, saved by the touch listener and
         * read by the long-click handler to place the menu.
         */
        internal var mTouchPosition_X = 0
        internal var mTouchPosition_Y = 0
        var inflater = LayoutInflater.from(context)

        /**
         * An out-of-range position is logged and treated as a normal card rather than thrown.
         */
        override fun getItemViewType(position: Int): Int {

            var tagObject: Any?
            try {
                tagObject = recommendItems[position]
            } catch (e: Exception) {
                Logger.error(e)
                return ITEM_TYPE_DEFAULT
            }

            return if (tagObject != null) {
                ITEM_TYPE_DEFAULT
            } else {
                ITEM_TYPE_ADD
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // 创建一个View.
            return if (viewType == ITEM_TYPE_ADD) {
                val view = inflater.inflate(R.layout.layout_add_recommend_item, parent, false)
                RecommendAddCardViewHolder(view)
            } else {
                val view = inflater.inflate(R.layout.layout_recommend_item, parent, false)
                RecommendCardViewHolder(view)
            }
        }

        override fun getItemCount(): Int {
            return recommendItems.size
        }

        // 根据每个位置设置一个View.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(getItemViewType(position) == ITEM_TYPE_ADD) {
                val cardHolder = holder as RecommendAddCardViewHolder
                holder.itemView.setOnClickListener {
                    Analytics.onEvent("lsbr_homepage_addshortcut")
                    context.startActivity(Intent(context, AddRecommendActivity::class.java))
                }
                // Inside a LinearLayout subclass, LayoutParams means LinearLayout.LayoutParams;
                // the icon is forced to defaultIconSize square.
                cardHolder.iv_recommend_item.layoutParams = LayoutParams(defaultIconSize, defaultIconSize)
            } else {
                val cardHolder = holder as RecommendCardViewHolder

                val item = recommendItems[position]
                if (item != null) {
                    cardHolder.tv_recommend_item.text = item.title
                    cardHolder.iv_recommend_item.loadUrl(item)

                    cardHolder.itemView.setOnClickListener {
                        // Taps are ignored while cards are in delete mode; the analytics location
                        // is 1-based, so position 0 is sent as "1".
                        if (!item.isDrag) {
                            val params = HashMap<String, String>()
                            params["location"] = (position + 1).toString() + ""
                            params["url"] = item.url
                            params["name"] = item.title
                            Analytics.onEventWithMap("lsbr_homepage_shortcut", params)
                            EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, item.url)
                        }
                    }

                    // Returning true consumes the press, so no further long-click handling runs
                    // for this view.
                    holder.itemView.setOnLongClickListener { v ->
                        if (isItemDragEnable) {
                            showDelStatus(true)
                        } else {
                            Analytics.onEvent("lsbr_addshotcut_deshotcut")
                            showMenuDialogAtPos(v, position, mTouchPosition_X, mTouchPosition_Y)
                        }

                        true
                    }

                    // Returns false so the touch still reaches the click and long-click handlers
                    // after the coordinates are saved.
                    holder.itemView.setOnTouchListener { v, event ->
                        mTouchPosition_X = event.rawX.toInt()
                        mTouchPosition_Y = event.rawY.toInt()
                        false
                    }

                    // Both branches set visibility because holders are recycled and may still show
                    // the badge from an earlier bind.
                    if (item.isDrag) {
                        cardHolder.iv_recommend_del.visibility = View.VISIBLE
                    } else {
                        cardHolder.iv_recommend_del.visibility = View.GONE
                    }
                }

                // Runs even for a null entry, so a recycled holder always gets the configured icon
                // size.
                cardHolder.iv_recommend_item.layoutParams = LayoutParams(defaultIconSize, defaultIconSize)
            }
        }
    }

    inner class RecommendCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_recommend_item: TextView
        var iv_recommend_item: RecommendImageView
        var iv_recommend_del: ImageView

        init {
            tv_recommend_item = itemView.findViewById<View>(R.id.tv_recommend_item) as TextView
            iv_recommend_item = itemView.findViewById<View>(R.id.iv_recommend_item) as RecommendImageView
            iv_recommend_del = itemView.findViewById(R.id.iv_del)
            // The posted block runs after layout and pins the row height to its measured value,
            // only when ViewUtils.isViewActivityAlive(itemView) returns true.
            itemView.post {
                if (ViewUtils.isViewActivityAlive(itemView)) {
                    itemView.layoutParams.height = itemView.height
                }
            }

            // Reads layoutPosition at click time, so the index follows the current layout rather
            // than the position at bind time.
            iv_recommend_del.setOnClickListener { deleteSpeeddialItem(layoutPosition) }
        }
    }

    /**
     * Declared without inner, so it holds no reference to the enclosing view.
     */
    class RecommendAddCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_recommend_item: TextView
        var iv_recommend_item: ImageView

        init {
            tv_recommend_item = itemView.findViewById(R.id.tv_recommend_item)
            iv_recommend_item = itemView.findViewById(R.id.iv_recommend_item)
        }
    }

    /**
     * Sets isDrag on every non-null entry, rebinds all cards, and posts !isDelStatus so the
     * ViewPager stops swiping while delete mode is on.
     */
    fun showDelStatus(isDelStatus: Boolean) {
        for (item in recommendItems) {
            if (item != null) {
                item.isDrag = isDelStatus
            }
        }

        if (recommendAdapter != null) {
            recommendAdapter!!.notifyDataSetChanged()
        }

        EventBusUtils.postEvent(EventConstants.EVT_HOME_VIEWPAGER_ENABLE, !isDelStatus)
    }

    internal fun showMenuDialogAtPos(view: View, itemPos: Int, X_Point: Int, Y_Point: Int) {
        val recommendItem = recommendItems[itemPos]
        if (recommendItem != null && recommendItem.url != null
                && recommendItem.url.startsWith("page://")) {
            return
        }

        val dialog = MenuDialog(context)
        val list = ArrayList<String>()
        list.add(context.getString(R.string.send_to_launcher))
        list.add(context.getString(R.string.web_menu_open_in_background))
        val recommendBean = recommendItems[itemPos]
        if (recommendBean != null && recommendBean.canDelete == 1) {
            list.add(context.getString(R.string.recommend_delete))
        }

        dialog.showAsDropDown(view, X_Point, Y_Point, list, AdapterView.OnItemClickListener
        { parent, v, position, id ->
            dialog.dismiss()

            val item = list[position]

            // The chosen row is matched by comparing its label with the resource strings, so the
            // labels must stay distinct.
            if (item == ResourceUtils.getString2(R.string.web_menu_open_in_background)) {
                //打开到后台
                openInBackgroundTab(itemPos)
                return@OnItemClickListener
            }

            if (item == ResourceUtils.getString2(R.string.recommend_delete)) {
                deleteSpeeddialItem(itemPos)
                return@OnItemClickListener
            }

            if (item == ResourceUtils.getString2(R.string.send_to_launcher)) {
                // The context must be an Activity, or the cast throws.
                val bitmap = ToastHelper.getShortcutBitmap(ResourceUtils.getDesktopShortcutIcon())
                ShortcutUtils.createShortcut(context as Activity, recommendBean?.title, bitmap,
                        recommendBean?.url)
                ToastUtils.showToast(context, R.string.send_to_launcher_ok)
                return@OnItemClickListener
            }

        })
    }

    /**
     * The entry is removed from storage only; recommendItems is left as it is until a new list is
     * passed in.
     */
    fun deleteSpeeddialItem(position: Int) {
        val item = recommendItems[position]
        RecommendDao.getInstance().delete(item)
        EventBusUtils.postEvent(EventConstants.EVT_HOME_SPEEDDIAL_CHANGED)
    }

    /**
     * Opens the url as a new tab only when the entry is non-null and its url is non-empty.
     */
    private fun openInNewTab(itemPos: Int) {
        if (recommendItems[itemPos] != null && !TextUtils.isEmpty(recommendItems[itemPos]!!.url)) {
            TabManager.getInstance(context).addTab(recommendItems[itemPos]!!.url)
        }
    }

    /**
     * Same check as openInNewTab, but the tab is inserted after the current one.
     */
    private fun openInBackgroundTab(itemPos: Int) {
        if (recommendItems[itemPos] != null && !TextUtils.isEmpty(recommendItems[itemPos]!!.url)) {
            TabManager.getInstance(context).addTabAfterCurrent(recommendItems[itemPos]!!.url)
        }
    }

    /**
     * Adds top spacing to every row except the first: with 5 columns, positions 0 to 4 get 0 and
     * position 5 onward gets space.
     */
    class SpaceItemDecoration(private var space: Int, private var numColumns: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // NO_POSITION (-1) is below numColumns, so a detached view gets no top offset.
            val position = parent.getChildAdapterPosition(view)

            if (position >= numColumns) {
                // 小于numColumns的图标要出来到顶上去哦。
                outRect.top = space
            } else {
                outRect.top = 0
            }
        }
    }
}
