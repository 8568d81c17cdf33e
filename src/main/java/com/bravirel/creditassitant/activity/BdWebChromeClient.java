/*
 * Feeds WebView load progress, from 0 to 100, into the progress bar of its BdWebViewActivity,
 * which BdWebViewClient shows and hides.
 */
package com.bravirel.creditassitant.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BdWebChromeClient extends WebChromeClient {
    final BdWebViewActivity activity;

    BdWebChromeClient(BdWebViewActivity bdwebviewactivity) {
        this.activity = bdwebviewactivity;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i) {
        activity.progressBar.setProgress(i);
    }
}
