/*
 * On a successful info request, parses the body into a BdInfo, stores it in AppGlobals.bdInfo and
 * posts code 103 to the fragment's mainHandler, which then refreshes the account texts.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.domain.BdInfo;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.JsonTools;

final class MbdInfoCallback extends ResultCallback
{
    final MbdInfoThread infoThread;

    MbdInfoCallback(MbdInfoThread paramMbdInfoThread)
    {
        this.infoThread = paramMbdInfoThread;
    }

    @Override
    public final void onSuccess(String paramString)
    {
        // Stored before the message is sent, so refreshUserInfo reads the new value.
        AppGlobals.bdInfo = (BdInfo)JsonTools.toSingleBean(paramString, BdInfo.class);
        Message localMessage = this.infoThread.fragment.mainHandler.obtainMessage();
        localMessage.what = 103;
        this.infoThread.fragment.mainHandler.sendMessage(localMessage);
    }
}
