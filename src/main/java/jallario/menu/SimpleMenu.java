/*
 * A minimal Menu backed by a flat list of MenuItemImpl. Only add, size, getItem, findItem and
 * hasVisibleItems work on that list. Submenu, intent, shortcut, group, removal and clear calls are
 * no-ops or return fixed values. Items stay in insertion order, and duplicate ids are accepted.
 */
package jallario.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

import jallario.menuitem.MenuItemImpl;

public final class SimpleMenu implements Menu {
	private ArrayList<MenuItemImpl> items;
	private final Resources resources;
	private final Context context;

	public SimpleMenu(Context context) {
		this.context = context;
		this.resources = this.context.getResources();
		this.items = new ArrayList<MenuItemImpl>();
	}

	public final int addIntentOptions(int groupId, int itemId,
			int order, ComponentName caller,
			Intent[] specifics, Intent intent, int flags,
			MenuItem[] outSpecificItems) {
		// Adds nothing and reports zero items added.
		return 0;
	}

	public final SubMenu addSubMenu(int titleRes) {
		// Submenus are not supported; every addSubMenu overload returns null.
		return null;
	}

	public final SubMenu addSubMenu(int groupId, int itemId,
			int order, int titleRes) {
		return null;
	}

	public final SubMenu addSubMenu(int groupId, int itemId,
			int order, CharSequence title) {
		return null;
	}

	public final SubMenu addSubMenu(CharSequence title) {
		return null;
	}

	/**
	 * Leaves all items in place.
	 */
	public final void clear() {
	}

	public final void close() {
	}

	/**
	 * Linear scan in insertion order: with duplicate ids the first match wins. For example,
	 * add(0,5,0,"A") and then add(0,5,0,"B") make findItem(5) return A. Returns null when nothing
	 * matches.
	 */
	public final MenuItem findItem(int id) {
		int i = size();
		for(int k =0;k<i;k++) {
			MenuItemImpl item = items.get(k);
			if(item.getItemId() == id) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0..size()-1.
	 */
	public final MenuItem getItem(int index) {
		return items.get(index);
	}

	/**
	 * Returns false for an empty menu or when every item is hidden.
	 */
	public final boolean hasVisibleItems() {
		for (MenuItemImpl item : items) {
			if (item.isVisible()) {
				return true;
			}
		}
		return false;
	}

	public final boolean isShortcutKey(int keyCode,
			KeyEvent event) {
		return false;
	}

	public final boolean performIdentifierAction(int id, int flags) {
		return false;
	}

	public final boolean performShortcut(int keyCode,
			KeyEvent event, int flags) {
		return false;
	}

	public final void removeGroup(int groupId) {
	}

	/**
	 * Does not remove anything; the item stays findable by its id.
	 */
	public final void removeItem(int id) {
	}

	public final void setGroupCheckable(int group, boolean checkable,
			boolean exclusive) {
	}

	public final void setGroupEnabled(int group, boolean enabled) {
	}

	public final void setGroupVisible(int group, boolean visible) {
	}

	public final void setQwertyMode(boolean isQwerty) {
	}

	public final int size() {
		return this.items.size();
	}

	@Override
	public final MenuItem add(CharSequence title) {
		// Items added through the title-only overloads all get item id 0, so findItem(0) returns
		// the first of them.
		return add(0, 0, 0, title);
	}

	@Override
	public final MenuItem add(int titleRes) {
		return add(0, 0, 0, resources.getString(titleRes));
	}

	@Override
	public final MenuItem add(int groupId, int itemId, int order,
			CharSequence title) {
		// groupId and order are discarded: the new item still reports group 0 and order 0.
		MenuItemImpl item = new MenuItemImpl(this.context, itemId);
		item.setTitle(title);
		this.items.add(item);
		return item;
	}

	@Override
	public final MenuItem add(int groupId, int itemId, int order, int titleRes) {
		// Resources.getString throws Resources.NotFoundException for an unknown id.
		return add(groupId, itemId, order, this.resources.getString(titleRes));
	}
}
