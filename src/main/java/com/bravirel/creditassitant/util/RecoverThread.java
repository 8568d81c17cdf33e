/*
 * Background thread that asks the server to restore a user's data. run puts "mobile" and
 * "password" into RequestParams and sends them to "/appapi/recover?" through ApiRequest, with a
 * RestoreCallback that holds this thread.
 */
package com.bravirel.creditassitant.util;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.net.RequestParams;

final class RecoverThread extends Thread {

    String username;
    String password;

    public RecoverThread(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        RequestParams params = new RequestParams();
        params.putParam("mobile", username);
        params.putParam("password", password);
        ApiRequest.request("/appapi/recover?", params, new RestoreCallback(this));
    }


}
