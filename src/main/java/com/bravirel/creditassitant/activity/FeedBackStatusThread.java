/*
 * Background thread that submits a new status for an order. It reads the stored credentials from
 * preferences, adds the activity's orderId and feedBackNote, signs the params into a token, and
 * posts to /appapi/SetOrderStatus; FeedBackStatusCallback reports success.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.PrefsHelper;

public final class FeedBackStatusThread extends Thread
{
    public FeedBackStatusThread(OrderFeedBackActivity orderFeedBackActivity) {
        super();
        activity = orderFeedBackActivity;
    }

    @Override
    public final void run()
    {
        PrefsHelper prefshelper = PrefsHelper.getInstance(activity);
        String s = prefshelper.getString("pre_key_bd_tel");
        String s1 = prefshelper.getString("pre_key_bd_pwd");
        // If either credential is missing, the thread ends without a request, so no message
        // reaches FeedBackHandler and the wait dialog shown by the click listener is not dismissed
        // from here.
        if(s == null || s1 == null)
        {
            return;
        } else
        {
            RequestParams requestparams = new RequestParams();
            requestparams.putParam("mobile", s);
            requestparams.putParam("password", s1);
            requestparams.putParam("apply_order_id", activity.orderId);
            requestparams.putParam("new_status", activity.feedBackNote);
            // Signed after every other param is in place, so the token covers all four.
            requestparams.putParam("token", RequestSigner.signParams(requestparams));
            ApiRequest.requestSafely("/appapi/SetOrderStatus", requestparams, new FeedBackStatusCallback(this));
            return;
        }
    }

    final OrderFeedBackActivity activity;
}
