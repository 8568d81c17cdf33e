/*
 * Handler for the result of NoAgreeOrderActivity's status request. Any message dismisses the
 * loading dialog, and what = 101 opens the feedback detail for the current user with the
 * activity's newStatus, then finishes the activity.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ActivityHelper;

final class NoAgreeHandler extends Handler
{
    NoAgreeHandler(NoAgreeOrderActivity noagreeorderactivity) {
        super();
        activity = noagreeorderactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        NoAgreeOrderActivity.dismissLoading();
        switch (message.what) {
            case 101:
                ActivityHelper.openFeedbackDetail(activity, AppGlobals.userId, activity.newStatus);
                activity.finish();
                break;
            default:
                break;
        }
    }

    final NoAgreeOrderActivity activity;
}
