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
        RequestParams params = new RequestParams();
        params.put("mobile", AppGlobals.userProfile.getMobile());
        params.put("password", AppGlobals.userProfile.getPassword());
        params.put("token", RequestSigner.sign(params));
        ApiRequest.requestSafely("/appapi/getbalance", params, new MoreBalanceCallback(this));
    }
}
