/*
 * Worker thread that requests the difficult-customer list with the parameters it was given. The
 * request is made from this thread, and CustomerListCallback posts the outcome to the handler
 * passed in.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.net.RequestParams;

class CustomerFetchThread extends Thread {
    Handler handler;
    RequestParams params;
    final DifficultCustomerListActivity activity;
    
    public CustomerFetchThread(DifficultCustomerListActivity activity, Handler handler, RequestParams params) {
        this.activity = activity;
        this.handler = handler;
        this.params = params;
    }

    public void run() {
    	CustomerListCallback callback = new CustomerListCallback(this, activity);
    	ApiRequest.request("/appapi/disney?", params, callback);

    }
}
