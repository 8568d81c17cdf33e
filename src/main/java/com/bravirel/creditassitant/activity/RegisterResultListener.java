/*
 * Handles the registration reply for RegisterActivity, parsed as AuthCode. Error 0 opens
 * AuthCodeActivity with the returned auth code and the entered phone, code and invite code, then
 * closes registration. Error 4 shows a toast and sends the user to LoginActivity. Other codes do
 * nothing, and a parse failure is logged and reported to RongApplication.messageHandler with code
 * 4.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.util.Log;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.AuthCode;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.PhoneCallUtil;

final class RegisterResultListener implements TaskCallback {
    final RegisterActivity activity;

    RegisterResultListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void notifyFinished() {
        // Only logs; the screen stays as it is.
        Log.e("RegisterActivity", "failed");
    }

    @Override
    public final void notifyTaskFinished(HttpResponse response) {
        try {
            Log.i("RegisterActivity", "res:" + response.getContent());
            AuthCode authCode = (AuthCode) JsonHelper.fromJson(AuthCode.class, response.getContent());
            if (authCode.getResult().getError() == 0) {
                Intent intent = new Intent(this.activity, AuthCodeActivity.class);
                intent.putExtra("extra_auth_code", authCode.getAuth_Code());
                intent.putExtra("extra_tel", this.activity.phone);
                // The activity's code field travels under the "extra_pass" key, which is the name
                // AuthCodeActivity has to read it by.
                intent.putExtra("extra_pass", this.activity.code);
                intent.putExtra("extra_recommand", this.activity.inviteCode);
                PhoneCallUtil.startActivitySafely(this.activity, intent);
                // Finishing removes registration from the back stack, so pressing back on the next
                // screen does not return here.
                this.activity.finish();
            } else if (authCode.getResult().getError() == 4) {
                CustomToast.makeText(this.activity, "\u7528\u6237\u5df2\u5b58\u5728").show();
                Intent intent = new Intent(this.activity, LoginActivity.class);
                PhoneCallUtil.startActivitySafely(this.activity, intent);
                this.activity.finish();
            }
        } catch (ApiException e) {
            Log.e("RegisterActivity", e.toString());
            RongApplication.messageHandler.sendEmptyMessage(4);
        }
    }
}
