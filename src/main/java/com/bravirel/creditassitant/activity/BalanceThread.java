/*
 * Background thread that asks the server for the logged-in user's balance. It sends the stored
 * mobile and password plus a signed token, and hands the reply to BalanceCallback.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;

final class BalanceThread extends Thread {

	final GetDiffcultCustomerActivity activity;

	BalanceThread(GetDiffcultCustomerActivity diffcultCustomerActivity) {
		this.activity = diffcultCustomerActivity;
	}

	@Override
	public final void run() {
		RequestParams params = new RequestParams();
		params.putParam("mobile", AppGlobals.userProfile.getMobile());
		params.putParam("password", AppGlobals.userProfile.getPassword());
		// signParams receives the params as filled so far, so any param added after this line is
		// not seen by it.
		params.putParam("token", RequestSigner.signParams(params));

		ApiRequest.requestSafely("/appapi/getbalance",
				params, new BalanceCallback(this));
	}
}
