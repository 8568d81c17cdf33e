/*
 * Reads the activity-configuration reply and stores it in the loading activity's configStore. It
 * saves the share link, whether red-packet sharing is on, and activityOver as the opposite of
 * is_open.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadingActivityOverCallback extends JsonResponseHandler {
    final LoadingActivity activity;

    LoadingActivityOverCallback(LoadingActivity paramLoadingActivity)
    {
      this.activity = paramLoadingActivity;
    }

    @Override
    public final void onResponse(JSONObject paramJSONObject)
    {
      // The data field holds JSON as a string, so it is parsed again. If data or is_open is
      // missing, the JSONException is only printed, and any value already written, such as
      // shareUrl, stays.
      try
      {
        String str = paramJSONObject.getString("data");
        JSONObject data = new JSONObject(str);
        this.activity.configStore.putString("shareUrl", data.optString("share_url"));
        this.activity.configStore.putBoolean("isShareRedPacket", data.getString("is_open").equals("true"));
        if (new JSONObject(str).getString("is_open").equals("true"))
          this.activity.configStore.putBoolean("activityOver", false);
        else
          this.activity.configStore.putBoolean("activityOver", true);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }
