/*
 * Sends message 101 to NoAgreeOrderActivity's statusHandler once SetOrderStatus succeeds; the
 * reply body is not read.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;

final class NoAgreeStatusCallback extends ResultCallback
{
    NoAgreeStatusCallback(NoAgreeStatusThread noAgreeStatusThread) {
        super();
        thread = noAgreeStatusThread;
    }

    @Override
    public final void onSuccess(String s)
    {
        // obtainMessage takes a pooled Message already targeted at statusHandler.
        Message message = thread.activity.statusHandler.obtainMessage();
        message.what = 101;
        thread.activity.statusHandler.sendMessage(message);
    }

    final NoAgreeStatusThread thread;
}
