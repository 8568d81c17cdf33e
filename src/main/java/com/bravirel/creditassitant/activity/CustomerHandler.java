package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.domain.MbdUser;
import com.bravirel.creditassitant.model.AppGlobals;
import com.bravirel.creditassitant.util.ToastUtil;

final class CustomerHandler extends Handler {
	final GetDiffcultCustomerActivity activity;

	CustomerHandler(GetDiffcultCustomerActivity diffcultCustomerActivity) {
		this.activity = diffcultCustomerActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		float userCardStatus = 0;
		float customerCardStatus = 0;
		activity.hideLoading();
		switch (msg.what) {
		case 1:// 获取客户成功
			activity.setResultSuccess(true);
			ToastUtil.show(R.string.msg_customer_fetched);
			activity.actionButton.setVisibility(8);
			GetDiffcultCustomerActivity.onCustomerReceived();

			Intent intent = new Intent();
			if(activity.isVip && activity.freeCounts > 0){
				intent.putExtra("get_free_customer_flag", true);
			}
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();

			break;
		case 2:// 网络错误
			activity.setResultSuccess(false);
			break;
		case 3:// 无客户
			activity.setResultSuccess(false);
			ToastUtil.show(R.string.msg_no_customers);
			break;
		case 4:
			// 重新登录
			activity.setResultSuccess(false);
			activity.refreshActionButtons(false);
			activity.fetchCustomer();
			break;
		case 5:// 获取资金账户key成功
			MbdUser mMbdUser = (MbdUser) msg.obj;
			if (mMbdUser != null) {
				activity.accountKey = mMbdUser.getKey();
				activity.openLiaojieBill("/mobile/ryjrecharge/login?");
			}

			break;
		case 6:
			try{
				userCardStatus = Float.valueOf(AppGlobals.cityLevel);
				customerCardStatus = Float.valueOf(activity.customer.price);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}

			if (userCardStatus < customerCardStatus) {
				activity.hasCardStatus = true;
			} else {
				activity.hasCardStatus = false;
			}
			activity.refreshActionButtons(activity.isVip);
			break;
		}
	}
}
