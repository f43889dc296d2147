/*
 * A RecyclerView holder for one community feed card. It looks up the card's child views once, and
 * its nested click listeners each act on a single CommunityMainItem. The companion's openDetail
 * reports the click to CommunityExposureTracker, then starts the detail screen with the item as an
 * extra; the open and comment listeners both go through it. For a logged-in user, the like
 * listener updates the item and the like view first and then sends the request, posting events
 * when it answers. The more listener stores the popup it builds in the holder's morePopup,
 * replacing any earlier one.
 */
package com.melrara.browser.community.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elbebex.auth.openapi.WkLogin
import com.melrara.browser.R
import com.melrara.browser.activity.bookmark.ShareBookmarkActivity
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.activity.user.UserAccount
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.community.CommunityExposureTracker
import com.melrara.browser.community.CommunityView
import com.melrara.browser.community.model.BaseItem
import com.melrara.browser.community.model.CommunityMainItem
import com.melrara.browser.community.model.EventModel
import com.melrara.browser.community.request.ActionRequester
import com.melrara.browser.community.ui.CommunityDetailNewActivity
import com.melrara.browser.community.util.CommunityUtils
import com.melrara.browser.community.view.ReportPopupWindow
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.utils.EventBusUtils
import java.io.Serializable

class CommunityItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Used as the log tag when a like or unlike result is logged.
     */
    val TAG = "CommunityItemViewHolder"

    /**
     * Each view is looked up by id once, when the holder is built. Because the types are non-null,
     * the holder cannot be built if the layout lacks any of these ids.
     */
    val avatarView: ImageView = itemView.findViewById(R.id.img_avatar)
    val authorView: TextView = itemView.findViewById(R.id.text_author)
    val shareTypeView: TextView = itemView.findViewById(R.id.text_share_type)
    val publishTimeView: TextView = itemView.findViewById(R.id.text_publish_time)
    val titleView: TextView = itemView.findViewById(R.id.text_title)
    val sharePanel: LinearLayout = itemView.findViewById(R.id.rl_share_panel)
    val shareTitleView: TextView = itemView.findViewById(R.id.text_share_title)
    val shareContentView: TextView = itemView.findViewById(R.id.text_share_content)
    val shareTypeIconView: ImageView = itemView.findViewById(R.id.img_share_type_icon)
    val shareTypeIconSecondView: ImageView = itemView.findViewById(R.id.img_share_type_icon_second)
    val commentView: TextView = itemView.findViewById(R.id.text_comment)
    val likeView: TextView = itemView.findViewById(R.id.text_like)
    val reportRightView: ImageView = itemView.findViewById(R.id.text_report_right)

    /**
     * Holds the most recent report popup built by MoreClickListener, which each click replaces.
     * The nested listeners reach it only through the companion's getter and setter.
     */
    private var morePopup: ReportPopupWindow? = null

    companion object {
        fun getLikeView(holder: CommunityItemViewHolder) = holder.likeView
        fun setMorePopup(holder: CommunityItemViewHolder, popup: ReportPopupWindow?) {
            holder.morePopup = popup
        }
        fun getMorePopup(holder: CommunityItemViewHolder) = holder.morePopup

        /**
         * The click is reported before the null check, so it is counted even when no screen opens.
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. If the item is not
         * Serializable, the cast throws inside the try and only a stack trace is printed.
         */
        fun openDetail(context: Context?, item: BaseItem) {
         CommunityExposureTracker.reportClick(item)
            try {
                if (context == null) return
                val intent = Intent(context, CommunityDetailNewActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("data", item as Serializable)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Ignores the holder and the clicked view; it only opens the detail screen for its item.
     */
    class OpenDetailListener(private val holder: CommunityItemViewHolder, private val context: Context?,private val item: CommunityMainItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            openDetail(context, item)
        }

    }

    internal class CommentClickListener(private val holder: CommunityItemViewHolder, private val context: Context?, private val item: CommunityMainItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Logs the comment event with src "1" and then behaves like a tap on the card.
            Analytics.onEvent("lsbr_bbs_comment",
                    mapOf("src" to 1.toString(), "bbs_id" to item.id,
                            "bbs_type" to item.shareType.toString()))
            openDetail(context, item)
        }
    }

    /**
     * The liked and unliked drawables are passed in, so this listener does not load them itself.
     */
    internal class LikeClickListener(private val holder: CommunityItemViewHolder, private val context: Context?, private val item: CommunityMainItem,
                                     private val likedDrawable: Drawable?, private val unlikedDrawable: Drawable?) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The event name is chosen before the toggle: tapping an unliked item sends
            // lsbr_bbs_like.
            Analytics.onEvent(if (!item.liked) "lsbr_bbs_like" else "lsbr_bbs_like_cancel",
                    mapOf("src" to 1.toString(),
                            "bbs_id" to item.id, "bbs_type" to item.shareType.toString()))

            // Not logged in: ask for login instead of toggling the like
            if (!UserAccount.isLoggedIn()) {
                // Login is offered only for an Activity context; with any other context the tap
                // ends after analytics.
                if (context is Activity) {
                    WkLogin.login(context)
                    Analytics.onEvent("lsbr_action_login", "src", "3")
                }
                return
            }

            // The flag, count and view are updated before the request is sent. A failed request
            // reverts them through the feed's like event.
            item.liked = !item.liked
            // The count never drops below zero: unliking at 0 stays at 0, and liking at 3 gives 4.
            item.likeNum = if (item.liked) item.likeNum + 1 else if (item.likeNum > 0) item.likeNum - 1 else 0

            getLikeView(holder).setTextColor(Color.parseColor(if (item.liked) "#FF5D00" else "#666666"))
            getLikeView(holder).setCompoundDrawablesWithIntrinsicBounds(
                    if (item.liked) likedDrawable else unlikedDrawable,
                    null, null, null)
            getLikeView(holder).text = item.likeNum.toString()

            val requester = ActionRequester()
            // When the callback runs, item.liked already holds the new state. So a failed like
            // posts MSG_ITEM_CANCEL_LIKED, which lets the feed undo it. The count-update event is
            // posted whether the request succeeds or fails.
            requester.sendAction(item.id, item.liked) {
                CommunityUtils.logError(holder.TAG, (if (item.liked) "like->" else "unlike->") + it.toString())
                if (!it) {
                    EventBusUtils.postEvent(EventModel(if (item.liked) CommunityView.MSG_ITEM_CANCEL_LIKED else CommunityView.MSG_ITEM_LIKED, item))
                }
                EventBusUtils.postEvent(EventConstants.EVT_COMMUNITY_NUM_UPDATE)
            }
        }

    }

    class MoreClickListener(private val holder: CommunityItemViewHolder, private val context: Context?, private val item: CommunityMainItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            Analytics.onEvent("lsbr_bbs_more",
                    mapOf("src" to 1.toString(),
                            "bbs_id" to item.id, "bbs_type" to item.shareType.toString()))
            // If context is null, `?: return` leaves after the analytics event and no popup is
            // built. A null id or author becomes an empty string, and the report event is logged
            // only when onResult reports true.
            setMorePopup(holder, ReportPopupWindow(context ?: return
                    , item.id ?: ""
                    , onResult = { report, _ ->
                if (report) Analytics.onEvent("lsbr_bbs_report",
                        mapOf("src" to 1.toString(), "bbs_id" to item.id, "bbs_type" to item.shareType.toString()))
            }
                    , gravity = Gravity.START or Gravity.LEFT
                    , authorId = item.userId ?: ""
            ))
            val loc = IntArray(2)
            // v!! assumes the listener is always called with the clicked view.
            v!!.getLocationInWindow(loc)
            // x is the view's left in the window plus 10. y is window-based, lifted by a
            // sixth of the view height, so a 60px view is shown 10px above its top.
            getMorePopup(holder)?.showAtLocation(v, Gravity.NO_GRAVITY, loc[0] + 10, loc[1] - v.height / 6)
        }
    }

    class LinkClickListener(private val holder: CommunityItemViewHolder, private val context: Context?, private val item: CommunityMainItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            Analytics.onEvent("lsbr_bbs_click_detail_link",
                    mapOf("bbs_id" to item.id, "src" to 1.toString(),
                            "type" to item.shareType.toString()))
            // Share type 4 opens the trimmed link URL in a new tab, and type 5 opens the shared
            // bookmark folder. Any other type only sends analytics and reports the click.
            when (item.shareType) {
                4 -> {
                    TabManager.getInstance(context).addTab(item.link?.url?.trim())
                }
                5 -> {
                    try {
                        val intent = Intent(context, ShareBookmarkActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("dir_name", item.collect?.title)
                        intent.putExtra("portrait_url", item.avatar)
                        intent.putExtra("nickname", item.userName)
                        intent.putExtra("share_key", item.collect?.shareKey)
                        // A null context throws here, inside the try, so it only prints a stack
                        // trace.
                        context!!.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // This listener reports the click after acting, for every share type, whereas
            // openDetail reports before opening.
            CommunityExposureTracker.reportClick(item)
        }
    }
}
