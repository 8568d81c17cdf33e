/*
 * Click handler for one sub-item of a TwoLevelMenu. It reports subIndex to the menu's index
 * listener, then closes the sub-menu and dismisses the menu unless the item at position keeps it
 * open.
 */
package com.bravirel.creditassitant.widget;

import android.view.View;

final class SubItemClickListener implements View.OnClickListener {
	private final int position;
	private final int subIndex;
	final TwoLevelMenu parent;

	SubItemClickListener(TwoLevelMenu parent, int position, int subIndex) {
		this.parent = parent;
		this.position = position;
		this.subIndex = subIndex;
	}

	public final void onClick(View v) {
		if (parent.itemIndexListener != null) {
			parent.itemIndexListener.onItemIndexChanged(subIndex);
		}
		if (!parent.getMenuItem(position).keepsOpen()) {
			parent.closeSubMenu();
			parent.dismiss();
		}
	}
}
