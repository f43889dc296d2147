/*
 * First page of the full home screen: a FeedOverScrollView holds a header spacer, recommendations
 * and a notice strip above fl_feed_container. That container holds a CustomCommunityView only
 * while CommunitySwitch is enabled. initView sizes the spacer, wires the scroll and fling
 * listeners, and lets refreshCommunityVisibility add or remove the community view; a posted layout
 * pass then stretches the container to the scroll view's height so the bottom of the scroll shows
 * the feed filling the screen. scrollToFeed moves between header and feed, and onScroll reports
 * positions outward. Lifecycle and visibility calls reach the community view whenever it exists.
 */
package com.melrara.browser.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.raltarel.core.BLLog;
import com.belvodor.net.TaskCallback;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.R;
import com.melrara.browser.activity.recommend.RecommendUtils;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.community.emoji.CommunitySwitch;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.service.AssistService;
import com.melrara.browser.service.HomeNoticeFetcher;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.CustomCommunityView;
import com.melrara.browser.view.CustomViewPager;
import com.melrara.browser.view.FeedOverScrollView;
import com.melrara.browser.view.home.RecommendView;
import com.melrara.browser.view.home.SearchBar;
import com.melrara.framework.util.Logger;

import java.util.List;

public class IntactFirstFragment extends BaseFragment implements FeedOverScrollView.OnScrollListener {

	/**
	 * hide is true once the scroll position passes headerHeight.
	 */
	public interface ScrollPositionListener {
		void onPositionChanged(boolean hide, int position);
	}

	@Bind(R.id.feed_scroll_view) FeedOverScrollView mScrollView;
	@Bind(R.id.fl_feed_container) FrameLayout fl_feed_container;
	@Bind(com.link.browser.app.R.id.recommend_view) RecommendView recommend_view;
	@Bind(R.id.tv_notice) TextView tv_notice;
	@Bind(R.id.ll_home_top_content) LinearLayout ll_home_top_content;
	@Bind(R.id.ll_notice) View ll_notice;
	@Bind(R.id.view_banner) View view_banner;
	@Bind(R.id.view_grident) View view_grident;
	private CustomCommunityView communityView;
	/**
	 * Set in initView before refreshCommunityVisibility first runs; that method unboxes it into a
	 * margin, so it must not run earlier.
	 */
	private Integer searchBarHeight;
	private int headerHeight = ResourceUtils.getResources().getDimensionPixelOffset(R
                .dimen.home_top_header_height);
	private ScrollPositionListener scrollListener;
	/**
	 * Last top state broadcast; starting false means reaching the top for the first time posts an
	 * event.
	 */
	boolean lastTopState = false;
	private CustomViewPager viewPager;

	public IntactFirstFragment() {
		// Required empty public constructor
	}

