/*
 * Feeds the post detail screen's RecyclerView with two kinds of rows, chosen by item class: a
 * content row for mainItem and a row hosting the comment and like lists. The content row shows the
 * same author, text and share card as the main feed; on tap it opens either a link in a new tab or
 * a shared bookmark folder screen. The list row wires tab switching, attaches the comment and like
 * adapters, starts the first comment load and sets each adapter's load-more action. It is also
 * stored in listViewHolder, where other code can reach it. Both rows read mainItem at bind time,
 * so changing it affects only rows bound afterwards.
 */
package com.melrara.browser.community.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.melrara.browser.R
import com.melrara.browser.activity.bookmark.ShareBookmarkActivity
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.community.model.BaseItem
import com.melrara.browser.community.model.CommunityMainItem
import com.melrara.browser.community.model.DetailContentType
import com.melrara.browser.community.model.DetailListViewPagerType
import com.melrara.browser.community.util.loadUrl
import com.melrara.browser.community.util.CommunityUtils

/**
 * mainItem is the post being shown; when it is null the content row binds nothing, and the list
 * row passes null to its listeners and counts. data decides only row order and types, because the
 * content row's fields come from mainItem and not from its data entry.
 */
class DetailAdapterNew(var mainItem: CommunityMainItem?, private val data: List<BaseItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes; any item that is not a DetailContentType maps to TYPE_LIST_VIEW.
     */
    companion object {
        val TYPE_CONTENT = 0
        val TYPE_LIST_VIEW = 1
    }

    //评论区的ViewHolder
    var listViewHolder: DetailListViewHolder? = null

    /**
     * Any viewType other than TYPE_CONTENT inflates the list row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_CONTENT) {
            val view = CommunityUtils.inflate(viewGroup.context, R.layout.item_detail_content_vh)
            DetailContentViewHolder(view)
        } else {
            val view = CommunityUtils.inflate(viewGroup.context, R.layout.item_community_detail_list_vh)
            DetailListViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        if (item is DetailContentType) {

            val vh = viewHolder as DetailContentViewHolder
            // The inner item shadows the data entry and refers to mainItem. Every view below is
            // null-checked because the holder's fields are nullable lookups.
            mainItem?.let { item ->
                vh.itemView?.let { itemView ->
                    itemView.context.let { context ->
                        vh.imgAvatar?.let { imgAvatar ->
                            imgAvatar.loadUrl(context, item.avatar)
                        }
                        vh.authorText?.let {
                            it.text = item.userName
                        }
                        vh.publishTimeText?.let {
                            it.text = item.publishTime
                        }
                        vh.titleText?.let {
                            it.text = item.content
                        }
                        //shareType int类型 联接：4 收藏夹：5
                        // 先默认是分享
                        var bgRes: Int = R.drawable.community_item_share_link_bg
                        var iconRes: Int = R.drawable.iv_community_item_website
                        var iconSecond: Int = R.drawable.iv_community_item_link
                        var shareType = ""
                        // Follows the same share-type rules as the main feed: 4 keeps the link
                        // look, 5 switches to the favorites look, and any other value keeps the
                        // link visuals with an empty type label.
                        when (item.shareType) {
                            4 -> {
                                //网址
                                vh.shareTitleText?.let {
                                    it.text = item.link?.title
                                }
                                vh.shareContentText?.let {
                                    it.text = item.link?.url
                                }
                                shareType = "网址"
                            }
                            5 -> {
                                //收藏夹
                                bgRes = R.drawable.community_item_share_favorite_bg
                                iconRes = R.drawable.iv_community_item_favorite
                                iconSecond = R.drawable.iv_community_item_collect
                                vh.shareTitleText?.let {
                                    it.text = item.collect?.title
                                }

                                item.collect?.let { collect ->
                                    if (collect.dirCnt <= 0) {
                                        //只显示收藏数量
                                        vh.shareContentText?.let {
                                            it.text = String.format(context.getString(R.string.community_main_item_collect_no_dir, collect.collectCnt.toString()))
                                        }
                                    } else {
                                        vh.shareContentText?.let {
                                            it.text = String.format(context.getString(R.string.community_main_item_collect_desc, collect.dirCnt.toString(),
                                                    collect.collectCnt.toString()))
                                        }
                                    }
                                }
                                shareType = "收藏夹"
                            }
                        }

                        vh.sharePanel?.let {
                            it.setBackgroundResource(bgRes)
                        }
                        vh.shareTypeIcon?.let {
                            it.setImageResource(iconRes)
                        }
                        vh.shareTypeIconSecond?.let {
                            it.setImageResource(iconSecond)
                        }
                        vh.shareTypeText?.let {
                            it.text = String.format(context.getString(R.string.community_item_share_type), shareType)
                        }

                        vh.sharePanel?.let {
                            it.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // Fires on every tap before the dispatch below, including
                                    // share types that have no action; src is fixed to 2 here.
                                    Analytics.onEvent("lsbr_bbs_click_detail_link",
                                            mapOf(Pair("bbs_id", item.id),
                                                    Pair("src", "2"),
                                                    Pair("type", item.shareType.toString())))
                                    //分享
                                    when (item.shareType) {
                                        4 -> {
                                            //网址
                                            val tabManager = TabManager.getInstance(context)
                                            // If link or url is null, newUrl is null and is still
                                            // passed to addTab.
                                            val newUrl = item.link?.url?.trim()
                                            // Opens the URL in a new tab, then finishes the host
                                            // screen; the cast on the next line requires the row's
                                            // context to be an Activity and throws otherwise.
                                            tabManager.addTab(newUrl)
                                            (context as Activity).finish()
                                        }
                                        5 -> {
                                            //收藏夹
                                            try {
                                                val intent = Intent(context, ShareBookmarkActivity::class.java)
                                                // NEW_TASK lets the start proceed from a
                                                // non-Activity context; any exception during the
                                                // launch is printed, and the tap does nothing more.
                                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                // Extras carry the folder title, the poster's avatar
                                                // and name, and the share key; title and key are
                                                // null when collect is null.
                                                intent.putExtra("dir_name", item.collect?.title)
                                                intent.putExtra("portrait_url", item.avatar)
                                                intent.putExtra("nickname", item.userName)
                                                intent.putExtra("share_key", item.collect?.shareKey)
                                                context.startActivity(intent)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            })
                        }

                    }
                }
            }

        } else if (item is DetailListViewPagerType) {
            val vh = viewHolder as DetailListViewHolder
            // Every bind of a list row overwrites listViewHolder, so it always refers to the most
            // recently bound one.
            listViewHolder = vh
            listViewHolder?.let {
                viewHolder.communityItem = mainItem
                //初始化评论和点赞
                Analytics.onEvent("bbs_detail_comment_list", mapOf(Pair("bbs_id", mainItem?.id), Pair("fliter_type", mainItem?.listType.toString())))
                viewHolder.commentCountText.setOnClickListener(DetailListViewHolder.CommentTabClickListener(viewHolder, mainItem))
                viewHolder.likeCountText.setOnClickListener(DetailListViewHolder.LikeTabClickListener(viewHolder, mainItem))

                // Both adapters belong to the holder itself and are attached again on each bind.
                viewHolder.commentRecyclerView.setAdapter(viewHolder.commentsAdapter)
                viewHolder.likeRecyclerView.setAdapter(viewHolder.likesAdapter)

                // Each bind runs the initial comment load again; both load-more actions are
                // assigned only after this call returns.
                DetailListViewHolder.loadInitialComments(viewHolder)

                viewHolder.commentsAdapter.loadMoreAction = DetailListViewHolder.CommentsReloadAction(viewHolder)

                viewHolder.likesAdapter.loadMoreAction = DetailListViewHolder.LikesPageIncrementAction(viewHolder)

                // Counts are filled last, from mainItem.
                viewHolder.bindCounts(mainItem)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Uses the same class test as onBindViewHolder, so each holder cast there matches the
        // holder created for that row's type.
        return if (data[position] is DetailContentType) {
            TYPE_CONTENT
        } else TYPE_LIST_VIEW
    }
}
