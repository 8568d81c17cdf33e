/*
 * Background thread that asks /appapi/getryjtempkey for a temporary key. It sends the profile's
 * mobile and password plus device type, device id, app version, a registration id and product
 * "90", and signs them into a token. It uses requestSimple rather than requestSafely, and the
 * parsed reply goes through TempKeyCallback to MineActivity's resultHandler.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.CryptoUtil;

public final class TempKeyThread extends Thread
{
    public TempKeyThread(MineActivity mineActivity) {
        super();
        this.mineActivity = mineActivity;
    }

    @Override
    public final void run()
    {
        CryptoUtil.aesEncrypt("YOUR_SECRET_KEY_", AppGlobals.userProfile.getPassword());
        RequestParams requestparams = new RequestParams();
        requestparams.putParam("mobile", AppGlobals.userProfile.getMobile());
        requestparams.putParam("password", AppGlobals.userProfile.getPassword());
        requestparams.putParam("device_type", "android");
        requestparams.putParam("device_id", RongApplication.deviceInfo.getDeviceId());
        requestparams.putParam("app_ver", RongApplication.deviceInfo.getAppVersion());
        // registration_id is filled with the same device id as device_id.
        requestparams.putParam("registration_id", RongApplication.deviceInfo.getDeviceId());
        requestparams.putParam("product", "90");
        // Signed after the other eight params so the token covers all of them.
        requestparams.putParam("token", RequestSigner.signParams(requestparams));
        ApiRequest.requestSimple("/appapi/getryjtempkey", requestparams, new TempKeyCallback(this));
    }

    final MineActivity mineActivity;
}
