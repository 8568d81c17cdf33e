/*
 * Runs the balance request off the main thread. It posts the stored account's mobile and password,
 * signed, to /appapi/getbalance, and MineBalanceCallback takes the reply.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;

final class MineBalanceThread extends Thread
{
    MineBalanceThread(MineActivity mineActivity) {
        super();
        this.mineActivity = mineActivity;
    }

    @Override
    public final void run()
    {
        RequestParams requestparams = new RequestParams();
        requestparams.putParam("mobile", AppGlobals.userProfile.getMobile());
        requestparams.putParam("password", AppGlobals.userProfile.getPassword());
        // The token is computed after mobile and password are in and is added last, so it covers
        // exactly those two.
        requestparams.putParam("token", RequestSigner.signParams(requestparams));
        ApiRequest.requestSafely("/appapi/getbalance", requestparams, new MineBalanceCallback(this));
    }

    final MineActivity mineActivity;
}
