/*
 * Shows the url history list with a floating date bar that tracks the day group at the top of the
 * scroll. onViewCreated loads all entries from HistoryDao in a background task and passes them to
 * updateList. updateList hands them to the base class only while the view's activity is alive and
 * shows the bar only when there are rows. The scroll listener keeps firstVisiblePosition and
 * suspensionHeight between calls, to push the bar up as the next header arrives and to change its
 * text.
 */
package com.melrara.browser.activity.bookmark;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.ViewUtils;
import com.melrara.browser.R;
import com.melrara.browser.bean.HistoryItem;
import com.melrara.browser.cache.HistoryDao;

import java.util.List;

public class HistoryUrlFragment extends BaseEditAbleFragment implements TextView.OnEditorActionListener {


    @Bind(R.id.tv_date)
    TextView mDateTv;

    @Bind(R.id.layout_container)
    View mSuspensionBar;
    private LinearLayoutManager layoutManager;
    /**
     * Last first-visible position seen by the scroll listener; starts at 0.
     */
    private int firstVisiblePosition;
    /**
     * Stays 0 until the first scroll-state change reads the bar's measured height.
     */
    private int suspensionHeight;

    @Override
    public void initView(View view) {

        mEmptyTv.setText(R.string.favorite_history_empty_history);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new HistoryUrlAdaptor();
        // The casts require this fragment, through its base class, to implement both interfaces,
        // or they throw ClassCastException.
        adapter.setListener((RefreshListener)this);
        adapter.setItemListener((BookmarkActionCallback)this);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                suspensionHeight = mSuspensionBar.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When no row follows the first visible one, nothing can push the bar.
                if (firstVisiblePosition + 1 >= adapter.getItemCount()) {
                    return;
                }

                Object firstNext = adapter.getItem(firstVisiblePosition + 1);
                View first_next_view = layoutManager.findViewByPosition(firstVisiblePosition + 1);
                if (null != first_next_view && firstNext instanceof String) {
                    // Example: with a 40 px bar and the next header's top at 25, setY(-15) slides
                    // the bar up 15 px; at 50 it sits at 0.
                    if ((first_next_view.getTop()) <= suspensionHeight) {
                        mSuspensionBar.setY(-(suspensionHeight - first_next_view.getTop()));
                    } else {
                        mSuspensionBar.setY(0);
                    }
                }

                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                Object firstVisibleItem = adapter.getItem(firstPosition);
                String dateString = "";
                if (firstVisibleItem instanceof String) {
                    dateString = (String) firstVisibleItem;
                } else {
                    // Rows are either headers or HistoryItems, so a non-String row is an entry
                    // whose groupPosition points at its day header.
                    HistoryItem item = (HistoryItem) firstVisibleItem;
                    Object groupItem = adapter.getItem(item.getGroupPosition());
                    if (groupItem instanceof String) {
                        dateString = (String) groupItem;
                    }
                }

                // Fills the bar on the first scroll, when it has no text yet.
                if ((mDateTv.getText() == null || mDateTv.getText().length() <= 0)) {
                    mDateTv.setText(dateString);
                }

                // When the first visible row changes, the bar is reset to 0 and shows that row's
                // day.
                if (firstVisiblePosition != layoutManager.findFirstVisibleItemPosition()) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    mSuspensionBar.setY(0);
                    mDateTv.setText(dateString);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {

            @Override
            public final void onPostExecute(Object result) {
                super.onPostExecute(result);


                // Unchecked cast of what doInBackground returned from HistoryDao.getAll.
                List<HistoryItem> historyItems = (List<HistoryItem>) result;

                updateList(historyItems);
            }

            @Override
            public final Object doInBackground() {
                return HistoryDao.getInstance().getAll();
            }
        });
    }

    @Override
    public final void updateList(List items) {
        // The task can finish after the screen is gone, so the list is applied only while the
        // view's activity is alive.
        if (ViewUtils.isViewActivityAlive(mSuspensionBar)) {
            super.updateList(items);

            if (adapter != null && adapter.getItemCount() > 0) {
                mSuspensionBar.setVisibility(View.VISIBLE);
            } else {
                mSuspensionBar.setVisibility(View.GONE);
            }
        }
    }


}
