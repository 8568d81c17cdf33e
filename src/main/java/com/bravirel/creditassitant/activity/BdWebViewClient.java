package com.bravirel.creditassitant.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows progress while a page loads and hides the bar once it finishes.
 */
final class BdWebViewClient extends WebViewClient {
    final BdWebViewActivity activity;

    BdWebViewClient(BdWebViewActivity bdWebviewActivity1) {
        this.activity = bdWebviewActivity1;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(webview, s);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1) {
        super.onReceivedError(webview, i, s, s1);
    }

    /**
     * Every link loads in this same WebView. Returning true keeps the system from handling the URL
     * itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        activity.webView.loadUrl(s);
        return true;
    }
}
