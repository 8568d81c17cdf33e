/*
 * Sends the stored user's mobile and password, plus a token signed over those two parameters, to
 * the card-status endpoint on its own thread. The reply goes to CardStatusCallback, which then
 * schedules the redirect. AppGlobals.userProfile must be set before run is called.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;

final class LoadingCardStatusThread extends Thread {
    final LoadingActivity activity;

    LoadingCardStatusThread(LoadingActivity paramLoadingActivity) {
        this.activity = paramLoadingActivity;
    }

    public final void run() {
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.putParam("mobile", AppGlobals.userProfile.getMobile());
        localRequestParams.putParam("password", AppGlobals.userProfile.getPassword());
        localRequestParams.putParam("token", RequestSigner.signParams(localRequestParams));

        ApiRequest.requestSafely("/appapi/cardstatus", localRequestParams, new CardStatusCallback(this));
    }
}
