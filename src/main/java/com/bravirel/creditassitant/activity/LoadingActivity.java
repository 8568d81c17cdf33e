/*
 * Splash screen. On create, a stored start-lock value sends the user to LockActivity instead;
 * otherwise openId is cleared and a shareopen request is sent. On resume, at most once per
 * instance and not while locked, it plans the jump onward. Logged-in users with card_status "1"
 * get cityCode "1" and a one-second delay, other logged-in users start LoadingCardStatusThread,
 * and logged-out users wait two seconds. Logged-in users also start LogLaunchThread. The delayed
 * run() opens GuideActivity and finishes.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.http.HttpRequester;
import com.bravirel.creditassitant.http.FormParams;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.PrefsHelper;

import cn.jpush.android.api.JPushInterface;

public class LoadingActivity extends BaseActivity implements Runnable {
	
	private ImageView logoView;

	/**
	 * Set on the first onResume that gets past the guard, so later resumes never post a second
	 * redirect.
	 */
	private boolean redirectPosted;
	
	@Override
	protected final void initLayout() {
		setContentView(R.layout.loading);
		logoView = (ImageView)findViewById(R.id.loading_logo);
	}

	@Override
	protected final void initViews() {

	}
	
	@Override
	protected final void bindViews() {
		
	}

	@Override
	protected final void setListeners() {
		
	}

	@Override
	protected final void loadData() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String strForbid = PrefsHelper.getInstance(this).getString("pre_key_start_lock");
		// Only a non-empty value counts as a lock, so an empty string is treated like no value.
		if(strForbid != null && strForbid.length() > 0)
		{
			Intent intent = new Intent(this, LockActivity.class);
			intent.putExtra("enterLoad", true);
			startActivity(intent);
			finish();
		}
		else
		{
			configStore.putString("openId", "");
			FormParams requestParams = new FormParams();
			requestParams.put("action", "shareopen");
			HttpRequester instance = new HttpRequester(true);
			instance.request("http://bd.lender.example/appapi/weixin", requestParams, new LoadingActivityOverCallback(this));
		}			
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		// JPush pause and resume calls are paired with the activity lifecycle.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		logoView.setImageResource(R.drawable.logo);
		// redirect once, and not while the passcode screen covers the splash
		if (locked || redirectPosted) {
			return;
		}
		redirectPosted = true;

			// Note the branch order: card_status is read only for logged-in users.
			if (AppGlobals.loggedIn) {
				String cardStatus = PrefsHelper.getInstance(this).getString("card_status");
				if ("1".equals(cardStatus)) {
					AppGlobals.cityCode = "1";
					delayHandler.postDelayed(this, 1000);
				} else {
					// For any card_status other than "1", unset included, nothing is posted here;
					// LoadingCardStatusThread is started instead.
					LoadingCardStatusThread loadingCardStatusThread = new LoadingCardStatusThread(this);
					loadingCardStatusThread.start();
				}
				LogLaunchThread instance = new LogLaunchThread(this);
				instance.start();
			} else {
				delayHandler.postDelayed(this, 2000);
			}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, the
	 * main thread, so run() executes on the UI thread.
	 */
	private Handler delayHandler = new Handler();
	@Override
	public void run() {
		// GuideActivity then decides on its own whether to show the guide or move on to
		// MainTabHost.
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}
	
	Handler redirectHandler = new LoadingHandler(this);

}
