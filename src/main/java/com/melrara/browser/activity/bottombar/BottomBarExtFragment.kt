/*
 * Hosts the browser's bottom bar as a child fragment and overlays a Done strip while the home
 * button bar is being edited. updateFragments picks a layout mode and puts the matching bottom bar
 * fragment into the container. It runs again whenever privacy mode or home style events arrive.
 * The edit event adds the Done strip over the bar once and slides it up, and tapping it or a false
 * edit event slides it back down. The child fragments and the strip are created lazily and reused
 * across rebuilds.
 */
package com.melrara.browser.activity.bottombar

import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.bean.EventInfo
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.preference.SettingsPreferences

class BottomBarExtFragment : BaseFragment() {
    /**
     * Child fragments are created on first need and kept, so switching modes reuses the same
     * instances instead of building new ones.
     */
    private var intactFragment: BaseBottomBarFragment? = null
    private var webBottomBarFragment: BaseBottomBarFragment? = null
    private var minFragment: MinBottomBarFragment? = null
    private var commonFragment: BottomBarFragment? = null
    private var tabManager: TabManager? = null
    private var rootLayout: FrameLayout? = null
    /**
     * Built on first access, so a context must be available by then: a 1px divider line on top,
     * and a Done label that fills the remaining height through weight 1.
     */
    private val btnComplete: LinearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            addView(View(context).apply {
                setBackgroundColor(ResourceUtils.getColor(R.color.base_line_color))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
            addView(TextView(context).apply {
                text = ResourceUtils.getString2(R.string.base_done)
                gravity = Gravity.CENTER
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ResourceUtils.getDimension2(R.dimen.text_size16)
                )
                setBackgroundColor(ResourceUtils.getColor(R.color.white))

                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Slides the strip away first, then hands a back press to the activity.
                        slideOut()
                        activity?.onBackPressed()
                    }

                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            })
        }
    }
    /**
     * Starts as INTACT, but updateFragments overwrites it before reading it, so this initial value
     * never decides which bar shows.
     */
    private var status = Status.INTACT

    override fun getLayoutID(): Int {
        return R.layout.fragment_bottom_bar_ext
    }

    override fun initView(view: View?) {
        rootLayout = view?.findViewById(R.id.fl_bottombar_root)
    }

    private fun updateFragments() {
        val settings = SettingsPreferences.peekInstance()
        // the minimal bottom bar is always used
        status = Status.MIN
        clearFragments()
        // the removals run first: a fragment removed and added again in one batch loses its container
        childFragmentManager.executePendingTransactions()

        when (status) {
            // Adds both bars to the same container in one transaction and hides the web bar, so
            // both are attached but only the intact bar is visible.
            Status.INTACT -> {
                if (intactFragment == null) {
                    intactFragment = IntactBottomBarFragment()
                }
                if (webBottomBarFragment == null) {
                    webBottomBarFragment = WebBottomBarFragment()
                }
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_bottombar_container, intactFragment!!)
                    .add(R.id.fragment_bottombar_container, webBottomBarFragment!!)
                    .hide(webBottomBarFragment!!)
                    .commit()
            }

            Status.MIN -> {
                if (minFragment == null) {
                    minFragment = MinBottomBarFragment()
                }
                // replace removes whatever else sits in the container before adding, so exactly
                // one bar remains.
                childFragmentManager.beginTransaction().replace(R.id.fragment_bottombar_container, minFragment!!).commit()
            }

            Status.COMMON -> {
                if (commonFragment == null) {
                    commonFragment = BottomBarFragment()
                }
                childFragmentManager.beginTransaction().replace(R.id.fragment_bottombar_container, commonFragment!!).commit()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        tabManager = TabManager.getInstance(activity)
        updateFragments()
    }

    /**
     * Privacy and home-style events both rebuild the bar; the edit event carries a Boolean in obj,
     * and any other payload type is ignored.
     */
    override fun onEvent(info: EventInfo?) {
        super.onEvent(info)
        when (info?.id) {
            EventConstants.EVT_GLOBAL_SWITCH_PRIVACY -> updateFragments()
            EventConstants.EVT_HOME_STYLE_CHANGED -> updateFragments()
            EventConstants.EVT_HOME_BUTTONBAR_EDIT -> if (info?.obj is Boolean) {
                val show = info?.obj as Boolean
                if (show) {
                    rootLayout?.let {
                        // Added only once; later edit events reuse the attached view and only
                        // animate it.
                        if (it.indexOfChild(btnComplete) == -1) {
                            // Index childCount puts the strip last, so it draws above the bar
                            // fragments; it is pinned to the bottom with the bar's own height.
                            it.addView(
                                btnComplete,
                                it.childCount,
                                FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ResourceUtils.getDimensionPixelOffset2(R.dimen.bottom_bar_height)
                                ).apply {
                                    gravity = Gravity.BOTTOM
                                }
                            )
                        }
                    }
                    // Slides up from one full height below its resting place, e.g. a 150px-tall
                    // strip goes from translationY 150 to 0 over 200 ms.
                    val ani = ObjectAnimator.ofFloat(
                        btnComplete,
                        "translationY",
                        btnComplete.height * 1f,
                        0f
                    )
                    ani.duration = 200L
                    ani.interpolator = AccelerateInterpolator()
                    ani.start()
                } else {
                    slideOut()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Reverses the show animation by moving the strip down by its own height; it stays attached,
     * so a later show event animates the same view back up.
     */
    private fun slideOut() {
        val ani =
            ObjectAnimator.ofFloat(btnComplete, "translationY", 0f, btnComplete.height * 1f)
        ani.duration = 200L
        ani.interpolator = AccelerateInterpolator()
        ani.start()
    }

    override fun onNightMode() {}

    /**
     * Selects the branch in updateFragments: INTACT uses add plus hide for two bars, and MIN and
     * COMMON each use replace with one bar.
     */
    enum class Status {
        INTACT,     //完整模式，包含web fragment和global fragment。
        MIN,        //最简模式，仅包含global fragment。
        COMMON      //常规模式，仅包含global fragment。
    }
}
