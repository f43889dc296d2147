/*
 * Opens SearchActivity from the given MinHomeFragment once the search transition ends, then uses
 * no enter animation and fade_out as the exit animation.
 */
package com.melrara.browser.activity.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import com.melrara.browser.R
import com.melrara.browser.activity.search.SearchActivity

/**
 * 搜索框点击动画结束后打开搜索页
 */
internal class SearchTransitionListener(private var fragment: MinHomeFragment) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        // Runs after the home view has faded out, so the home page is invisible while the search
        // screen opens.
        fragment.startActivity(Intent(fragment.activity, SearchActivity::class.java))
        fragment.activity!!
            .overridePendingTransition(
                0,
                R.anim.fade_out
            )
    }
}
