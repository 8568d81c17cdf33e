/*
 * Success callback for FeedBackStatusThread's request. It ignores the reply body and sends what =
 * 101 to OrderFeedBackActivity's handler, where FeedBackHandler opens the detail and finishes.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;

final class FeedBackStatusCallback extends ResultCallback
{
    FeedBackStatusCallback(FeedBackStatusThread feedbackstatusthread) {
        super();
        thread = feedbackstatusthread;
    }

    @Override
    public final void onSuccess(String s)
    {
        Message message = thread.activity.handler.obtainMessage();
        message.what = 101;
        thread.activity.handler.sendMessage(message);
    }

    final FeedBackStatusThread thread;
}
