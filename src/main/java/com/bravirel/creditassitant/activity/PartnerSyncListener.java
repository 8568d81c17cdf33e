/*
 * Updates the partner screen's status area when a sync ends. Both outcomes hide the loading bar
 * and show the status text. Success adds the normal icon, a visible tip icon and the current time,
 * and failure adds a warning icon.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.DateFormatter;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.SyncListener;

final class PartnerSyncListener implements SyncListener {
	final AuthorisePartnerActivity activity;

    PartnerSyncListener(AuthorisePartnerActivity partnerActivity) {
        activity = partnerActivity;
    }

	@Override
	public void onSuccess() {
        activity.statusIcon
                .setImageResource(R.drawable.normal);
        activity.tipIcon.setImageResource(R.drawable.sync_success_tip);
        activity.tipIcon.setVisibility(View.VISIBLE);

        activity.loadingBar.setVisibility(View.GONE);
        activity.statusText.setText(DateFormatter
                .formatWithTime(System.currentTimeMillis()));
        activity.statusText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure() {
		// The failure text depends on the stored credentials. If either pre_key_bd_tel or
		// pre_key_bd_pwd is null, the account is shown as unbound. Otherwise the update is
		// reported as failed, with a request to retry later.
		String partnerId;
		String password;
		PrefsHelper prefs = PrefsHelper.getInstance(activity);
		partnerId = prefs.getString("pre_key_bd_tel");
		password = prefs.getString("pre_key_bd_pwd");
        activity.loadingBar.setVisibility(View.GONE);
        activity.statusIcon.setImageResource(R.drawable.warn);
        if( partnerId == null || password == null )
        	activity.statusText.setText("未绑定");
        else
        	activity.statusText.setText("更新失败，请稍后重试");
        activity.statusText.setVisibility(View.VISIBLE);
	}

}
