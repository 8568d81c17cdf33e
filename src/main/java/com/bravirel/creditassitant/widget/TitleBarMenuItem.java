/*
 * In-memory MenuItem for title bar menus: setters store a value and return this for chaining, and
 * getters give it back. itemId, groupId and title are package-visible, so code in this package can
 * set them without the setters. titleBar names the view the item belongs to. Resource overloads
 * resolve through the context given at construction.
 */
package com.bravirel.creditassitant.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * Item of a title bar's menu (TitleBarCenter and TitleBarLeft). It keeps id, group, title, icon,
 * intent and the check/visible/enabled flags; it has no sub menu, shortcut or action view.
 */
final class TitleBarMenuItem implements MenuItem {
	final View titleBar;
	int itemId;
	int groupId;
	CharSequence title;
	private CharSequence titleCondensed;
	private Drawable icon;
	private Intent intent;
	private boolean checkable;
	private boolean checked;
	/**
	 * Items start visible and enabled; checkable and checked start false.
	 */
	private boolean visible = true;
	private boolean enabled = true;
	private Context context;

	public TitleBarMenuItem(View titlebar, Context context) {
		titleBar = titlebar;
		this.context = context;
	}

	public final int getItemId() {
		return itemId;
	}

	public final int getGroupId() {
		return groupId;
	}

	/**
	 * Every item reports order 0, so order gives no ranking between items.
	 */
	public final int getOrder() {
		return 0;
	}

	public final MenuItem setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public final MenuItem setTitle(int titleRes) {
		// Resolved once to a string; a later locale change does not update the stored title.
		return setTitle(context.getString(titleRes));
	}

	public final CharSequence getTitle() {
		return title;
	}

	public final MenuItem setTitleCondensed(CharSequence title) {
		titleCondensed = title;
		return this;
	}

	public final CharSequence getTitleCondensed() {
		// With no condensed title set, the full title stands in.
		return titleCondensed != null ? titleCondensed : title;
	}

	public final MenuItem setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}

	public final MenuItem setIcon(int iconRes) {
		// The drawable is loaded now and stored, just as setIcon(Drawable) stores it.
		return setIcon(context.getResources().getDrawable(iconRes));
	}

	/**
	 * Null unless setIcon was called: TitleBarCenter only makes buttons for icon-less items.
	 */
	public final Drawable getIcon() {
		return icon;
	}

	public final MenuItem setIntent(Intent intent) {
		this.intent = intent;
		return this;
	}

	public final Intent getIntent() {
		// The intent is only stored; nothing in this class starts it.
		return intent;
	}

	/**
	 * The shortcut characters are not stored, so both shortcut getters keep returning 0.
	 */
	public final MenuItem setShortcut(char numericChar, char alphaChar) {
		return this;
	}

	public final MenuItem setNumericShortcut(char numericChar) {
		return this;
	}

	public final char getNumericShortcut() {
		return 0;
	}

	public final MenuItem setAlphabeticShortcut(char alphaChar) {
		return this;
	}

	public final char getAlphabeticShortcut() {
		return 0;
	}

	public final MenuItem setCheckable(boolean checkable) {
		this.checkable = checkable;
		return this;
	}

	public final boolean isCheckable() {
		return checkable;
	}

	/**
	 * checked is stored even when the item is not checkable.
	 */
	public final MenuItem setChecked(boolean checked) {
		this.checked = checked;
		return this;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final MenuItem setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final MenuItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final boolean hasSubMenu() {
		return false;
	}

	public final SubMenu getSubMenu() {
		return null;
	}

	/**
	 * The listener is not kept, so it is never called from this class.
	 */
	public final MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		return this;
	}

	public final ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	/**
	 * The action flags are not kept; setShowAsActionFlags likewise returns this without storing
	 * them.
	 */
	public final void setShowAsAction(int actionEnum) {
	}

	public final MenuItem setShowAsActionFlags(int actionEnum) {
		return this;
	}

	/**
	 * Neither overload keeps the view; getActionView always returns null and the expand calls
	 * return false.
	 */
	public final MenuItem setActionView(View view) {
		return this;
	}

	public final MenuItem setActionView(int resId) {
		return this;
	}

	public final View getActionView() {
		return null;
	}

	public final MenuItem setActionProvider(ActionProvider actionProvider) {
		return this;
	}

	public final ActionProvider getActionProvider() {
		return null;
	}

	public final boolean expandActionView() {
		return false;
	}

	public final boolean collapseActionView() {
		return false;
	}

	public final boolean isActionViewExpanded() {
		return false;
	}

	public final MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		return this;
	}
}
