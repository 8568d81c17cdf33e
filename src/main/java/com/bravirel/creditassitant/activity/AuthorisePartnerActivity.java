/*
 * Shows whether partner account credentials are stored and, when they are, starts a partner sync
 * through CloudHelper.syncPartner with a PartnerSyncListener bound to this activity. The stored
 * phone and password preferences are read again on every resume, on each click of the account row
 * and on each activity result. All three paths follow one rule: both values non-null means sync,
 * otherwise show the unbound state. Clicking the row without credentials opens
 * ImportPartnerActivity for a result, and a RESULT_OK return runs the same check again.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.CloudHelper;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.SyncListener;

public class AuthorisePartnerActivity extends BaseActionBar {

	TextView statusText;

	ImageView statusIcon;

	ImageView tipIcon;

	ProgressBar loadingBar;

	private RelativeLayout accountLayout;

	/**
	 * Created once when the activity is constructed, so every syncPartner call from this activity
	 * gets the same listener.
	 */
	SyncListener syncListener = new PartnerSyncListener(this);

	/**
	 * syncs when partner credentials are stored, otherwise opens
	 * ImportPartnerActivity to bind an account
	 */
	static void handleAccountClick(AuthorisePartnerActivity activity) {
		PrefsHelper helper = PrefsHelper.getInstance(activity);
		String tel = helper.getString("pre_key_bd_tel");
		String pwd = helper.getString("pre_key_bd_pwd");
		// Both values must be non-null; a stored phone with no password counts as unbound and
		// leads to ImportPartnerActivity.
		if (tel != null && pwd != null) {
			activity.tipIcon.setVisibility(View.GONE);
			activity.statusText.setVisibility(View.GONE);
			activity.loadingBar.setVisibility(View.VISIBLE);
			CloudHelper.syncPartner(activity, activity.syncListener);
		} else {
			// onActivityResult never looks at the request code, so 10001 only labels the launch;
			// any RESULT_OK return triggers the credential check.
			activity.startActivityForResult(new Intent(activity,
					ImportPartnerActivity.class), 10001);
		}
	}

	/*
	 * get layout id
	 * 
	 * @see com.bravirel.creditassitant.activity.BaseActionBar#getLayoutId()
	 */
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_authorise_partner;
	}

	/*
	 * init view @see
	 * com.bravirel.creditassitant.activity.BaseActionBar#initViews()
	 */
	@Override
	protected final void initViews() {

		accountLayout = (RelativeLayout) findViewById(R.id.rl_bd_account);

		// initViews is called from BaseActionBar.onCreate after the layout is inflated and set, so
		// these findViewById calls can resolve views of activity_authorise_partner.
		accountLayout.setOnClickListener(new PartnerClickListener(this));

		statusText = (TextView) findViewById(R.id.bd_status_text);

		tipIcon = (ImageView) findViewById(R.id.iv_drop);

		statusIcon = (ImageView) findViewById(R.id.bd_status_icon);

		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only resultCode is switched on. Android calls onResume right after this callback, and
		// onResume reads the same preferences again and resets the icon, status text and loading
		// bar.
		switch (resultCode) {
		case Activity.RESULT_OK:
			PrefsHelper helper = PrefsHelper.getInstance(this);
			String tel = helper.getString("pre_key_bd_tel");
			String pwd = helper.getString("pre_key_bd_pwd");
			if (tel != null && pwd != null) {
				// do sync
				CloudHelper.syncPartner(this, syncListener);
			} else {
				statusText.setText("未绑定");
				tipIcon.setImageResource(R.drawable.right_arrow_icon);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bravirel.creditassitant.activity.BaseActionBar#onCreate(android
	 * .os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the left title bar is added to the root layout after the
		// inflated content view.
		getLeftTitleBar().setTitle("合作伙伴方导入客户");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PrefsHelper helper = PrefsHelper.getInstance(this);
		String tel = helper.getString("pre_key_bd_tel");
		String pwd = helper.getString("pre_key_bd_pwd");
		if (tel != null && pwd != null) {
			statusIcon.setImageResource(R.drawable.account_sync_icon);
			loadingBar.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.GONE);
			CloudHelper.syncPartner(this, syncListener);
		} else {
			loadingBar.setVisibility(View.GONE);
			statusIcon.setImageResource(R.drawable.right_arrow_icon);
			statusText.setText("未绑定");
			statusText.setVisibility(View.VISIBLE);
		}
		// tipIcon is hidden on every resume, whichever branch ran.
		tipIcon.setVisibility(View.GONE);
	}

}
