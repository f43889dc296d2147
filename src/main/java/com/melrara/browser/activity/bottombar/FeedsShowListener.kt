/*
 * Runs when the slide into feeds mode ends. If the activity is still present and not finishing, it
 * marks the feeds icon selected and enables back and forward, which now act as feeds and video
 * controls.
 */
package com.melrara.browser.activity.bottombar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import com.melrara.api.utils.ViewUtils
import com.melrara.browser.R

internal class FeedsShowListener(private val fragment: BottomBarFragment) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (fragment.activity != null && !fragment.requireActivity().isFinishing) {
            fragment.requireView().findViewById<ImageView>(R.id.iv_bottom_bar_feeds).isSelected = true
            ViewUtils.setEnabledRecursive(fragment.requireView().findViewById<View>(R.id.rl_bottom_bar_back), true)
            ViewUtils.setEnabledRecursive(fragment.requireView().findViewById<View>(R.id.rl_bottom_bar_forward), true)
        }
        // This sits outside the activity check, so the flag is cleared on every end callback.
        BottomBarFragment.resetAnimating(fragment)
    }
}
