package com.raltarel.core.ui;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.raltarel.core.ui.widget.ActionBottomBarView;
import com.raltarel.core.ui.widget.ActionTopBarView;
import com.raltarel.framework.R;

/** Base activity: dialogs, context menus and the action bars' menu clicks. */
public class Activity extends android.app.Activity implements IActivityInterface {

    public static final int WINDOWS_PANEL_ACTION_TOP_BAR = 1;
    public static final int WINDOWS_PANEL_ACTION_BOTTOM_BAR = 2;
    public static final int WINDOWS_PANEL_OPTION_MENU = 3;
    public static final int WINDOWS_PANEL_CONTEXT_MENU = 4;

    private boolean mEditMode;

    private final MenuItem.OnMenuItemClickListener mActionListener = new MenuItem.OnMenuItemClickListener() {
        public boolean onMenuItemClick(MenuItem item) {
            return onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
        }
    };

    public void showConfirmDialog(int titleId, int messageId, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        showConfirmDialog(getString(titleId), getString(messageId), onPositive, onNegative);
    }

    public void showConfirmDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.araapp_framework_ok, onPositive)
                .setNegativeButton(R.string.araapp_framework_cancel, onNegative).show();
    }

    public void showConfirmDialog(CharSequence title, View view, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(this).setTitle(title).setView(view)
                .setPositiveButton(R.string.araapp_framework_ok, onPositive)
                .setNegativeButton(R.string.araapp_framework_cancel, onNegative).show();
    }

    public void showTipsDialog(int titleId, int messageId) {
        showTipsDialog(getString(titleId), getString(messageId), null);
    }

    public void showTipsDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener onClick) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.araapp_framework_ok, onClick).show();
    }

    public void showContextMenu(Menu menu, View anchor) {
        showContextMenu(menu, anchor, 0, 0);
    }

    /** The menu's items in a popup at the anchor; a click goes to onMenuItemSelected. */
    public void showContextMenu(Menu menu, View anchor, int xoff, int yoff) {
        PopupMenu popup = new PopupMenu(this, anchor);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem it = menu.getItem(i);
            popup.getMenu().add(it.getGroupId(), it.getItemId(), it.getOrder(), it.getTitle()).setIcon(it.getIcon());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                return onMenuItemSelected(android.view.Window.FEATURE_CONTEXT_MENU, item);
            }
        });
        popup.show();
    }

    public ActionTopBarView getActionTopBar() {
        View v = findViewById(R.id.actiontopbar);
        return v instanceof ActionTopBarView ? (ActionTopBarView) v : null;
    }

    public ActionBottomBarView getActionBottomBar() {
        View v = findViewById(R.id.actionbottombar);
        return v instanceof ActionBottomBarView ? (ActionBottomBarView) v : null;
    }

    public boolean createPanel(int panel, Menu menu) {
        if (panel == WINDOWS_PANEL_ACTION_TOP_BAR && getActionTopBar() != null) {
            getActionTopBar().setMenu(menu);
            return true;
        }
        return false;
    }

    public boolean updatePanel(int panel, Menu menu) {
        return createPanel(panel, menu);
    }

    public void setPanelVisibility(int panel, int visibility) {
        View v = panel == WINDOWS_PANEL_ACTION_TOP_BAR ? getActionTopBar() : panel == WINDOWS_PANEL_ACTION_BOTTOM_BAR ? getActionBottomBar() : null;
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public MenuItem.OnMenuItemClickListener getActionListener() {
        return mActionListener;
    }
}
