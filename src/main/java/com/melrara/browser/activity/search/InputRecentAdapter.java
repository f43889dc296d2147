/*
 * Turns a list of recent search inputs into rows of the search suggestion layout. Each row shows
 * the entry's text with a search icon when the text is a search URL, and a recent icon otherwise.
 * The base adapter owns the list and calls createDefaultViewHolder and bindItem. A tap on a row
 * reads the entry at the row's current position in that list and passes it to the optional
 * listener.
 */
package com.melrara.browser.activity.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseRecyclerAdapter;
import com.melrara.browser.base.BaseViewHolder;
import com.melrara.browser.bean.InputRecentItem;
import com.melrara.browser.utils.UrlUtils;

import java.util.List;

public class InputRecentAdapter extends BaseRecyclerAdapter {

	/**
	 * Null until assigned from outside; while it is null, row taps do nothing.
	 */
	OnRecentItemClickListener clickListener;

    public interface OnRecentItemClickListener {
        void onItemClick(InputRecentItem item);
    }

	public class InputRecentHolder extends BaseViewHolder implements View.OnClickListener {

		@Bind(R.id.tv_suggestion_item)
		TextView tv_suggestion_item;

		@Bind(R.id.iv_suggestion_item)
		ImageView iv_suggestion_item;

		public InputRecentHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			// getAdapterPosition returns -1 for a row being removed or not yet laid out after a
			// data change, so such taps are dropped instead of indexing the list.
			if (clickListener != null && position >= 0) {
				clickListener.onItemClick((InputRecentItem) dataList.get(position));
			}
		}
	}

	public InputRecentAdapter(Context context, List dataList) {
		super(context, dataList);
	}

	@Override
	public final BaseViewHolder createDefaultViewHolder() {
		return new InputRecentHolder(ResourceUtils.inflateView(R.layout.layout_search_suggestion_item));
	}

	@Override
	public final void bindItem(BaseViewHolder holder, Object item) {
		InputRecentItem recentItem = (InputRecentItem) item;
		if (holder != null && holder instanceof InputRecentHolder) {
			InputRecentHolder recentHolder = (InputRecentHolder) holder;
			recentHolder.tv_suggestion_item.setText(recentItem.getContent());
			if (UrlUtils.isSearchUrl(recentItem.getContent())) {
				recentHolder.iv_suggestion_item.setImageResource(R.drawable.search_input_icon);
			} else {
				recentHolder.iv_suggestion_item.setImageResource(R.drawable.search_input_recent_icon);
			}
		}
	}
}
