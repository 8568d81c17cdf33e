/*
 * Handles a successful customer fetch by pulling the mobile number out of the reply and forwarding
 * it to the thread's handler. Failures are handled by BaseHttpCallback.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.log.DebugLog;
import com.bravirel.creditassitant.util.StringUtil;

final class CustomerCallback extends BaseHttpCallback{

    final CustomerThread thread;

    CustomerCallback(CustomerThread customerThread,
                     GetDiffcultCustomerActivity diffcultCustomerActivity) {
        super(diffcultCustomerActivity);
        this.thread = customerThread;
    }

    @Override
    public final void onSuccess(String data) {
        DebugLog.info("---获取客户返回-----" + data);
        String tel = CustomerThread.parseMobile(data);
        // A non-empty number is trimmed and sent as message 1. An empty or unparsable result
        // becomes message 3, which the handler reports as no customer.
        if (!StringUtil.isEmpty(tel)) {
            Message msg = thread.handler.obtainMessage();
            msg.what = 1;
            msg.obj = tel.trim();
            thread.handler.sendMessage(msg);
        } 
		else {
			thread.handler.sendEmptyMessage(3);
		}
    }

}
