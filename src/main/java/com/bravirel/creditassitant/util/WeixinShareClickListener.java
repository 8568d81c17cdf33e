/*
 * Handles the Weixin button of the customer share dialog and records an analytics event on every
 * click. If Weixin is missing it shows a toast and the dialog stays open. Otherwise it opens
 * WeixinSharePreviewActivity with the customer and closes the dialog.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.activity.WeixinSharePreviewActivity;
import com.bravirel.creditassitant.model.Customer;
import com.umeng.analytics.MobclickAgent;

/**
 * 通过微信发送
 */
final class WeixinShareClickListener implements View.OnClickListener {
	private final Activity activity;
	private final Customer customer;
	private final Dialog dialog;

	WeixinShareClickListener(Activity activity, Customer customer, Dialog dialog) {
		this.activity = activity;
		this.customer = customer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		MobclickAgent.onEvent(RongApplication.instance, "custem_des_wx_share");
		if (!WeixinChecker.getInstance(activity).isWeixinInstalled()) {
			CustomToast.makeText(activity, "请先安装微信").show();
		} else {
			final Intent intent = new Intent(activity, WeixinSharePreviewActivity.class);
			// The Customer travels under the key "customer", so putExtra requires it to be
			// Serializable or Parcelable, and the preview activity reads it under that key.
			intent.putExtra("customer", customer);
			activity.startActivity(intent);
			dialog.dismiss();
		}
	}
}
