package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Records "set_upload" on every tap. Without a card image it opens the camera first; with one, it
 * uploads only after checkInput passes.
 */
final class UploadClickListener implements View.OnClickListener {
	
	final UploadCardActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	UploadClickListener(UploadCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(RongApplication.instance, "set_upload");
			
		if (this.activity.hasCardImage) {
			if (UploadCardActivity.checkInput(this.activity)) {
				this.activity.uploadCard(this.activity);
			}
		} else {
			this.activity.openCamera();
		}
	}
}
