/*
 * Records the "set_get_code" analytics event and then has UploadCardActivity request an auth code
 * for this activity.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

final class GetCodeClickListener implements View.OnClickListener {
	
	final UploadCardActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	GetCodeClickListener(UploadCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(RongApplication.instance, "set_get_code");
		UploadCardActivity.requestAuthCode(this.activity);
	}
}
