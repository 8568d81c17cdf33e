/*
 * Runs off the main thread to ask the server for the current customer's order record, signed with
 * the stored mobile and password. The reply goes to FetchOrderCallback. Nothing is sent when
 * either stored credential is missing.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;

//用于获取订单信息
final class FetchOrderThread extends Thread {

    final CustomerDetailActivity activity;

    FetchOrderThread(CustomerDetailActivity customerdetailactivity) {
        super();
        activity = customerdetailactivity;
    }

    @Override
    public final void run() {
        PrefsHelper prefshelper = PrefsHelper.getInstance(activity);
        String tel = prefshelper.getString("pre_key_bd_tel");
        String pwd = prefshelper.getString("pre_key_bd_pwd");
        // A null from either preference skips the request, so no callback fires and the handler
        // never receives message 101.
        if (tel != null && pwd != null) {
            RequestParams params = new RequestParams();
            params.putParam("mobile", tel);
            params.putParam("password", pwd);
            params.putParam("orderid", Long.valueOf(activity.customer.getOrderNo()));
            // The token is put after the other three params so that signParams sees all of them.
            params.putParam("token", RequestSigner.signParams(params));
            String url = "/appapi/GetOrderInfoById";
            ApiRequest.requestSafely(url, params, new FetchOrderCallback(this));
        }
    }
}
