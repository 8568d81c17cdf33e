/*
 * Builds and saves one customer's form. onCreate loads the customer named in the intent, or starts
 * a blank one, fills the fields, and then calls showCommonItems and showCustomedItems. Each row
 * tap opens a picker through chooseOption with its own request code, and onActivityResult uses
 * that code to route the answer into source, progress or commonValues. Typed values of the user's
 * own items exist only in customedEdits until saveCustomer reads them. It then writes the Customer
 * to the DAO and the cache and records timeline actions for a creation, a progress change or a new
 * note.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Action;
import com.bravirel.creditassitant.model.ActionRecorder;
import com.bravirel.creditassitant.model.CustomedItem;
import com.bravirel.creditassitant.model.CustomedItemDao;
import com.bravirel.creditassitant.model.Customer;
import com.bravirel.creditassitant.util.CloudHelper;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.DialogUtil;
import com.bravirel.creditassitant.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * New customer, or with "extra_customer_id" the form of an existing one. Name and phone are
 * required. Source, progress and the common qualifications are picked in ChooseOptionActivity; the
 * user's own items are typed in. An existing customer can also be deleted here.
 */
public class AddCustomerActivity extends BaseActionBar implements View.OnClickListener {

	private static final int REQUEST_SOURCE = 1;
	private static final int REQUEST_PROGRESS = 2;
	/** Requests 3..8: the common items in the order of GeneralUsedItemActivity.itemNames. */
	private static final int REQUEST_COMMON = 3;
	/**
	 * Kept apart from 1, 2 and the common range 3..8, so onActivityResult can tell the item picker
	 * apart from every option picker.
	 */
	private static final int REQUEST_CUSTOMED = 10001;

	/** Set in edit mode; null for a new customer. */
	String customerId;
	/** The customer being edited; null for a new customer. */
	Customer customer;

