/*
 * Offers to bookmark the page shown in webView, which must be assigned before show so the logged
 * url and the callbacks have a page to act on. While webView is null, onClick and onClose do
 * nothing. A tap saves a bookmark and shows a toast with a link to edit it. Closing marks the
 * page's history entry discarded and turns the popup off in settings, and an auto-close does the
 * same only for pages visited often.
 */
package com.melrara.browser.view.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ViewUtils
import com.melrara.browser.R
import com.melrara.browser.activity.bookmark.EditBookmarkActivity
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.bean.BookmarkItem
import com.melrara.browser.cache.BookmarkDao
import com.melrara.browser.cache.HistoryDao
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.webcore.MixedWebView
import com.melrara.framework.util.ToastUtils

class WebPageCollectionPop(context: Context) : BottomTipsPop(context) {

    var webView: MixedWebView? = null

    override fun getContentView(context: Context?): View {
        return ResourceUtils.inflateView(R.layout.pop_bottom_tips)
    }

    override fun initView(view: View?) {
        super.initView(view)
        tvMessage?.text = ResourceUtils.getString2(R.string.web_pop_collection_txt)
        button?.text = ResourceUtils.getString2(R.string.web_pop_collection_but_txt)
    }

    override fun show() {
        super.show()
        Analytics.logEvent("lsbr_addbookmark_signpop", "url", webView?.url)
    }

    override fun onClick() {
        webView?.let { currentWebView ->
            val item = BookmarkItem()
            item.title = currentWebView.title
            item.url = currentWebView.url
            // The bookmark icon is copied from the history entry with the same url.
            val historyItem = HistoryDao.getInstance().findByUrl(webView?.url)
            item.iconBytes = historyItem.iconBytes
            item.createAt = System.currentTimeMillis()
            val saveResult = BookmarkDao.getInstance().saveItem(item)
            // Any result other than 1 shows no toast and logs nothing.
            if (saveResult == 1) {
                // Save success
                ToastUtils.showClickToast(context, context.getString(R.string.favorite_added_ok)
                        , context.getString(R.string.favorite_added_ok_click)) {
                    // The toast action opens EditBookmarkActivity with the saved title and url,
                    // started for a result from the hosting Activity.
                    val intent = Intent(context, EditBookmarkActivity::class.java)
                    intent.putExtra("title", item.title)
                    intent.putExtra("url", item.url)
                    intent.putExtra("id", -1)
                    intent.putExtra("from", "from_toast")
                    (context as Activity).startActivityForResult(intent, 22)
                }
                Analytics.logEvent("lsbr_addbookpop_add")
            }
        }
    }

    override fun onClose() {
        webView?.let {
            val historyDao = HistoryDao.getInstance()
            val historyItem = historyDao.findByUrl(webView?.url)
            historyItem.setDiscard(1)
            historyDao.update(historyItem)
            SettingsPreferences.peekInstance().disableWebCollectionPop()
            Analytics.logEvent("lsbr_addbookpop_close")
        }
    }

    override fun autoClose() {
        if (ViewUtils.isContextAlive(context) && webView != null) {
            try {
                val item = HistoryDao.getInstance().findByUrl(webView?.url)

                // Example: a page not yet discarded with visitNum 5 gets discarded and disables
                // the popup; with visitNum 4, the entry is written back unchanged.
                if (!item.isDiscard() && item.getVisitNum() >= 5) {
                    SettingsPreferences.peekInstance().disableWebCollectionPop()
                    item.setDiscard(1)
                }
                HistoryDao.getInstance().update(item)
            } catch (e: Exception) {
                // Failures in the lookup or the update end the auto-close silently.
                return
            }
        }
    }
}
