/*
 * Splits a list of recommendation items into pages of up to 15, each shown by a RecommendView
 * inside a ViewPager, with a row of dots beneath it. showAndUpdateContentView builds the page
 * views, installs the adapter and a page-change listener that recolors the dots, and then adds the
 * dots. Adding the dots registers a one-shot layout listener that resizes the pager to the first
 * page's height. mRecommendViews and indicatorViews are read by the adapter, the listener and the
 * setup methods, so they must stay the same length.
 */
package com.melrara.browser.view.home

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.bean.RecommendItem
import com.melrara.framework.util.Logger

class RecommendViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet?= null, defStyleAttr: Int = 0)  : LinearLayout(context, attrs, defStyleAttr)
{
    var viewpager: ViewPager? = null
    var mRecommendViews: ArrayList<RecommendView> = ArrayList()
    private var indicatorView: LinearLayout? = null
    var indicatorViews: MutableList<View> = ArrayList()
    private var mAdapter: RecommendPagerAdapter? = null

    /**
     * Serves the prebuilt views directly: each page object is the view itself, which is why
     * isViewFromObject compares identity and destroyItem casts the object back to a View.
     */
    inner class RecommendPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return mRecommendViews.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Reuses the view built for this position instead of creating one, and relies on
         * destroyItem having detached it before the pager asks for it again.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = mRecommendViews[position]
            container.addView(view)
            return view
        }
    }

    /**
     * The pager takes weight 1 so it fills whatever height the fixed 30dp indicator strip leaves.
     */
    init {
        orientation = VERTICAL

        viewpager = ViewPager(context)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.weight = 1F
        addView(viewpager, params)

        indicatorView = LinearLayout(context)
        indicatorView?.gravity = Gravity.CENTER
        val indicatorParams = LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(30f))
        addView(indicatorView, indicatorParams)
    }

    fun showAndUpdateContentView(items: List<RecommendItem>) {
        mRecommendViews.removeAll(mRecommendViews)
        indicatorView?.removeAllViews()

        // item is the caller's own list, so the cast and add below modify it in place.
        val item = items
        // Fewer than 45 items get a trailing null entry appended to the caller's list
        if (item.size < 45) {
            (item as MutableList<RecommendItem?>).add(null)
        }
        // 15 items per page
        var num = item.size / 15
        // Rounds the page count up. For example, 40 items plus the null make 41 entries, 41 / 15 =
        // 2, and the remainder of 11 raises this to 3 pages.
        if (item.size % 15 != 0) {
            ++num
        }
        // Guarantees at least one page. Rounding up already gives 1 for sizes 1 to 15, so this
        // only changes the result for an empty list.
        if (item.size <= 15) {
            num = 1
        }
        for (i in 0 until num) {
            val itemInLast: Int
            // The last partial page ends at the list size: with 41 entries, page 2 spans 30 to 41.
            // Full pages end at (i + 1) * 15.
            if (item.size % 15 != 0 && i == num - 1) {
                itemInLast = item.size
            } else {
                itemInLast = (i + 1) * 15
            }
            // subList returns a view into item rather than a copy, so the pages read the caller's
            // list, including the trailing null on the last page.
            val temps = item.subList(i * 15, itemInLast)
            val recommendView = RecommendView(context)
            recommendView.setMargin(0)
            mRecommendViews.add(recommendView)
            mRecommendViews[i].showAndUpdateContentViewInViewPager(
                temps
            )
            Logger.log("RecommendViewPager", "items===" + temps.size + ",fromIndex==" + (i * 15) + ",toIndex==" + itemInLast)
        }

        mAdapter = RecommendPagerAdapter()
        viewpager?.adapter = mAdapter
        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Resets every dot to the default color, then highlights the selected one only when
            // more than one dot exists.
            override fun onPageSelected(position: Int) {
                for (i in 0 until indicatorViews.size) {
                    val color = ResourceUtils.getColor(R.color.home_indicator_default)
                    val background = getIndicatorDrawable(color)
                    indicatorViews[i].background = background
                    if (i == position && indicatorViews.size > 1) {
                        val color = ResourceUtils.getColor(R.color.home_indicator_select)
                        val background = getIndicatorDrawable(color)
                        indicatorViews[i].background = background
                    }
                }
            }
        })
        // Runs after the pages are built, so the number of dots equals the number of pages.
        addIndicatorView(indicatorView, mRecommendViews.size)
    }

    /**
     * Runs once after the first page's next layout pass, removing its own listener. It sets the
     * pager height to that page's reported height plus 10dp. A height of zero or less leaves the
     * pager unchanged.
     */
    private fun measureRecommendView() {
        if (mRecommendViews.size > 0) {
            val recommendView = mRecommendViews[0]
            recommendView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    try {
                        recommendView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val recommendViewHeight = mRecommendViews[0].getRecommendViewHeight()
                        if (recommendViewHeight > 0) {
                            val params = viewpager?.layoutParams
                            params?.height = recommendViewHeight + ScreenUtils.dp2px(10f)
                            viewpager?.requestLayout()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    private fun addIndicatorView(indicatorLay: LinearLayout?, length: Int) {
        // With zero or one page, no dots are built and measureRecommendView is never reached.
        if (length <= 1) {
            return
        }
        indicatorLay?.removeAllViews()
        indicatorViews.removeAll(indicatorViews)
        for (i in 0 until length) {
            val dot = View(context)
            // The first dot starts out selected, matching page 0, which is shown when the adapter
            // is set.
            val color = if (i == 0) ResourceUtils.getColor(R.color.home_indicator_select) else ResourceUtils.getColor(R.color.home_indicator_default)
            val drawable: GradientDrawable = getIndicatorDrawable(color)
            dot.background = drawable
            indicatorLay?.let {
                val indicatorParams = LinearLayout.LayoutParams(ScreenUtils.dp2px(5f), ScreenUtils.dp2px(5f))
                indicatorParams.leftMargin = ScreenUtils.dp2px(5f)
                indicatorParams.rightMargin = ScreenUtils.dp2px(5f)
                indicatorLay.addView(dot, indicatorParams)
            }
            indicatorViews.add(dot)
        }

        measureRecommendView()
    }

    /**
     * Returns a new oval on each call, so no two dots share a drawable.
     */
    fun getIndicatorDrawable(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(color)
        return drawable
    }
}
