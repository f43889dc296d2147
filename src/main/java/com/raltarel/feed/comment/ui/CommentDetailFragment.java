package com.raltarel.feed.comment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.ui.Fragment;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.comment.ui.components.CommentDetailView;
import com.raltarel.feed.model.NewsItem;

/** A comment with its replies ("item" and "commentItem" arguments, as JSON). */
public class CommentDetailFragment extends Fragment {
    private CommentDetailView mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new CommentDetailView(inflater.getContext());
        return attachSwipeBackLayout(attachActionBarView(mView));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView.setTitleBar(getActionTopBarView());
        Bundle args = getArguments();
        if (args != null && args.containsKey("item") && args.containsKey("commentItem")) {
            mView.load(new NewsItem(args.getString("item")), new CommentItem(args.getString("commentItem")));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 88880001 && mView.onBackPressed()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        mView.onDestroy();
        super.onDestroy();
    }
}
