/*
 * Handler for PassOrderActivity. Every message dismisses the loading dialog, and what = 101 from
 * PassOrderStatusCallback opens the feedback detail with the fixed status "160", the same
 * new_status that PassOrderStatusThread sends, then finishes the activity.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ActivityHelper;

final class PassOrderHandler extends Handler
{
    PassOrderHandler(PassOrderActivity passorderactivity) {
        super();
        activity = passorderactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        PassOrderActivity.dismissLoading();
        switch (message.what) {
            case 101:
                ActivityHelper.openFeedbackDetail(activity, AppGlobals.userId, "160");
                activity.finish();
                break;
            default:
                break;
        }
    }

    final PassOrderActivity activity;
}
