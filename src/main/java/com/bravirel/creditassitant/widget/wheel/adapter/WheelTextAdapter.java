/*
 * Base adapter for wheel rows: subclasses give the count and each row's text, and getItemView
 * inflates or reuses a row and writes that text into it. The ListView path through getView and
 * WheelVerticalView's own height measure both go through getItemView, so they see the same rows.
 * itemResource must name a row layout, and itemTextResource a TextView in it, before rows are
 * asked for.
 */
package com.bravirel.creditassitant.widget.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirel.creditassitant.R;

/**
 * Adapter of a WheelVerticalView: one row per item, inflated from itemResource, with the item's
 * text put into the row's TextView itemTextResource.
 */
public abstract class WheelTextAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;

	protected WheelTextAdapter(Context context, int itemResource) {
		this.context = context;
		this.itemResource = itemResource;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Rows use the centred text layout wheel_text_centered, whose TextView is R.id.text.
	 */
	public void initItemResource() {
		itemResource = R.layout.wheel_text_centered;
	}

	public void setItemTextResource(int textViewId) {
		itemTextResource = textViewId;
	}

	public abstract int getItemCount();

	protected abstract CharSequence getItemText(int index);

	public View getItemView(int index, View convertView, ViewGroup parent) {
		// A recycled row keeps its layout, so only the text is rewritten.
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(itemResource, parent, false);
		}
		TextView textView = (TextView) view.findViewById(itemTextResource);
		textView.setText(getItemText(index));
		return view;
	}

	@Override
	public int getCount() {
		return getItemCount();
	}

	@Override
	public Object getItem(int position) {
		// The item is the row's text, as getItemText builds it.
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
}
