/*
 * Shows a toast for each result message posted to this handler, after first hiding both loading
 * indicators. A what of 0 shows the text in obj unless it is "no auth" in any case, 1 to 4 show
 * fixed texts, and other values only hide the indicators.
 */
package com.bravirel.creditassitant;

import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.activity.BaseActionBar;
import com.bravirel.creditassitant.activity.BaseActivity;
import com.bravirel.creditassitant.util.ToastUtil;

final class MessageHandler extends Handler {
	MessageHandler() {
	}

	@Override
	public final void handleMessage(Message message) {
		BaseActivity.dismissLoading();
		BaseActionBar.dismissLoading();
		switch (message.what) {
		case 0:// 1.返回result false信息
			String text = (String) message.obj;
			if (!"no auth".equalsIgnoreCase(text)) {
				ToastUtil.showToast(text);
			}
			break;
		case 1:// 2.未登录
			text = "未登录";
			ToastUtil.showToast(text);
			break;
		case 2:// 3.网络不通
			text = "网络不通，请稍后重试";
			ToastUtil.showToast(text);
			break;
		case 3:// 4.网络错误
			text = "网络异常，请稍后重试";
			ToastUtil.showToast(text);
			break;
		case 4:// 5.获取result失败
			text = "获取result返回失败";
			ToastUtil.showToast(text);
			break;
		}
	}
}
