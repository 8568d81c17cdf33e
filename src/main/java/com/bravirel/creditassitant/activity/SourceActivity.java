/*
 * Manages the customer source names offered on the customer form. onCreate loads the names, then
 * builds the adapter and the delete listener before super.onCreate, so the adapter already exists
 * when initViews attaches it to the list. Adding goes from the menu through a dialog into addItem,
 * and deleting goes through deleteItem. Both rewrite the whole list to pre_key_sources and then
 * refresh the adapter.
 */
package com.bravirel.creditassitant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.CustomToast;
import com.bravirel.creditassitant.util.IntListener;
import com.bravirel.creditassitant.util.PrefsHelper;

import java.util.ArrayList;

/**
 * 客户来源渠道: the source names offered on the customer form, kept in "pre_key_sources" as
 * ";"-separated text. "添加" asks for a new name; each row's delete button asks first and then
 * removes it (SourceAdapter, SourceItemDeleteListener, SourceDeleteListener).
 */
public class SourceActivity extends BaseActionBar {

	/**
	 * Called by the delete dialog with the position of the source to remove.
	 */
	IntListener deleteListener;

	private ListView listView;
	/**
	 * Raw list of String names; the same object is given to the adapter, so changes here show once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList items;
	private SourceAdapter adapter;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_source;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.lvSource);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, because initViews reads adapter.
		items = CustomerListFragment.loadSources(this);
		adapter = new SourceAdapter(this, this, items);
		deleteListener = new SourceDeleteListener(this);
		super.onCreate(savedInstanceState);
		getCenterTitleBar().setTitle("客户来源渠道");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.menu_source_add, 0, "添加");
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_source_add) {
			showAddDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showAddDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_add_source, null);
		final EditText sourceEdit = (EditText) view.findViewById(R.id.etSource);
		// The negative button has no listener, so it only closes the dialog; the positive button
		// passes the trimmed text on.
		new AlertDialog.Builder(this).setTitle("添加客户来源").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed, so a name of only spaces arrives empty and addItem refuses it.
						addItem(sourceEdit.getText().toString().trim());
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Adds a source at the end; an empty name or one already listed is refused.
	 */
	final void addItem(String source) {
		if (source.length() == 0) {
			CustomToast.createToast(this, "请输入客户来源", 0).show();
			return;
		}
		// Uses String.equals, so names differing only in case, such as "A" and "a", both get in.
		if (items.contains(source)) {
			CustomToast.createToast(this, "该客户来源已存在", 0).show();
			return;
		}
		items.add(source);
		saveItems();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Removes the source at index and stores the rest.
	 */
	final void deleteItem(int index) {
		// index has to be a valid position; ArrayList.remove throws IndexOutOfBoundsException
		// otherwise.
		items.remove(index);
		saveItems();
		adapter.notifyDataSetChanged();
	}

	private void saveItems() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			// Each name is followed by ";", so ["a", "b"] is stored as "a;b;" and an empty list is
			// stored as an empty string.
			builder.append((String) items.get(i)).append(";");
		}
		PrefsHelper.getInstance(this).putString("pre_key_sources", builder.toString());
	}
}
