/*
 * Lists the fields the user may still add as customised items. On every resume it rebuilds
 * missingItems from two sources: general fields switched off in preferences, and guessed items
 * that are inactive. Any field whose name already appears among the CustomerManager's customed
 * items is left out. The adapter shares the missingItems list, so changing its contents and
 * notifying the adapter updates the list view. Adding a new field goes through AddItemActivity,
 * and a successful result closes this screen with RESULT_OK.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.CustomedItem;
import com.bravirel.creditassitant.util.CustomerManager;
import com.bravirel.creditassitant.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 选择非常用字段
 * 
 */
public class ChooseCustomedItemActivity extends BaseActionBar {

    private TextView emptyView;
    private ListView listView;

    /**
     * This one list instance is shared with itemAdapter; it is cleared and refilled in place and
     * never replaced.
     */
    private ArrayList missingItems;

    private CustomedItemAdapter itemAdapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.choose_customed_item;
    }

    @Override
    protected final void initViews() {
        emptyView = (TextView) findViewById(R.id.no_item);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(itemAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any child that returns RESULT_OK also ends this
        // screen with RESULT_OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list and adapter are built before super.onCreate so that initViews, which hands
        // itemAdapter to the ListView, never sees a null adapter if the base class calls it during
        // creation.
        missingItems = new ArrayList();
        itemAdapter = new CustomedItemAdapter(this, this, missingItems);
        super.onCreate(savedInstanceState);
        getLeftTitleBar().setTitle("选择非常用字段");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.menu_del, 0, "添加");
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_del:
            // Opens AddItemActivity with request code 10001; its result comes back through
            // onActivityResult.
            Intent intent = new Intent(this, AddItemActivity.class);
            startActivityForResult(intent, 10001);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt from scratch on every resume so that changes made on other screens
        // show up when the user returns.
        missingItems.clear();
        ArrayList customedItems = CustomerManager.getInstance().getCustomedItems();
        // 常用字段
        ArrayList customedGeneralItems = new ArrayList();
        // The preference is a ";"-separated flag list whose i-th entry belongs to
        // GeneralUsedItemActivity.itemNames at index i, with "1" meaning active. For example,
        // "1;0;1" makes only the second name inactive. It therefore must not have more entries
        // than itemNames.
        String generalItemStr = PrefsHelper.getInstance(this, "general_use").getString("pre_key_common_items");
        if (generalItemStr != null && generalItemStr.length() > 0) {
            Log.i("ChooseCustomedItemActivity", generalItemStr);
            String[] retItems = generalItemStr.split(";");
            for (int i = 0; i < retItems.length; i++) {
                CustomedItem item = new CustomedItem();
                if (retItems[i].equalsIgnoreCase("1")) {
                    item.mIsActive = true;
                } else {
                    item.mIsActive = false;
                }
                item.mName = (String) GeneralUsedItemActivity.itemNames.get(i);
                customedGeneralItems.add(item);
            }
        } else {
            // With no saved preference, every general field counts as active, so none of them can
            // show up as missing.
            for (int i = 0; i < GeneralUsedItemActivity.itemNames.size(); i++) {
                CustomedItem item = new CustomedItem();
                item.mIsActive = true;
                item.mName = (String) GeneralUsedItemActivity.itemNames.get(i);
                customedGeneralItems.add(item);
            }
        }
        // An inactive general field is offered only if no customed item has the same name,
        // compared ignoring case. General fields are added before guessed ones.
        Iterator it = customedGeneralItems.iterator();
        while (it.hasNext()) {
            CustomedItem item1 = (CustomedItem) it.next();
            if (!item1.mIsActive) {
                boolean isexist = false;
                Iterator it2 = customedItems.iterator();
                while (it2.hasNext()) {
                    CustomedItem item2 = (CustomedItem) it2.next();
                    if (item2.mName.equalsIgnoreCase(item1.mName)) {
                        isexist = true;
                        break;
                    }
                }
                if (!isexist) {
                    missingItems.add(item1);
                }
            }
        }
        ArrayList customedGuessItems = CustomerManager.getInstance().getGuessedItems();
        // Guessed items follow the same rule. A name found both here and among the general fields
        // can be added twice, because missingItems itself is not checked for duplicates.
        it = customedGuessItems.iterator();
        while (it.hasNext()) {
            CustomedItem guessItem = (CustomedItem) it.next();
            if (!guessItem.mIsActive) {
                boolean isexist = false;
                Iterator it2 = customedItems.iterator();
                while (it2.hasNext()) {
                    CustomedItem item2 = (CustomedItem) it2.next();
                    if (item2.mName.equalsIgnoreCase(guessItem.mName)) {
                        isexist = true;
                        break;
                    }
                }
                if (!isexist) {
                    missingItems.add(guessItem);
                }
            }
        }
        // The adapter is notified only when there is something to show; when the list is empty,
        // the empty view replaces it.
        if (missingItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            itemAdapter.notifyDataSetChanged();
        }
    }
}
