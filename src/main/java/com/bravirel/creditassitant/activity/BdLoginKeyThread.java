/*
 * Background thread that requests a temporary key for GetDiffcultCustomerActivity's recharge page.
 * It sends the stored mobile and password with device type, device id, app version and product
 * fields, signs them into a token, and passes the reply to BdLoginKeyCallback.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.CryptoUtil;

public final class BdLoginKeyThread extends Thread {

	final GetDiffcultCustomerActivity activity;

	public BdLoginKeyThread(GetDiffcultCustomerActivity getDiffcultCustomerActivity) {
		this.activity = getDiffcultCustomerActivity;
	}

	@Override
	public final void run() {
		CryptoUtil.aesEncrypt("YOUR_16_BYTE_KEY",
				AppGlobals.userProfile.getPassword());

		RequestParams params = new RequestParams();
		// AppGlobals.userProfile must be set before the thread starts, because its getters are
		// called directly.
		params.putParam("mobile", AppGlobals.userProfile.getMobile());
		params.putParam("password", AppGlobals.userProfile.getPassword());
		params.putParam("device_type", "android");
		params
				.putParam("device_id",
						RongApplication.deviceInfo.getDeviceId());
		params.putParam("app_ver",
				RongApplication.deviceInfo.getAppVersion());
		// registration_id reuses the device id rather than a separate value.
		params.putParam("registration_id",
				RongApplication.deviceInfo.getDeviceId());
		params.putParam("product", "90");
		// Signing comes last so that signParams sees every field set above.
		params.putParam("token", RequestSigner.signParams(params));

		ApiRequest.requestSimple("/appapi/getryjtempkey",
				params, new BdLoginKeyCallback(this));
	};
}
