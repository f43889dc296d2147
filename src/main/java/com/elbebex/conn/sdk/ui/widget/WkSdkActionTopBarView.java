/*
 * Builds a horizontal top bar in code. The constructor inflates and adds a home button, a divider,
 * a close button, a title area and a menu panel in that order, so every setter expects those views
 * to exist. Home, close and title clicks go through one shared listener, which reads a MenuItem
 * from the clicked view's tag and passes it to the MenuActionListener. setMenuAdapter rebuilds the
 * menu panel from an adapter, and once the item count exceeds compactLimit it folds the extra
 * items into one overflow button that asks a DialogHost context to show them.
 */
package com.elbebex.conn.sdk.ui.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbebex.conn.sdk.R;

import jallario.menu.DialogHost;
import jallario.menu.MenuAdapter;
import jallario.menu.SimpleMenu;
import jallario.menuitem.MenuItemImpl;

public class WkSdkActionTopBarView extends LinearLayout {
    private ImageButton homeButton;
    private ImageButton closeButton;
    private View titleButton;
    private RelativeLayout titlePanel;
    private TextView hintText;
    private ImageView hintIcon;
    private ViewGroup customPanel;
    private LinearLayout menuPanel;
    private MenuActionListener actionListener;
    private View divider;

    /**
     * Most menu slots shown before overflow starts. With the default 3 and five items, two items
     * get their own buttons and the third slot becomes the overflow button. Changing it affects
     * only later setMenuAdapter calls.
     */
    private int compactLimit = 3;
    /**
     * Shared by home, close, title and plain menu buttons. A click does nothing when no action
     * listener is set or the view's tag is not a MenuItem, so each button must carry its item as
     * its tag.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem item = (MenuItem) v.getTag();
            if (actionListener != null && item != null)
                actionListener.onMenuItemClick(item);
        }
    };
    /**
     * Used for the overflow button. It acts only when an action listener is set, the view's
     * context implements DialogHost and the tag is the Menu that setMenuAdapter built.
     */
    private OnClickListener compactMenuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                Context context = v.getContext();
                if (context instanceof DialogHost && v.getTag() instanceof Menu)
                    ((DialogHost) context).showCompactMenu((Menu) v.getTag(), v);
            }
        }
    };

    public WkSdkActionTopBarView(Context context) {
        this(context, null);
    }

    /**
     * addCompactMenuButton reads this field when it creates the overflow button, so a replacement
     * applies only to buttons built by later setMenuAdapter calls.
     */
    public void setOnCompactMenuClickListener(OnClickListener onCompactMenuClickListener) {
        this.compactMenuClickListener = onCompactMenuClickListener;
    }

    public WkSdkActionTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each init step adds its view at the end of this horizontal layout, so the call order
        // sets the left-to-right order of the children.
        setBackgroundResource(R.drawable.wksdk_framework_actionbar_bg_dark);
        initHomeButton();
        initDivider();
        initCloseButton();
        // The close button starts hidden and appears only when a caller asks for it.
        setCloseVisibility(View.GONE);
        initTitleButton();
        initMenuPanel();

    }

    private void initDivider() {
        divider = LayoutInflater.from(getContext()).inflate(
                R.layout.wksdk_framework_action_bar_divider, this, false);
        addView(divider);

    }

    /**
     * The value goes straight to setBackgroundColor, so it is used as a color value.
     */
    public void setDividerColor(int resid) {
        divider.setBackgroundColor(resid);
    }

    /**
     * Shows or hides the divider and widens or narrows the title margins to match.
     */
    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
        // The margins change relative to their current values instead of being set outright.
        // Starting from the margins set in initTitleButton, VISIBLE adds one padding width to each
        // side and any other value removes one.
        if (visibility == View.VISIBLE) {
            int margin = getContext().getResources().getDimensionPixelSize(
                    R.dimen.framework_title_padding_left);
            LayoutParams titleBtnParams = (LayoutParams) titleButton
                    .getLayoutParams();
            titleBtnParams.leftMargin += margin;
            titleBtnParams.rightMargin += margin;
            titleBtnParams.weight = 1;
            titleButton.setLayoutParams(titleBtnParams);
        } else {
            int margin = getContext().getResources().getDimensionPixelSize(
                    R.dimen.framework_title_padding_left);
            LayoutParams titleBtnParams = (LayoutParams) titleButton
                    .getLayoutParams();
            titleBtnParams.leftMargin -= margin;
            titleBtnParams.rightMargin -= margin;
            titleBtnParams.weight = 1;
            titleButton.setLayoutParams(titleBtnParams);
        }

    }

    public void setCloseVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    /**
     * A disabled close button is also drawn at half opacity, so it looks inactive as well as
     * ignoring taps.
     */
    public void setCloseEnabled(boolean enable) {
        closeButton.setEnabled(enable);
        if (enable == true) {
            closeButton.setAlpha(1f);
        } else {
            closeButton.setAlpha(0.5f);
        }

    }

    public void setTitleEnabled(boolean enable) {
        titlePanel.setEnabled(enable);
    }

    /**
     * Only the next setMenuAdapter call reads this limit; buttons already shown stay as they are.
     */
    public void setMenuCompactLimit(int limit) {
        compactLimit = limit;
    }

    /**
     * The inflated view holds the title panel, hint text, hint icon and custom panel, which later
     * setters reach through these fields.
     */
    private void initTitleButton() {
        titleButton = LayoutInflater.from(getContext()).inflate(
                R.layout.wksdk_framework_action_bar_title_button, this, false);
        titlePanel = (RelativeLayout) titleButton.findViewById(R.id.wksdk_title_panel);
        hintText = (TextView) titleButton.findViewById(R.id.hint_text);
        hintIcon = (ImageView) titleButton.findViewById(R.id.hint_icon);
        customPanel = (FrameLayout) titleButton.findViewById(R.id.custom_panel);
        // Weight 1 lets the title take all width that the other buttons leave unused, with equal
        // padding on both sides.
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        int margin = getContext().getResources().getDimensionPixelSize(
                R.dimen.framework_title_padding_left);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.weight = 1.0f;

        // A click on the title panel reports an item whose id is android.R.id.title.
        MenuItem item = new MenuItemImpl(android.R.id.title);
        titlePanel.setTag(item);
        titlePanel.setOnClickListener(itemClickListener);
        addView(titleButton, params);

    }

    private void initHomeButton() {
        homeButton = (ImageButton) LayoutInflater.from(getContext()).inflate(
                R.layout.wksdk_framework_action_bar_icon_button, this, false);
        // Home clicks report android.R.id.home, so listeners can handle them like a standard
        // action bar up action.
        MenuItem item = new MenuItemImpl(android.R.id.home);
        homeButton.setImageResource(R.drawable.wksdk_framework_title_bar_back_button);
        homeButton.setBackgroundResource(R.drawable.wksdk_framework_topbar_item_bg);
        homeButton.setTag(item);
        homeButton.setOnClickListener(itemClickListener);
        addView(homeButton);
    }

    /**
     * The close button uses the same icon-button layout and background as the home button.
     */
    private void initCloseButton() {
        closeButton = (ImageButton) LayoutInflater.from(getContext()).inflate(
                R.layout.wksdk_framework_action_bar_icon_button, this, false);
        MenuItem item = new MenuItemImpl(android.R.id.title);
        closeButton.setImageResource(R.drawable.wksdk_framework_title_bar_close_button);
        closeButton.setBackgroundResource(R.drawable.wksdk_framework_topbar_item_bg);
        closeButton.setTag(item);
        closeButton.setOnClickListener(itemClickListener);
        addView(closeButton);
    }

    private void initMenuPanel() {
        menuPanel = new LinearLayout(getContext());
        addView(menuPanel);
    }

    public void setCloseButtonIcon(int icon) {
        closeButton.setImageResource(icon);
    }

    public void setCloseButtonIcon(Drawable icon) {
        closeButton.setImageDrawable(icon);
    }

    public void setHomeButtonIcon(int icon) {
        homeButton.setImageResource(icon);
    }

    public void setHomeButtonIcon(Drawable icon) {
        homeButton.setImageDrawable(icon);
    }

    /**
     * This only toggles the enabled state. setHomeButtonEnabledAlpha also dims the button to half
     * opacity when it is disabled.
     */
    public void setHomeButtonEnabled(boolean enable) {
        homeButton.setEnabled(enable);
    }

    public void setHomeButtonEnabledAlpha(boolean enable) {
        homeButton.setEnabled(enable);
        if (enable == true) {
            homeButton.setAlpha(1f);
        } else {
            homeButton.setAlpha(0.5f);
        }

    }

    public void setHomeButtonVisibility(int visibility) {
        homeButton.setVisibility(visibility);
    }

    /**
     * Passing false leaves the current icon unchanged.
     */
    public void setDisplayHomeAsUpEnabled(boolean enable) {
        if (enable) {
            homeButton.setImageResource(R.drawable.wksdk_framework_title_bar_back_button);
        }
    }

    /**
     * Shows the application's launcher icon in the home slot, loaded through the package manager.
     * Passing false changes nothing.
     */
    public void setDisplayShowHomeEnabled(boolean enable) {
        if (enable) {
            Context cxt = getContext();
            PackageManager pm = cxt.getPackageManager();
            Drawable icon = cxt.getApplicationInfo().loadIcon(pm);
            homeButton.setImageDrawable(icon);
        }
    }

    /**
     * The title padding is set only here and in the other title setters, so it follows the home
     * button's visibility at the time of the call. Hiding the home button later does not add the
     * 30-pixel indent until a title is set again.
     */
    public void setTitle(int resid) {
        hintText.setText(resid);
        if (homeButton.getVisibility() == View.GONE) {
            titlePanel.setPadding(30, 0, 0, 0);
        } else
            titlePanel.setPadding(0, 0, 0, 0);
    }

    /**
     * Sets the title text and shows or removes the hint icon next to it. The icon is GONE rather
     * than INVISIBLE, so it takes no space when hidden.
     */
    public void setTitleAndHintVisibility(int resid, boolean visible) {

        hintText.setText(resid);

        if (visible)
            hintIcon.setVisibility(View.VISIBLE);
        else
            hintIcon.setVisibility(View.GONE);

        if (homeButton.getVisibility() == View.GONE) {
            titlePanel.setPadding(30, 0, 0, 0);
        } else
            titlePanel.setPadding(0, 0, 0, 0);
    }

    public void setTitle(CharSequence text) {
        hintText.setText(text);
        if (homeButton.getVisibility() == View.GONE) { // indent the title when the home button is hidden
            titlePanel.setPadding(30, 0, 0, 0);
        } else
            titlePanel.setPadding(0, 0, 0, 0);
    }

    public void setTitleAndHintVisibility(CharSequence text, boolean visible) {

        hintText.setText(text);

        if (visible) {
            hintIcon.setVisibility(View.VISIBLE);
        } else
            hintIcon.setVisibility(View.GONE);
        if (homeButton.getVisibility() == View.GONE) {
            titlePanel.setPadding(30, 0, 0, 0);
        } else
            titlePanel.setPadding(0, 0, 0, 0);
    }

    public void setTitleColor(int color) {
        hintText.setTextColor(color);
    }

    public void setTitleColor(ColorStateList color) {
        hintText.setTextColor(color);
    }

    /**
     * With a null icon the overflow button uses the plain back-button drawable. The button's tag
     * holds the whole overflow Menu, which compactMenuClickListener reads.
     */
    private void addCompactMenuButton(Drawable icon, Menu menu) {
        ImageButton menuButton = (ImageButton) LayoutInflater.from(
                getContext()).inflate(
                R.layout.wksdk_framework_action_bar_icon_button, this, false);

        if (icon == null)
            icon = getResources().getDrawable(
                    R.drawable.wksdk_framework_title_bar_back_button_normal);
        // A StateListDrawable icon is shown with no background, while any other icon gets the
        // shared top-bar item background.
        if (icon instanceof StateListDrawable) {
            menuButton.setBackgroundDrawable(null);
            menuButton.setImageDrawable(icon);
        } else {
            menuButton.setBackgroundResource(R.drawable.wksdk_framework_topbar_item_bg);
            menuButton.setImageDrawable(icon);
        }

        menuButton.setTag(menu);
        menuButton.setOnClickListener(compactMenuClickListener);
        menuPanel.addView(menuButton);
    }

    /**
     * Each icon button carries its MenuItem as its tag, so itemClickListener can report which item
     * was tapped.
     */
    private void addMenuItemButton(MenuItem menuItem, boolean showtext) {
        ImageButton menuButton = (ImageButton) LayoutInflater.from(
                getContext()).inflate(
                R.layout.wksdk_framework_action_bar_icon_button, this, false);
        Drawable icon = menuItem.getIcon();
        if (icon instanceof StateListDrawable) {
            menuButton.setBackgroundDrawable(null);
            menuButton.setImageDrawable(icon);
        } else {
            menuButton.setBackgroundResource(R.drawable.wksdk_framework_topbar_item_bg);
            menuButton.setImageDrawable(icon);
        }
        menuButton.setTag(menuItem);
        menuButton.setOnClickListener(itemClickListener);
        menuPanel.addView(menuButton);

    }

    /**
     * Used for items without an icon: the button shows the item's title and reports the item when
     * clicked.
     */
    private void addTextMenuButton(MenuItem menuItem) {
        Button menuButton = (Button) LayoutInflater.from(getContext())
                .inflate(R.layout.wksdk_framework_action_bar_text_button, this,
                        false);
        menuButton.setText(menuItem.getTitle());
        menuButton.setTag(menuItem);
        menuButton.setOnClickListener(itemClickListener);
        menuPanel.addView(menuButton);
    }

    /**
     * Every call clears the panel first, so passing null leaves it empty.
     */
    public void setMenuAdapter(MenuAdapter menuAdapter) {
        menuPanel.removeAllViews();
        if (menuAdapter == null)
            return;
        int count = menuAdapter.getCount();
        // Overflow starts only when count is above the limit, so with the default 3 exactly three
        // items still get three buttons.
        if (count > compactLimit) {
            for (int i = 0; i < compactLimit - 1; i++) {
                MenuItem item = menuAdapter.getMenuItem(i);
                if (item.getIcon() != null)
                    addMenuItemButton(item, false);
                else
                    addTextMenuButton(item);
            }
            // the last visible slot becomes a button that opens the remaining items
            Drawable icon = menuAdapter.getMenuItem(compactLimit - 1).getIcon();
            // Copies items from index compactLimit to the end into a new menu, keeping group, id,
            // order, title and icon. With limit 3 and count 5, indexes 0 and 1 become buttons,
            // index 2 only gives the overflow icon, and indexes 3 and 4 fill this menu.
            Menu menu = new SimpleMenu(getContext());
            for (int i = compactLimit; i < count; i++) {
                MenuItem item = menuAdapter.getMenuItem(i);
                MenuItem addItem = menu.add(item.getGroupId(), item.getItemId(),
                        item.getOrder(), item.getTitle());
                addItem.setIcon(item.getIcon());
            }
            addCompactMenuButton(icon, menu);
        } else {
            for (int i = 0; i < count; i++) {
                MenuItem item = menuAdapter.getMenuItem(i);
                if (item.getIcon() != null)
                    addMenuItemButton(item, false);
                else
                    addTextMenuButton(item);
            }
        }

    }

    public void setActionListener(MenuActionListener l) {
        actionListener = l;

    }

    /**
     * A null view is ignored. Otherwise the title panel is hidden, and nothing in this class shows
     * it again. Each call adds another child to the custom panel, and earlier ones stay.
     */
    public void setCustomView(View view) {
        if (view != null) {
            titlePanel.setVisibility(View.GONE);
            customPanel.addView(view);
            customPanel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hidden uses GONE, so the title's weight can take the panel's width.
     */
    public void setMenuPanelVisibility(boolean visible) {
        if (visible) {
            menuPanel.setVisibility(View.VISIBLE);
        } else {
            menuPanel.setVisibility(View.GONE);
        }
    }
}
