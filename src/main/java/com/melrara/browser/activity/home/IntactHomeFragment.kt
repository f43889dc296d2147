/*
 * Two-page home screen: a CustomViewPager holds IntactFirstFragment and IntactSecondFragment under
 * a HomeHeaderView. The pager's scroll offset and the first page's scroll position move the header
 * and decide whether the pager intercepts touches. Bus events refresh header parts, and hidden
 * state and back presses are passed to both pages. homeAdapter is lateinit and set only in
 * onActivityCreated, so any method that reads it must run after that. Reselecting home shows a
 * dialog that either switches the home style or closes the activity.
 */
package com.melrara.browser.activity.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.bean.EventInfo
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.view.CustomViewPager
import com.melrara.browser.view.dialog.CustomDialog
import com.melrara.browser.view.home.HeaderStripView
import com.melrara.browser.view.home.HomeHeaderView

class IntactHomeFragment : BaseHomeFragment(), ViewPager.OnPageChangeListener, IntactFirstFragment.ScrollPositionListener {

    /**
     * Header height in pixels; onPositionChanged treats a scroll past this as a fully collapsed
     * header.
     */
    private val mHeadHeight = ResourceUtils.getDimensionPixelOffset2(R.dimen.home_top_header_height)

    override fun getLayoutID(): Int {
        return R.layout.fragment_intact_home
    }

