/*
 * Runs on a successful SetOrderStatus response and posts an empty message with what 102 to the
 * activity's handler. The response body is not read.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;

final class SetStatusCallback extends ResultCallback {

    final SetStatusThread fetcher;

    SetStatusCallback(SetStatusThread setstatusthread) {
        super();
        fetcher = setstatusthread;
    }

    @Override
    public final void onSuccess(String s) {
        Message message = fetcher.activity.handler.obtainMessage();
        message.what = 102;
        fetcher.activity.handler.sendMessage(message);
    }
}
