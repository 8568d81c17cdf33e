/*
 * Keeps link navigation inside the activity's web view and drives its progress bar. The bar is
 * shown through showProgress when a page starts and hidden when it finishes, and
 * ProgressChromeClient fills in the percentage in between.
 */
package com.bravirel.creditassitant.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoadWebClient extends WebViewClient {
	final WebViewActivity activity;

	LoadWebClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 防止加载网页时调起系统浏览器
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true makes the web view handle the navigation itself
		// instead of handing it to another app.
		activity.webView.loadUrl(url);
	    return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
       WebViewActivity.showProgress(activity);
        super.onPageStarted(view, url, favicon);
    }
}