    override fun onNightMode() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setActivityStatusBar(ResourceUtils.getColor(R.color.white))
            view?.findViewById<HomeHeaderView>(R.id.search_header_view)?.updateCalendar()
        }

        // Reads homeAdapter, which throws UninitializedPropertyAccessException if this runs before
        // onActivityCreated.
        for (fragment in homeAdapter.fragments) {
            fragment.onHiddenChanged(hidden)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the header only while this fragment is shown.
        if (!isHidden) {
            view?.findViewById<HomeHeaderView>(R.id.search_header_view)?.onResume()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setActivityStatusBar(ResourceUtils.getColor(R.color.white))
        val fm = childFragmentManager
        homeAdapter = IntactHomeAdapter(fm)
        // After recreation the child manager already holds the restored pages, so the adapter list
        // points at those same instances.
        for (restored in fm.fragments) {
            when (restored) {
                is IntactFirstFragment -> homeAdapter.fragments[0] = restored
                is IntactSecondFragment -> homeAdapter.fragments[1] = restored
            }
        }
        // Attached after the restore loop so the pager serves the restored page instances rather
        // than fresh ones.
        requireView().findViewById<CustomViewPager>(R.id.vp_intact_home).adapter = homeAdapter
        requireView().findViewById<CustomViewPager>(R.id.vp_intact_home).addOnPageChangeListener(this)

        requireView().findViewById<HomeHeaderView>(R.id.search_header_view).changeSearchEngineIcon()
        // Header strip clicks go to handleHeaderStatus in the base class.
        requireView().findViewById<HomeHeaderView>(R.id.search_header_view).setOnHeaderStripClickListener(
                object : HeaderStripView.OnHeaderStripClickListener {
                    override fun OnHeaderStripClick(status: HeaderStripView.Status) {
                        handleHeaderStatus(status)
                    }
                }
        )

        (homeAdapter.fragments[0] as IntactFirstFragment).setScrollListener(this)
    }

    /**
     * True only when this fragment is shown and the pager is on any page other than the first.
     */
    override fun canShowSearchBar(): Boolean {
        if (!isHidden) {
            if (requireView().findViewById<CustomViewPager>(R.id.vp_intact_home).currentItem != 0) {
                return true
            }
        }
        return false
    }

    /**
     * Every page gets the back press, with no stop after the first that handles it. If any page
     * returns true, isBackPress is cleared before the base decides the result.
     */
    override fun onBackPressed(): Boolean {
        if (isVisible) {
            for (fragment in homeAdapter.fragments) {
                if (fragment.onBackPressed()) {
                    isBackPress = false
                }
            }
        }
        return super.onBackPressed()
    }

    override fun switchChannelMode() {
        super.switchChannelMode()
        switchChannelView(requireView().findViewById<HomeHeaderView>(R.id.search_header_view))
    }

    override fun onEvent(info: EventInfo?) {
        super.onEvent(info)
        // A null event returns early through the elvis.
        when (info?.id ?: return) {
            EventConstants.EVT_GLOBAL_CHANGE_NET -> {
                view?.findViewById<HomeHeaderView>(R.id.search_header_view)?.updateWifiState()
            }
            EventConstants.EVT_HOME_SEARCH_ENGINE_CHANGED -> {
                view?.findViewById<HomeHeaderView>(R.id.search_header_view)?.changeSearchEngineIcon()
            }
            EventConstants.EVT_GLOBAL_SWITCH_PRIVACY -> {
                view?.findViewById<HomeHeaderView>(R.id.search_header_view)?.updatePrivacyMode()
            }
            EventConstants.EVT_HOME_VIEWPAGER_ENABLE -> {
                val objParam = info.obj
                // A non-Boolean payload is ignored, leaving interception unchanged.
                if (objParam is Boolean) {
                    requireView().findViewById<CustomViewPager>(R.id.vp_intact_home).isIntercept = objParam
                }
            }
            EventConstants.EVT_HOME_CALENDAR_DATA_UPDATE -> {
                view?.findViewById<HomeHeaderView>(R.id.search_header_view)?.updateCalendar()
            }
            EventConstants.EVT_HOME_SCROLL_SCREEN -> {
                // Jumps the pager to the second page.
                view?.findViewById<CustomViewPager>(R.id.vp_intact_home)?.setCurrentItem(1)
            }
        }
    }

    override fun showMe() {
        if (tabManager?.homeState == TabManager.HomeState.DEFAULT) {
            super.showMe()
        }
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // On page 0 the header follows the swipe offset, e.g. 0.4 when 40% toward page 1; any
        // later position pins it at 1.
        val translationValue = if (position != 0) 1f else positionOffset
        requireView().findViewById<HomeHeaderView>(R.id.search_header_view).translationHeader(translationValue)
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Sets the header's spring margin to position / mHeadHeight, capped at 1. With mHeadHeight
     * 200, position 50 gives 0.25 and position 300 gives 1. It then moves the header up by half
     * the scroll (integer division), capped at the header height dimension: position 300 moves it
     * 150, and position 500 gives 250, which is clamped to 200. The pager intercepts touches only
     * while show is false.
     */
    override fun onPositionChanged(show: Boolean, position: Int) {
        val searchBarView = requireView().findViewById<HomeHeaderView>(R.id.search_header_view)
        searchBarView.translationY = -position.toFloat()
        val padding: Float
        if (position > mHeadHeight) { // header滑动完成
            padding = 1f
            searchBarView.setSpringMarginValue(padding)
        } else {
            padding = position.toFloat() * 1f / mHeadHeight
            searchBarView.setSpringMarginValue(padding)
        }
        val hidden = position / 2
        if (hidden <= ResourceUtils.getDimension2(R.dimen.home_top_header_height)) { // header需要滑动的距离
            searchBarView.translationY = -hidden.toFloat()
        } else {
            searchBarView.translationY = -ResourceUtils.getDimension2(R.dimen.home_top_header_height).toFloat()
        }
        requireView().findViewById<CustomViewPager>(R.id.vp_intact_home).isIntercept = !show
    }

    /**
     * Fixed two-page adapter. getItem returns the held instances instead of building new ones, so
     * list index equals page index, and onActivityCreated can swap in restored pages by index.
     */
    class IntactHomeAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        val fragments: MutableList<BaseFragment> = ArrayList()

        init {
            fragments.add(BaseFragment.newInstance(IntactFirstFragment::class.java))
            fragments.add(BaseFragment.newInstance(IntactSecondFragment::class.java))
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    /**
     * Set in onActivityCreated; reading it earlier throws.
     */
    lateinit var homeAdapter: IntactHomeAdapter

    //主页样式切换弹窗响应
    override fun onHomeReselected() {
        //切换主页样式弹窗展示埋点
        Analytics.logEvent("lsbr_homepagestyle_switchpop")
        // Touching outside does not close the dialog. Cancel logs an event and finishes the
        // activity, confirm goes to ConfirmClickListener, and any dismissal reaches
        // DismissListener.
        CustomDialog.Builder(activity)
                .setTitle(R.string.dialog_switch_min_style_title)
                .setMessage(R.string.dialog_switch_min_style_dec)
                .setCancleButton(R.string.dialog_switch_min_style_cancel,
                        object : CustomDialog.OnDialogCancelClickListener {
                            override fun cancle(dialog: CustomDialog?) {
                                //切换主页样式弹窗退出app埋点
                                Analytics.logEvent("lsbr_homepagestyle_quiteapp")
                                dialog?.dismiss()
                                activity?.finish()
                            }
                        })
                .setConfirmButton(R.string.dialog_switch_min_style_confirm, ConfirmClickListener)
                .setOnDialogDismissListener(DismissListener)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER).create().show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
