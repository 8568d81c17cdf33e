/*
 * Forwards any click on the view it is attached to AuthorisePartnerActivity.handleAccountClick for
 * the held activity.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

final class PartnerClickListener implements View.OnClickListener {
	final AuthorisePartnerActivity activity;

	PartnerClickListener(AuthorisePartnerActivity partnerActivity) {
		super();
		activity = partnerActivity;
	}

	@Override
	public void onClick(View v) {
        AuthorisePartnerActivity.handleAccountClick(activity);
	}
}
