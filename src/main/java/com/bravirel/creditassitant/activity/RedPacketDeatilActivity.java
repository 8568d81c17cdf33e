/*
 * Shows a web page with the details of a received red packet. The page address is the "shareUrl"
 * entry in configStore, and it is loaded in a JavaScript-enabled WebView using UTF-8 as the
 * default encoding. Page events go to RedPacketWebViewClient and RedPacketChromeClient, which get
 * the activity so they can reach its progress bar.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bravirel.creditassitant.R;

public class RedPacketDeatilActivity extends BaseActivity {
	WebView webView;
	ProgressBar progressBar;

	/**
	 * Package-private so the web clients given this activity can show the bar.
	 */
	void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.share_to);
	}

	@Override
	protected final void initViews() {
		title = "领取详情";
	}

	@Override
	protected final void bindViews() {
		webView = (WebView) findViewById(R.id.web_view);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webView.setWebViewClient(new RedPacketWebViewClient(this));
		webView.setWebChromeClient(new RedPacketChromeClient(this));
		// An unset "shareUrl" loads an empty address.
		webView.loadUrl(configStore.getString("shareUrl", ""));
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void loadData() {
	}

}
