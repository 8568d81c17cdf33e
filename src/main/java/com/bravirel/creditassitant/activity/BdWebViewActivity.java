/*
 * Shows a fixed-title web page whose address comes from the launching intent's data URI, with
 * JavaScript, DOM storage and cookies enabled and caching off. onCreate does all the setup in one
 * pass: it reads the URL, configures the WebView, attaches the JS bridge and both clients, then
 * starts loading. The back container is the only way out. onDestroy sets a global flag, and pause
 * and resume are reported to MobclickAgent.
 */
package com.bravirel.creditassitant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.AppGlobals;
import com.umeng.analytics.MobclickAgent;

public class BdWebViewActivity extends Activity implements View.OnClickListener {

	ProgressBar progressBar;

	  private ViewGroup backContainer;
	    private TextView titleView;

	/**
	 * Holds the intent's data URI as a string; it stays null when the activity is started without
	 * data.
	 */
	String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bdaccount_layout);

		backContainer = (ViewGroup) findViewById(R.id.back_container);
		titleView = (TextView) findViewById(R.id.title);
		backContainer.setOnClickListener(this);
		titleView.setText("示例账号管理");

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getData() != null) {
				url = intent.getData().toString();
			}
			Log.d("webviewactivity", "url is " + url);
		}
		webView = (WebView) findViewById(R.id.webview);
		webView.setInitialScale(100);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);

		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Cookie support is switched on and synced before loadUrl, so the first request can
		// already send and store cookies.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();
		// Pages loaded here can call the bridge's exposed methods through the JavaScript global
		// named rongJsObject.
		webView.addJavascriptInterface(new BdWebViewJsInterface(this), "rongJsObject");


		// progressBar is assigned before the clients are created and loading starts, so clients
		// that receive this activity find it already set.
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView.setWebViewClient(new BdWebViewClient(this));
		webView.setWebChromeClient(new BdWebChromeClient(this));
		webView.loadUrl(url);

	}


	WebView webView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_container:
			finish();
			break;

		default:
			break;
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing this screen always marks AppGlobals.configLoaded as true, whatever the page did.
		AppGlobals.configLoaded = true;
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// onPause and onResume must stay paired so the analytics session for this screen is opened
		// and closed.
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
