package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;

final class SetStatusCallback2 extends ResultCallback
{
    SetStatusCallback2(SetStatusThread2 setstatusthread2) {
        super();
        thread = setstatusthread2;
    }

    @Override
    public final void onSuccess(String s)
    {
        Message message = thread.activity.statusHandler.obtainMessage();
        message.what = 101;
        thread.activity.statusHandler.sendMessage(message);
    }

    final SetStatusThread2 thread;
}
