/*
 * Shows the address held in AppGlobals.searchKeyword in a WebView with JavaScript enabled.
 * LoadWebClient handles page loading and ProgressChromeClient handles progress, and both get the
 * activity so they can reach progressBar through showProgress. An address ending in three spaces
 * is opened in an external viewer instead, and the activity closes.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.AppGlobals;

public class WebViewActivity extends BaseActivity {

	// 显示加载进度条
	static void showProgress(WebViewActivity activity) {
		// Static so the client classes can show the bar on the activity passed to them.
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.webview_main);
	}
	
	ProgressBar progressBar;
	WebView webView;

	@Override
	protected final void initViews() {
		title = "融易记";
	}

	@Override
	protected final void bindViews() {
		webView = (WebView) findViewById(R.id.certification_webview);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView.setWebViewClient(new LoadWebClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		// 网址以三个空格结尾时，去掉空格后用系统浏览器打开
		if (AppGlobals.searchKeyword.endsWith("   ")) {
		    Uri uri = Uri.parse(AppGlobals.searchKeyword.substring(0,AppGlobals.searchKeyword.length()-3)); 
		    Intent i = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(i);
		    // finish followed by return means the WebView never loads this address.
		    finish();
		    return;
		}
		webView.loadUrl(AppGlobals.searchKeyword);
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void loadData() {
	}
}
