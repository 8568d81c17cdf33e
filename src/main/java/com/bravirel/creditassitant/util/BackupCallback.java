/*
 * Handles the server reply to a backup upload by parsing the body as a TResult. When the error
 * code is 0, it stores the current time in milliseconds, as a string, under "pre_key_last_back"
 * through PrefsHelper. Code 4 only logs an error. Other codes and an ApiException while parsing
 * leave preferences unchanged.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.util.Log;

import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.TResult;

final class BackupCallback implements TaskCallback {

    private final Activity activity;

    BackupCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; all handling happens in notifyTaskFinished.
     */
    @Override
    public final void notifyFinished() {
    }

    @Override
    public final void notifyTaskFinished(HttpResponse res) {
        try {
            DebugLog.warn("=========备份返回====="+res.getContent());
            TResult result = (TResult) JsonHelper.fromJson(TResult.class, res.getContent());
            if (result.mResult.getError() == 0){
                PrefsHelper.getInstance(activity).putString("pre_key_last_back", System.currentTimeMillis()+"");
                Log.i("CloudHelper", "last back storeed " + result.mResult.mMsg);
            }else if (result.mResult.getError() == 4){
                Log.e("CloudHelper", "解析数据失败");
            }
        } catch (ApiException e) {
            Log.e("CloudHelper", e.toString());
        }
    }
}
