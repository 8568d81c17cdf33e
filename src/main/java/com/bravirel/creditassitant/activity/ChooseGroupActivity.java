/*
 * onCreate first counts the contacts that have a phone number for the "全部联系人" row. It then reads
 * each undeleted, titled group with its member count from the contacts provider, sorted by title.
 * addGroup keeps each row's id, name and count text in one map, so a list position maps straight
 * to its group id. A tap starts ImportContactActivity with request 10001. Only an OK reply ends
 * this screen, and it forwards that reply's data unchanged; a cancel leaves the list open.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bravirel.creditassitant.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择分组: "全部联系人" and the phone's contact groups. A row opens ImportContactActivity for
 * that group; "extra_contacts" and "extra_shall_return" are passed on, and its reply is passed
 * back to the caller.
 */
public class ChooseGroupActivity extends BaseActionBar implements AdapterView.OnItemClickListener {

	private ListView listView;

	/** One map per row: "name", "count" (text) and "id" (Long, -1 = all contacts). */
	private ArrayList<HashMap<String, Object>> groups;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_choose_group;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.lvGroup);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCenterTitleBar().setTitle("选择分组");
		groups = new ArrayList<HashMap<String, Object>>();

		int total = 0;
		// Only _ID is read, since getCount alone gives the total; a null cursor leaves the total
		// at 0.
		Cursor contacts = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID },
				ContactsContract.Contacts.HAS_PHONE_NUMBER + "=?", new String[] { "1" }, null);
		if (contacts != null) {
			total = contacts.getCount();
			contacts.close();
		}
		addGroup(-1, "全部联系人", total);

		// SUMMARY_COUNT asks the provider for each group's member count, and DELETED = 0 drops
		// removed groups.
		Cursor cursor = getContentResolver().query(ContactsContract.Groups.CONTENT_SUMMARY_URI,
				new String[] { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE,
						ContactsContract.Groups.SUMMARY_COUNT },
				ContactsContract.Groups.DELETED + "=?", new String[] { "0" },
				ContactsContract.Groups.TITLE);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String title = cursor.getString(1);
				// Untitled groups are skipped, so rows and positions hold only named groups.
				if (title != null && title.length() > 0) {
					addGroup(cursor.getLong(0), title, cursor.getInt(2));
				}
			}
			cursor.close();
		}

		listView.setAdapter(new SimpleAdapter(this, groups, R.layout.list_item_group,
				new String[] { "name", "count" }, new int[] { R.id.tv_name, R.id.tvCount }));
	}

	private void addGroup(long id, String name, int count) {
		HashMap<String, Object> group = new HashMap<String, Object>();
		// Because the parameter is a long, even -1 is boxed as a Long, which onItemClick casts
		// back.
		group.put("id", id);
		group.put("name", name);
		// A count of 12 shows "12人".
		group.put("count", count + "人");
		groups.add(group);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImportContactActivity.class);
		intent.putExtra("extra_group_id", ((Long) groups.get(position).get("id")).longValue());
		intent.putExtra("extra_contacts", getIntent().getStringExtra("extra_contacts"));
		intent.putExtra("extra_shall_return", getIntent().getBooleanExtra("extra_shall_return", false));
		startActivityForResult(intent, 10001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// a done import, or the chosen contacts, close the group list as well
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
