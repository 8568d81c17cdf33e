/*
 * Delivers tip text to the list screen. Tips from the reply that StringUtil.isEmpty does not treat
 * as empty are trimmed and sent as message 3, which the handler saves; otherwise nothing is sent.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.callback.ResultCallback;
import com.bravirel.creditassitant.util.StringUtil;

class TipsCallback extends ResultCallback {

	final TipsFetchThread thread;
	
	TipsCallback(TipsFetchThread thread) {
		this.thread = thread;
	}

	@Override
	public void onSuccess(String response) {
		String tipStr = TipsFetchThread.parseTips(response);
        if (!StringUtil.isEmpty(tipStr)) {
            // 构造相应结果
            Message msg = thread.handler.obtainMessage();
            msg.what = 3;
            msg.obj = tipStr.trim();
            thread.handler.sendMessage(msg);
        }
	}

}
