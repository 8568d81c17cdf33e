/*
 * Lists every customer whose id in "extra_customer_ids" is cached, skipping unknown ids, and rings
 * through the base class with SilenceRunnable. Tapping a row silences the sound, marks that
 * customer's reminder checked and opens its details while this list stays open. Close marks every
 * listed reminder checked and finishes.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;

import java.util.ArrayList;

/**
 * 提醒: several customers' reminders ("extra_customer_ids") are due at once. A row opens that
 * customer. Rings like AlarmActivity until silenced, left, or a minute has passed
 * (SilenceRunnable).
 */
public class AlarmMoreActivity extends AlarmRingActivity implements AdapterView.OnItemClickListener {

	private ArrayList alarmList;

	private OpenIdStore adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alarmList = new ArrayList();
		String[] customerIds = getIntent().getStringArrayExtra("extra_customer_ids");
		if (customerIds != null) {
			for (String customerId : customerIds) {
				Customer customer = CustomerManager.getInstance().getCustomer(customerId);
				if (customer != null) {
					alarmList.add(customer);
				}
			}
		}
		// With no known customer, the screen ends before any view or sound is set up.
		if (alarmList.size() == 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_alarm_more);
		adapter = new OpenIdStore(this, this, alarmList);
		ListView listView = (ListView) findViewById(R.id.lvAlarm);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Must follow setContentView, because startRinging finds its buttons in this layout.
		startRinging(new SilenceRunnable(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The screen is not finished, so the other listed reminders stay unchecked until they are
		// opened or the list is closed.
		silenceAlarm();
		Customer customer = (Customer) adapter.getItem(position);
		checkAlarm(customer);
		Intent intent = new Intent(this, CustomerDetailActivity.class);
		intent.putExtra("extra_customer_id", customer.getCustomerId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSound:
			silenceAlarm();
			break;
		case R.id.btnClose:
			for (Object o : alarmList) {
				checkAlarm((Customer) o);
			}
			finish();
			break;
		}
	}
}
