/*
 * Lists source names with a delete button on each row. Tapping delete opens a confirmation dialog
 * through SourceItemDeleteListener, which hands the row's text and position to the activity's
 * delete listener.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

import java.util.ArrayList;

final class SourceAdapter extends BaseAdapter {
	
	Context context;
	
	/**
	 * Untyped list of source names; entries are cast to String.
	 */
	private ArrayList items;
	
	final SourceActivity activity;
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 */
	public SourceAdapter(SourceActivity activity, Context context, ArrayList items) {
		this.activity = activity;
		this.context = context;		
		this.items = items;		
	}
	
	private String getEntry(int position) {
		return (String) items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.list_item_source, null);
		}
		
		final TextView label = (TextView) convertView.findViewById(R.id.id_item_source);
				
		ImageButton deleteSource = (ImageButton) convertView.findViewById(R.id.del_source);
		
		String source = getEntry(position);
		// Rebuilt on each bind so a recycled row deletes its current entry and position.
		deleteSource.setOnClickListener(new SourceItemDeleteListener(this, source, position));
		
		label.setText(source);
		
		return convertView;
	}
}
