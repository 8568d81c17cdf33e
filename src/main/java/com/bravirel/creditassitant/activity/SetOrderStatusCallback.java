/*
 * On a successful status update, posts code 101 to the activity's statusHandler without reading
 * the reply body.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;

final class SetOrderStatusCallback extends ResultCallback
{
    final SetOrderStatusThread setStatusThread;

    SetOrderStatusCallback(SetOrderStatusThread paramSetOrderStatusThread)
    {
        setStatusThread = paramSetOrderStatusThread;
    }

    @Override
    public final void onSuccess(String paramString)
    {
        Message localMessage = setStatusThread.activity.statusHandler.obtainMessage();
        localMessage.what = 101;
        setStatusThread.activity.statusHandler.sendMessage(localMessage);
    }
}
