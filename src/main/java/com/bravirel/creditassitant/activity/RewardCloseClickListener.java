/*
 * Close handler for the reward dialog's icon. It dismisses the dialog the fragment holds and logs
 * the campaign-close analytics event.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

class RewardCloseClickListener implements View.OnClickListener {

	final RewardCountHandler rewardHandler;
	
	RewardCloseClickListener(RewardCountHandler rewardHandler) {
		this.rewardHandler = rewardHandler;
	}

	@Override
	public void onClick(View v) {
		rewardHandler.fragment.rewardDialog.dismiss();
		MobclickAgent.onEvent(RongApplication.instance, "ctm_campaign_close");
	}
	
}
