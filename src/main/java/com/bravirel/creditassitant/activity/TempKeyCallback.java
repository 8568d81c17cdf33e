/*
 * Parses the /appapi/getryjtempkey reply into an MbdUser and sends it to MineActivity's
 * resultHandler with what = 103, where MineHandler stores the key and opens the recharge page.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.domain.MbdUser;
import com.bravirel.creditassitant.util.JsonTools;

final class TempKeyCallback extends ResultCallback
{
    TempKeyCallback(TempKeyThread tempkeythread) {
        super();
        tempKeyThread = tempkeythread;
    }

    @Override
    public final void onSuccess(String s)
    {
        MbdUser mbduser = (MbdUser)JsonTools.toSingleBean(s, MbdUser.class);
        Message message = tempKeyThread.mineActivity.resultHandler.obtainMessage();
        message.obj = mbduser;
        message.what = 103;
        tempKeyThread.mineActivity.resultHandler.sendMessage(message);
    }

    final TempKeyThread tempKeyThread;
}
