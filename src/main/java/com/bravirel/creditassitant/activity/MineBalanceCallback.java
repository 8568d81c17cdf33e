/*
 * Handles the getbalance reply for MineBalanceThread. The "balance" value, if present, goes to
 * AppGlobals.cityLevel, and MineActivity's resultHandler gets message 57.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.JsonTools;

import java.util.Map;

final class MineBalanceCallback extends ResultCallback
{
    MineBalanceCallback(MineBalanceThread mineBalanceThread) {
        super();
        balanceThread = mineBalanceThread;
    }

    @Override
    public final void onSuccess(String s)
    {
        Map map = JsonTools.toMap(s);
        if(map != null && map.containsKey("balance"))
            AppGlobals.cityLevel = (String)map.get("balance");
        // Message 57 is sent whether or not the reply had a balance, so the handler runs on every
        // successful reply.
        balanceThread.mineActivity.resultHandler.sendEmptyMessage(57);
    }

    final MineBalanceThread balanceThread;
}
