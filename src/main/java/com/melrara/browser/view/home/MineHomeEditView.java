/*
 * Shows an edit overlay for the home quick-link grid, with a list of root bookmarks loaded in the
 * background below it. setView lends the overlay the grid's RecyclerView, which is animated up
 * into this view and then parked in the edit container. Tapping a bookmark that is not yet in the
 * grid appends it as a quick link with a random style. The done button animates the grid back,
 * returns it to its container and saves the grid without its three fixed entries. setView must run
 * before show, and again before any later show to reattach drag reordering, because hideEditView
 * detaches it.
 */
package com.melrara.browser.view.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.BitmapUtils;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.home.MineHomeFragment;
import com.melrara.browser.activity.recommend.RecommendUtils;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.cache.BookmarkDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineHomeEditView extends FrameLayout {
    private FrameLayout mFlEditContainer;
    private RecyclerView mFavoriteRv;
    private BookMarkAdapter mBookMarkAdapter;
    private View mFavoriteLl;
    private View mBbView;
    private FrameLayout mFlContainer;
    private RecyclerView mQuickUrlRv;
    /**
     * Vertical offset between the grid's place in its own container and its place in the edit
     * overlay; show computes it and hideEditView reuses it as the return target.
     */
    private int mTranslationY;
    private TextView mTextView;
    private ItemTouchHelper mItemTouchHelper;
    private MineHomeFragment.QuickUrlAdapter mQuickUrlAdapter;
    private TextView mEmptyView;

    public MineHomeEditView(Context context) {
        this(context, null);
    }

    public MineHomeEditView(Context context,
                            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineHomeEditView(Context context,
                            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the root bookmark folder's children off the main thread and hands them to updateView
     * in onPostExecute; it runs on inflate and again on every show, so newly added bookmarks
     * appear.
     */
    private void loadData() {
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback<List<BookmarkItem>>() {
            @Override
            public List<BookmarkItem> doInBackground() {
                return BookmarkDao.getInstance().getRootChildren();
            }

            @Override
            public void onPostExecute(List<BookmarkItem> result) {
                super.onPostExecute(result);
                updateView(result);
            }
        });
    }

    private void updateView(List<BookmarkItem> result) {
        // A null or empty result only reveals the empty label and leaves the adapter untouched.
        if (result == null || result.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mBookMarkAdapter.setData(result);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init must run before loadData, because the asynchronous result is delivered to
        // mBookMarkAdapter and mEmptyView, which init creates and looks up.
        init();
        loadData();
    }

    private void init() {
        mFlEditContainer = findViewById(R.id.fl_edit_container);
        mFavoriteRv = findViewById(R.id.recycle_view);
        mFavoriteLl = findViewById(R.id.ll_favorite);
        mBbView = findViewById(R.id.bg_view);
        mTextView = findViewById(R.id.tv_done);
        mEmptyView = findViewById(R.id.tv_empty);
        mBookMarkAdapter = new BookMarkAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mFavoriteRv.setLayoutManager(linearLayoutManager);
        mFavoriteRv.setAdapter(mBookMarkAdapter);
    }

    public void show() {
        loadData();
        int[] location = new int[2];
        mQuickUrlRv.getLocationInWindow(location);
        // Example: the grid top at y=400 in the window, a 60 px status bar and dp_15 worth 45 px
        // give 295, so the grid starts 295 px lower and slides up to 0.
        mTranslationY = (int) (location[1] -
                ScreenUtils.getStatusBarHeight() - ResourceUtils.getResources().getDimension(R.dimen.dp_15));
        // The grid is moved into this overlay before animating, so it is drawn inside the overlay
        // while it slides.
        mFlContainer.removeView(mQuickUrlRv);
        addView(mQuickUrlRv);

        final ObjectAnimator animator = ObjectAnimator.ofFloat(
                mQuickUrlRv, "translationY", mTranslationY, 0);
        animator.setDuration(160);
        animator.start();
        ObjectAnimator animatorBg = ObjectAnimator.ofFloat(
                mBbView, "alpha", 0.1f, 1.0f);
        animatorBg.setDuration(160);
        animatorBg.start();
        // Only when the slide ends is the grid moved into the edit container and the done button
        // and bookmark panel revealed; the panel then fades in over 150 ms.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup viewGroup = (ViewGroup) mQuickUrlRv.getParent();
                viewGroup.removeView(mQuickUrlRv);
                mFlEditContainer.addView(mQuickUrlRv);
                mTextView.setVisibility(View.VISIBLE);
                mFavoriteLl.setVisibility(View.VISIBLE);
                ObjectAnimator favoriteAnimator = ObjectAnimator.ofFloat(mFavoriteLl, "alpha", 0.1f, 1.0f);
                favoriteAnimator.setDuration(150);
                favoriteAnimator.start();
            }
        });

        // Each show sets the done handler again, replacing the previous one.
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
                Analytics.logEvent("lsbr_mineedit_finish");
            }
        });
    }

    public void hideEditView() {
        // Detaching the touch helper stops drag reordering in the grid; setView must attach it
        // again before the next edit session.
        mItemTouchHelper.attachToRecyclerView(null);
        // The return slide mirrors show, going from the dp_15 offset to mTranslationY; the grid is
        // pulled back into this overlay first so it animates above its final container.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(
                mQuickUrlRv, "translationY",
                ResourceUtils.getResources().getDimension(R.dimen.dp_15), mTranslationY);
        ViewGroup viewGroup = (ViewGroup) mQuickUrlRv.getParent();
        viewGroup.removeView(mQuickUrlRv);
        addView(mQuickUrlRv);
        mTextView.setVisibility(View.GONE);
        animator.setDuration(160);
        animator.start();
        ObjectAnimator animatorBg = ObjectAnimator.ofFloat(
                mBbView, "alpha", 1.0f, 0f);
        animatorBg.setDuration(160);
        animatorBg.start();
        // INVISIBLE rather than GONE keeps the panel's space in the layout while the grid slides
        // away.
        mFavoriteLl.setVisibility(View.INVISIBLE);

        animator.addListener(new AnimatorListenerAdapter() {
                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                     super.onAnimationEnd(animation);
                                     ViewGroup viewGroup = (ViewGroup) mQuickUrlRv.getParent();
                                     viewGroup.removeView(mQuickUrlRv);
                                     mFlContainer.addView(mQuickUrlRv);
                                     mQuickUrlRv.setTranslationY(0);
                                     setVisibility(GONE);

                                     mQuickUrlAdapter.setEditMode(false);
                                 }
                             }
        );
        // save data
        MineHomeFragment.QuickUrlAdapter adapter = mQuickUrlAdapter;
        // Saving runs at once, not at animation end, and works on a copy, so the live grid keeps
        // its fixed entries; the net-nav, search and add entries are removed by equality, each at
        // most once, before the list is persisted.
        List<RecommendItem> saveData = new ArrayList<>(adapter.items);
        if (saveData.contains(MineHomeFragment.getNetNavItem(adapter.owner))) {
            saveData.remove(MineHomeFragment.getNetNavItem(adapter.owner));
        }
        if (saveData.contains(MineHomeFragment.getSearchItem(adapter.owner))) {
            saveData.remove(MineHomeFragment.getSearchItem(adapter.owner));
        }
        if (saveData.contains(MineHomeFragment.getAddItem(adapter.owner))) {
            saveData.remove(MineHomeFragment.getAddItem(adapter.owner));
        }
        RecommendUtils.overwriteRecommendItems(saveData);
    }

    public void setView(FrameLayout flContainer, RecyclerView rv) {
        mFlContainer = flContainer;
        mQuickUrlRv = rv;
        // The grid's adapter must be a MineHomeFragment.QuickUrlAdapter, or this cast throws.
        mQuickUrlAdapter = (MineHomeFragment.QuickUrlAdapter) mQuickUrlRv.getAdapter();
        // The callback is built once, around the first adapter seen; later calls only reattach the
        // same helper to the given RecyclerView.
        if (mItemTouchHelper == null) {
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mQuickUrlAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
        }
        mItemTouchHelper.attachToRecyclerView(mQuickUrlRv);
    }

    /**
     * Lists bookmarks with a state icon that is selected when the bookmark is already a quick link
     * in the grid.
     */
    public class BookMarkAdapter extends RecyclerView.Adapter {
        private List<BookmarkItem> data;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookMarkViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_mine_bookmark_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final BookmarkItem item = data.get(position);
            final BookMarkViewHolder holder = (BookMarkViewHolder) viewHolder;
            holder.tvTitle.setText(item.getTitle());
            if (item.getIconBytes() != null) {
                Bitmap bitmap = BitmapUtils.decodeBitmap(item.getIconBytes());
                holder.ivIcon.setImageBitmap(bitmap);
            } else {
                holder.ivIcon.setImageResource(R.drawable.app_web_browser);
            }
            // The state is derived from the grid each time a row is bound, so rebinding after the
            // grid changes refreshes it.
            holder.ivState.setSelected(hasAdded(item.getUrl()));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected row does nothing; an unselected row is marked selected,
                    // converted into a quick link and appended to the end of the grid.
                    if (!holder.ivState.isSelected()) {
                        holder.ivState.setSelected(true);
                        RecommendItem recommendItem = new RecommendItem();
                        recommendItem.setTitle(item.getTitle());
                        recommendItem.setUrl(item.getUrl());
                        recommendItem.setIconBytes(item.getIconBytes());
                        // randomStyle supplies the icon background at index 0 and the letter color
                        // at index 1, which RecommendImageView uses for its letter tile when no
                        // icon loads.
                        int[] customStyle = RecommendUtils.randomStyle();
                        recommendItem.setIconRes(customStyle[0]);
                        recommendItem.setColor(customStyle[1]);
                        MineHomeFragment.QuickUrlAdapter adapter = mQuickUrlAdapter;
                        // The grid list may be null before any links exist, so it is created on
                        // the first add.
                        if (adapter.items == null) {
                            adapter.items = new ArrayList<>();
                        }
                        adapter.items.add(recommendItem);
                        adapter.notifyDataSetChanged();

                        HashMap<String, String> map = new HashMap<>();
                        // The location is logged one-based, so the top bookmark row reports 1.
                        map.put("location", String.valueOf(position + 1));
                        map.put("url", item.getUrl());
                        map.put("name", item.getTitle());

                        Analytics.logEventWithMap("lsbr_mineedit_listadd", map);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null data, before the first load, counts as zero rows.
            return data == null ? 0 : data.size();
        }

        public void setData(List<BookmarkItem> data) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public static class BookMarkViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public ImageView ivState;
        public TextView  tvTitle;

        public BookMarkViewHolder(View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivState = itemView.findViewById(R.id.iv_state);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Matches by URL with TextUtils.equals, so two null URLs also match; an absent or empty grid
     * list means nothing has been added.
     */
    private boolean hasAdded(String url) {
        List<RecommendItem> items = mQuickUrlAdapter.items;
        if (items != null && items.size() > 0) {
            for (RecommendItem item : items) {
                if (TextUtils.equals(item.getUrl(), url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebinds every bookmark row so the state icons reflect a quick link just deleted from the
     * grid; does nothing before inflation.
     */
    public void doWhenDeleteItem() {
        if (mBookMarkAdapter != null){
            mBookMarkAdapter.notifyDataSetChanged();
        }
    }
}
