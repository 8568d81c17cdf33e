/*
 * Background thread that sends the new status of a failed order. It reads the partner phone and
 * password saved in preferences and adds the activity's orderId, newStatus and checked reason ids.
 * It then signs the set and posts it, and SetOrderStatusCallback reports success to the activity's
 * statusHandler.
 */
package com.bravirel.creditassitant.activity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.PrefsHelper;

public final class SetOrderStatusThread extends Thread
{
    final FailOrderActivity activity;

    public SetOrderStatusThread(FailOrderActivity paramFailOrderActivity)
    {
        activity = paramFailOrderActivity;
    }

    @Override
    public final void run()
    {
        PrefsHelper localPreferenceHelper = PrefsHelper.getInstance(activity);
        String str1 = localPreferenceHelper.getString("pre_key_bd_tel");
        String str2 = localPreferenceHelper.getString("pre_key_bd_pwd");
        // If either saved value is missing, nothing is sent and no message reaches statusHandler.
        if ((str1 != null) && (str2 != null))
        {
            RequestParams localRequestParams = new RequestParams();
            localRequestParams.putParam("mobile", str1);
            localRequestParams.putParam("password", str2);
            localRequestParams.putParam("apply_order_id", activity.orderId);
            DebugLog.info("=====orderId======" + activity.orderId);
            localRequestParams.putParam("new_status", activity.newStatus);
            // Reasons are wrapped as a JSON object; e.g. checked ids 3 and 7 give
            // {"reason":["3","7"]}, and with nothing checked the array is empty.
            JSONArray localJSONArray = new JSONArray();
            Iterator localIterator = activity.selectedIds.iterator();
            while (localIterator.hasNext())
            {
                String str3 = (String)localIterator.next();
                localJSONArray.put(str3);
            }
            JSONObject localJSONObject = new JSONObject();
            try
            {
                localJSONObject.put("reason", localJSONArray);
            }
            catch (JSONException localJSONException)
            {
                localJSONException.printStackTrace();
            }
            localRequestParams.putParam("status", localJSONObject);
            // Signed last, so the token covers every other parameter but not itself.
            localRequestParams.putParam("token", RequestSigner.signParams(localRequestParams));
            ApiRequest.requestSafely("/appapi/SetOrderStatus", localRequestParams, new SetOrderStatusCallback(this));
        }
    }
}
