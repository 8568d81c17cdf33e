/*
 * ScrollOverTouchHandler that takes no action: it never intercepts or handles a touch.
 */
package com.bravirel.creditassitant.widget;

import android.view.MotionEvent;

final class ScrollOverEmptyTouchHandler implements ScrollOverTouchHandler {
	final ScrollOverListViewHasHead scrollOverListView;

	ScrollOverEmptyTouchHandler(ScrollOverListViewHasHead sovlv) {
		scrollOverListView = sovlv;
	}

	public final boolean onInterceptTouch(MotionEvent event) {
		return false;
	}

	public final boolean onTouch(MotionEvent event) {
		return false;
	}

	/**
	 * Both edge checks return false whatever the scroll position, so neither edge is ever reported
	 * as reached.
	 */
	public final boolean isTopReached() {
		return false;
	}

	public final boolean isBottomReached() {
		return false;
	}
}
