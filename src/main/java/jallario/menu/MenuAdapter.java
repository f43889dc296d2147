/*
 * Presents a Menu's items as rows of an adapter-backed list. The constructor copies the item
 * references once. Each row is a TextView that shows the item's title and follows its enabled and
 * visible flags.
 */
package jallario.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbebex.conn.sdk.R;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {

	/**
	 * Only the item references are copied, so items added to the Menu later are not listed, but
	 * state changes on the held MenuItem objects show on the next getView.
	 */
	private ArrayList<MenuItem> items;

	private Context context;

	public MenuAdapter(Context context, Menu menu) {
		this.context = context;
		this.items = new ArrayList<MenuItem>();
		for (int i = 0; i < menu.size(); i++) {
			this.items.add(menu.getItem(i));
		}
	}
	
	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getMenuItem(position);
	}

	public final MenuItem getMenuItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is the position, not the MenuItem's item id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		if (null == view) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(
					R.layout.wksdk_framework_select_dialog_item, parent,
					false);
		}

		MenuItem item = getMenuItem(position);
		TextView textView = (TextView) view;
		textView.setText(item.getTitle());
		view.setEnabled(item.isEnabled());
		// GONE rows still count in getCount and keep their positions.
		view.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Rows of disabled items report false, so a list does not treat them as clickable.
		return getMenuItem(position).isEnabled();
	}
}
