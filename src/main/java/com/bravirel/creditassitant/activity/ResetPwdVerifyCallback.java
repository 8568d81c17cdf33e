/*
 * Handles a verification reply for ResetPwdActivity, parsed as TResult. On error 0 it saves the
 * phone and password, marks the user as safe and logged in both in preferences and in AppGlobals,
 * shows a toast, and leaves either for MainTabHost or back to the caller. Error 2 shows a fixed
 * toast, error 4 redirects to LoginActivity, and other codes show the server's message. Parse
 * failures are logged and reported to RongApplication.messageHandler with code 4.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.util.Log;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.model.UserAccount;
import com.bravirel.creditassitant.model.result.TResult;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.bravirel.creditassitant.util.ToastUtil;

final class ResetPwdVerifyCallback implements TaskCallback {
    final ResetPwdActivity activity;

    ResetPwdVerifyCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void notifyFinished() {
    }

    @Override
    public final void notifyTaskFinished(HttpResponse response) {
        try {
            Log.i("ResetPwdActivity", "res:" + response.getContent());
            TResult result = (TResult) JsonHelper.fromJson(TResult.class, response.getContent());
            if (result.mResult.getError() == 0) {
                PrefsHelper prefs = PrefsHelper.getInstance(this.activity);
                // Stored as "true" strings, matching how MoreFragment reads pre_key_is_safed with
                // Boolean.valueOf.
                prefs.putString("pre_key_is_safed", Boolean.TRUE.toString());
                prefs.putString("pre_key_is_logined", Boolean.TRUE.toString());
                prefs.putString("extra_tel", this.activity.phone);
                prefs.putString("extra_pass", this.activity.password);
                AppGlobals.loggedIn = true;
                // Created lazily so that the setters below work on a first login.
                if (AppGlobals.userProfile == null) {
                    AppGlobals.userProfile = new UserAccount();
                }
                AppGlobals.userProfile.setMobile(this.activity.phone);
                AppGlobals.userProfile.setPassword(this.activity.password);
                AppGlobals.userProfile.setLoggedIn(true);
                ToastUtil.show("\u5df2\u83b7\u5f9750\u79ef\u5206\uff01");
                // goToMain on ResetPwdActivity decides whether this flow continues into
                // MainTabHost or simply returns to whatever started it; both paths finish this
                // activity.
                if (this.activity.goToMain) {
                    Intent intent = new Intent(this.activity, MainTabHost.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                    return;
                }
                this.activity.finish();
            } else if (result.mResult.getError() == 2) {
                CustomToast.makeText(this.activity, "\u9a8c\u8bc1\u7801\u9519\u8bef").show();
            } else if (result.mResult.getError() == 4) {
                CustomToast.makeText(this.activity, "\u7528\u6237\u5df2\u5b58\u5728").show();
                // Error 4 leaves this flow for LoginActivity and finishes this screen, so pressing
                // back does not return to it.
                Intent intent = new Intent(this.activity, LoginActivity.class);
                PhoneCallUtil.startActivitySafely(this.activity, intent);
                this.activity.finish();
            } else if (result != null && result.mResult != null) {
                ToastUtil.show(result.mResult.mMsg);
            }
        } catch (ApiException e) {
            Log.e("ResetPwdActivity", e.toString());
            // Only the code 4 is sent; how it is shown depends on RongApplication.messageHandler.
            RongApplication.messageHandler.sendEmptyMessage(4);
        }
    }
}
