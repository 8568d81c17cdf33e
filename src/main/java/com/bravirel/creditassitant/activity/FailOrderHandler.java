/*
 * Handles messages for FailOrderActivity: every message ends the loading state, and code 101 opens
 * the feedback detail for the current user with the activity's newStatus, then finishes the
 * activity.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ActivityHelper;

final class FailOrderHandler extends Handler
{
    final FailOrderActivity activity;

    FailOrderHandler(FailOrderActivity paramFailOrderActivity)
    {
        activity = paramFailOrderActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        // Placed before the switch, so unknown codes also end the loading state.
        FailOrderActivity.dismissLoading();
        switch (paramMessage.what)
        {
        case 101:
            ActivityHelper.openFeedbackDetail(activity, AppGlobals.userId, activity.newStatus);
            activity.finish();
            break;
        default:
            break;
        }
    }
}
