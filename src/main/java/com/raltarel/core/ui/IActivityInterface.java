package com.raltarel.core.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.raltarel.core.ui.widget.ActionBottomBarView;
import com.raltarel.core.ui.widget.ActionTopBarView;

/** An activity with a top bar, a bottom bar and panels. */
public interface IActivityInterface {
    ActionTopBarView getActionTopBar();

    ActionBottomBarView getActionBottomBar();

    boolean createPanel(int panel, Menu menu);

    boolean updatePanel(int panel, Menu menu);

    void setPanelVisibility(int panel, int visibility);

    boolean isEditMode();

    void setEditMode(boolean editMode);

    MenuItem.OnMenuItemClickListener getActionListener();
}
