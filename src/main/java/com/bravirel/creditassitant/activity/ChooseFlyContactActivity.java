/*
 * onCreate fills two lists in the same order: contacts holds the ItemSummary returned on a tap,
 * and rows holds the text the SimpleAdapter shows, so one list position indexes both. History
 * entries from HistoryFlyDao come first with their share count, then the contacts from
 * ImportContactActivity.loadContacts. onItemClick reads contacts by position and ends the screen
 * with the result.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.HistoryFly;
import com.bravirel.creditassitant.model.HistoryFlyDao;
import com.bravirel.creditassitant.model.ItemSummary;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择接单人: the receivers shared to before (latest first), then the phone's contacts A-Z; a tap
 * returns "name#phone" in "extra_customer" (FlyShareActivity).
 */
public class ChooseFlyContactActivity extends BaseActionBar implements AdapterView.OnItemClickListener {

	private ListView listView;

	private TextView emptyView;

	private ArrayList<ItemSummary> contacts;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_choose_fly;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.lvContact);
		emptyView = (TextView) findViewById(R.id.tv_hint);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCenterTitleBar().setTitle("选择接单人");

		// the receivers shared to before come first, then the phone's contacts
		contacts = new ArrayList<ItemSummary>();
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// The instance is not kept; it is only constructed before the static getAll call.
		new HistoryFlyDao(this);
		for (HistoryFly history : HistoryFlyDao.getAll()) {
			ItemSummary contact = new ItemSummary();
			contact.setName(history.getName());
			contact.setCode(history.getPhone());
			contacts.add(contact);
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("name", history.getName());
			// A number shared to 3 times reads "<phone>  已飞单3次", while contacts keeps the bare
			// phone number for the result.
			row.put("tel", history.getPhone() + "  已飞单" + history.getCount() + "次");
			rows.add(row);
		}
		// -1 is the id that ChooseGroupActivity uses for all contacts, so no group narrows the
		// list.
		for (ItemSummary contact : ImportContactActivity.loadContacts(this, -1)) {
			contacts.add(contact);
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("name", contact.getName());
			row.put("tel", contact.getCode());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.list_item_contact_fly,
				new String[] { "name", "tel" }, new int[] { R.id.tv_name, R.id.tv_tel }));
		emptyView.setVisibility(contacts.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position maps straight to contacts because there are no header rows and both lists share
		// one order; a number that is both in the history and among the contacts appears twice.
		ItemSummary contact = contacts.get(position);
		Intent data = new Intent();
		data.putExtra("extra_customer", contact.getName() + "#" + contact.getCode());
		setResult(RESULT_OK, data);
		finish();
	}
}
