/*
 * A header row that inflates its layout and hides the ll_baike_info block when constructed.
 * showBaikeInformationView instead shows that block, fills it from a random cached crawler item
 * and opens the item's URL on tap. It falls back to hiding the block when the cache returns no
 * item or any step throws.
 */
package com.melrara.browser.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ViewUtils
import com.melrara.browser.R
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.utils.EventBusUtils
import com.melrara.browser.webcore.spider.SpiderCacheManager

class InformationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_information_header, this)
        showInformationView()
    }


    fun showInformationView() {
        showCalendarView()
    }


    private fun showCalendarView() {
        findViewById<LinearLayout>(R.id.ll_baike_info).visibility = View.GONE
    }

    private fun showBaikeInformationView() {
        try {
            findViewById<LinearLayout>(R.id.ll_baike_info).visibility = View.VISIBLE
            // Reads the web_crawler_baike_cache entry; a null result hides the block again and
            // stops.
            val item = SpiderCacheManager.instance.getRandomItem("web_crawler_baike_cache")
            if (item == null) {
                showCalendarView()
                return
            }
            // The texts are filled after 1000 ms, and only if the view's activity is still alive.
            postDelayed({
                if (ViewUtils.isViewActivityAlive(this)) {
                    findViewById<TextView>(R.id.tv_year).text = item.ext
                    findViewById<TextView>(R.id.tv_content).text = item.title
                    findViewById<TextView>(R.id.tv_content).isSelected = true
                    // A title measuring wider than 120 dp is aligned to the start; a shorter one
                    // is aligned to the end.
                    if (findViewById<TextView>(R.id.tv_content).paint.measureText(item.title) > ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_120)) {
                        findViewById<TextView>(R.id.tv_content).gravity = Gravity.START
                    } else {
                        findViewById<TextView>(R.id.tv_content).gravity = Gravity.END
                    }
                }
            }, 1000)

            // The whole view becomes clickable and posts EVT_PAGE_LOAD_URL with the item's url.
            setOnClickListener {
                EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, item?.url)
            }
        } catch (e: Exception) {
            // Any exception hides the block, so a half-filled item is not left visible.
            e.printStackTrace()
            showCalendarView()
        }
    }

}
