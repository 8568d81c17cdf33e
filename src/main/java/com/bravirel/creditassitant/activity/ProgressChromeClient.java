/*
 * Passes the web view's loading progress, as reported by WebChromeClient, straight to the
 * activity's progress bar.
 */
package com.bravirel.creditassitant.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	ProgressChromeClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }
}
