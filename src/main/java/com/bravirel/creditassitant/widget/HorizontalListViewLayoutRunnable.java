/*
 * Runnable that requests a fresh layout of the given HorizontalListView each time it runs.
 */
package com.bravirel.creditassitant.widget;

final class HorizontalListViewLayoutRunnable implements Runnable {
	final HorizontalListView listView;

	HorizontalListViewLayoutRunnable(HorizontalListView hlv) {
		listView = hlv;
	}

	public final void run() {
		listView.requestLayout();
	}
}
