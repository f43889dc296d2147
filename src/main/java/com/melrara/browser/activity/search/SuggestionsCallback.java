/*
 * Replaces the suggestion adapter's items with the strings from a suggestion response, whose
 * second element must be an array: ["ab",["abc","abd"]] gives two rows. Failed requests and a gone
 * or finishing activity change nothing.
 */
package com.melrara.browser.activity.search;

import com.melrara.browser.base.BaseActivity;
import com.melrara.ssl.HttpRequest;

import org.json.JSONArray;

final class SuggestionsCallback extends HttpRequest.Callback {

	final SuggestionsAdapter adapter;
	final BaseActivity activity;

	SuggestionsCallback(SuggestionsAdapter adapter, BaseActivity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean isSuccess, String response) {
		BaseActivity activity = this.activity;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (isSuccess) {
			try {
				// The list is cleared first, so a response that fails to parse leaves it empty.
				if (adapter.items != null) {
					adapter.items.clear();
					adapter.notifyDataSetChanged();
				}
				JSONArray suggestionsJson = new JSONArray(response).getJSONArray(1);
				for (int n = 0; n < suggestionsJson.length(); n++) {
					adapter.items.add(new SuggestionsAdapter.SuggestionItem(suggestionsJson.getString(n)));
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
