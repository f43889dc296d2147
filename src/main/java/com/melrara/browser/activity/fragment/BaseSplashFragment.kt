/*
 * Base for splash screens that hand off to BrowserActivity. openBrowser starts the browser and
 * finishes the host activity with a fade, then sets LoginState.loggedIn to true. It does nothing
 * when the fragment has no activity or the activity is already finishing.
 */
package com.melrara.browser.activity.fragment

import android.content.Intent
import com.melrara.browser.activity.BrowserActivity
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.config.LoginState

abstract class BaseSplashFragment : BaseFragment() {

    fun openBrowser() {
        activity?.let {
            if (!it.isFinishing) {
                // If the launching intent holds an Intent extra under "link", that intent is
                // pointed at BrowserActivity so its own data and extras go along; otherwise a bare
                // intent is used.
                val intent = it.intent.getParcelableExtra<Intent>("link")?.setClass(it, BrowserActivity::class.java) ?: Intent(it, BrowserActivity::class.java)
                startActivity(intent)
                it.finish()
                // Called after finish() so the fade replaces the default animation of this close
                // and open.
                it.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                LoginState.loggedIn = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
