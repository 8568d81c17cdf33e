/*
 * PullDownActionListener whose refresh and load-more callbacks do nothing, usable where no real
 * listener is set.
 */
package com.bravirel.creditassitant.widget;

final class PullDownEmptyListener implements PullDownActionListener {
	final PullDownViewHasHead pullDownView;

	PullDownEmptyListener(PullDownViewHasHead pdv) {
		pullDownView = pdv;
	}

	public final void onRefresh() {
	}

	public final void onLoadMore() {
	}
}
