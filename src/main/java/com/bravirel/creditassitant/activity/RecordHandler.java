/*
 * Handler for RecordActivity that receives the exchange records ExchangeListCallback sends with
 * what = 57. It dismisses the loading dialog on any message and binds a new MyExchangeAdapter when
 * the list has items.
 */
package com.bravirel.creditassitant.activity;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.adapter.MyExchangeAdapter;

import java.util.List;

final class RecordHandler extends Handler
{
    RecordHandler(RecordActivity recordactivity) {
        super();
        activity = recordactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        RecordActivity.dismissLoading();
        switch (message.what) {
            case 57:
                activity.records = (List)message.obj;
                // A null or empty list still replaces records but keeps the previous adapter, so
                // the list view keeps whatever it showed before.
                if(activity.records != null && activity.records.size() > 0)
                {
                    activity.adapter = new MyExchangeAdapter(activity, activity.records);
                    activity.listView.setAdapter(activity.adapter);
                }
                break;
            default:
                break;
        }
    }

    final RecordActivity activity;
}
