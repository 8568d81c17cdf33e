/*
 * loadContacts reads and sorts the phone's numbers. loadItems turns them into letter headers and
 * contact rows and ticks the caller's earlier choice, and the import button collects the ticked
 * contacts in list order. In add mode they are joined into a string and returned; otherwise a
 * WaitingTask calls importContact for each one off the main thread, reports progress, and passes
 * the outcome to ImportResultCallback. importedTels, filled with existing customers' numbers while
 * loading, is what stops importContact from creating duplicates.
 */
package com.bravirel.creditassitant.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.model.ItemSummary;
import com.bravirel.creditassitant.model.PhoneNumberNormalizer;
import com.bravirel.creditassitant.net.WaitingTask;
import com.bravirel.creditassitant.util.CallLogUtil;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 从通讯录导入客户. Lists the phone's contacts A-Z (one row per number, optionally one group's
 * only). Contacts that already are customers are marked "(已导入)" and are not imported again.
 * With "extra_shall_return" the ticked contacts are returned as "name#tel%name#tel" in
 * "extra_contacts" instead of being imported.
 */
public class ImportContactActivity extends BaseActionBar implements View.OnClickListener {

	/** ContactItem rows: letter headers (type 1) and contacts (type 0). */
	ArrayList items;

	/** The ticked contacts: ItemSummary -> Boolean. */
	HashMap selectedMap;

	/** true when the choice goes back to the caller ("添加"), false when it is imported ("导入"). */
	boolean addMode;

	TextView importButton;

	/** How many contacts of importList became customers. */
	int importedCount;

	/** The contacts being imported. */
	List importList;

	/** The customer list of CustomerManager, which the imported customers join. */
	ArrayList customers;

	/**
	 * Customers created by this import, in order; markAllImported flags them.
	 */
	private ArrayList importedCustomers;

	/**
	 * Normalized numbers that already belong to a customer (found while loading) or were imported
	 * in this run; importContact skips them.
	 */
	private HashSet importedTels;

	private ListView listView;

	private TextView emptyView;

