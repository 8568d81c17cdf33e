/*
 * Receives the result of the feedback status request on OrderFeedBackActivity's handler. Every
 * message dismisses the loading dialog, and what = 101, sent by FeedBackStatusCallback on success,
 * opens the feedback detail for the current user and feedBackNote, then finishes the activity.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ActivityHelper;

final class FeedBackHandler extends Handler
{
    FeedBackHandler(OrderFeedBackActivity orderfeedbackactivity) {
        super();
        activity = orderfeedbackactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        OrderFeedBackActivity.dismissLoading();
        switch (message.what) {
            case 101:
                ActivityHelper.openFeedbackDetail(activity, AppGlobals.userId, activity.feedBackNote);
                activity.finish();
                break;
            default:
                break;
        }
    }

    final OrderFeedBackActivity activity;
}