	public final void setScrollListener(ScrollPositionListener listener) {
		scrollListener = listener;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (communityView != null && !isFragmentHidden() && getView() != null) {
			communityView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (communityView != null && !isFragmentHidden() && getView() != null) {
			communityView.onPause();
		}
	}

	/**
	 * Lets the hosting pager pause or resume the community view as this page is swiped away or
	 * back.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (communityView != null) {
			if (isVisibleToUser) {
				communityView.onResume();
			} else {
				communityView.onPause();
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Posted so the scroll view has been laid out and getHeight is real; the container is
			// re-stretched to the viewport height on every reveal, and scrolling is re-enabled
			// only when a community view exists.
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					if (isAlive()) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
								(ViewGroup.LayoutParams.MATCH_PARENT, mScrollView.getHeight());
						fl_feed_container.setLayoutParams(params);
						if (communityView != null) {
							mScrollView.setDisableScroll(false);
						}
					}
				}
			});
		}
		if (communityView != null) {
			if (hidden) {
				communityView.onPause();
			} else {
				communityView.onResume();
			}
		}
	}

	@Override
	public void onEvent(EventInfo eventInfo) {
		super.onEvent(eventInfo);
		switch (eventInfo.getId()) {
		case EventConstants.EVT_HOME_SHRINK_FEEDS:
			scrollToFeed(false);
			break;
		case EventConstants.EVT_HOME_REFRESH:
			if (communityView != null) {
				communityView.refreshCurrentChannel();
			}
			break;
		// There is no break here, so a local speed-dial change reloads recommendations and then
		// also re-checks community visibility, as a server change does.
		case EventConstants.EVT_HOME_SPEEDDIAL_CHANGED:
		    loadRecommendations();
		case EventConstants.EVT_HOME_SERVER_SPEEDDIAL_CHANGED:
		    refreshCommunityVisibility();
		    break;
		case EventConstants.EVT_HOME_OPEN_FEEDS:
			// The pager is looked up lazily; if it is past the first page, it only returns to page
			// 0, and scrolling to the feed happens only when already on page 0.
			if (viewPager == null) {
				viewPager = (CustomViewPager) getActivity().findViewById(com.link.browser.app.R.id.vp_intact_home);
			}
			if (viewPager != null) {
				if (viewPager.getCurrentItem() > 0) {
					viewPager.setCurrentItem(0, true);
				} else {
					scrollToFeed(true);
				}
			}
			break;
		case EventConstants.EVT_FUNCTION_FULLSCREEN:
			// Scrolling is locked at once, then after layout the container is re-stretched and
			// scrolling is unlocked only if the community view exists.
			mScrollView.setDisableScroll(true);
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (isAlive()) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (ViewGroup.LayoutParams.MATCH_PARENT, mScrollView.getHeight());
                        fl_feed_container.setLayoutParams(params);
                        if (communityView != null) {
                            mScrollView.setDisableScroll(false);
                        }
                    }
                }
            });
		}
	}

	private void refreshCommunityVisibility() {
		if (CommunitySwitch.isEnabled()) {
			// The null check creates the community view only once, so repeated speed-dial events
			// don't stack views; its bottom margin equals the search bar height.
			if (communityView == null && fl_feed_container != null) {
				Bundle bundle = new Bundle();
				bundle.putString("scene", "icon");
				communityView = new CustomCommunityView(getContext());
				communityView.onCreate(bundle);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				params.bottomMargin = searchBarHeight;
				fl_feed_container.addView(communityView, params);
				updateNoticeText();
				// The notice is first shown from cache; when the fetch returns a String, the
				// callback re-reads the cache rather than using data directly.
				HomeNoticeFetcher.fetchHomeNotice(new TaskCallback() {
					@Override
					public void run(int code, String msg, Object data) {
						if (data instanceof String) {
							updateNoticeText();
						}
					}
				});
				view_banner.setVisibility(View.VISIBLE);
				ll_notice.setVisibility(View.VISIBLE);
				view_grident.setVisibility(View.VISIBLE);
                mScrollView.setDisableScroll(false);
			}
		} else {
			// scrollToFeed returns early without a community view, so it runs before the field is
			// cleared; the view is then detached and dropped, the notice and banner are hidden,
			// and scrolling is locked.
			if (communityView != null) {
				scrollToFeed(false);
				if (communityView.getParent() != null) {
					((ViewGroup) communityView.getParent()).removeView(communityView);
				}
				communityView = null;
			}
			view_banner.setVisibility(View.GONE);
			ll_notice.setVisibility(View.GONE);
			view_grident.setVisibility(View.GONE);
            mScrollView.setDisableScroll(true);
		}
	}

	private void loadRecommendations() {
		if (recommend_view != null) {
			List<RecommendItem> recommendItems = RecommendUtils.getUserItems();
			recommend_view.showAndUpdateContentView(recommendItems);
		}
	}

	@Override
	public void initView(View contentView) {

		// The spacer covers the overlaid header: header, hot words (0 when there are none), search
		// bar and 8dp. For example 100 + 40 + 50 + 16 px gives a 206 px spacer at index 0.
		int hotWordHeight = AssistService.getHotWords() != null && AssistService.getHotWords().size() > 0 ? ResourceUtils.getResources().getDimensionPixelOffset
				(R.dimen.home_hot_word_view_height) : 0;
		int totalHeaderHeight = ResourceUtils.getResources().getDimensionPixelOffset(R
				.dimen.home_top_header_height) + hotWordHeight + SearchBar.getSearchBarHeight()
				+ ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dp_8);
		View view = new View(getContext());
		ll_home_top_content.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				totalHeaderHeight));
		recommend_view.setCurMode(RecommendView.Mode.DEFAULT);
		recommend_view.setMargin(0);

		mScrollView.setOnScrollListener(this);
		mScrollView.setOnFlingListener(new FeedOverScrollView.OnFlingListener() {
			@Override
			public void onFling() {
				scrollToFeed(true);
			}
		});
		searchBarHeight = SearchBar.getSearchBarHeight();
		// The scroll view receives the search bar height as its top header height.
		mScrollView.setTopHeaderHeight(searchBarHeight);

		refreshCommunityVisibility();
		if (getActivity() != null) {
			viewPager = (CustomViewPager) getActivity().findViewById(com.link.browser.app.R.id.vp_intact_home);
		}
		// The measured height is only known after layout, so a one-shot global layout listener
		// removes itself on its first run while the activity is live, stretches the container to
		// the viewport height and scrolls back to the top.
		mScrollView.post(new Runnable() {
			public void run() {
				try {
					if (isAlive()) {
						mScrollView.getViewTreeObserver().addOnGlobalLayoutListener
								(new ViewTreeObserver.OnGlobalLayoutListener() {
									@Override
									public void onGlobalLayout() {
										try {
											if (getActivity() != null && !getActivity().isFinishing()) {
												mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
												LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
														(ViewGroup.LayoutParams.MATCH_PARENT, mScrollView.getMeasuredHeight());
												fl_feed_container.setLayoutParams(params);
												mScrollView.scrollToTop();
											}
										} catch (Exception e) {
											BLLog.e(e);
										}
									}
								});
					}
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		});

		loadRecommendations();
	}

	private void updateNoticeText(){
		if (tv_notice != null) {
			// Uses the cached notice, or the bundled tip when the cache is empty. Each call relogs
			// the show event and replaces the click listener, which passes the text captured at
			// that moment to NoticeDetailActivity.
			String notice = SpUtils2.getString3("key_home_notice_cache");
			if(TextUtils.isEmpty(notice)) {
				notice = getString(R.string.home_notice_tips);
			}
			tv_notice.setText(notice);
			Analytics.logEvent("lsbr_bbs_notice_show");
			final String finalNotice = notice;
			tv_notice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(),NoticeDetailActivity.class);
					intent.putExtra("notice", finalNotice);
					startActivity(intent);
					Analytics.logEvent("lsbr_bbs_notice_click");
				}
			});
		}
	}

	@Override
	public int getLayoutID() {
		return R.layout.fragment_intact_first;
	}

	@Override
	public void onNightMode() {

	}

    @Override
    public boolean onBackPressed() {
        // Order matters: the community view may consume the press first; otherwise, if the feed is
        // showing, the page scrolls back to the header and consumes it; only at the header is
        // isBackPress set true. Nothing is set when the fragment isn't added.
        if (isAdded()) {
            if (communityView != null && communityView.onBackPressed()) {
                isBackPress = false;
            } else {
                if (mScrollView.isShowFeed()) {
                    scrollToFeed(false);
                    isBackPress = false;
                } else {
                    isBackPress = true;
                }
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (communityView != null) {
            communityView.onDestroy();
        }
    }

    @Override
    public void onScroll(boolean scrolledToTop, boolean isShowFeed, int position) {
		// Away from the top the feed flag is always cleared. For example, with headerHeight 300,
		// position 350 reports hide true and position 120 reports hide false.
		if (scrolledToTop) {
			mScrollView.setShowFeed(!isShowFeed);
		} else {
			mScrollView.setShowFeed(false);
		}
        if (scrollListener != null) {
			scrollListener.onPositionChanged(position > headerHeight, position);
        }
        // The event is posted only when the top state flips, so many scroll callbacks in one state
        // produce a single broadcast.
        if (lastTopState != scrolledToTop) {
            EventBusUtils.postEvent(EventConstants.EVT_HOME_FEEDS_STATUS_CHANGED, null, scrolledToTop, null);
            lastTopState = scrolledToTop;
        }
        if (communityView != null) {
            communityView.onScroll(scrolledToTop, isShowFeed, position);
        }
    }

	/**
	 * Does nothing without a community view. Toward the bottom, it scrolls and then flags the feed
	 * as shown; toward the top, it clears the flag first, scrolls, and 50 ms later refreshes the
	 * channel if the fragment and view still exist.
	 */
	private void scrollToFeed(boolean bottom) {
		if (communityView == null) {
			return;
		}
		if (bottom) {
			mScrollView.smoothScrollToBottom();
			mScrollView.setShowFeed(true);
		} else {
			mScrollView.setShowFeed(false);
			mScrollView.smoothScrollToTop();
			mScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isAlive() && communityView != null) {
						communityView.refreshCurrentChannel();
					}
				}
			}, 50);
		}
	}
}
