/*
 * Handles the reply of the request started by ExchangeListThread: parses the JSON, turns the
 * "exchange_records" value into ExchangeInfo beans, and hands the list to RecordActivity's handler
 * with what = 57, which RecordHandler picks up.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.domain.ExchangeInfo;
import com.bravirel.creditassitant.util.JsonTools;

import java.util.List;
import java.util.Map;

final class ExchangeListCallback extends ResultCallback
{
    ExchangeListCallback(ExchangeListThread exchangelistthread) {
        super();
        thread = exchangelistthread;
    }

    @Override
    public final void onSuccess(String s)
    {
        Map map = JsonTools.toMap(s);
        // A reply that is not a map or lacks the key sends nothing, so RecordHandler is never
        // reached from this reply.
        if(map != null && map.containsKey("exchange_records"))
        {
            // The value is cast to String before bean conversion.
            List list = JsonTools.toListBeanNoKey((String)map.get("exchange_records"), ExchangeInfo.class);
            Message message = thread.activity.handler.obtainMessage();
            message.obj = list;
            message.what = 57;
            thread.activity.handler.sendMessage(message);
        }
    }

    final ExchangeListThread thread;
}
