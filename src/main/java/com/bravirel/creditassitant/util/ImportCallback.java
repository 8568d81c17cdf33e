/*
 * Handles the server reply to an import request and reports the outcome to an optional
 * SyncListener and through analytics events. notifyTaskFinished parses the body as a SyncResult.
 * On code 0 it hands the result, the notifyUser flag, the context and the listener to
 * CloudHelper.handleSyncResult, then calls onSuccess and sends "import_rong_suceed".
 * notifyFinished and a parse failure both call onFailure and send "import_rong_fail".
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.util.Log;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.SyncResult;
import com.umeng.analytics.MobclickAgent;

final class ImportCallback implements TaskCallback {

    private final boolean notifyUser;
    /**
     * Used both for the toast on code 1 and as the context passed to handleSyncResult.
     */
    private final Context context;
    private final SyncListener listener;

    ImportCallback(boolean notifyUser, Context context, SyncListener listener) {
        this.notifyUser = notifyUser;
        this.context = context;
        this.listener = listener;
    }

    /**
     * With no parsed reply, this counts as a failure, just like a parse error.
     */
    @Override
    public final void notifyFinished() {
        if (listener != null){
            listener.onFailure();
        }
        MobclickAgent.onEvent(RongApplication.instance, "import_rong_fail");
    }

    @Override
    public final void notifyTaskFinished(HttpResponse res) {
        try {
            Log.i("CloudHelper", "res:" + res.getContent());
            SyncResult result = (SyncResult) JsonHelper.fromJson(SyncResult.class, res.getContent());
            int error = result.mResult.getError();
            // Only code 0 applies the result. Any other code tells the listener of the failure,
            // and code 1 also shows a toast.
            if (error == 0) {
                CloudHelper.handleSyncResult(notifyUser, result,context, listener);
                if (listener != null){
                    listener.onSuccess();
                }
                MobclickAgent.onEvent(RongApplication.instance, "import_rong_suceed");
            } else if (error == 1) {
                CustomToast.makeText(context, "后端不可用").show();
                MobclickAgent.onEvent(RongApplication.instance, "import_rong_fail");
            }
            // Example: code 4 shows no toast and sends no event, but the listener still gets
            // onFailure. Code 1 gets the toast, the fail event and onFailure.
            if (error != 0 && listener != null) {
                listener.onFailure();
            }
        } catch (ApiException e) {
            Log.e("CloudHelper", e.toString());
            if (listener != null){
                listener.onFailure();
            }
            MobclickAgent.onEvent(RongApplication.instance, "import_rong_fail");
        }
    }
}
