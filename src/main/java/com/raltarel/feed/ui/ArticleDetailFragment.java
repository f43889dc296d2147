/*
 * Shows a news article in an ArticleDetailView and reports its lifecycle under a page session id.
 * onCreate settles the id and reports page creation. onViewCreated parses the item, loads it
 * natively or by URL, adds the share menu and calls addLayer on a hosting DetailActivity.
 * onDestroy reports the exit to ReportManager and to the host app, then destroys the view. The ids
 * 88880001 and 88880002 first let the view handle the press, then finish the activity or pop the
 * back stack, depending on single-page mode or the layer limit.
 */
package com.raltarel.feed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.ui.Fragment;
import com.raltarel.core.ui.IFragmentInterface;
import com.raltarel.core.ui.MenuBuilder;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.model.NewsItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.share.ShareDialog;
import com.raltarel.feed.ui.componets.ArticleDetailView;

public class ArticleDetailFragment extends Fragment {

    public ArticleDetailView mView;
    public NewsItem mItem;
    /**
     * Counts taps on id 88880004 for this instance and is never reset.
     */
    public int devOptionClicks;

    /**
     * The default session id is the instance's hashCode as a decimal string, so a hash of 12345
     * gives "12345".
     */
    public String pageSid = "" + hashCode();

    public final IFragmentInterface getFragmentInterface() {
        if (getActivity() instanceof IFragmentInterface) {
            return (IFragmentInterface)getActivity();
        }
        return null;
    }

    public final boolean isTopFragment() {
        IFragmentInterface fi = getFragmentInterface();
        return fi != null && fi.lastFragment() == this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The two-argument getString keeps the hash-based id when "sid" is missing or null.
            pageSid = bundle.getString("sid", pageSid);
        }
        // This report is sent in onCreate, before any view exists.
        ReportManager.getSingleton().reportPageCreate(ArticleDetailFragment.class.getName(), pageSid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new ArticleDetailView(inflater.getContext());
        return attachSwipeBackLayout(attachActionBarView(mView));
    }

    @Override
    public void onDestroy() {
        long duration = getDuration();
        // The view is still alive here because onDestroyView does not tear it down, so its percent
        // can be read before mView.onDestroy below.
        int percent = mView.getPercent();
        int reason = 3000;
        ReportManager.getSingleton().reportItemExit(pageSid, mItem, duration, percent, reason);
        // The same exit values go to the host app under the name "reportItemExit".
        FeedApp.callHostApp("reportItemExit", mItem, duration, percent, reason);
        mView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // mView is deliberately not destroyed here, because onDestroy still needs it.
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BLLog.d("onHiddenChanged:" + hidden);
        if (hidden) {
            mView.onPause();
        } else {
            mView.onResume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        BLLog.i("onOptionsItemSelected id:" + menuId);
        // Both ids are handled the same way, and the view's own back handling wins first in both
        // modes.
        if (menuId == 88880001 || menuId == 88880002) {
            // 单独一页
            if (FeedConfig.isSingleArticlePage()) {
                if (mView.onBackPressed()) {
                    return true;
                }

                // If the fragment returned by firstFragment is itself an ArticleDetailFragment,
                // the activity is finished. Otherwise the back stack is popped to that fragment's
                // custom tag, and flag 0 keeps the tagged entry on the stack.
                Fragment last = firstFragment();
                if (last != null) {
                    if (last instanceof ArticleDetailFragment) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                            return true;
                        }
                    } else {
                        String tag = last.getCustomTag();
                        if (tag != null) {
                            // If the tag is null or nothing was popped, control falls through to
                            // the base class.
                            boolean popped = getFragmentManager().popBackStackImmediate(tag, 0);
                            BLLog.d("popBackStackImmediate:" + popped);
                            if (popped) {
                                return true;
                            }
                        }
                    }
                }
            } else {
                if (mView.onBackPressed()) {
                    return true;
                }

                // 多页面时，判断层级是否达到上限
                Activity activity = getActivity();
                // A max of 0 or less disables the check. For example, with max 3 and getMaxLayer
                // returning 4, layer becomes 5. An item at layer 2 gives 2 + 3 == 5 and finishes
                // the activity, while an item at layer 1 falls through.
                int max = FeedConfig.getArticlePageMaxLayer();
                if (max > 0 && mItem != null && activity instanceof DetailActivity) {
                    int layer = ((DetailActivity)activity).getMaxLayer();
                    BLLog.i("current layer:" + mItem.getLayer() + " max:" + layer);
                    layer++;
                    if (layer > max && mItem.getLayer() + max == layer) {
                        BLLog.d("need finish");
                        activity.finish();
                        return true;
                    }
                }
            }
        } else if (menuId == 1001) {
            ShareDialog.showShareDialog(getContext(), mItem);
            return true;
        } else if (menuId == 88880004) {
            // Taps 5, 6 and 7 each flip the developer option and show a toast with 8 minus the
            // count, which is 3, 2 and 1. All other taps change nothing, but every tap is consumed
            // by returning true.
            devOptionClicks++;
            if (devOptionClicks > 4 && devOptionClicks < 8) {
                if (FeedConfig.isDeveloperOptionEnabled()) {
                    BLUtils.show(mContext, getResources().getString(R.string.appara_dev_options_close, 8 - devOptionClicks));
                    FeedConfig.enableDeveloperOption(false);
                } else {
                    BLUtils.show(mContext, getResources().getString(R.string.appara_dev_options_open, 8 - devOptionClicks));
                    FeedConfig.enableDeveloperOption(true);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean isTop = isTopFragment();
        BLLog.d("isTopFragment:" + isTop);
        if (isTop) {
            mView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isTop = isTopFragment();
        BLLog.d("isTopFragment:" + isTop);
        if (isTop) {
            mView.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("item")) {
                mItem = new NewsItem(bundle.getString("item"));
                // Native items go to load and others to loadURL. Both receive the session id and
                // the "place" argument, which defaults to 1000.
                if (mItem.isNative()) {
                    mView.load(pageSid, mItem, bundle.getInt("place", 1000));
                } else {
                    mView.loadURL(pageSid, mItem, bundle.getInt("place", 1000));
                }
            }
        }
        if (FeedConfig.isShareEnable()) {
            MenuBuilder menu = new MenuBuilder(mContext);
            menu.add(1001, R.drawable.araapp_feed_more_button);
            getActionTopBarView().setMenu(menu);
        }
        // addLayer is called each time the view is created in a DetailActivity. The multi-page
        // back handling compares that activity's getMaxLayer with FeedConfig's limit.
        if (getActivity() instanceof DetailActivity) {
            ((DetailActivity)getActivity()).addLayer();
        }
    }

    @Override
    public String toString() {
        // Shows "null" for the item until onViewCreated parses it.
        return super.toString() + " " + mItem;
    }
}
