/*
 * Shows the six built-in qualification items with on/off states, plus the user's custom items, and
 * saves them when the user leaves. The built-in flags are kept in the "general_use" prefs as a
 * ";"-joined run of "1"/"0", one entry per item in order. loadItems rebuilds both lists and adds
 * one adapter view per item to each container. saveItems writes the flags and passes each custom
 * item to CustomedItemDao, guarded by the saved flag. An OK result from AddItemActivity reloads
 * everything.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.model.CustomedItem;
import com.bravirel.creditassitant.model.CustomedItemDao;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GeneralUsedItemActivity extends BaseActionBar {
	private ArrayList activeItems;
	private LinearLayout customItemsContainer;
	private LinearLayout commonItemsContainer;
	private ArrayList customItems;
	/**
	 * Set true after a write; reset by loadItems and by a non-OK result, so the next back press or
	 * menu tap writes again.
	 */
	private boolean saved;
	/**
	 * Keys are Integer positions 0 to 5, and loadItems looks names up by list position, so the
	 * order here is the display and storage order.
	 */
	public static HashMap itemNames;
	private final String TAG = "GeneralUsedItemActivity";
	static {
		itemNames = new HashMap();
		itemNames.put(0, "银行流水(元)");
		itemNames.put(1, "现金流水(元)");
		itemNames.put(2, "身份");
		itemNames.put(3, "信用记录");
		itemNames.put(4, "房产");
		itemNames.put(5, "车辆");
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_used_items;
	}
	
	@Override
	protected final void initViews() {
		customItemsContainer = (LinearLayout) findViewById(R.id.item_container);
		commonItemsContainer = (LinearLayout) findViewById(R.id.item_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLeftTitleBar().setTitle("常用客户资质");
		loadItems();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadItems() {
		saved = false;
		if (activeItems != null) {
			activeItems.clear();
		}
		activeItems = new ArrayList();
		String json = PrefsHelper.getInstance(this, "general_use").getString("pre_key_common_items");
		// With nothing stored yet, all six items start active.
		if ((json == null) || (json.length() <= 0)) {
			for (int i = 0; i < itemNames.size(); i++) {
				CustomedItem customedItem = new CustomedItem();
				customedItem.mIsActive = true;
				customedItem.mName = ((String) itemNames.get(i));
				activeItems.add(customedItem);
			}
		} else {
			Log.i(TAG, json);
			// For example "1;0;1;1;1;1;" splits into six entries, since split drops the trailing
			// empty one, making item 1 inactive. The entry count sets the list size, and anything
			// but "1" (any case) means inactive.
			String[] jsonArr = json.split(";");
			for (int i = 0; i < jsonArr.length; i++) {
				CustomedItem customedItem = new CustomedItem();
				if (jsonArr[i].equalsIgnoreCase("1"))
					customedItem.mIsActive = true;
				else
					customedItem.mIsActive = false;
				customedItem.mName = ((String) itemNames.get(i));
				activeItems.add(customedItem);
			}
		}
		// Fetched on every load, so items added through AddItemActivity appear after the reload.
		customItems = CustomerManager.getInstance().getCustomedItems();

		// Cleared first so a reload replaces the rows instead of appending a second copy.
		customItemsContainer.removeAllViews();
		commonItemsContainer.removeAllViews();

		GeneralUsedItemAdapter commonAdapter = new GeneralUsedItemAdapter(this,
				this, activeItems);
		for (int i2 = 0; i2 < commonAdapter.getCount(); i2++) {
			// One fresh view per item, with no view to recycle and no parent, inserted at the
			// index matching its position.
			View itemView = commonAdapter.getView(i2, null, null);
			commonItemsContainer.addView(itemView, i2);
		}

		GeneralUsedItemAdapter customAdapter = new GeneralUsedItemAdapter(this,
				this, customItems);
		// The custom section is hidden entirely when there are no custom items.
		if (customAdapter.getCount() == 0) {
			customItemsContainer.setVisibility(View.GONE);
		} else {
			customItemsContainer.setVisibility(View.VISIBLE);
			for (int j = 0; j < customAdapter.getCount(); j++) {
				View itemView = customAdapter.getView(j, null, null);
				customItemsContainer.addView(itemView, j);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Reloading resets saved, so toggles made after returning are written on the next
			// exit.
			loadItems();
		} else {
			saved = false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.menu_add, Menu.NONE, "添加");
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the home button, saves before default handling; the add item
		// also opens AddItemActivity with request 10001.
		if (item.getItemId() == R.id.menu_add) {
			this.startActivityForResult(new Intent(this, AddItemActivity.class),
					10001);
			MobclickAgent.onEvent(RongApplication.instance, "gl_add");
		}
		saveItems();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		saveItems();
		super.onBackPressed();
	}

	private void saveItems() {
		// Writes at most once per load, and again after the add screen returns, so toggles made
		// after a save are still stored.
		if (!saved) {
			saved = true;
			// One entry per item in list order, the format loadItems parses; for example flags
			// true, false give "1;0;".
			StringBuilder sb = new StringBuilder();
			ArrayList arraylist = activeItems;
			Iterator iterator = arraylist .iterator();
			while (iterator .hasNext()) {
				CustomedItem item = (CustomedItem) iterator.next();
				if (item.mIsActive)
					sb.append("1;");
				else
					sb.append("0;");
			}
			PrefsHelper .getInstance(this, "general_use") .putString("pre_key_common_items", sb.toString());

			saveCustomItems();
		}
	}

	private void saveCustomItems() {
		// The DAO is constructed only for its side effect before the static replaceItem calls;
		// every custom item is written, changed or not.
		new CustomedItemDao(this);
		ArrayList arraylist = customItems;
		Iterator iterator = arraylist.iterator();
		while (iterator.hasNext()) {
			CustomedItem customedItem = (CustomedItem) iterator.next();
			CustomedItemDao.replaceItem(customedItem);
		}
	}

}
