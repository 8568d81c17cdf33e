/*
 * On click, checks the phone number with ForgetPwdActivity.validatePhone and, only if it passes,
 * sends a signed find-password auth-code request for the activity's phone; FindPasswordCallback
 * handles the reply. An invalid number sends nothing.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.net.RequestParams;
import com.bravirel.creditassitant.net.RequestSigner;
import com.bravirel.creditassitant.net.TransferDataTask;

final class ForgetPwdClickListener
    implements View.OnClickListener
{
    final ForgetPwdActivity activity;

    ForgetPwdClickListener(ForgetPwdActivity paramForgetPwdActivity)
    {
        activity = paramForgetPwdActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (ForgetPwdActivity.validatePhone(activity))
        {
            RequestParams localRequestParams = new RequestParams();
            localRequestParams.putParam("mobile", activity.phone);
            localRequestParams.putParam("action", "find_password");
            // The URL is signed from the parameters as they stand here, so a parameter added after
            // this line would not be sent or signed.
            TransferDataTask localTransferDataTask = new TransferDataTask(activity, RequestSigner.buildSignedUrl("/appapi/getauthcode?", localRequestParams));
            localTransferDataTask.setCallback(new FindPasswordCallback(this));
            localTransferDataTask.execute(new Void[0]);
        }
    }
}
