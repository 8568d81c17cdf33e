/*
 * Background thread that posts the prepared params to the customer endpoint. CustomerCallback then
 * reports back through the handler given here, using parseMobile to read the number from the
 * reply.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.net.RequestParams;

import org.json.JSONObject;

final class CustomerThread extends Thread {
    final GetDiffcultCustomerActivity activity;
    Handler handler;
    RequestParams params;

    public CustomerThread(GetDiffcultCustomerActivity diffcultCustomerActivity, Handler handler, RequestParams params) {
        this.activity = diffcultCustomerActivity;
        this.handler = handler;
        this.params = params;
    }

    @Override
    public final void run() {
        CustomerCallback callback = new CustomerCallback(this, activity);
        ApiRequest.request("/appapi/customer?", params, callback);
    }

    /**
     * Returns the mobile field, an empty string when the field is absent, or null when the text is
     * not valid JSON; CustomerCallback treats both of the last two as no customer.
     */
    static String parseMobile(String customerJson) {
        String mobile = null;

        try {
            JSONObject json = new JSONObject(customerJson);
            mobile = json.optString("mobile");
        } catch (Exception e) {
            DebugLog.error("----Exception e--------------------------" + e.toString());

        }
        return mobile;
    }

}
