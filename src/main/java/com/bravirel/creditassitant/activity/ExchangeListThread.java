/*
 * Background thread that posts the logged-in user's mobile and password, signed into a token, to
 * /appapi/myexchangelist; ExchangeListCallback handles the reply and feeds RecordActivity's
 * handler.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;

final class ExchangeListThread extends Thread
{
    ExchangeListThread(RecordActivity recordactivity) {
        super();
        activity = recordactivity;
    }

    @Override
    public final void run()
    {
        RequestParams requestparams = new RequestParams();
        // Reads AppGlobals.userProfile directly, so the profile must be set before the thread
        // starts.
        requestparams.putParam("mobile", AppGlobals.userProfile.getMobile());
        requestparams.putParam("password", AppGlobals.userProfile.getPassword());
        // The token is computed over the params already added, so it has to be put last; a param
        // added after it would not be part of the signature.
        requestparams.putParam("token", RequestSigner.signParams(requestparams));
        ApiRequest.requestSafely("/appapi/myexchangelist", requestparams, new ExchangeListCallback(this));
    }

    final RecordActivity activity;
}
