/*
 * Shows the customers whose alarm falls on or after the start of today, earliest first, and swaps
 * in an empty-state label when there are none. onCreate creates the list and hands that same list
 * to CustomerAlarmAdapter. onResume later refills it in place, so the adapter only needs
 * notifyDataSetChanged to see new rows.
 */
package com.bravirel.creditassitant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.widget.TitleBarCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * 提醒列表
 */
public class AlarmListActivity extends TitleBarFragment {
		
	/**
	 * Owned here and shared by reference with the adapter; it must be refilled, never replaced, or
	 * the adapter keeps showing the old list.
	 */
	private ArrayList<Customer> alarmList;
	
	private ListView listView;
		
	private TextView emptyView;
	
	private Calendar calNow;
		
	private CustomerAlarmAdapter adapter;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_task;
	}
	
	@Override
	protected final void initViews() {
		this.listView = (ListView) findView(R.id.listview);
		this.emptyView = (TextView) findView(R.id.id_text_empty);
		this.listView.setAdapter(this.adapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TitleBarCenter titleBar = getTitleBar(false);
		titleBar.hideBackButton();
        titleBar.setTitle("提醒");
        
        this.alarmList   = new ArrayList<Customer>();
		this.adapter = new CustomerAlarmAdapter(this, context, this.alarmList);
		
        MobclickAgent.onEvent(RongApplication.instance, "task");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Cut to midnight so alarms earlier today still pass the filter. At 15:00, an alarm at
		// 09:00 today is kept, while one at 23:00 yesterday is dropped.
		this.calNow = Calendar.getInstance();
		this.calNow.set(Calendar.HOUR_OF_DAY, 0);
		this.calNow.set(Calendar.MINUTE, 0);
		this.calNow.set(Calendar.SECOND, 0);
		this.calNow.set(Calendar.MILLISECOND, 0);
					
		// Cleared first so that each resume rebuilds the list instead of appending duplicates.
		this.alarmList.clear();
		
		CustomerManager customerManager = CustomerManager.getInstance();
		ArrayList<Customer> customers = customerManager.getCustomers();
		for (Customer customer : customers) {
			// Strictly greater: an alarm set exactly at midnight today is excluded.
			if (customer.getAlarmTime() > this.calNow.getTimeInMillis()) {
				this.alarmList.add(customer);
			}
		}
		
		if (this.alarmList.size() > 0) {
			
			// Sorts ascending by alarm time, so the nearest alarm is at the top.
			Collections.sort(this.alarmList, new CustomerAlarmComparator(this));
			this.listView.setVisibility(View.VISIBLE);
				
			this.adapter.notifyDataSetChanged();
			this.emptyView.setVisibility(View.INVISIBLE);
		} else {
			this.listView.setVisibility(View.INVISIBLE);
			this.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
