package jallario.widget;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elbebex.conn.sdk.ui.widget.MenuActionListener;

import jallario.menu.MenuAdapter;

/**
 * The overflow list of a top bar: one row per menu item.
 */
public class CompactMenuView extends ListView {
    private MenuActionListener actionListener;

    public CompactMenuView(Context context) {
        super(context);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (actionListener != null) {
                    actionListener.onMenuItemClick(((MenuAdapter) getAdapter()).getMenuItem(position));
                }
            }
        });
    }

    public void setMenuAdapter(Menu menu) {
        setAdapter(new MenuAdapter(getContext(), menu));
    }

    public void setActionListener(MenuActionListener listener) {
        actionListener = listener;
    }
}
