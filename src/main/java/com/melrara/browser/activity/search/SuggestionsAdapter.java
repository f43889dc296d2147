/*
 * Lists text suggestions for the search box in a RecyclerView, one row per SuggestionItem, with
 * the icon picked by whether the text is a search URL. The items list is package-visible and
 * filled from outside, for example by SuggestionsCallback, which calls notifyDataSetChanged after
 * changing it. Every row has two tap targets reported to the single public clickListener: the row
 * itself gives onItemClick and the fl_suggestion_choose area gives onFillClick.
 */
package com.melrara.browser.activity.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple reusable search suggestions list adapter.
 * 搜索框文字输入联想的列表adapter
 */
public class SuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * A simple item class for a suggestion.
	 */
    public static final class SuggestionItem {

		public String text;

		public SuggestionItem(String text) {
			this.text = text;
		}
	}

	/**
	 * Simple view holder for where to show a suggestion text to the user.
	 */
	public class SuggestHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@Bind(R.id.tv_suggestion_item)
		TextView tv_suggestion_item;

		@Bind(R.id.iv_suggestion_item)
		ImageView iv_suggestion_item;

		@Bind(R.id.fl_suggestion_choose)
		View fl_suggestion_choose;

		public SuggestHolder(@NonNull View view) {
			super(view);
			ButterKnife.bind(this, view);
			view.setOnClickListener(this);
			fl_suggestion_choose.setOnClickListener(this);
			// The fill area is made visible in every row, whatever the layout's default is.
			fl_suggestion_choose.setVisibility(View.VISIBLE);
		}

		@Override
		public void onClick(View view) {
			int position = getAdapterPosition();
			// A row being removed or awaiting layout has no position, so its tap is ignored.
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			SuggestionItem item = items.get(position);

			// Both views share this one listener, so the clicked view's identity picks the
			// callback.
			if (view == fl_suggestion_choose) {
				if (clickListener != null) {
					clickListener.onFillClick(item);
				}
			} else {
				if (clickListener != null) {
					clickListener.onItemClick(item);
				}
			}
		}
	}

	public interface OnSuggestionClickListener {
		void onFillClick(SuggestionItem item);
		void onItemClick(SuggestionItem item);
	}

	List<SuggestionItem> items = new ArrayList<>();
	public OnSuggestionClickListener clickListener;
	private LayoutInflater inflater;

	public SuggestionsAdapter() {
		// Inflating with the application context lets the adapter be built without an Activity.
		inflater = LayoutInflater.from(BrowserApp.getAppContext());
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
		SuggestHolder suggestHolder = (SuggestHolder) vh;
		SuggestionItem suggestionItem = items.get(position);
		if (suggestionItem != null) {
			suggestHolder.tv_suggestion_item.setText(suggestionItem.text);
			if (UrlUtils.isSearchUrl(suggestionItem.text)) {
				suggestHolder.iv_suggestion_item.setImageResource(R.drawable.search_input_icon);
			} else {
				suggestHolder.iv_suggestion_item.setImageResource(R.drawable.search_input_recent_icon);
			}
		}
	}

	@Override
	public int getItemCount() {
		// The field is package-visible and could be set to null from outside; that case counts as
		// an empty list.
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the row layout params from the
		// RecyclerView and leaves attaching to it.
		return new SuggestHolder(inflater.inflate(R.layout.layout_search_suggestion_item, parent, false));
	}
}
