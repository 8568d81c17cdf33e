/*
 * Handles a tap on the card's save or view action. For an unknown number it creates a customer
 * with a serial name, stores it, records an action and opens its detail screen; for a known
 * customer it opens that customer's detail screen. Both paths then hide the popup.
 */
package com.bravirel.creditassitant.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.activity.CustomerDetailActivity;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

public final class SaveOrViewClickListener implements View.OnClickListener {
	
	private final Customer customer;
	private final String tel;
	private final Context context;
	
	SaveOrViewClickListener(Customer customer, String tel, Context context) {
		this.customer = customer;
		this.tel = tel;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// The shared flag is read at click time, so taps during the slide-out do nothing.
		saveOrView(customer, tel, context, PopupHelper.hiding);
	}

	/**
	 * The card's click, also used by the after-call screen (AfterPhoneActivity), which is no card
	 * and so is never hiding.
	 */
	public static void saveOrView(Customer customer, String tel, Context context, boolean hiding) {
		if(hiding){
			return;
		}
		if (customer == null) {
			Customer inputCustomer = new Customer();
			inputCustomer.setTel(tel);
			// The id joins the current millis and the number, e.g. 1234 and "555" give "1234555".
			inputCustomer.setCustomerId(System.currentTimeMillis() + tel);

			// A missing or empty serial starts at 1; otherwise the stored value plus one is used,
			// e.g. "41" gives 42 and the name 客户42. A non-numeric value throws
			// NumberFormatException.
			String serial = PrefsHelper.getInstance(context).getString("pre_key_serial");
			int num = 1;
			if (serial != null && serial.length() > 0) {
				num = Integer.valueOf(serial) + 1;
			}
			// The counter is saved before the insert, so a failed insert still uses up the number.
			PrefsHelper.getInstance(context).putString("pre_key_serial", String.valueOf(num));
			
			inputCustomer.setName("客户" + num);
			inputCustomer.setProgress("潜在客户");
			CustomerManager.getInstance();
			inputCustomer.setUpdateTime(System.currentTimeMillis());

			boolean inserted = CustomerManager.getCustomerDao(context).insertCustomer(inputCustomer);
			// On a failed insert it returns early and the popup stays shown.
			if(!inserted){
				Log.e("PopupHelper", "insert new customer error");
				return;
			}
			// The customer is read back by name and number, so the stored copy is the one cached
			// and opened.
			Customer toView = CustomerManager.getCustomerDao(context)
					.getCustomer(inputCustomer.getName(), inputCustomer.getTel());
			CustomerManager.getInstance().addCustomer(toView);
			Action action = new Action(toView.getCustomerId(), 0);
			CustomerManager.getInstance().getActionDao(context);
			ActionRecorder.record(action);

			Intent toVIntent = new Intent(context, CustomerDetailActivity.class);
			toVIntent.putExtra("extra_customer_id", toView.getCustomerId());
			// NEW_TASK is needed to start an activity from a context that is not an Activity.
			toVIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(toVIntent);
			MobclickAgent.onEvent(RongApplication.instance, "after_save");
		} else {
			MobclickAgent.onEvent(RongApplication.instance, "after_view");
			Intent viewIntent = new Intent(context, CustomerDetailActivity.class);
			viewIntent.putExtra("extra_customer_id", customer.getCustomerId());
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(viewIntent);
		}
		// Both paths hide the card after acting on it.
		PopupHelper.hidePopup(context);
	}
}
