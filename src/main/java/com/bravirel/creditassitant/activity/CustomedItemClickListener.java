/*
 * Ends ChooseCustomedItemActivity with RESULT_OK and an Intent carrying the clicked item under
 * "extra_item". The screen that started it for a result then receives that pick.
 */
package com.bravirel.creditassitant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.model.CustomedItem;

final class CustomedItemClickListener implements android.view.View.OnClickListener {
	final CustomedItemAdapter adapter;
    private final CustomedItem item;

    CustomedItemClickListener(CustomedItemAdapter customeditemadapter, CustomedItem customeditem) {
        adapter = customeditemadapter;
        item = customeditem;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("extra_item", item);
        adapter.activity.setResult(Activity.RESULT_OK, intent);
        adapter.activity.finish();
    }
}
