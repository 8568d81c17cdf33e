/*
 * Runs off the main thread to request the city list from the city endpoint with action "list" and
 * a signature token, passing the reply to CityListCallback.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ApiRequest;
import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.util.PrefsHelper;

final class CityListThread extends Thread {
    final SelectCityActivity activity;

    CityListThread(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PrefsHelper prefs = PrefsHelper.getInstance(this.activity);
        prefs.getString("extra_tel");
        prefs.getString("extra_pass");
        RequestParams params = new RequestParams();
        params.put("action", "list");
        // The token is computed from params as they stand at this point, so it covers only the
        // action field.
        params.put("token", RequestSigner.signParams(params));
        ApiRequest.requestSafely("/appapi/city", params, new CityListCallback(this));
    }
}
