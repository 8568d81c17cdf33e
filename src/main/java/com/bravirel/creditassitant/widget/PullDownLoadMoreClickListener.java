package com.bravirel.creditassitant.widget;

import android.view.View;

final class PullDownLoadMoreClickListener implements
		android.view.View.OnClickListener {
	final PullDownViewHasHead pullDownView;

	PullDownLoadMoreClickListener(PullDownViewHasHead pdv) {
		pullDownView = pdv;
	}

	public final void onClick(View v) {
		// The loading flag blocks repeat clicks until message 5 in PullDownHandler clears it.
		// onLoadMore runs after the footer shows progress.
		if (!pullDownView.loading) {
			pullDownView.loading = true;
			pullDownView.footerText.setText("加载更多中...");
			pullDownView.footerProgress.setVisibility(View.VISIBLE);
			pullDownView.listener.onLoadMore();
		}
	}
}
