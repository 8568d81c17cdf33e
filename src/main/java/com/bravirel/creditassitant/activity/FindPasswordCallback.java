/*
 * Handles the reply to the find-password auth-code request sent by ForgetPwdClickListener. A reply
 * with error code 0 opens AuthCodeActivity with the phone number, a forget flag and the returned
 * auth code, then finishes the forget-password screen. Any other code shows the server's message
 * as a toast, and a parse failure or failed task is only logged.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.util.Log;

import com.bravirel.creditassitant.exception.ApiException;
import com.bravirel.creditassitant.json.JsonHelper;
import com.bravirel.creditassitant.model.result.AuthCode;
import com.bravirel.creditassitant.net.HttpResponse;
import com.bravirel.creditassitant.net.TaskCallback;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.bravirel.creditassitant.util.ToastUtil;

final class FindPasswordCallback
    implements TaskCallback
{
    final ForgetPwdClickListener clickListener;

    FindPasswordCallback(ForgetPwdClickListener paramForgetPwdClickListener)
    {
        clickListener = paramForgetPwdClickListener;
    }

    @Override
    public final void notifyFinished()
    {
        // Only logs, so the user sees nothing when the task fails.
        Log.e("ForgetPwdActivity", "failed");
    }

    @Override
    public final void notifyTaskFinished(HttpResponse paramHttpResponse)
    {
        try
        {
            AuthCode localAuthCode = (AuthCode)JsonHelper.fromJson(AuthCode.class, paramHttpResponse.getBody());
            // Zero means success; any other value shows the server message instead.
            if (localAuthCode.getResult().getError() == 0)
            {
                Intent localIntent = new Intent(clickListener.activity, AuthCodeActivity.class);
                localIntent.putExtra("extra_tel", clickListener.activity.phone);
                localIntent.putExtra("extra_is_forget", true);
                localIntent.putExtra("extra_auth_code", localAuthCode.getAuth_Code());
                PhoneCallUtil.startActivitySafely(clickListener.activity, localIntent);
                // Finishing after the start means going back from the code screen does not return
                // here.
                clickListener.activity.finish();
            }
            else
            {
                ToastUtil.show(localAuthCode.getResult().mMsg);
            }
        }
        catch (ApiException localDataParseException)
        {
            Log.e("ForgetPwdActivity", localDataParseException.toString());
        }
    }
}