	private EditText nameEdit;
	private EditText telEdit;
	private EditText loanEdit;
	private EditText commentEdit;
	private EditText bdEdit;
	private TextView sourceText;
	private TextView progressText;
	/** Rows and value labels of the six common items, by itemNames key. */
	private View[] commonRows;
	private TextView[] commonTexts;
	/** Option index of each common item: bank, cash, identity, credit record, house, car. */
	private int[] commonValues = new int[6];
	private LinearLayout customedLayout;
	private View addCustomedRow;
	private Button deleteButton;
	/** Value inputs of the user's own items, by item name, in the order shown. */
	private LinkedHashMap<String, EditText> customedEdits = new LinkedHashMap<String, EditText>();
	private String source;
	private String progress;
	private EditTextBinder binder;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_add_customer;
	}

	@Override
	protected final void initViews() {
		binder = new EditTextBinder(this);
		nameEdit = (EditText) findViewById(R.id.etName);
		telEdit = (EditText) findViewById(R.id.etTel);
		loanEdit = (EditText) findViewById(R.id.etLoan);
		commentEdit = (EditText) findViewById(R.id.etComment);
		bdEdit = (EditText) findViewById(R.id.etBd);
		binder.bind(findViewById(R.id.rlName), nameEdit);
		binder.bind(findViewById(R.id.rlTel), telEdit);
		binder.bind(findViewById(R.id.rlLoan), loanEdit);
		binder.bind(findViewById(R.id.rlComment), commentEdit);
		binder.bind(findViewById(R.id.rlBd), bdEdit);
		sourceText = (TextView) findViewById(R.id.tvCSource);
		progressText = (TextView) findViewById(R.id.tvCProgress);
		findViewById(R.id.rlSource).setOnClickListener(this);
		findViewById(R.id.rlProgress).setOnClickListener(this);
		commonRows = new View[] { findViewById(R.id.rlBank), findViewById(R.id.rlCash), findViewById(R.id.rlId),
				findViewById(R.id.rlCreditRecord), findViewById(R.id.rlHouse), findViewById(R.id.rlCar) };
		commonTexts = new TextView[] { (TextView) findViewById(R.id.tvCBank), (TextView) findViewById(R.id.tvCCash),
				(TextView) findViewById(R.id.tvCIdentity), (TextView) findViewById(R.id.tvCCreditRecord),
				(TextView) findViewById(R.id.tvCHouse), (TextView) findViewById(R.id.tvCCar) };
		for (int i = 0; i < commonRows.length; i++) {
			commonRows[i].setOnClickListener(this);
		}
		customedLayout = (LinearLayout) findViewById(R.id.llCustomed);
		addCustomedRow = findViewById(R.id.llAddCustomed);
		addCustomedRow.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The customer is looked up before super.onCreate; its fields are copied into the views
		// only after super.onCreate has returned.
		customerId = getIntent().getStringExtra("extra_customer_id");
		if (customerId != null) {
			customer = CustomerManager.getInstance().getCustomer(customerId);
		}
		super.onCreate(savedInstanceState);
		// Item values to prefill. The map stays empty for a new customer, so only active items of
		// the user's own get rows.
		HashMap<String, String> values = new HashMap<String, String>();
		if (customer != null) {
			getCenterTitleBar().setTitle("编辑客户");
			nameEdit.setText(customer.getName());
			telEdit.setText(customer.getTel());
			// A zero loan leaves the field empty rather than showing 0.0; saving an empty field
			// stores 0 again.
			if (customer.getLoanF() > 0) {
				loanEdit.setText(String.valueOf(customer.getLoanF()));
			}
			commentEdit.setText(customer.getLastFollowComment());
			bdEdit.setText(customer.getBdQuickAnswer());
			source = customer.getSource();
			progress = customer.getProgress();
			commonValues[0] = customer.getBank();
			commonValues[1] = customer.getCash();
			commonValues[2] = customer.getIdentity();
			commonValues[3] = customer.getCreditRecord();
			commonValues[4] = customer.getHouse();
			commonValues[5] = customer.getCar();
			if (customer.mValues != null) {
				values.putAll(customer.mValues);
			}
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			// An id with no cached customer also lands here, and clearing it makes the screen
			// behave as a plain new customer.
			customerId = null;
			getCenterTitleBar().setTitle("新建客户");
			// A new customer starts at this progress; source stays null until it is picked.
			progress = "潜在客户";
			deleteButton.setVisibility(View.GONE);
		}
		sourceText.setText(source);
		progressText.setText(progress);
		// commonValues is filled before this call. For a new customer every value stays 0, so each
		// visible row shows the first option of its list, and 0 is what gets saved unless it is
		// changed.
		showCommonItems();
		showCustomedItems(values);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.menu_customer_save, 0, "保存");
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_customer_save) {
			saveCustomer();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rlSource) {
			// The current choice is passed as its index in the option list. indexOf gives -1 for a
			// null or unknown value, and chooseOption then preselects nothing.
			chooseOption("客户来源", indexOf(ChooseOptionActivity.optionsFor(this, "客户来源"), source), REQUEST_SOURCE);
		} else if (id == R.id.rlProgress) {
			chooseOption("客户进度", indexOf(getResources().getStringArray(R.array.progress), progress), REQUEST_PROGRESS);
		} else if (v == addCustomedRow) {
			startActivityForResult(new Intent(this, ChooseCustomedItemActivity.class), REQUEST_CUSTOMED);
		} else if (v == deleteButton) {
			DialogUtil.showDeleteDialog(this, customer.getName(), 0, new CustomerDeleteCallback(this));
		} else {
			for (int i = 0; i < commonRows.length; i++) {
				if (v == commonRows[i]) {
					// Row i, item name i and request code 3+i all refer to the same common item.
					// For example, the fourth row (index 3) sends request 6, and its answer lands
					// in commonValues[3].
					chooseOption((String) GeneralUsedItemActivity.itemNames.get(i), commonValues[i], REQUEST_COMMON + i);
				}
			}
		}
	}

	private void chooseOption(String title, int current, int requestCode) {
		Intent intent = new Intent(this, ChooseOptionActivity.class);
		intent.putExtra("pre_key_choose", 0);
		intent.putExtra("extra_title", title);
		// A negative index means there is nothing to preselect; otherwise the index travels as a
		// string.
		if (current >= 0) {
			intent.putExtra("pre_key_selected_ids", String.valueOf(current));
		}
		startActivityForResult(intent, requestCode);
	}

	private static int indexOf(String[] options, String value) {
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CUSTOMED) {
			// A chosen item comes back in "extra_item"; after AddItemActivity the new item is
			// already stored and only the list needs refreshing.
			if (data != null && data.getSerializableExtra("extra_item") != null) {
				activateItem((CustomedItem) data.getSerializableExtra("extra_item"));
			}
			// The typed values are read before the rows are rebuilt, so text already entered
			// survives. A common item that was just switched on also becomes visible.
			showCommonItems();
			showCustomedItems(readCustomedValues());
			return;
		}
		// Only the first chosen id and text are used; an empty result keeps the earlier choice.
		int[] ids = data.getIntArrayExtra("extra_res_id");
		String[] texts = data.getStringArrayExtra("extra_res_text");
		if (ids == null || ids.length == 0) {
			return;
		}
		if (requestCode == REQUEST_SOURCE) {
			// Source and progress are kept as text, while the common items are kept as an option
			// index plus its label.
			source = texts[0];
			sourceText.setText(source);
		} else if (requestCode == REQUEST_PROGRESS) {
			progress = texts[0];
			progressText.setText(progress);
		} else if (requestCode >= REQUEST_COMMON && requestCode < REQUEST_COMMON + commonValues.length) {
			commonValues[requestCode - REQUEST_COMMON] = ids[0];
			commonTexts[requestCode - REQUEST_COMMON].setText(texts[0]);
		}
	}

	/**
	 * Turns on an item picked in ChooseCustomedItemActivity: a common item through its flag in
	 * "pre_key_common_items", any other item by storing it as an active item of the user's own.
	 */
	private void activateItem(CustomedItem item) {
		// An item is common when its name matches an itemNames entry, and index i is also its
		// position in the flag string.
		for (int i = 0; i < GeneralUsedItemActivity.itemNames.size(); i++) {
			if (GeneralUsedItemActivity.itemNames.get(i).equals(item.mName)) {
				PrefsHelper prefs = PrefsHelper.getInstance(this, "general_use");
				String saved = prefs.getString("pre_key_common_items");
				if (saved == null || saved.length() == 0) {
					// Nothing saved means every common item is on.
					return;
				}
				String[] flags = saved.split(";");
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < GeneralUsedItemActivity.itemNames.size(); j++) {
					// Every flag is rewritten: index i is turned on and the rest keep their value,
					// while a flag missing from a shorter saved string is written as off. For
					// example, "1;0;0;1;0;0;" with i = 2 becomes "1;0;1;1;0;0;".
					boolean on = j == i || (j < flags.length && flags[j].equals("1"));
					sb.append(on ? "1;" : "0;");
				}
				prefs.putString("pre_key_common_items", sb.toString());
				return;
			}
		}
		// Any other item is stored as active, and then the manager's item list is refilled from
		// the store.
		item.mIsActive = true;
		new CustomedItemDao(this).insertItem(item);
		ArrayList items = CustomerManager.getInstance().getCustomItems();
		items.clear();
		items.addAll(CustomedItemDao.getAll());
	}

	/**
	 * Shows the common items switched on in "pre_key_common_items" (all when nothing is saved),
	 * and any item this customer already has a value for.
	 */
	private void showCommonItems() {
		String saved = PrefsHelper.getInstance(this, "general_use").getString("pre_key_common_items");
		String[] flags = saved == null || saved.length() == 0 ? new String[0] : saved.split(";");
		for (int i = 0; i < commonRows.length; i++) {
			// No saved flags means every row is on. Otherwise a row shows when its flag is "1" or
			// when the customer has a non-zero value, so stored data is never hidden.
			boolean on = flags.length == 0 || (i < flags.length && flags[i].equals("1"));
			commonRows[i].setVisibility(on || commonValues[i] > 0 ? View.VISIBLE : View.GONE);
			String[] options = ChooseOptionActivity.optionsFor(this, (String) GeneralUsedItemActivity.itemNames.get(i));
			// The label is set only for an index inside the option list; an out-of-range value
			// keeps the layout's text.
			if (commonValues[i] >= 0 && commonValues[i] < options.length) {
				commonTexts[i].setText(options[commonValues[i]]);
			}
		}
	}

	/**
	 * One input row per active item of the user's own, filled from values (item name to text).
	 */
	private void showCustomedItems(HashMap<String, String> values) {
		// Rows and customedEdits are rebuilt together, so the map holds exactly the inputs on
		// screen.
		customedLayout.removeAllViews();
		customedEdits.clear();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (Iterator it = CustomerManager.getInstance().getCustomedItems().iterator(); it.hasNext();) {
			CustomedItem item = (CustomedItem) it.next();
			// An inactive item still gets a row when this customer has a value for it, so the old
			// data stays editable.
			if (!item.mIsActive && !values.containsKey(item.mName)) {
				continue;
			}
			View row = inflater.inflate(R.layout.list_item_customed_item, customedLayout, false);
			TextView label = (TextView) row.findViewById(R.id.tvName);
			EditText input = (EditText) row.findViewById(R.id.etInput);
			label.setText(item.mName);
			input.setText(values.get(item.mName));
			binder.bind(row, input);
			customedLayout.addView(row);
			customedEdits.put(item.mName, input);
		}
	}

	private HashMap<String, String> readCustomedValues() {
		HashMap<String, String> values = new HashMap<String, String>();
		for (String name : customedEdits.keySet()) {
			// Blank inputs are left out of the result.
			String value = customedEdits.get(name).getText().toString().trim();
			if (value.length() > 0) {
				values.put(name, value);
			}
		}
		return values;
	}

	private void saveCustomer() {
		String name = nameEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		// Name is checked before phone, and the first missing one stops the save with a toast.
		if (name.length() == 0) {
			CustomToast.createToast(this, "请输入客户姓名", 0).show();
			return;
		}
		if (tel.length() == 0) {
			CustomToast.createToast(this, "请输入电话号码", 0).show();
			return;
		}
		float loan = 0.0F;
		String loanText = loanEdit.getText().toString().trim();
		// An empty loan saves 0, while non-numeric text stops the save: "12a" fails and "12.5"
		// gives 12.5.
		if (loanText.length() > 0) {
			try {
				loan = Float.parseFloat(loanText);
			} catch (NumberFormatException e) {
				CustomToast.createToast(this, "贷款金额请输入数字", 0).show();
				return;
			}
		}
		String comment = commentEdit.getText().toString().trim();
		boolean isNew = customer == null;
		Customer target = isNew ? new Customer() : customer;
		// The old note and progress are read before the setters below overwrite them, because the
		// timeline entries compare against them.
		String oldComment = target.getLastFollowComment();
		String oldProgress = target.getProgress();
		long now = System.currentTimeMillis();
		if (isNew) {
			// Same id form as a customer saved from the call popup: current millis, then the number.
			target.setCustomerId(now + tel);
			// For example, millis 1000 and the number "555" give the id "1000555". Time is set
			// only on creation, while the update time changes on every save.
			target.setTime(now);
		}
		target.setName(name);
		target.setTel(tel);
		target.setLoanF(loan);
		target.setSource(source);
		target.setProgress(progress);
		target.setLastFollowComment(comment);
		target.setBdQuickAnswer(bdEdit.getText().toString().trim());
		target.setBank(commonValues[0]);
		target.setCash(commonValues[1]);
		target.setIdentity(commonValues[2]);
		target.setCreditRecord(commonValues[3]);
		target.setHouse(commonValues[4]);
		target.setCar(commonValues[5]);
		HashMap<String, String> values = readCustomedValues();
		if (target.mValues == null) {
			target.mValues = new HashMap<String, String>();
		}
		// The values of every shown item are removed first, and only non-blank ones are put back.
		// Clearing a field therefore deletes its value, while items without a row keep theirs.
		for (String itemName : customedEdits.keySet()) {
			target.mValues.remove(itemName);
		}
		target.mValues.putAll(values);
		target.setUpdateTime(now);

		CustomerManager.getInstance();
		if (isNew) {
			// A failed insert keeps the screen open with nothing cached or recorded.
			if (!CustomerManager.getCustomerDao(this).insert(target)) {
				CustomToast.createToast(this, "保存失败", 0).show();
				return;
			}
			CustomerManager.getInstance().addCustomer(target);
			Action created = new Action(target.getCustomerId(), 0);
			created.setContent("新建客户");
			ActionRecorder.record(created);
		} else {
			CustomerManager.getCustomerDao(this).updateCustomer(target);
			CustomerManager.getInstance().updateCache(target);
			// Only an edit records a progress change, as action type 6 carrying the new progress;
			// a new customer records type 0 instead.
			if (progress != null && !progress.equals(oldProgress)) {
				Action action = new Action(target.getCustomerId(), 6);
				action.setContent(progress);
				ActionRecorder.record(action);
			}
		}
		// A new or changed note goes into the timeline.
		if (comment.length() > 0 && !comment.equals(oldComment)) {
			Action note = new Action(target.getCustomerId(), 1);
			note.setContent(comment);
			ActionRecorder.record(note);
		}
		// The caller gets RESULT_OK only after a save; a failed check or insert returns earlier.
		setResult(RESULT_OK);
		finish();
		CloudHelper.onActivityFinished(this);
	}
}
