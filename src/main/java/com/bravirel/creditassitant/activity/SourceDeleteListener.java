package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.util.IntListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Receives the chosen index from the delete dialog, deletes that entry through
 * SourceActivity.deleteItem, then records "source_delete".
 */
final class SourceDeleteListener implements IntListener {
	
	final SourceActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	SourceDeleteListener(SourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndex(int index) {
		activity.deleteItem(index);	
		MobclickAgent.onEvent(RongApplication.instance, "source_delete");
	}
}
