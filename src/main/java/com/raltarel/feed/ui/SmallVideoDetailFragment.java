/*
 * Shows a list of small videos and video ads in a vertical drag-to-dismiss layout. The list comes
 * from one of two sources. The first is JSON strings under "items" in the arguments, parsed by
 * parseItems. The second is an ArrayList obtained through BLShareObject from the "extra" argument,
 * which readExtra stores in feedItems during onCreateView. onViewCreated loads whichever source
 * applies, with "items" taking precedence, then sets the page number and selects the starting
 * position. The view is paused and resumed on every lifecycle pause/resume and hide/show change.
 */
package com.raltarel.feed.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.BLShareObject;
import com.raltarel.core.android.BLActivity;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.ui.Fragment;
import com.raltarel.core.ui.componet.VerticalDragLayout;
import com.raltarel.feed.model.AdVideoItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.SmallVideoItem;
import com.raltarel.feed.ui.componets.SmallVideoDetailView;

import java.util.ArrayList;
import java.util.Iterator;

public class SmallVideoDetailFragment extends Fragment {
    public SmallVideoDetailView detailView;
    /**
     * Set only by setExtra; stays null when the shared object is missing or is not an ArrayList.
     */
    public ArrayList<FeedItem> feedItems;

    /**
     * Each string is parsed twice. It is first parsed as a FeedItem to read its type, then as an
     * AdVideoItem for type 4 or a SmallVideoItem otherwise. Input order is kept. Null input gives
     * null, and an empty list gives an empty list.
     */
    public static ArrayList<FeedItem> parseItems(ArrayList<String> jsonItems) {
        if (jsonItems == null) {
            return null;
        }
        ArrayList<FeedItem> items = new ArrayList<>();
        Iterator it = jsonItems.iterator();
        // The same iterator is reassigned on each pass, and the list is returned once hasNext is
        // false.
        while (true) {
            Iterator iter = it;
            if (iter.hasNext()) {
                String jsonIterm = (String) iter.next();
                FeedItem feedItem = new FeedItem(jsonIterm);
                if (feedItem.getType() == 4) {
                    items.add(new AdVideoItem(jsonIterm));
                } else {
                    items.add(new SmallVideoItem(jsonIterm));
                }
                it = iter;
            } else {
                return items;
            }
        }
    }

    /**
     * The object BLShareObject.take returns for the "extra" string is passed to setExtra.
     */
    public final void readExtra() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("extra")) {
            setExtra(BLShareObject.take(bundle.getString("extra")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onViewCreated, so feedItems is ready when onViewCreated falls back to it.
        readExtra();
        this.detailView = new SmallVideoDetailView(this.mContext);
        VerticalDragLayout dragLayout = new VerticalDragLayout(this.mContext);
        dragLayout.addView(this.detailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dragLayout.setContentView(this.detailView.getDragContentView());
        dragLayout.addScrollListener(new VerticalDragLayout.OnScrollListener() {
            @Override
            public void onScroll(float y) {
                BLLog.d("onScroll:" + y);
                // Uses the same scale as the gallery screen. A drag of a sixth of the screen
                // height gives 0.5, and anything from a third upward clamps to 1.
                float dragFraction = Math.abs((3.0f * y) / ((float) BLDensity.getScreenHeight()));
                if (dragFraction > 1.0f) {
                    dragFraction = 1.0f;
                }
                if (dragFraction < 1.0f) {
                    Fragment preFragment = SmallVideoDetailFragment.this.preFragment();
                    if (preFragment != null) {
                        preFragment.getView().setVisibility(View.VISIBLE);
                    }
                }
                SmallVideoDetailFragment.this.detailView.onDragScroll(y);
            }

            @Override
            public void onScrollToExit() {
                SmallVideoDetailFragment.this.finish();
            }
        });
        return dragLayout;
    }

    @Override
    public void onDestroy() {
        this.detailView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BLLog.d("onHiddenChanged:" + hidden);
        if (hidden) {
            this.detailView.onPause();
        } else {
            this.detailView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses unconditionally, without the top-fragment check the other detail fragments use.
        this.detailView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.detailView.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        BLActivity.setStatusBarLightMode(getActivity(), false);
        // When "items" is present but its list is null, the method returns without loading and
        // never falls back to feedItems.
        if (bundle != null && bundle.containsKey("items")) {
            ArrayList<String> jsonItems = bundle.getStringArrayList("items");
            if (jsonItems != null) {
                this.detailView.load(parseItems(jsonItems));
                // "pos" defaults to 0 and "pageno" to 1. load runs before setPageNo and select, so
                // the selection applies to the loaded list.
                int pos = bundle.getInt("pos");
                int pageNo = bundle.getInt("pageno", 1);
                this.detailView.setPageNo(pageNo);
                this.detailView.select(pos);
                return;
            }
            return;
        }
        int selectPos = 0;
        int pageNo = 1;
        // Fallback used only when readExtra produced a list; with no arguments it selects position
        // 0 on page 1.
        if (this.feedItems != null) {
            this.detailView.load(this.feedItems);
            if (bundle != null) {
                selectPos = bundle.getInt("pos");
                pageNo = bundle.getInt("pageno", 1);
            }
            this.detailView.setPageNo(pageNo);
            this.detailView.select(selectPos);
        }
    }

    public void setExtra(Object obj) {
        // The cast is unchecked, so elements are not verified to be FeedItems here.
        if (obj instanceof ArrayList) {
            this.feedItems = (ArrayList) obj;
        }
    }
}
