package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravirel.creditassitant.util.PhoneCallUtil;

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
     * A link to the host of the page the screen was started on loads in this same WebView; a link
     * to any other host opens in the system browser, out of reach of the JavaScript bridge.
     * Returning true keeps the system from handling the URL itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        String host = Uri.parse(s).getHost();
        if (host != null && host.equalsIgnoreCase(Uri.parse(activity.url).getHost())) {
            activity.webView.loadUrl(s);
        } else {
            PhoneCallUtil.startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
        }
        return true;
    }
}
