/*
 * Settings screen for turning pages by key. A switch stores whether the feature is on, and a grid
 * below it, shown only while the switch is on, offers three styles stored as the int
 * "scrollpageby" from 0 to 2. The grid's adapter builds one row per label and highlights the row
 * whose index equals the stored style. Clicking a row stores that index and redraws the grid. The
 * starting switch and style values are kept so onDestroy can report changes to Analytics.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;

public class ScrollpageSettingFragment extends BaseFragment {
    @Bind(R.id.scrollpage_switch)
    LSettingItem mScrollPageSwitch;
    @Bind(R.id.scrollpage_manner_container)
    LinearLayout mScrollPageMannerContainer;
    @Bind(R.id.grid_view)
    GridView gridView;

    private ScrollPageAdapter mAdapter;
    /**
     * Labels and icons are parallel arrays indexed by style number 0 to 2; both must keep the same
     * length and order, since getCount uses only mLabelRes.length.
     */
    private final int[] mLabelRes = {R.string.scrollpage_by_volume, R.string.scrollpage_by_lbtn, R.string.scrollpage_by_rbtn};
    private final int[] mIconRes = {R.drawable.selector_scrollpage_by_volume, R.drawable.selector_scrollpage_by_lbtn, R.drawable.selector_scrollpage_by_rbtn};
    /**
     * Read when the instance is created, after BaseFragment's constructor has run, so it holds the
     * value from before any toggle.
     */
    private boolean mInitialSwitch = mPreferences.isScrollPageSwitch();
    /**
     * Set from the stored style in initView, not here, and compared with the final style in
     * onDestroy.
     */
    private int mInitialStyle = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        mScrollPageSwitch.setCheckedState(mPreferences.isScrollPageSwitch());
        mScrollPageSwitch.setmOnLSettingItemClick(state -> {
            mPreferences.putBoolean2("scrollpageswitch", state);
            // Reads the flag back from preferences after writing it, so the visibility follows the
            // stored value.
            updateMannerVisibility(mPreferences.isScrollPageSwitch());
        });

        updateMannerVisibility(mPreferences.isScrollPageSwitch());
        // Captures the style only once the view is set up; until initView runs, the starting style
        // stays 0.
        mInitialStyle = mPreferences.getScrollPageBy();
    }

    private void updateMannerVisibility(boolean isScrollpageSwitch) {
        if (isScrollpageSwitch) {
            mScrollPageMannerContainer.setVisibility(View.VISIBLE);
            updateAdapter();
        } else {
            mScrollPageMannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the adapter once and reuses it; setting it again on each show makes the grid rebuild
     * its rows.
     */
    private void updateAdapter() {
        if (mAdapter == null) {
            mAdapter = new ScrollPageAdapter();
        }
        gridView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        if (mInitialSwitch != mPreferences.isScrollPageSwitch()) {
            Analytics.trackEvent("lsbr_fastflip_switch", "switch",
                    mPreferences.isScrollPageSwitch() ? "0" : "1");
        }
        // A style change is reported only while the feature is on at exit, and the value sent is
        // one-based, so stored style 2 is sent as "3".
        if (mPreferences.isScrollPageSwitch()) {
            if (mInitialStyle != mPreferences.getScrollPageBy()) {
                Analytics.trackEvent("lsbr_fastflip_style", "style",
                        Integer.toString(mPreferences.getScrollPageBy() + 1));
            }

        }
        super.onDestroy();
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_scrollpage_setting;
    }

    public final class ScrollPageAdapter extends BaseAdapter {
        @Override
        public final Object getItem(int position) {
            return mLabelRes[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final int getCount() {
            return mLabelRes.length;
        }

        @Override
        public final View getView(final int position, View item, ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_scrollpage_setting_item, null, false);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView.setImageResource(mIconRes[position]);
            textView.setText(mLabelRes[position]);
            textView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.grey_b2b2b2));
            iconView.setSelected(false);
            // Highlights the row whose position equals the stored style; a stored value outside 0
            // to 2 leaves every row grey.
            if (mPreferences.getScrollPageBy() == 0 && position == 0 ||
                    mPreferences.getScrollPageBy() == 1 && position == 1 ||
                    mPreferences.getScrollPageBy() == 2 && position == 2) {
                textView.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_theme_color));
                iconView.setSelected(true);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Stores the clicked position, with any position past 1 saved as 2, then
                    // notifyDataSetChanged redraws every row so the highlight moves.
                    if (position == 0) {
                        mPreferences.putInt2("scrollpageby", 0);
                    } else if (position == 1) {
                        mPreferences.putInt2("scrollpageby", 1);
                    } else {
                        mPreferences.putInt2("scrollpageby", 2);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
            return itemView;
        }
    }
}
