/*
 * Builds the 历史通讯 list on every resume. Each call record and each SMS is matched to a customer by
 * the last eight digits of its number, and putLatest keeps only the newest item per customer id.
 * The surviving rows are sorted newest first into the list the SimpleAdapter shows. Items whose
 * number matches no customer are dropped. A tap opens CustomerComuDetailActivity with the tapped
 * row's customer id.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.CallRecord;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CallLogUtil;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.DateFormatter;
import com.bravirel.creditassitant.widget.TitleBarCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 历史通讯 (tab tag_comunication): the latest call or message with each customer, newest first.
 * A row opens that customer's calls and messages (CustomerComuDetailActivity).
 */
public class DiscoverTabActivity extends TitleBarFragment implements AdapterView.OnItemClickListener {

	private ListView listView;

	private TextView emptyView;

	/** One map per row: "id" (customer id), "when" (Long), "icon", "name", "content", "time". */
	private ArrayList<HashMap<String, Object>> rows;

	private SimpleAdapter adapter;

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_history;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findView(R.id.lv_history);
		emptyView = (TextView) findView(R.id.id_text_empty);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarCenter titleBar = getTitleBar(false);
		titleBar.hideBackButton();
		titleBar.setTitle("历史通讯");

		// rows is the list the adapter was built on; onResume refills it in place rather than
		// replacing it, so the adapter keeps showing it.
		rows = new ArrayList<HashMap<String, Object>>();
		adapter = new SimpleAdapter(context, rows, R.layout.list_item_communication,
				new String[] { "icon", "name", "content", "time" },
				new int[] { R.id.iv_type, R.id.tv_name, R.id.tv_content, R.id.tv_time });
	}

	@Override
	public void onResume() {
		super.onResume();
		ArrayList<Customer> customers = CustomerManager.getInstance().getCustomers();

		HashMap<String, HashMap<String, Object>> latest = new HashMap<String, HashMap<String, Object>>();
		for (CallRecord record : CustomerManager.getInstance().getCallRecords()) {
			Customer customer = findCustomer(customers, record.getUrl());
			if (customer == null) {
				continue;
			}
			int icon;
			String content;
			// Type 1 is labelled 来电 and type 2 去电, both with the formatted duration; any other
			// type is shown as 未接来电 with no duration.
			if (record.getType() == 1) {
				icon = R.drawable.phone_greenleft;
				content = "来电 " + DateFormatter.formatDuration(record.getDuration());
			} else if (record.getType() == 2) {
				icon = R.drawable.phone_yellowleft;
				content = "去电 " + DateFormatter.formatDuration(record.getDuration());
			} else {
				icon = R.drawable.phone_redleft;
				content = "未接来电";
			}
			putLatest(latest, customer, record.getCreateTime(), icon, content);
		}

		// Reads every message of the SMS provider, newest first. The order does not decide the
		// result, because putLatest compares the times itself.
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms"),
				new String[] { "address", "type", "date", "body" }, null, null, "date DESC");
		// With a null cursor the list holds calls only.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Customer customer = findCustomer(customers, cursor.getString(0));
				if (customer == null) {
					continue;
				}
				// SMS type 1 gets the received icon; every other type gets the sent icon.
				int icon = cursor.getInt(1) == 1 ? R.drawable.phone_msgreceived : R.drawable.phone_msgsent;
				String body = cursor.getString(3);
				putLatest(latest, customer, cursor.getLong(2), icon, body == null ? "" : body);
			}
			cursor.close();
		}

		rows.clear();
		rows.addAll(latest.values());
		// Sorted descending by "when": a row at 5000 comes before one at 3000.
		Collections.sort(rows, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> row1, HashMap<String, Object> row2) {
				return ((Long) row2.get("when")).compareTo((Long) row1.get("when"));
			}
		});
		adapter.notifyDataSetChanged();
		// The empty text replaces the list when no customer has any call or message.
		if (rows.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/** The customer whose number ends in the same eight digits as tel. */
	private static Customer findCustomer(ArrayList<Customer> customers, String tel) {
		// The first customer in list order wins, so two customers sharing the last eight digits
		// always resolve to the earlier one. Each lookup scans the whole list.
		for (Customer customer : customers) {
			if (CallLogUtil.matchLastEightDigits(customer.getTel(), tel)) {
				return customer;
			}
		}
		return null;
	}

	/** Keeps the communication as the customer's row when it is newer than the one kept. */
	private static void putLatest(HashMap<String, HashMap<String, Object>> latest, Customer customer,
			long when, int icon, String content) {
		HashMap<String, Object> row = latest.get(customer.getCustomerId());
		// An equal time keeps the row already there. With a kept row at 2000, an item at 2000 is
		// ignored and one at 2001 replaces it.
		if (row != null && (Long) row.get("when") >= when) {
			return;
		}
		// A fresh map replaces the old row whole, so icon, content and time always come from the
		// same item.
		row = new HashMap<String, Object>();
		row.put("id", customer.getCustomerId());
		row.put("when", when);
		row.put("icon", icon);
		row.put("name", customer.getName());
		row.put("content", content);
		row.put("time", DateFormatter.formatWithTime(when));
		latest.put(customer.getCustomerId(), row);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, CustomerComuDetailActivity.class);
		// position indexes rows directly because the adapter draws the same list in the same
		// order.
		intent.putExtra("extra_customer_id", (String) rows.get(position).get("id"));
		startActivity(intent);
	}
}
