/*
 * Lists the feedback categories as a vertical RecyclerView of title and description pairs taken
 * from two string arrays. The inner adapter reads the fragment's arrays directly. A tap hands the
 * chosen title to categoryListener, which FeedbackActivity sets so that it opens the detail form.
 * The list stays empty until initView loads the arrays.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;

public class FeedBackMainFragment extends BaseFragment {

    @Bind(R.id.recycle_view)
    RecyclerView mRecyclerView;

    private String[] titles;
    private String[] descriptions;

    /**
     * May be null; in that case taps on a category are ignored and no analytics event is sent.
     */
    FeedbackActivity.FeedbackCategoryListener categoryListener;

    public FeedBackMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_feedback_main;
    }

    @Override
    public void initView(View rootView) {
        // Both arrays are indexed by the same position, so feedback_desc needs at least as many
        // entries as feedback_title, whose length sets the row count.
        titles = ResourceUtils.getResources().getStringArray(R.array.feedback_title);
        descriptions = ResourceUtils.getResources().getStringArray(R.array.feedback_desc);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        MyAdapter adapter = new MyAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onNightMode() {

    }

    /**
     * Makes one row per title. Each row uses layout_fragment_feedback_item and shows the title and
     * description found at its position.
     */
    public class MyAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_fragment_feedback_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MyViewHolder) {
                MyViewHolder h = (MyViewHolder) holder;
                h.titleView.setText(titles[position]);
                h.descView.setText(descriptions[position]);
                // The listener captures the position passed at bind time; a reused holder is bound
                // again and gets a new listener, so a click always uses the row's current
                // position.
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedbackActivity.FeedbackCategoryListener l = categoryListener;
                        if (l != null) {
                            l.onCategorySelected(titles[position]);
                            Analytics.trackEvent("lsbr_feedback_classify",
                                    "classify",
                                    titles[position]);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Before initView has loaded the arrays, the list reports zero rows instead of reading
            // a null array.
            if (titles == null) {
                return 0;
            }
            return titles.length;
        }
    }

    /**
     * Looks up the two text views once, when the holder is created, so binding does not search the
     * row again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, descView;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);

        }
    }
}
