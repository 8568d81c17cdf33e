/*
 * Parses a successful login reply into an MbdUser and posts it with code 101 to the fragment's
 * mainHandler, where the key is stored and persisted.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.domain.MbdUser;
import com.bravirel.creditassitant.util.JsonTools;

final class MbdLoginCallback extends ResultCallback
{
    final MbdLoginThread loginThread;

    MbdLoginCallback(MbdLoginThread paramMbdLoginThread)
    {
        this.loginThread = paramMbdLoginThread;
    }

    @Override
    public final void onSuccess(String paramString)
    {
        // Sent even if parsing yields null; the handler then leaves the key unchanged.
        MbdUser localMbdUser = (MbdUser)JsonTools.toSingleBean(paramString, MbdUser.class);
        Message localMessage = this.loginThread.fragment.mainHandler.obtainMessage();
        localMessage.obj = localMbdUser;
        localMessage.what = 101;
        this.loginThread.fragment.mainHandler.sendMessage(localMessage);
    }
}
