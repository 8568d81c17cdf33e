/*
 * onCreate creates records and its adapter before super.onCreate, so they exist whenever initViews
 * attaches the adapter; it then looks up the customer and closes the screen if the customer is
 * unknown. onResume rebuilds records every time, so returning from a call or a message shows the
 * new entries. It queries the call log and the SMS provider by the customer's number, merges both
 * into records, sorts them newest first and redraws. The two buttons open the dialer or the
 * messaging app for the same number.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.CreditRecord;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PhoneCallUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 通讯详情: one customer's ("extra_customer_id") calls from the call log and messages from the
 * SMS store, newest first. A call record has no extra, its status is the CallLog type and its
 * sync time the duration in seconds; a message has its body as extra and the SMS type as status.
 */
public class CustomerComuDetailActivity extends BaseActionBar implements View.OnClickListener {

	private ListView listView;

	private TextView emptyView;

	private ArrayList<CreditRecord> records;

	private ComuDetailAdapter adapter;

	private Customer customer;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_customer_comu_detail;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.lv_list);
		emptyView = (TextView) findViewById(R.id.tv_hint);
		findViewById(R.id.llTel).setOnClickListener(this);
		findViewById(R.id.llMsg).setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		records = new ArrayList<CreditRecord>();
		adapter = new ComuDetailAdapter(this, this, records);
		super.onCreate(savedInstanceState);
		customer = CustomerManager.getInstance().getCustomer(getIntent().getStringExtra("extra_customer_id"));
		if (customer == null) {
			finish();
			return;
		}
		getCenterTitleBar().setTitle(customer.getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (customer == null) {
			return;
		}
		records.clear();
		String tel = customer.getTel();
		// Without a number nothing is queried and the empty hint shows; otherwise "8613800001234"
		// gives the pattern "%00001234", and a number of eight digits or fewer is used whole.
		if (tel != null && tel.length() > 0) {
			// the last eight digits match the number with or without a country prefix
			String pattern = "%" + (tel.length() > 8 ? tel.substring(tel.length() - 8) : tel);
			loadRecords(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
					CallLog.Calls.DATE, CallLog.Calls.DURATION }, pattern);
			// Both queries use one column order, number, type, date and then duration or body,
			// because loadRecords reads the columns by index.
			loadRecords(Uri.parse("content://sms"), new String[] { "address", "type", "date", "body" }, pattern);
		}
		Collections.sort(records, new Comparator<CreditRecord>() {
			@Override
			public int compare(CreditRecord r1, CreditRecord r2) {
				// Comparing the sign of the long difference avoids casting it to int, which could
				// overflow and flip the order for times far apart.
				long diff = r2.getCreateTime() - r1.getCreateTime();
				return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
			}
		});
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Adds the calls (the duration as sync time) or the messages (the body as extra) of the
	 * numbers like pattern; the first of columns is the number.
	 */
	private void loadRecords(Uri uri, String[] columns, String pattern) {
		// The LIKE applies to columns[0], so every caller must put the number column first.
		Cursor cursor = getContentResolver().query(uri, columns, columns[0] + " LIKE ?", new String[] { pattern }, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			CreditRecord record = new CreditRecord();
			record.setUrl(cursor.getString(0));
			record.setStatus(cursor.getInt(1));
			record.setCreateTime(cursor.getLong(2));
			// The reference comparison works because the caller passes the
			// CallLog.Calls.CONTENT_URI constant itself; a separately parsed copy of that URI
			// would be read as SMS.
			if (uri == CallLog.Calls.CONTENT_URI) {
				record.setSyncTime(cursor.getLong(3));
			} else {
				String body = cursor.getString(3);
				record.setExtra(body == null ? "" : body);
			}
			records.add(record);
		}
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llTel:
			PhoneCallUtil.dialNumber(this, customer.getTel());
			break;
		case R.id.llMsg:
			PhoneCallUtil.startActivitySafely(this,
					new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + customer.getTel())));
			break;
		}
	}
}
