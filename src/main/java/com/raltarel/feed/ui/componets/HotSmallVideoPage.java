/*
 * A horizontally scrolling strip of small-video cards inside a HorizontalPullLayout; pulling it
 * sends a channel-switch message instead of reloading. setData takes a FeedItem that must be both
 * an ExtFeedItem and a FeedHotSmallVideoItem and passes its video list to the adapter. The adapter
 * builds each card in code and binds its cover and title through SmallVideoViewHolder. Scrolling
 * reports the visible items, and tapping a card opens it through OpenHelper with the whole list.
 * While attached, the view listens for a scroll message that moves the list to a given index.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLNetwork;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.R;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedHotSmallVideoItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.SmallVideoItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.ui.widget.HorizontalPullLayout;
import com.raltarel.feed.ui.widget.RoundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class HotSmallVideoPage extends FrameLayout {
    public RecyclerView recyclerView;
    public HotSmallVideoAdatpter adapter;
    /**
     * Set by setData; scroll reporting only runs when this is non-null and its mPageNo is not 0.
     */
    public ExtFeedItem feedItem;
    
    public HotSmallVideoPage(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        HorizontalPullLayout pullToRefresh = new HorizontalPullLayout(context);
        // Built with zero size, then given match-parent width and wrap-content height on the next
        // two lines.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        pullToRefresh.setOnRefreshListener(new HorizontalPullLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// The pull gesture does not refresh this list; it only asks for the channel
            	// switch.
            	start2SmallVideoChannel();
            }
        });
        recyclerView = new RecyclerView(context);
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(0, 0);
        recyclerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        recyclerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        pullToRefresh.addView(recyclerView,recyclerParams);
        addView(pullToRefresh, layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        adapter = new HotSmallVideoAdatpter();
        // LinearLayout.HORIZONTAL has the same value as LinearLayoutManager.HORIZONTAL, so the
        // list scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// This runs on every scroll step, and each call reports the whole visible range
				// again.
				if (feedItem != null && feedItem.mPageNo != 0) {
					reportVisibleItems();
				}
			}
		});
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter passes the card's root view; its position is checked against
                // NO_POSITION and the item count before opening.
                int position = recyclerView.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount()) {
                    openItemAt(position);
                }
            }
        });
    }

    /**
     * Receives the tapped card's root view rather than a position; the page works out the position
     * itself.
     */
    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * Holds the caller's list by reference, so later changes to that list show up here once a
     * notify call runs.
     */
    public class HotSmallVideoAdatpter extends RecyclerView.Adapter<SmallVideoViewHolder> {
        public List<SmallVideoItem> items;

        public OnItemClickListener itemClickListener;

        @Override
        public SmallVideoViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            // The click listener captures the root card view, so the callback always gets the view
            // the holder was built from.
            final View view = inflate(getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(view);
                }
            });
            SmallVideoViewHolder viewHolder = new SmallVideoViewHolder(view);
            return viewHolder;

        }

        /**
         * Builds one card in code: an image filling the card, a title background pinned to the
         * bottom, and a one-line ellipsized title above it, drawn in that order. The ids set here
         * are how SmallVideoViewHolder finds these views.
         */
        public View inflate(Context context) {
            RoundRelativeLayout content = new RoundRelativeLayout(context);
            // findViewById checks the view itself first, so the holder's lookup of this id returns
            // this root; contentWrapper and contentLayout end up as the same view.
            content.setId(R.id.araapp_hot_sv_content);
            content.setBackgroundResource(R.drawable.araapp_feed_hotsoon_video_imgbg_new);
            
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(0, 0);
            // This 243 x 326 dp size is replaced by applyLayoutSizes when the holder is created.
            layoutParams.width = BLDensity.dp2px(243);
            layoutParams.height = BLDensity.dp2px(326);
            {
                content.setLayoutParams(layoutParams);

                {
                    // image view
                    ImageView imageView = new ImageView(context);
                    imageView.setId(R.id.araapp_hot_sv_img);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(0, 0);
                    imageParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    imageParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    content.addView(imageView, imageParams);
                    // title bg
                    ImageView titleBg = new ImageView(context);
                    titleBg.setBackgroundResource(R.drawable.araapp_feed_hot_small_video_title_bg);
                    RelativeLayout.LayoutParams titleBgParams = new RelativeLayout.LayoutParams(0, 0);
                    titleBgParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    titleBgParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    titleBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    content.addView(titleBg, titleBgParams);
                    // title content
                    TextView titleView = new TextView(context);
                    titleView.setId(R.id.araapp_hot_sv_title);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    titleView.setMaxLines(1);
                    titleView.setTextColor(Color.parseColor("#FFFFFFFF"));
                    // The size is in pixels here, unlike the sp value used in applyLayoutSizes.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.dp2px(17.67f));
                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(0, 0);
                    titleParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    titleParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    titleParams.leftMargin = BLDensity.dp2px(12);
                    titleParams.rightMargin = BLDensity.dp2px(12);
                    titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // applyLayoutSizes later replaces these margins with 6, 0, 6 and 6.5 dp.
                    titleParams.bottomMargin = BLDensity.dp2px(11.5f);
                    content.addView(titleView, titleParams);
                }

            }
            return content;
        }

        @Override
        public void onViewRecycled(SmallVideoViewHolder holder) {
            super.onViewRecycled(holder);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public void onBindViewHolder(SmallVideoViewHolder holder, int position) {
            // Guards against a position that is past the current list.
            if (items != null && position < items.size()) {
                holder.bindItem(items.get(position), items);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Returns the same list given to setData, or null before any non-empty data arrives.
         */
        public List<SmallVideoItem> getItemModels() {
            if (items != null) {
                return items;
            }
            return null;
        }

        /**
         * A null or empty list is ignored and the old items stay; the caller must still call
         * notifyDataSetChanged.
         */
        public void setData(List<SmallVideoItem> items) {
            if (items != null && items.size() > 0) {
                this.items = items;
            }
        }
    }

    public class SmallVideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView coverView;
        public RelativeLayout contentWrapper;
        public SmallVideoItem item;
        public RelativeLayout contentLayout;

        public SmallVideoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.araapp_hot_sv_title);
            coverView = (ImageView) itemView.findViewById(R.id.araapp_hot_sv_img);
            contentWrapper = (RelativeLayout) itemView.findViewById(R.id.araapp_hot_sv_content);
            contentLayout = (RelativeLayout) itemView;
            // Runs after the lookups above, since it resizes the views they found.
            applyLayoutSizes();
        }

        /**
         * Shrinks the card from 243 x 326 dp to 149 x 202 dp and sets tighter title margins: 6 dp
         * on each side and 6.5 dp at the bottom.
         */
        public final void applyLayoutSizes() {
            // content size
            contentLayout.getLayoutParams().height = BLDensity.dp2px(202f);
            contentLayout.getLayoutParams().width = BLDensity.dp2px(149f);
            
            titleView.setTextSize(16.67f);
            ((RelativeLayout.LayoutParams)( titleView.getLayoutParams())).setMargins(BLDensity.dp2px(6f), 0, BLDensity.dp2px(6f), BLDensity.dp2px(6.5f));
            
        }

        /**
         * Margins come from the item's index in models. With three items, the first gets 15 left /
         * 6 right, the middle 0 / 6, and the last 0 / 15, which gives 15 dp outer edges and 6 dp
         * gaps. A single item has index 0, so it takes the first branch. indexOf uses equals, so
         * repeated items take the first match.
         */
        public final void bindItem(SmallVideoItem item, List<SmallVideoItem> models) {
            if (null == item) {
                return;
            }
            int positionOfData = models.indexOf(item);
            // Binding a holder to an item with the same ID keeps its margins, image and title as
            // they are.
            if (this.item != null && this.item.getID().equals(item.getID())) {

                return;
            }

            this.item = item;
            if (positionOfData == 0) {
                ((RecyclerView.LayoutParams) contentWrapper.getLayoutParams())
                        .leftMargin = BLDensity.dp2px(15f);
                ((RecyclerView.LayoutParams) contentWrapper.getLayoutParams())
                        .rightMargin = BLDensity.dp2px(6f);
            } else if (positionOfData == models.size() - 1) {
            	((RecyclerView.LayoutParams) contentWrapper.getLayoutParams())
                .leftMargin = BLDensity.dp2px(0);
            	((RecyclerView.LayoutParams) contentWrapper.getLayoutParams())
                .rightMargin = BLDensity.dp2px(15f);
            } else {
                ((RecyclerView.LayoutParams) contentWrapper.getLayoutParams())
                        .leftMargin = BLDensity.dp2px(0f);
                ((RecyclerView.LayoutParams) contentWrapper.getLayoutParams())
                        .rightMargin = BLDensity.dp2px(6f);
            }
            if (null != this.item) {

                // The first picture URL becomes the cover.
                String pic = this.item.getPicUrl(0);
                BLImageLoader.getInstance().loadImage(pic, coverView);
                String title = this.item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    // An empty title removes the text view so no blank line shows over the cover.
                    titleView.setVisibility(View.GONE);
                }
            }
        }
    }

	/**
	 * Walks from the first to the last visible position, both included: positions 2 to 4 report
	 * items 2, 3 and 4. Each report passes 1000, the same value that openItemAt passes to
	 * OpenHelper.open.
	 */
	public final void reportVisibleItems() {
		LinearLayoutManager mgr = (LinearLayoutManager) recyclerView
				.getLayoutManager();
		int firstVisibleItem = mgr.findFirstVisibleItemPosition();
		int lastVisibleItem = mgr.findLastVisibleItemPosition();
		List<SmallVideoItem> models = adapter.getItemModels();
		while (firstVisibleItem <= lastVisibleItem) {
			if (models != null && firstVisibleItem < models.size()) {
				SmallVideoItem item = models.get(firstVisibleItem);
				ReportManager.getSingleton().reportItemShow(item, 1000);
			}
			firstVisibleItem++;
		}
	}


    /**
     * With no network, only a toast is shown. Otherwise the tapped item is opened with its page
     * number and a copy of the whole list.
     */
    public final void openItemAt(int position) {
        final Context context = getContext();
        if (BLNetwork.isNetworkConnected(context)) {
            final List<SmallVideoItem> models = adapter.getItemModels();
            if (models != null) {
                if (position < models.size()) {
                    SmallVideoItem item = models.get(position);
                    // The copy gives the receiver its own list, typed as FeedItem.
                    OpenHelper.open(getContext(), 1000, item, position, item.mPageNo, new ArrayList<FeedItem>(models));
                }
            }
        } else {
            BLUtils.show(context, context.getResources().getString(R.string.araapp_feed_hot_smallvideo_no_net));
        }
    
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so only an attached page responds to scroll
        // requests.
        msgHandler.register(MsgId.ID_FEED_SCROLL_SMALL_VIDEO_LIST);
        Messager.addListener(msgHandler);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Messager.removeListener(msgHandler);
    }
    
    public MsgHandler msgHandler = new MsgHandler() {

        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };



    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case MsgId.ID_FEED_SCROLL_SMALL_VIDEO_LIST:
                // Only messages whose obj equals the string "59999" move the list; arg2 holds the
                // target index.
                if (obj != null && obj.equals("59999")) {
                    moveToPosition(arg2);
                }

                break;
        }
    }
    
    /**
     * 滑动到指定位置
     * @param mIndex
     */
 	public void moveToPosition(int mIndex) {
 		// A negative index is ignored. An index equal to the first or last fully visible position
 		// causes no scroll. A larger index is clamped: with 10 items, 12 scrolls to item 9. Any
 		// exception is logged instead of thrown.
 		try {
 			LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
 			if (mLinearLayoutManager != null && mIndex >= 0) {
 				// 先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
 				int firstItem = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
 				int lastItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
 				// 然后区分情况
 				if (mIndex == firstItem || mIndex == lastItem) {
 					// 当要置顶的项已经在屏幕上显示时
 					return;
 				} else if (mIndex <= adapter.getItemCount() - 1) {
 					// The 15 dp offset matches the first card's left margin.
 					mLinearLayoutManager.scrollToPositionWithOffset(mIndex, BLDensity.dp2px(15));
 				} else {
 					// 当要置顶的项超出列表范围时，滚动到最后一项
 	                mLinearLayoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, BLDensity.dp2px(15));
 				}
 			}
 		} catch (Exception ex) {
 			BLLog.e(ex.toString());
 		}

 	}
 
    
    /**
     * The cast to ExtFeedItem and FeedHotSmallVideoItem throws ClassCastException for any other
     * type. feedItem is stored even when the video list is empty, and the adapter then keeps its
     * old items.
     */
    public void setData(FeedItem feedItem) {
        if (feedItem != null) {
        	this.feedItem = (ExtFeedItem)feedItem;
            ArrayList<SmallVideoItem> smallVideos = ((FeedHotSmallVideoItem) feedItem).getFeedHotSmallVideos();
            if (smallVideos != null && smallVideos.size() > 0) {
               adapter.setData(smallVideos);
               adapter.notifyDataSetChanged();
            }
        }
    }
    
    public void start2SmallVideoChannel() {
        // This is the message the pull gesture sends.
        Messager.sendRawObjectDelay(MsgId.ID_FEED_TO_CHANNEL, 2, 0, null, 0);
    }
}
