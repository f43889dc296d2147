/*
 * Feeds a RecyclerView with community posts followed by a load-more footer. getItemViewType picks
 * the footer layout from each item's loadMore flag, and onCreateViewHolder inflates the matching
 * holder. onBindViewHolder then branches on the item's class: it fills a post holder with author,
 * text, share card, like and comment state and click listeners, or it drives the footer from its
 * load status. The owner must set mOnLoadMoreListener before a footer with START status is bound,
 * and listType is written onto every post as it binds.
 */
package com.melrara.browser.community.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.community.LoadStatus
import com.melrara.browser.community.model.BaseItem
import com.melrara.browser.community.model.CommunityMainItem
import com.melrara.browser.community.model.LoadMoreItem
import com.melrara.browser.community.util.loadUrl
import com.melrara.browser.community.util.CommunityUtils

/**
 * Reads data by position on every call and never changes the list itself, though binding writes
 * listType into posts and loadStatus into footers; data.size is the row count, so a footer counts
 * as one row like any post.
 */
class CommunityMainAdapter(val data: List<BaseItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any code
     * other than TYPE_FOOTER_LOAD gets a post holder.
     */
    companion object {
        val TYPE_MAIN_ITEM = 0
        val TYPE_FOOTER_LOAD = 1
    }

    /**
     * Invoked through CommunityUtils.post when a footer is bound in START status; reading it
     * before it is assigned throws, so the owner must set it before such a footer can appear.
     */
    lateinit var mOnLoadMoreListener: (() -> Unit)

    /**
     * Copied into every CommunityMainItem at bind time; the detail screen reads it back from the
     * item as its fliter_type analytics value.
     */
    var listType: Int = 3

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FOOTER_LOAD -> {
                val view = CommunityUtils.inflate(viewGroup.context, R.layout.community_recycler_footer_loading)
                FooterLoadingHolder(view)
            }
            else -> {
                val view = CommunityUtils.inflate(viewGroup.context, R.layout.community_item_view)
                CommunityItemViewHolder(view)
            }
        }
    }

    /**
     * Status of the most recently bound footer, used as a working copy by the footer branch of
     * onBindViewHolder and not read anywhere else in this adapter.
     */
    private var loadStatus: LoadStatus = LoadStatus.NONE

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val baseItem = data[position]

        if (baseItem is CommunityMainItem) {
            // This cast holds only because getItemViewType gave this row TYPE_MAIN_ITEM; a
            // CommunityMainItem whose loadMore flag is true would arrive here with a footer
            // holder, and the cast would throw.
            val vh = viewHolder as CommunityItemViewHolder
            val item = baseItem
            item.listType = listType
            viewHolder.itemView?.let { itemView ->
                itemView.context?.let { context ->
                    item.let { item ->

                        vh.avatarView.loadUrl(context, item.avatar)
                        vh.authorView.text = item.userName
                        vh.publishTimeView.text = item.publishTime
                        vh.titleView.text = item.content



                        //shareType int类型 联接：4 收藏夹：5
                        // 先默认是分享
                        var bgRes: Int = R.drawable.community_item_share_link_bg
                        // Defaults are the link look, and the when below replaces them only for
                        // type 5. Any shareType other than 4 or 5 keeps these, leaves the share
                        // title and content views unwritten and formats an empty type label.
                        var iconRes: Int = R.drawable.iv_community_item_website
                        var iconSecond: Int = R.drawable.iv_community_item_link
                        var shareType = ""
                        when (item.shareType) {
                            4 -> {
                                //网址
                                vh.shareTitleView.text = item.link?.title
                                vh.shareContentView.text = item.link?.url

                                shareType = "网址"
                            }
                            5 -> {
                                //收藏夹
                                bgRes = R.drawable.community_item_share_favorite_bg
                                iconRes = R.drawable.iv_community_item_favorite
                                iconSecond = R.drawable.iv_community_item_collect
                                vh.shareTitleView.text = item.collect?.title
                                // With no collect object the content line is not written. With
                                // dirCnt 0 only the count shows; for example, collectCnt 12 fills
                                // the single placeholder of the no-dir string. With dirCnt 3 and
                                // collectCnt 12, both placeholders of the desc string are filled
                                // in that order.
                                item.collect?.let { collect ->
                                    if (collect.dirCnt <= 0) {
                                        //只显示收藏数量
                                        vh.shareContentView.text = String.format(context.getString(R.string.community_main_item_collect_no_dir, collect.collectCnt.toString()))
                                    } else {
                                        vh.shareContentView.text = String.format(context.getString(R.string.community_main_item_collect_desc, collect.dirCnt.toString(),
                                                collect.collectCnt.toString()))
                                    }
                                }
                                shareType = "收藏夹"
                            }

                        }
                        vh.sharePanel.setBackgroundResource(bgRes)
                        vh.shareTypeIconView.setImageResource(iconRes)
                        vh.shareTypeIconSecondView.setImageResource(iconSecond)
                        vh.shareTypeView.text = String.format(context.getString(R.string.community_item_share_type), shareType)

                        // Both drawables are loaded on every bind and also passed to
                        // LikeClickListener, so the listener receives the liked and unliked icons
                        // along with the holder.
                        val drawLight = context.resources.getDrawable(R.drawable.iv_community_item_like)
                        val drawDefault = context.resources.getDrawable(R.drawable.iv_community_item_unlike)
                        // Liked posts get the highlight colour and the like icon; all others get
                        // grey and the unlike icon. The number beside them is likeNum as it
                        // stands.
                        vh.likeView.setTextColor(Color.parseColor(if (item.liked) "#FF5D00" else "#666666"))
                        vh.likeView.text = item.likeNum.toString()
                        vh.likeView.setCompoundDrawablesWithIntrinsicBounds(if (item.liked) drawLight else drawDefault, null, null, null)

                        // Each listener is built fresh on every bind with this holder, context and
                        // item, so a recycled row carries no handler from the post it showed
                        // before.
                        viewHolder.itemView.setOnClickListener(CommunityItemViewHolder.OpenDetailListener(vh, context, item))
                        // A zero or negative count shows the generic comment label instead of a
                        // number.
                        vh.commentView.text = if (item.commentCnt > 0) item.commentCnt.toString() else context.getString(R.string.community_btn_comment)
                        vh.commentView.setOnClickListener(CommunityItemViewHolder.CommentClickListener(vh, context, item))
                        vh.likeView.setOnClickListener(CommunityItemViewHolder.LikeClickListener(vh, context, item, drawLight, drawDefault))
                        vh.reportRightView.setOnClickListener(CommunityItemViewHolder.MoreClickListener(vh, context, item))
                        vh.sharePanel.setOnClickListener(CommunityItemViewHolder.LinkClickListener(vh, context, item))
                    }
                }
            }

            val density = ScreenUtils.getDensity()
            CommunityUtils.logError("fxa", density.toString())


        } else if (baseItem is LoadMoreItem) {
            val vh = viewHolder as FooterLoadingHolder
            val item = baseItem
            // START posts the load callback rather than calling it, so any data change it makes
            // runs after this bind returns. The local copy and item.loadStatus move to ING, so
            // binding the same footer again before the caller updates it posts no other load.
            loadStatus = item.loadStatus
            // NONE, ING and NOMORE clear the row's click listener, so a recycled footer holder
            // keeps no handler from an earlier state.
            if (loadStatus === LoadStatus.NONE) {
                viewHolder.itemView.setOnClickListener(null)
            } else if (loadStatus === LoadStatus.START) {
                viewHolder.itemView.setOnClickListener(null)
                loadStatus = LoadStatus.ING
                item.loadStatus = loadStatus
                CommunityUtils.post {
                    mOnLoadMoreListener()
                }
            } else if (loadStatus === LoadStatus.ING) {
                viewHolder.itemView.setOnClickListener(null)
            } else if (loadStatus === LoadStatus.FAILED) {
                viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                    }
                })
            } else if (loadStatus === LoadStatus.NOMORE) {
                viewHolder.itemView.setOnClickListener(null)
            } else if (loadStatus === LoadStatus.EMPTY_BUT_HAS_MORE) {
                viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                    }
                })
            }
            // Receives item.loadStatus, which reads ING after a START bind.
            viewHolder.bind(item.loadStatus, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is chosen by the loadMore flag, while onBindViewHolder tests for
        // LoadMoreItem, so the two must agree for every item or the holder casts there throw.
        return if (data[position].loadMore) {
            TYPE_FOOTER_LOAD
        } else TYPE_MAIN_ITEM
    }

}
