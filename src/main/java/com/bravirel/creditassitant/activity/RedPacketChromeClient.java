/*
 * Chrome client that copies the WebView's load progress, 0 to 100, into RedPacketDeatilActivity's
 * progress bar on each progress callback.
 */
package com.bravirel.creditassitant.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class RedPacketChromeClient extends WebChromeClient
{
    RedPacketChromeClient(RedPacketDeatilActivity redpacketdeatilactivity) {
        super();
        activity = redpacketdeatilactivity;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i)
    {
        activity.progressBar.setProgress(i);
    }

    final RedPacketDeatilActivity activity;
}
