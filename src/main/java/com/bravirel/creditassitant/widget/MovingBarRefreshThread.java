/*
 * Copies the bar's current rectangle into previousRect when constructed; run posts one redraw of
 * the bar.
 */
package com.bravirel.creditassitant.widget;

final class MovingBarRefreshThread extends Thread {
	final MovingBarView movingBar;
	int durationMs = 200;

	public MovingBarRefreshThread(MovingBarView mbv) {
		movingBar = mbv;
		movingBar.previousRect.set(movingBar.currentRect);
	}

	public final void run() {
		movingBar.postInvalidate();
	}
}
