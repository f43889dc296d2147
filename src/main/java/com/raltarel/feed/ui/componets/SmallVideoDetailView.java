/*
 * Shows a pager of feed item pages on a black background, with two tip labels above it that fade
 * as the content is dragged. The inner adapter builds each page through the content manager and
 * tags it with its item, so the page can be found again with findViewWithTag. When the page for
 * the last item is built, a FeedListTask is started for the next page. Its result comes back to
 * mHandler as a message, is filtered down to small-video and ad items, and is appended while
 * pageNo advances. The page-change listener runs the IPage lifecycle (unselect the old page,
 * select the new one) and applies the loop and speed flags taken from player events to each newly
 * selected video page. select registers mHandler with Messager, so load results only arrive after
 * it; onDestroy removes the handler.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.BLCallback;
import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.SmallVideoItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.task.FeedListTask;
import com.raltarel.feed.ui.cells.ICell;
import com.raltarel.video.VideoEventListener;
import com.raltarel.video.VideoInterface;

import java.util.ArrayList;

public class SmallVideoDetailView extends RelativeLayout {

	public ViewPager viewPager;
	public FeedPagerAdapter adapter;
	public TextView leftTipView;
	public TextView rightTipView;

	public String scene;
	public String channelId;
	/**
	 * Index of the page that currently has IPage selection; -1 means none yet, and onPageSelected
	 * skips the unselect step while it is negative.
	 */
	public int currentIndex = -1;
	/**
	 * Stops duplicate next-page requests: instantiateItem sets it and appendItems clears it,
	 * whether or not the result had items.
	 */
	public boolean loadingMore;
	/**
	 * The last page number loaded; loadMore asks for pageNo + 1, and only a non-empty batch
	 * advances it. handleCallback and setPageNo can also overwrite it.
	 */
	public int pageNo = 1;

	/**
	 * Set from player events 7 and 8 (arg1 == 1 turns a flag on) and pushed to every video page as
	 * it becomes selected, so the setting follows the user from page to page.
	 */
	public boolean loopPlay;
	public boolean speedPlay;

	/**
	 * Routes synchronous calls to handleCallback and posted messages to handleEvent; both only act
	 * on the ids that select registers.
	 */
	public MsgHandler mHandler = new MsgHandler() {

		@Override
		public void handleCall(int what, int arg1, int arg2, Object obj, BLCallback callback) {
			SmallVideoDetailView.this.handleCallback(what, arg1, arg2, obj, callback);
		}

		@Override
		public void handleMessage(Message msg) {
			SmallVideoDetailView.this.handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
		}

	};

	public VideoEventListener videoEventListener  = new VideoEventListener() {

		@Override
		public void onEvent(VideoInterface player, int event, int arg1, String arg2, Object obj) {
			// The player's parent is the item view that hosts it; events from a player placed
			// anywhere else are ignored.
			ViewParent parent = ((View) player).getParent();
			if (parent instanceof SmallVideoItemView) {
				SmallVideoItemView itemView = (SmallVideoItemView) parent;
				FeedItem item = itemView.getItem();
				if (event == 500) {
					itemView.cancelProgressTimer();
				} else if (event == 301) {
					itemView.startProgressTimer();
				} else if (event == 404) {
					ReportManager.getSingleton().reportItemExit(item, 0, 0, 3000);
				} else if (event == 101) {
					ReportManager.getSingleton().reportItemClick(item, 3002);
				} else if (event == 401) {
					ReportManager.getSingleton().reportItemClick(item, 3002);
				} else if (event == 302) {
					// Advances only if a next page exists; with 5 items and the current page at 4,
					// nextIndex 5 exceeds 4 and the pager stays put.
					int nextIndex = viewPager.getCurrentItem() + 1;
					if (nextIndex <= adapter.getCount() - 1) {
						viewPager.setCurrentItem(nextIndex);
					}
				} else if (event == 7) {
					loopPlay = arg1 == 1;
				} else if (event == 8) {
					speedPlay = arg1 == 1;
				} else if (event == 104) {
					itemView.cancelProgressTimer();
					long duration = player.getDuration();
					long currentTime = player.getPlayTime();
					int persent = 0;
					// A zero or unknown duration leaves percent at 0 and avoids dividing by zero;
					// for example, 5000 of 20000 gives 25.
					if (duration > 0) {
						persent = (int) (((float)currentTime / (float)duration) * 100);
					}
					// The play time can run past the reported duration, so the value is capped at
					// 100.
					if (persent > 100) {
						persent = 100;
					}
					ReportManager.getSingleton().reportItemExit(item, currentTime, persent, 3000);
				}
			}
		}

	};

	public ViewPager.OnPageChangeListener pageChangeListener  = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			BLLog.d("onPageScrollStateChanged:" + state);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			BLLog.d("onPageScrolled:%s,%s,%s", position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			BLLog.d("onPageSelected:" + position);
			// The same position selected again (for example, select calling this right after
			// setCurrentItem already dispatched it) only gets onReSelected, so playback is not
			// restarted.
			if (position == currentIndex) {
				View childView = viewPager.findViewWithTag(adapter.getItem(position));
				if (childView instanceof IPage) {
					((IPage) childView).onReSelected();
				}
				return;
			}

			if (currentIndex >= 0) {
				View childView = viewPager.findViewWithTag(adapter.getItem(currentIndex));
				if (childView instanceof IPage) {
					((IPage) childView).onUnSelected();
				}
			}

			BLLog.d("count:" + viewPager.getChildCount());
			View childView = viewPager.findViewWithTag(adapter.getItem(position));
			// The page may not be attached yet, for example when select runs before layout. It is
			// then built through the adapter, which returns an existing tagged view if one is
			// found.
			if (childView == null) {
				childView = (View) adapter.instantiateItem(viewPager, position);
			}
			if (childView instanceof IPage) {
				((IPage) childView).onSelected();
			}
			if (childView instanceof SmallVideoItemView) {
				SmallVideoItemView itemView = (SmallVideoItemView) childView;
				itemView.setLoopPlay(loopPlay);
				itemView.setSpeedPlay(speedPlay);
			}
			currentIndex = position;
		}

	};

	public SmallVideoDetailView(Context context) {
		super(context);
		initViews(context);
	}

	public final void initViews(Context context) {
		this.setBackgroundColor(Color.BLACK);
		viewPager = new ViewPager(context);
		viewPager.addOnPageChangeListener(pageChangeListener);
		adapter = new FeedPagerAdapter();
		viewPager.setAdapter(adapter);
		this.addView(viewPager);

		leftTipView = new TextView(context);
		rightTipView = new TextView(context);
		this.addView(leftTipView);
		this.addView(rightTipView);
	}

	public final void loadMore(ExtFeedItem extFeedItem) {
		// Runs on the master executor and requests page pageNo + 1 with the stored scene; the
		// result returns as ID_FEED_LOAD_SMALL_VIDEO_LIST through handleEvent.
		MsgApplication.getMasterExecutor().execute(new FeedListTask(mHandler.getName(), MsgId.ID_FEED_LOAD_SMALL_VIDEO_LIST, extFeedItem.mTabId, extFeedItem.mChannelId, pageNo + 1, scene, "loadmore"));

	}

	/**
	 * A null or empty batch only clears loadingMore and leaves pageNo unchanged, so the next build
	 * of the last page requests the same page again.
	 */
	public final void appendItems(ArrayList<FeedItem> items) {
		loadingMore = false;
		if (items != null && items.size() > 0) {
			pageNo++;
			adapter.addItems(items, true);

			// Broadcasts the new page number so other listeners can keep their own paging in step.
			Messager.call(MsgId.ID_FEED_UPDATE_SMALL_VIDEO_LIST, pageNo, 0, null, null);
		}

		if (pageNo != 0) {
			ReportManager.getSingleton().reportRefresh(pageNo, items);
		}
	}

	/**
	 * Pages are the views themselves: instantiateItem returns the view, so isViewFromObject
	 * compares identity and destroyItem removes that same view.
	 */
	public class FeedPagerAdapter extends PagerAdapter {

		public ArrayList<FeedItem> items = new ArrayList<FeedItem>();

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FeedItem item = items.get(position);
			BLLog.d("instantiateItem position:" + position + " " + item);

			// Returning a view already tagged with this item keeps it from being added to the
			// container twice.
			View childView = viewPager.findViewWithTag(item);
			if (childView != null) {
				BLLog.d("childview has added:" + childView);
				return childView;
			}

			childView = FeedApp.getSingleton().getContentManager().createPage(container.getContext(), item);
			// The item tag is the key that onPageSelected uses to find this page later.
			childView.setTag(item);
			if (childView instanceof ICell) {
				((ICell)childView).updateItem(item);
			}
			if (childView instanceof SmallVideoItemView) {
				((SmallVideoItemView) childView).setVideoViewEventListener(videoEventListener);
			}

			container.addView(childView);

			// Request the next page once the last item is created
			if (!loadingMore && position == items.size() - 1) {
				loadingMore = true;
				loadMore((ExtFeedItem)item);
			}

			return childView;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (container == null) {
				return;
			}
			if (object instanceof View) {
				container.removeView((View) object);
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// Exceptions from the base update are logged and swallowed instead of propagating out
			// of the pager.
			try {
				super.finishUpdate(container);
			} catch (Exception e) {
				BLLog.e("Exception:" + e.getMessage());
			}
		}

		public FeedItem getItem(int position) {
			return items.get(position);
		}

		/**
		 * Null clears the current list; otherwise the caller's list is adopted by reference, so
		 * later addItems calls add to that same list.
		 */
		public void setItems(ArrayList<FeedItem> source) {
			if (source == null) {
				items.clear();
				return;
			}

			items = source;
		}

		public void addItems(ArrayList<FeedItem> source, boolean notify) {
			if (source != null) {
				items.addAll(source);
				if (notify) {
					notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Returns null for null input and an empty list for empty input; otherwise it keeps only
	 * SmallVideoItem and AdItem entries, in order, and sets each one's mPos to its index in the
	 * result. For example, [video, text, ad] gives video at mPos 0 and ad at mPos 1, and the ad's
	 * template is set to 123.
	 */
	public final ArrayList<FeedItem> filterSmallVideoItems(ArrayList<FeedItem> items) {
		ArrayList<FeedItem> smallVideoItems = null;
		if (items != null) {
			smallVideoItems = new ArrayList<>();
			if (items.size() > 0) {
				for (FeedItem videoItem : items) {
					if (videoItem instanceof SmallVideoItem || videoItem instanceof AdItem) {
						if (videoItem instanceof AdItem) {
							videoItem.setTemplate(123);
						}
						((ExtFeedItem)videoItem).mPos = smallVideoItems.size();
						smallVideoItems.add(videoItem);
					}
				}
			}
		}
		return smallVideoItems;
	}

	public View getDragContentView() {
		return viewPager;
	}

	/**
	 * On ID_FEED_UPDATE_SMALL_VIDEO_DETAIL it takes resCode as the new pageNo, refreshes the
	 * adapter and reports 1 to the callback if one is given.
	 */
	public void handleCallback(int actionId, int resCode, int param, Object obj, BLCallback callback) {
		if (actionId == MsgId.ID_FEED_UPDATE_SMALL_VIDEO_DETAIL) {
			pageNo = resCode;
			adapter.notifyDataSetChanged();
			if (callback != null) {
				callback.run(1, null, null);
			}
		}
	}

	public void handleEvent(int what, int arg1, int arg2, Object obj) {
		BLLog.d("what:%s arg1:%s arg2:%s data:%s", what, arg1, arg2, obj);
		if (what == MsgId.ID_FEED_LOAD_SMALL_VIDEO_LIST) {
			ArrayList<FeedItem> smallVideoItems = null;
			// A null payload still reaches appendItems, so loadingMore is cleared and a later
			// request can be made.
			if (obj != null) {
				smallVideoItems = filterSmallVideoItems((ArrayList<FeedItem>) obj);
			}
			appendItems(smallVideoItems);
		}
	}

	public int getPageNo() {
		return pageNo;
	}

	/**
	 * scene and channelId come from the first item when it is an ExtFeedItem. loadMore later uses
	 * scene, and onDestroy uses channelId. Null input changes nothing.
	 */
	public void load(ArrayList<FeedItem> items) {
		if (items != null) {
			if (items.size() > 0) {
				FeedItem firstItem = items.get(0);
				if (firstItem instanceof ExtFeedItem) {
					scene = ((ExtFeedItem) firstItem).mScene;
					channelId = ((ExtFeedItem) firstItem).mChannelId;
				}
			}

			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pauses every attached page (the current one and any neighbours the pager keeps), not only
	 * the selected one.
	 */
	public void onPause() {
		int count = viewPager.getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = viewPager.getChildAt(i);
			if (childView instanceof IPage) {
				((IPage) childView).onPause();
			}
		}
	}

	public void onResume() {
		int count = viewPager.getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = viewPager.getChildAt(i);
			if (childView instanceof IPage) {
				((IPage) childView).onResume();
			}
		}
	}

	public void onDestroy() {
		Messager.removeListener(mHandler);
		// Hands the current pager position and channelId back through Messager, after removing
		// this view's own listener first.
		Messager.sendRawObjectDelay(MsgId.ID_FEED_SCROLL_SMALL_VIDEO_LIST, 0, viewPager.getCurrentItem(), channelId, 10);
	}

	public void onDragScroll(float offsetRatio) {
		// ratio = |offset * 3 / screenHeight|, capped at 1. With a 1920-pixel screen and an offset
		// of 320, ratio is 0.5: the background alpha is 1 - 0.25 = 0.75 (about 191), and the tip
		// alpha is 1 - 1 = 0. The background fades out along a square curve, and the tips fade
		// linearly and are gone from ratio 0.5 onward.
		float ratio = Math.abs(offsetRatio * 3.0f / BLDensity.getScreenHeight());
		if (ratio > 1) {
			ratio = 1.0f;
		}

		float alpha = 1.0f - ratio * ratio;
		setBackgroundColor(Color.argb((int)(alpha * 255), 0, 0, 0));
		alpha = 1.0f - ratio * 2.0f;
		if (alpha < 0) {
			alpha = 0.0f;
		}
		leftTipView.setAlpha(alpha);
		rightTipView.setAlpha(alpha);
	}

	/**
	 * Registers for load and update messages, jumps to the page without animation, then calls
	 * onPageSelected directly, so the lifecycle runs even when the pager does not report a change
	 * for that position.
	 */
	public void select(int position) {
		mHandler.register(MsgId.ID_FEED_UPDATE_SMALL_VIDEO_DETAIL);
		mHandler.register(MsgId.ID_FEED_LOAD_SMALL_VIDEO_LIST);
		Messager.addListener(mHandler);

		viewPager.setCurrentItem(position, false);
		pageChangeListener.onPageSelected(position);
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

}
