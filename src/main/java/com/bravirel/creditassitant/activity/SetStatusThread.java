/*
 * Runs off the main thread to send the activity's newOrderStatus for the customer's order to the
 * server, signed with the stored mobile and password. The reply goes to SetStatusCallback.
 * newOrderStatus must be set before the thread starts, because run reads it at that point.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.PrefsHelper;

public final class SetStatusThread extends Thread {

    final CustomerDetailActivity activity;

    public SetStatusThread(CustomerDetailActivity customerdetailactivity) {
        super();
        activity = customerdetailactivity;
    }

    @Override
    public final void run() {
        PrefsHelper prefshelper = PrefsHelper.getInstance(activity);
        String tel = prefshelper.getString("pre_key_bd_tel");
        String pwd = prefshelper.getString("pre_key_bd_pwd");
        // If either stored credential is null, no request is made and no 102 message follows.
        if (tel != null && pwd != null) {
            RequestParams params = new RequestParams();
            params.putParam("mobile", tel);
            params.putParam("password", pwd);
            params.putParam("apply_order_id", Long.valueOf(activity.customer.getOrderNo()));
            params.putParam("new_status", activity.newOrderStatus);
            // The token is added last so that signParams sees the mobile, password, order id and
            // new status.
            params.putParam("token", RequestSigner.signParams(params));
            String url = "/appapi/SetOrderStatus";
            ApiRequest.requestSafely(url, params, new SetStatusCallback(this));
        }
    }
}
