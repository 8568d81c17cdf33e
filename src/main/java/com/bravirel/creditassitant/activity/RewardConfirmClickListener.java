/*
 * Confirm handler for the reward dialog. It dismisses the dialog, logs the campaign event, then
 * broadcasts the changeTabToMoreAction action from the fragment's activity to any receiver
 * registered for it.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

class RewardConfirmClickListener implements View.OnClickListener {

	private final RewardCountHandler rewardHandler;
	
	RewardConfirmClickListener(RewardCountHandler rewardHandler) {
		this.rewardHandler = rewardHandler;
	}

	@Override
	public void onClick(View v) {
		rewardHandler.fragment.rewardDialog.dismiss();
		MobclickAgent.onEvent(RongApplication.instance, "ctm_campaign_iden");
		Intent intent = new Intent();
		intent.setAction("changeTabToMoreAction");
		rewardHandler.fragment.getActivity().sendBroadcast(intent);
	}

}
