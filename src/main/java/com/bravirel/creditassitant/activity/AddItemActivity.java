/*
 * Lets the user add a custom customer qualification name. onResume rebuilds the list of taken
 * names, and the submit action checks the input against it, stores the new item through
 * CustomedItemDao and refreshes the manager's list before returning RESULT_OK.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.CustomedItem;
import com.bravirel.creditassitant.model.CustomedItemDao;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.CustomerManager;

import java.util.ArrayList;
import java.util.Iterator;

public class AddItemActivity extends BaseActionBar {
	private EditText nameInput;
	private ArrayList existingNames;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_add_item;
	}

	@Override
	protected final void initViews() {
		nameInput = (EditText) findViewById(R.id.add_item_name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCenterTitleBar().setTitle("添加常用客户资质");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.action_bar_submit, 0, "确定");
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_bar_submit) {

			String inputName = nameInput
					.getText().toString().trim();
			// Length is checked after trimming, so up to 10 characters are allowed and surrounding
			// spaces never count.
			if (inputName.length() > 10) {
				CustomToast.createToast(this, "太长了，亲~",
						0).show();
				return true;
			}
			if (inputName.length() == 0) {
				CustomToast.createToast(this, "请输入客户资质", 0).show();
				return true;
			}
			for (Iterator iterator = existingNames.iterator(); iterator
					.hasNext();) {
				String exist = (String) iterator.next();
				// A name is refused when any existing name contains it, not only when the two are
				// equal, e.g. "房" is refused because "房产" contains it.
				if (exist.contains(inputName)) {
					CustomToast.createToast(this, "该客户资质已存在", 0)
							.show();
					return true;
				}
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0); // 隐藏键盘

			CustomedItemDao dao = new CustomedItemDao(this);
			CustomedItem newItem = new CustomedItem();
			newItem.mIsActive = true;
			newItem.mName = inputName;
			dao.insertItem(newItem);

			ArrayList shpCustomerList = CustomerManager
					.getInstance().getCustomItems();
            // The manager's list is cleared and refilled in place from the stored items, so the
            // new item shows up through that same list object.
            shpCustomerList.clear();
			shpCustomerList.addAll(CustomedItemDao.getAll());

			// RESULT_OK tells the caller that an item was added.
			setResult(RESULT_OK);
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume from the six built-in names plus the current custom names, so a
		// name added in the meantime is counted.
		existingNames = new ArrayList();
		existingNames.add("银行流水");
		existingNames.add("现金流水");
		existingNames.add("身份");
		existingNames.add("信用记录");
		existingNames.add("房产");
		existingNames.add("车辆");
		ArrayList customerItems = CustomerManager
				.getInstance().getCustomItems();
		for (Iterator it = customerItems.iterator(); it.hasNext();) {
			CustomedItem item = (CustomedItem) it.next();
			existingNames.add(item.mName);
		}
	}
}
