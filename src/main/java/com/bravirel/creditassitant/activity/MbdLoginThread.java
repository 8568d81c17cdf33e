/*
 * Background thread that logs the user in to the partner service. It AES-encrypts the stored
 * password and adds the user's mobile and the device details. It then signs the set with
 * computeSign, appends the result as token and sends the request; MbdLoginCallback turns the reply
 * into message 101.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.CryptoUtil;

public final class MbdLoginThread extends Thread
{
    final CustomerFragment fragment;

    public MbdLoginThread(CustomerFragment paramCustomerFragment)
    {
        this.fragment = paramCustomerFragment;
    }

    @Override
    public final void run()
    {
        // The encrypted form, not the stored password, is what goes into the request.
        String mbdPwd = CryptoUtil.aesEncrypt("YOUR_MBD_PASSWORD_KEY", AppGlobals.userProfile.getPassword());
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.putParam("username", AppGlobals.userProfile.getMobile());
        localRequestParams.putParam("password", mbdPwd);
        localRequestParams.putParam("device_type", "android");
        localRequestParams.putParam("device_id", RongApplication.deviceInfo.getDeviceId());
        localRequestParams.putParam("app_ver", RongApplication.deviceInfo.getAppVersion());
        // The device id also serves as registration_id.
        localRequestParams.putParam("registration_id", RongApplication.deviceInfo.getDeviceId());
        localRequestParams.putParam("product", "90");
        localRequestParams.putParam("app_platform", "android");
        localRequestParams.putParam("app_ver", RongApplication.deviceInfo.getAppVersion());
        // Signed after every other parameter is set, so token is excluded from its own signature.
        String str = RequestSigner.computeSign(localRequestParams, "YOUR_MBD_APP_SECRET");
        localRequestParams.putParam("token", str);
        ApiRequest.requestSimple("/mobile/mbdapp/login", localRequestParams, new MbdLoginCallback(this));
    }
}
