/*
 * Background thread that asks for the bound partner account's info using the current user's
 * mobile, password and app type 2, signs the parameters and hands the reply to MbdInfoCallback.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;

public final class MbdInfoThread extends Thread
{
    final CustomerFragment fragment;

    public MbdInfoThread(CustomerFragment paramCustomerFragment)
    {
        this.fragment = paramCustomerFragment;
    }

    @Override
    public final void run()
    {
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.putParam("mobile", AppGlobals.userProfile.getMobile());
        localRequestParams.putParam("password", AppGlobals.userProfile.getPassword());
        localRequestParams.putParam("app_type", Integer.valueOf(2));
        // The signature is computed from the parameters present at this point, so token is added
        // last and is not signed itself.
        localRequestParams.putParam("token", RequestSigner.signParams(localRequestParams));
        ApiRequest.requestSafely("/appapi/getbduserinfo", localRequestParams, new MbdInfoCallback(this));
    }
}
