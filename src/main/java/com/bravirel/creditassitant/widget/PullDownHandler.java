package com.bravirel.creditassitant.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PullDownHandler extends Handler {
	final PullDownViewHasHead pullDownView;

	PullDownHandler(PullDownViewHasHead pdv) {
		pullDownView = pdv;
	}

	public final void handleMessage(Message msg) {
		// Code 2 refreshes drawable state, 3 completes a refresh, and 5 ends load-more and resets
		// the footer. Other codes are ignored.
		switch (msg.what) {
		case 2:
			pullDownView.listView.refreshDrawableState();
			break;
		case 3:
			pullDownView.listView.completeRefresh();
			break;
		case 5: // 完成LoadMore
			pullDownView.loading = false;
			pullDownView.footerText.setText("查看更多");
			pullDownView.footerProgress.setVisibility(View.GONE);
		}
	}
}