	private ImportContactAdapter adapter;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_import_contact;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.lvContact);
		emptyView = (TextView) findViewById(R.id.tv_hint);
		importButton = (TextView) findViewById(R.id.btn_import);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactItemClick(this));
		importButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		items = new ArrayList();
		selectedMap = new HashMap();
		importList = new ArrayList();
		importedCustomers = new ArrayList();
		importedTels = new HashSet();
		customers = CustomerManager.getInstance().getCustomers();
		adapter = new ImportContactAdapter(this, this, items);
		addMode = getIntent().getBooleanExtra("extra_shall_return", false);
		super.onCreate(savedInstanceState);
		getCenterTitleBar().setTitle(addMode ? "选择联系人" : "从通讯录导入");

		// loadItems runs after super.onCreate and needs emptyView and the adapter already set.
		// Group id -1, the default, means all contacts.
		loadItems(getIntent().getLongExtra("extra_group_id", -1),
				getIntent().getStringExtra("extra_contacts"));
		if (addMode) {
			// The count starts at the contacts the caller had already chosen; in import mode it
			// starts at 0.
			importButton.setText("添加(" + selectedMap.size() + ")");
		} else {
			importButton.setText("导入(" + selectedMap.size() + ")");
		}
	}

	private void loadItems(long groupId, String contactsExtra) {
		// numbers already chosen by the caller ("name#tel%name#tel") start ticked
		HashSet chosenTels = new HashSet();
		// For example "A#1%B#2" gives chosenTels {1, 2}, and a part without "#" is skipped. A
		// number starts ticked only when it exactly equals a contact's normalized code, which
		// holds for the string this activity itself returns.
		if (contactsExtra != null && contactsExtra.length() > 0) {
			for (String people : contactsExtra.split("%")) {
				String[] peopleInfo = people.split("#");
				if (peopleInfo.length > 1) {
					chosenTels.add(peopleInfo[1]);
				}
			}
		}
		// 0 is no letter, so the first contact always opens with a header. Later headers come only
		// when the first letter changes, which relies on the loadContacts sort: A, A, B gives
		// header A, two contacts, header B, one contact.
		char lastLetter = 0;
		for (ItemSummary contact : loadContacts(this, groupId)) {
			String tel = contact.getCode();
			// In add mode existing customers are neither marked nor put in importedTels, so they
			// can be chosen like any other contact.
			if (addMode) {
				if (chosenTels.contains(tel)) {
					// Only the key marks a tick; onClick tests containsKey, so the false value is
					// not read there.
					selectedMap.put(contact, false);
				}
			} else if (isCustomer(tel)) {
				importedTels.add(tel);
				contact.setName(contact.getName() + "(已导入)");
			}
			char letter = contact.getFirstLetter().charAt(0);
			if (letter != lastLetter) {
				items.add(new ContactItem(this, letter));
				lastLetter = letter;
			}
			items.add(new ContactItem(this, contact));
		}
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/** A customer's number ends in the same eight digits as tel. */
	private boolean isCustomer(String tel) {
		// Linear scan for each contact, so loading costs contacts × customers comparisons.
		for (Object o : customers) {
			if (CallLogUtil.matchLastEightDigits(((Customer) o).getTel(), tel)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The phone's contacts with a number, one ItemSummary per distinct number (name = display
	 * name, code = normalized number), sorted A-Z by pinyin with "#" last. groupId -1 means all
	 * contacts, else only the members of that ContactsContract group.
	 */
	static ArrayList<ItemSummary> loadContacts(Context context, long groupId) {
		ContentResolver resolver = context.getContentResolver();
		HashSet members = null;
		// Any negative id skips the group filter. Otherwise members are the contact ids of the
		// group's GroupMembership data rows, and phone rows of other contacts are skipped.
		if (groupId >= 0) {
			members = new HashSet();
			Cursor groupCursor = resolver.query(ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data.CONTACT_ID },
					ContactsContract.Data.MIMETYPE + "=? AND "
							+ ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=?",
					new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
							String.valueOf(groupId) }, null);
			if (groupCursor != null) {
				while (groupCursor.moveToNext()) {
					members.add(groupCursor.getLong(0));
				}
				groupCursor.close();
			}
		}

		final HashMap pinyins = new HashMap();
		ArrayList<ItemSummary> contacts = new ArrayList<ItemSummary>();
		HashSet tels = new HashSet();
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (members != null && !members.contains(cursor.getLong(0))) {
					continue;
				}
				String number = cursor.getString(2);
				if (number == null) {
					continue;
				}
				String tel = PhoneNumberNormalizer.normalize(number);
				// tels.add returns false for a number already seen, so a number stored twice, even
				// under two contacts, yields one row named after the first contact read. Numbers
				// that normalize to null or to empty are dropped.
				if (tel == null || tel.length() == 0 || !tels.add(tel)) {
					continue;
				}
				String name = cursor.getString(1);
				ItemSummary contact = new ItemSummary();
				// A blank or missing name falls back to the number, which then also drives the
				// sort key.
				contact.setName(name == null || name.trim().length() == 0 ? tel : name.trim());
				contact.setCode(tel);
				contacts.add(contact);
				// The sort key is the first letter followed by the name's pinyin. It is stored per
				// contact so the comparator does not convert again on each comparison.
				pinyins.put(contact, contact.getFirstLetter() + PinyinConverter.toPinyin(contact.getName()));
			}
			cursor.close();
		}
		Collections.sort(contacts, new Comparator<ItemSummary>() {
			@Override
			public int compare(ItemSummary c1, ItemSummary c2) {
				String key1 = (String) pinyins.get(c1);
				String key2 = (String) pinyins.get(c2);
				// "#" sorts before "A" in ASCII, but belongs after "Z"
				boolean other1 = key1.startsWith("#");
				boolean other2 = key2.startsWith("#");
				// For example, keys "#123", "Bli" and "Azhang" sort to "Azhang", "Bli", "#123".
				if (other1 != other2) {
					return other1 ? 1 : -1;
				}
				return key1.compareTo(key2);
			}
		});
		return contacts;
	}

	@Override
	public void onClick(View v) {
		if (v != importButton) {
			return;
		}
		// the ticked contacts in list (A-Z) order
		ArrayList chosen = new ArrayList();
		for (Object o : items) {
			ContactItem item = (ContactItem) o;
			// Only contact rows (type 0) are taken, never headers.
			if (item.type == 0 && selectedMap.containsKey(item.contact)) {
				chosen.add(item.contact);
			}
		}
		if (chosen.size() == 0) {
			CustomToast.makeText(this, "请选择联系人").show();
			return;
		}
		// For example, Amy with 1 and Bob with 2 are returned as "Amy#1%Bob#2", the format
		// loadItems parses back.
		if (addMode) {
			StringBuilder contacts = new StringBuilder();
			for (Object o : chosen) {
				ItemSummary contact = (ItemSummary) o;
				if (contacts.length() > 0) {
					contacts.append("%");
				}
				contacts.append(contact.getName()).append("#").append(contact.getCode());
			}
			Intent data = new Intent();
			data.putExtra("extra_contacts", contacts.toString());
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		// importList and importedCount are fields so the background task reads and updates them;
		// the count restarts at 0 on each import.
		importList = chosen;
		importedCount = 0;
		// the group chooser behind closes too once the import is done
		setResult(RESULT_OK);
		WaitingTask task = new WaitingTask(this) {
			@Override
			protected Object doInBackground() {
				int total = importList.size();
				for (int i = 0; i < total; i++) {
					importContact((ItemSummary) importList.get(i));
					// Progress is reported as {done, total} after each contact, such as {1, 3},
					// {2, 3}, {3, 3}, whether or not that contact was saved.
					publishProgress(new int[] { i + 1, total });
				}
				return 0;
			}

			@Override
			public String getResponse() {
				return null;
			}
		};
		task.setCallback(new ImportResultCallback(this));
		task.execute();
	}

	/**
	 * Saves one contact as a new 潜在客户 (runs on the import task's thread). A number that is
	 * already a customer is skipped.
	 */
	private void importContact(ItemSummary contact) {
		String tel = contact.getCode();
		if (importedTels.contains(tel)) {
			return;
		}
		// The id is the current time in milliseconds followed by the number: 1000 and "555" give
		// "1000555".
		long now = System.currentTimeMillis();
		Customer customer = new Customer();
		customer.setName(contact.getName());
		customer.setTel(tel);
		customer.setCustomerId(now + tel);
		customer.setProgress("潜在客户");
		customer.setTime(now);
		customer.setUpdateTime(now);
		CustomerManager.getInstance();
		// A failed insert leaves the contact out of the manager, the action log and importedCount,
		// so the count can end below importList.size().
		if (!CustomerManager.getCustomerDao(this).insertCustomer(customer)) {
			return;
		}
		// The customer is added in memory and its action recorded only after the database insert
		// succeeds. Adding the number to importedTels stops a second entry of it from being saved.
		CustomerManager.getInstance().addCustomer(customer);
		ActionRecorder.record(new Action(customer.getCustomerId(), 0));
		importedTels.add(tel);
		importedCustomers.add(customer);
		importedCount++;
	}

	/**
	 * Every contact of the import became a customer: they are marked as imported, which the
	 * customer list shows until the app exits.
	 */
	void markAllImported() {
		// Only customers created by this import are flagged; contacts that were already customers
		// are left as they were.
		for (Object o : importedCustomers) {
			((Customer) o).setIsImported(true);
		}
	}
}
