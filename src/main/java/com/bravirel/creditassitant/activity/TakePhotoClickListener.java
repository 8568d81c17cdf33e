package com.bravirel.creditassitant.activity;

import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Records the "set_take_photo" event, then opens the camera through UploadCardActivity.
 */
final class TakePhotoClickListener implements View.OnClickListener {
	
	final UploadCardActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	TakePhotoClickListener(UploadCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(RongApplication.instance, "set_take_photo");
		this.activity.openCamera();
	}
}
