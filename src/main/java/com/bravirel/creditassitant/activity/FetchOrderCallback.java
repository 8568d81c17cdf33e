/*
 * Receives the GetOrderInfoById response, parses it into a FeedBackState and posts it to the
 * activity's handler with what 101. OrderStateHandler then updates the order status view from it.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.domain.FeedBackState;
import com.bravirel.creditassitant.util.JsonTools;

final class FetchOrderCallback extends ResultCallback {

    final FetchOrderThread fetcher;

    FetchOrderCallback(FetchOrderThread fetchorderthread) {
        super();
        fetcher = fetchorderthread;
    }

    @Override
    public final void onSuccess(String s) {
        // If parsing yields null the message is still sent, and the handler drops a null object or
        // one whose status is null.
        FeedBackState feedbackstate = (FeedBackState)JsonTools.toSingleBean(s, FeedBackState.class);
        Message message = fetcher.activity.handler.obtainMessage();
        message.obj = feedbackstate;
        message.what = 101;
        fetcher.activity.handler.sendMessage(message);
    }
}
