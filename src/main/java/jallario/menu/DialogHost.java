package jallario.menu;

import android.support.v4.app.FragmentActivity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.ui.widget.MenuActionListener;

import jallario.widget.CompactMenuView;

/**
 * Activity base of the SDK screens: tip and confirm dialogs, and popup menus whose items go to
 * onMenuItemSelected.
 */
public class DialogHost extends FragmentActivity {
    private PopupWindow menuWindow;

    public void showTipsDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener listener) {
        new android.app.AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener).show();
    }

    public void showTipsDialog(int title, int message) {
        showTipsDialog(getText(title), getText(message), null);
    }

    public void showConfirmDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new android.app.AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, ok).setNegativeButton(android.R.string.cancel, cancel).show();
    }

    public void showConfirmDialog(int title, int message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        showConfirmDialog(getText(title), getText(message), ok, cancel);
    }

    public void showConfirmDialog(CharSequence title, View view, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new android.app.AlertDialog.Builder(this).setTitle(title).setView(view)
                .setPositiveButton(android.R.string.ok, ok).setNegativeButton(android.R.string.cancel, cancel).show();
    }

    public void showContextMenu(Menu menu, View anchor) {
        showContextMenu(menu, anchor, 0, 0);
    }

    public void showContextMenu(Menu menu, View anchor, int offsetX, int offsetY) {
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        CompactMenuView view = new CompactMenuView(this);
        view.setMenuAdapter(menu);
        view.setActionListener(new MenuActionListener() {
            @Override
            public void onMenuItemClick(android.view.MenuItem item) {
                menuWindow.dismiss();
                onMenuItemSelected(0, item);
            }
        });
        menuWindow = new PopupWindow(view, -2, -2, true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.showAsDropDown(anchor, offsetX, offsetY);
    }

    public void showCompactMenu(Menu menu, View anchor) {
        showContextMenu(menu, anchor, 0, -getResources().getDimensionPixelSize(R.dimen.framework_compact_menu_y_offset));
    }

    /**
     * Hook run before a page rebuilds its top-bar menu.
     */
    public void prepareMenu() {
        if (menuWindow != null) {
            menuWindow.dismiss();
            menuWindow = null;
        }
    }

    public boolean isStatusBarTintSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public void setTranslucentStatus(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
