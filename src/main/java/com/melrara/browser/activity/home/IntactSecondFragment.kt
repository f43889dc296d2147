/*
 * Second home page showing system recommend items. RecommendLoadTask loads them through
 * TaskExecutor when the activity is created and again on every EVT_HOME_SPEEDDIAL_CHANGED event.
 * Each time the pager makes the page visible, an analytics event is logged, and a slide-tips event
 * is posted while the tips flag is unset. Back first leaves the RecommendView's edit mode before
 * deferring to the base class.
 */
package com.melrara.browser.activity.home

import android.os.Bundle
import android.view.View
import com.melrara.api.task.TaskExecutor
import com.melrara.api.utils.SpUtils2
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.bean.EventInfo
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.utils.EventBusUtils
import com.melrara.browser.view.home.RecommendView

class IntactSecondFragment : BaseFragment() {

    override fun getLayoutID(): Int {
        return R.layout.fragment_intact_second
    }

    override fun initView(view: View) {
    }

    override fun onNightMode() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadRecommendList()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This class never sets "key_home_slide_tips", so the tips event repeats on every visit
        // until other code stores true.
        if (isVisibleToUser && !SpUtils2.getBooleanDefaultFalse("key_home_slide_tips")) {
            EventBusUtils.postEvent(EventConstants.EVT_HOME_SLIDE_EDGE_TIPS)
        }
        if (isVisibleToUser) {
            Analytics.logEvent("lsbr_homepage_shortcut2")
        }
    }

    override fun onEvent(info: EventInfo?) {
        super.onEvent(info)
        when (info?.id ?: return) {
            EventConstants.EVT_HOME_SPEEDDIAL_CHANGED -> {
                loadRecommendList()
            }
        }
    }

    /**
     * Consumes back only in edit mode: it clears the delete marks and posts
     * EVT_HOME_BUTTONBAR_EDIT with false.
     */
    override fun onBackPressed(): Boolean {
        if (view?.findViewById<RecommendView>(R.id.recommend_view)?.isRecommendEditStatus == true) {
            view?.findViewById<RecommendView>(R.id.recommend_view)?.showDelStatus(false)
            EventBusUtils.postEvent(EventConstants.EVT_HOME_BUTTONBAR_EDIT, false)

            return true
        }
        return super.onBackPressed()
    }


    private fun loadRecommendList() {
        // Each call queues a separate task; the task's result is applied to this fragment's view.
        TaskExecutor.getInstance().execute(RecommendLoadTask(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
