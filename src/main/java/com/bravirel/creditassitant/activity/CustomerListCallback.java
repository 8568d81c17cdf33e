/*
 * Turns the customer list reply into message 1 for the list screen's handler. It reads the list
 * text and the free_times count, parses the list, drops blacklisted customers and sends what
 * remains as the message object. A body that is not a JSON object sends message 2 instead.
 */
package com.bravirel.creditassitant.activity;

import android.os.Message;
import android.util.Log;

import com.bravirel.creditassitant.model.CustomerBlacklist;
import com.bravirel.creditassitant.model.DifficultCustomer;
import com.bravirel.creditassitant.util.CustomerManager;

import java.util.ArrayList;

import org.json.JSONObject;

class CustomerListCallback extends ActivityRequestCallback {

	final CustomerFetchThread fetchThread;	
	
	CustomerListCallback(CustomerFetchThread fetchThread, DifficultCustomerListActivity activity) {
		super(activity);
		this.fetchThread = fetchThread;
	}

	@Override
	public void onSuccess(String response) {
		Log.d("DifficultCustomerListActivity","json is " + response);
		String customerList = "";
		try {							
			JSONObject object = new JSONObject(response);
			customerList = object.optString("list");
			// free_times defaults to 0 when absent. The count is kept in a static field, which the
			// item click listener later passes to the detail screen.
			DifficultCustomerListActivity.freeCustomerCount = object.optInt("free_times", 0);
			Log.d("DifficultCustomerListActivity","free count is " + DifficultCustomerListActivity.freeCustomerCount);
		} catch (Exception e) {
			e.printStackTrace();			
			fetchThread.handler.sendEmptyMessage(2);
			return;
		}														
		// 构造相应结果		
		Message msg = fetchThread.handler.obtainMessage();
		msg.what = 1;
		// 对服务器的json响应进行分析
		ArrayList<DifficultCustomer> list = DifficultCustomer
				.parseList(customerList);
		// When parseList returns null, msg.obj stays null and the handler treats the reply as
		// empty.
		if (list != null) {

			CustomerManager vi = CustomerManager.getInstance();
			vi.init(fetchThread.activity.getApplicationContext());
			// 移除名单中的黑名单用户
			for (int i = 0; i < list.size(); i++) {
				if (CustomerBlacklist.isBlacklisted(list.get(i).customerId)) {
					list.remove(i);
					i--;
				}
			}

			msg.obj = list;
		}
		fetchThread.handler.sendMessage(msg);

	}

}
