/*
 * Base activity that runs a fixed setup sequence in onCreate. It requests the window feature,
 * finishes any running instance of the same class and registers in AppGlobals.openActivities. It
 * then calls initLayout and initViews, wires the common title bar, and calls bindViews,
 * setListeners and loadData. onResume and onPause pair JPush and Umeng analytics calls and use
 * AppExitHelper the same way BaseActionBar does: resume may open ShowPassAliasActivity, and pause
 * and destroy save the exit time only when unlocked. A static loading dialog is shared by all
 * subclasses.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.WaitingDialog;
import com.bravirel.creditassitant.util.ActivityHelper;
import com.bravirel.creditassitant.util.AppExitHelper;
import com.bravirel.creditassitant.util.ConfigPrefs;
import com.umeng.analytics.MobclickAgent;

/**
 * base activity with a common title bar and loading dialog
 * 
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Shared by every BaseActivity subclass; showLoading, showLoadingMessage and dismissLoading
	 * all act on this one reference.
	 */
	public static WaitingDialog loadingDialog;

	/**
	 * title name
	 */
	protected String title;

	/**
	 * right side name
	 */
	protected String rightText;

	/**
	 * the button to back
	 */
	protected LinearLayout backLayout;

	/**
	 * the textView of title
	 */
	protected TextView titleView;

	/**
	 * the textView of right
	 */
	protected TextView rightView;

	/**
	 * current class name
	 */
	String simpleName = this.getClass().getSimpleName();

	/**
	 * file to cache config
	 */
	protected ConfigPrefs configStore;

	/**
	 * whether to lock and open ShowPassAliasActivity
	 */
	protected boolean locked;

	/**
	 * pass ShowPassAliasActivity
	 */
	protected boolean passChecked;

	/**
	 * whether the Activity is destroyed
	 */
	private boolean destroyed = false;

	/*
	 * finish if another same activity is running
	 */
	private boolean finishDuplicate = true;

	/**
	 * whether to init
	 */
	protected boolean initEnabled = true;

	/**
	 * the method to dismiss loading view
	 */
	public static void dismissLoading() {
		try {
			if (null != loadingDialog) {
				loadingDialog.dismiss();
				// Nulling the reference makes the next showLoading call create a new dialog.
				loadingDialog = null;
			}
		} catch (Exception e) {
			DebugLog.info(e.getMessage());
		}
	}

	Handler handler = new MessageHandler(this);

	/**
	 * create loading dialog
	 * 
	 * @return WaitingDialog
	 */
	private WaitingDialog createLoadingDialog() {
		return new WaitingDialog(this);
	}

	/*
	 * the method to init layout
	 */
	protected abstract void initLayout();

	/**
	 * the method to show loading view
	 * 
	 * @param messageId
	 *            string resource of the information
	 */
	public final void showLoading(int messageId) {
		try {
			// A dialog is built when none exists or the stored one is hidden; a dialog that is
			// showing is kept, and its message is not updated.
			if (null == loadingDialog) {
				loadingDialog = createLoadingDialog();
				loadingDialog.setCancelable(true);
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
					loadingDialog.setMessage(this.getResources().getString(
							messageId));
				}
			} else if (!loadingDialog.isShowing()) {
				// Only the first branch calls setCancelable, so this replacement keeps
				// WaitingDialog's own default.
				loadingDialog = createLoadingDialog();
				loadingDialog.show();
				loadingDialog.setMessage(this.getResources().getString(
						messageId));
			}
		} catch (Exception e) {
			Log.e(simpleName, e.toString());
		}
	}

	/**
	 * the method to show loading view with the given message
	 */
	public final void showLoadingMessage(String message) {
		try {
			// Follows the same rules as showLoading, but takes a ready string instead of a
			// resource id.
			if (null == loadingDialog) {
				loadingDialog = createLoadingDialog();
				loadingDialog.setCancelable(true);
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
					loadingDialog.setMessage(message);
				}
			} else if (!loadingDialog.isShowing()) {
				loadingDialog = createLoadingDialog();
				loadingDialog.show();
				loadingDialog.setMessage(message);
			}
		} catch (Exception e) {
			DebugLog.info(e.toString());
		}
	}

	/**
	 * init view
	 */
	protected abstract void initViews();

	/**
	 * bind view
	 */
	protected abstract void bindViews();

	/**
	 * set listener
	 */
	protected abstract void setListeners();

	/**
	 * load data
	 */
	protected abstract void loadData();

	@Override
	public boolean isDestroyed() {
		// Returns this class's own flag, which is set at the start of onDestroy.
		return destroyed;
	}

	@Override
	public void onClick(View view) {
		// Only the back layout is handled here; rightView is also given this listener, so
		// subclasses override onClick to react to it.
		if (view == backLayout) {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
		switch (newConfig.hardKeyboardHidden) {
		case Configuration.HARDKEYBOARDHIDDEN_YES:
			break;
		case Configuration.HARDKEYBOARDHIDDEN_NO:
			break;
		}
	}

	/**
	 * sets up the window, the common title bar and the views
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass can clear initEnabled before calling super.onCreate to skip the whole setup
		// sequence.
		if (initEnabled) {
			if (configStore == null) {
				// Created only if a subclass has not already supplied a store.
				configStore = new ConfigPrefs(this, "ryj_config");
			}

			// Must come before initLayout, because Android rejects window features requested after
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 如果存在相同未被销毁的activity则销毁它
			if (finishDuplicate) {
				// The lookup runs before this instance is added to openActivities, and any
				// instance of the same class it returns is finished.
				Activity oldActivity = ActivityHelper.findActivity(this
						.getClass());
				if (oldActivity != null) {
					oldActivity.finish();
				}
			}
			// Removed again at the start of onDestroy.
			AppGlobals.openActivities.add(this);
			initLayout();
			// initViews runs before the title views are read, so the title and rightText it
			// assigns are the ones shown.
			initViews();
			backLayout = (LinearLayout) findViewById(R.id.common_back_layout);
			titleView = (TextView) findViewById(R.id.common_title_text);
			rightView = (TextView) findViewById(R.id.common_forward_text);
			// Layouts without the common title or back views are allowed, but rightView is used
			// unchecked, so a subclass that sets rightText needs common_forward_text in its
			// layout.
			if (null != titleView) {
				titleView.setText(title);
			}
			if (null != rightText && !"".equals(rightText)) {
				rightView.setVisibility(View.VISIBLE);
				rightView.setText(rightText);
				rightView.setOnClickListener(this);
			}
			if (null != backLayout) {
				backLayout.setOnClickListener(this);
			}

			// These run after the title bar is wired, and loadData comes last so views and
			// listeners already exist when loading starts.
			bindViews();
			setListeners();
			loadData();
		}
	}

	/**
	 * notifies AppExitHelper when the activity is not locked
	 */
	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so isDestroyed already returns true during teardown.
		destroyed = true;
		AppGlobals.openActivities.remove(this);
		super.onDestroy();
		if (!locked) {
			AppExitHelper.init(this);
			AppExitHelper.saveExitTime();
		}
	}

	/**
	 * analytics onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the JPush and Umeng calls in onResume.
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		if (!locked) {
			AppExitHelper.init(this);
			AppExitHelper.saveExitTime();
		}
	}

	/**
	 * open ShowPassAliasActivity if locked is true
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// Defaults to true; a subclass that sets passChecked skips the lock check entirely.
		locked = getIntent().getBooleanExtra("extra_lock", true);
		if (locked && !passChecked) {
			AppExitHelper.init(this);
			// The helper's answer replaces the intent value, so ShowPassAliasActivity opens only
			// when AppExitHelper.needLock returns true.
			locked = AppExitHelper.needLock(this);
			if (locked) {
				startActivity(new Intent(this, ShowPassAliasActivity.class));
			}

		}
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

}
