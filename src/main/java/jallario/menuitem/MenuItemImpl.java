/*
 * Implements MenuItem by storing only an id, a title, an icon, an intent and enabled and visible
 * flags; new items start enabled and visible. Setters for those fields return this for chaining.
 * Setters for other features (checkable, shortcuts, action views, listeners) store nothing and
 * return null instead of the item. Getters for unstored features return constants such as false, 0
 * or null.
 */
package jallario.menuitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class MenuItemImpl implements MenuItem {
	/**
	 * Null when built with the id-only constructor. setIcon(int) and setTitle(int) read it for any
	 * positive resource id, so those calls need the two-argument constructor.
	 */
	private Context context;
	
	private int itemId;

	/**
	 * Never assigned, so getGroupId is always 0.
	 */
	private int groupId;
	
	/**
	 * Shared by the full and the condensed title.
	 */
	private CharSequence title;
	private Drawable icon;
	private Intent intent;
	private boolean enabled;
	private boolean visible;

	public MenuItemImpl(int itemId) {
		this.itemId = itemId;
		this.visible = true;
		this.enabled = true;
	}
	
	public MenuItemImpl(Context context, int itemId) {
		this.context = context;
		this.itemId = itemId;
		this.visible = true;
		this.enabled = true;
	}
	
	public final boolean collapseActionView() {
		return false;
	}

	public final boolean expandActionView() {
		return false;
	}

	public final ActionProvider getActionProvider() {
		return null;
	}

	public final View getActionView() {
		return null;
	}

	public final char getAlphabeticShortcut() {
		return 0;
	}

	public final int getGroupId() {
		return this.groupId;
	}

	public final Drawable getIcon() {
		return this.icon;
	}

	public final Intent getIntent() {
		return this.intent;
	}

	public final ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	public final char getNumericShortcut() {
		return 0;
	}

	public final int getItemId() {
		return this.itemId;
	}

	/**
	 * Order is not stored; every item reports 0.
	 */
	public final int getOrder() {
		return 0;
	}

	public final SubMenu getSubMenu() {
		return null;
	}

	public final CharSequence getTitle() {
		return this.title;
	}

	public final CharSequence getTitleCondensed() {
		// Returns the same value as getTitle.
		return this.title;
	}

	public final boolean hasSubMenu() {
		return false;
	}

	public final boolean isActionViewExpanded() {
		return false;
	}

	/**
	 * Always false; setCheckable and setChecked store nothing.
	 */
	public final boolean isCheckable() {
		return false;
	}

	public final boolean isChecked() {
		return false;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final MenuItem setActionProvider(
			ActionProvider actionProvider) {
		return null;
	}

	public final MenuItem setActionView(int resId) {
		return null;
	}

	public final MenuItem setActionView(View view) {
		return null;
	}

	public final MenuItem setAlphabeticShortcut(char alphaChar) {
		return null;
	}

	public final MenuItem setCheckable(boolean checkable) {
		return null;
	}

	public final MenuItem setChecked(boolean checked) {
		return null;
	}

	public final MenuItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public final MenuItem setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}

	public final MenuItem setIcon(int resId) {
		// Ids of zero or below leave the current icon unchanged.
		if (resId > 0) {
			// Loads through Resources.getDrawable(int), without a theme.
			this.icon = context.getResources().getDrawable(resId);
		}
		return this;
	}

	public final MenuItem setIntent(Intent intent) {
		this.intent = intent;
		return this;
	}

	public final MenuItem setNumericShortcut(char numericChar) {
		return null;
	}

	public final MenuItem setOnActionExpandListener(
			android.view.MenuItem.OnActionExpandListener listener) {
		return null;
	}

	public final MenuItem setOnMenuItemClickListener(
			android.view.MenuItem.OnMenuItemClickListener menuItemClickListener) {
		// The listener is not stored, so clicks are never reported through it.
		return null;
	}

	public final MenuItem setShortcut(char numericChar,
			char alphaChar) {
		return null;
	}

	/**
	 * Accepted and ignored.
	 */
	public final void setShowAsAction(int actionEnum) {
	}

	public final MenuItem setShowAsActionFlags(int actionEnum) {
		return null;
	}

	public final MenuItem setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public final MenuItem setTitle(int resId) {
		// An id of zero or below keeps the previous title; for example, setTitle(0) after
		// setTitle("Save") still leaves "Save".
		if (resId > 0) {
			this.title = context.getString(resId);
		}
		return this;
	}

	public final MenuItem setTitleCondensed(CharSequence title) {
		// Overwrites the main title as well, because both titles share one field.
		this.title = title;
		return this;
	}

	public final MenuItem setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}
}
