/*
 * Provides the minimal-style home page. Once the activity exists it styles the search bar, hides
 * the logo on short screens, wires the header strip and fills the recommendation pager. Tapping
 * search plays a 200 ms slide-up-and-fade on the fragment's root view, and
 * SearchTransitionListener opens the search screen when that animation ends. Speed-dial and
 * privacy events from the event bus rerun the recommendation refresh, and the privacy event also
 * swaps the logo and the header strip mode.
 */
package com.melrara.browser.activity.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.activity.recommend.RecommendUtils
import com.melrara.browser.bean.EventInfo
import com.melrara.browser.config.LoginState
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.utils.EventBusUtils
import com.melrara.browser.view.home.HeaderStripView
import com.melrara.browser.view.home.RecommendViewPager
import com.melrara.browser.view.home.SearchBar

class MinHomeFragment : BaseHomeFragment() {

    override fun getLayoutID(): Int = R.layout.fragment_min_home

    override fun onNightMode() {}

    /**
     * Undoes the search transition, which leaves the root view shifted up 300 px with alpha 0;
     * without this reset the page would stay invisible after returning from search.
     */
    override fun onResume() {
        super.onResume()
        view?.let {
            it.translationY = 0f
            it.alpha = 1f
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every lookup below uses requireView(), so the whole setup depends on this check and is
        // skipped when the fragment has no view.
        if (view != null) {
            val searchBar: SearchBar = requireView().findViewById(R.id.search_bar)
            searchBar.setHomeMinStyle()
            searchBar.changeSearchEngineIcon()
            // The fragment itself is passed so the companion animation can move its root view and
            // hand the fragment to the end listener.
            searchBar.onSearchListener = SearchBar.OnSearchListener { playSearchTransition(this) }

            // The comparison is inclusive, so a reported height of exactly 500 also hides the
            // logo.
            if (ScreenUtils.getScreenHeight() <= 500) {
                val logoView = requireView().findViewById<ImageView>(R.id.iv_home_logo)
                logoView.visibility = View.GONE
            }

            val headerStrip = requireView().findViewById<HeaderStripView>(R.id.header_strip)
            headerStrip.onHeaderStripClickListener = HeaderStripView.OnHeaderStripClickListener {
                handleHeaderStatus(it)
            }

            // Both refreshes run once here and again from onEvent, so the page starts in the same
            // state that later events produce.
            updateRecommend()
            checkWifiPermission()
        }
    }

    override fun switchChannelMode() {
        super.switchChannelMode()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onEvent(data: EventInfo?) {
        super.onEvent(data)
        // A null event gives a null id, which matches neither branch and is ignored.
        when (data?.id) {
            EventConstants.EVT_HOME_SPEEDDIAL_CHANGED -> {
                updateRecommend()
            }
            EventConstants.EVT_GLOBAL_SWITCH_PRIVACY -> {
                updateRecommend()
                checkWifiPermission()
            }
        }
    }

    /**
     * 根据当前模式切换主页Logo与顶部栏
     */
    private fun checkWifiPermission() {
        // Without a view the logo lookup is null and neither the logo nor the header strip
        // changes; custom users get home_privacy_logo, everyone else app_trans_icon.
        view?.findViewById<ImageView>(R.id.iv_home_logo)?.let {
            it.setImageResource(
                if (LoginState.isCustomUser())
                    R.mipmap.home_privacy_logo
                else
                    R.mipmap.app_trans_icon
            )
            requireView().findViewById<HeaderStripView>(R.id.header_strip).changedPrivacyMode()
        }
    }

    override fun showMe() {
        super.showMe()
        val setting = SettingsPreferences.peekInstance()
        // Posts EVT_FUNCTION_FULLSCREEN with false only when the saved setting is fullscreen;
        // otherwise showMe adds nothing to the base behaviour.
        if (setting.isFullscreen()) {
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_FULLSCREEN, false)
        }
    }

    companion object {
        /**
         * Runs moveUp and fadeOut together over 200 ms, taking translationY from 0 to -300 and
         * alpha from 1 to 0; onResume later restores both values.
         */
        private fun playSearchTransition(fragment: MinHomeFragment) {
            val moveUp = ObjectAnimator.ofFloat(fragment.view, "translationY", 0f, -300f)
            val fadeOut = ObjectAnimator.ofFloat(fragment.view, "alpha", 1F, 0F)
            val set = AnimatorSet()
            set.play(moveUp).with(fadeOut)
            set.duration = 200
            set.start()
            set.addListener(SearchTransitionListener(fragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 更新精品推荐栏显示
     */
    private fun updateRecommend() {
        val items = RecommendUtils.getVisibleItems()

        // A null list leaves the pager as it was, while a non-null list, even an empty one, is
        // passed to showAndUpdateContentView.
        if (items != null) {
            //显示精品推荐与更新数据
            val pageView = view?.findViewById<RecommendViewPager>(R.id.recommend_pager_view)
            pageView?.showAndUpdateContentView(items)
        }
    }
}
