/*
 * Single-page home variant: a header with its search bar hidden above a RecommendView of user
 * recommend items. onViewCreated sets up the list's mode and margin and fills it once. Each
 * EVT_HOME_SPEEDDIAL_CHANGED event refills it from RecommendUtils.getUserItems(). On activity
 * creation the status bar is set to white, and showMe passes through only while the tab manager's
 * home state is DEFAULT.
 */
package com.melrara.browser.activity.home

import android.os.Bundle
import android.view.View
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.activity.recommend.RecommendUtils
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.bean.EventInfo
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.view.home.HomeHeaderView
import com.melrara.browser.view.home.RecommendView

class EasyHomeFragment : BaseHomeFragment() {

    override fun getLayoutID(): Int {
        return R.layout.fragment_easy_home_page
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setActivityStatusBar(ResourceUtils.getColor(R.color.white))
    }

    override fun onNightMode() {
    }

    override fun showMe() {
        // A null tabManager gives a null state, which is not DEFAULT, so nothing is shown.
        if (tabManager?.homeState == TabManager.HomeState.DEFAULT) {
            super.showMe()
        }
    }

    override fun onEvent(info: EventInfo) {
        super.onEvent(info)
        when (info.id) {
            EventConstants.EVT_HOME_SPEEDDIAL_CHANGED -> {
                checkWifiPermission()
            }
        }
    }

    /**
     * Despite its name, this only reloads the user recommend items into the RecommendView, and
     * does nothing when the view is gone or has no R.id.recommendView.
     */
    private fun checkWifiPermission() {
        if (view?.findViewById<RecommendView>(R.id.recommendView) != null) {
            val recomList = RecommendUtils.getUserItems()
            view?.findViewById<RecommendView>(R.id.recommendView)?.showAndUpdateContentView(recomList)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<HomeHeaderView>(R.id.headView)?.let {
            it.hideSearchBar()
        }
        // Mode and margin are set before the first fill below, so the first load already uses
        // them.
        requireView().findViewById<RecommendView>(R.id.recommendView)?.curMode = RecommendView.Mode.DEFAULT
        requireView().findViewById<RecommendView>(R.id.recommendView)?.setMargin(30)
        checkWifiPermission()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
