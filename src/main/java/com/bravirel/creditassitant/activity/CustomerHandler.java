/*
 * Reacts on the handler's thread to the result codes posted by the customer, balance and key
 * callbacks. Every message first hides the loading indicator. Then 1 imports the fetched number
 * and closes with RESULT_OK, 2 and 3 report failure, 4 retries the fetch, 5 opens the recharge
 * page with the new key, and 6 compares balance with price to set the view state.
 */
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
			GetDiffcultCustomerActivity.reportGetResult(activity, true);
			ToastUtil.show(R.string.msg_customer_fetched);
			activity.btn_action.setVisibility(8);
			GetDiffcultCustomerActivity.importCustomer(activity, (String) msg.obj);
			GetDiffcultCustomerActivity.onGetFinished();

			Intent intent = new Intent();
			// The free-customer flag is added only for VIP users whose free count is above zero.
			if(activity.isVip && activity.free_count > 0){
				intent.putExtra("get_free_customer_flag", true);
			}
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();

			break;
		case 2:// 网络错误
			GetDiffcultCustomerActivity.reportGetResult(activity, false);
			break;
		case 3:// 无客户
			GetDiffcultCustomerActivity.reportGetResult(activity, false);
			ToastUtil.show(R.string.msg_no_customers);
			break;
		case 4:
			// 重新登录
			GetDiffcultCustomerActivity.reportGetResult(activity, false);
			activity.setupViews(false);
			activity.fetchCustomer();
			break;
		case 5:// 获取资金账户key成功
			MbdUser mMbdUser = (MbdUser) msg.obj;
			if (mMbdUser != null) {
				activity.accountKey = mMbdUser.getKey();
				GetDiffcultCustomerActivity.openRechargePage(activity, "/mobile/ryjrecharge/login?");
			}

			break;
		case 6:
			try{
				// A value that fails to parse stays 0. For example, balance "abc" and price "5"
				// give 0 < 5, so hasCardStatus becomes true.
				userCardStatus = Float.valueOf(AppGlobals.cityLevel);
				customerCardStatus = Float.valueOf(activity.customer.salePrice);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}

			if (userCardStatus < customerCardStatus) {
				activity.hasCardStatus = true;
			} else {
				activity.hasCardStatus = false;
			}
			activity.setupViews(activity.isVip);
			break;
		}
	}
}
