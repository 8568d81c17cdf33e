/*
 * Runs off the main thread to post the user's mobile and password, plus a signature token over
 * them, to the balance endpoint; MoreBalanceCallback stores the result.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;

final class MoreBalanceThread extends Thread {
    final MoreFragment fragment;

    MoreBalanceThread(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Needs AppGlobals.userProfile to be set; MoreFragment starts this thread only when
        // AppGlobals.loggedIn is true.
        RequestParams params = new RequestParams();
        params.putParam("mobile", AppGlobals.userProfile.getMobile());
        params.putParam("password", AppGlobals.userProfile.getPassword());
        params.putParam("token", RequestSigner.signParams(params));
        ApiRequest.requestSafely("/appapi/getbalance", params, new MoreBalanceCallback(this));
    }
}
