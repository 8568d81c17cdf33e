/*
 * Sends NoAgreeOrderActivity's order status change off the main thread. It reads the partner
 * number and password from preferences and adds the activity's order id, new status and selected
 * reason texts. It then signs the lot and posts it to /appapi/SetOrderStatus, and
 * NoAgreeStatusCallback takes the reply.
 */
package com.bravirel.creditassitant.activity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.PrefsHelper;

public final class NoAgreeStatusThread extends Thread
{
    public NoAgreeStatusThread(NoAgreeOrderActivity noAgreeOrderActivity) {
        super();
        activity = noAgreeOrderActivity;
    }

    @Override
    public final void run()
    {
        PrefsHelper prefshelper = PrefsHelper.getInstance(activity);
        String s = prefshelper.getString("pre_key_bd_tel");
        String s1 = prefshelper.getString("pre_key_bd_pwd");
        // Without both stored values nothing is sent and no callback runs, so statusHandler never
        // hears of it.
        if(s == null || s1 == null)
            return;
        RequestParams requestparams = new RequestParams();
        requestparams.putParam("mobile", s);
        requestparams.putParam("password", s1);
        requestparams.putParam("apply_order_id", activity.orderId);
        requestparams.putParam("new_status", activity.newStatus);
        JSONArray jsonarray = new JSONArray();
        String s2;
        // Each selected reason text goes into the array in the list's order.
        for(Iterator iterator = activity.selectedReasonTexts.iterator(); iterator.hasNext(); jsonarray.put(s2))
            s2 = (String)iterator.next();

        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("reason", jsonarray);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // status is sent as {"reason": [...]}, for example {"reason":["a","b"]} for two reasons.
        requestparams.putParam("status", jsonobject);
        // Signed last, over every param above.
        requestparams.putParam("token", RequestSigner.signParams(requestparams));
        ApiRequest.requestSafely("/appapi/SetOrderStatus", requestparams, new NoAgreeStatusCallback(this));
    }

    final NoAgreeOrderActivity activity;
}
