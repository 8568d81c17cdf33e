/*
 * WebView client for RedPacketDeatilActivity. It shows the progress bar when a page starts, hides
 * it when the page finishes, and keeps every navigation inside the activity's WebView.
 */
package com.bravirel.creditassitant.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RedPacketWebViewClient extends WebViewClient
{
    RedPacketWebViewClient(RedPacketDeatilActivity redpacketdeatilactivity) {
        super();
        activity = redpacketdeatilactivity;
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(webview, s);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        activity.showProgressBar();
        super.onPageStarted(webview, s, bitmap);
    }

    /**
     * Only delegates to the default; the progress bar is hidden in onPageFinished, not here.
     */
    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1)
    {
        super.onReceivedError(webview, i, s, s1);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // Loads the URL itself and returns true, so the system never hands a link to another app;
        // every scheme, not just http, goes to this WebView.
        activity.webView.loadUrl(s);
        return true;
    }

    final RedPacketDeatilActivity activity;
}
