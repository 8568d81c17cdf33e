/*
 * Shows the single due reminder for the customer in "extra_customer_id" as a one-row list with the
 * last note, and starts ringing through the base class with AlarmSilenceTask. Contact, view and
 * close each mark the reminder checked before leaving. Contact also silences the sound and dials
 * the number, while view opens the details; leaving the screen stops the sound in the base
 * onDestroy.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PhoneCallUtil;

import java.util.ArrayList;

/**
 * 提醒: one customer's reminder ("extra_customer_id") is due. Rings the default alarm sound until
 * it is silenced, the screen is left, or a minute has passed (AlarmSilenceTask).
 */
public class AlarmActivity extends AlarmRingActivity {

	private Customer customer;

	private ArrayList alarmList;

	private AlarmAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customer = CustomerManager.getInstance().getCustomer(getIntent().getStringExtra("extra_customer_id"));
		// An unknown id finishes the screen before any view is set, and the base onDestroy copes
		// because its sound fields are still null.
		if (customer == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_alarm_single);
		alarmList = new ArrayList();
		alarmList.add(customer);
		adapter = new AlarmAdapter(this, this, alarmList);
		((ListView) findViewById(R.id.lvAlarm)).setAdapter(adapter);

		TextView lastView = (TextView) findViewById(R.id.tvLast);
		String comment = customer.getLastFollowComment();
		lastView.setText(comment != null && comment.length() > 0 ? comment : "暂无备注");

		findViewById(R.id.btnContact).setOnClickListener(this);
		findViewById(R.id.btnView).setOnClickListener(this);
		// Must come after setContentView, because startRinging looks up btnSound and btnClose in
		// this layout.
		startRinging(new AlarmSilenceTask(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This only silences: the screen stays open and the sound button hides.
		case R.id.btnSound:
			silenceAlarm();
			break;
		case R.id.btnContact:
			checkAlarm(customer);
			silenceAlarm();
			PhoneCallUtil.dialNumber(this, customer.getTel());
			finish();
			break;
		case R.id.btnView:
			checkAlarm(customer);
			Intent intent = new Intent(this, CustomerDetailActivity.class);
			intent.putExtra("extra_customer_id", customer.getCustomerId());
			startActivity(intent);
			finish();
			break;
		case R.id.btnClose:
			checkAlarm(customer);
			finish();
			break;
		}
	}
}
