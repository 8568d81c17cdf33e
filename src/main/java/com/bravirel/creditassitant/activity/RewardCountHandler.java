/*
 * Handles the reward count reply. When the count is a positive number, it builds a TipDialog on
 * the fragment announcing the free customers, shows it, and wires the dialog's confirm button and
 * icon to the two reward listeners.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.http.JsonResponseHandler;
import com.bravirel.creditassitant.widget.TipDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取奖励客户数量的回调
 */
class RewardCountHandler extends JsonResponseHandler {
	
	final CustomerListFragment fragment;
	
	RewardCountHandler(CustomerListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject json) {
		try {
			// data arrives as a JSON string inside the reply, so it is parsed a second time.
			JSONObject data = new JSONObject(json.getString("data"));
			// The count is compared with the text null before it is parsed, so a null count skips
			// the dialog. A count of zero or less skips it too.
			if (!data.getString("reward_count").equals("null")) {
				if (Integer.parseInt(data.getString("reward_count")) > 0) {
					fragment.rewardDialog = new TipDialog(fragment.getActivity(), "恭喜你获得了" + data.getString("reward_count") + "个免费客户！！\n立即完成实名认证,即刻开始领取.");
					fragment.rewardDialog.show();
					fragment.rewardDialog.confirmButton.setOnClickListener(new RewardConfirmClickListener(this));
					fragment.rewardDialog.iconView.setOnClickListener(new RewardCloseClickListener(this));
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
