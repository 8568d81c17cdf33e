/*
 * Minimal Menu backed by a list of TitleBarMenuItem objects, each built with the title bar view
 * and the context. Every add overload ends in the four-argument CharSequence version, and getItem
 * and size read the list. The other Menu methods return null, false or 0 or do nothing, so
 * sub-menus, id lookup, removal and shortcuts have no effect.
 */
package com.bravirel.creditassitant.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class TitleBarMenu implements Menu {
	final View titleBar;

	public TitleBarMenu(View titlebar, Context context) {
		titleBar = titlebar;
		this.context = context;
		items = new ArrayList();
	}

	public final MenuItem add(int resId) {
		// Resolves the string resource, then delegates to add(CharSequence), which uses 0 for
		// group, id and order.
		return add(context.getString(resId));
	}

	public final MenuItem add(int groupId, int itemId, int order, int titleRes) {
		return add(groupId, itemId, order,
				context.getResources().getString(titleRes));
	}

	/**
	 * Each add appends a new TitleBarMenuItem. order is not stored, so items keep insertion order
	 * and getItem(i) follows it.
	 */
	public final MenuItem add(int groupId, int itemId, int order,
			CharSequence title) {
		TitleBarMenuItem item = new TitleBarMenuItem(titleBar, context);
		item.itemId = itemId;
		item.groupId = groupId;
		item.title = title;
		items.add(item);
		return item;
	}

	public final MenuItem add(CharSequence title) {
		return add(0, 0, 0, title);
	}

	public final int addIntentOptions(int i, int j, int k, ComponentName compo,
			Intent aintent[], Intent intent, int l, MenuItem ami[]) {
		return 0;
	}

	public final SubMenu addSubMenu(int i) {
		return null;
	}

	public final SubMenu addSubMenu(int i, int j, int k, int l) {
		return null;
	}

	public final SubMenu addSubMenu(int i, int j, int k, CharSequence charsequence) {
		return null;
	}

	public final SubMenu addSubMenu(CharSequence charsequence) {
		return null;
	}

	public final void clear() {
	}

	public final void close() {
	}

	public final MenuItem findItem(int i) {
		// Lookup by id always returns null; items are reachable only by position through getItem.
		return null;
	}

	public final MenuItem getItem(int i) {
		// The index follows insertion order; an out-of-range index makes the list throw
		// IndexOutOfBoundsException.
		return (MenuItem) items.get(i);
	}

	public final boolean hasVisibleItems() {
		return false;
	}

	public final boolean isShortcutKey(int i, KeyEvent keyevent) {
		return false;
	}

	public final boolean performIdentifierAction(int i, int j) {
		return false;
	}

	public final boolean performShortcut(int i, KeyEvent keyevent, int j) {
		return false;
	}

	public final void removeGroup(int i) {
	}

	public final void removeItem(int i) {
	}

	public final void setGroupCheckable(int i, boolean flag, boolean flag1) {
	}

	public final void setGroupEnabled(int i, boolean flag) {
	}

	public final void setGroupVisible(int i, boolean flag) {
	}

	public final void setQwertyMode(boolean flag) {
	}

	public final int size() {
		// Counts every item added, since clear and removeItem leave the list unchanged.
		return items.size();
	}

	/**
	 * Context used to resolve string resources and passed to each new item.
	 */
	private Context context;
	private List items;
}
