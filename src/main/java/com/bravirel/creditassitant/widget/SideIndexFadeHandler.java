/*
 * Advances SideIndexBar's fade by one step per message, then redraws the list and queues the next
 * step 10 ms later.
 */
package com.bravirel.creditassitant.widget;

import android.os.Handler;
import android.os.Message;

final class SideIndexFadeHandler extends Handler {
	final SideIndexBar bar;

	SideIndexFadeHandler(SideIndexBar bar) {
		this.bar = bar;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (bar.state) {
		case 1:
			// Starting from 0, alpha goes 0.2, 0.36, 0.49 and so on; once it passes 0.9 it snaps
			// to 1 and the bar becomes shown.
			bar.alpha += 0.2D * (1.0D - bar.alpha);
			if (bar.alpha > 0.9D) {
				bar.alpha = 1f;
				bar.setState(2);
			}
			bar.listView.invalidate();
			bar.scheduleFade(10);
			break;

		case 3:
			bar.alpha -= 0.2D * bar.alpha;
			if (bar.alpha < 0.1D) {
				bar.alpha = 0f;
				bar.setState(0);
			}
			bar.listView.invalidate();
			bar.scheduleFade(10);
			break;
		}
	}
}
