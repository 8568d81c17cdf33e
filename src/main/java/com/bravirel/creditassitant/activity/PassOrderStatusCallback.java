/*
 * Success callback for PassOrderStatusThread. It ignores the response body and sends what = 101 to
 * PassOrderActivity's handler, where PassOrderHandler opens the detail and finishes.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;

final class PassOrderStatusCallback extends ResultCallback
{
    PassOrderStatusCallback(PassOrderStatusThread passorderstatusthread) {
        super();
        thread = passorderstatusthread;
    }

    @Override
    public final void onSuccess(String s)
    {
        Message message = thread.activity.handler.obtainMessage();
        message.what = 101;
        thread.activity.handler.sendMessage(message);
    }

    final PassOrderStatusThread thread;
}
