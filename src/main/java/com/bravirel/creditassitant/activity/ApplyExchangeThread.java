/*
 * Builds and sends an exchange application off the UI thread, reading the target account and
 * amount from the BonusActivity it holds. The reply goes to ApplyExchangeCallback, which posts
 * message 57 back to the activity's exchangeHandler.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;

final class ApplyExchangeThread extends Thread {
	final BonusActivity activity;

	ApplyExchangeThread(BonusActivity application) {
		this.activity = application;
	}

	@Override
	public final void run() {
		RequestParams params = new RequestParams();
		params.putParam("mobile", AppGlobals.userProfile.getMobile());
		params.putParam("password", AppGlobals.userProfile.getPassword());
		// When mobileRecharge is set, the request is type 2 with a phone number to top up.
		// Otherwise it is type 1 with an alipay account and a user name.
		if (activity.mobileRecharge) {
			params.putParam("type", 2);
			params.putParam("recharge_mobile", activity.account);
		} else {
			params.putParam("type", 1);
			params.putParam("alipay", activity.account);
			params.putParam("username", activity.userInput);
		}
		params.putParam("exchange_amount", activity.exchangeAmount);
		// The token is put last, so signParams sees every other field but not the token itself.
		params.putParam("token", RequestSigner.signParams(params));
		ApiRequest.requestSafely("/appapi/applyexchange", params, new ApplyExchangeCallback(this));
	}
}
