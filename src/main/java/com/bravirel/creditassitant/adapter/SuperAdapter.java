/*
 * Base list adapter that stores a context, an item list and an inflater, and supplies count, item
 * and id lookups over the list. Subclasses provide getView and may override these lookups.
 */
package com.bravirel.creditassitant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SuperAdapter extends BaseAdapter {

    protected Context context;

    protected List items;

    protected LayoutInflater inflater;

    public SuperAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

}
