/*
 * Handles the server reply to a customer deletion request by parsing the body as a TResult. On
 * error code 0, it removes "pre_key_delete_ids" from the PrefsHelper it was given. Any other code
 * keeps that key, and a parse failure is only logged.
 */
package com.bravirel.creditassitant.util;

import android.util.Log;

import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.TResult;

final class DeleteCallback implements TaskCallback {

    private final PrefsHelper prefs;

    DeleteCallback(PrefsHelper prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void notifyFinished() {
    }

    @Override
    public final void notifyTaskFinished(HttpResponse res) {
        try {
            DebugLog.warn("=======deleteCustomer=========="+res.getContent());
            TResult result = (TResult) JsonHelper.fromJson(TResult.class, res.getContent());
            if (result.mResult.getError() == 0) {
                prefs.remove("pre_key_delete_ids");
            }
        } catch (ApiException e) {
            Log.e("CloudHelper", e.toString());
        }
    }
}
