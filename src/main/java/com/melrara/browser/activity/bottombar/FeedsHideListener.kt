/*
 * Runs when the slide back out of feeds mode ends. If the activity is still present and not
 * finishing, it re-enables back and forward to match the web view's history, then clears the
 * fragment's animating flag either way.
 */
package com.melrara.browser.activity.bottombar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.melrara.api.utils.ViewUtils
import com.melrara.browser.R

internal class FeedsHideListener(private val fragment: BottomBarFragment) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (fragment.activity != null && !fragment.requireActivity().isFinishing) {
            ViewUtils.setEnabledRecursive(fragment.requireView().findViewById<View>(R.id.rl_bottom_bar_back), fragment.webView!!.canGoBack())
            ViewUtils.setEnabledRecursive(fragment.requireView().findViewById<View>(R.id.rl_bottom_bar_forward), fragment.webView!!.canGoForward())
        }
        BottomBarFragment.resetAnimating(fragment)
    }
}
