/*
 * Success callback for ShareIntegralThread. It ignores the response and sends empty message 1 to
 * MineActivity's resultHandler; MineHandler treats 1 as a balance refresh.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ResultCallback;

final class ShareIntegralCallback extends ResultCallback
{
    ShareIntegralCallback(ShareIntegralThread shareintegralthread) {
        super();
        shareThread = shareintegralthread;
    }

    @Override
    public final void onSuccess(String s)
    {
        shareThread.mineActivity.resultHandler.sendEmptyMessage(1);
    }

    final ShareIntegralThread shareThread;
}
