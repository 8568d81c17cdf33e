/*
 * Builds a fixed list of three phone top-up exchange entries off the main thread. It posts the
 * list to the activity's loadHandler under code 57, where AwardHandler picks it up.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;

import com.bravirel.creditassitant.domain.GoldExchangeInfo;

import java.util.ArrayList;
import java.util.List;

final class AwardLoadThread extends Thread {
	final AwardExchangeActivity activity;

	AwardLoadThread(AwardExchangeActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		List<GoldExchangeInfo> infos = new ArrayList<GoldExchangeInfo>();
		GoldExchangeInfo info1 = new GoldExchangeInfo();
		info1.setTitle("手机充值10元");
		info1.setDes("移动，联通，电信手机充值");
		info1.setType(2);
		infos.add(info1);
		
		GoldExchangeInfo info2 = new GoldExchangeInfo();
		info2.setTitle("手机充值50元");
		info2.setDes("移动，联通，电信手机充值");
		info2.setType(4);
		infos.add(info2);

		GoldExchangeInfo info3 = new GoldExchangeInfo();
		info3.setTitle("手机充值100元");
		info3.setDes("移动，联通，电信手机充值");
		info3.setType(6);
		infos.add(info3);
		
		// obtainMessage binds the message to loadHandler, so it is handled on that handler's
		// looper rather than on this thread. loadHandler must therefore be set before the thread
		// starts.
		Message msg = activity.loadHandler.obtainMessage();
		msg.obj = infos;
		msg.what = 57;
		activity.loadHandler.sendMessage(msg);
	}
}
