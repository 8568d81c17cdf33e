package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
public class AlarmMoreActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final long RING_MILLIS = 60 * 1000;

	private ArrayList alarmList;

	private OpenIdStore adapter;

	private Ringtone ringtone;

	private Button soundButton;

	private final Handler handler = new Handler();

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
		if (alarmList.size() == 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_alarm_more);
		adapter = new OpenIdStore(this, this, alarmList);
		ListView listView = (ListView) findViewById(R.id.lvAlarm);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		soundButton = (Button) findViewById(R.id.btnSound);
		soundButton.setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);

		ringtone = AlarmActivity.startRinging(this);
		handler.postDelayed(new SilenceRunnable(this), RING_MILLIS);
	}

	/** Stops the sound and the pending silence. */
	void clearAlarmState() {
		handler.removeCallbacksAndMessages(null);
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		if (soundButton != null) {
			soundButton.setVisibility(View.GONE);
		}
	}

	/** The customer's reminder has been seen: it is stored as checked. */
	private void checkAlarm(Customer customer) {
		customer.setHasChecked(true);
		CustomerManager.getInstance().updateCache(customer);
		CustomerManager.getInstance();
		CustomerManager.getCustomerDao(this).updateCustomer(customer);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		clearAlarmState();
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
			clearAlarmState();
			break;
		case R.id.btnClose:
			for (Object o : alarmList) {
				checkAlarm((Customer) o);
			}
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearAlarmState();
	}
}
