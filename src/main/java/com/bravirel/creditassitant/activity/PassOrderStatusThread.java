/*
 * Background thread that sets an order to status "160" and attaches the approval details. It reads
 * the stored credentials from preferences, adds the order id, and builds a JSON object of loan
 * total, loan term and pass date from the activity's fields. It then signs all params into a token
 * and posts to /appapi/SetOrderStatus; success reaches PassOrderHandler through
 * PassOrderStatusCallback.
 */
package com.bravirel.creditassitant.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.PrefsHelper;

public final class PassOrderStatusThread extends Thread
{
    public PassOrderStatusThread(PassOrderActivity passOrderActivity) {
        super();
        activity = passOrderActivity;
    }

    @Override
    public final void run()
    {
        PrefsHelper prefshelper = PrefsHelper.getInstance(activity);
        String s = prefshelper.getString("pre_key_bd_tel");
        String s1 = prefshelper.getString("pre_key_bd_pwd");
        // Missing credentials end the thread with no request and no handler message.
        if(s == null || s1 == null)
        {
            return;
        } else
        {
            RequestParams requestparams = new RequestParams();
            requestparams.putParam("mobile", s);
            requestparams.putParam("password", s1);
            requestparams.putParam("apply_order_id", activity.orderId);
            DebugLog.info((new StringBuilder("=====orderId======")).append(activity.orderId).toString());
            requestparams.putParam("new_status", "160");
            JSONObject jsonobject = new JSONObject();
            try
            {
                // The values are whatever nameText, numberText and dateText hold when the thread
                // runs, so the activity must fill them before starting it.
                jsonobject.put("total_loan", activity.nameText);
                jsonobject.put("loan_term", activity.numberText);
                jsonobject.put("pass_date", activity.dateText);
                requestparams.putParam("status", jsonobject);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            // Signed last so the token covers status whenever it was added.
            requestparams.putParam("token", RequestSigner.signParams(requestparams));
            ApiRequest.requestSafely("/appapi/SetOrderStatus", requestparams, new PassOrderStatusCallback(this));
            return;
        }
    }

    final PassOrderActivity activity;
}
