/*
 * Receives the recover response body, parses it as a RestoreModel and restores customers through
 * CloudHelper.restoreCustomers. It then posts a RestoreDoneRunnable carrying the restored count to
 * RongApplication.mainHandler, so the finishing UI work runs on that handler's thread.
 */
package com.bravirel.creditassitant.util;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.RestoreModel;

final class RestoreCallback extends ResultCallback {
    final RecoverThread owner;

    RestoreCallback(RecoverThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String res) {
        try {
            RestoreModel model = (RestoreModel) JsonHelper.fromJson(RestoreModel.class, res);
            // This count is what the final toast shows; a count of 0 suppresses the toast.
            int count = CloudHelper.restoreCustomers(model);
            RongApplication.mainHandler.post(new RestoreDoneRunnable(this, count));
        } catch (ApiException e) {
            // A parse failure is reported as no result, which also dismisses the loading.
            e.printStackTrace();
            onNoResult();
        }

    }
}
