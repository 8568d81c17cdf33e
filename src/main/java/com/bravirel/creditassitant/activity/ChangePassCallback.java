/*
 * Handles the server reply to a password change from ResetPwdActivity by parsing it as TResult and
 * branching on its error code. On code 0 it stores the phone and new password in preferences,
 * marks the user as safe and logged in, mirrors this into AppGlobals and closes the activity.
 * Codes 2 and 110 show fixed toasts, and any other code shows the server's own message.
 */
package com.bravirel.creditassitant.activity;

import android.util.Log;

import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.model.result.TResult;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;

final class ChangePassCallback implements TaskCallback {
    final ResetPwdActivity activity;

    ChangePassCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so this callback reacts only through notifyTaskFinished.
     */
    @Override
    public final void notifyFinished() {
    }

    @Override
    public final void notifyTaskFinished(HttpResponse response) {
        try {
            Log.i("ResetPwdActivity", "res:" + response.getContent());
            // An ApiException from reading or parsing the reply is only logged below, so the
            // screen stays open with no toast.
            TResult result = (TResult) JsonHelper.fromJson(TResult.class, response.getContent());
            if (result.mResult.getError() == 0) {
                PrefsHelper prefs = PrefsHelper.getInstance(this.activity);
                prefs.putString("extra_tel", this.activity.phone);
                prefs.putString("extra_pass", this.activity.password);
                // Flags are stored as the string "true" so readers parse them back, as
                // MoreFragment does with Boolean.valueOf.
                prefs.putString("pre_key_is_safed", Boolean.TRUE.toString());
                prefs.putString("pre_key_is_logined", Boolean.TRUE.toString());
                AppGlobals.loggedIn = true;
                // Creates the profile if no earlier login made one, so the setters below never hit
                // null.
                if (AppGlobals.userProfile == null) {
                    AppGlobals.userProfile = new UserAccount();
                }
                AppGlobals.userProfile.setMobile(this.activity.phone);
                AppGlobals.userProfile.setPassword(this.activity.password);
                AppGlobals.userProfile.setLoggedIn(true);
                CustomToast.makeText(this.activity, "\u4fee\u6539\u5bc6\u7801\u6210\u529f").show();
                this.activity.finish();
            } else if (result.mResult.getError() == 2) {
                CustomToast.makeText(this.activity, "\u9a8c\u8bc1\u7801\u9519\u8bef").show();
            } else if (result.mResult.getError() == 110) {
                CustomToast.makeText(this.activity, "\u7528\u6237\u4e0d\u5b58\u5728").show();
            } else {
                ToastUtil.show(result.mResult.mMsg);
            }
        } catch (ApiException e) {
            Log.e("ResetPwdActivity", e.toString());
        }
    }
}
