/*
 * Main-thread handler for MineActivity that reacts to results from its worker threads, dismissing
 * the loading dialog first for every message. An exchange list (what 0) fills the list adapter
 * and, with ten or more items, starts a PollingThread that auto-scrolls the list. What 1 starts a
 * balance reload for a logged-in user, what 57 shows AppGlobals.cityLevel, and what 103 stores a
 * login key and opens the recharge page.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.adapter.ExchangeAdapter;
import com.bravirel.creditassitant.domain.MbdUser;
import com.bravirel.creditassitant.model.AppGlobals;

import java.util.List;

final class MineHandler extends Handler
{
    MineHandler(MineActivity mineActivity) {
        super();
        activity = mineActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        MineActivity.dismissLoading();
        switch (message.what) {
            case 0:
                activity.exchangeItems = (List)message.obj;
                // exchangeItems is replaced even when the new list is null or empty; in that case
                // the old adapter stays and no scrolling starts.
                if(activity.exchangeItems != null && activity.exchangeItems.size() > 0)
                {
                    activity.exchangeAdapter = new ExchangeAdapter(activity, activity.exchangeItems);
                    activity.exchangeList.setAdapter(activity.exchangeAdapter);
                    // long lists scroll automatically
                    if(activity.exchangeItems.size() >= 10)
                    {
                        // Only one scroller is kept: with none running, a new one is started;
                        // otherwise the old one is interrupted, which ends its run loop, and a
                        // replacement is started. enablePolling is called before each start.
                        if(activity.pollingThread == null)
                        {
                            activity.pollingThread = new PollingThread(activity);
                            MineActivity.enablePolling(activity);
                            activity.pollingThread.start();
                            break;
                        }
                        activity.pollingThread.interrupt();
                        activity.pollingThread = new PollingThread(activity);
                        MineActivity.enablePolling(activity);
                        activity.pollingThread.start();
                    }
                }
                break;
            case 1:
                // The balance thread is started only for a logged-in user; 1 is the value
                // ShareIntegralCallback sends after a share is recorded.
                if(AppGlobals.loggedIn)
                    (new MineBalanceThread(activity)).start();
                break;
            case 57:
                if(AppGlobals.cityLevel != null)
                    activity.pointsText.setText(AppGlobals.cityLevel);
                break;
            case 103:
            {
                MbdUser mbduser = (MbdUser)message.obj;
                // A null user does nothing; otherwise the key is stored on the activity before
                // openRechargeUrl is called.
                if(mbduser != null)
                {
                    activity.loginKey = mbduser.getKey();
                    MineActivity.openRechargeUrl(activity, "/mobile/ryjrecharge/login?");
                }
                break;
            }
            default:
                break;
        }
    }

    final MineActivity activity;
}
