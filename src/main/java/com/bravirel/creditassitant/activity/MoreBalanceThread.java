package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.api.ApiClient;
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
        RequestParams params = new RequestParams();
        params.put("mobile", AppGlobals.userProfile.getMobile());
        params.put("password", AppGlobals.userProfile.getPassword());
        params.put("token", RequestSigner.sign(params));
        ApiClient.request("/appapi/getbalance", params, new MoreBalanceCallback(this));
    }
}
