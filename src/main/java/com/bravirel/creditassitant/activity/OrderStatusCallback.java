/*
 * On a successful status update, posts message 101 to the activity's handler, so the result is
 * handled on the handler's thread instead of in the request callback.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;

final class OrderStatusCallback extends ResultCallback {

    final OrderStatusThread task;

    OrderStatusCallback(OrderStatusThread task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(String response) {
        Message message = task.activity.handler.obtainMessage();
        message.what = 101;
        task.activity.handler.sendMessage(message);
    }
}
