/*
 * Restyles a base feed cell after its own setup. It creates a tag list view and sets the title
 * color, title size, side padding and dislike icon. Small images are sized as thirds of the screen
 * width, and a click also empties one cached value.
 */
package com.melrara.browser.feedsdk.cell

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import com.raltarel.feed.ui.cells.AttachBaseCell
import com.melrara.api.AppContext
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.feedsdk.view.CustomTagListView
import com.melrara.browser.preference.LocalCacheManager

abstract class CustomBaseCell(context: Context) : AttachBaseCell(context) {

    protected lateinit var tagListView: CustomTagListView

    override fun initView(ctx: Context) {
        super.initView(ctx)
        tagListView = CustomTagListView(ctx)
        mTitle.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.feeds_cell_title_color))
        // The size is converted to pixels here and passed with the pixel unit, so it is not scaled
        // a second time.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(17.5f).toFloat())
        setPadding(ScreenUtils.dp2px(6f), 0, ScreenUtils.dp2px(6f), 0)
        mDislike.setImageResource(R.mipmap.feed_dislike_icon)
    }

    /**
     * Screen width less two 5dp margins and two image gaps, split into thirds. At 1080px wide,
     * with 15px per 5dp and a 9px gap, (1080 - 30 - 18) / 3 = 344.
     */
    override fun getSmallImgWidth(): Int {
        var marginRight = ScreenUtils.dp2px(5f)
        val marginLeftRight = marginRight * 2
        val margin =
                (mContext.resources.displayMetrics.widthPixels -
                        marginLeftRight - resources.getDimensionPixelSize(R.dimen.araapp_feed_margin_img_mid) * 2) / 3
        return margin
    }

    /**
     * Uses a different margin dimen from the width and then divides the third by 1.3. With 30px
     * margins on the same screen, (1080 - 60 - 18) / 3 = 334, and 334 / 1.3 truncates to 256.
     */
    override fun getSmallImgHeight(): Int {
        val marginLeftRight = resources.getDimensionPixelSize(R.dimen.araapp_feed_margin_left_right)
        return ((mContext.resources.displayMetrics.widthPixels - marginLeftRight * 2
                - resources.getDimensionPixelSize(R.dimen.araapp_feed_margin_img_mid) * 2) / 3 / 1.3f).toInt()
    }

    override fun onClicked() {
        super.onClicked()

        // Clear the stored exit_open_switch_style value
        LocalCacheManager.saveValue("exit_open_switch_style", "")
    }
}
