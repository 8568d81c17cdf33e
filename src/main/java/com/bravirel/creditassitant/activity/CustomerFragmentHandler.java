/*
 * Applies worker-thread results on the fragment's handler thread. For every message it first
 * dismisses and clears the shared waiting dialog. Then, by code, it stores and persists the
 * partner key (101), refreshes the account texts (102, 103), or builds the signed recharge URL
 * from the returned key and opens it in BdWebViewActivity (104); other codes only close the
 * dialog.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.domain.MbdUser;
import com.bravirel.creditassitant.store.PostcardStore;
import com.bravirel.creditassitant.util.ToastUtil;

final class CustomerFragmentHandler extends Handler
{
    final CustomerFragment fragment;

    CustomerFragmentHandler(CustomerFragment paramCustomerFragment)
    {
        this.fragment = paramCustomerFragment;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        // Runs for every code, so any result ends the wait begun by the charge click; clearing the
        // static field makes the next click build a fresh dialog.
        if ((CustomerFragment.loadingDialog != null) && (CustomerFragment.loadingDialog.isShowing()))
            CustomerFragment.loadingDialog.dismiss();
        CustomerFragment.loadingDialog = null;
        MbdUser localMbdUser;
        String urlParam;
        switch (paramMessage.what)
        {
        case 101:
            localMbdUser = (MbdUser)paramMessage.obj;
            // A null user leaves the previous key in place.
            if (localMbdUser != null)
            {
                this.fragment.mbdKey = localMbdUser.getKey();
                // Persisted so onCreate and onResume can read it back later.
                PostcardStore.put("mbdKey", this.fragment.mbdKey);
            }
            break;
        case 102:
            this.fragment.refreshUserInfo();
            break;
        case 103:
            this.fragment.refreshUserInfo();
            break;
        case 104:
            localMbdUser = (MbdUser)paramMessage.obj;
            // With a null user, no page opens and no toast shows.
            if (localMbdUser != null)
            {
                this.fragment.ryjKey = localMbdUser.getKey();
                urlParam = CustomerFragment.buildRyjUrl(this.fragment.ryjKey,"/mobile/ryjrecharge/login?");
                if ((urlParam != null) && (!urlParam.equals("")))
                {
                    Intent localIntent = new Intent();
                    localIntent.setClass(this.fragment.context, BdWebViewActivity.class);
                    localIntent.setData(Uri.parse(urlParam));
                    this.fragment.startActivity(localIntent);
                }
                else
                {
                    ToastUtil.show("url不对");
                }
            }
            break;
        default:
            break;
        }
    }
}
