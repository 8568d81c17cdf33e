/*
 * Base adapter that splits row building in two: subclasses supply the row view from getItemView
 * and then fill its section header in bindHeader, both on every getView call. Section lookups come
 * from the SectionIndexer methods that subclasses implement.
 */
package com.bravirel.creditassitant.widget.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Adapter of a sectioned list with a pinned section header. A row is built by getItemView and
 * then given its section header by bindHeader; updatePinnedHeader fills the header pinned at the
 * top of the list for the row at position.
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {

	public abstract View getItemView(int position, View convertView);

	protected abstract void bindHeader(View header, int position);

	public abstract void updatePinnedHeader(View header, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getItemView(position, convertView);
		// bindHeader runs after getItemView, so it sees the row already built or recycled and has
		// to set its header each time.
		bindHeader(view, position);
		return view;
	}

	/**
	 * Sections are found by position (getPositionForSection, getSectionForPosition); this adapter
	 * has no section labels of its own.
	 */
	@Override
	public Object[] getSections() {
		return new String[0];
	}
}
